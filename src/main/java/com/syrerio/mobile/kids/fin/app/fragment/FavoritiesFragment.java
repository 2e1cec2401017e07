/*
 * Shows the user's favourites in a three-column grid, with an edit mode for picking several items
 * and deleting them. Each time the fragment is resumed while visible, or shown again,
 * getFavorities starts a list request that reports to mHandler as what 14; the handler passes it
 * to onFavorities, and updateGridView then shows either the grid or the empty panel. Deleting
 * works the same way: onDelete joins the checked item ids, the request reports as what 17, and
 * onDeleteActionResult reloads the list on success. Whether the function bar is shown is the
 * edit-mode flag for the whole file, and mKeepInEditMode lets one list refresh leave the grid in
 * its current edit state.
 */
package com.syrerio.mobile.kids.fin.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.adapter.FavoritiesGridAdapter;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.bean.ActionResult;
import com.syrerio.mobile.kids.fin.app.bean.SyrerioKidsUrls;
import com.syrerio.mobile.kids.fin.app.bean.item.ColumnContentInfo;
import com.syrerio.mobile.kids.fin.app.bean.list.ColumnContentList;
import com.syrerio.mobile.kids.fin.app.extension.afinal.AFinalRequest;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyGsonRequest;
import com.syrerio.mobile.kids.fin.app.module.paidserials.PaidSerialsManager;
import com.syrerio.mobile.kids.fin.app.statistic.StatUtils;
import com.syrerio.library.utils.APICompatibility;
import com.syrerio.mobile.kids.fin.app.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class FavoritiesFragment extends SyrerioBaseFragment {

    private static final String TAG = "FavoritiesFragment";

    /**
     * Sent as the action argument of getCollectEventUrl together with the comma-joined ids, to
     * remove those items from the favourites.
     */
    private static final String CANCEL_ACTION = "cancel";

    /**
     * Two Volley and two AFinal request handles. The AFinal ones are created in getFavorities and
     * onDelete, and the handles are cancelled and cleared through cancelRequest and onDestroy.
     */
    private VolleyGsonRequest mFavoritiesRequest = null;
    private VolleyGsonRequest mFavoritiesDelRequest = null;
    private AFinalRequest mFavoritiesAFinalRequest = null;
    private AFinalRequest mFavoritiesDelAFinalRequest = null;

    // PaidSerialsManager
    private PaidSerialsManager mSerialsManager = null;

    // UI RelativeLayout
    private RelativeLayout mEmptyLayout = null;
    /**
     * Wraps the grid and the function bar, and is shown or hidden as a whole against mEmptyLayout.
     */
    private RelativeLayout mFavoritiesContainer = null;
    /**
     * Holds the select-all and delete buttons. Whether it is shown decides edit mode for click
     * handling, for setEditionMode and for the edit button's toggle.
     */
    private LinearLayout mFunctionLayout = null;

    // UI Control GridView
    private GridView mGridView = null;

    // UI Button Control
    private ImageView mDeleteBtn = null;
    private ImageView mEditBtn = null;

    /**
     * Created lazily on the first non-empty list and then reused through updateFavoritiesList, so
     * the grid keeps the same adapter across refreshes.
     */
    private FavoritiesGridAdapter mAdapter = null;

    /**
     * Taken from the last successful list response and sent with each item click statistic.
     */
    private long mColumnId = 0;

    /**
     * Set by onDelete and by the close-system-dialogs broadcast. The next updateGridView clears it
     * and skips its reset of the checked state and panel visibility just once.
     */
    private boolean mKeepInEditMode = false;

    // 面板布局
    private static final int DEFAULT_GRID_HORIZONTAL_MARGIN = 10;
    private static final int DEFAULT_GRID_VERTICAL_MARGIN = 20;
    private static final int DEFAULT_GRID_TOP_MARGIN = 25;

    // 暂无内容默认标签
    private static final int DEFAULT_LABEL_WIDTH = 470;
    private static final int DEFAULT_LABEL_HEIGHT = 134;

    // 空面板默认通知
    private static final int DEFAULT_NOTIFY_WIDTH = 546;
    private static final int DEFAULT_NOTIFY_HEIGHT = 700;

    // 编辑按钮默认尺寸
    private static final int DEFAULT_EDIT_WIDTH = 630;
    private static final int DEFAULT_EDIT_TOP_MARGIN = 0;

    // 编辑按钮默认尺寸
    private static final int EDIT_BUTTON_WIDTH = 223;
    private static final int EDIT_BUTTON_HEIGHT = 78;
    private static final int EDIT_BUTTON_LEFT_MARGIN = 12;

    // 功能栏默认尺寸
    private static final int DEFAULT_FUNCTION_HORIZONTAL_MARGIN = 20;
    private static final int DEFAULT_FUNCTION_BOTTOM_MARGIN = 50;

    // 功能按钮默认尺寸
    private static final int DEFAULT_DELETE_WIDTH = 267;
    private static final int DEFAULT_BUTTON_HEIGHT = 66;

    // 默认屏幕尺寸
    private static final float DEFAULT_SCREEN_WIDTH = 720f;

    public FavoritiesFragment() {
        super();
        // The loading indicator is on from construction, because the list is only fetched after
        // the view exists.
        setLoadingVisible(true);
    }

    public FavoritiesFragment(OnFragmentEventListener listener) {
        super(listener);
        setLoadingVisible(true);
    }

    /**
     * @brief 创建显示视图列表
     * @param inflater
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        // 注册接收系统广播
        registBroadcastReceiver(true);

        // The receiver is registered here, before the view exists, and unregistered in
        // onDestroyView, so the two calls stay paired per view.
        return inflateFavoritiesView(inflater);
    }

    /**
     * @brief 显示activity委托
     */
    @Override
    public void onResume() {

        super.onResume();

        // isHidden：Fragment是否处于隐藏状态
        if (!isHidden()) {

            StatUtils.syrerioUIStat("collectionpage", 2,
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2);

            // 获取收藏请求
            getFavorities();

            // 获取收藏系列剧
            if (mSerialsManager != null) {
                // mSerialsManager exists only after inflateFavoritiesView has run, hence the null
                // check.
                mSerialsManager.getPaidSerials();
            }
        }
    }

    /**
     * @brief 隐藏activity委托
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * @brief The fragment's current visibility changed.
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);

        // Hiding drops the pending requests so that a late result does not redraw a page that is
        // no longer shown. Showing the page reloads both the favourites and the paid serials, just
        // as onResume does.
        if (hidden) {

            // 隐藏页面时，如果请求未完成，则丢弃请求
            cancelRequest();

        } else {

            StatUtils.syrerioUIStat("collectionpage", 2,
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2);

            // 获取收藏请求
            getFavorities();

            // 获取收藏系列剧
            if (mSerialsManager != null) {
                mSerialsManager.getPaidSerials();
            }
        }
    }

    /**
     * @brief onStart
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * @brief onStop
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * @brief onDestroy
     */
    @Override
    public void onDestroy() {

        super.onDestroy();

        Log.d(TAG, "onDestroy...");

        // The running requests are cancelled and queued results dropped, so no result reaches
        // the views released below.
        cancelRequest();
        // Removing the queued messages keeps a delayed what 14 or 17 from calling into views that
        // are nulled below. The handler reference is cleared after that.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (mFavoritiesRequest != null) {
            mFavoritiesRequest.cancelRequest();
            mFavoritiesRequest = null;
        }
        if (mFavoritiesDelRequest != null) {
            mFavoritiesDelRequest.cancelRequest();
            mFavoritiesDelRequest = null;
        }

        if (mEmptyLayout != null) {
            mEmptyLayout.removeAllViews();
            mEmptyLayout = null;
        }
        if (mFavoritiesContainer != null) {
            mFavoritiesContainer.removeAllViews();
            mFavoritiesContainer = null;
        }
        if (mFunctionLayout != null) {
            mFunctionLayout.removeAllViews();
            mFunctionLayout = null;
        }
        if (mGridView != null) {
            mGridView.setAdapter(null);
            mGridView.removeAllViewsInLayout();
            mGridView = null;
        }
        if (mDeleteBtn != null) {
            mDeleteBtn.setBackgroundResource(0);
            mDeleteBtn = null;
        }
        if (mAdapter != null) {
            mAdapter.clear();
            mAdapter = null;
        }
    }

    /**
     * @brief onDestroyView
     */
    @Override
    public void onDestroyView() {

        super.onDestroyView();

        // 注销系统广播
        registBroadcastReceiver(false);

        Log.d(TAG, "onDestroyView...");
    }

    /**
     * @brief 加载布局并进行控件初始化
     * @param inflater
     * @return
     */
    private View inflateFavoritiesView(LayoutInflater inflater) {

        // With a null root, the root element's own layout attributes in the XML are not applied.
        // The child casts below assume the parent types that the layout declares.
        RelativeLayout favoritiesView = (RelativeLayout) inflater.inflate(R.layout.fragment_favorities, null);

        // 面板主体
        mFavoritiesContainer = (RelativeLayout) favoritiesView.findViewById(R.id.rl_favorities_container_id);

        // 内容面板空
        mEmptyLayout = (RelativeLayout) favoritiesView.findViewById(R.id.rl_favorities_empty_id);

        // 标签面板
        mEditBtn = (ImageView) favoritiesView.findViewById(R.id.iv_favorities_edit_id);
        mEditBtn.setOnClickListener(mOnClickListener);
        RelativeLayout.LayoutParams editParams = (RelativeLayout.LayoutParams) mEditBtn.getLayoutParams();
        // The edit button scales against Globals.gResOriWidth, while the other views scale against
        // the fixed 720 reference width.
        editParams.width = (int)(Globals.WIDTH * EDIT_BUTTON_WIDTH / Globals.gResOriWidth);
        editParams.height = (int)(Globals.WIDTH * EDIT_BUTTON_HEIGHT / Globals.gResOriWidth);
        editParams.leftMargin = (int)(Globals.WIDTH * EDIT_BUTTON_LEFT_MARGIN / Globals.gResOriWidth);
        // DEFAULT_EDIT_TOP_MARGIN is 0, so the result is always 0 whatever the screen width.
        editParams.topMargin = (int)(Globals.WIDTH * DEFAULT_EDIT_TOP_MARGIN / DEFAULT_SCREEN_WIDTH);
        mEditBtn.setLayoutParams(editParams);

        // 功能面板
        mFunctionLayout = (LinearLayout) favoritiesView.findViewById(R.id.ll_favorities_function_id);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFunctionLayout.getLayoutParams();
        layoutParams.bottomMargin = (int) (Globals.WIDTH * DEFAULT_FUNCTION_BOTTOM_MARGIN / DEFAULT_SCREEN_WIDTH);
        mFunctionLayout.setLayoutParams(layoutParams);

        // 全选按钮
        ImageView selectallBtn = (ImageView) favoritiesView.findViewById(R.id.iv_favorities_selectall_id);
        selectallBtn.setOnClickListener(mOnClickListener);
        LinearLayout.LayoutParams selectallParams = (LinearLayout.LayoutParams) selectallBtn.getLayoutParams();
        selectallParams.width = (int) (Globals.WIDTH * DEFAULT_DELETE_WIDTH / DEFAULT_SCREEN_WIDTH);
        selectallParams.height = (int) (Globals.WIDTH * DEFAULT_BUTTON_HEIGHT / DEFAULT_SCREEN_WIDTH);
        selectallBtn.setLayoutParams(selectallParams);

        // 删除按钮
        mDeleteBtn = (ImageView) favoritiesView.findViewById(R.id.iv_favorities_delete_id);
        mDeleteBtn.setOnClickListener(mOnClickListener);
        LinearLayout.LayoutParams deleteParams = (LinearLayout.LayoutParams) mDeleteBtn.getLayoutParams();
        deleteParams.width = (int) (Globals.WIDTH * DEFAULT_DELETE_WIDTH / DEFAULT_SCREEN_WIDTH);
        deleteParams.height = (int) (Globals.WIDTH * DEFAULT_BUTTON_HEIGHT / DEFAULT_SCREEN_WIDTH);
        deleteParams.leftMargin = (int) (Globals.WIDTH * DEFAULT_FUNCTION_HORIZONTAL_MARGIN / DEFAULT_SCREEN_WIDTH);
        mDeleteBtn.setLayoutParams(deleteParams);

        // GridView内容面板
        int widthMargin = (int)(Globals.WIDTH * DEFAULT_GRID_HORIZONTAL_MARGIN / DEFAULT_SCREEN_WIDTH);
        int heightMargin = (int)(Globals.WIDTH * DEFAULT_GRID_VERTICAL_MARGIN / DEFAULT_SCREEN_WIDTH);
        int topMargin = (int)(Globals.WIDTH * DEFAULT_GRID_TOP_MARGIN / DEFAULT_SCREEN_WIDTH);
        // Three columns need four gaps: two outer margins and two inner spacings. On a 720-pixel
        // width the margin is 10, so (720 - 40) / 3 gives 226.67, truncated to 226.
        int gridItemWidth = (int)((Globals.WIDTH - widthMargin * (3 + 1)) / 3.0f);

        mGridView = (GridView) favoritiesView.findViewById(R.id.gv_favorities_id);
        RelativeLayout.LayoutParams gridParams = (RelativeLayout.LayoutParams) mGridView.getLayoutParams();
        gridParams.leftMargin = widthMargin;
        gridParams.rightMargin = widthMargin;
        gridParams.topMargin = topMargin;
        gridParams.bottomMargin = topMargin;
        mGridView.setLayoutParams(gridParams);

        mGridView.setOnItemClickListener(mOnItemClickListener);
        mGridView.setOnItemSelectedListener(mOnItemSelectedListener);
        // The selection logic reads the grid's checked-item state, so the grid must be in a choice
        // mode that keeps several checked positions.
        mGridView.setChoiceMode(APICompatibility.getMultiChoiceMode());
        mGridView.setHorizontalSpacing(widthMargin);    // 水平留间距
        mGridView.setVerticalSpacing(heightMargin); // 垂直留间距
        // The computed column width is stored on the grid as its view tag, as an Integer.
        mGridView.setTag(gridItemWidth);    // 保存item的宽度值

        // 通知面板
        ImageView notifyView = (ImageView) favoritiesView.findViewById(R.id.iv_favorities_notify_id);
        RelativeLayout.LayoutParams notifyParams = (RelativeLayout.LayoutParams) notifyView.getLayoutParams();
        notifyParams.width = (int) (Globals.WIDTH * DEFAULT_NOTIFY_WIDTH / DEFAULT_SCREEN_WIDTH);
        notifyParams.height = (int) (Globals.WIDTH * DEFAULT_NOTIFY_HEIGHT / DEFAULT_SCREEN_WIDTH);
        notifyView.setLayoutParams(notifyParams);

        // 创建管理系列剧业务
        mSerialsManager = new PaidSerialsManager();
        // The manager is handed the whole fragment view so it can find its own child views. Its
        // getPaidSerials is then driven from onResume and onHiddenChanged.
        mSerialsManager.initLayoutView(favoritiesView);

        return favoritiesView;
    }

    /**
     * @brief 注册或注销系统广播
     * @param isRegister
     */
    private void registBroadcastReceiver(boolean isRegister) {

        // Needs an attached activity, because getActivity() is dereferenced directly. Only
        // ACTION_CLOSE_SYSTEM_DIALOGS is put in the filter.
        if (isRegister) {

            // Filter
            IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            getActivity().registerReceiver(mReceiver, filter);

        } else {

            getActivity().unregisterReceiver(mReceiver);
        }
    }

    /**
     * @brief 获取收藏列表
     */
    private void getFavorities() {

        // Marks the favourites page as the last content for the statistics, then shows the loader
        // until updateGridView or an error path runs.
        StatUtils.gLastContent = StatUtils.ActLastContent.COLLECTIONPAGE;

        setLoadingVisible(true);

        if (mFavoritiesAFinalRequest != null) {
            // The previous handle is dropped without being cancelled, so a result from an earlier
            // request can still reach the handler as what 14.
            mFavoritiesAFinalRequest = null;
        }

        // 结果以消息14回传给mHandler
        mFavoritiesAFinalRequest = new AFinalRequest(SyrerioKidsUrls.getCollectionUrl(),
                ColumnContentList.class, mHandler, 14);
    }

    /**
     * @brief 取消请求
     */
    private void cancelRequest() {

        // Cancels the Volley list request, the AFinal list request and the AFinal delete request.
        // The Volley delete request is cancelled in onDestroy instead.
        if (mFavoritiesRequest != null) {
            mFavoritiesRequest.cancelRequest();
            mFavoritiesRequest = null;
        }
        if (mFavoritiesAFinalRequest != null) {
            mFavoritiesAFinalRequest.cancelRequest();
            mFavoritiesAFinalRequest = null;
        }
        if (mFavoritiesDelAFinalRequest != null) {
            mFavoritiesDelAFinalRequest.cancelRequest();
            mFavoritiesDelAFinalRequest = null;
        }
    }

    /**
     * A result code of 0 with a non-null body counts as success, and the body is cast to
     * ColumnContentList. Any other code, or a null body, shows the network error dialog.
     */
    private void onFavorities(int res, Object obj) {

        if (res == 0) {

            if (obj != null) {

                ColumnContentList favoritiesList = (ColumnContentList) obj;

                mColumnId = favoritiesList.getId();
                updateGridView(favoritiesList.getList());

            } else {
                showNetworkErrorDialog();
            }

        } else {
            showNetworkErrorDialog();
        }
    }

    /**
     * @brief 更新收藏列表内容
     * @param infoList
     */
    private void updateGridView(List<ColumnContentInfo> infoList) {

        // 判断内容是否空
        if (infoList != null && infoList.size() > 0) {

            if (mAdapter == null) {

                mAdapter = new FavoritiesGridAdapter(getActivity(), infoList);

                mGridView.setAdapter(mAdapter);

            } else {
                // Reusing the adapter keeps the GridView's checked positions, which the code below
                // then resets or keeps.
                mAdapter.updateFavoritiesList(infoList);
            }

            Log.d(TAG, "ACTION_CLOSE_SYSTEM_DIALOGS, mKeepInEditMode="
                    + mKeepInEditMode);

            // 非编辑状态时，consume全部checked
            if (!mKeepInEditMode) {

                onSelectall();  // 全选切换
                if (mFavoritiesContainer != null) {
                    mFavoritiesContainer.setVisibility(View.VISIBLE);
                }
                setEditionMode(false); // 默认非编辑模式
                if (mEmptyLayout != null) {
                    mEmptyLayout.setVisibility(View.GONE);  // 隐藏面板
                }

            } else {
                // The flag is consumed here, so only one refresh after a delete or a system dialog
                // keeps the current edit state.
                mKeepInEditMode = false;
            }

        } else {
            showEmptyLayout(true);  // 空面板
        }

        setLoadingVisible(false);
    }

    /**
     * @brief 切换状态是否处于空面板
     * @param bVisible true为处于空，反之非空
     */
    private void showEmptyLayout(boolean bVisible) {

        // In both cases edit mode is left first, so the function bar never stays visible over a
        // hidden or empty grid.
        if (bVisible) { // 空

            if (mFavoritiesContainer != null) {
                setEditionMode(false);
                mFavoritiesContainer.setVisibility(View.GONE);
            }
            if (mEmptyLayout != null) {
                mEmptyLayout.setVisibility(View.VISIBLE);
            }

        } else {    // 非空

            if (mFavoritiesContainer != null) {
                setEditionMode(false);
                mFavoritiesContainer.setVisibility(View.VISIBLE);
            }
            if (mEmptyLayout != null) {
                mEmptyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @brief 设置编辑状态是否显示功能栏
     * @param bEdit true为编辑模式，false为非编辑
     */
    private void setEditionMode(boolean bEdit) {

        // Both branches check isShown, so repeated calls with the same value do nothing. isShown
        // also returns false while any ancestor, such as the container, is hidden.
        if (mFunctionLayout != null) {

            if (bEdit && !mFunctionLayout.isShown()) {    // 编辑模式且布局未显示

                if (mGridView != null) {
                    // Entering edit mode starts with nothing checked, so delete stays disabled
                    // until hasCheckedItem finds a checked item.
                    mGridView.clearChoices();
                }
                if (mAdapter != null) {
                    mAdapter.setEditMode(bEdit);
                }
                mFunctionLayout.setVisibility(View.VISIBLE);    // 显示功能栏
                mDeleteBtn.setEnabled(false);   // 禁用删除功能

            } else if (!bEdit && mFunctionLayout.isShown()) { // 非编辑模式且布局显示

                if (mAdapter != null) {
                    mAdapter.setEditMode(bEdit);
                }

                mFunctionLayout.setVisibility(View.GONE);   // 隐藏功能栏
            }
        }
    }

    /**
     * @brief 点击切换选择状态
     * @param position
     */
    private void changeFavoritiesItemCheckState(int position) {

        // The position argument is not read. The method redraws the items from the grid's current
        // checked state and enables delete only while at least one item is checked.
        if (mGridView != null && mAdapter != null) {

            mAdapter.notifyDataSetChanged();
            mDeleteBtn.setEnabled(hasCheckedItem());    // 状态是否可以删除
        }
    }

    private void onFavoritiesItemClick(int position) {

        if (mAdapter != null) {

            ColumnContentInfo contentBean = (ColumnContentInfo) mAdapter.getItem(position);
            // The type and vid are set before the statistic, because sendClickEventStat reads
            // getVid(). The changed item is then passed to the switch broadcast.
            contentBean.setIType(2);
            contentBean.setVid(contentBean.getId());

            sendClickEventStat(contentBean);

            Utils.sendSwitchBroadcast(getActivity(), contentBean); // 发广播
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            NBSEventTraceEngine.onClickEventEnter(v, this);

            switch (v.getId()) {

                // 编辑按钮
                case R.id.iv_favorities_edit_id: {

                    // The edit button's selected state follows the mode it switches to. Clicking
                    // while the bar is shown leaves edit mode, and otherwise enters it.
                    if (mFunctionLayout != null) {
                        if (mFunctionLayout.isShown()) {
                            mEditBtn.setSelected(false);
                            setEditionMode(false);
                        } else {
                            mEditBtn.setSelected(true);
                            setEditionMode(true);
                        }
                    } else {
                        setEditionMode(false);
                    }
                    break;
                }

                // 全选
                case R.id.iv_favorities_selectall_id: {
                    onSelectall();
                    break;
                }

                // 删除
                case R.id.iv_favorities_delete_id: {
                    onDelete();
                    break;
                }
            }

            NBSEventTraceEngine.onClickEventExit();
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {

            NBSEventTraceEngine.onItemClickEnter(view, position, this);

            Log.d(TAG, "onItemClick: position=" + position + ", id=" + id);

            // 判断是否存在功能面板并且处于编辑模式
            if (mFunctionLayout != null) { // 存在功能面板

                if (mFunctionLayout.isShown()) {  // 处于编辑模式
                    // 执行判断条件
                    changeFavoritiesItemCheckState(position);

                } else {    // 非编辑模式
                    // 执行点击行为
                    onFavoritiesItemClick(position);
                }

            } else {  // 不存在功能面板
                // 执行点击行为
                onFavoritiesItemClick(position);
            }

            NBSEventTraceEngine.onItemClickExit();
        }
    };

    /**
     * Only logs the selection; choice handling is done through item clicks.
     */
    private AdapterView.OnItemSelectedListener mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                int position, long id) {

            NBSEventTraceEngine.onItemSelectedEnter(view, position, this);

            Log.d(TAG, "onItemSelected: position=" + position + ", id=" + id);

            NBSEventTraceEngine.onItemSelectedExit();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     * Results are handled while the fragment is visible, or while it is being removed or detached.
     * A result that arrives while the fragment is merely hidden is dropped.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            if (!isHidden() || isRemoving() || isDetached()) {

                switch (msg.what) {

                    // 收藏列表结果
                    case 14: {
                        onFavorities(msg.arg1, msg.obj);
                        break;
                    }

                    // 删除收藏结果
                    case 17: {
                        onDeleteActionResult(msg.arg1, msg.obj);
                        break;
                    }

                    default: {
                        break;
                    }
                }
            }
        }
    };

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            // Close Dialog -- 监听系统对话框关闭事件
            if (action.equalsIgnoreCase(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                Log.d(TAG, "ACTION_CLOSE_SYSTEM_DIALOGS");
                // A system-dialog close marks the next list refresh to keep the current selection
                // and edit mode.
                mKeepInEditMode = true; // 保持编辑状态
            } else if (action.equalsIgnoreCase(Intent.ACTION_SCREEN_OFF)) {
                Log.d(TAG, "ACTION_CLOSE_SYSTEM_DIALOGS ACTION_SCREEN_OFF");
                mKeepInEditMode = true; // 保持编辑状态
            }
        }
    };

    /**
     * @brief 全选切换：存在未选中项时全部选中，否则全部取消
     */
    private void onSelectall() {

        // areAllItemChecked is true when some item is unchecked. With items 0 and 1 checked and
        // item 2 unchecked, all three become checked and delete is enabled. With all three
        // checked, they are cleared and delete is disabled. With no items, delete is disabled.
        if (mGridView != null && mAdapter != null) {

            // 是否存在未选中项
            boolean isAllSelected = areAllItemChecked();

            int count = mAdapter.getCount();
            for (int i = 0; i < count; i++) {
                mGridView.setItemChecked(i, isAllSelected);
            }

            // 更新删除状态
            mDeleteBtn.setEnabled(isAllSelected);

            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @brief 全部selected置为false
     */
    private void initWithDisSelectall() {

        // Unconditionally unchecks every position, then redraws the items so that their check
        // marks match.
        if (mGridView != null && mAdapter != null) {

            int count = mAdapter.getCount();
            for (int i = 0; i < count; i++) {
                mGridView.setItemChecked(i, false);
            }

            mAdapter.notifyDataSetChanged();
        }
    }

    private void onDelete() {

        // The keep flag is set even when nothing is checked and no request is sent, so it carries
        // over to the next list update.
        mKeepInEditMode = true; // 保持编辑状态

        // getCheckedItemIds also clears the grid's choices as a side effect, so the ids must be
        // read before anything else looks at the checked state.
        String vids = getCheckedItemIds();  // 获取选中vids

        if (vids != null && !vids.equalsIgnoreCase("")) {

            setLoadingVisible(true);    // 显示进度条

            if (mFavoritiesDelAFinalRequest != null) {
                mFavoritiesDelAFinalRequest = null;
            }

            // 结果以消息17回传给mHandler
            mFavoritiesDelAFinalRequest = new AFinalRequest(
                    SyrerioKidsUrls.getCollectEventUrl(CANCEL_ACTION, vids),
                    ActionResult.class, mHandler, 17);
        }
    }

    /**
     * Status 1 starts a fresh list request and leaves the loader on until updateGridView hides it.
     * Any other status only logs and hides the loader. A failed code or a null body shows the
     * network error dialog.
     */
    private void onDeleteActionResult(int res, Object obj) {

        if (res == 0) {

            ActionResult result = (ActionResult) obj;

            if (result != null) {

                int status = result.getStatus();

                if (status == 1) { // 删除成功
                    getFavorities();

                } else {
                    Log.w(TAG, "delete favorities items failed, status="
                            + status + ", msg=" + result.getInfo());
                    setLoadingVisible(false);
                }

            } else {
                showNetworkErrorDialog();
            }

        } else {
            showNetworkErrorDialog();
        }
    }

    /**
     * @brief 判断是否存在未选中的条目
     * @return true 存在未选中项，反之全部已选中（或无条目）
     */
    private boolean areAllItemChecked() {

        // Despite its name, this returns true as soon as one unchecked item is found. It returns
        // false when every item is checked, when the list is empty or when the views are gone.
        if (mGridView != null && mAdapter != null) {

            boolean retValue = false;

            for (int i = 0; i < mAdapter.getCount(); i++) {
                if (!mGridView.isItemChecked(i)) {
                    retValue = true;
                    break;
                }
            }

            return retValue;
        }

        return false;
    }

    /**
     * @brief 是否至少有一项处于选择状态
     * @return true 有，反之没有
     */
    private boolean hasCheckedItem() {

        // Scans until the first checked position. It returns false for an empty adapter, or after
        // onDestroy has cleared the views.
        if (mGridView != null && mAdapter != null) {

            boolean retValue = false;

            for (int i = 0; i < mAdapter.getCount(); i++) {

                if (mGridView.isItemChecked(i)) {
                    retValue = true;
                    break;
                }
            }

            return retValue;
        }

        return false;
    }

    /***
     *
     * @brief: 获得选择项清单
     * @param: none
     * @return: String(String,"","vid1,vid2,...")
     */
    private String getCheckedItemIds() {

        // Joins the adapter item ids of the checked positions in grid order. Positions 0 and 2
        // with ids 101 and 305 give "101,305", and nothing checked gives "".
        String ids = "";

        if (mGridView != null && mAdapter != null) {

            for (int i = 0; i < mAdapter.getCount(); i++) {

                if (mGridView.isItemChecked(i)) {

                    // Item checked
                    if (ids.equalsIgnoreCase("")) {
                        ids = String.valueOf(mAdapter.getItemId(i));
                    } else {
                        ids += "," + mAdapter.getItemId(i);
                    }
                }
            }

            // The choices are cleared whenever the views exist, even when nothing was checked.
            mGridView.clearChoices();
        }

        return ids;
    }

    private void sendClickEventStat(ColumnContentInfo info) {

        if (info != null) {

            // F: funcid: collumn 内容点击
            StatUtils.syrerioUIStat("column", 1,
                    0, 0, 0, 0, 0, info.getVid(), 0, 0, 0, (int)mColumnId, 0, 2);
        }
    }
}
