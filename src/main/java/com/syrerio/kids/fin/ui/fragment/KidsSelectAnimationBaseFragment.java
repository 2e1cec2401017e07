/*
 * Base for the select-animation fragments. It sets their lifecycle order: the host activity is
 * cached in onCreate, onCreateView delegates to initView, and initData runs in onActivityCreated
 * once the view exists. Subclasses get their settings from arguments built with the two static
 * Bundle helpers and read back through the protected getters.
 */
package com.syrerio.kids.fin.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrerio.kids.fin.jsonbean.KidsSelectAnimationSubPageBean;

public abstract class KidsSelectAnimationBaseFragment extends Fragment {
    protected Activity mActivity;

    protected static final String ARG_IS_ACTIVITY = "ARG_IS_ACTIVITY";
    protected static final String ARG_LAYOUT_ID = "ARG_LAYOUT_ID";
    protected static final String ARG_DETAIL_VIDEOID = "ARG_DETAIL_VIDEOID";
    protected static final String ARG_BIGIMAGE = "ARG_BIGIMAGE";

    @FunctionalInterface
    public interface OnKidsSelectAnimationSubFragmentInteraction {
        /**
         * listener
         */
        void onClick(KidsSelectAnimationSubPageBean selectAnimationSubPageBean);
    }
    @FunctionalInterface
    public interface OnKidsSelectAnimationSubFragmentAddListBtnHandle {
        /**
         * listener
         */
        void onClick(View v, String bigImageUrl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cached for startPaymentPage, which therefore must not run before onCreate.
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView(inflater, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    protected abstract View initView(LayoutInflater inflater, @Nullable ViewGroup container);
    protected abstract void initData();

    /**
     * These getters throw if no arguments were set. A key the chosen builder left out reads as
     * false, 0 or null.
     */
    protected boolean isActivity() {
        return getArguments().getBoolean(ARG_IS_ACTIVITY);
    }

    protected int getLayoutId() {
        return getArguments().getInt(ARG_LAYOUT_ID);
    }

    protected int getDetailVideoId() {
        return getArguments().getInt(ARG_DETAIL_VIDEOID);
    }

    protected String getBigImage() {
        return getArguments().getString(ARG_BIGIMAGE);
    }

    /**
     * Leaves out the big-image URL, so getBigImage returns null for fragments built with this
     * bundle.
     */
    public static Bundle setArgBundle(boolean isActivity, int videoid, int layoutId) {
        Bundle bundle = new Bundle();

        bundle.putBoolean(ARG_IS_ACTIVITY, isActivity);
        bundle.putInt(ARG_DETAIL_VIDEOID, videoid);
        bundle.putInt(ARG_LAYOUT_ID, layoutId);

        return bundle;
    }

    /**
     * Leaves out the activity flag and the layout id, so those getters return false and 0.
     */
    public static Bundle setSubFragmentArgBundle(int videoid, String bigImageUrl) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_DETAIL_VIDEOID, videoid);
        bundle.putString(ARG_BIGIMAGE, bigImageUrl);

        return  bundle;
    }

    protected void startPaymentPage() {
        // Starts an implicit intent by action name; some installed activity has to declare that
        // action, otherwise startActivity throws.
        Intent intent = new Intent("com.syrerio.kids.fin.intent.action.PAYMENT");
        mActivity.startActivity(intent);
    }
}
