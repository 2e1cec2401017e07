/*
 * Shows a row of character images in a RecyclerView, each loaded with Glide from its item's image
 * address. The list given to the constructor or to updateAdapter backs every count, id and bind,
 * and a null list yields zero items. Each bind stores the position, the item and the current click
 * listener on the holder. The holder's own click handler reads those back when the row is tapped,
 * so a listener set after binding reaches only rows bound later. Container and image sizes come
 * from UiMeasureDefine when each holder is built.
 */
package com.syrerio.kids.fin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.jsonbean.KidsColumnInfoData;
import com.syrerio.kids.fin.utils.UiMeasureDefine;
import com.syrerio.library.utils.LogUtils;

import java.util.ArrayList;

public class KidsHomeCharacterAdapter extends RecyclerView.Adapter<KidsHomeCharacterAdapter.ViewHolder> {
    private static final String TAG = "KidsHomeCharacterAdapter";

    /**
     * Kept by reference as given; null stands for an empty adapter throughout.
     */
    private ArrayList<KidsColumnInfoData> mList = null;
    private OnItemClickListener mOnItemClickListener = null;

    public interface OnItemClickListener {
        void onItemClick(int position, Object obj);
    }

    public KidsHomeCharacterAdapter(ArrayList<KidsColumnInfoData> result) {
        mList = result;
    }

    public void setOnItemClickListener(OnItemClickListener lis) {
        mOnItemClickListener = lis;
    }

    /**
     * Replaces the whole list and redraws every row, since no finer change information is passed
     * in.
     */
    public void updateAdapter(ArrayList<KidsColumnInfoData> result) {
        mList = result;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_kids_home_character_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public long getItemId(int position) {
        // Uses the item's own id, or 0 when there is no list to read from.
        KidsColumnInfoData data = getItem(position);
        return data != null ? data.getId() : 0;
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        LogUtils.d("Element " + position + " set.");
        // Position, item and listener are copied onto the holder so the click handler built in its
        // constructor can report them later.
        KidsColumnInfoData data = getItem(position);
        viewHolder.position = position;
        viewHolder.data = data;
        viewHolder.listener = mOnItemClickListener;

        // With null data the image is left untouched, so a recycled row keeps the picture it last
        // showed.
        if (data != null) {
            Glide.with(viewHolder.image.getContext())
                    .load(data.getImg())
                    .into(viewHolder.image);
        }
    }

    /**
     * Precondition: for a non-null list, position must lie in 0..size-1, or ArrayList.get throws;
     * a null list returns null.
     */
    private KidsColumnInfoData getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        int position;
        KidsColumnInfoData data;
        OnItemClickListener listener;
        RelativeLayout container;
        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            // Tagging the view with its holder lets onClick recover the holder from the clicked
            // view.
            itemView.setTag(this);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolder holder = (ViewHolder)v.getTag();
                    if (holder != null && listener != null) {
                        // Reports the position and item stored by the most recent bind, not those
                        // present when this listener was created.
                        listener.onItemClick(holder.position, data);
                    }
                }
            });

            container = (RelativeLayout) itemView.findViewById(R.id.container_id);
            // The cast needs the container's parent in the item layout to be a RelativeLayout, or
            // it throws when the holder is built.
            RelativeLayout.LayoutParams containerLP = (RelativeLayout.LayoutParams)container.getLayoutParams();
            containerLP.width = UiMeasureDefine.KIDS_HOME_CHARACTERS_CONTAINER_WIDTH;
            containerLP.height = UiMeasureDefine.KIDS_HOME_CHARACTERS_CONTAINER_HEIGHT;
            container.setLayoutParams(containerLP);

            image = (ImageView) itemView.findViewById(R.id.image_id);
            // Same requirement as the container: the image must sit inside a RelativeLayout for
            // this cast to hold.
            RelativeLayout.LayoutParams imageLP = (RelativeLayout.LayoutParams)image.getLayoutParams();
            imageLP.width = UiMeasureDefine.KIDS_HOME_CHARACTERS_IMAGE_WIDTH;
            imageLP.height = UiMeasureDefine.KIDS_HOME_CHARACTERS_IMAGE_HEIGHT;
            image.setLayoutParams(imageLP);
        }
    }

}
