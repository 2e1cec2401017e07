/*
 * Turns a list of SerialsPayPlanVideoInfo items into poster NetworkImageViews whose pictures load
 * through the shared Volley image loader. The list is held by reference: setList swaps it and
 * triggers a redraw, and every count or lookup tolerates a null list.
 */
package com.syrerio.mobile.kids.fin.app.module.choicepay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyManager;
import com.syrerio.mobile.kids.fin.app.module.choicepay.bean.SerialsPayPlanVideoInfo;

import java.util.List;

public class PostsListAdapter extends BaseAdapter {
    private static final String TAG = "PostsListAdapter";

    /**
     * The list is typed as List<?>, but getView casts each element to SerialsPayPlanVideoInfo, so
     * only such items may be supplied.
     */
    List<?> mList = null;

    //海报大小
    private static final int IMAGE_WIDTH = 139;
    private static final int IMAGE_HEIGHT = 186;

    public PostsListAdapter(List<?> lists) {
        mList = lists;
    }

    public void setList(List<?> lists) {
        mList = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int ret = 0;
        if (mList != null) {
            ret = mList.size();
        }
        return ret;
    }

    @Override
    public Object getItem(int position) {
        Object ret = null;
        if (getCount() > position) {
            ret = mList.get(position);
        }
        return ret;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NetworkImageView image = (NetworkImageView)convertView;
        Context ctx = null;
        if (parent != null) {
            ctx = parent.getContext();
        }
        if (image == null && ctx != null) {
            // New posters are scaled from a 139x186 design size, so a ratio of 1.5 gives a 208x279
            // px view after int truncation. Recycled views keep the size they already have.
            float ratio = Globals.WIDTH / Globals.gResOriWidth;
            image = new NetworkImageView(ctx);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int)(IMAGE_WIDTH * ratio), (int)(IMAGE_HEIGHT * ratio));
            image.setLayoutParams(param);
        }
        SerialsPayPlanVideoInfo postInfo = (SerialsPayPlanVideoInfo) getItem(position);
        if (postInfo != null) {
            String imgUrl = postInfo.getVideoImg();
            // A null or empty URL leaves a recycled view showing whatever image it last had.
            if (!TextUtils.isEmpty(imgUrl)) {
                image.setImageUrl(imgUrl, VolleyManager.getInstance(ctx).getImageLoader());
            }
        }
        return image;
    }

}
