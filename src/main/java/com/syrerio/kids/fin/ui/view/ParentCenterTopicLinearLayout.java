/*
 * A vertical list of rows that each hold up to three posters, with every row a
 * ParentCenterPosterRecyclerView using the poster item layout. setListArray cuts the list into
 * groups of three and adds one child row per group. setItemClickListener only reaches rows that
 * already exist, so call it after setListArray.
 */
package com.syrerio.kids.fin.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syrerio.kids.fin.R;

import java.util.ArrayList;
import java.util.List;

public class ParentCenterTopicLinearLayout extends LinearLayout {

    /**
     * The last list accepted, compared by reference to skip repeat calls.
     */
    protected ArrayList mListArray = new ArrayList();
    private int mLayoutId = 0;

    public ParentCenterTopicLinearLayout(Context context) {
        super(context, null);
    }

    public ParentCenterTopicLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * Returns early for the same list object or an empty list; otherwise appends rows without
     * removing existing ones. Seven items give row = 2, so groups [0,3) and [3,6), then the rest
     * [6,7) forms a third row.
     */
    public void setListArray(ArrayList list, int layoutId) {
        if (mListArray == list || list.size() <= 0) {
            return;
        }
        mListArray = list;
        mLayoutId = layoutId;

        int row = list.size() / 3;
        for (int i=0; i < row; ++i) {
            addRecyclerView(list.subList(i*3, i*3+3));
        }
        //剩下不足3个元素
        List rest = list.subList(row*3, list.size());
        // When the size is a multiple of three the rest is empty and addRecyclerView adds nothing.
        addRecyclerView(rest);
    }

    public void setItemClickListener(KidsBaseRecyclerView.OnItemClickListener listener) {
        // Every child must be a ParentCenterPosterRecyclerView, which holds while only the add
        // methods here add children.
        for (int i=0; i < getChildCount(); ++i) {
            ParentCenterPosterRecyclerView child = (ParentCenterPosterRecyclerView) getChildAt(i);
            child.setItemClickListener(listener);
        }
    }

    private void addRecyclerView(List list) {
        if (list == null || list.size() <= 0) {
            return;
        }

        ParentCenterPosterRecyclerView recyclerView =
                new ParentCenterPosterRecyclerView(getContext());

        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                           ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every row after the first gets 10 px of top padding to separate it from the row above.
        if (getChildCount() > 0) {
            recyclerView.setPadding(0, 10, 0, 0);
        }
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.initRecyclerView(0);
        recyclerView.setListArray(list, R.layout.parentcenter_poster2_recycler_item);

        addView(recyclerView);
    }

    private void addRecyclerViewFromLayout(List list) {
        if (list == null || list.size() <= 0) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View root =
                inflater.inflate(R.layout.parentcenter_topic_recycler_layout, null);
        ParentCenterPosterRecyclerView recyclerView =
                (ParentCenterPosterRecyclerView) root.findViewById(R.id.parent_list_item_recyclerView);

        // Same spacing rule as addRecyclerView: only rows after the first get top padding.
        if (getChildCount() > 0) {
            recyclerView.setPadding(0, 10, 0, 0);
        }

        recyclerView.initRecyclerView(0);
        recyclerView.setListArray(list, R.layout.parentcenter_poster2_recycler_item);

        addView(recyclerView);
    }
}
