/*
 * Lists sub-page entries, each with an image, a title, an info text and an add-to-list button. The
 * fragment supplies the entry list and two optional listeners. `onCreateViewHolder` stores the
 * parent's context for the holders' Glide loads. Each bind fills the row from its entry and
 * attaches handlers: tapping the row reports the whole entry, while tapping the button reports the
 * view and the entry's vid as a string. Either listener may be null, in which case that tap is
 * ignored. As in the home adapter, binding depends on `mContext` having been set when the first
 * holder was created.
 */
package com.syrerio.kids.phone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.jsonbean.KidsSelectAnimationSubPageBean;
import com.syrerio.kids.fin.ui.fragment.KidsSelectAnimationBaseFragment;

import java.util.List;

public class KidsSelectAnimationSubPageRecyclerViewAdapter
        extends RecyclerView.Adapter<KidsSelectAnimationSubPageRecyclerViewAdapter.ViewHolder> {
    private static final String TAG = "KidsSelectAnimationSubP";
    private Context mContext;
    private List<KidsSelectAnimationSubPageBean> mList;
    /**
     * Receives the whole entry when a row is tapped.
     */
    private KidsSelectAnimationBaseFragment.OnKidsSelectAnimationSubFragmentInteraction mSubFragmentInteractionListener;
    /**
     * Receives the button view and the entry's vid in text form when the add button is tapped.
     */
    private KidsSelectAnimationBaseFragment.OnKidsSelectAnimationSubFragmentAddListBtnHandle mSubFragmentAddListBtnHandleListener;

    /**
     * One shared static options object, so every load shows the default poster until the image
     * arrives.
     */
    static RequestOptions mOptionsPlaceholder = new RequestOptions()
            .placeholder(R.drawable.kids_center_poster_default);

    public KidsSelectAnimationSubPageRecyclerViewAdapter(List<KidsSelectAnimationSubPageBean> items,
                         KidsSelectAnimationBaseFragment.OnKidsSelectAnimationSubFragmentInteraction listener,
                         KidsSelectAnimationBaseFragment.OnKidsSelectAnimationSubFragmentAddListBtnHandle addListBtnHandleListener) {
        mList = items;
        mSubFragmentInteractionListener = listener;
        mSubFragmentAddListBtnHandleListener = addListBtnHandleListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_kids_select_animation_sub_page_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.setmItem(mList.get(position));
        // Handlers are replaced on each bind and read `holder.mItem` when tapped, so recycled rows
        // report the entry they currently show.
        holder.mAddListBtn.setOnClickListener(view -> {
            if (mSubFragmentAddListBtnHandleListener != null) {
                // Appending "" turns the vid into its string form, which is what this listener
                // takes.
                mSubFragmentAddListBtnHandleListener.onClick(view, holder.mItem.getVid() + "");
            }
        });
        holder.mView.setOnClickListener(view -> {
            if (mSubFragmentInteractionListener != null) {
                mSubFragmentInteractionListener.onClick(holder.mItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private View mView;
        private ImageView mContentImg;
        private TextView mTitleLabel;
        private TextView mContentLabel;
        private ImageButton mAddListBtn;
        private KidsSelectAnimationSubPageBean mItem;

        public void setmItem(KidsSelectAnimationSubPageBean item) {
            mItem = item;
            Glide.with(mContext)
                    .load(item.getImg())
                    .apply(mOptionsPlaceholder)
                    .into(mContentImg);
            mTitleLabel.setText(item.getName());
            mContentLabel.setText(item.getInfo());
            // The button shows as selected only when the entry's custom flag equals 1; any other
            // value leaves it unselected.
            mAddListBtn.setSelected(item.getCustom() == 1);
        }

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mContentImg = view.findViewById(R.id.content_img);
            mTitleLabel = view.findViewById(R.id.title_label);
            mContentLabel = view.findViewById(R.id.content_label);
            mAddListBtn = view.findViewById(R.id.add_list_btn);
        }
    }

}
