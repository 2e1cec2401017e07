/*
 * Loads the home page in two stages and shows it in a list. A visible resume or unhide fetches the
 * column list; when its update time matches the last full load, only the column of type 5 is
 * requested again. Otherwise one request per column is sent, and the replies are collected until a
 * countdown reaches zero. Every reply returns through mHandler as message 13 to 16, with arg1 as
 * status and, for column content, arg2 as the column index. Once all columns have answered, their
 * contents are restored to column order, empty ones dropped, and handed to the adapter.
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
import android.widget.ListView;

import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.adapter.KidsHomeListAdapter;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.bean.SyrerioKidsUrls;
import com.syrerio.mobile.kids.fin.app.bean.item.ColumnContentInfo;
import com.syrerio.mobile.kids.fin.app.bean.item.ColumnInfo;
import com.syrerio.mobile.kids.fin.app.bean.list.ColumnContentList;
import com.syrerio.mobile.kids.fin.app.bean.list.ColumnList;
import com.syrerio.mobile.kids.fin.app.extension.afinal.AFinalRequest;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyGsonRequest;
import com.syrerio.mobile.kids.fin.app.statistic.StatUtils;
import com.syrerio.mobile.kids.fin.app.utils.Utils;
import com.syrerio.mobile.kids.fin.app.widgets.SyrerioViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Home fragment: show all columns
 */
public class HomeFragment extends SyrerioBaseFragment {

    private static final String TAG = "HomeFragment";
    private static final String HOME_PAGE_COLUMN_ID_URL = "kidsHomePageList";
    private static final String HOME_PAGE_COLUMN_INFO_URL = "getPromotionInfo";
    /**
     * Design-size gap between rows, scaled to the screen width in onCreateView.
     */
    private static final int DEFAULT_VERTICAL_MARGIN = 36;

    /**
     * Update time of the last full load; 0 forces the next load to refresh every column instead of
     * only the history column.
     */
    private long mLastUpdateTime = 0;
    /**
     * Column content replies still awaited; the page is rebuilt when this reaches 0.
     */
    private int mColumnCountDown = 0;
    /**
     * Set by the first failed column reply so that the remaining replies of that load are ignored
     * and only one error dialog is shown.
     */
    private boolean mNetworkErrorWithLoadingColumns = false;
    private List<ColumnInfo> mColumnList = null;
    private List<VolleyGsonRequest> mColumnRequests = null;
    private List<AFinalRequest> mAfinalColumnRequests = null;
    /**
     * Column contents keyed by column id, filled as replies arrive in any order.
     */
    private SparseArray<ColumnContentList> mColumnContentListTemp = null;
    private List<ColumnContentList> mColumnContentList = null;
    /**
     * Column id per list index, used to restore the server's column order from the keyed contents;
     * an entry stays 0 when its reply held no content.
     */
    private int[] mColumnIds = null;

    private ListView mListView = null;
    private KidsHomeListAdapter mKidsHomeListAdapter = null;
    private VolleyGsonRequest mColumnListRequest = null, mHistoryRequest = null;
    private AFinalRequest mHistoryAFinalRequest;

    public HomeFragment() {
        super();
        // With this constructor no listener is set yet, so the call reaches no host.
        setLoadingVisible(true);
    }

    public HomeFragment(SyrerioBaseFragment.OnFragmentEventListener listener) {
        super(listener);
        // super sets the listener first, so the host is told to show loading at construction.
        setLoadingVisible(true);
    }

    /**
     * Codes handled: 13 no network, 14 column list, 15 one column's content, 16 history column.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Replies that arrive while the fragment is hidden, being removed or detached skip the
            // UI work but are still passed to super.
            if (!isHidden() && !isRemoving() && !isDetached()) {
                switch (msg.what) {
                    case 13:
                        // Network error: dismiss progress and show the error dialog.
                        showNetworkErrorDialog();
                        break;

                    case 14:
                        // arg1 is the request status, with 0 meaning success.
                        if (msg.arg1 == 0) {
                            onColumnIdsReceived((ColumnList) msg.obj);
                        } else {
                            setLoadingVisible(false);
                            showNetworkErrorDialog();
                        }

                        break;

                    case 15:
                        onColumnInfoReceived(msg);
                        break;

                    case 16:
                        // Failed history replies only hide the loading view here.
                        if (msg.arg1 == 0) {
                            onUpdateHistoryList(msg);
                        } else {
                            setLoadingVisible(false);
                        }
                        break;

                    default:
                        break;
                }
            }

            super.handleMessage(msg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mListView = (ListView) inflater.inflate(R.layout.fragment_kids_home, null);
        // Scales the 36-unit design margin by screen width over the reference width; for example,
        // 1080 against 720 gives 54.
        int verticalMargin = (int) (Globals.WIDTH * DEFAULT_VERTICAL_MARGIN / Globals.gResOriWidth);
        mListView.setDividerHeight(verticalMargin);
        // The adapter starts empty and is filled through updateList once every column has loaded.
        mKidsHomeListAdapter = new KidsHomeListAdapter(getActivity());
        if (null != mListView) {
            mListView.setAdapter(mKidsHomeListAdapter);
            mListView.setOnScrollListener(mOnScrollListener);
        }

        return mListView;
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.i(TAG, "onResume, start to query json data for update.");
        // A hidden fragment does not load here; onHiddenChanged starts the load when it is shown.
        if (!isHidden()) {
            getHomePageItems();
            StatUtils.syrerioUIStat("homepage", 2, 0, 0, 0, 0, 0,
                    0L, 0L, 0, 0, 0, 0, 2);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause, if volley request not finished yet, just cancel requests.");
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
        cancelRequests();

        if (null != mColumnList) {
            mColumnList.clear();
            mColumnList = null;
        }

        if (null != mColumnContentList) {
            mColumnContentList.clear();
            mColumnContentList = null;
        }

        if (null != mColumnIds) {
            mColumnIds = null;
        }

        if (null != mListView) {
            mListView.setAdapter(null);
            mListView.removeAllViewsInLayout();
            mListView = null;
        }

        if (mKidsHomeListAdapter != null) {
            mKidsHomeListAdapter.clear();
        }

        if (null != mHandler) {
            mHandler = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {
            // Hiding drops pending requests, and cancelRequests clears the stored update time if a
            // full load was still counting down, so showing again reloads every column.
            cancelRequests();
        } else {
            getHomePageItems();
            StatUtils.syrerioUIStat("homepage", 2, 0, 0, 0, 0, 0,
                    0L, 0L, 0, 0, 0, 0, 2);
        }
    }

    /**
     * update all column items or only history items in home page.
     */
    private void getHomePageItems() {
        StatUtils.gLastContent = StatUtils.ActLastContent.HOMEPAGE;
        if (Utils.isNetworkAvailable(getActivity())) {
            setLoadingVisible(true);
            try {
                // The reply is delivered to mHandler as message 14; no field keeps this request.
                new AFinalRequest(SyrerioKidsUrls.getColumnIdsUrl(HOME_PAGE_COLUMN_ID_URL),
                        ColumnList.class, mHandler, 14);
            } catch (Exception e) {
                Log.e(TAG, "getHomePageItems: url=" + SyrerioKidsUrls.getColumnIdsUrl(HOME_PAGE_COLUMN_ID_URL) + ", " + e);
            }
        } else {
            mHandler.sendEmptyMessage(13); // shows the network error and hides the loading view
        }
    }

    /**
     * Get column list, all ids of column should be gotten in onColumnIdsReceived and will be used
     * to query each column json data.
     * @param columnList
     */
    private void onColumnIdsReceived(ColumnList columnList) {
        if (columnList != null) {
            Log.d(TAG, "onColumnIdsReceived: " + columnList);

            // The same timestamp as the last full load means the column set is unchanged, so only
            // the history column is refreshed.
            if ( isUpdateHistoryListOnly(columnList.getUpdateTime()) ) {
                updateHistoryList(columnList);
            } else {
                updateAllColumns(columnList);
            }
        }
    }

    /**
     * If received column list timestamp is equal to the last loaded one,
     * only update the 'history' column, not refresh the whole page.
     */
    private boolean isUpdateHistoryListOnly(long updateTime) {
        // An updateTime of 0, or no finished full load yet, always gives a full reload; for
        // example, last 500 and received 500 gives true, while received 501 gives false.
        return ( (updateTime != 0) && (mLastUpdateTime > 0) && (updateTime == mLastUpdateTime) );
    }

    /**
     * Request the info of the 'history' column.
     */
    private void updateHistoryList(ColumnList columnList) {
        List<ColumnInfo> items = columnList.getList();
        int columnId = 0;
        // The first column of type 5 is taken as the history column; columnId stays 0 when there
        // is none.
        for (ColumnInfo info : items) {
            if (info.getType() == 5) {
                columnId = info.getId();
                break;
            }
        }
        Log.i(TAG, "updateHistoryList: columnId=" + columnId);
        if (columnId > 0) {

            // The reply arrives as message 16 and is handled by onUpdateHistoryList.
            mHistoryAFinalRequest = new AFinalRequest(SyrerioKidsUrls.getColumnInfoUrl(HOME_PAGE_COLUMN_INFO_URL, columnId, 1),
                    ColumnInfo.class, mHandler, 16);
        } else {
            // With no history column nothing more will arrive, so loading is hidden now.
            setLoadingVisible(false);
        }
    }

    private void onUpdateHistoryList(Message msg) {
        int status = msg.arg1;
        // Loading is hidden whatever the status, since this reply ends the history refresh.
        setLoadingVisible(false);

        if (0 == status) {
            ColumnInfo info = (ColumnInfo) msg.obj;
        } else {
            Log.e(TAG, "onUpdateHistoryList: volley query json error.");
        }
    }

    /**
     * Need to update all the columns in home page.
     *
     * @param columnList
     */
    private void updateAllColumns(ColumnList columnList) {
        mColumnList = columnList.getList();
        if (null != mColumnList) {
            // Stored before the columns load; a failed column reply or a cancel during the load
            // resets it to 0.
            mLastUpdateTime = columnList.getUpdateTime();
            // One reply is expected per column; for example, 4 columns start the countdown at 4.
            mColumnCountDown = mColumnList.size();
            mNetworkErrorWithLoadingColumns = false;
            Log.i(TAG, "updateAllColumns: reload all columns in home page, timestamps=" +
                    mLastUpdateTime + ", mColumnCountDown=" + mColumnCountDown);

            if (null != mColumnContentList) {
                mColumnContentList.clear();
            }

            if (null != mColumnIds) {
                mColumnIds = null;
            }
            // Each full load gets fresh containers so entries from an earlier load cannot mix in.
            mColumnContentListTemp = new SparseArray<ColumnContentList>(mColumnCountDown);
            mColumnIds = new int[mColumnCountDown];
            mAfinalColumnRequests = new ArrayList<AFinalRequest>();

            for (int i = 0; i < mColumnCountDown; i++) {
                // Each request carries its list index i, which returns as arg2 of message 15 to
                // match the reply to its column.
                AFinalRequest request = new AFinalRequest( SyrerioKidsUrls.getColumnInfoUrl(HOME_PAGE_COLUMN_INFO_URL, mColumnList.get(i).getId(), 1),
                ColumnContentList.class, mHandler, 15, i);
                mAfinalColumnRequests.add(request);
            }
        }
    }

    /**
     * For column list items, all requests need to be responded to before refreshing the new data.
     *
     * @param msg
     */
    private void onColumnInfoReceived(Message msg) {
        int status = msg.arg1;
        int index = msg.arg2;

        // After one failure the rest of this load is ignored and the countdown stops moving.
        if (!mNetworkErrorWithLoadingColumns) {
            // index > -1 guards the lookups into mColumnList and mColumnIds.
            if (0 == status && index > -1 && null != mColumnContentListTemp) {
                ColumnContentList info = (ColumnContentList) msg.obj;
                if (null != info) {
                    // The column's image from the column list becomes the label of its content.
                    info.setLabel(mColumnList.get(index).getImg());
                    int columnId = mColumnList.get(index).getId();
                    mColumnIds[index] = columnId;
                    mColumnContentListTemp.put(columnId, info);
                    Log.d(TAG, "onColumnInfoReceived: index=" + index + ", info=" + info);
                } else {
                    // A successful reply without content still counts toward the countdown, but
                    // its column is left out of the page.
                    reportColumnWarning(index);
                }

                // With 3 columns, the third reply, from any column in any order, brings this to 0
                // and rebuilds the page.
                --mColumnCountDown;
                if (0 == mColumnCountDown) {

                    // Rebuilds mColumnContentList in column order before the adapter sees it.
                    checkColumnList();

                    Log.d(TAG, "onColumnInfoReceived: size=" + mColumnContentList.size());
                    if (mKidsHomeListAdapter != null) {
                        mKidsHomeListAdapter.updateList(mColumnContentList);
                        Log.d(TAG, "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                    } else {
                        // Used only when no adapter exists; onCreateView normally creates one.
                        mKidsHomeListAdapter = new KidsHomeListAdapter(getActivity(), mColumnContentList);
                        if (null != mListView) {
                            mListView.setAdapter(mKidsHomeListAdapter);
                            mListView.setOnScrollListener(mOnScrollListener);
                            Log.i(TAG, "Syrerio Kids Home report: all columns load complete. " + System.currentTimeMillis());
                        }
                    }
                    setLoadingVisible(false);
                }
            } else if (0 != status) {
                // Clearing the timestamp makes the next load a full reload rather than a
                // history-only one.
                mNetworkErrorWithLoadingColumns = true;
                mLastUpdateTime = 0;
                setLoadingVisible(false);
                showNetworkErrorDialog();
            }
        }
    }

    /**
     * Only logs; the column is simply absent from the page.
     */
    private void reportColumnWarning(int index) {
        if (null != mColumnList && index > -1) {
            Log.w(TAG, "failed to get info, column id: " + mColumnList.get(index).getId());
        }
    }

    /**
     * Cancels the volley requests and forgets the AFinal ones; every request field is nulled so a
     * later load starts fresh.
     */
    private void cancelRequests() {
        if (null != mColumnListRequest) {
            mColumnListRequest.cancelRequest();
            mColumnListRequest = null;
        }

        if (null != mHistoryRequest) {
            mHistoryRequest.cancelRequest();
            mHistoryRequest = null;
        }

        if (null != mColumnRequests) {
            VolleyGsonRequest request;
            for (int i = 0; i < mColumnRequests.size(); i++) {
                request = mColumnRequests.get(i);
                if (null != request) {
                    request.cancelRequest();
                }
            }
            mColumnRequests.clear();
            mColumnRequests = null;
        }

        if (mAfinalColumnRequests != null) {
            // A full load still waiting for replies is marked unfinished so the next visit reloads
            // every column.
            if (mColumnCountDown > 0) {
                mLastUpdateTime = 0;
            }
            mAfinalColumnRequests.clear();
            mAfinalColumnRequests = null;
        }
    }

    /**
     * Relies on mListView, which onCreateView sets.
     */
    private void setCarouselAutoScroll(boolean enable) {
        int firstIndex = mListView.getFirstVisiblePosition();

        // Only row 0 can be the carousel (item type 13). Its child view is cast to SyrerioViewPager.
        if (firstIndex == 0) {
            if (mKidsHomeListAdapter != null
                    && mKidsHomeListAdapter.getItemType(0) == 13) {
                SyrerioViewPager pager = (SyrerioViewPager) mListView.getChildAt(firstIndex);
                if (pager != null) {
                    pager.setAutoScroll(enable);
                }
            }
        }
    }

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The carousel auto-scrolls only while the list is idle and pauses while the user
            // scrolls.
            setCarouselAutoScroll(scrollState == SCROLL_STATE_IDLE);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    /**
     * Build the column list in column order, keeping only columns that have content.
     */
    private void checkColumnList() {
        int size;

        if (null == mColumnContentListTemp || null == mColumnIds) {
            return;
        }

        if (null != mColumnContentList) {
            mColumnContentList.clear();
            mColumnContentList = null;
        }

        // For example, ids [7, 3, 9] with replies arriving as 9, 7, 3 give contents in the order
        // 7, 3, 9; a column whose num is 0 or whose list is empty is skipped.
        mColumnContentList = new ArrayList<>();
        size = mColumnIds.length;
        for (int i = 0; i < size; i++) {
            int key = mColumnIds[i];
            ColumnContentList items = mColumnContentListTemp.get(key);
            if (null != items) {
                int num = items.getNum();
                List<ColumnContentInfo> infoLst = items.getList();
                if (num > 0 && null != infoLst && infoLst.size() > 0) {
                    mColumnContentList.add(items);
                }
            }

        }
    }
}
