/*
 * Shows a list of home-page entries as tappable images, each laid out to take about half the
 * screen width. The fragment hands in the entry list and a listener; `onCreateViewHolder` inflates
 * each row and keeps the parent's context in `mContext`, which `ViewHolder.setmItem` then uses to
 * load the entry's image with Glide. A tap on a row passes that row's current entry to the
 * listener. `mContext` is only set in `onCreateViewHolder`, so holders must come from there before
 * any binding.
 */
package com.syrerio.kids.phone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.jsonbean.KidsSelectAnimationHomePageBean;
import com.syrerio.kids.phone.fragment.KidsSelectAnimationHomeFragment;
import com.syrerio.library.utils.AppUtils;
import com.syrerio.library.utils.LogUtils;

import java.util.List;

public class KidsSelectAnimationHomeRecyclerViewAdapter
        extends RecyclerView.Adapter<KidsSelectAnimationHomeRecyclerViewAdapter.ViewHolder> {
    private final static String TAG = "KidsSelectAnimationHomeRecyclerViewAdapter";
    /**
     * Entries in display order; the adapter keeps the list it was given, so its size is the item
     * count.
     */
    private final List<KidsSelectAnimationHomePageBean> mValues;
    private final KidsSelectAnimationHomeFragment.OnListFragmentInteractionListener mListener;
    /**
     * Taken from the first parent in `onCreateViewHolder` and reused by every holder for Glide
     * loads.
     */
    private Context mContext;

    public KidsSelectAnimationHomeRecyclerViewAdapter(List<KidsSelectAnimationHomePageBean> items,
                                                      KidsSelectAnimationHomeFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_kids_select_animation_home_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Binding replaces the holder's entry and image, so a recycled row never shows an earlier
        // entry.
        holder.setmItem(mValues.get(position));
        // A new listener is set on every bind and reads `holder.mItem` at tap time, so it reports
        // whichever entry the row last showed.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onListFragmentInteraction(holder.mItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView imageView;
        private KidsSelectAnimationHomePageBean mItem;

        public void setmItem(KidsSelectAnimationHomePageBean item) {
            mItem = item;
            // Glide requests are tied to the stored context and loaded into the row's image.
            Glide.with(mContext)
                    .load(item.getImg())
                    .into(imageView);
            LogUtils.v("加载图片 " + item.getImg());
        }

        public ViewHolder(View view) {
            super(view);
            mView = view;
            imageView = view.findViewById(R.id.item_img);
            //设置比例，横向两个图
            LinearLayout.LayoutParams linearParams =
                    (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // Integer arithmetic: the margin is divided by 5 before multiplying by 18, so a margin
            // under 5 contributes 0. With screen width 1080 and left margin 20: 20/5=4, 4*18=72,
            // width 1008.
            int width = AppUtils.SCREEN_WIDTH - linearParams.leftMargin / 5 * (23 - 5);
            // Half the computed width goes into the layout weight, 504 in the example above; the
            // height then follows the image.
            linearParams.weight = width / 2;
            linearParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            imageView.setLayoutParams(linearParams);
        }
    }
}
