/*
 * Shows a list of video posters in a RecyclerView and reports taps with the row's position and
 * entry. Each row is a bare ImageView built in code with no layout file and sized to a fixed,
 * scaled poster size. The list is kept as the given reference, and updateAdapter redraws every
 * row.
 */
package com.syrerio.kids.fin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syrerio.kids.fin.app.Globals;
import com.syrerio.kids.fin.jsonbean.SerialsPayPlanVideoInfoJsonBean;
import com.syrerio.library.utils.LogUtils;

import java.util.List;

public class SerialsPayPostListAdapter extends RecyclerView.Adapter<SerialsPayPostListAdapter.ViewHolder> {
    static private final String TAG = "SerialsPayPostListAdapter";
    /**
     * At a scale of 1 a poster is 139 by 186 px; at 0.5 it is 69 by 93 px, because the cast drops
     * the fraction from 69.5.
     */
    static private final int IMAGE_WIDTH =  (int)(139 * Globals.gScale);
    static private final int IMAGE_HEIGHT =  (int)(186 * Globals.gScale);

    private List<SerialsPayPlanVideoInfoJsonBean> mList = null;
    private OnItemClickListener mOnItemClickListener = null;

    public SerialsPayPostListAdapter(final List<SerialsPayPlanVideoInfoJsonBean> list) {
        this.mList = list;
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void updateAdapter(final List<SerialsPayPlanVideoInfoJsonBean> list) {
        this.mList = list;
        this.notifyDataSetChanged();
    }

    @Override
    public SerialsPayPostListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        SerialsPayPostListAdapter.ViewHolder vh = new SerialsPayPostListAdapter.ViewHolder(view);
        return vh;
    }

    @Override
    public int getItemCount() {
        return (this.mList != null) ? this.mList.size() : 0;
    }

    @Override
    public void onBindViewHolder(SerialsPayPostListAdapter.ViewHolder holder, int position) {
        LogUtils.d("Element " + position + " set.");
        SerialsPayPlanVideoInfoJsonBean data = this.getItem(position);
        holder.position = position;
        holder.data = data;
        // The listener is copied on each bind, so only rows bound after setOnItemClickListener
        // carry the new one.
        holder.listener = this.mOnItemClickListener;
        if (null != data) {
            String link = data.getVideoImg();
            Glide.with(holder.image.getContext()).load(link).into(holder.image);
        }
    }

    @Override
    public long getItemId(int position) {
        // Defers to RecyclerView.Adapter, whose default returns NO_ID.
        return super.getItemId(position);
    }

    private SerialsPayPlanVideoInfoJsonBean getItem(int position) {
        return ((this.mList != null) ? this.mList.get(position) : null);
    }

    static public interface OnItemClickListener{
        void onItemClick(int position, Object object);
    }

    static public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        int position;
        SerialsPayPlanVideoInfoJsonBean data;
        OnItemClickListener listener;

        public ViewHolder(final View itemView) {
            super(itemView);
            itemView.setTag(itemView.getId(), this);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolder vh = (ViewHolder)v.getTag(v.getId());
                    if (vh != null) {
                        // The reported data is the entry this holder last bound.
                        if (listener != null) listener.onItemClick(vh.position, data);
                    }
                }
            });

            this.image = (ImageView)itemView;
            // RecyclerView.LayoutParams are used because the RecyclerView is the view's parent.
            // Setting them here gives every poster the same size whatever the image.
            RecyclerView.LayoutParams rp = new RecyclerView.LayoutParams(SerialsPayPostListAdapter.IMAGE_WIDTH, SerialsPayPostListAdapter.IMAGE_HEIGHT);
            this.itemView.setLayoutParams(rp);
        }
    }
}
