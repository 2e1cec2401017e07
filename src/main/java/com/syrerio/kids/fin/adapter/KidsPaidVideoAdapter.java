/*
 * Shows paid serials as rows, each with a poster, a title and an expiry line, and can save its
 * list into a Bundle and restore it. The list-taking constructor keeps the caller's list
 * reference. The Bundle constructor and both updateAdapter overloads go through setArrayList
 * instead, which refills the adapter's own list. onMySaveInstance writes that list under one key,
 * and the Bundle constructor or updateAdapter(Bundle) reads it back, so a save followed by a
 * restore gives the same rows. Row sizes are the design values multiplied by Globals.gScale.
 */
package com.syrerio.kids.fin.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.Globals;
import com.syrerio.kids.fin.jsonbean.PaidVideoInfo;
import com.syrerio.library.utils.LogUtils;

import java.util.ArrayList;

public class KidsPaidVideoAdapter extends RecyclerView.Adapter<KidsPaidVideoAdapter.ViewHolder> {
    static private final String TAG = "KidsPaidVideoAdapter";
    /**
     * These static finals are computed when the class is first loaded, so Globals.gScale must
     * already be set by then. With a scale of 0.5, the width is 168 px and the height 224 px.
     */
    static private final int IMAGE_WIDTH =  (int)(336 * Globals.gScale);
    static private final int IMAGE_HEIGHT =  (int)(448 * Globals.gScale);
    static private final int TITLE_HEIGHT =  (int)(63 * Globals.gScale);
    static private final int TIME_HEIGHT =  (int)(53 * Globals.gScale);
    static private final int TIME_TOP_MARGIN =  (int)(14 * Globals.gScale);
    /**
     * One key is shared by onMySaveInstance and both Bundle readers, so changing it in only one
     * place stops the list from being restored.
     */
    static private final String BUNDLE_PAID_LIST_KEY = "PaidList";

    static private final float TITLE_SIZE = 38 * Globals.gScale;
    static private final float TERMINATE_SIZE = 32 * Globals.gScale;

    private ArrayList<PaidVideoInfo> mList = null;
    private OnItemClickListener mOnItemClickListener = null;

    public KidsPaidVideoAdapter(Bundle save) {
        // A null Bundle leaves the list null, and the adapter then shows no rows.
        if (save != null) {
            ArrayList<PaidVideoInfo> list = save.getParcelableArrayList(KidsPaidVideoAdapter.BUNDLE_PAID_LIST_KEY);
            this.setArrayList(list);
            LogUtils.d("KidsFavoriteAdapter: list=" + list);
        }
    }

    public KidsPaidVideoAdapter(final ArrayList<PaidVideoInfo> list) {
        this.mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return (this.mList != null) ? this.mList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        PaidVideoInfo info = this.getItem(position);
        return info.getVideoId();
    }

    @Override
    public KidsPaidVideoAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = View.inflate(viewGroup.getContext(), R.layout.layout_paid_serials_item, null);
        KidsPaidVideoAdapter.ViewHolder vh = new KidsPaidVideoAdapter.ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(KidsPaidVideoAdapter.ViewHolder viewHolder, int position) {
        LogUtils.d("Element " + position + " set.");
        PaidVideoInfo info = this.getItem(position);
        viewHolder.position = position;
        viewHolder.data = info;
        // The listener is copied on each bind, so a holder only sees a new listener after it is
        // bound again.
        viewHolder.listener = this.mOnItemClickListener;

        if (null != info) {
            String image = info.getImg();
            if (!TextUtils.isEmpty(image)){
                Glide.with(viewHolder.image.getContext()).load(image).into(viewHolder.image);
            }

            String title = info.getVideoName();
            if (!TextUtils.isEmpty(title)){
                viewHolder.title.setText(title);
            }

            String time = info.getExpiresTime();
            int expires = info.getIsExpires();
            // An isExpires value of 2 marks the expiry line selected, so a state-based drawable or
            // colour on it can change. Any other value clears the mark, which matters because
            // holders are reused for other rows.
            if (expires == 2) {
                viewHolder.terminate.setSelected(true);
            } else {
                viewHolder.terminate.setSelected(false);
            }

            // The expiry line shows the time, worded by whether the serial is about to expire.
            if (!TextUtils.isEmpty(time)) {
                String desc;
                if (expires == 2) {
                    // The expiry time is passed as the format argument of the chosen string
                    // resource.
                    desc = viewHolder.terminate.getContext().getResources().getString(R.string.stringExpiringTime, time);
                } else {
                    desc = viewHolder.terminate.getContext().getResources().getString(R.string.stringExpiredTime, time);
                }
                viewHolder.terminate.setText(desc);
            }
        }
    }

    public void onMySaveInstance(Bundle save) {
        if (save != null) {
            // The adapter's list is written directly; getParcelableArrayList reads it back into
            // the adapter's own list.
            save.putParcelableArrayList(KidsPaidVideoAdapter.BUNDLE_PAID_LIST_KEY, this.mList);
        }
    }

    public void updateAdapter(final ArrayList<PaidVideoInfo> list){
        this.setArrayList(list);
        this.notifyDataSetChanged();
    }

    public void updateAdapter(Bundle save){
        if (save != null) {
            ArrayList<PaidVideoInfo> list = save.getParcelableArrayList(KidsPaidVideoAdapter.BUNDLE_PAID_LIST_KEY);
            this.setArrayList(list);
            LogUtils.d("updateAdapter: list=" + list);
        }
        // Notifies even with a null Bundle, which redraws the rows with the list unchanged.
        this.notifyDataSetChanged();
    }

    static public interface OnItemClickListener {
        void onItemClick(int position, Object data);
    }

    static public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        ImageView image;
        TextView title;
        TextView terminate;
        int position;
        OnItemClickListener listener;
        PaidVideoInfo data;

        public ViewHolder(final View itemView) {
            super(itemView);
            itemView.setTag(this);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolder vh = (ViewHolder) v.getTag();
                    if (vh != null) {
                        // The reported data is the entry this holder last bound.
                        if (listener != null) listener.onItemClick(vh.position, data);
                    }
                }
            });

            this.container = (RelativeLayout)itemView.findViewById(R.id.serials_item_container_id);
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams)this.container.getLayoutParams();
            // Only the width is set on the container; its height comes from the layout.
            rp.width = KidsPaidVideoAdapter.IMAGE_WIDTH;
            this.container.setLayoutParams(rp);

            this.image = (ImageView)itemView.findViewById(R.id.serials_item_image_id);
            rp = (RelativeLayout.LayoutParams)this.image.getLayoutParams();
            rp.height = KidsPaidVideoAdapter.IMAGE_HEIGHT;
            this.image.setLayoutParams(rp);

            this.title = (TextView)itemView.findViewById(R.id.serials_item_title_id);
            rp = (RelativeLayout.LayoutParams)this.title.getLayoutParams();
            rp.height = KidsPaidVideoAdapter.TITLE_HEIGHT;
            this.title.setLayoutParams(rp);
            this.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, KidsPaidVideoAdapter.TITLE_SIZE);

            this.terminate = (TextView)itemView.findViewById(R.id.serials_item_terminate_id);
            rp = (RelativeLayout.LayoutParams)this.terminate.getLayoutParams();
            rp.topMargin = KidsPaidVideoAdapter.TIME_TOP_MARGIN;
            rp.height = KidsPaidVideoAdapter.TIME_HEIGHT;
            this.terminate.setLayoutParams(rp);
            this.terminate.setTextSize(TypedValue.COMPLEX_UNIT_PX, KidsPaidVideoAdapter.TERMINATE_SIZE);
        }
    }

    public PaidVideoInfo getItem(int position) {
        // A position at or past the count gives null instead of reading the list. When the list is
        // null the count is 0, so the list is never touched.
        return (position < this.getItemCount()) ? this.mList.get(position) : null;
    }

    /**
     * Refills the adapter's own list with the elements of list, creating it on first use; a null
     * list just empties it. For example, passing a list of 3 entries replaces any earlier rows
     * with those 3.
     */
    private void setArrayList(ArrayList<PaidVideoInfo> list) {
        LogUtils.d("VIENNETTA-setArrayList: mList=" + this.mList);
        // If the caller passes the adapter's own list, it is copied first. Otherwise clearing
        // mList below would empty the source before its elements are added back, and no rows would
        // remain.
        if (list != null && list == this.mList) {
            list = new ArrayList<PaidVideoInfo>(list);
        }
        if (this.mList == null) {
            this.mList = new ArrayList<PaidVideoInfo>();
        } else {
            this.mList.clear();
        }

        if (list != null) {
            int size = list.size();
            for(int i = 0; i < size; i++) {
                this.mList.add(list.get(i));
            }
        }
    }
}
