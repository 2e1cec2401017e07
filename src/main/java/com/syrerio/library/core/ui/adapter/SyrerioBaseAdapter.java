/*
 * A BaseAdapter over an optional ArrayList. Count and items come from the list, ids are the
 * positions, and getView returns no view, so subclasses supply the rows. updateAdapter swaps the
 * list and notifies registered observers; the Bundle constructor and methods are empty hooks.
 */
package com.syrerio.library.core.ui.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrerio.library.utils.LogUtils;

import java.util.ArrayList;

public class SyrerioBaseAdapter extends BaseAdapter {
    private final static String TAG = "SyrerioBaseAdapter";

    private ArrayList<?> mList = null;
    protected OnItemClickListener mOnItemClickListener = null;

    public interface OnItemClickListener {
        public void onItemClick(int index, Object item);
    }

    public SyrerioBaseAdapter() {

    }

    public SyrerioBaseAdapter(ArrayList<?> list) {
        mList = list;
    }

    public SyrerioBaseAdapter(Bundle savedInstance) {

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public int getCount() {
        // A null list counts as empty.
        return mList != null ? mList.size() : 0;
    }

    public Object getItem(int position) {
        // Only the upper bound is checked. With no list the count is 0, so every non-negative
        // position yields null.
        return position < getCount() ? mList.get(position) : null;
    }

    protected ArrayList<?> getList() {
        return mList;
    }

    protected void setList(ArrayList<?> list) {
        mList = list;
    }

    public long getItemId(int position) {
        // The id is the position itself, so ids change when items are inserted or removed.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    public void onMySaveInstance(Bundle savedInstance) {
        // hook function invoked by parent.
    }

    /**
     * Replaces the list and notifies observers, so a registered SyrerioHorizontalListView rebuilds
     * all its children.
     */
    public void updateAdapter(ArrayList<?> list) {
        LogUtils.d("MERIDIAN-updateAdapter: list=" + list);
        setList(list);
        notifyDataSetChanged();
    }

    public void updateAdapter(Bundle savedInstance) {
        // update adapter from saved instance.
    }
}
