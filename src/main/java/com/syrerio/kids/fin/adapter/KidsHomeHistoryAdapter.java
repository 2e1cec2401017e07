/*
 * Shows a row of history entries, each with a default background, an image loaded by Glide, a
 * visible icon and a title holding the item's name. Pixel sizes for the container, icon, title
 * height and title text are computed once, when the class loads, by scaling fixed design values by
 * Globals.gScale. Binding copies the position, item and current listener onto the holder, and the
 * holder's click handler reports them when the row is tapped. A null list gives zero items.
 */
package com.syrerio.kids.fin.adapter;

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
import com.syrerio.kids.fin.jsonbean.KidsColumnInfoData;
import com.syrerio.library.utils.LogUtils;

import java.util.ArrayList;

public class KidsHomeHistoryAdapter extends RecyclerView.Adapter<KidsHomeHistoryAdapter.ViewHolder> {
    private static final String TAG = "KidsHomeHistoryAdapter";
    /**
     * These sizes are set once in the static block below, so later changes to Globals.gScale never
     * resize rows.
     */
    private static final int CONTAINER_WIDTH;
    private static final int CONTAINER_HEIGHT;
    private static final int TITLE_HEIGHT;
    private static final int ICON_WIDTH_HEIGHT;
    private static final float TITLE_TEXT_SIZE;

    private ArrayList<KidsColumnInfoData> mList = null;
    private OnItemClickListener mOnItemClickListener = null;

    static {
        // Example with gScale 1.5: width 762 and height 543; with 0.75 the height 271.5 truncates
        // to 271. gScale must already hold its intended value when this class is first used.
        CONTAINER_WIDTH = (int) (508.0f * Globals.gScale);
        CONTAINER_HEIGHT = (int) (362.0f * Globals.gScale);
        TITLE_HEIGHT = (int) (56.0f * Globals.gScale);
        ICON_WIDTH_HEIGHT = (int) (120.0f * Globals.gScale);
        // Kept as a float because it is applied in raw pixels, for example 51.0 px at gScale 1.5.
        TITLE_TEXT_SIZE = 34.0f * Globals.gScale;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, Object obj);
    }

    public KidsHomeHistoryAdapter(ArrayList<KidsColumnInfoData> list) {
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener lis) {
        mOnItemClickListener = lis;
    }

    /**
     * Replaces the whole list and redraws every row through notifyDataSetChanged.
     */
    public void updateAdapter(ArrayList<KidsColumnInfoData> result) {
        mList = result;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Uses the item's own id, or 0 when no list is set.
        KidsColumnInfoData data = getItem(position);
        return data != null ? data.getId() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_kids_home_list_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        LogUtils.d("Element " + position + " set.");
        // With null data neither the image nor the title is touched, so a recycled row keeps its
        // previous content.
        KidsColumnInfoData data = getItem(position);
        viewHolder.position = position;
        viewHolder.data = data;
        viewHolder.listener = mOnItemClickListener;

        if (data != null) {
            Glide.with(viewHolder.image.getContext())
                    .load(data.getImg())
                    .into(viewHolder.image);
            viewHolder.title.setText(data.getName());
        }
    }

    /**
     * Precondition: for a non-null list, position must lie in 0..size-1, or ArrayList.get throws.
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
        ImageView icon;
        TextView title;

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
                        // Reports the position and item from the latest bind, read at click time.
                        listener.onItemClick(holder.position, data);
                    }
                }
            });

            container = (RelativeLayout) itemView.findViewById(R.id.container_id);
            // The cast requires each of these views to sit inside a RelativeLayout in the item
            // layout.
            RelativeLayout.LayoutParams containerLP = (RelativeLayout.LayoutParams)container.getLayoutParams();
            containerLP.width = CONTAINER_WIDTH;
            containerLP.height = CONTAINER_HEIGHT;
            container.setLayoutParams(containerLP);

            image = (ImageView) itemView.findViewById(R.id.image_id);
            // This background stays beneath the content that Glide loads into the same view.
            image.setBackgroundResource(R.drawable.kids_center_records_default);

            icon = (ImageView) itemView.findViewById(R.id.icon_id);
            RelativeLayout.LayoutParams iconLP = (RelativeLayout.LayoutParams)icon.getLayoutParams();
            // The icon is square, with both sides using one scaled size, for example 180 px at
            // gScale 1.5.
            iconLP.width = ICON_WIDTH_HEIGHT;
            iconLP.height = ICON_WIDTH_HEIGHT;
            icon.setLayoutParams(iconLP);
            // The icon is made visible here whatever the layout declares.
            icon.setVisibility(View.VISIBLE);

            title = (TextView) itemView.findViewById(R.id.title_id);
            RelativeLayout.LayoutParams titleLP = (RelativeLayout.LayoutParams)title.getLayoutParams();
            // Only the height is overridden; the width keeps the layout's value.
            titleLP.height = TITLE_HEIGHT;
            title.setLayoutParams(titleLP);
            // COMPLEX_UNIT_PX applies the already scaled size as raw pixels, so no sp or density
            // scaling is added on top.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, TITLE_TEXT_SIZE);
        }
    }
}
