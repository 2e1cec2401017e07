/*
 * Adapts a list of home-page columns into one ListView-style row per column, each row showing one
 * of four sections (banner, character, history or poster) chosen from the column's type. Column
 * ids are kept in order in mIdList, and each column's KidsHomePageInfo is kept in mInfos under
 * that id. Data enters as a column list (getColumIds), as per-column item lists
 * (updateColumItems), or from a saved Bundle. getView inflates one layout holding all four
 * sections, keeps the section views in a ViewHolder tag, shows the section for the row's type and
 * binds that section's horizontal RecyclerView. Clicks in any child adapter go to the
 * OnHomePageItemClick listener with the row's type.
 */
package com.syrerio.kids.fin.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.Globals;
import com.syrerio.kids.fin.decoration.SpacingItemDecoration;
import com.syrerio.kids.fin.jsonbean.KidsColumnInfoData;
import com.syrerio.kids.fin.jsonbean.KidsHomePageInfo;
import com.syrerio.kids.fin.jsonbean.KidsHomePageListData;
import com.syrerio.kids.fin.layoutmanager.SyrerioBannerLayoutManager;
import com.syrerio.kids.fin.ui.view.SyrerioBannerRecyclerView;
import com.syrerio.kids.fin.utils.UiMeasureDefine;
import com.syrerio.library.utils.AppUtils;
import com.syrerio.library.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Row position maps to a column id through mIdList, and the id maps to its info through mInfos, so
 * both structures must stay in step for a row to render.
 */
public class KidsHomePageAdpater extends BaseAdapter {

    private static final String TAG = "KidsHomePageAdpater";

    /**
     * Column ids in display order; its size is the row count, and duplicates are kept as separate
     * rows.
     */
    private ArrayList<Integer> mIdList = null;
    /**
     * Per-column info keyed by column id, holding the type, list data, child items and the
     * need-update flag.
     */
    private SparseArray<KidsHomePageInfo> mInfos = null;

    /**
     * Bundle keys shared by the Bundle constructor, updateAdapter(Bundle) and onMySaveInstance, so
     * a saved state can be read back.
     */
    private static final String BUNDLE_LIST_KEY = "IdList";
    private static final String BUNDLE_SPARSE_ARRAY_KEY = "InfoList";

    /**
     * Last row layout bound as a banner; setBannerScroll reaches the banner view through this
     * layout's ViewHolder tag.
     */
    private RelativeLayout mBannerView = null;

    /**
     * Receives clicks from every section's child adapter; null means clicks are only logged.
     */
    private OnHomePageItemClick mOnHomePageItemClick = null;

    /**
     * Called with the row's view type, the clicked item's position inside its section, and the
     * value the child adapter passes.
     */
    public interface OnHomePageItemClick{
        void onClick(int type, int position, Object object);
    }
    /**
     * Restores ids and infos from a saved state; with a null bundle both stay null and getCount
     * reports zero rows.
     */
    public KidsHomePageAdpater(Bundle savedInstanceState){
        if (savedInstanceState != null){
            mIdList = savedInstanceState.getIntegerArrayList(BUNDLE_LIST_KEY);
            mInfos = savedInstanceState.getSparseParcelableArray(BUNDLE_SPARSE_ARRAY_KEY);
            LogUtils.d("KidsHomePageAdpater: mIdList=" + mIdList + ", mInfos=" + mInfos);
        }

    }
    /**
     * Builds the id list and info map from fresh column data, with every column marked as needing
     * an update.
     */
    public KidsHomePageAdpater(List<KidsHomePageListData> data) {
        getColumIds(data);
    }

    /**
     * Rebuilds the ids from new column data and asks the list to rebind every visible row.
     */
    public void updateAdapter(List<KidsHomePageListData> data) {
        getColumIds(data);
        notifyDataSetChanged();
    }

    /**
     * A null bundle keeps the current data but still triggers a rebind.
     */
    public void updateAdapter(Bundle savedInstanceState) {
        if (savedInstanceState != null){
            mIdList = savedInstanceState.getIntegerArrayList(BUNDLE_LIST_KEY);
            mInfos = savedInstanceState.getSparseParcelableArray(BUNDLE_SPARSE_ARRAY_KEY);
        }
        LogUtils.d("updateAdapter: mIdList=" + mIdList + ", mInfos=" + mInfos);
        notifyDataSetChanged();
    }

    /**
     * Stores one column's items and rebinds only when updateColumItems reports a change, so an
     * unknown column id causes no refresh.
     */
    public void updateAdapterItem(int columnid, List<KidsColumnInfoData> data) {
        LogUtils.d("updateAdapterItem: id=" + columnid + ", size=" + (data == null ? 0 : data.size()));
        if (updateColumItems(columnid, data)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Saves ids and infos under the same keys the Bundle constructor and updateAdapter(Bundle)
     * read; mInfos goes in as a sparse parcelable array.
     */
    public void onMySaveInstance(Bundle outState){
        LogUtils.d("onMySaveInstance: mIdList=" + mIdList + ", mInfos=" + mInfos);
        if (outState != null){
            outState.putIntegerArrayList(BUNDLE_LIST_KEY, mIdList);
            outState.putSparseParcelableArray(BUNDLE_SPARSE_ARRAY_KEY, mInfos);
        }
    }
    /**
     * Only logs the current state; restoring is done through the Bundle constructor or
     * updateAdapter(Bundle).
     */
    public void onMyRestoreInstance(Bundle savedInstanceState){
        LogUtils.d("onMyRestoreInstance: mIdList=" + mIdList + ", mInfos=" + mInfos);
    }

    /**
     * Turns auto-scrolling on or off for the banner most recently bound in getView; it does
     * nothing until a banner row has been shown.
     */
    public void setBannerScroll(boolean bScroll) {
        if (mBannerView != null) {
            ViewHolder holder = (ViewHolder)mBannerView.getTag();
            if (holder != null) {
                holder.bannerView.setAutoScroll(bScroll);
            }
        }
    }

    /**
     * Replaces any earlier listener; child adapters read this field at click time, so a change
     * also applies to rows already bound.
     */
    public void setOnHomePageItemClick(OnHomePageItemClick listener){
        mOnHomePageItemClick = listener;
    }

    /**
     * Returns the row position of a column id through ArrayList.indexOf, so an unknown id gives
     * -1, while a null id list gives 0.
     */
    public int indexOfColumnId(int id){
        int ret=0;
        if(mIdList != null){
            ret = mIdList.indexOf(id);
        }
        return ret;
    }

    /**
     * The row count is the number of ids, duplicates included, or zero before any data arrives.
     */
    @Override
    public int getCount() {
        int n=0;
        if (mIdList != null){
            n = mIdList.size();
        }
        LogUtils.d("updateAdapterItem: count=" + n);
        return n;
    }

    /**
     * Returns the column's KidsHomePageListData by going position to id to info; it is null when
     * the id has no info entry.
     */
    @Override
    public Object getItem(int i) {
        int id = (int)getItemId(i);
        KidsHomePageInfo info=null;
        KidsHomePageListData data=null;
        if(mInfos != null){
            info = mInfos.get(id);
        }
        if(info != null){
            data=info.getData();
        }
        return data;
    }

    /**
     * The column id itself serves as the item id; this throws IndexOutOfBoundsException for a
     * position beyond mIdList.
     */
    @Override
    public long getItemId(int position) {
        int id=0;
        if (mIdList != null) {
            id = mIdList.get(position);
        }
        return id;
    }

    /**
     * Holds the four section containers, their lists, labels and lazily made child adapters for
     * one inflated row layout, stored as that layout's tag.
     */
    class ViewHolder {
        int position;

        RelativeLayout bannerLayout;
        RelativeLayout characterLayout;
        RelativeLayout historyLayout;
        RelativeLayout posterLayout;

        SyrerioBannerRecyclerView bannerView;
        RecyclerView characterList;
        RecyclerView historyList;
        RecyclerView posterList;

        ImageView historyLabel;
        ImageView posterLabel;

        KidsHomeBannerAdapter bannerAdapter;
        KidsHomeCharacterAdapter characterAdapter;
        KidsHomeHistoryAdapter historyAdapter;
        KidsHomePosterAdapter posterAdapter;

        /**
         * Each show method makes one section visible and sets the other three to GONE, so a
         * recycled layout never shows two sections at once.
         */
        public void showBanner() {
            bannerLayout.setVisibility(View.VISIBLE);
            characterLayout.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
            posterLayout.setVisibility(View.GONE);
        }

        public void showCharacter() {
            characterLayout.setVisibility(View.VISIBLE);
            bannerLayout.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
            posterLayout.setVisibility(View.GONE);
        }

        public void showHistory() {
            historyLayout.setVisibility(View.VISIBLE);
            bannerLayout.setVisibility(View.GONE);
            characterLayout.setVisibility(View.GONE);
            posterLayout.setVisibility(View.GONE);
        }

        public void showPoster() {
            posterLayout.setVisibility(View.VISIBLE);
            bannerLayout.setVisibility(View.GONE);
            characterLayout.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the layout and its holder only when no view is recycled; a recycled view already
     * carries its holder, so the init methods run once per layout.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RelativeLayout layout = (RelativeLayout)view;
        if(layout == null){
            ViewHolder holder=new ViewHolder();
            layout = (RelativeLayout)View.inflate(viewGroup.getContext(), R.layout.layout_kids_home_item, null);

            initBannerLayout(layout, holder, viewGroup.getContext());
            initCharacterLayout(layout, holder, viewGroup.getContext());
            initHistoryLayout(layout, holder, viewGroup.getContext());
            initPosterLayout(layout, holder, viewGroup.getContext());

            layout.setTag(holder);
        }
        else{
            ViewHolder holder=(ViewHolder)layout.getTag();
        }
        // The type decides which section is bound; because BaseAdapter recycles only views of the
        // same type, a layout keeps binding the same section.
        int type = getItemViewType(i);
        LogUtils.d("getView: position=" + i + ", type=" + type);

        // 13: banner, 4: character, 5: history, 3/7: poster
        if (type == 13) {
            setBannerItem(layout, i, type);
            // Kept so setBannerScroll can reach this banner's holder later.
            mBannerView = layout;
        } else if (type == 4) {
            setCharacterItem(layout, i, type);
        } else if (type == 5) {
            setHistoryItem(layout, i, type);
        } else if (type == 3 || type == 7) {
            setPosterItem(layout, i, type);
        }

        return layout;
    }

    /**
     * The type comes from the column's info; a column with no info entry, for example one removed
     * by updateColumItems, gets type 1, which matches no branch in getView.
     */
    @Override
    public int getItemViewType(int position) {
        int id = (int)getItemId(position);
        KidsHomePageInfo info=null;
        int type=1;
        if(mInfos != null){
            info = mInfos.get(id);
            if(info != null){
                type = info.getType();
            }
        }
        return type;
    }

    /**
     * BaseAdapter needs every type from getItemViewType to lie in the range 0 to count minus 1, so
     * 15 covers the largest used type, 13.
     */
    @Override
    public int getViewTypeCount() {
        return 15;
    }

    /**
     * Binds the banner section: it copies the column's items into a new list, makes the banner
     * adapter on the first bind, and on later binds refreshes it only when the info is flagged for
     * update.
     */
    private void setBannerItem(View view, int position, final int type) {

        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder != null) {
            int id = (int) getItemId(position);
            // A fresh list, so the child adapter gets its own copy rather than the info's list; it
            // stays empty when the column has no items.
            ArrayList<KidsColumnInfoData> mList = new ArrayList<>();
            KidsHomePageInfo info = null;
            if (mInfos != null) {
                info = mInfos.get(id);
                if (info != null) {
                    List<KidsColumnInfoData> data = info.getColumnData();
                    if (data != null) {
                        mList.addAll(data);
                    }
                }
                LogUtils.d("setBannerItem: id=" + id + ", type=" + info.getType() + ", list=" + mList);
            }

            // The click listener captures the type at creation; it stays right because this layout
            // is only reused for the same type.
            if (holder.bannerAdapter == null) {
                holder.bannerAdapter = new KidsHomeBannerAdapter(mList);
                holder.bannerAdapter.setOnItemClickListener(new KidsHomeBannerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object value) {
                        LogUtils.d("onBannerItemClick: position=" + position + ", value=" + value);
                        if (mOnHomePageItemClick != null) {
                            mOnHomePageItemClick.onClick(type, position, value);
                        }
                    }
                });
                holder.bannerView.setAdapter(holder.bannerAdapter);
            } else {
                // On a reused holder, items are pushed only for a flagged column; otherwise the
                // child adapter keeps what it shows.
                if (info != null) {
                    if (info.isNeedUpdate()) {
                        holder.bannerAdapter.updateAdapter(mList);
                    }
                }
            }
            // Called on every bind so the banner is the only visible section.
            holder.showBanner();
        }
    }

    /**
     * Binds the character section in the same way as the banner: copy items, create the adapter
     * and listener once, then refresh only flagged columns.
     */
    private void setCharacterItem(View view, int position, final int type) {

        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder != null) {
            int id = (int) getItemId(position);
            ArrayList<KidsColumnInfoData> mList = new ArrayList<>();
            KidsHomePageInfo info = null;
            if (mInfos != null) {
                info = mInfos.get(id);
                if (info != null) {
                    List<KidsColumnInfoData> data = info.getColumnData();
                    if (data != null) {
                        mList.addAll(data);
                    }
                }
            }

            if (holder.characterAdapter == null) {
                holder.characterAdapter = new KidsHomeCharacterAdapter(mList);
                holder.characterAdapter.setOnItemClickListener(new KidsHomeCharacterAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object value) {
                        if (mOnHomePageItemClick != null) {
                            mOnHomePageItemClick.onClick(type, position, value);
                        }
                    }
                });
                holder.characterList.setAdapter(holder.characterAdapter);
            } else {
                if (info != null) {
                    if (info.isNeedUpdate()) {
                        holder.characterAdapter.updateAdapter(mList);
                    }
                }
            }
            holder.showCharacter();
        }
    }

    /**
     * Binds the history section like the others, and also loads the column's image into the
     * history label on every bind.
     */
    private void setHistoryItem(View view, int position, final int type) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder != null) {
            int id = (int) getItemId(position);
            ArrayList<KidsColumnInfoData> mList = new ArrayList<>();
            KidsHomePageInfo info = null;
            if (mInfos != null) {
                info = mInfos.get(id);
                if (info != null) {
                    List<KidsColumnInfoData> data = info.getColumnData();
                    if (data != null) {
                        mList.addAll(data);
                    }
                }
            }

            if (holder.historyAdapter == null) {
                holder.historyAdapter = new KidsHomeHistoryAdapter(mList);
                holder.historyAdapter.setOnItemClickListener(new KidsHomeHistoryAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object value) {
                        LogUtils.d("onHistoryItemClick: position=" + position + ", value=" + value);
                        if (mOnHomePageItemClick != null) {
                            mOnHomePageItemClick.onClick(type, position, value);
                        }
                    }
                });
                holder.historyList.setAdapter(holder.historyAdapter);
            } else {
                if (info != null) {
                    if (info.isNeedUpdate()) {
                        holder.historyAdapter.updateAdapter(mList);
                    }
                }
            }

            // The label image comes from the column's list data, not from its child items.
            Glide.with(view.getContext()).load(info.getData().getImg()).into(holder.historyLabel);

            holder.showHistory();
        }
    }

    /**
     * Binds the poster section for types 3 and 7 like the history section, including the label
     * image, which gets a top margin in initPosterLayout.
     */
    private void setPosterItem(View view, int position, final int type) {

        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder != null) {
            int id = (int) getItemId(position);
            ArrayList<KidsColumnInfoData> mList = new ArrayList<>();
            KidsHomePageInfo info = null;
            if (mInfos != null) {
                info = mInfos.get(id);
                if (info != null) {
                    List<KidsColumnInfoData> data = info.getColumnData();
                    if (data != null) {
                        mList.addAll(data);
                    }
                }
            }

            if (holder.posterAdapter == null) {
                holder.posterAdapter = new KidsHomePosterAdapter(mList);
                holder.posterAdapter.setOnItemClickListener(new KidsHomePosterAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object value) {
                        LogUtils.d("onPosterItemClick: position=" + position + ", value=" + value);
                        if (mOnHomePageItemClick != null) {
                            mOnHomePageItemClick.onClick(type, position, value);
                        }
                    }
                });
                holder.posterList.setAdapter(holder.posterAdapter);
            } else {
                if (info != null) {
                    if (info.isNeedUpdate()) {
                        holder.posterAdapter.updateAdapter(mList);
                    }
                }
            }

            // The image URL is read from the column's list data on every bind.
            Glide.with(view.getContext()).load(info.getData().getImg()).into(holder.posterLabel);

            holder.showPoster();
        }
    }

    /**
     * Rebuilds the id order from the given list and writes a fresh info for each column; entries
     * already in mInfos are not cleared, so columns absent from the new list stay in the map.
     */
    private void getColumIds(List<KidsHomePageListData> data) {
        // Clearing reuses the existing list; a null data list leaves it empty and the adapter
        // shows no rows.
        if (mIdList == null) {
            mIdList = new ArrayList<>();
        } else {
            mIdList.clear();
        }

        if (mInfos == null) {
            mInfos = new SparseArray<>();
        }

        if (data != null) {
            SparseIntArray ids = new SparseIntArray();
            // For a duplicated id, both rows are added to mIdList but mInfos keeps only the last
            // column's info, so both rows render the same data.
            for (KidsHomePageListData listData : data) {
                int id = listData.getId();
                int type = listData.getType();
                mIdList.add(id);
                KidsHomePageInfo info = new KidsHomePageInfo();
                info.setColumnId(id);
                info.setType(type);
                info.setData(listData);
                info.setNeedUpdate(true);
                LogUtils.d("getColumIds: id=" + id + ", type=" + type);
                // Marking every new info as needing an update makes already-made child adapters
                // take the new items on the next bind.
                mInfos.put(id, info);
            }
        }
    }

    /**
     * Reports the need-update flag of the column at the given row position, or false when there is
     * no info map.
     */
    private boolean shouldUpdateColumn(int position) {
        int id = (int) getItemId(position);
        boolean bUpdate = false;
        if (mInfos != null) {
            KidsHomePageInfo info = mInfos.get(id);
            bUpdate = info.isNeedUpdate();
        }
        return bUpdate;
    }

    /**
     * Returns whether mInfos changed, which drives the rebind in updateAdapterItem. A non-empty
     * list for a known id replaces its items and flags it; a null or empty list for a known id
     * removes its info, so that row falls back to type 1.
     */
    private boolean updateColumItems(int id, List<KidsColumnInfoData> data) {
        boolean bUpdate = false;
        if (mInfos != null) {
            // For example, three items for id 12 with an info present store the items and return
            // true, while the same call for an id with no info returns false and nothing is
            // rebound.
            if (data != null && data.size() > 0) {
                KidsHomePageInfo info = mInfos.get(id);
                if (info != null) {
                    LogUtils.d("updateColumItems: id=" + id + ", list=" + data);
                    info.setColumnData(data);
                    info.setNeedUpdate(true);
                    mInfos.put(id, info);
                    bUpdate = true;
                }
            } else {
                // Removing the entry leaves the id in mIdList, so the row count is unchanged.
                KidsHomePageInfo info = mInfos.get(id);
                if (info != null) {
                    mInfos.remove(id);
                    bUpdate = true;
                }
            }
        }
        return bUpdate;
    }

    /**
     * Sets the banner height and wires the banner list with page snapping and an infinite
     * SyrerioBannerLayoutManager.
     */
    private void initBannerLayout(RelativeLayout layout, ViewHolder holder, Context context) {
        holder.bannerLayout = (RelativeLayout) layout.findViewById(R.id.banner_layout_id);
        RelativeLayout.LayoutParams bannerLayoutParams = (RelativeLayout.LayoutParams) holder.bannerLayout.getLayoutParams();
        bannerLayoutParams.height = UiMeasureDefine.KIDS_HOME_BANNER_HEIGHT;
        holder.bannerLayout.setLayoutParams(bannerLayoutParams);

        holder.bannerView = (SyrerioBannerRecyclerView)layout.findViewById(R.id.banner_id);
        // PagerSnapHelper settles a fling on one item at a time.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(holder.bannerView);
        // The item width passed to the layout manager is the full screen width, or half of it when
        // CK_PLATFORM equals "4", compared ignoring case.
        int bannerListWidth = AppUtils.SCREEN_WIDTH;
        if(Globals.CK_PLATFORM.equalsIgnoreCase("4")){
            bannerListWidth = AppUtils.SCREEN_WIDTH/2;
        }
        SyrerioBannerLayoutManager manager = new SyrerioBannerLayoutManager(context,bannerListWidth);
        // The same platform check also limits the layout manager to three visible items.
        if(Globals.CK_PLATFORM.equalsIgnoreCase("4")){
            manager.setMaxVisibleItemCount(3);
        }
        // Infinite mode is set before the manager is attached to the banner view.
        manager.setInfinite(true);
        holder.bannerView.setLayoutManager(manager);
    }

    /**
     * Sizes the character section, its bottom image and its list, then lays the list out
     * horizontally.
     */
    private void initCharacterLayout(RelativeLayout layout, ViewHolder holder, Context context) {
        holder.characterLayout = (RelativeLayout) layout.findViewById(R.id.character_layout_id);
        RelativeLayout.LayoutParams characterLayoutParams = (RelativeLayout.LayoutParams) holder.characterLayout.getLayoutParams();
        characterLayoutParams.height = UiMeasureDefine.KIDS_HOME_CHARACTER_LAYOUT_HEIGHT;
        holder.characterLayout.setLayoutParams(characterLayoutParams);

        ImageView bottomLabel = (ImageView) layout.findViewById(R.id.character_bottom_id);
        RelativeLayout.LayoutParams bottomLabelLayoutParams = (RelativeLayout.LayoutParams) bottomLabel.getLayoutParams();
        bottomLabelLayoutParams.height = UiMeasureDefine.KIDS_HOME_CHARACTER_BOTTOM_HEIGHT;
        bottomLabel.setLayoutParams(bottomLabelLayoutParams);

        holder.characterList = (RecyclerView) layout.findViewById(R.id.character_list_id);
        RelativeLayout.LayoutParams characterListLayoutParams = (RelativeLayout.LayoutParams) holder.characterList.getLayoutParams();
        characterListLayoutParams.height = UiMeasureDefine.KIDS_HOME_CHARACTER_HEIGHT;
        holder.characterList.setLayoutParams(characterListLayoutParams);

        // A horizontal LinearLayoutManager makes the characters scroll sideways inside the
        // vertical home list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.characterList.setLayoutManager(layoutManager);
        // Spacing decorations stack on each call, so this must run only once per list, which
        // getView ensures by running the init methods only for new layouts.
        holder.characterList.addItemDecoration(new SpacingItemDecoration(1,0,UiMeasureDefine.KIDS_HOME_CHARACTER_DIVIDER_WIDTH));
    }

    /**
     * Sizes the history section, its label and its list, and sets up the horizontal list with
     * spacing between items.
     */
    private void initHistoryLayout(RelativeLayout layout, ViewHolder holder, Context context){
        holder.historyLayout = (RelativeLayout) layout.findViewById(R.id.history_layout_id);
        RelativeLayout.LayoutParams historyLayoutParams = (RelativeLayout.LayoutParams) holder.historyLayout.getLayoutParams();
        historyLayoutParams.height = UiMeasureDefine.KIDS_HOME_HISTORY_LAYOUT_HEIGHT;
        holder.historyLayout.setLayoutParams(historyLayoutParams);

        holder.historyLabel = (ImageView) layout.findViewById(R.id.history_label_id);
        RelativeLayout.LayoutParams historyLabelLayoutParams = (RelativeLayout.LayoutParams) holder.historyLabel.getLayoutParams();
        historyLabelLayoutParams.width = UiMeasureDefine.KIDS_HOME_LABEL_WIDTH;
        historyLabelLayoutParams.height = UiMeasureDefine.KIDS_HOME_LABEL_HEIGHT;
        holder.historyLabel.setLayoutParams(historyLabelLayoutParams);

        holder.historyList = (RecyclerView) layout.findViewById(R.id.history_list_id);
        RelativeLayout.LayoutParams historyListLayoutParams = (RelativeLayout.LayoutParams) holder.historyList.getLayoutParams();
        historyListLayoutParams.height = UiMeasureDefine.KIDS_HOME_HISTORY_HEIGHT;
        holder.historyList.setLayoutParams(historyListLayoutParams);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.historyList.setLayoutManager(layoutManager);
        holder.historyList.addItemDecoration(new SpacingItemDecoration(1,0,UiMeasureDefine.KIDS_HOME_HISTORY_DIVIDER_WIDTH));
    }

    /**
     * Sizes the poster section and label, adds the label's top margin, and sets up the horizontal
     * poster list with spacing.
     */
    private void initPosterLayout(RelativeLayout layout, ViewHolder holder, Context context){
        holder.posterLayout = (RelativeLayout) layout.findViewById(R.id.poster_layout_id);
        RelativeLayout.LayoutParams posterLayoutParams = (RelativeLayout.LayoutParams) holder.posterLayout.getLayoutParams();
        posterLayoutParams.height = UiMeasureDefine.KIDS_HOME_POSTER_LAYOUT_HEIGHT;
        holder.posterLayout.setLayoutParams(posterLayoutParams);

        holder.posterLabel = (ImageView) layout.findViewById(R.id.poster_label_id);
        RelativeLayout.LayoutParams posterLabelLayoutParams = (RelativeLayout.LayoutParams) holder.posterLabel.getLayoutParams();
        posterLabelLayoutParams.width = UiMeasureDefine.KIDS_HOME_LABEL_WIDTH;
        posterLabelLayoutParams.height = UiMeasureDefine.KIDS_HOME_LABEL_HEIGHT;
        posterLabelLayoutParams.topMargin = UiMeasureDefine.KIDS_HOME_POSTER_LABEL_TOP_MARGIN;
        holder.posterLabel.setLayoutParams(posterLabelLayoutParams);

        holder.posterList = (RecyclerView) layout.findViewById(R.id.poster_list_id);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.posterList.setLayoutManager(layoutManager);
        // The list height is set after the layout manager; the two steps do not depend on each
        // other.
        RelativeLayout.LayoutParams posterListLayoutParams = (RelativeLayout.LayoutParams) holder.posterList.getLayoutParams();
        posterListLayoutParams.height = UiMeasureDefine.KIDS_HOME_POSTER_HEIGHT;
        holder.posterList.setLayoutParams(posterListLayoutParams);
        holder.posterList.addItemDecoration(new SpacingItemDecoration(1,0,UiMeasureDefine.KIDS_HOME_POSTER_DIVIDER_WIDTH));
    }
}
