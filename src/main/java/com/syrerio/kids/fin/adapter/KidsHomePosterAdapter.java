/*
 * Binds a list of column entries to poster rows in a RecyclerView, each row showing a loaded
 * image, a name and an optional badge icon. The list given to the constructor or to updateAdapter
 * is kept as that same reference. updateAdapter then redraws every row. Each bind stores the row's
 * position, its entry and the adapter's current click listener in the ViewHolder, so a later tap
 * reports the values from the last bind. Each ViewHolder sizes its views once from UiMeasureDefine
 * when its row is created.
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
import com.syrerio.kids.fin.jsonbean.KidsColumnInfoData;
import com.syrerio.kids.fin.utils.UiMeasureDefine;
import com.syrerio.library.utils.LogUtils;

import java.util.ArrayList;

public class KidsHomePosterAdapter extends RecyclerView.Adapter<KidsHomePosterAdapter.ViewHolder> {
    static private final String TAG = "KidsHomePosterAdapter";
    /**
     * May be null; every read checks for null, so an adapter without a list shows zero rows.
     */
    private ArrayList<KidsColumnInfoData> mList = null;
    private OnItemClickListener mOnItemClickListener = null;

    public KidsHomePosterAdapter(final ArrayList<KidsColumnInfoData> list){
        this.mList = list;
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void updateAdapter(final ArrayList<KidsColumnInfoData> list) {
        this.mList = list;
        this.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        KidsColumnInfoData info = this.getItem(position);
        // A null entry gets the id 0.
        return (info != null) ? info.getId() : 0;
    }

    @Override
    public KidsHomePosterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_kids_home_list_item, parent, false);
        KidsHomePosterAdapter.ViewHolder vh = new KidsHomePosterAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public int getItemCount() {
        return (this.mList != null) ? this.mList.size() : 0;
    }

    @Override
    public void onBindViewHolder(KidsHomePosterAdapter.ViewHolder holder, int position) {
        LogUtils.d("Element " + position + " set.");
        KidsColumnInfoData data = this.getItem(position);
        holder.position = position;
        holder.data = data;
        // The listener is copied into the holder on each bind, so a listener set after rows exist
        // only reaches a row once that row is bound again.
        holder.listener = this.mOnItemClickListener;
        if (null != data) {
            Glide.with(holder.image.getContext()).load(data.getImg()).into(holder.image);
            holder.title.setText(data.getName());

            // Free values 0 and 2 hide the badge. A value of 1, or any other value, shows the
            // badge, and setImageLevel chooses which level of the icon drawable is drawn. For
            // example, a value of 1 draws level 1 and a value of 5 draws level 5.
            int type = data.getFree();
            switch (type) {
            case 0:
            case 2:
                holder.icon.setVisibility(View.GONE);
                break;

            case 1:
            default:
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageLevel(type);
                break;
            }
        }
    }

    private KidsColumnInfoData getItem(int position) {
        return ((this.mList != null) ? this.mList.get(position) : null);
    }

    static public interface OnItemClickListener{
        void onItemClick(int position, Object object);
    }

    static public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        ImageView image;
        ImageView icon;
        TextView title;
        int position;
        KidsColumnInfoData data;
        OnItemClickListener listener;

        public ViewHolder(final View itemView) {
            super(itemView);
            // Storing the holder as the view's tag lets the click handler get from the clicked
            // view back to its holder.
            itemView.setTag(this);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolder vh = (ViewHolder)v.getTag();
                    if (vh != null) {
                        // The reported data is the entry this holder last bound, or null if that
                        // entry was null.
                        if (listener != null) listener.onItemClick(vh.position, data);
                    }
                }
            });

            this.container = (RelativeLayout)itemView.findViewById(R.id.container_id);
            // The layout params are changed in place and then set again so the new width and
            // height take effect.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)this.container.getLayoutParams();
            lp.width = UiMeasureDefine.KIDS_HOME_POSTERS_CONTAINER_WIDTH;
            lp.height = UiMeasureDefine.KIDS_HOME_POSTERS_CONTAINER_HEIGHT;
            this.container.setLayoutParams(lp);

            this.image = (ImageView)itemView.findViewById(R.id.image_id);
            // The default poster is set as the background, so it shows behind the image Glide
            // loads as the view's source.
            this.image.setBackgroundResource(R.drawable.kids_center_poster_default);

            this.icon = (ImageView)itemView.findViewById(R.id.poster_icon_id);
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams)this.icon.getLayoutParams();
            rp.width = rp.height = UiMeasureDefine.KIDS_HOME_POSTERS_ICON_WIDTH_HEIGHT;
            this.icon.setLayoutParams(rp);

            this.title = (TextView)itemView.findViewById(R.id.title_id);
            rp = (RelativeLayout.LayoutParams)this.title.getLayoutParams();
            rp.height = UiMeasureDefine.KIDS_HOME_POSTERS_TITLE_HEIGHT;
            this.title.setLayoutParams(rp);
            // COMPLEX_UNIT_PX applies the size as raw pixels with no density scaling.
            this.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiMeasureDefine.KIDS_HOME_POSTERS_TITLE_TEXT_SIZE);
        }
    }
}
