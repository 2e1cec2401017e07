package com.syrerio.library.core.ui.widget.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Adapter of a StickyGridHeadersGridView: consecutive items with the same header id form one
 * section, shown under one header row.
 */
public interface StickyGridHeadersSimpleAdapter extends ListAdapter {

    /**
     * Returns the id of the header of the section the item at position belongs to.
     */
    long getHeaderId(int position);

    /**
     * Returns the header view of the section that holds the item at position; convertView is a
     * header view made earlier, or null.
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);
}
