/*
 * A RecyclerView on KidsBaseRecyclerView whose rows show a VideoPercent's image and its percent as
 * text. getViewHolder creates a PercentViewHolder for every row, and its setImage override loads
 * the image with Glide and writes the percent label.
 */
package com.syrerio.kids.fin.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.jsonbean.VideoPercent;

public class ParentCenterPercentRecyclerView extends KidsBaseRecyclerView {

    public ParentCenterPercentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(View itemView, int viewType) {
        return new PercentViewHolder(itemView);
    }

    public static class PercentViewHolder extends ViewHolder {

        private TextView mTextViewPercent;

        public PercentViewHolder(View view) {
            super(view);
            mTextViewPercent = view.findViewById(R.id.poster_text_percent);
        }

        @Override
        public void setImage(View view, Object object, int position) {
            if (object != null) {
                VideoPercent poster = (VideoPercent) object;
                if (poster.img != null && mImageView != null) {
                    Glide.with(view).load(poster.img).into(mImageView);
                }
                if (mTextViewPercent != null) {
                    String video_percent = String.valueOf(poster.percent) + "%";
                    mTextViewPercent.setText(video_percent);
                }
            }
        }
    }
}
