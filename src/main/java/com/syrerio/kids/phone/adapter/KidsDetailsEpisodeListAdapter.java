/*
 * Shows the episodes of one season info object in a RecyclerView, with one row per position up to
 * getTotalEpisodeCount and each row's data fetched by position. A frame highlights the row whose
 * season video id and episode index match the pair given to setCurrentPlaying. A pay icon marks
 * non-free episodes, and the season label shows only on episode index 1. Each ViewHolder passes
 * clicks to the listener with the season's video id and its pay type. Every data change redraws
 * the whole list with notifyDataSetChanged.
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
import com.syrerio.kids.fin.jsonbean.KidsEpisodeInfo;
import com.syrerio.kids.fin.jsonbean.KidsSeasonEpisodeInfo;
import com.syrerio.kids.fin.jsonbean.KidsVideoSeasonInfo;
import com.syrerio.library.utils.LogUtils;

import java.util.List;

public class KidsDetailsEpisodeListAdapter extends RecyclerView.Adapter<KidsDetailsEpisodeListAdapter.ViewHolder> {
    private static final String TAG = "KidsDetailsEpisodeListAdapter";

    /**
     * Design pixel sizes scaled by Globals.gScale once, when the class initializes; e.g. gScale
     * 0.5 gives FRAME_WIDTH (int) 159.5 = 159. Later changes to gScale do not resize them.
     */
    private static final int FRAME_WIDTH        = (int) (319 * Globals.gScale);
    private static final int FRAME_HEIGHT       = (int) (233 * Globals.gScale);
    private static final int FRAME_PADDING      = (int) (9 * Globals.gScale);
    private static final int ICON_WIDTH         = (int) (69 * Globals.gScale);
    private static final int ICON_HEIGHT        = (int) (55 * Globals.gScale);
    private static final int INDEX_WIDTH_HEIGHT = (int) (55 * Globals.gScale);
    private static final float TEXT_SIZE        = 36 * Globals.gScale;

    private KidsVideoSeasonInfo mSeasonInfo;
    private int mCurrentPlayingPosition       = 0;
    /**
     * Video id and episode index of the playing episode; a row is framed only when both match.
     */
    private long mCurrentVideoId              = 0L;
    private int mCurrentVideoIdx              = 0;

    public KidsDetailsEpisodeListAdapter(KidsVideoSeasonInfo info) {
        LogUtils.d(TAG + ": info=" + info);
        mSeasonInfo = info;
    }

    public void updateAdapter(KidsVideoSeasonInfo info) {
        mSeasonInfo = info;
        LogUtils.d("ORLANDA-EPISODE: updateAdapter, mSeasonInfo=" + mSeasonInfo);
        notifyDataSetChanged();
    }

    /**
     * Redraws every row from mSeasonInfo, which must be non-null here because the log line reads
     * its episode count.
     */
    public void updateSeasonEpisodeList(long vid, List<KidsEpisodeInfo> list) {
        LogUtils.d("updateSeasonEpisodeList: vid=" + vid + ", size=" + mSeasonInfo.getTotalEpisodeCount() + ", list=" + list + ", test=" + mSeasonInfo.getEpisodes());
        notifyDataSetChanged();
    }

    private OnItemClickListener mOnItemClickListener = null;

    public interface OnItemClickListener {
        void onItemClick(int position, long vid, int payType, Object data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Skips the redraw when the pair is unchanged; if either part differs, e.g. the same vid with
     * idx 2 becoming 3, the frame moves. mSeasonInfo must be non-null when it changes.
     */
    public void setCurrentPlaying(long vid, int vidx) {
        if ((vid != mCurrentVideoId) || (vidx != mCurrentVideoIdx)) {
            mCurrentVideoId = vid;
            mCurrentVideoIdx = vidx;
            LogUtils.d("ORLANDA-EPISODE: setCurrentPlaying, vid=" + vid + ", vidx=" + vidx + ", size=" + mSeasonInfo.getTotalEpisodeCount());
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtils.d("ORLANDA-EPISODE: onCreateViewHolder");
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_details_episode_list, parent, false);
        ViewHolder holder = new ViewHolder(viewItem);

        return holder;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null mSeasonInfo yields zero rows.
        int count = 0;
        if (mSeasonInfo != null) {
            count = mSeasonInfo.getTotalEpisodeCount();
        }
        LogUtils.d("ORLANDA-EPISODE: getItemCount, count=" + count);
        return count;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LogUtils.d("Element " + position + " set.");
        KidsSeasonEpisodeInfo info = getItem(position);
        // Holders are reused, so these fields are refreshed on every bind; the click handler reads
        // them instead of values captured when the holder was created.
        holder.position = position;
        holder.data = info;
        holder.seasonInfo = mSeasonInfo;
        holder.listener = mOnItemClickListener;

        LogUtils.d("ORLANDA-EPISODE: onBindViewHolder, position=" + position + ", info=" + info);
        if (info != null) {
            KidsEpisodeInfo episodeInfo = info.getEpisodeInfo();
            KidsEpisodeInfo seasonInfo = info.getSeasonInfo();
            // The row's views are updated only when both the episode part and the season part are
            // present.
            if ((episodeInfo != null) && (seasonInfo != null)) {
                // The video id comes from the season part; the index, name, image and free flag
                // come from the episode part.
                long vid        = seasonInfo.getVideoId();
                int idx         = episodeInfo.getIdx();
                String title    = episodeInfo.getName();
                String logo     = episodeInfo.getImg();
                int free        = episodeInfo.getFree();
                episodeInfo.getPlayable();

                // For example, with the current pair (42, 3), only the row with season video id 42
                // and index 3 shows the frame.
                holder.frame.setVisibility((vid == mCurrentVideoId) && (idx == mCurrentVideoIdx) ? View.VISIBLE : View.GONE);
                // A free value of 1 hides the pay icon; any other value shows it.
                holder.icon.setVisibility((free == 1) ? View.GONE : View.VISIBLE);
                holder.name.setText(title);
                holder.index.setText(String.valueOf(idx));
                // The label appears only on rows with index 1, so each season's first row carries
                // its label, formatted with the season id.
                holder.season.setVisibility((idx == 1) ? View.VISIBLE : View.GONE);
                holder.season.setText(holder.season.getContext().getResources().getString(R.string.stringSeasonLabel, seasonInfo.getSeasonId()));

                // Glide loads the logo asynchronously into the row's image.
                Glide.with(holder.image.getContext()).load(logo).into(holder.image);
            }
        }
    }

    /**
     * Returns null when no season info is set; otherwise returns whatever getEpisodeAtPosition
     * gives for that position.
     */
    private KidsSeasonEpisodeInfo getItem(int position) {
        KidsSeasonEpisodeInfo info = null;
        if (mSeasonInfo != null) {
            info = mSeasonInfo.getEpisodeAtPosition(position);
        }
        return info;
    }

    /**
     * Caches the row's views and the last bound position, data, season info and listener; the
     * constructor sizes the views once with the scaled constants.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView index;
        TextView season;
        ImageView image;
        ImageView icon;
        ImageView frame;
        int   position;
        KidsSeasonEpisodeInfo data;
        KidsVideoSeasonInfo seasonInfo;

        OnItemClickListener listener;

        public ViewHolder(View itemView) {
            super(itemView);

            // The holder stores itself as the view's tag, so the click handler can get it back
            // from the clicked view.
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
                        // The pay type is looked up from the bound season info by the episode's
                        // season video id.
                        final long videoId = data.getSeasonInfo().getVideoId();
                        final int payType = seasonInfo.getSeasonPayType(videoId);
                        // With no listener set, the click is ignored.
                        if (listener != null) {
                            listener.onItemClick(holder.position, videoId, payType, data.getEpisodeInfo());
                        }
                    }
                }
            });

            RelativeLayout conatinerView = (RelativeLayout) itemView.findViewById(R.id.frame_container_id);
            // Changes the existing params in place; the cast requires the container's parent in
            // the layout to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) conatinerView.getLayoutParams();
            layoutParams.width = FRAME_WIDTH;
            layoutParams.height = FRAME_HEIGHT;
            conatinerView.setLayoutParams(layoutParams);

            frame = (ImageView) itemView.findViewById(R.id.frame_id);

            RelativeLayout imageContainerView = (RelativeLayout) itemView.findViewById(R.id.image_container_id);
            // Insets the image by FRAME_PADDING on every side inside the frame.
            imageContainerView.setPadding(FRAME_PADDING, FRAME_PADDING, FRAME_PADDING, FRAME_PADDING);
            image = (ImageView) itemView.findViewById(R.id.image_id);

            season = (TextView) itemView.findViewById(R.id.season_id);
            // COMPLEX_UNIT_PX is used because TEXT_SIZE is already scaled, so the density is not
            // applied a second time.
            season.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE);
            
            icon = (ImageView) itemView.findViewById(R.id.icon_id);
            RelativeLayout.LayoutParams iconLayoutParams = (RelativeLayout.LayoutParams) icon.getLayoutParams();
            iconLayoutParams.width = ICON_WIDTH;
            iconLayoutParams.height = ICON_HEIGHT;
            icon.setLayoutParams(iconLayoutParams);

            name = (TextView) itemView.findViewById(R.id.title_id);
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE);

            index = (TextView) itemView.findViewById(R.id.index_id);
            RelativeLayout.LayoutParams indexLayoutParams = (RelativeLayout.LayoutParams) index.getLayoutParams();
            // The index badge is square, using the same scaled size for width and height.
            indexLayoutParams.width = INDEX_WIDTH_HEIGHT;
            indexLayoutParams.height = INDEX_WIDTH_HEIGHT;
            index.setLayoutParams(indexLayoutParams);
            index.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE);
        }
    }
}
