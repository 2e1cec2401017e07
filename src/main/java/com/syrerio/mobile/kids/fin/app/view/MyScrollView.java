/*
 * Horizontal scroll view that, each time a finger lifts, works out where the content rests and
 * tells an OnScrollListener. The touch listener stores the first child and posts message 1 to a
 * handler, which compares the child's measured width with scrollX plus the view width and calls
 * onButtom at the far end, onTop at zero offset, or onScroll otherwise. setOnScrollListener must
 * be called before the first touch ends.
 */
package com.syrerio.mobile.kids.fin.app.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 自定义ScrollView
 * 判断 ScrollView滚动距离 和Item的关系 自定义监听事件
 */
public class MyScrollView extends HorizontalScrollView {

    private View view;//私有变量 ，唯一子View
    private Handler handler;//用于判断手指是否离开屏幕
    private OnScrollListener onScrollListener;//自定义MyScrollView的滚动监听接口

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);


        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1: //手指离开屏幕 执行逻辑判断
                        // Example: child width 1000, view width 400 and scrollX 600 add up to 1000
                        // and call onButtom; the scrollX != 0 test makes content narrower than the
                        // view report onTop instead.
                        if (view.getMeasuredWidth() <= getScrollX() + getWidth() && getScrollX() != 0) {
                            onScrollListener.onButtom();
                        } else if (getScrollX() == 0) {
                            onScrollListener.onTop();
                        } else {
                            onScrollListener.onScroll();
                        }
                        break;
                }
            }
        };

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                view = getChildAt(0);
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    handler.sendEmptyMessage(1);
                }
                return false;
            }
        });
    }

    /**
     * This constructor installs neither the handler nor the touch listener, so views built through
     * it never call the scroll listener.
     */
    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 自定义 ScrollView 滚动接口
     *
     * @param onScrollListener
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

}
