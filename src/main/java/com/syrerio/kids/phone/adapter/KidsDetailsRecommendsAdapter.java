/*
 * Shows recommended videos as rows of an image and a name, sized from design values scaled by
 * Globals.gScale, and reports a tap to a listener with the row's position and item. setList copies
 * the given items into a new list, while updateAdapter keeps the caller's list itself. Both redraw
 * the whole list.
 */
package com.syrerio.kids.phone.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.Globals;
import com.syrerio.kids.fin.jsonbean.VideoRecommendInfo;
import com.syrerio.library.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class KidsDetailsRecommendsAdapter extends RecyclerView.Adapter<KidsDetailsRecommendsAdapter.ViewHolder> {
    private static final String TAG = "KidsDetailsRecommendsAdapter";

    /**
     * Scaled once, at class initialization, by Globals.gScale; a later change to gScale does not
     * affect them.
     */
    private static final int CONTAINER_WIDTH = (int) (611 * Globals.gScale);
    private static final int CONTAINER_HEIGHT = (int) (266 * Globals.gScale);
    private static final int TITLE_HEIGHT = (int) (53 * Globals.gScale);
    private static final float TEXT_SIZE = 36 * Globals.gScale;

    private ArrayList<VideoRecommendInfo> mList = null;

    public KidsDetailsRecommendsAdapter() {
    }

    public KidsDetailsRecommendsAdapter(ArrayList<VideoRecommendInfo> list) {
        mList = list;
    }

    /**
     * Both branches create a fresh list, so setList always replaces the items rather than adding
     * to them. Later changes to the caller's list do not reach the adapter, and a null argument
     * gives zero rows.
     */
    public void setList(List<VideoRecommendInfo> list) {
        if (mList == null) {
            mList = new ArrayList<VideoRecommendInfo>();
        } else {
            mList = new ArrayList<VideoRecommendInfo>();
        }

        if (list != null) {
            mList.addAll(list);
        }

        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself, so changes the caller makes later show on the next redraw;
     * null gives zero rows.
     */
    public void updateAdapter(ArrayList<VideoRecommendInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    private OnItemClickListener mOnItemClickListener = null;

    public interface OnItemClickListener {
        void onItemClick(int position, Object data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_details_recommends_item, parent, false);
        ViewHolder holder = new ViewHolder(viewItem);
        return holder;
    }

    @Override
    public long getItemId(int position) {
        // The row id is the item's own id, or 0 when no list is set.
        long vid = 0;
        VideoRecommendInfo info = getItem(position);
        if (info != null) {
            vid =  info.getId();
        }
        return vid;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (mList != null) {
            count = mList.size();
        }

        return count;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LogUtils.d("Element " + position + " set.");
        VideoRecommendInfo info = getItem(position);
        // Refreshed on every bind because holders are reused; the click handler reports these
        // values.
        holder.position = position;
        holder.data = info;
        holder.listener = mOnItemClickListener;

        // The name and image are set only when an item exists at this position.
        if (info != null) {
            String logo = info.getImg();
            String title = info.getName();
            holder.name.setText(title);
            Glide.with(holder.image.getContext()).load(logo).into(holder.image);
        }
    }

    private VideoRecommendInfo getItem(int position) {
        VideoRecommendInfo info = null;
        if (mList != null) {
            // get throws for a position outside the list; RecyclerView only binds positions below
            // getItemCount.
            info = mList.get(position);
        }
        return info;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView image;
        int position;
        VideoRecommendInfo data;

        OnItemClickListener listener;

        public ViewHolder(View itemView) {
            super(itemView);

            // The holder is stored as the tag so the click handler can find it from the clicked
            // view.
            itemView.setTag(this);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object object = v.getTag();
                    ViewHolder holder = null;
                    if (object instanceof ViewHolder) {
                        holder = (ViewHolder) object;
                    }
                    if (holder != null) {
                        if (listener != null) {
                            // Reports the position and item from the holder's latest bind; with no
                            // listener set, the tap is ignored.
                            listener.onItemClick(holder.position, data);
                        }
                    }
                }
            });

            RelativeLayout conatinerView = (RelativeLayout) itemView.findViewById(R.id.container_id);
            // The cast requires the container's parent in the layout to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) conatinerView.getLayoutParams();
            layoutParams.width = CONTAINER_WIDTH;
            layoutParams.height = CONTAINER_HEIGHT;
            conatinerView.setLayoutParams(layoutParams);

            image = (ImageView) itemView.findViewById(R.id.image_id);
            name = (TextView) itemView.findViewById(R.id.name_id);
            RelativeLayout.LayoutParams textLayoutParams = (RelativeLayout.LayoutParams) name.getLayoutParams();
            // Only the title's height is set; its width stays as the layout defines it.
            textLayoutParams.height = TITLE_HEIGHT;
            name.setLayoutParams(textLayoutParams);
            // Pixel units, since TEXT_SIZE is already scaled by gScale.
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE);
        }
    }
}
