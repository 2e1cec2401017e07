/*
 * Supplies carousel pages as NetworkImageViews for a list of column items. getItem and getItemId
 * wrap the position with modulo of the list size, so positions past the end map back onto the
 * list, while getCount still reports the real size. Each view is created once at full screen width
 * and then recycled, and only its image URL is bound again for each position.
 */
package com.syrerio.mobile.kids.fin.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.bean.item.ColumnContentInfo;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyManager;

import java.util.List;

public class SyrerioCarouselAdapter extends BaseAdapter {

    private final static String TAG = "SyrerioCarouselAdapter";
    private Context mContext = null;
    private List<ColumnContentInfo> mList = null;
    private int mWidth = 0;
    private int mHeight = 0;

    public SyrerioCarouselAdapter(Context context, List<ColumnContentInfo> lst) {
        mContext = context;
        mList = lst;
    }

    @Override
    public int getCount() {
        return (mList != null ? mList.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return (mList != null && mList.size() > 0) ?
                mList.get(position % mList.size()) : null;
    }

    @Override
    public long getItemId(int position) {
        // An empty or null list returns 0 before the modulo is taken, which avoids dividing by
        // zero; with size 3, position 7 maps to item 1.
        return (mList != null && mList.size() > 0) ?
                mList.get(position % mList.size()).getId() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NetworkImageView carouselIV = (NetworkImageView)convertView;
        if (carouselIV == null) {
            // The size is computed once, on the first view created: Globals.WIDTH wide and high by
            // the 1280:460 ratio, and every later view shares it.
            if (mHeight == 0) {
                mWidth = Globals.WIDTH;
                mHeight = Globals.WIDTH * KidsHomeListAdapter.DEFAULT_CAROUSEL_IMAGE_HEIGHT
                        / KidsHomeListAdapter.DEFAULT_CAROUSEL_IMAGE_WIDTH;
            }
            carouselIV = new NetworkImageView(mContext);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(mWidth, mHeight);
            carouselIV.setLayoutParams(lp);
            carouselIV.setScaleType(ImageView.ScaleType.FIT_XY);
            // The default drawable shows until Volley loads the URL image, and FIT_XY stretches
            // the image to the fixed size.
            carouselIV.setImageResource(R.drawable.carousel_default);
        }
        ColumnContentInfo info = (ColumnContentInfo)getItem(position);
        // info is null only when the list is empty, and then the view keeps whatever image it
        // already had.
        if (info != null) {
            carouselIV.setImageUrl(info.getImg(), VolleyManager.getInstance(mContext).getImageLoader());
        }
        return carouselIV;
    }
}
