/*
 * Loads the kids home page in two stages: one request fetches the list of columns, then one
 * request per column fetches that column's items, and both responses feed a single
 * KidsHomePageAdpater shown in the ListView. Loading starts from update, from a resume without
 * saved state (at once if UserManager.gSyreRioUserId is non-negative, otherwise when the user id
 * listener fires), or from a resume with saved state when user info changed or
 * gUpdatePlayerRecords is set. The adapter is created on the first column-list response and only
 * updated afterwards. A listener given to update is told once whether the column list arrived.
 */
package com.syrerio.kids.fin.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.adapter.KidsHomePageAdpater;
import com.syrerio.kids.fin.app.Globals;
import com.syrerio.kids.fin.app.SyrerioKidsUrls;
import com.syrerio.kids.fin.app.UserManager;
import com.syrerio.kids.fin.jsonbean.KidsColumnInfoData;
import com.syrerio.kids.fin.jsonbean.KidsHomePageListData;
import com.syrerio.kids.fin.jsonbean.KidsHomePageListJsonData;
import com.syrerio.kids.fin.jsonbean.PromotionInfoJsonData;
import com.syrerio.kids.fin.ui.activity.KidsCenterActivity;
import com.syrerio.kids.fin.utils.SyrerioUserBehaviorStat;
import com.syrerio.library.okgo.HttpConnectionManager;
import com.syrerio.library.okgo.HttpRequestParams;
import com.syrerio.library.okgo.HttpResponseParams;
import com.syrerio.library.utils.LogUtils;

import java.util.Iterator;
import java.util.List;

public class KidsHomeFragment extends KidsBaseFragment
{
    private static final String TAG = "KidsHomeFragment";

    private static final String BUNDLE_CENTER_COLUMN_DATA_KEY = "ColumnData";

    private static final String BUNDLE_CENTER_COLUMN_LIST_KEY = "ColumnList";

    private static final int AGE_LAYOUT_HEIGHT = (int)(74f * Globals.gScale);

    private static final int AGE_BUTTON_WIDTH = (int)(33f * Globals.gScale);

    private static final int AGE_BUTTON_HEIGHT = (int)(30f * Globals.gScale);

    private static final int AGE_BUTTON_LEFT_MARGIN = (int)(6f * Globals.gScale);

    private static final float AGE_LABEL_TEXT_SIZE = (44f * Globals.gScale);

    private ListView mListView = null;

    private KidsHomePageAdpater mHomePageAdapter = null;

    /**
     * Set by update and cleared once the next column-list response has reported to it, so the
     * result is delivered only once.
     */
    private KidsFragmentManager.OnFragmentUpdateResultListener mOnFragmentUpdateResultListener = null;

    private int mPlayerRecordsColumId = 0;

    /**
     * Static flag that another screen may set; it is cleared on the next resume with saved state,
     * after the page reload has been requested.
     */
    public static boolean gUpdatePlayerRecords = false;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        // The base view is ignored; this method returns its own inflated layout instead.
        super.onCreateView(inflater, container, savedInstanceState);

        LogUtils.d("onCreateView: savedInstanceState=" + savedInstanceState);

        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // to container itself.
        RelativeLayout relativeLayout = (RelativeLayout)inflater.inflate(R.layout.fragment_kids_home, container, false);
        mListView = (ListView)relativeLayout.findViewById(R.id.list_view_id);

        return relativeLayout;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        LogUtils.d("onResume: mListView=" + mListView + ", mHomePageAdapter=" + mHomePageAdapter);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        LogUtils.d("onPause");
        // Turns off the adapter's banner scrolling; the null check is needed because the adapter
        // only exists after the first column-list response.
        if (mHomePageAdapter != null)
        {
            mHomePageAdapter.setBannerScroll(false);
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void update(final KidsFragmentManager.OnFragmentUpdateResultListener listener)
    {
        super.update(listener);

        // The listener is stored before the refresh so the column-list response started in the
        // callback can report to it. The page is reloaded whatever changed and msg say, since both
        // are ignored.
        mOnFragmentUpdateResultListener = listener;
        UserManager.getInstance().updateUserInfo(getActivity(), new UserManager.OnInfoChangeListener()
        {
            @Override
            public void onInfoChanged(boolean changed, String msg)
            {
                getKidsHomeData();
                updateBabyAgeView();
            }
        });
    }

    @Override
    public void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Adapter state goes into its own nested Bundle under SyrerioKidsFragmentBundle; with no
        // adapter yet, an empty bundle is still stored.
        Bundle bundle = new Bundle();
        if (mHomePageAdapter != null)
        {
            mHomePageAdapter.onMySaveInstance(bundle);
        }
        LogUtils.d("onSaveInstanceState: outState=" + outState + ", bundle=" + bundle);
        outState.putBundle("SyrerioKidsFragmentBundle", bundle);
    }

    @Override
    protected void onSaveInstance()
    {
        super.onSaveInstance();
    }

    @Override
    protected void onResumeSavedInstance(final Bundle bundle)
    {
        super.onResumeSavedInstance(bundle);

        // The age view is refreshed on every resume with saved state, whether or not a reload
        // follows.
        updateBabyAgeView();

        if (bundle != null)
        {
            LogUtils.d("onResumeSavedInstance: mListView=" + mListView + ", mHomePageAdapter=" + mHomePageAdapter);
            // onCreateView assigns a freshly inflated ListView each time, so the surviving adapter
            // must be attached to it again.
            if (mListView != null && mHomePageAdapter != null)
            {
                mListView.setAdapter(mHomePageAdapter);
            }
        }

        // A user change reloads the whole page, and so does the flag the player sets: the
        // player-records column may have been dropped while it was empty.
        if (isUserInfoChanged()) 
        {
            getKidsHomeData();
            updateBabyAgeView();
        }
        else if (gUpdatePlayerRecords)
        {
            // Cleared before reloading, so one setting of the flag causes exactly one reload.
            gUpdatePlayerRecords = false;
            getKidsHomeData();
        }
    }

    @Override
    protected void onResumeWithoutSavedInstance()
    {
        super.onResumeWithoutSavedInstance();

        // A leftover adapter is dropped so the next column-list response builds a new one and
        // attaches it to the current ListView.
        if (mHomePageAdapter != null)
        {
            mHomePageAdapter = null;
            LogUtils.d("VIENNETTA-onResumeWithoutSavedInstance: mHomePageAdapter != null, Why????");
        }

        // Any non-negative id counts as a known user, so 0 loads at once while -1 registers the
        // listener and waits.
        if (UserManager.gSyreRioUserId >= 0L)
        {
            getKidsHomeData();
            updateBabyAgeView();
        }
        else
        {
            // Wait until the user id is known before loading the home page
            UserManager.getInstance().setOnUserIdChangedListener(new UserManager.OnUserIdChangedListener()
            {
                @Override
                public void onChanged()
                {
                    getKidsHomeData();
                    updateBabyAgeView();
                }
            });
        }
    }

    private void getKidsHomeData()
    {
        String url = SyrerioKidsUrls.getKidsPhoneHomePageList();
        LogUtils.d("getKidsHomeData:url=" + url);

        HttpRequestParams requestParams = new HttpRequestParams(url, null, KidsHomePageListJsonData.class, 1, true);
        // Tagged with getUrlMD5Tag(url), so the tag depends only on the URL.
        requestParams.setRequestTag(SyrerioKidsUrls.getUrlMD5Tag(url));

        // The manager instance is not kept; the result comes back through onResponse, which passes
        // it to onKidsHomePageList.
        new HttpConnectionManager(getActivity(), requestParams, new HttpConnectionManager.OnResponseListener()
        {
            @Override
            public void onResponse(HttpResponseParams responseParams)
            {
                LogUtils.d("onResponse: responseParams=" + responseParams);
                onKidsHomePageList(responseParams);
            }
        });
    }

    private void onKidsHomePageList(final HttpResponseParams responseParams)
    {
        try
        {
            KidsHomePageListJsonData responseData = null;
            List<KidsHomePageListData> homePageListData = null;

            // When responseParams or its data is null, homePageListData stays null; the adapter is
            // still created or updated with null and the update listener gets false.
            if ((responseParams != null) && (responseData = (KidsHomePageListJsonData)responseParams.getResponseData()) != null)
            {
                LogUtils.d("onKidsHomePageList: pageId=" + responseData.getPageId() + ", num=" + responseData.getNum());
                homePageListData = responseData.getList();
            }

            if (mHomePageAdapter == null)
            {
                // On the first response the adapter is built from the list, which may be null, and
                // attached; later responses only call updateAdapter.
                mHomePageAdapter = new KidsHomePageAdpater(homePageListData);
                mListView.setAdapter(mHomePageAdapter);
                mHomePageAdapter.setOnHomePageItemClick(new KidsHomePageAdpater.OnHomePageItemClick()
                {
                    @Override
                    public void onClick(final int columnType, final int colIdx, final Object obj)
                    {
                        KidsColumnInfoData kidsColumnInfoData = (KidsColumnInfoData)obj;
                        int columnId = kidsColumnInfoData.getColumnId();
                        // 1-based position of the clicked column: an index of 2 becomes 3; with no
                        // adapter the value is 0.
                        int preListColumnIndex = mHomePageAdapter != null ? mHomePageAdapter.indexOfColumnId(columnId) + 1 : 0;

                        // Type 5, the player-records column, reports vid and vidx; every other
                        // type reports vid and the column id. colIdx + 1 makes the item position
                        // 1-based too.
                        if (columnType == 5)
                        {
                            SyrerioUserBehaviorStat.sendHomePageRecordsClickStat(kidsColumnInfoData.getVid(), kidsColumnInfoData.getVidx(), (colIdx + 1), preListColumnIndex);
                        }
                        else
                        {
                            SyrerioUserBehaviorStat.sendHomePageItemClickStat(kidsColumnInfoData.getVid(), columnId, (colIdx + 1), preListColumnIndex);
                        }
                        // The stat is sent first, then the click goes to onItemClick with the same
                        // arguments.
                        onItemClick(columnType, colIdx, obj);
                    }
                });
            }
            else
            {
                mHomePageAdapter.updateAdapter(homePageListData);
            }

            if (mOnFragmentUpdateResultListener != null)
            {
                // true for any non-null list, including an empty one.
                mOnFragmentUpdateResultListener.onResult((homePageListData != null ? true : false));
                mOnFragmentUpdateResultListener = null;
            }

            if (homePageListData != null)
            {
                // One column request is sent per non-null entry, in list order; responses are
                // matched to columns by the id carried with each request, not by arrival order.
                Iterator<KidsHomePageListData> iterator = homePageListData.iterator();
                while (iterator.hasNext())
                {
                    KidsHomePageListData homePageData = iterator.next();
                    if (homePageData != null)
                    {
                        int columnType = homePageData.getType();
                        int columnId = homePageData.getId();

                        // Remember the type-5 column id: the player-records column.
                        if (columnType == 5)
                        {
                            mPlayerRecordsColumId = columnId;
                        }

                        LogUtils.d("onKidsHomePageList: columnId=" + columnId);
                        getHomeColumnData(columnId);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any exception, such as a ClassCastException from unexpected response data, is logged
            // and swallowed; steps after the throw, like notifying the listener or requesting
            // columns, are then skipped.
            LogUtils.e("onKidsHomePageList error: " + e);
        }
    }

    private void getHomeColumnData(final int columnId)
    {
        String url = SyrerioKidsUrls.getKidsPhoneHomeColumnList(columnId);
        LogUtils.d("getHomeColumnData:url=" + url);

        HttpRequestParams requestParams = new HttpRequestParams(url, null, PromotionInfoJsonData.class, 1, true);
        // The column id travels with the request so onHomeColumnData can tell which column a
        // response belongs to.
        requestParams.setObject(columnId);
        requestParams.setRequestTag(SyrerioKidsUrls.getUrlMD5Tag(url));

        new HttpConnectionManager(getActivity(), requestParams, new HttpConnectionManager.OnResponseListener()
        {
            @Override
            public void onResponse(HttpResponseParams responseParams)
            {
                LogUtils.d("onResponse: responseParams=" + responseParams);
                onHomeColumnData(responseParams);
            }
        });
    }

    private void onHomeColumnData(final HttpResponseParams responseParams)
    {
        try
        {
            // With a null responseParams, columnId stays 0 and the adapter gets column 0 with a
            // null list; with null data the real id is sent with a null list.
            int columnId = 0;
            PromotionInfoJsonData responseData = null;
            List promotionInfoDataList = null;

            if (responseParams != null)
            {
                responseData = (PromotionInfoJsonData)responseParams.getResponseData();
                // Unboxing throws NullPointerException if no request object came back; the catch
                // below logs it.
                columnId = (Integer)responseParams.getRequestObject();
                if (responseData != null)
                {
                    promotionInfoDataList = responseData.getList();
                    LogUtils.d("onHomeColumnData: list=" + promotionInfoDataList);
                }
            }

            if (mHomePageAdapter != null)
            {
                mHomePageAdapter.updateAdapterItem(columnId, promotionInfoDataList);
            }
        }
        catch (Exception e)
        {
            LogUtils.e("onHomeColumnData error: " + e);
        }
    }

    private void showBabyInfoDialog()
    {
        KidsCenterActivity kidsCenterActivity = (KidsCenterActivity)getActivity();
        if (kidsCenterActivity != null)
        {
            kidsCenterActivity.showBabyInfoDialog();
        }
    }

    private void updateBabyAgeView()
    {
        // The cast throws ClassCastException under any other host activity; a detached fragment
        // has a null activity and does nothing.
        KidsCenterActivity kidsCenterActivity = (KidsCenterActivity)getActivity();
        if (kidsCenterActivity != null)
        {
            kidsCenterActivity.updateBabyAgeView();
        }
    }
}
