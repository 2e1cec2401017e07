/*
 * Builds the rows of a kids home screen list, one row per column of content, and each column's
 * type decides what the row view is. Type 13 becomes a full-width SyrerioViewPager sized to a
 * 1280:460 ratio. Other types are inflated from a layout with a label image, a horizontal list and
 * a bottom bar, and are sized from DEFAULT_ constants times mScale. Each horizontal list stores
 * its row index in its tag, and the one shared click listener reads it back to find the clicked
 * item, send statistics and broadcast a switch. The rows come either from four placeholder columns
 * or from a caller's list that updateList can replace, and clear releases the context, the
 * inflater and the list.
 */
package com.syrerio.mobile.kids.fin.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.bean.item.ColumnContentInfo;
import com.syrerio.mobile.kids.fin.app.bean.list.ColumnContentList;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyManager;
import com.syrerio.mobile.kids.fin.app.statistic.StatUtils;
import com.syrerio.mobile.kids.fin.app.utils.Utils;
import com.syrerio.library.core.ui.widget.SyrerioHorizontalListView;
import com.syrerio.mobile.kids.fin.app.widgets.SyrerioViewPager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class KidsHomeListAdapter extends SyrerioBaseAdapter {

    /**
     * Holder kept as a row view's tag; type records the column type the view was last bound to, so
     * getView can decide whether a recycled view may be reused.
     */
    class ViewHolder {
        NetworkImageView label;
        SyrerioHorizontalListView columnList;
        ImageView bottomBar;
        int type;
    }

    private static final String TAG = "KidsHomeListAdapter";
    public static final int DEFAULT_CAROUSEL_IMAGE_WIDTH = 1280;
    public static final int DEFAULT_CAROUSEL_IMAGE_HEIGHT = 460;
    public static final int DEFAULT_HISTORY_IMAGE_WIDTH = 508;
    public static final int DEFAULT_HISTORY_IMAGE_HEIGHT = 354;
    public static final int DEFAULT_POSTER_WIDTH = 333;
    public static final int DEFAULT_POSTER_HEIGHT = 442;
    public static final int DEFAULT_CHARACTER_BACKGROUND_WIDTH = 322;
    public static final int DEFAULT_CHARACTER_BACKGROUND_HEIGHT = 355;
    public static final int DEFAULT_CHARACTER_WIDTH = 330;
    public static final int DEFAULT_CHARACTER_HEIGHT = 350;

    // column types: 13 carousel, 4 character, 5 history, 3 default
    private static final int[] mFakedTypes = {
        13,
        4,
        5,
        3,
    };

    private static final int DEFAULT_VERTICAL_MARGIN = 36;
    private static final int DEFAULT_COLUMN_LEFT_MARGIN = 44;
    private static final int DEFAULT_COLUMN_HORIZONTAL_MARGIN = 23;
    private static final int DEFAULT_CHARACTER_LEFT_MARGIN = 14;
    private static final int DEFAULT_CHARACTER_HORIZONTAL_MARGIN = 9;
    private static final int DEFAULT_LABEL_IMAGE_WIDTH = 268;
    private static final int DEFAULT_LABEL_IMAGE_HEIGHT = 77;
    private static final int DEFAULT_BOTTOM_BAR_WIDTH = 1080;
    private static final int DEFAULT_BOTTOM_BAR_HEIGHT = 358;
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private List<ColumnContentList> mList = null;
    private int mChildCount = 0;
    private int mVerticalMargin = 0;
    /**
     * Every size taken from a DEFAULT_ constant is multiplied by this ratio and truncated to int;
     * for example, with mScale 0.5 the 268x77 label becomes 134x38.
     */
    private float mScale = Globals.WIDTH / Globals.gResOriWidth;

    /**
     * One listener shared by every horizontal list row; it can only work out the column from the
     * tag that addItemViewOfType puts on each list.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSEventTraceEngine.onItemClickEnter(view, position, this);
            int columnIndex = -1;
            if (parent != null) {
                Object obj = parent.getTag();
                if (obj != null) {
                    // The tag holds the row index set in addItemViewOfType; columnIndex stays -1
                    // when the parent or its tag is null.
                    columnIndex = (Integer)obj;
                }
            }
            Log.i(TAG, "onItemClick: columnIndex=" + columnIndex + ", position=" + position + ", id=" + id);
            // This is set on every click, whatever the column type, before the item is looked up.
            Globals.gSyrerioPageToPay = "KidsHomeHistoryColumn";
            ColumnContentInfo info = getItemInfo(columnIndex, position);
            // Statistics and the broadcast happen only when the item resolves; getItemInfo returns
            // null if the column or its item list is missing.
            if(info!=null)
            {
                sendClickEventStat(columnIndex, position, id);
                Utils.sendSwitchBroadcast(mContext, info);
            }
            NBSEventTraceEngine.onItemClickExit();
        }
    };

    /**
     * Fills mList with the placeholder columns from mFakedTypes, so four rows show until
     * updateList replaces them.
     */
    public KidsHomeListAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initFakedList();
    }

    /**
     * Keeps the caller's list reference without copying it, so a later clear() empties that same
     * list object.
     */
    public KidsHomeListAdapter(Context context, List<ColumnContentList> list) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mList = list;
    }

    @Override
    public int getCount() {
        return (mList != null ? mList.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end fall back to the base getItem, which returns null, so getItemId
        // gives 0 and getItemType gives -1 for them.
        return (mList != null && mList.size() > position) ?
                mList.get(position) : super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        ColumnContentList columnInfo = (ColumnContentList)getItem(position);
        return (columnInfo != null ? columnInfo.getId() : super.getItemId(position));
    }

    /**
     * Returns the column type of the row, or -1 when there is no row at that position.
     */
    public int getItemType(int position) {
        int type = -1;
        ColumnContentList columnInfo = (ColumnContentList)getItem(position);
        if (columnInfo != null) {
            type = columnInfo.getType();
        }
        return type;
    }

    /**
     * Swaps in the new reference and calls notifyDataSetChanged so the list view rebuilds its
     * rows; the old list object itself is left unchanged.
     */
    public void updateList(List<ColumnContentList> list) {
        if (mList != null) {
            mList = null;
        }
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Empties and drops the list, so getCount returns 0 afterwards; mInflater is null from then
     * on, so no new rows can be inflated.
     */
    public void clear() {
        mContext = null;
        mInflater = null;
        if (mList != null) {
            mList.clear();
            mList = null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // For a missing row, convertView is returned unchanged, and it may be null.
        ColumnContentList columnInfo = (ColumnContentList)getItem(position);
        Log.d(TAG, "getView: position=" + position + ", columnInfo=" + columnInfo);
        if (columnInfo != null) {
            // bReused becomes true only when convertView carries a ViewHolder and neither that
            // view nor the new column is a carousel; a placeholder View without a tag is never
            // reused.
            boolean bReused = false;
            int type = columnInfo.getType();
            if (convertView != null) {
                ViewHolder holder = (ViewHolder)convertView.getTag();
                if (holder != null) {
                    // carousel views are never reused for other column types and vice versa
                    if (holder.type == 13 ||
                            type == 13) {
                        bReused = false;
                    } else {
                        bReused = true;
                    }
                }
            }
            if (type == 13) {
                // The pager is reused only when convertView really is one, and its adapter is
                // rebuilt only when the column id differs, so the same content is not reloaded.
                if (convertView != null && convertView instanceof SyrerioViewPager) {
                    view = convertView;
                    ViewHolder holder = (ViewHolder)((SyrerioViewPager)view).getTag();
                    long columnId = ((SyrerioViewPager)view).getColumnId();
                    if (columnId != columnInfo.getId()) {
                        ((SyrerioViewPager)view).updateAdpater(columnInfo.getId(), columnInfo.getList());
                    }
                } else {
                    ViewHolder holder = new ViewHolder();
                    holder.type = 13;
                    view = new SyrerioViewPager(mContext, columnInfo.getId());
                    SyrerioViewPagerAdapter adapter
                            = new SyrerioViewPagerAdapter(mContext, columnInfo.getId(), columnInfo.getList());
                    ((SyrerioViewPager)view).setAdapter(adapter);
                    // With Globals.WIDTH 1080 this gives 1080*460/1280 = 388 pixels, because
                    // integer division truncates.
                    int carouselHeight = Globals.WIDTH * DEFAULT_CAROUSEL_IMAGE_HEIGHT / DEFAULT_CAROUSEL_IMAGE_WIDTH;
                    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(Globals.WIDTH, carouselHeight);
                    view.setLayoutParams(lp);
                    // The holder marks this view as type 13, so later recycling keeps it away from
                    // the other column types.
                    view.setTag(holder);
                }
            } else {
                view = addItemViewOfType(columnInfo, position, convertView, bReused);
            }
        }
        return view;
    }

    /**
     * Creates one ColumnContentList per entry of mFakedTypes, in order 13, 4, 5, 3.
     */
    private void initFakedList() {
        mList = new ArrayList<ColumnContentList>();
        for (int i = 0; i < mFakedTypes.length; ++i) {
            ColumnContentList list = new ColumnContentList(mFakedTypes[i]);
            mList.add(list);
        }
    }

    /**
     * Binds a recycled row or inflates a new one for non-carousel columns; since types 3, 4 and 5
     * may share a recycled view, each branch resets the visibility and RelativeLayout rules that
     * another type could have left behind.
     */
    private View addItemViewOfType(ColumnContentList columnInfo, int index, View convertView, boolean reuse) {
        View view = convertView;
        int deviderWidth = (int)(DEFAULT_COLUMN_HORIZONTAL_MARGIN * mScale);
        int labelWidth = (int)(DEFAULT_LABEL_IMAGE_WIDTH * mScale);
        int labelHeight = (int)(DEFAULT_LABEL_IMAGE_HEIGHT * mScale);
        int bottomBarHeight = (int)(DEFAULT_BOTTOM_BAR_HEIGHT * mScale);
        int type = columnInfo.getType();
        List<ColumnContentInfo> lst = columnInfo.getList();
        // A column with no items gets an empty placeholder view.
        if (lst != null && lst.size() > 0) {
            ViewHolder holder;
            if (reuse && convertView != null) {
                view = convertView;
                holder = (ViewHolder)view.getTag();
            } else {
                holder = new ViewHolder();
                // The layout is inflated with a null root; the row's layout params are set further
                // down.
                view = mInflater.inflate(R.layout.layout_kids_home_item, null);
                holder.label = (NetworkImageView)view.findViewById(R.id.liv_label_id);
                holder.columnList = (SyrerioHorizontalListView)view.findViewById(R.id.lhlv_column_list_id);
                holder.bottomBar = (ImageView)view.findViewById(R.id.iv_column_bottom_bar_id);
            }
            holder.type = type;
            // The label is sized for every type, even when it will be hidden.
            RelativeLayout.LayoutParams itemLp = (RelativeLayout.LayoutParams)holder.label.getLayoutParams();
            itemLp.width = labelWidth;
            itemLp.height = labelHeight;
            holder.label.setLayoutParams(itemLp);

            int childHeight = 0;
            int columnHeight = 0;
            if (type == 5) {
                // history column
                columnHeight = (int)(DEFAULT_HISTORY_IMAGE_HEIGHT * mScale);
                holder.label.setVisibility(View.VISIBLE);
                holder.label.setImageUrl(columnInfo.getLabel(), VolleyManager.getInstance(mContext).getImageLoader());
                holder.bottomBar.setVisibility(View.GONE);
                // For example, with mScale 0.5 the row height is 38 + (int)(354*0.5) = 38 + 177 =
                // 215.
                childHeight = labelHeight + columnHeight;
                itemLp = (RelativeLayout.LayoutParams)holder.columnList.getLayoutParams();
                // A value of 0 removes any ALIGN_BOTTOM rule a character row left on a recycled
                // view, so the list sits below the label.
                itemLp.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
                itemLp.addRule(RelativeLayout.BELOW, holder.label.getId());
                itemLp.leftMargin = (int)(DEFAULT_COLUMN_LEFT_MARGIN * mScale);
                itemLp.height = columnHeight;
                holder.columnList.setLayoutParams(itemLp);
            } else if (type == 4) {
                // character column
                deviderWidth = (int)(DEFAULT_CHARACTER_HORIZONTAL_MARGIN * mScale);
                columnHeight = (int)(DEFAULT_CHARACTER_BACKGROUND_HEIGHT * mScale);
                holder.label.setVisibility(View.GONE);
                holder.bottomBar.setVisibility(View.VISIBLE);
                // The row height is only the bottom bar's height: the label is gone and the list
                // is aligned to the bar's bottom, so the list overlaps the bar instead of stacking
                // above it.
                childHeight = bottomBarHeight;
                itemLp = (RelativeLayout.LayoutParams)holder.bottomBar.getLayoutParams();
                itemLp.width = (int)(DEFAULT_BOTTOM_BAR_WIDTH * mScale);
                itemLp.height = bottomBarHeight;
                holder.bottomBar.setLayoutParams(itemLp);
                itemLp = (RelativeLayout.LayoutParams)holder.columnList.getLayoutParams();
                // This clears the BELOW rule that a label row may have left on a recycled view.
                itemLp.addRule(RelativeLayout.BELOW, 0);
                itemLp.addRule(RelativeLayout.ALIGN_BOTTOM, holder.bottomBar.getId());
                itemLp.height = columnHeight;
                holder.columnList.setLayoutParams(itemLp);
            } else {
                // Every type other than 5 and 4, such as 3, uses the poster height of 442 before
                // scaling.
                columnHeight = (int)(DEFAULT_POSTER_HEIGHT * mScale);
                holder.label.setVisibility(View.VISIBLE);
                holder.label.setImageUrl(columnInfo.getLabel(), VolleyManager.getInstance(mContext).getImageLoader());
                holder.bottomBar.setVisibility(View.GONE);
                childHeight = labelHeight + columnHeight;
                itemLp = (RelativeLayout.LayoutParams)holder.columnList.getLayoutParams();
                itemLp.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
                itemLp.addRule(RelativeLayout.BELOW, holder.label.getId());
                itemLp.leftMargin = (int)(DEFAULT_COLUMN_LEFT_MARGIN * mScale);
                itemLp.height = columnHeight;
                holder.columnList.setLayoutParams(itemLp);
            }
            // The row index is stored here and read back by mOnItemClickListener to find the
            // column.
            holder.columnList.setTag(index);
            holder.columnList.setDividerWidth(deviderWidth);
            // A recycled row's existing adapter is given the new column; a new adapter is created
            // only when the list has none.
            SyrerioHorizontalListAdapter adapter = (SyrerioHorizontalListAdapter)holder.columnList.getAdapter();
            if (adapter != null) {
                adapter.updateList(columnInfo);
            } else {
                holder.columnList.setAdapter(new SyrerioHorizontalListAdapter(mContext, columnInfo));
            }
            holder.columnList.setOnItemClickListener(mOnItemClickListener);

            // The row goes into the parent list view, so it needs AbsListView params with full
            // width and childHeight.
            AbsListView.LayoutParams childLp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, childHeight);
            view.setLayoutParams(childLp);

            LinearLayout.LayoutParams frameLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, childHeight);
            frameLp.topMargin = mVerticalMargin;
            frameLp.bottomMargin = 0;
        } else {
            // This plain placeholder has no tag, so getView never treats it as a reusable holder
            // row.
            view = new View(mContext);
        }
        return view;
    }

    /**
     * Positions are reported 1-based and the column id is narrowed to int; type 5 columns send
     * "history-bar" with the item's vidx, and all others send "column" with 0 in that slot.
     */
    private void sendClickEventStat(int columnIndex, int position, long id) {
        int type = getItemType(columnIndex);
        long columnId = getItemId(columnIndex);
        if (type == 5) {
            int vidx = getColumnItemVidx(columnIndex, position);
            StatUtils.syrerioUIStat("history-bar", 1, 0, 0, 0, 
                    columnIndex + 1, position + 1, id, 0, vidx, 0, (int)columnId, 0, 2);
        } else {
            StatUtils.syrerioUIStat("column", 1, 0, 0, 0, 
                    columnIndex + 1, position + 1, id, 0, 0, 0, (int)columnId, 0, 2);
        }
    }

    /**
     * True only when the row exists and its type is 5.
     */
    private boolean isHistoryItem(int index) {
        boolean isHistory = false;
        ColumnContentList columnInfo = (ColumnContentList)getItem(index);
        if (columnInfo != null) {
            isHistory = (columnInfo.getType() == 5) ? true : false;
        }
        return isHistory;
    }


    /**
     * index selects the row and position selects the item within it; the result is null when the
     * row or its item list is missing.
     */
    private ColumnContentInfo getItemInfo(int index, int position) {
        ColumnContentInfo info = null;
        ColumnContentList columnInfo = (ColumnContentList)getItem(index);
        if (columnInfo != null) {
            List<ColumnContentInfo> itemLst = columnInfo.getList();
            if (itemLst != null) {
                info = (ColumnContentInfo)itemLst.get(position);
            }
        }
        return info;
    }

    /**
     * The first argument selects the row and the second selects the item; the result is 0 when the
     * row, its list or the item is missing.
     */
    private int getColumnItemVidx(int position, int index) {
        ColumnContentList columnInfo = (ColumnContentList)getItem(position);
        if (columnInfo != null) {
            List<ColumnContentInfo> itemLst = columnInfo.getList();
            if (itemLst != null) {
                ColumnContentInfo info = itemLst.get(index);
                if (info != null) {
                    return info.getVidx();
                }
            }
        }
        return 0;
    }
}
