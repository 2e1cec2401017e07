/*
 * Loads a list of image URLs through Glide as animation frames. setUrls clears the frames already
 * held, cancels the targets of earlier loads, and starts one Target per URL, each tagged with its
 * list index. Each Target puts its drawable into the shared SparseArray under that index. When the
 * array holds as many entries as there are URLs, the listener gets the whole set.
 */
package com.syrerio.kids.fin.commercials;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.syrerio.library.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class FrameAnimationLoader {
    private static final String TAG = "FrameAnimationLoader";
    private OnCompleteListener mOnCompleteListener = null;
    private int mTotalCount = 0;
    /**
     * Frames are keyed by list index, so their order is kept whatever order the loads finish in.
     */
    private SparseArray<BitmapDrawable> mDrawables = null;
    private List<Target> mTargets = null;

    public void setUrls(Context context, List<String> urls) {
        mTotalCount = 0;
        if (mDrawables != null) {
            mDrawables.clear();
        }
        // Clearing the earlier Glide targets stops results from a previous URL list landing in the
        // frame set for the new one.
        cancelLastRequests(context);
        if (urls != null) {
            mTotalCount = urls.size();
            if (mTargets == null) {
                mTargets = new ArrayList<Target>();
            }
            for (int i = 0; i < mTotalCount; i++) {
                Target target = new Target(i);
                mTargets.add(target);
                Glide.with(context).load(urls.get(i)).into(target);
            }
        }
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        mOnCompleteListener = listener;
    }

    public interface OnCompleteListener {
        void onComplete(SparseArray<BitmapDrawable> drawables);
    }

    private class Target extends SimpleTarget<Drawable> {
        private int index = 0;

        Target(int index) {
            this.index = index;
        }

        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
            if (mDrawables == null) {
                mDrawables = new SparseArray<BitmapDrawable>();
            }
            // Each loaded resource must be a BitmapDrawable, because any other Drawable type
            // throws ClassCastException here. A repeat result for the same index overwrites that
            // entry and does not raise the count.
            mDrawables.put(index, (BitmapDrawable) resource);
            checkDrawables();
        }

        private void checkDrawables() {
            if (mDrawables != null) {
                int count = mDrawables.size();
                LogUtils.d("checkDrawables: count=" + count + ", mTotalCount=" + mTotalCount);
                // With 3 URLs, the third distinct frame makes count 3 and triggers onComplete with
                // the live array. An empty URL list starts no loads, so no callback is made.
                if (count >= mTotalCount) {
                    if (mOnCompleteListener != null) {
                        mOnCompleteListener.onComplete(mDrawables);
                    }
                }
            }
        }
    }

    private void cancelLastRequests(Context context) {
        if (mTargets != null) {
            int length = mTargets.size();
            for (int i = 0; i < length; i++) {
                Glide.with(context).clear(mTargets.get(i));
            }
        }
    }
}
