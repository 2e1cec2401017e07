/*
 * Hosts the home page as a two-column grid of entries, plus back, search and child-list buttons.
 * `initView` inflates the layout and finds the list and loading views. `initData` then requests
 * the page data, and a looping loading animation runs until the callback fills the grid. Row taps
 * go to the hosting activity, which must implement the listener; `onAttach` enforces this. Search
 * and child list swap a new fragment into the same container and add it to the back stack.
 */
package com.syrerio.kids.phone.fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.NetInterfaceRequestManager;
import com.syrerio.kids.fin.jsonbean.KidsSelectAnimationHomePageBean;
import com.syrerio.kids.fin.ui.fragment.KidsSelectAnimationBaseFragment;
import com.syrerio.kids.fin.ui.fragment.KidsSelectAnimationChildListFragment;
import com.syrerio.kids.phone.adapter.KidsSelectAnimationHomeRecyclerViewAdapter;
import com.syrerio.library.utils.LogUtils;

import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class KidsSelectAnimationHomeFragment extends KidsSelectAnimationBaseFragment implements View.OnClickListener {
    private static final String TAG = "KidsSelectAnimationHomeFragment";
    /**
     * Column count passed to the grid layout manager, so two entries share each row.
     */
    private int mColumnCount = 2;
    private OnListFragmentInteractionListener mListener;
    private RecyclerView mRecyclerView;
    private RelativeLayout mLoadingLayout;
    private ImageView mProgressView;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_kids_select_animation_home, container, false);
        view.findViewById(R.id.back_id).setOnClickListener(this);
        view.findViewById(R.id.search_btn).setOnClickListener(this);
        view.findViewById(R.id.child_list_btn).setOnClickListener(this);
        mLoadingLayout = view.findViewById(R.id.loading_layout);
        View recyclerView = view.findViewById(R.id.select_animation_home_list);
        // `mRecyclerView` is only assigned when the view really is a RecyclerView; otherwise it
        // stays null, and the data callback relies on it being set.
        if (recyclerView instanceof RecyclerView) {
            mRecyclerView = (RecyclerView) recyclerView;
        }
        return view;
    }

    @Override
    protected void initData() {
        getKidsHomePageData();
    }

    private void getKidsHomePageData() {
        // The loading overlay is shown before the request and hidden in the callback, whether or
        // not data came back.
        startProgress(true);
        NetInterfaceRequestManager.getKidsHomePageData(getContext(), result -> {
            if (result.userData != null) {
                // The result's payload is cast without a check to a list of home-page entries; the
                // adapter and grid are set only when the payload is not null.
                List<KidsSelectAnimationHomePageBean> bean = (List<KidsSelectAnimationHomePageBean>) result.userData;
                mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), mColumnCount));
                mRecyclerView.setAdapter(new KidsSelectAnimationHomeRecyclerViewAdapter(bean, mListener));
            }
            LogUtils.v("thread***********" + Thread.currentThread().getName());
            startProgress(false);
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement the listener throws at once rather than
        // failing later on a tap.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; an adapter built earlier keeps its own reference.
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.back_id:
                getActivity().onBackPressed();
                break;
            case R.id.search_btn:
                // `addToBackStack` lets the back button return to this home page after the
                // replace.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .addToBackStack(null)
                        .replace(R.id.kidsSelectAnimation, new KidsSelectAnimationSearchFragment()).commit();
                break;
            case R.id.child_list_btn:
                getActivity().getSupportFragmentManager().beginTransaction()
                        .addToBackStack(null)
                        .replace(R.id.kidsSelectAnimation, new KidsSelectAnimationChildListFragment()).commit();
                break;
        }
    }

    /**
     * Callback the hosting activity implements to receive the entry of a tapped grid row.
     */
    @FunctionalInterface
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(KidsSelectAnimationHomePageBean item);
    }

    /**
     * Shows the overlay and starts the frame animation when `start` is true, and stops and hides
     * it when false. The image view is looked up lazily on the first start. Each branch acts only
     * if the image's drawable is not null. A stop before any start does nothing, because
     * `mProgressView` is still null.
     */
    private void startProgress(boolean start) {
        AnimationDrawable anim = null;
        if (start) {
            if (mProgressView == null) {
                mProgressView = mLoadingLayout.findViewById(R.id.loading_id);
            }
            // The drawable is cast to `AnimationDrawable`, so the loading image must hold a frame
            // animation.
            anim = (AnimationDrawable) mProgressView.getDrawable();
            if (anim != null) {
                mLoadingLayout.setVisibility(View.VISIBLE);
                anim.start();
            }
        } else {
            if (mProgressView != null) {
                anim = (AnimationDrawable) mProgressView.getDrawable();
                if (anim != null) {
                    anim.stop();
                    mLoadingLayout.setVisibility(View.GONE);
                }
            }

        }
    }
}
