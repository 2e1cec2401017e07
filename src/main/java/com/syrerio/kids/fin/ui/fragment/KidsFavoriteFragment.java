/*
 * Shows the user's favorite videos or a list of paid videos in one grid, and the paid button in
 * the header switches between them. getFavoriteList starts both requests. Each response handler
 * copies the items into a list, creates its adapter once and then only refills it, and calls
 * showFavoriteList or showPaidVideoList to put it on screen. mIsPaidListMode decides which show
 * method acts and which adapter a tap reads from. Deleting a favorite sends a collection change,
 * and a successful reply reloads the favorites.
 */
package com.syrerio.kids.fin.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.adapter.KidsFavoriteAdapter;
import com.syrerio.kids.fin.adapter.KidsPaidVideoAdapter;
import com.syrerio.kids.fin.app.Globals;
import com.syrerio.kids.fin.app.SyrerioKidsUrls;
import com.syrerio.kids.fin.jsonbean.ChangeCollectionJsonData;
import com.syrerio.kids.fin.jsonbean.KidsColumnInfoData;
import com.syrerio.kids.fin.jsonbean.PaidVideoInfo;
import com.syrerio.kids.fin.jsonbean.PaidVideoListJsonData;
import com.syrerio.kids.fin.jsonbean.PromotionInfoJsonData;
import com.syrerio.kids.fin.utils.SyrerioUserBehaviorStat;
import com.syrerio.kids.fin.utils.UiMeasureDefine;
import com.syrerio.library.okgo.HttpConnectionManager;
import com.syrerio.library.okgo.HttpRequestParams;
import com.syrerio.library.okgo.HttpResponseParams;
import com.syrerio.library.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class KidsFavoriteFragment extends KidsBaseFragment {
    private static final String TAG = "KidsFavoriteFragment";

    /**
     * Public static flag that is read and reset only in onResumeSavedInstance. When it is true
     * there, both lists are fetched again instead of only redrawing the adapters kept in this
     * instance.
     */
    public static boolean gUpdateFavorite = false;
    private ImageView mEditButton, mPaidButton, mSelectAllButton, mDeleteButton;
    private RelativeLayout mFooterLayout;
    private ImageView mEmptyImage;
    private RecyclerView mGridView;
    private KidsFavoriteAdapter mFavoriteAdapter = null;
    private KidsPaidVideoAdapter mPaidVideoAdapter = null;
    /**
     * True while the grid shows paid videos. showFavoriteList, showPaidVideoList, setEditMode and
     * onGridITemClick all branch on it.
     */
    private boolean mIsPaidListMode = false;
    /**
     * Only setEditMode writes this. mIsEditionBackup holds a copy of it from onSaveInstanceState
     * until onResumeSavedInstance applies it again.
     */
    private boolean mIsEdition = false;
    private boolean mIsEditionBackup = false;
    /**
     * The paid button's enabled state as it was at save time. onResumeSavedInstance applies it
     * again and then resets it to false.
     */
    private boolean mIsPaidEnabled = false;

    /**
     * Overwrites the layout sizes of the header, buttons, footer and empty image with
     * UiMeasureDefine constants, which LayoutParams reads as pixels. No data is loaded here; the
     * grid gets an adapter only once a response has arrived.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        RelativeLayout rootLayout = (RelativeLayout) inflater.inflate(
                R.layout.fragment_kids_favorite, container, false);
        RelativeLayout headerLayout = (RelativeLayout) rootLayout.findViewById(
                R.id.header_id);
        RelativeLayout.LayoutParams headerLayoutParams = (RelativeLayout
                .LayoutParams) headerLayout.getLayoutParams();
        headerLayoutParams.height = UiMeasureDefine.KIDS_CENTER_FAVORITE_HEADER_HEIGHT;
        headerLayout.setLayoutParams(headerLayoutParams);

        mEditButton = (ImageView) rootLayout.findViewById(R.id.edit_id);
        RelativeLayout.LayoutParams editLayoutParams = (RelativeLayout
                .LayoutParams) mEditButton.getLayoutParams();
        editLayoutParams.width = UiMeasureDefine.KIDS_CENTER_FAVORITE_EDIT_WIDTH;
        editLayoutParams.height = UiMeasureDefine.KIDS_CENTER_FAVORITE_EDIT_HEIGHT;
        editLayoutParams.leftMargin = UiMeasureDefine.KIDS_CENTER_FAVORITE_HEADER_HORIZONTAL_PADDING;
        mEditButton.setLayoutParams(editLayoutParams);
        mEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditClick();
            }
        });

        mPaidButton = (ImageView) rootLayout.findViewById(R.id.paid_id);
        RelativeLayout.LayoutParams paidLayoutParams = (RelativeLayout
                .LayoutParams) mPaidButton.getLayoutParams();
        paidLayoutParams.width = UiMeasureDefine.KIDS_CENTER_FAVORITE_PAID_WIDTH;
        paidLayoutParams.height = UiMeasureDefine.KIDS_CENTER_FAVORITE_PAID_HEIGHT;
        paidLayoutParams.rightMargin = UiMeasureDefine.KIDS_CENTER_FAVORITE_HEADER_HORIZONTAL_PADDING;
        mPaidButton.setLayoutParams(paidLayoutParams);
        mPaidButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPaidClick();
            }
        });

        mFooterLayout = (RelativeLayout) rootLayout.findViewById(R.id.footer_id);
        RelativeLayout.LayoutParams footerLayoutParams = (RelativeLayout
                .LayoutParams) mFooterLayout.getLayoutParams();
        footerLayoutParams.height = UiMeasureDefine.KIDS_CENTER_FAVORITE_FOOTER_HEIGHT;
        mFooterLayout.setLayoutParams(footerLayoutParams);
        mSelectAllButton = (ImageView) rootLayout.findViewById(R.id.select_all_id);
        RelativeLayout.LayoutParams selectAllLayoutParams = (RelativeLayout
                .LayoutParams) mSelectAllButton.getLayoutParams();
        selectAllLayoutParams.width = UiMeasureDefine.KIDS_CENTER_FAVORITE_BUTTON_WIDTH;
        selectAllLayoutParams.height = UiMeasureDefine.KIDS_CENTER_FAVORITE_BUTTON_HEIGHT;
        selectAllLayoutParams.leftMargin = UiMeasureDefine.KIDS_CENTER_FAVORITE_FOOTER_HORIZONTAL_PADDING;
        mSelectAllButton.setLayoutParams(selectAllLayoutParams);
        mSelectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mDeleteButton = (ImageView) rootLayout.findViewById(R.id.delete_id);
        RelativeLayout.LayoutParams deleteLayoutParams = (RelativeLayout
                .LayoutParams) mDeleteButton.getLayoutParams();
        deleteLayoutParams.width = UiMeasureDefine.KIDS_CENTER_FAVORITE_BUTTON_WIDTH;
        deleteLayoutParams.height = UiMeasureDefine.KIDS_CENTER_FAVORITE_BUTTON_HEIGHT;
        deleteLayoutParams.rightMargin = UiMeasureDefine.KIDS_CENTER_FAVORITE_FOOTER_HORIZONTAL_PADDING;
        mDeleteButton.setLayoutParams(deleteLayoutParams);
        mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mGridView = (RecyclerView) rootLayout.findViewById(R.id.grid_id);
        // Three columns by default, or six when Globals.CK_PLATFORM equals "4" ignoring case.
        // onGridITemClick repeats this rule to turn a position into a row and column, so the two
        // must change together.
        int columnCount = 3;
        if (Globals.CK_PLATFORM.equalsIgnoreCase("4")) {
            columnCount = 6;
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),
                columnCount);
        mGridView.setLayoutManager(gridLayoutManager);

        mEmptyImage = (ImageView) rootLayout.findViewById(R.id.empty_id);
        RelativeLayout.LayoutParams emptyLayoutParams = (RelativeLayout
                .LayoutParams) mEmptyImage.getLayoutParams();
        emptyLayoutParams.width = UiMeasureDefine.KIDS_CENTER_FAVORITE_EMPTY_WIDTH;
        emptyLayoutParams.height = UiMeasureDefine.KIDS_CENTER_FAVORITE_EMPTY_HEIGHT;
        mEmptyImage.setLayoutParams(emptyLayoutParams);
        return rootLayout;
    }

    /**
     * Saves both adapters' state into one nested bundle under "SyrerioKidsFragmentBundle" and
     * takes the favorite adapter out of edit mode. The edit flag and the paid button state are
     * kept in fields of this object rather than in the bundle, so they come back only if the same
     * fragment object resumes.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle bundle = new Bundle();
        if(null != mFavoriteAdapter) {
            mFavoriteAdapter.onMySaveInstance(bundle);
            mFavoriteAdapter.setEditionMode(false);
        }
        if(null != mPaidVideoAdapter) {
            mPaidVideoAdapter.onMySaveInstance(bundle);
        }
        mIsEditionBackup = mIsEdition;
        if (null != mPaidButton) {
            mIsPaidEnabled = mPaidButton.isEnabled();
        }
        LogUtils.d("onSaveInstanceState: outState=" + outState +
                ", bundle=" + bundle);
        outState.putBundle("SyrerioKidsFragmentBundle", bundle);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Sends the page-open statistic on every resume, whether or not there is a saved instance.
        SyrerioUserBehaviorStat.sendHomeFavoritesPageOpenStat();
    }

    /**
     * Base-class hook for a resume without saved state: both lists are fetched from the network.
     */
    protected void onResumeWithoutSavedInstance() {
        super.onResumeWithoutSavedInstance();
        getFavoriteList();
    }

    /**
     * With a saved bundle, the adapters kept in this object are put back on the grid first, so the
     * old lists show at once. A new fetch follows only when gUpdateFavorite is set. The backed-up
     * states are then applied and reset, so a later resume does not reuse them.
     */
    protected void onResumeSavedInstance(Bundle savedInstanceState) {
        super.onResumeSavedInstance(savedInstanceState);
        LogUtils.d("VIENNETTA-onResumeSavedInstance: mIsEdition=" +
                mIsEdition + ", bundle=" + savedInstanceState +
                ", mFavoriteAdapter=" + mFavoriteAdapter);
        if (null != savedInstanceState) {
            // Skipped when onCreateView has not created the grid.
            if (null != mGridView) {
                showFavoriteList();
                showPaidVideoList();
            }
            if (gUpdateFavorite) {
                gUpdateFavorite = false;
                getFavoriteList();
            }
            // Applied after the show calls, because showEmptyView and showPaidVideoList may have
            // turned edit mode off.
            setEditMode(mIsEditionBackup);
            mIsEditionBackup = false;
            if (null != mPaidButton) {
                mPaidButton.setEnabled(mIsPaidEnabled);
                mIsPaidEnabled = false;
            }
        }
    }

    /**
     * Each response handler updates only its own adapter, so the two lists fill in independently.
     */
    private void getFavoriteList() {
        getFavoriteData();
        getPaidList();
    }

    private void getFavoriteData() {
        String url = SyrerioKidsUrls.getKidsPhoneFavoriteUrl();
        LogUtils.d("getFavoriteData:url=" + url);
        // The response is parsed as PromotionInfoJsonData, the type that onFavoriteData casts it
        // to. The request tag comes from getUrlMD5Tag applied to the same URL.
        HttpRequestParams httpRequestParams = new HttpRequestParams(url, null,
                PromotionInfoJsonData.class, 1, true);
        String tag = SyrerioKidsUrls.getUrlMD5Tag(url);
        httpRequestParams.setRequestTag(tag);
        HttpConnectionManager.OnResponseListener cb = new HttpConnectionManager
                .OnResponseListener() {
            @Override
            public void onResponse(HttpResponseParams responseParams) {
                LogUtils.d("onResponse: responseParams=" + responseParams);
                onFavoriteData(responseParams);
            }
        };
        new HttpConnectionManager(getActivity(), httpRequestParams, cb);
    }

    /**
     * A null response, null data and a null item list all give an empty list, which
     * showFavoriteList turns into the empty view. Any exception is logged and swallowed, and the
     * grid stays as it was.
     */
    private void onFavoriteData(HttpResponseParams response) {
        try {
            ArrayList<KidsColumnInfoData> list = new ArrayList<KidsColumnInfoData>();
            if (null != response) {
                PromotionInfoJsonData promotionInfoJsonData = (PromotionInfoJsonData) response
                        .getResponseData();
                if (null != promotionInfoJsonData) {
                    List<KidsColumnInfoData> tmpList = promotionInfoJsonData.getList();
                    if (null != tmpList) {
                        list.addAll(tmpList);
                    }
                    LogUtils.d("onFavoriteData: list=" + list);
                }
            }
            LogUtils.d("VIENNETTA-onFavoriteData: mFavoriteAdapter=" +
                    mFavoriteAdapter);
            // The adapter and its click listener are created once. Later responses only replace
            // the adapter's items, so the listener set here stays in place.
            if (null == mFavoriteAdapter) {
                mFavoriteAdapter = new KidsFavoriteAdapter(list);
                KidsFavoriteAdapter.OnItemClickListener cb = new
                        KidsFavoriteAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position,
                                                    boolean delete, Object obj) {
                                // When the adapter reports a delete tap, the item goes to
                                // onItemDelete, which unfavorites it, instead of being opened.
                                if (delete) {
                                    onItemDelete(position);
                                } else {
                                    onGridITemClick(position);
                                }
                            }
                        };
                mFavoriteAdapter.setOnItemClickListener(cb);
                showFavoriteList();
            } else {
                mFavoriteAdapter.updateFavoriteAdapter(list);
                showFavoriteList();
            }
        } catch (Exception e) {
            LogUtils.e("onFavoriteData error: " + e);
        }
    }

    private void getPaidList() {
        String url = SyrerioKidsUrls.getPaidSerialsUrl();
        LogUtils.d("getPaidList:url=" + url);
        HttpRequestParams httpRequestParams = new HttpRequestParams(url, null,
                PaidVideoListJsonData.class, 1,
                true);
        String tag = SyrerioKidsUrls.getUrlMD5Tag(url);
        httpRequestParams.setRequestTag(tag);
        HttpConnectionManager.OnResponseListener cb = new HttpConnectionManager
                .OnResponseListener() {
            @Override
            public void onResponse(HttpResponseParams responseParams) {
                LogUtils.d("onResponse: responseParams=" + responseParams);
                onPaidListData(responseParams);
            }
        };
        new HttpConnectionManager(getActivity(), httpRequestParams, cb);
    }

    /**
     * Uses the same copy and empty-list fallback as onFavoriteData, but for the paid video list.
     */
    private void onPaidListData(HttpResponseParams response) {
        try {
            ArrayList<PaidVideoInfo> list = new ArrayList<PaidVideoInfo>();
            if (null != response) {
                PaidVideoListJsonData data = (PaidVideoListJsonData)
                        response.getResponseData();
                if (null != data) {
                    List<PaidVideoInfo> tmpList = data.getVideoList();
                    if (null != tmpList) {
                        list.addAll(tmpList);
                    }
                    LogUtils.d("onPaidListData: list=" + list);
                }
            }

            // The button is enabled only when at least one paid video came back. A disabled view
            // gets no clicks, so an empty result also keeps the user out of paid mode.
            if (null != mPaidButton) {
                mPaidButton.setEnabled(list.size() > 0);
            }
            if (null == mPaidVideoAdapter) {
                mPaidVideoAdapter = new KidsPaidVideoAdapter(list);
                mPaidVideoAdapter.setOnItemClickListener(new KidsPaidVideoAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object data) {
                        // Paid taps go through the same handler, which relies on mIsPaidListMode
                        // to read from the paid adapter.
                        onGridITemClick(position);
                    }
                });
                showPaidVideoList();
            } else {
                mPaidVideoAdapter.updateAdapter(list);
                showPaidVideoList();
            }
        } catch (Exception e) {
            LogUtils.e("onPaidListData error: " + e);
        }
    }

    /**
     * Builds the URL from vid and collected and also attaches the same two values to the request
     * as a ChangeCollectionJsonData. Unlike the list requests, no request tag is set.
     */
    private void setVideoCollection(boolean collected, long vid) {
        String url = SyrerioKidsUrls.getChangeCollectionUrl(vid, collected);
        HttpRequestParams params = new HttpRequestParams(url, null,
                ChangeCollectionJsonData.class, 1, false);
        ChangeCollectionJsonData data = new ChangeCollectionJsonData(vid, collected);
        params.setObject(data);
        HttpConnectionManager.OnResponseListener cb = new HttpConnectionManager
                .OnResponseListener() {
            @Override
            public void onResponse(HttpResponseParams responseParams) {
                onVideoCollection(responseParams);
            }
        };
        new HttpConnectionManager(getActivity(), params, cb);
    }

    /**
     * Only a reply with status 1 triggers a reload, and only of the favorites. Any other status,
     * or a null reply, leaves the screen as it was.
     */
    private void onVideoCollection(HttpResponseParams responseParams) {
        if (null != responseParams) {
            ChangeCollectionJsonData data = (ChangeCollectionJsonData) responseParams
                    .getResponseData();
            if (null != data) {
                if (data.getStatus() == 1) {
                    getFavoriteData();
                }
            }
        }
    }

    /**
     * Acts only in favorite mode and only once the grid exists. An adapter with zero items is
     * never set on the grid. The empty view is shown instead, which also ends edit mode and hides
     * the edit button.
     */
    private void showFavoriteList() {
        if (!mIsPaidListMode && null != mGridView) {
            if (null != mFavoriteAdapter) {
                if (mFavoriteAdapter.getItemCount() > 0) {
                    mGridView.setAdapter(mFavoriteAdapter);
                    showEmptyView(false);
                } else {
                    showEmptyView(true);
                }
            } else {
                showEmptyView(true);
            }
        }
    }

    /**
     * Acts only in paid mode. With no paid items the grid keeps the adapter it already had. Either
     * way the empty view is hidden and edit mode is turned off, so the edit button becomes visible
     * but unselected.
     */
    private void showPaidVideoList() {
        if (mIsPaidListMode) {
            if (null != mGridView && null != mPaidVideoAdapter
                    && mPaidVideoAdapter.getItemCount() > 0) {
                mGridView.setAdapter(mPaidVideoAdapter);
            }
            showEmptyView(false);
            setEditMode(false);
        }
    }

    /**
     * true hides the grid and the edit button, shows the empty image and forces edit mode off.
     * false reverses the visibility without changing edit mode.
     */
    private void showEmptyView(boolean empty) {
        if (empty) {
            if (null != mGridView) {
                mGridView.setVisibility(View.GONE);
            }
            setEditMode(false);
            if (null != mEditButton) {
                mEditButton.setVisibility(View.GONE);
            }
            if (null != mEmptyImage) {
                mEmptyImage.setVisibility(View.VISIBLE);
            }
        } else {
            if (null != mGridView) {
                mGridView.setVisibility(View.VISIBLE);
            }
            if (null != mEditButton) {
                mEditButton.setVisibility(View.VISIBLE);
            }
            if (null != mEmptyImage) {
                mEmptyImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The footer is set to GONE for both values of edit. The edit button's selected state mirrors
     * the flag, and onEditClick reads it back to toggle. The favorite adapter is told only outside
     * paid mode, so a change made in paid mode leaves the adapter's own edit state untouched.
     */
    private void setEditMode(boolean edit) {
        LogUtils.d("VIENNETTA-setEditMode: edit=" + edit);
        if (edit) {
            if (null != mFooterLayout) {
                mFooterLayout.setVisibility(View.GONE);
            }
        } else {
            if (null != mFooterLayout) {
                mFooterLayout.setVisibility(View.GONE);
            }
        }
        if (null != mEditButton) {
            mEditButton.setSelected(edit);
        }
        mIsEdition = edit;
        if (!mIsPaidListMode && null != mFavoriteAdapter) {
            mFavoriteAdapter.setEditionMode(mIsEdition);
        }
    }

    private void onEditClick() {
        if (null != mEditButton) {
            setEditMode(!mEditButton.isSelected());
        }
    }

    /**
     * Uses the paid button's selected state as the toggle. mIsPaidListMode is updated before the
     * show call because both show methods check it. mPaidButton is not null-checked here; this
     * method is reached only from that button's own listener.
     */
    private void onPaidClick() {
        if (mPaidButton.isSelected()) {
            mIsPaidListMode = false;
            mPaidButton.setSelected(false);
            showFavoriteList();
        } else {
            mIsPaidListMode = true;
            mPaidButton.setSelected(true);
            showPaidVideoList();
        }
    }

    /**
     * Turns a tap in either list into the type, position and data that are passed to onItemClick.
     */
    private void onGridITemClick(int position) {
        // item type: 31 for a favorite video, 32 for a paid video
        int type = 31;
        KidsColumnInfoData data = null;

        if (mIsPaidListMode) {
            type = 32;
            // A paid item is wrapped in a new KidsColumnInfoData that holds only its video id and
            // a vidx of 1. No statistic is sent for paid taps.
            PaidVideoInfo videoInfo = mPaidVideoAdapter.getItem(position);
            data = new KidsColumnInfoData();
            data.setVid(videoInfo.getVideoId());
            data.setVidx(1);
        } else {
            data = mFavoriteAdapter.getItem(position);
            int columnNum = 3;
            if (Globals.CK_PLATFORM.equalsIgnoreCase("4")) {
                columnNum = 6;
            }
            // col is 1-based. row is the integer quotient, raised by one when the remainder is
            // nonzero. With 3 columns, position 4 gives col 2 and row 1 + 1 = 2, while position 3
            // gives col 1 and row 1.
            int col = position % columnNum + 1;
            int row = position / columnNum;
            if (position % columnNum > 0) {
                row += 1;
            }
            SyrerioUserBehaviorStat.sendFavoriteItemClickStat(data.getId(), col, row);
        }
        onItemClick(type, position, data);
    }

    /**
     * Only asks the server to remove the favorite. The grid changes after onVideoCollection
     * reloads the list.
     */
    private void onItemDelete(int position) {
        if (null != mFavoriteAdapter) {
            KidsColumnInfoData data = mFavoriteAdapter.getItem(position);
            LogUtils.d("onItemDelete: position=" + position + ", vid=" + data.getId());
            setVideoCollection(false, data.getId());
        }
    }
}
