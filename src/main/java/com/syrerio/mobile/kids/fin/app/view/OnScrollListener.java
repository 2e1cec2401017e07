package com.syrerio.mobile.kids.fin.app.view;

/**
 * MyScrollView监听事件
 * 
 *
 */
public interface OnScrollListener {
	/**
	 * 滚动到顶端
	 */
    public void onTop();

    /**
     * 没有滚动到底端或顶端
     */
    public void onScroll();

    /**
     * 滚动到底端
     */
    public void onButtom();
}
