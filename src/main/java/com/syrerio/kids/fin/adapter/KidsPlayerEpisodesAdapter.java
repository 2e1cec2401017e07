/*
 * Lists a serial's episodes as rows, each with a still image, a name and an episode number. A
 * frame marks the row at the current position, and an icon marks every episode whose free value is
 * not 1. setList keeps the whole serial data and shows its episode list, and setCurrentPlaying
 * moves the frame. Each bind hands the holder its episode, the serial data and the listener. A tap
 * then reports the position, the serial's video id and pay type, and the episode. Sizes are design
 * values multiplied by Globals.gScale and are fixed when the class loads.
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
import com.syrerio.kids.fin.jsonbean.GetTvListInfoJsonData;
import com.syrerio.kids.fin.jsonbean.KidsEpisodeInfo;
import com.syrerio.library.utils.LogUtils;

import java.util.List;

public class KidsPlayerEpisodesAdapter extends RecyclerView.Adapter<KidsPlayerEpisodesAdapter.ViewHolder> {
    static private final String TAG = "KidsPlayerEpisodesAdapter";

    static private final int FRAME_CONTAINER_WIDTH = (int) (336 * Globals.gScale);
    static private final int FRAME_CONTAINER_HEIGHT = (int) (242 * Globals.gScale);
    static private final int FRAME_CONTAINER_PADDING = (int) (7 * Globals.gScale);
    static private final int ICON_WIDTH = (int) (69 * Globals.gScale);
    static private final int ICON_HEIGHT = (int) (55 * Globals.gScale);

    static private final float NAME_TEXT_SIZE = 35 * Globals.gScale;
    static private final float INDEX_TEXT_SIZE = 30 * Globals.gScale;

    /**
     * This is the zero-based row that gets the frame; it starts at the first row.
     */
    private int mCurrentPosition = 0;
    private GetTvListInfoJsonData mInfo = null;
    private List<KidsEpisodeInfo> mList = null;
    private OnItemClickListener mOnItemClickListener = null;

    public void setList(long videoId, GetTvListInfoJsonData list) {
        this.mInfo = list;
        // mInfo is set before the rows are redrawn, so every holder bound afterwards receives the
        // new serial data along with its episode.
        this.updateAdapter(list.getList());
    }

    public void updateAdapter(final List<KidsEpisodeInfo> list) {
        this.mList = list;
        this.notifyDataSetChanged();
    }

    // Episodes are numbered from 1, positions from 0.
    public void setCurrentPlaying(int episode) {
        // The rows are bound again so the frame moves to the new episode.
        this.mCurrentPosition = episode - 1;
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public KidsPlayerEpisodesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_player_episodes_item, parent, false);
        KidsPlayerEpisodesAdapter.ViewHolder vh = new KidsPlayerEpisodesAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public int getItemCount() {
        int size = (this.mList != null) ? this.mList.size() : 0;
        return size;
    }

    @Override
    public void onBindViewHolder(KidsPlayerEpisodesAdapter.ViewHolder holder, int position) {
        LogUtils.d("Element " + position + " set.");
        KidsEpisodeInfo info = this.getItem(position);

        holder.position = position;
        holder.data = info;
        holder.info = this.mInfo;
        holder.listener = this.mOnItemClickListener;

        if (info != null) {
            int idx = info.getIdx();
            String name = info.getName();
            String image = info.getImg();
            int free = info.getFree();
            // A free value of 1 hides the icon; any other value, such as 0 or 2, shows it.
            holder.icon.setVisibility((free == 1) ? View.GONE : View.VISIBLE);
            // Visibility is set on every bind so that a reused holder drops a frame it showed for
            // an earlier row.
            holder.frame.setVisibility((this.mCurrentPosition == position) ? View.VISIBLE : View.GONE);
            holder.name.setText(name);
            // The number shown comes from the episode's own idx, not from the position, so it can
            // differ from position plus 1.
            holder.index.setText(String.valueOf(idx));
            Glide.with(holder.image.getContext()).load(image).into(holder.image);
        }
    }

    private KidsEpisodeInfo getItem(int position) {
        return ((this.mList != null) ? this.mList.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    static public interface OnItemClickListener{
        void onItemClick(int position, long videoId, int payType, Object object);
    }

    static public class ViewHolder extends RecyclerView.ViewHolder {
        int position;
        ImageView image;
        ImageView frame;
        ImageView icon;
        TextView name;
        TextView index;
        GetTvListInfoJsonData info;
        KidsEpisodeInfo data;
        OnItemClickListener listener;

        public ViewHolder(final View itemView) {
            super(itemView);
            itemView.setTag(this);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolder vh = (ViewHolder) v.getTag();
                    if (vh != null) {
                        // The video id and pay type come from the serial data of the last bind and
                        // are the same for every episode; the last argument is the episode itself.
                        if (listener != null) listener.onItemClick(vh.position, info.getVideoId(), info.getPayType(), data);
                    }
                }
            });

            RelativeLayout.LayoutParams lp;
            RelativeLayout container = (RelativeLayout)itemView.findViewById(R.id.frame_container_id);
            // The outer frame container gets a fixed size. The inner image container is then
            // padded by the same amount on all four sides, for example 7 px each at a scale of 1.
            lp = (RelativeLayout.LayoutParams)container.getLayoutParams();
            lp.width = KidsPlayerEpisodesAdapter.FRAME_CONTAINER_WIDTH;
            lp.height = KidsPlayerEpisodesAdapter.FRAME_CONTAINER_HEIGHT;
            container.setLayoutParams(lp);

            container = (RelativeLayout)itemView.findViewById(R.id.image_container_id);
            container.setPadding(KidsPlayerEpisodesAdapter.FRAME_CONTAINER_PADDING,
                                 KidsPlayerEpisodesAdapter.FRAME_CONTAINER_PADDING,
                                 KidsPlayerEpisodesAdapter.FRAME_CONTAINER_PADDING,
                                 KidsPlayerEpisodesAdapter.FRAME_CONTAINER_PADDING);

            this.image = (ImageView)itemView.findViewById(R.id.image_id);
            this.frame = (ImageView)itemView.findViewById(R.id.frame_id);
            this.icon = (ImageView)itemView.findViewById(R.id.icon_id);
            this.name = (TextView)itemView.findViewById(R.id.name_id);
            this.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, KidsPlayerEpisodesAdapter.NAME_TEXT_SIZE);
            this.index = (TextView)itemView.findViewById(R.id.index_id);
            this.index.setTextSize(TypedValue.COMPLEX_UNIT_PX, KidsPlayerEpisodesAdapter.INDEX_TEXT_SIZE);
        }
    }
}
