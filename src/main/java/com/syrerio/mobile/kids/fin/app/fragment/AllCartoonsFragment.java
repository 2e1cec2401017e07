/*
 * Shows every cartoon channel in a three-wide grid, loading the data in two network rounds.
 * getKidsAllItems requests the channel list, and its reply arrives at mHandler as message 14.
 * getAllItemFromColumns then starts one request per channel, and each reply arrives as message 15
 * carrying its channel index. onColumnInfoReceived counts these replies down, and when the count
 * reaches zero showAllItems flattens all channels, in channel order, into one padded list for
 * AllCartoonAdapter. The load runs again each time the fragment is resumed or shown after being
 * hidden, and a click on a grid cell sends a statistic and a switch broadcast for that item.
 */
package com.syrerio.mobile.kids.fin.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.adapter.AllCartoonAdapter;
import com.syrerio.mobile.kids.fin.app.bean.SyrerioKidsUrls;
import com.syrerio.mobile.kids.fin.app.bean.item.ColumnContentInfo;
import com.syrerio.mobile.kids.fin.app.bean.item.ColumnInfo;
import com.syrerio.mobile.kids.fin.app.bean.list.ColumnContentList;
import com.syrerio.mobile.kids.fin.app.bean.list.ColumnList;
import com.syrerio.mobile.kids.fin.app.extension.afinal.AFinalRequest;
import com.syrerio.mobile.kids.fin.app.statistic.StatUtils;
import com.syrerio.mobile.kids.fin.app.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/****
 * 所有频道fragment类
 */
public class AllCartoonsFragment extends SyrerioBaseFragment {
    private static final String TAG = "AllCartoonsFragment";

    /**
     * convertColumnList pads each channel with the literal 3, which matches this value.
     */
    public static final int GRID_COLUMN_NUM = 3;

    public static final int DEFAULT_LABEL_WIDTH = 268;
    public static final int DEFAULT_LABEL_HEIGHT = 77;

    private static final int DEFAULT_ITEM_VERTICAL_MARGIN = 32;
    private GridView mGridView = null;
    private AllCartoonAdapter mAdapter = null;

    private List<ColumnInfo> mColumnList = null;
    /**
     * Content of each channel, keyed by the channel's index in mColumnList, so replies may arrive
     * in any order.
     */
    private SparseArray<ColumnContentList> mColumnContentList = null;
    private List<ColumnContentInfo> mGridItemList = null;
    /**
     * Maps the tag id of a channel's first item to that channel's id, so a click can be reported
     * under its channel.
     */
    private SparseArray<Long> mTagOfColumnIds = null;
    private String[] mLabelImgs = null;//每个频道的标签图
    private int[] mColumnsSize = null;//到每个频道为止的条目总数

    /**
     * Channel replies still awaited in the current load; showAllItems runs when it reaches zero.
     */
    private int mColumnCountDown = 0;
    /**
     * Channel count of the current load, kept apart from the countdown so showAllItems can walk
     * every index.
     */
    private int mTotalColumns = 0;

    private int mCurrentPosition = 0;//暂停时第一个可见条目的位置
    private boolean mNetworkErrorWithLoadingColumns = false;

    public AllCartoonsFragment() {
        super();
        // The loading indicator is on from construction until the first load finishes or fails.
        setLoadingVisible(true);
    }

    public AllCartoonsFragment(SyrerioBaseFragment.OnFragmentEventListener eventListener) {
        super(eventListener);
        setLoadingVisible(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without a parent, so its root carries no container layout
        // parameters.
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.fragment_all_cartoon,
                null);
        mGridView = (GridView) layout.findViewById(R.id.gv_all_cartoon_list_id);
        mGridView.setOnScrollListener(mOnScrollListener);
        // When the view is rebuilt after data has already loaded, the existing adapter and click
        // listener are attached again instead of waiting for a reload.
        if (mAdapter != null) {
            mGridView.setAdapter(mAdapter);
            mGridView.setOnItemClickListener(mOnItemClickListener);
        }
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a visible fragment records the page statistic and reloads, so the data is fetched
        // again on every resume.
        if (!isHidden()) {
            //统计
            StatUtils.syrerioUIStat("allpage", 2, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 2);

            getKidsAllItems();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mGridView != null) {
            mCurrentPosition = mGridView.getFirstVisiblePosition();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView...");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy...");

        // Releases the handler, grid, adapter and every data holder so the destroyed fragment
        // keeps no references to them.
        if (mHandler != null) {
            mHandler = null;
        }

        if (mGridView != null) {
            mGridView.setAdapter(null);
            mGridView.removeAllViewsInLayout();
            mGridView = null;
        }

        if (mAdapter != null) {
            mAdapter.clear();
            mAdapter = null;
        }

        if (mColumnList != null) {
            mColumnList.clear();
            mColumnList = null;
        }

        if (mColumnContentList != null) {
            mColumnContentList.clear();
            mColumnContentList = null;
        }

        if (mGridItemList != null) {
            mGridItemList.clear();
            mGridItemList = null;
        }

        if (mTagOfColumnIds != null) {
            mTagOfColumnIds.clear();
            mTagOfColumnIds = null;
        }

        mLabelImgs = null;
        mColumnsSize = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //统计
            StatUtils.syrerioUIStat("allpage", 2, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 2);

            getKidsAllItems();
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Replies that arrive after the fragment is hidden, removed or detached are dropped,
            // so no UI is touched for a fragment that isn't showing.
            if (isHidden() || isRemoving() || isDetached()) {
                return;
            }

            int cmd = msg.what;
            switch (cmd) {
                case 14:
                    int status = msg.arg1;
                    // An arg1 of zero marks a successful channel-list reply; any other value ends
                    // the load with the error dialog.
                    if (status == 0) {
                        onColumnIdsReceived((ColumnList) msg.obj);
                    } else {
                        setLoadingVisible(false);
                        showNetworkErrorDialog();
                    }
                    break;
                case 15:
                    onColumnInfoReceived(msg);
                    break;
                // Sent by getKidsAllItems when no network is available; the loading indicator is
                // left as it is.
                case 13:
                    showNetworkErrorDialog();
                    break;
                default:
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            NBSEventTraceEngine.onItemClickEnter(view, position, this);
            // Only rows whose adapter id is positive are handled.
            if (id > 0) {
                if (mAdapter != null) {
                    ColumnContentInfo itemInfo = (ColumnContentInfo) mAdapter.getItem(position);
                    // The type and vid are set before sendClickEventStat, which reports the vid it
                    // reads back.
                    itemInfo.setIType(2);
                    itemInfo.setVid(itemInfo.getId());
                    sendClickEventStat(itemInfo);//send stat
                    Utils.sendSwitchBroadcast(getActivity(), itemInfo);
                }
            }
            NBSEventTraceEngine.onItemClickExit();
        }
    };

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The adapter's fling flag is set while the grid flings and cleared when it stops; a
            // touch scroll leaves it unchanged.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                if (mAdapter != null) {
                    mAdapter.setFling(false);
                }
            } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                if (mAdapter != null) {
                    mAdapter.setFling(true);
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            showLabelImage(firstVisibleItem);
        }
    };

    private void getKidsAllItems() {
        // Records the all-cartoons page as the last content for StatUtils before the request
        // starts.
        StatUtils.gLastContent = StatUtils.ActLastContent.ALLPAGE;
        if (Utils.isNetworkAvailable(getActivity())) {
            setLoadingVisible(true);
            try {
                //network access
                new AFinalRequest(SyrerioKidsUrls.getAllCartoonUrl(), ColumnList.class, mHandler,
                        14);
            } catch (Exception e) {
                Log.e(TAG, "getHomePageItems: url=" + SyrerioKidsUrls.getAllCartoonUrl() + ", " + e);
            }
        } else {
            mHandler.sendEmptyMessage(13);
        }
    }

    private void onColumnIdsReceived(ColumnList columnList) {
        if (columnList != null) {
            Log.d(TAG, "onColumnIdsReceived: " + columnList);
            getAllItemFromColumns(columnList);//get info from every column.
        }
    }

    /**
     * Each load starts from a fresh content table, label array and size array, and clears the
     * error flag, so one load's error doesn't block the next.
     */
    private void getAllItemFromColumns(ColumnList columnList) {
        mColumnList = columnList.getList();
        if (mColumnList != null) {
            mColumnCountDown = mColumnList.size();
            mTotalColumns = mColumnCountDown;
            mNetworkErrorWithLoadingColumns = false;
            if (mColumnContentList != null) {
                mColumnContentList.clear();
            }
            mColumnContentList = new SparseArray<ColumnContentList>();

            if (mLabelImgs != null) {
                mLabelImgs = null;
            }
            if (mColumnsSize != null) {
                mColumnsSize = null;
            }
            mLabelImgs = new String[mTotalColumns];
            mColumnsSize = new int[mTotalColumns];
            // Fires one request per channel, passing index i so that message 15 can store the
            // reply at the right slot; with 4 channels the countdown starts at 4.
            for (int i = 0; i < mColumnCountDown; i++) {
                mLabelImgs[i] = mColumnList.get(i).getImg();
                new AFinalRequest(SyrerioKidsUrls.getListInColumnByAgeUrl(mColumnList.get(i).getId()),
                        ColumnContentList.class, mHandler, 15, i);
            }
        }
    }

    private void onColumnInfoReceived(Message msg) {
        int status = msg.arg1;
        int index = msg.arg2;
        // Once one channel reply has failed, every later reply of that load is ignored, so the
        // error dialog appears only once.
        if (!mNetworkErrorWithLoadingColumns) {
            if (status == 0 && index > -1 && mColumnContentList != null) {
                ColumnContentList list = (ColumnContentList) msg.obj;
                // A successful reply with no content still counts down and is only logged, so the
                // other channels are shown without it.
                if (list != null) {
                    // The channel's label image is copied onto its content so convertColumnList
                    // can put a label row before it.
                    list.setLabel(mColumnList.get(index).getImg());
                    mColumnContentList.put(index, list);
                } else {
                    reportColumnWarning(index);
                }

                mColumnCountDown--;
                // With 4 channels, the fourth reply brings the count from 1 to 0, and only then is
                // the grid built and the loading indicator hidden.
                if (mColumnCountDown == 0) {
                    showAllItems();
                    setLoadingVisible(false);
                }
            } else if (status != 0) {
                mNetworkErrorWithLoadingColumns = true;
                setLoadingVisible(false);
                showNetworkErrorDialog();
            }
        }
    }

    private void reportColumnWarning(int index) {
        if (mColumnList != null && index > -1) {
            Log.w(TAG, "failed to get info, column id: " + mColumnList.get(index).getId());
        }
    }

    private void showAllItems() {
        if (mColumnContentList != null) {
            if (mGridItemList != null) {
                mGridItemList.clear();
            } else {
                mGridItemList = new ArrayList<ColumnContentInfo>();
            }

            // Walks the channel indexes in order, not in the order replies arrived. A channel with
            // no stored content yields null here and adds no cells, but its running total is still
            // recorded.
            for (int i = 0; i < mTotalColumns; i++) {
                ColumnContentList lst = mColumnContentList.get(i);
                addToColumIdsTable(lst);
                List<ColumnContentInfo> subList = convertColumnList(lst);
                if (subList != null && subList.size() > 0) {
                    mGridItemList.addAll(subList);
                }
                if (mColumnsSize != null) {
                    // Running total of cells after channel i: channels with 6 and 9 cells give
                    // totals of 6 and 15.
                    mColumnsSize[i] = mGridItemList.size();
                }
            }

            // An empty result keeps whatever the grid showed before. The adapter is created only
            // once, and later loads just swap its list.
            if (mGridItemList != null && mGridItemList.size() > 0) {
                if (mAdapter != null) {
                    mAdapter.updateList(mGridItemList);
                } else {
                    mAdapter = new AllCartoonAdapter(getActivity(), mGridItemList);
                    mGridView.setAdapter(mAdapter);
                    mGridView.setOnItemClickListener(mOnItemClickListener);
                }
            }
        }
    }

    private void addToColumIdsTable(ColumnContentList list) {
        if (mTagOfColumnIds == null) {
            mTagOfColumnIds = new SparseArray<Long>();
        }
        if (list != null) {
            List<ColumnContentInfo> lst = list.getList();
            if (lst != null && lst.size() > 0) {
                // Only the first item's tag id stands for the whole channel; if a later channel
                // has the same tag id, SparseArray.append replaces the earlier channel id.
                int tagId = lst.get(0).getTagID();
                mTagOfColumnIds.append(tagId, list.getId());
            }
        }
    }

    private void showLabelImage(int firstVisibleItem) {
        // label image display is currently disabled
    }

    private List<ColumnContentInfo> convertColumnList(ColumnContentList list) {
        // Stays null for a missing channel, and showAllItems skips null.
        List<ColumnContentInfo> subList = null;
        if (list != null) {
            subList = new ArrayList<ColumnContentInfo>();
            String strLabel = list.getLabel();
            // A channel with a label gets a first row made of the label cell with id 0 followed by
            // two id -1 entries, so its items begin on a new row of three.
            if (strLabel != null && strLabel.length() > 0) {
                //add label view
                Log.d(TAG, "convertColumnList: label=" + strLabel);
                ColumnContentInfo info = new ColumnContentInfo();
                info.setId(0);
                info.setImg(strLabel);
                info.setColumnId((int) list.getId());
                info.setType(list.getType());
                subList.add(info);
                //add 2 empty views
                ColumnContentInfo emptyInfo = new ColumnContentInfo();
                emptyInfo.setId(-1);
                emptyInfo.setImg(null);
                emptyInfo.setColumnId((int) list.getId());
                emptyInfo.setType(list.getType());
                subList.add(emptyInfo);

                emptyInfo.setId(-1);
                emptyInfo.setImg(null);
                emptyInfo.setColumnId((int) list.getId());
                emptyInfo.setType(list.getType());
                subList.add(emptyInfo);
            }

            subList.addAll(list.getList());
            int subSize = subList.size();
            // Pads the channel to a whole number of rows of three with id -2 cells: 7 entries give
            // 7 % 3 = 1, so 2 are added for 9, while 9 entries give 3 and nothing is added.
            int numToAdd = 3 - (subSize % 3);
            if (numToAdd != 3) {//need to add some empty views
                for (int j = 0; j < numToAdd; j++) {
                    ColumnContentInfo info = new ColumnContentInfo();
                    info.setId(-2);
                    info.setImg(null);
                    info.setColumnId((int) list.getId());
                    info.setType(list.getType());
                    subList.add(info);
                }
            }
            Log.d(TAG, "convertColumnList: size=" + subList.size());
        }
        return subList;
    }

    private void sendClickEventStat(ColumnContentInfo info) {
        if (info != null) {
            int tagId = info.getTagID();
            long columnId = 0;
            if (mTagOfColumnIds != null) {
                // A tag id that isn't in the table reports a channel id of 0.
                columnId = mTagOfColumnIds.get(tagId, 0L);
            }
            StatUtils.syrerioUIStat("column", 1, 0, 0, 0, 0, 0,
                    info.getVid(), 0, 0, 0, (int) columnId, 0, 2);
        }
    }
}
