/*
 * Shows watch records, each an image with its play percentage, in one of two cell layouts picked
 * by mType. In homepage mode at most two records appear, followed by a "more" tile that records a
 * statistic and opens ParentsWatchRecordActivity. In detail mode up to twelve records appear.
 * setSource keeps the list and, only in detail mode, removes the zero-percent records from it, so
 * setType has to come before setSource. Sizes are design-pixel constants times mScale, plus an
 * item width, height and margin held in fields inherited from SyrerioBaseAdapter.
 */
package com.syrerio.mobile.kids.fin.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.activity.ParentsWatchRecordActivity;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.bean.item.PercentagedInfo;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyManager;
import com.syrerio.mobile.kids.fin.app.statistic.StatUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class WatchRecordAdapter extends SyrerioBaseAdapter {
    private List<PercentagedInfo> mList;
    private Context mContext;
    /**
     * Globals.WIDTH over Globals.gResOriWidth, fixed at construction and applied to every
     * design-pixel size below.
     */
    private float mScale;
    /**
     * Design width used only for the top margin, which scales by Globals.WIDTH over this value
     * instead of by mScale.
     */
    private static final float DEFAULT_SCREEN_SIZE = 720f;
    private static final int DEFAULT_RECORDS_DETAIL_ITEM_WIDTH = 260;
    private static final int DEFAULT_RECORDS_DETAIL_ITEM_SCALE_WIDTH = 85;
    private static final int DEFAULT_ITEM_TOP_MARGIN = 20;
    public static final int DEFAULT_TYPE_HOMEPAGE = 1;
    public static final int DEFAULT_TYPE_DETAIL = 2;
    /**
     * Starts in homepage mode; setType changes it and also decides whether setSource filters out
     * zero-percent records.
     */
    private int mType = WatchRecordAdapter.DEFAULT_TYPE_HOMEPAGE;

    public WatchRecordAdapter(Context context) {
        mContext = context;
        mScale = Globals.WIDTH / Globals.gResOriWidth;
    }

    public void setType(int type) {
        mType = type;
    }

    @Override
    public int getCount() {
        int returnCount = 0;
        if (mList != null) {
            if (mType == WatchRecordAdapter.DEFAULT_TYPE_HOMEPAGE) {
                // Homepage mode adds one cell for the more tile and caps the total at 3: 1 record
                // gives 2 cells, 5 records give 3, and none gives 0.
                returnCount = mList.isEmpty() ? 0 : mList.size() + 1;
                if (returnCount > 3) {
                    returnCount = 3;
                }
            } else if (mType == WatchRecordAdapter.DEFAULT_TYPE_DETAIL) {
                // Detail mode shows the records as they are, at most 12; any other mType value
                // gives 0.
                if (mList.size() > 12) {
                    returnCount = 12;
                } else {
                    returnCount = mList.size();
                }
            }
        }
        return returnCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (WatchRecordAdapter.DEFAULT_TYPE_HOMEPAGE == mType) {
            convertView = getViewByHomePage(position, convertView);
        } else if (WatchRecordAdapter.DEFAULT_TYPE_DETAIL == mType) {
            convertView = getViewByDetail(position, convertView);
        }
        return convertView;
    }

    /**
     * Builds or reuses a detail cell; its height is whatever setItemHeightSize last stored when
     * the cell is first built.
     */
    private View getViewByDetail(int position, View convertView) {
        ViewNote note = null;
        if (convertView != null && convertView instanceof RelativeLayout) {
            note = (ViewNote) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_parents_watchrecord_detail, null);
            note = new ViewNote();
            note.niv_bg_img = (NetworkImageView) convertView.findViewById(R.id.niv_bg_img);
            note.tv_titile = (TextView) convertView.findViewById(R.id.tv_title);
            note.tv_scale = (TextView) convertView.findViewById(R.id.tv_scale);
            RelativeLayout rootview = (RelativeLayout) convertView.findViewById(R.id.rl_rootview);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams((int) (DEFAULT_RECORDS_DETAIL_ITEM_WIDTH * mScale), mItemHeight);
            rootview.setLayoutParams(params);
            // Top padding of mItemMargin; the image height below is the scaled item width less
            // this same margin.
            rootview.setPadding(0, mItemMargin, 0, 0);
            RelativeLayout.LayoutParams watchScaleLp = (RelativeLayout.LayoutParams) note.tv_scale.getLayoutParams();
            watchScaleLp.width = (int) (DEFAULT_RECORDS_DETAIL_ITEM_SCALE_WIDTH * mScale);
            watchScaleLp.height = (int) (DEFAULT_RECORDS_DETAIL_ITEM_SCALE_WIDTH * mScale);
            // Negative here but positive 17 in the homepage cell; with mScale 1.5 the cast
            // truncates -25.5 to -25.
            watchScaleLp.bottomMargin = (int) (-17 * mScale);
            note.tv_scale.setLayoutParams(watchScaleLp);
            note.tv_scale.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * mScale);
            RelativeLayout.LayoutParams imgLp = (RelativeLayout.LayoutParams) note.niv_bg_img.getLayoutParams();
            imgLp.height = (int) (DEFAULT_RECORDS_DETAIL_ITEM_WIDTH * mScale - mItemMargin);
            note.niv_bg_img.setLayoutParams(imgLp);
            note.niv_bg_img.setDefaultImageResId(R.drawable.recomment_play_recodedefault);
            note.tv_titile.setText("播放占比");
            note.tv_titile.setTextColor(Color.WHITE);
            note.tv_titile.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * mScale);
            RelativeLayout.LayoutParams titleLp = (RelativeLayout.LayoutParams) note.tv_titile.getLayoutParams();
            note.tv_titile.setLayoutParams(titleLp);
            convertView.setTag(note);
        }
        PercentagedInfo info = mList.get(position);
        note.niv_bg_img.setImageUrl(info.getImg(), VolleyManager.getInstance(mContext).getImageLoader());
        // Appends a percent sign to the value as String.valueOf formats it.
        note.tv_scale.setText(new StringBuilder(String.valueOf(info.getPercent())).append("%").toString());
        return convertView;
    }

    private View getViewByHomePage(int position, View convertView) {
        // The last cell turns into the "more" tile; getCount reserves one cell for it beyond the
        // records.
        if (position == getCount() - 1 && getCount() <= 3) {
            // The more tile is always built fresh and never taken from convertView.
            convertView = getMoreView();
        } else if (position == 2) {
            convertView = getMoreView();
        } else {
            ViewNote note = null;
            // Reuses a tagged RelativeLayout cell; otherwise it inflates a new one and sizes it
            // once.
            if (convertView != null && convertView instanceof RelativeLayout) {
                note = (ViewNote) convertView.getTag();
            } else {
                convertView = View.inflate(mContext, R.layout.item_parents_watchrecord, null);
                note = new ViewNote();
                note.niv_bg_img = (NetworkImageView) convertView.findViewById(R.id.niv_bg_img);
                note.tv_titile = (TextView) convertView.findViewById(R.id.tv_titile);
                note.tv_scale = (TextView) convertView.findViewById(R.id.tv_scale);
                // Cell width comes from the inherited mItemWidth, and the height follows the
                // content.
                AbsListView.LayoutParams rootviewLp = new AbsListView.LayoutParams(mItemWidth, AbsListView.LayoutParams.WRAP_CONTENT);
                convertView.setLayoutParams(rootviewLp);
                RelativeLayout container = (RelativeLayout) convertView.findViewById(R.id.rl_watchrecord_item_container_id);
                RelativeLayout.LayoutParams containerLp = (RelativeLayout.LayoutParams) container.getLayoutParams();
                containerLp.width = (int) (DEFAULT_RECORDS_DETAIL_ITEM_WIDTH * mScale);
                containerLp.height = (int) (DEFAULT_RECORDS_DETAIL_ITEM_WIDTH * mScale);
                // At a Globals.WIDTH of 1080 this gives 1080 * 20 / 720 = 30px.
                containerLp.topMargin = (int) (Globals.WIDTH * DEFAULT_ITEM_TOP_MARGIN / DEFAULT_SCREEN_SIZE);
                container.setLayoutParams(containerLp);
                RelativeLayout.LayoutParams watchScaleLp = (RelativeLayout.LayoutParams) note.tv_scale.getLayoutParams();
                watchScaleLp.width = (int) (DEFAULT_RECORDS_DETAIL_ITEM_SCALE_WIDTH * mScale);
                watchScaleLp.height = (int) (DEFAULT_RECORDS_DETAIL_ITEM_SCALE_WIDTH * mScale);
                // With mScale 1.5 the percentage badge is 127px square, with a 25px bottom margin
                // and 36px text.
                watchScaleLp.bottomMargin = (int) (17 * mScale);
                note.tv_scale.setLayoutParams(watchScaleLp);
                note.tv_scale.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * mScale);
                RelativeLayout.LayoutParams imgLp = (RelativeLayout.LayoutParams) note.niv_bg_img.getLayoutParams();
                imgLp.width = (int) (DEFAULT_RECORDS_DETAIL_ITEM_WIDTH * mScale);
                imgLp.height = (int) (DEFAULT_RECORDS_DETAIL_ITEM_WIDTH * mScale);
                note.niv_bg_img.setLayoutParams(imgLp);
                note.niv_bg_img.setDefaultImageResId(R.drawable.recomment_play_recodedefault);
                note.tv_titile.setText("播放占比");
                note.tv_titile.setTextColor(Color.WHITE);
                note.tv_titile.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * mScale);
                RelativeLayout.LayoutParams titleLp = (RelativeLayout.LayoutParams) note.tv_titile.getLayoutParams();
                titleLp.topMargin = (int) (6 * mScale);
                note.tv_titile.setLayoutParams(titleLp);
                convertView.setTag(note);
            }
            // Position is the list index directly, since only positions before the more tile reach
            // this branch.
            PercentagedInfo info = mList.get(position);
            note.niv_bg_img.setImageUrl(info.getImg(), VolleyManager.getInstance(mContext).getImageLoader());
            note.tv_scale.setText(new StringBuilder(String.valueOf(info.getPercent())).append("%").toString());
        }
        return convertView;
    }

    /**
     * Inflates the homepage cell layout and turns it into the more tile: empty title, percentage
     * hidden, a fixed background image, and a width of a third of the screen. Each call creates a
     * new view with its own click handler.
     */
    public View getMoreView() {
        View convertView = View.inflate(mContext, R.layout.item_parents_watchrecord, null);
        RelativeLayout container = (RelativeLayout) convertView.findViewById(R.id.rl_watchrecord_item_container_id);
        ViewNote note = new ViewNote();
        note.tv_titile = (TextView) convertView.findViewById(R.id.tv_titile);
        RelativeLayout.LayoutParams containerLp = (RelativeLayout.LayoutParams) container.getLayoutParams();
        containerLp.width = (int) (DEFAULT_RECORDS_DETAIL_ITEM_WIDTH * mScale);
        containerLp.height = (int) (DEFAULT_RECORDS_DETAIL_ITEM_WIDTH * mScale);
        containerLp.topMargin = (int) (Globals.WIDTH * DEFAULT_ITEM_TOP_MARGIN / DEFAULT_SCREEN_SIZE);
        container.setLayoutParams(containerLp);
        note.niv_bg_img = (NetworkImageView) convertView.findViewById(R.id.niv_bg_img);
        note.tv_scale = (TextView) convertView.findViewById(R.id.tv_scale);
        RelativeLayout.LayoutParams watchScaleLp = (RelativeLayout.LayoutParams) note.tv_scale.getLayoutParams();
        watchScaleLp.width = (int) (DEFAULT_RECORDS_DETAIL_ITEM_SCALE_WIDTH * mScale);
        watchScaleLp.height = (int) (DEFAULT_RECORDS_DETAIL_ITEM_SCALE_WIDTH * mScale);
        note.tv_scale.setLayoutParams(watchScaleLp);
        note.tv_scale.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * mScale);
        note.tv_titile.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * mScale);
        convertView.setTag(note);
        RelativeLayout.LayoutParams imgLp = (RelativeLayout.LayoutParams) note.niv_bg_img.getLayoutParams();
        imgLp.width = (int) (DEFAULT_RECORDS_DETAIL_ITEM_WIDTH * mScale);
        imgLp.height = (int) (DEFAULT_RECORDS_DETAIL_ITEM_WIDTH * mScale);
        note.niv_bg_img.setLayoutParams(imgLp);
        // A third of Globals.WIDTH, so 360px on a 1080px-wide screen.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(Globals.WIDTH / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        convertView.setLayoutParams(params);
        note.tv_titile.setText("");
        note.niv_bg_img.setBackgroundResource(R.drawable.kid_recomment_play_recodedefault);
        note.tv_scale.setVisibility(View.GONE);
        convertView.setClickable(true);
        // A tap records a statistic, then starts ParentsWatchRecordActivity from this adapter's
        // context.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                StatUtils.syrerioUIStat("scanmore", 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1);
                mContext.startActivity(new Intent(mContext, ParentsWatchRecordActivity.class));
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }

    class ViewNote {
        NetworkImageView niv_bg_img;
        TextView tv_titile;
        TextView tv_scale;
    }

    public void setSource(List<PercentagedInfo> list) {
        // The caller's list itself is kept, so the zero-percent removal below changes the caller's
        // list too; no redraw is triggered here.
        mList = list;
        if (list == null || list.size() == 0) {
            return;
        }
        // Sized for the case where every record is at 0 percent.
        int[] indexs = new int[list.size()];
        if (mType == DEFAULT_TYPE_DETAIL) {
            int j = 0;
            for (int i = 0; i < list.size(); i++) {// 记录所播比例为零的item的序号
                PercentagedInfo info = list.get(i);
                if (info.getPercent() == 0) {
                    indexs[j] = i;
                    j++;
                }
            }

            // remove from the highest index down so earlier indices stay valid
            for (int i = j - 1; i >= 0; i--) {
                // remove(int) takes an index: percents [0, 50, 0, 30] give indexs 0 and 2, and
                // removing 2 then 0 leaves [50, 30].
                list.remove(indexs[i]);
            }
        }

    }

    /**
     * Read only when a new detail cell is built, so cells already built keep their earlier height.
     */
    public void setItemHeightSize(int itemHeight) {
        mItemHeight = itemHeight;
    }
}
