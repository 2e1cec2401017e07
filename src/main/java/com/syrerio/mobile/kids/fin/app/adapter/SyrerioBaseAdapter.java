/*
 * Base for the app's list adapters: subclasses supply getView and getCount, while getItem and
 * getItemId default to null and 0, and setItemSize only stores width, height and margin in
 * protected fields for subclasses.
 */
package com.syrerio.mobile.kids.fin.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SyrerioBaseAdapter extends BaseAdapter {
    protected int mItemWidth;
    protected int mItemHeight;
    protected int mItemMargin;

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    @Override
    public abstract int getCount();

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setItemSize(int width, int height, int margin) {
        mItemWidth = width;
        mItemHeight = height;
        mItemMargin = margin;
    }
}
