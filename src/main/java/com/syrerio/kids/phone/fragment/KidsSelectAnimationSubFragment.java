/*
 * Builds the sub page for one home column. newInstance stores the column's id and big image in the
 * arguments. initView inflates the layout, loads the header image and sets up a vertical list.
 * initData asks the server for the column's cartoons. It then builds the adapter from the reply
 * together with the two listeners the host set. Back pops the fragment manager's back stack.
 */
package com.syrerio.kids.phone.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.NetInterfaceRequestManager;
import com.syrerio.kids.fin.jsonbean.KidsSelectAnimationHomePageBean;
import com.syrerio.kids.fin.jsonbean.KidsSelectAnimationSubPageBean;
import com.syrerio.kids.fin.ui.fragment.KidsSelectAnimationBaseFragment;
import com.syrerio.kids.phone.adapter.KidsSelectAnimationSubPageRecyclerViewAdapter;

import java.util.List;

/**
 * Sub page between the select animation home and the detail page: the cartoons of one home
 * column under the column's big image. A click on a cartoon and a click on its add button go to
 * the listeners the host activity sets.
 */
public class KidsSelectAnimationSubFragment extends KidsSelectAnimationBaseFragment implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    /**
     * Read only when initData's reply arrives, so both setters must be called before then; a
     * listener set later never reaches the adapter already built.
     */
    private OnKidsSelectAnimationSubFragmentInteraction mSubFragmentInteractionListener;
    private OnKidsSelectAnimationSubFragmentAddListBtnHandle mSubFragmentAddListBtnHandleListener;

    /**
     * The column id is kept as the page id to load and its big image as the header.
     */
    public static KidsSelectAnimationSubFragment newInstance(KidsSelectAnimationHomePageBean item) {
        KidsSelectAnimationSubFragment fragment = new KidsSelectAnimationSubFragment();
        // Kept in the arguments bundle, which the framework restores with the fragment, so the id
        // and image survive recreation.
        fragment.setArguments(KidsSelectAnimationBaseFragment.setSubFragmentArgBundle(item.getId(), item.getBigImg()));
        return fragment;
    }

    public void setmSubFragmentInteractionListener(OnKidsSelectAnimationSubFragmentInteraction listener) {
        mSubFragmentInteractionListener = listener;
    }

    public void setmSubFragmentAddListBtnHandleListener(OnKidsSelectAnimationSubFragmentAddListBtnHandle listener) {
        mSubFragmentAddListBtnHandleListener = listener;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_kids_select_animation_sub, container, false);
        view.findViewById(R.id.back_id).setOnClickListener(this);
        ImageView headerImage = view.findViewById(R.id.header_big_image);
        // Glide.with(this) ties the load to this fragment's lifecycle, so a load still running is
        // dropped when the fragment goes away.
        Glide.with(this).load(getBigImage()).into(headerImage);
        mRecyclerView = view.findViewById(R.id.select_animation_sub_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

    @Override
    protected void initData() {
        NetInterfaceRequestManager.getSelectAnimationSubPageData(getContext(), getDetailVideoId(), result -> {
            // A reply without data leaves the list with no adapter, so the page shows only the
            // header.
            if (result.userData != null) {
                List<KidsSelectAnimationSubPageBean> list = (List<KidsSelectAnimationSubPageBean>) result.userData;
                // A new adapter each time, replacing any earlier one, and it holds the listeners
                // as they were at this moment.
                mRecyclerView.setAdapter(new KidsSelectAnimationSubPageRecyclerViewAdapter(list,
                        mSubFragmentInteractionListener, mSubFragmentAddListBtnHandleListener));
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_id) {
            // Pops the last back stack entry, returning to the page that was shown before this
            // one.
            getFragmentManager().popBackStack();
        }
    }
}
