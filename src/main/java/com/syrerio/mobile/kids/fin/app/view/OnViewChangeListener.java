/*
 * Callback interface that receives an int identifying the view after a view switch.
 */
package com.syrerio.mobile.kids.fin.app.view;

/**
 * 视图切换监听事件
 * 
 *
 */
public interface OnViewChangeListener {

    public void OnViewChange(int view);

}
