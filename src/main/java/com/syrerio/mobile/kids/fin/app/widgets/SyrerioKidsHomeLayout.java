/*
 * Builds the home screen's column views from a SparseArray of column data and reports taps on
 * their items. setKidsHomeInfo replaces the data, tears down the old children and calls
 * initHomeLayout. initHomeLayout walks keys 0 to size-1 and adds either an auto-scrolling
 * SyrerioViewPager or an inflated row holding a label image, a horizontal list and a bottom bar.
 * Pixel sizes are design constants multiplied by mScale. Each row's list carries its column key as
 * a tag, so the shared item-click listener can find the column in mList again to send a statistic
 * and a switch broadcast for the tapped item.
 */
package com.syrerio.mobile.kids.fin.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.syrerio.library.core.ui.widget.SyrerioHorizontalListView;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.adapter.SyrerioHorizontalListAdapter;
import com.syrerio.mobile.kids.fin.app.adapter.SyrerioViewPagerAdapter;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.bean.item.ColumnContentInfo;
import com.syrerio.mobile.kids.fin.app.bean.list.ColumnContentList;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyManager;
import com.syrerio.mobile.kids.fin.app.statistic.StatUtils;
import com.syrerio.mobile.kids.fin.app.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class SyrerioKidsHomeLayout extends LinearLayout {
    
    private static final String TAG = "SyrerioKidsHomeLayout";
    
    /**
     * Design sizes in pixels. The row and label sizes are multiplied by mScale at build time,
     * while the carousel pair is used only as an aspect ratio against Globals.WIDTH.
     */
    public static final int DEFAULT_CAROUSEL_IMAGE_WIDTH = 1280;
    public static final int DEFAULT_CAROUSEL_IMAGE_HEIGHT = 460;
    private static final int DEFAULT_VERTICAL_MARGIN = 36;
    
    public static final int DEFAULT_HISTORY_IMAGE_WIDTH = 508;
    public static final int DEFAULT_HISTORY_IMAGE_HEIGHT = 354;
    public static final int DEFAULT_POSTER_WIDTH = 333;
    public static final int DEFAULT_POSTER_HEIGHT = 442;
    public static final int DEFAULT_CHARACTER_WIDTH = 330;
    public static final int DEFAULT_CHARACTER_HEIGHT = 350;
    public static final int DEFAULT_CHARACTER_BACKGROUND_WIDTH = 322;
    public static final int DEFAULT_CHARACTER_BACKGROUND_HEIGHT = 355;
    private static final int DEFAULT_BOTTOM_BAR_WIDTH = 1080;
    private static final int DEFAULT_BOTTOM_BAR_HEIGHT = 358;
    private static final int DEFAULT_COLUMN_HORIZONTAL_MARGIN = 23;
    private static final int DEFAULT_CHARACTER_LEFT_MARGIN = 14;
    private static final int DEFAULT_CHARACTER_HORIZONTAL_MARGIN = 9;
    private static final int DEFAULT_COLUMN_LEFT_MARGIN = 44;
    private static final int DEFAULT_LABEL_IMAGE_WIDTH = 268;
    private static final int DEFAULT_LABEL_IMAGE_HEIGHT = 77;
    
    /**
     * Column data keyed by column index; it is replaced as a whole by setKidsHomeInfo and read
     * again on clicks to find the tapped item.
     */
    private SparseArray<ColumnContentList> mList = null;
    private LayoutInflater mInflater = null;
    /**
     * Size of mList when it was set; both the build loop and the last-row bottom margin depend on
     * it.
     */
    private int mChildCount = 0;
    private int mVerticalMargin = 0;
    /**
     * Read once when the view is created, so later changes to these globals do not affect this
     * instance.
     */
    private float mScale = Globals.WIDTH / Globals.gResOriWidth;
    
    public SyrerioKidsHomeLayout(Context context) {
        this(context, null);
    }
    
    public SyrerioKidsHomeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public SyrerioKidsHomeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
    }
    
    /**
     * A null list is ignored and leaves the current children in place. Otherwise the old children
     * are removed and the previous SparseArray is cleared before the new one is stored, so passing
     * the same instance again would clear it and build nothing.
     */
    public void setKidsHomeInfo(SparseArray<ColumnContentList> list) {
        if (list != null) {
            if (mList != null) {
                removeChildView();
                mList.clear();
            }
            mList = list;
            mChildCount = mList.size();
            initHomeLayout();
        }
    }
    
    /**
     * @see android.view.View#measure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    /**
     * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
    
    /**
     * Empties each child that is a ViewGroup, then detaches all children from this layout. A child
     * that is not a ViewGroup makes the cast throw; the warning is logged and the loop stops, but
     * removeAllViews still runs.
     */
    private void removeChildView() {
        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            try {
                View view = this.getChildAt(i);
                ViewGroup vg = (ViewGroup) view;
                
                vg.removeAllViews();
            } catch (Exception e) {
                Log.w(TAG, "removeChildView, error: " + e);
                break;
            }
        }
        
        this.removeAllViews();
    }
    
    /**
     * Reads keys 0 through mChildCount-1 with SparseArray.get. Columns stored under other keys are
     * never reached, and missing keys return null and are skipped.
     */
    private void initHomeLayout() {
        mInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Gap between rows, truncated by the int cast; for example 36 * 0.5 gives 18 pixels.
        mVerticalMargin = (int) (DEFAULT_VERTICAL_MARGIN * mScale);
        
        for (int i = 0; i < mChildCount; i++) {
            ColumnContentList info = mList.get(i);
            if (info != null) {
                // Type 13 gets a full-width carousel pager; every other type goes through
                // addItemViewOfType, which may skip the column.
                if (info.getType() == 13) {
                    //add carousel
                    SyrerioViewPager carouselView = new SyrerioViewPager(getContext(), info.getId());
                    SyrerioViewPagerAdapter adapter = new SyrerioViewPagerAdapter(getContext(), info.getId(), info.getList());
                    carouselView.setAdapter(adapter);
                    // Keeps the 1280:460 ratio with integer math, multiplying first; a width of
                    // 1080 gives 1080 * 460 / 1280 = 388.
                    int height = Globals.WIDTH * DEFAULT_CAROUSEL_IMAGE_HEIGHT / DEFAULT_CAROUSEL_IMAGE_WIDTH;
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Globals.WIDTH, height);
                    carouselView.setLayoutParams(lp);
                    this.addView(carouselView);
                } else {
                    
                    addItemViewOfType(info, i);
                }
                
            }
        }
    }
    
    /**
     * Inflates one row, sizes its label, list and bottom bar by column type, attaches an adapter
     * and the shared click listener, then appends the row with a top margin. Columns whose item
     * list is null or empty add nothing.
     */
    private void addItemViewOfType(ColumnContentList columnInfo, int indexOfColumn) {
        int scrollMargin = (int) (DEFAULT_COLUMN_HORIZONTAL_MARGIN * mScale);
        int labelImageWidth = (int) (DEFAULT_LABEL_IMAGE_WIDTH * mScale);
        int labelImageHeight = (int) (DEFAULT_LABEL_IMAGE_HEIGHT * mScale);
        int bottomBarHeight = (int) (DEFAULT_BOTTOM_BAR_HEIGHT * mScale);
        
        int itemHeight = 0;
        
        int type = columnInfo.getType();
        List<ColumnContentInfo> infoList = columnInfo.getList();
        if (infoList == null || infoList.size() <= 0) {
            return;
        }
        
        // The row is inflated against this parent only to get matching layout params; attachToRoot
        // false leaves the adding to the addView call at the end.
        RelativeLayout item = (RelativeLayout) mInflater.inflate(R.layout.layout_kids_home_item, this, false);
        
        NetworkImageView labelImage = (NetworkImageView) item.findViewById(R.id.liv_label_id);
        SyrerioHorizontalListView horizonView = (SyrerioHorizontalListView) item.findViewById(R.id.lhlv_column_list_id);
        ImageView bottomBar = (ImageView) item.findViewById(R.id.iv_column_bottom_bar_id);
        
        // The label size is set for every type, even when the type-4 branch later hides the label.
        android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) labelImage.getLayoutParams();
        lp.width = labelImageWidth;
        lp.height = labelImageHeight;
        labelImage.setLayoutParams(lp);
        
        // Row height is list height plus label height; with mScale 0.5 that is 177 + 38 = 215, and
        // the list gets 177.
        if (type == 5) {
            //history
            itemHeight = (int) (DEFAULT_HISTORY_IMAGE_HEIGHT * mScale);
            labelImage.setVisibility(View.VISIBLE);
            labelImage.setImageUrl(columnInfo.getLabel(), VolleyManager.getInstance(getContext()).getImageLoader());
            
            bottomBar.setVisibility(View.GONE);
            
            itemHeight += labelImageHeight;
            
            android.widget.RelativeLayout.LayoutParams lp1 = (android.widget.RelativeLayout.LayoutParams) horizonView.getLayoutParams();
            lp1.leftMargin = (int) (DEFAULT_COLUMN_LEFT_MARGIN * mScale);
            lp1.height = itemHeight - labelImageHeight;
            horizonView.setLayoutParams(lp1);
            
        } else if (type == 4) {
            //characters, list aligned to the bottom bar
            scrollMargin = (int) (DEFAULT_CHARACTER_HORIZONTAL_MARGIN * mScale);
            
            // Here the list height comes from the background constant (355 scaled) and the row is
            // as tall as the bottom bar (358 scaled); the item gap shrinks to 9 scaled.
            int listHeight = (int) (DEFAULT_CHARACTER_BACKGROUND_HEIGHT * mScale);
            labelImage.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
            itemHeight = bottomBarHeight;
            
            android.widget.RelativeLayout.LayoutParams lp1 = (android.widget.RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
            lp1.width = (int) (DEFAULT_BOTTOM_BAR_WIDTH * mScale);
            lp1.height = bottomBarHeight;
            bottomBar.setLayoutParams(lp1);
            
            android.widget.RelativeLayout.LayoutParams lp2 = (android.widget.RelativeLayout.LayoutParams) horizonView.getLayoutParams();
            // Passing 0 clears any BELOW rule from the inflated layout so that ALIGN_BOTTOM alone
            // pins the list's bottom to the bar.
            lp2.addRule(RelativeLayout.BELOW, 0);
            lp2.addRule(RelativeLayout.ALIGN_BOTTOM, bottomBar.getId());
            lp2.height = listHeight;
            horizonView.setLayoutParams(lp2);
            
        } else {
            //poster
            itemHeight = (int) (DEFAULT_POSTER_HEIGHT * mScale);
            labelImage.setVisibility(View.VISIBLE);
            labelImage.setImageUrl(columnInfo.getLabel(), VolleyManager.getInstance(getContext()).getImageLoader());
            bottomBar.setVisibility(View.GONE);
            
            itemHeight += labelImageHeight;
            
            // As in the type-5 branch, the list takes the row height minus the label; with mScale
            // 1 the row is 442 + 77 = 519 and the list 442.
            android.widget.RelativeLayout.LayoutParams lp1 = (android.widget.RelativeLayout.LayoutParams) horizonView.getLayoutParams();
            lp1.leftMargin = (int) (DEFAULT_COLUMN_LEFT_MARGIN * mScale);
            lp1.height = itemHeight - labelImageHeight;
            horizonView.setLayoutParams(lp1);
        }
        
        // The click listener reads this column key back through parent.getTag() to find the
        // column.
        horizonView.setTag(indexOfColumn);
        horizonView.setDividerWidth(scrollMargin);
        SyrerioHorizontalListAdapter adapter = new SyrerioHorizontalListAdapter(this.getContext(), columnInfo);
        
        horizonView.setAdapter(adapter);
        horizonView.setOnItemClickListener(mOnItemClickListener);
        
        // addView below installs lay_p instead, so these params do not survive; the row's height
        // comes from lay_p.
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
        item.setLayoutParams(lp1);
        
        // -1 is MATCH_PARENT. Every row gets the top gap, and only the row for the final key also
        // gets it below, so a final carousel or an empty final column leaves no bottom gap.
        LayoutParams lay_p = new LayoutParams(-1, itemHeight);
        lay_p.topMargin = mVerticalMargin;
        lay_p.bottomMargin = 0;
        if (indexOfColumn == (mChildCount - 1)) {
            lay_p.bottomMargin = mVerticalMargin;
        }
        this.addView(item, lay_p);
    }
    
    /**
     * Shared by every row's list. The index stays -1 when the list has no tag; the type and id
     * lookups then return 0, and getItemInfo normally yields null because SparseArray.get finds no
     * key -1.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Trace enter and exit calls bracket the handler body.
            NBSEventTraceEngine.onItemClickEnter(view, position, this);
            int index = -1;
            if (parent != null) {
                Object obj = parent.getTag();
                if (obj != null) {
                    index = ((Integer) obj).intValue();
                }
            }
            
            Log.i(TAG, "onItemClick: columnIndex=" + index + ", position=" + position + ", id=" + id);
            
            sendClickEventStat(index, position, id);
            // The item may be null when the column or position is not found; it is passed on
            // unchanged.
            Utils.sendSwitchBroadcast(getContext(), getItemInfo(index, position));
            NBSEventTraceEngine.onItemClickExit();
        }
    };
    
    /**
     * Returns the item at position in the column, or null when the data, the column, its item list
     * or the position is missing or out of range.
     */
    private ColumnContentInfo getItemInfo(int columnIndex, int position) {
        ColumnContentInfo itemInfo = null;
        if (mList != null && columnIndex < mList.size()) {
            ColumnContentList lst = mList.get(columnIndex);
            if (lst != null) {
                List<ColumnContentInfo> infoList = lst.getList();
                if (infoList != null && infoList.size() > position) {
                    itemInfo = infoList.get(position);
                }
            }
        }
        return itemInfo;
    }
    
    /**
     * Type-5 columns report under the history-bar mode with the item's vidx as a string; all other
     * types report under the column mode with no vidx. An unknown column reports type 0 and column
     * id 0.
     */
    private void sendClickEventStat(int columnIndex, int position, long contentId) {
        int type = getColumnType(columnIndex);
        long columnId = getColumnId(columnIndex);
        
        if (type == 5) {
            int contentVidx = getColumnItemVidx(columnIndex, position);
            StatUtils.statistics(getContext(), StatUtils.CenterModel.CHILD, StatUtils.ActContentMode.HISTORY_BAR, StatUtils.gLastContent, StatUtils.ClickMode.CLICK, 0, 0, 0, 0, contentId, String.valueOf(contentVidx), columnId, null);
        } else {
            StatUtils.statistics(getContext(), StatUtils.CenterModel.CHILD, StatUtils.ActContentMode.COLUMN, StatUtils.gLastContent, StatUtils.ClickMode.CLICK, 0, 0, 0, 0, contentId, null, columnId, null);
        }
    }
    
    /**
     * Unlike getItemInfo, this lookup and the two that follow also reject negative indices, and
     * they return 0 when anything is missing.
     */
    private int getColumnType(int columnIndex) {
        int type = 0;
        if (mList != null && columnIndex < mList.size() && columnIndex >= 0) {
            ColumnContentList lst = mList.get(columnIndex);
            if (lst != null) {
                type = lst.getType();
            }
        }
        return type;
    }
    
    private long getColumnId(int columnIndex) {
        long id = 0;
        if (mList != null && columnIndex < mList.size() && columnIndex >= 0) {
            ColumnContentList lst = mList.get(columnIndex);
            if (lst != null) {
                id = lst.getId();
            }
        }
        return id;
    }
    
    /**
     * Returns 0 for an unknown column, a position past the list or a null item.
     */
    private int getColumnItemVidx(int columnIndex, int position) {
        int vidx = 0;
        if (mList != null && columnIndex < mList.size() && columnIndex >= 0) {
            ColumnContentList lst = mList.get(columnIndex);
            if (lst != null) {
                List<ColumnContentInfo> itemLst = lst.getList();
                if (itemLst != null && position < itemLst.size()) {
                    ColumnContentInfo info = itemLst.get(position);
                    if (info != null) {
                        vidx = info.getVidx();
                    }
                }
            }
        }
        return vidx;
    }
}
