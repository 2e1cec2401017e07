/*
 * A RecyclerView on KidsBaseRecyclerView whose rows show a ParentCenterPosterInfo's image. Its
 * holder's setImage override loads img into the inherited image view with Glide.
 */
package com.syrerio.kids.fin.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.Glide;
import com.syrerio.kids.fin.jsonbean.ParentCenterPosterInfo;

public class ParentCenterPosterRecyclerView extends KidsBaseRecyclerView {

    public ParentCenterPosterRecyclerView(Context context) {
        super(context,null);
    }
    public ParentCenterPosterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(View itemView, int viewType) {
        return new PosterViewHolder(itemView);
    }

    public static class PosterViewHolder extends ViewHolder {
        public PosterViewHolder(View view) {
            super(view);
        }

        @Override
        public void setImage(View view, Object object, int position) {
            if (object != null) {
                ParentCenterPosterInfo poster = (ParentCenterPosterInfo) object;
                if (poster.img != null && mImageView != null) {
                    Glide.with(view).load(poster.img).into(mImageView);
                }
            }
        }
    }
}
