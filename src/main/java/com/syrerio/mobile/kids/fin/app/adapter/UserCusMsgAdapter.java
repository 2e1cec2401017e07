/*
 * Supplies AbsListView cells that each show one message image. The image is fetched through the
 * shared Volley image loader and stretched to fill the cell. Each cell is ITEM_WIDTH by
 * ITEM_HEIGHT times the screen-to-design width ratio fixed in the constructor, and the rows come
 * from the list passed to setSource.
 */
package com.syrerio.mobile.kids.fin.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.bean.item.CustomMsgInfo;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyManager;

import java.util.List;

public class UserCusMsgAdapter extends SyrerioBaseAdapter {
    private Context mContext;
    /**
     * Globals.WIDTH over Globals.gResOriWidth, fixed at construction; a ratio of 1.5 makes cells
     * 963 by 495.
     */
    private float mScale;
    private List<CustomMsgInfo> mList;
    public static final int ITEM_WIDTH = 642;
    public static final int ITEM_HEIGHT = 330;

    public UserCusMsgAdapter(Context context) {
        mContext = context;
        mScale = Globals.WIDTH / Globals.gResOriWidth;
    }

    /**
     * Keeps the caller's list reference as is and triggers no redraw.
     */
    public void setSource(List<CustomMsgInfo> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelativeLayout layout = null;
        NetworkImageView siv = null;
        if (convertView != null && convertView instanceof NetworkImageView) {
            layout = (RelativeLayout) convertView;
            siv = (NetworkImageView) layout.getChildAt(0);
        } else {
            // Builds the cell in code: a RelativeLayout holding one NetworkImageView that fills
            // it, with FIT_XY stretching the image to the cell's shape.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams((int) (ITEM_WIDTH * mScale), (int) (ITEM_HEIGHT * mScale));
            layout = new RelativeLayout(mContext);
            layout.setLayoutParams(lp);
            RelativeLayout.LayoutParams nivlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            siv = new NetworkImageView(mContext);
            siv.setLayoutParams(nivlp);
            siv.setDefaultImageResId(R.drawable.user_custom_message_list_item_default);
            siv.setScaleType(ImageView.ScaleType.FIT_XY);
            layout.addView(siv);
        }
        // getCount returns 0 while the list is null, so rows are only requested after setSource
        // has supplied items.
        CustomMsgInfo msqInfo = mList.get(position);
        siv.setImageUrl(msqInfo.getImageUrl(), VolleyManager.getInstance(mContext).getImageLoader());
        return layout;
    }

}
