/*
 * Builds a watch-record panel from an inflated layout, sizing its record button, scroll container
 * and outer layout in proportion to Globals.WIDTH against a 720-unit reference width. The
 * constructor inflates and sizes everything and prepares one adapter. setSource later hands the
 * list to that adapter and the scroll container, and getView exposes the inflated root for a
 * parent to attach.
 */
package com.syrerio.mobile.kids.fin.app.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.adapter.WatchRecordAdapter;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.bean.item.PercentagedInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * @Description 观看记录View
 */
@NBSInstrumented
public class WatchRecordView implements View.OnClickListener {
    /**
     * Sizes here are in units of a 720-wide reference, each scaled by Globals.WIDTH / 720; with
     * Globals.WIDTH = 1080 the button becomes 363 by 88 and the record area 370 high, since the
     * int casts truncate 88.5 and 370.5.
     */
    private static final int DEFAULT_CARTOON_WIDTH = 242; // 图片高宽
    private static final int DEFAULT_CARTOON_HEIGHT = 59;
    private static final int DEFAULT_RECORDS_HEIGHT = 247;
    private static final float DEFAULT_SCREEN_WIDTH = 720;
    /**
     * Evaluated once when the class initializes, so Globals.WIDTH must already hold its value when
     * this class is first used; with 1080 each item is 360 square, three per width.
     */
    private static final int DEFAULT_WATCHRECORD_ITEMWIDTH = (int) (Globals.WIDTH / 3f);
    private static final int DEFAULT_WATCHRECORD_ITEMHEIGHT = DEFAULT_WATCHRECORD_ITEMWIDTH;
    private static final int DEFAULT_WATCHRECORD_ITEMMARGIN = 0;
    private Context mContext;
    private View mContainView;
    private ImageButton mCartoonRecord;
    private SyreRioCustomHorizontalScrollView mLkscvContainer;
    private WatchRecordAdapter mRecordAdapter;
    // 数据源
    private List<PercentagedInfo> mSource;

    public WatchRecordView(Context context) {
        this.mContext = context;

        initView();
    }

    public View getView() {
        return mContainView;
    }

    private void initView() {
        // Inflated with no parent, so whoever calls getView must attach the root itself.
        mContainView = View.inflate(mContext, R.layout.item_parents_watchrecordview, null);
        mCartoonRecord = (ImageButton) mContainView.findViewById(R.id.ib_cartoon_record);
        // The casts assume the parent types declared in the layout; a different parent type makes
        // them throw ClassCastException.
        LinearLayout.LayoutParams cartoonIbtnLp = (LinearLayout.LayoutParams) mCartoonRecord
                .getLayoutParams();
        cartoonIbtnLp.width = (int) (Globals.WIDTH * DEFAULT_CARTOON_WIDTH / DEFAULT_SCREEN_WIDTH);
        cartoonIbtnLp.height = (int) (Globals.WIDTH * DEFAULT_CARTOON_HEIGHT / DEFAULT_SCREEN_WIDTH);
        mCartoonRecord.setLayoutParams(cartoonIbtnLp);

        mLkscvContainer = (SyreRioCustomHorizontalScrollView) mContainView
                .findViewById(R.id.lkscv_container);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLkscvContainer
                .getLayoutParams();
        lp.height = (int) (Globals.WIDTH * DEFAULT_RECORDS_HEIGHT / DEFAULT_SCREEN_WIDTH);
        mLkscvContainer.setLayoutParams(lp);
        // The container is 247/720 of the width high while items are 1/3 of it, so centering
        // splits the small leftover gap above and below.
        mLkscvContainer.getChildContainView().setGravity(Gravity.CENTER_VERTICAL);

        RelativeLayout layout = (RelativeLayout) mContainView
                .findViewById(R.id.rl_record_layout_id);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        // The outer layout takes the same scaled height as the scroll container.
        params.height = (int) (Globals.WIDTH * DEFAULT_RECORDS_HEIGHT / DEFAULT_SCREEN_WIDTH);
        layout.setLayoutParams(params);

        // Built and configured once here; every later setSource reuses this adapter.
        mRecordAdapter = new WatchRecordAdapter(mContext);
        mRecordAdapter.setType(1);
        mRecordAdapter.setItemSize(DEFAULT_WATCHRECORD_ITEMWIDTH, DEFAULT_WATCHRECORD_ITEMHEIGHT,
                DEFAULT_WATCHRECORD_ITEMMARGIN);
        // The button starts disabled, and onClick disables it again when it shows the container.
        mCartoonRecord.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the handling, and exit runs for any id, matched or not.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ib_cartoon_record:
                mCartoonRecord.setEnabled(false);
                mLkscvContainer.setVisibility(View.VISIBLE);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void initWatchRecord() {
        // Null and empty lists both get the placeholder background; an empty non-null list still
        // reaches the adapter below, while null leaves the adapter untouched.
        if (mSource == null || mSource.size() == 0) {
            mLkscvContainer.setBackgroundResource(R.drawable.parents_nowatch_video_iv); // 设置背景
        }

        if (mSource != null) {
            mRecordAdapter.setSource(mSource);
            mLkscvContainer.setAdapter(mRecordAdapter, DEFAULT_WATCHRECORD_ITEMWIDTH,
                    DEFAULT_WATCHRECORD_ITEMHEIGHT);
        }
    }

    /**
     * Replaces the list and rebinds at once; the views already exist after construction, so this
     * may be called at any time after it.
     */
    public void setSource(List<PercentagedInfo> source) {
        mSource = source;

        initWatchRecord();
    }
}
