/*
 * Supplies list rows for ColumnContentInfo items, each row being a LinearLayout built in code that
 * holds one NetworkImageView, which loads the item's image URL through the shared Volley image
 * loader. Callers hand over the list with setSource, and getCount and getView then read it by
 * position. The image size and right margin come from mItemWidth, mItemHeight and mItemMargin,
 * which are not declared here and so come from SyrerioBaseAdapter.
 */
package com.syrerio.mobile.kids.fin.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.bean.item.ColumnContentInfo;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyManager;

import java.util.List;

/**
 * <p/>
 * describe:家长页面专题Adapter
 */


public class ParentsWebTopicItemAdapter extends SyrerioBaseAdapter {

    private List<ColumnContentInfo> mSource;
    private Context mContext;

    public ParentsWebTopicItemAdapter(Context c) {
        mContext = c;
    }

    /**
     * Keeps the caller's list by reference and does not call notifyDataSetChanged, so a list
     * already on screen only redraws when the caller triggers it.
     */
    public void setSource(List<ColumnContentInfo> contentInfos){
        mSource=contentInfos;
    }

    @Override
    public int getCount() {
        return mSource == null ? 0 : mSource.size() ;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        NetworkImageView niv = null;
        if (null == convertView){
            LinearLayout ll = new LinearLayout(mContext);
            ViewGroup.LayoutParams llParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                         ViewGroup.LayoutParams.MATCH_PARENT);
            ll.setLayoutParams(llParams);
            niv = new NetworkImageView(mContext);
            LinearLayout.LayoutParams nivParams = new LinearLayout.LayoutParams(mItemWidth, mItemHeight);
            nivParams.rightMargin = mItemMargin;
            niv.setLayoutParams(nivParams);
            niv.setDefaultImageResId(R.drawable.parents_recomment_htl);
            niv.setScaleType(ImageView.ScaleType.FIT_XY);
            ll.addView(niv);
            convertView = ll;
            // The tag holds the image view itself, and the else branch casts it back when Android
            // hands in a recycled row.
            convertView.setTag(niv);
        }else{
            niv = (NetworkImageView) convertView.getTag();
        }
        ColumnContentInfo contentInfo = mSource.get(i);
        niv.setImageUrl(contentInfo.getImg(), VolleyManager.getInstance(mContext).getImageLoader());
        return convertView;
    }
}
