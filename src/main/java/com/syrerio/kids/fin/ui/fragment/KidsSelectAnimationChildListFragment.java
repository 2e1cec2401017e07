/*
 * Shows the user's saved child-list videos in a grid, lets them open one or, in edit mode, select
 * and delete several, and reports deletions back when it closes. `getChildListData` fetches the
 * list and builds a `ChildBeanAdapter` whose rows are redrawn from the shared `mSelectBeanSet`.
 * Item clicks, the select-all button and the delete button all change that set. The delete handler
 * sends the selected ids to the server, and only a success status makes the adapter drop those
 * items. Entering edit mode through the edit button is what switches item clicks from opening
 * details to toggling selection.
 */
package com.syrerio.kids.fin.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.Globals;
import com.syrerio.kids.fin.app.NetInterfaceRequestManager;
import com.syrerio.kids.fin.jsonbean.KidsSelectAnimationChildListBean;
import com.syrerio.kids.fin.jsonbean.KidsSelectAnimationSubPageBean;
import com.syrerio.kids.fin.jsonbean.SyrerioJsonBean;
import com.syrerio.kids.fin.ui.activity.KidsCenterActivity;
import com.syrerio.kids.fin.ui.activity.KidsSelectAnimationDetailActivity;
import com.syrerio.kids.fin.ui.view.LkLoadingView;
import com.syrerio.library.utils.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 孩子看点列表
 */
public class KidsSelectAnimationChildListFragment extends
        KidsSelectAnimationBaseFragment implements
        View.OnClickListener {


    /**
     * Intent extra key under which `onHandleBackBtn` returns the ids recorded by `deleteBtnHandle`
     * to the calling activity.
     */
    public static final String CHILDLISTDELETEVIDKEY = "KidsSelectAnimChildListDeletedVideoId";
    /**
     * Circle states passed to `ViewHolder.setCircleImageState`: `eDEFAULT` leaves a circle's tick
     * as it is, `eALLSELECTED` ticks it and `eALLCANCEL` clears it.
     */
    private static final int eDEFAULT = 0;
    private static final int eALLSELECTED = 1;
    private static final int eALLCANCEL = 2;
    static RequestOptions mOptionsPlaceholder = new RequestOptions().placeholder(R.drawable.kids_center_poster_default);
    private ImageButton mEditBtn, mDeleteBtn, mSelectAllBtn;
    private GridView mChildGridView;
    private ChildBeanAdapter mChildBeanAdapter;
    private ViewGroup mEditBar;
    /**
     * The current selection, shared with `ChildBeanAdapter`: `getView` draws each tick from it and
     * `removSelectedItems` removes exactly these beans.
     */
    private HashSet<KidsSelectAnimationChildListBean> mSelectBeanSet = new HashSet<>();
    private ImageView mChildListEmpty;
    private ConstraintLayout mChildListContent;
    /**
     * Created lazily by `getDeletedVidArr`; read that method rather than this field, which may
     * still be null.
     */
    private ArrayList<Integer> mDeletedVidArr;

    public KidsSelectAnimationChildListFragment() {
        // Gives a default argument bundle with this fragment's layout, so `getLayoutId` works even
        // when the framework recreates the fragment without `newInstance`.
        setArguments(KidsSelectAnimationBaseFragment.setArgBundle(false, 0, R.layout.fragment_kids_select_animation_child_list));
    }

    /**
     * @return A new instance of fragment KidsSelectAnimationChildListFragment.
     */
    public static KidsSelectAnimationChildListFragment newInstance(boolean mFromSyrerioPlayer, int deletedChildListVid) {
        KidsSelectAnimationChildListFragment fragment = new KidsSelectAnimationChildListFragment();
        // This call replaces the constructor's arguments, so it names the child-list layout again.
        fragment.setArguments(KidsSelectAnimationBaseFragment.setArgBundle(mFromSyrerioPlayer, deletedChildListVid, R.layout.fragment_kids_select_animation_child_list));
        return fragment;
    }

    @Override
    protected void initData() {
        getChildListData();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View fragmentView = inflater.inflate(getLayoutId(), container, false);
        fragmentView.findViewById(R.id.back_id).setOnClickListener(this);
        mEditBar = fragmentView.findViewById(R.id.edit_bar);
        mEditBtn = fragmentView.findViewById(R.id.edit_btn);
        mEditBtn.setOnClickListener(this);
        mDeleteBtn = fragmentView.findViewById(R.id.delete_btn);
        mDeleteBtn.setOnClickListener(this);
        mSelectAllBtn = fragmentView.findViewById(R.id.select_all_btn);
        mSelectAllBtn.setOnClickListener(this);
        mChildListEmpty = fragmentView.findViewById(R.id.child_list_empty);
        mChildGridView = fragmentView.findViewById(R.id.child_list);

        return fragmentView;
    }

    /**
     * 获取孩子看点数据
     */
    private void getChildListData() {
        if (isActivity()) {
            // When `isActivity()` is true, the loading view is started through the root view's
            // message queue. It therefore runs on a later UI-thread pass instead of inside this
            // call.
            getView().post(new Runnable() {
                @Override
                public void run() {
                    LkLoadingView.starLoading(mActivity, getView());
                }
            });
        } else {
            LkLoadingView.starLoading(mActivity, getView());
        }
        // The callback has three outcomes. A non-empty list fills the grid and returns early. An
        // empty list hides the grid and edit bar, then falls through. Null `userData` skips
        // straight to stopping the loader and showing the empty image.
        NetInterfaceRequestManager.getKidList(getContext(), new NetInterfaceRequestManager.HttpRequestCallback() {
            @Override
            public void onResponse(NetInterfaceRequestManager.HttpRequestResult result) {
                if (result.userData != null) {
                    // This unchecked cast relies on `getKidList` delivering a list of child-list
                    // beans in `userData`.
                    List<KidsSelectAnimationChildListBean> list = (List<KidsSelectAnimationChildListBean>) result.userData;
                    if (list.size() > 0) {
                        mChildListEmpty.setVisibility(View.GONE);
                        if (mEditBar != null)
                            mEditBar.setVisibility(View.VISIBLE);
                        mChildGridView.setVisibility(View.VISIBLE);
                        // A fresh adapter is built on every fetch, so edit mode and select-all
                        // state start over each time the data loads.
                        mChildBeanAdapter = new ChildBeanAdapter(list);
                        mChildGridView.setAdapter(mChildBeanAdapter);
                        mChildGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                //跳到详情页面
                                if (mEditBtn.getVisibility() == View.VISIBLE) {
                                    if (Globals.isPhone()) {
                                        try {
                                            // On phones the host activity is reached by
                                            // reflection: the class is looked up by name and its
                                            // interaction method is invoked with a sub-page bean
                                            // carrying the clicked vid. If the class is absent, or
                                            // the hosting activity is not an instance of it, the
                                            // exception is caught and only printed, so the click
                                            // does nothing.
                                            Class<?> cls = Class.forName("com.syrerio.kids.phone.activity.KidsSelectAnimationActivity");
                                            Method onFragmentMethod = cls.getMethod("onKidsSelectAnimationSubFragmentInteraction",
                                                    KidsSelectAnimationSubPageBean.class);
                                            KidsSelectAnimationSubPageBean subPageBean = new KidsSelectAnimationSubPageBean();
                                            KidsSelectAnimationChildListBean bean = mChildBeanAdapter.getItem(position);
                                            subPageBean.setVid(bean.getVid());
                                            onFragmentMethod.invoke(getActivity(), subPageBean);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    } else {
                                        Activity activity = getActivity();
                                        Intent intent = new Intent(activity,
                                                KidsSelectAnimationDetailActivity.class);
                                        // Other devices open the detail activity instead, passing
                                        // the vid under the `"videoId"` extra and using the slide
                                        // animation.
                                        intent.putExtra("videoId", mChildBeanAdapter.getItem(position).getVid());
                                        activity.startActivity(intent);
                                        activity.overridePendingTransition(R.anim.screen_slide_in, R.anim.screen_slide_out);
                                    }
                                } else {
                                    //选择
                                    onBeanSelect(view, position);
                                }
                            }
                        });
                        // This `return` skips the empty-image step below, which is only reached
                        // for an empty or null result.
                        LkLoadingView.stopLoading(mActivity);
                        return;
                    } else {
                        mChildListEmpty.setVisibility(View.VISIBLE);
                        mEditBar.setVisibility(View.GONE);
                        mChildGridView.setVisibility(View.GONE);
                    }
                }
                LkLoadingView.stopLoading(mActivity);
                mChildListEmpty.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Flips the tapped row's circle and mirrors that into `mSelectBeanSet`, then syncs the
     * buttons. For example, with 3 items, ticking the third of three gives set size 3 == count 3,
     * so select-all lights up; unticking one gives 2, so it clears. Delete stays enabled while at
     * least one item is ticked.
     */
    private void onBeanSelect(View view, int childPos) {
        boolean selected = false;
        ImageView circleImg = view.findViewById(R.id.item_yuan);
        // The circle is forced visible in case the row was drawn outside edit mode.
        circleImg.setVisibility(View.VISIBLE);

        circleImg.setSelected(!circleImg.isSelected());
        if (circleImg.isSelected()) {
            mSelectBeanSet.add(mChildBeanAdapter.getItem(childPos));
        } else {
            mSelectBeanSet.remove(mChildBeanAdapter.getItem(childPos));
        }
        mDeleteBtn.setEnabled(mSelectBeanSet.size() > 0);
        selected = (mSelectBeanSet.size() == mChildBeanAdapter.getCount());
        mSelectAllBtn.setSelected(selected);
    }


    /**
     * ViewID 按钮事件
     */
    @Override
    public void onClick(View view) {
        // Routes the four buttons registered in `initView`; any other view id is ignored.
        switch (view.getId()) {
            case R.id.back_id:
                onHandleBackBtn();
                break;
            case R.id.edit_btn:
                editBtnHandle();
                break;
            case R.id.delete_btn:
                deleteBtnHandle();
                break;
            case R.id.select_all_btn:
                selectAllBtnHandle();
                break;
            default:
                break;

        }


    }


    /**
     * Inside a host activity, only the tablet path returns the deleted ids with `RESULT_OK` and
     * finishes. When shown as a plain fragment, back pops the fragment back stack.
     */
    private void onHandleBackBtn() {
        if (isActivity()) {
            if (Globals.isTablet()) {
                Intent intent = new Intent();
                intent.putIntegerArrayListExtra(CHILDLISTDELETEVIDKEY, getDeletedVidArr());
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        } else {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Never returns null. Repeated calls return the same list, so ids added by successive deletes
     * accumulate.
     */
    public ArrayList<Integer> getDeletedVidArr() {
        if (mDeletedVidArr == null) {
            mDeletedVidArr = new ArrayList<>();
        }
        return mDeletedVidArr;
    }


    /**
     * Builds the request body as every selected vid followed by a comma. For example, vids 12 and
     * 30 give `"12,30,"`, though their order follows `HashSet` iteration, which is not insertion
     * order.
     */
    private void deleteBtnHandle() {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<KidsSelectAnimationChildListBean> iterator = mSelectBeanSet.iterator();
        while (iterator.hasNext()) {
            KidsSelectAnimationChildListBean listBean = iterator.next();
            stringBuilder.append(String.format("%d,", listBean.getVid()));
            // Ids are collected for the back result only when `CK_PLATFORM` is `"4"`, and they are
            // added before the server replies.
            if (Globals.CK_PLATFORM.equalsIgnoreCase("4")) {
                getDeletedVidArr().add(listBean.getVid());
            }
        }
        LkLoadingView.starLoading(mActivity, getView());
        NetInterfaceRequestManager.cancelAddChildList(getContext(), stringBuilder.toString(),
                new NetInterfaceRequestManager.HttpRequestCallback() {
                    @Override
                    public void onResponse(NetInterfaceRequestManager.HttpRequestResult result) {
                        // The loader is stopped first, so it ends whatever the reply contains.
                        LkLoadingView.stopLoading(mActivity);
                        if (result.userData != null) {
                            SyrerioJsonBean listBean = (SyrerioJsonBean) result.userData;
                            // Only status 1 removes the items. Any other response leaves the list
                            // unchanged.
                            if (listBean != null && listBean.getStatus() == 1) {
                                LogUtils.v("cancel add child list success " + " currentThread" + Thread.currentThread().getName());
                                mChildBeanAdapter.removSelectedItems();
                                // Flags `KidsCenterActivity` to reload its data after a successful
                                // delete.
                                KidsCenterActivity.gNeedUpdateData = true;
                            }
                        }
                    }
                });
    }

    private void selectAllBtnHandle() {
        mSelectAllBtn.setSelected(!mSelectAllBtn.isSelected());
        // The set is rebuilt before the grid redraws for the adapter's change, so every circle is
        // repainted from it.
        mChildBeanAdapter.setAllBeanSelecte(mSelectAllBtn.isSelected());
        if (!mSelectAllBtn.isSelected()) {
            mSelectBeanSet.clear();
        } else {
            // The adapter's private list is reachable here because `ChildBeanAdapter` is an inner
            // class. Every bean in it is added, so the set size then equals `getCount()`.
            Iterator<KidsSelectAnimationChildListBean> iterator = mChildBeanAdapter.listBeans.iterator();
            while (iterator.hasNext()) {
                mSelectBeanSet.add(iterator.next());
            }
        }
        // Unselecting all always leaves delete disabled; selecting all enables it only when the
        // list has items.
        mDeleteBtn.setEnabled(mSelectBeanSet.size() > 0);
    }

    /**
     * Switches the screen into edit mode: delete starts disabled until something is ticked, and
     * the adapter redraws with circles shown. Once hidden here, the edit button stays hidden in
     * this class, so later item clicks keep selecting.
     */
    private void editBtnHandle() {
        mEditBtn.setVisibility(View.GONE);
        mDeleteBtn.setVisibility(View.VISIBLE);
        mDeleteBtn.setEnabled(false);
        mSelectAllBtn.setVisibility(View.VISIBLE);
        mChildBeanAdapter.setmIsEditState(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Grid adapter over the fetched beans. It keeps the list and the edit flag; selection lives in
     * the enclosing fragment's set.
     */
    private class ChildBeanAdapter extends BaseAdapter { //shows the child list beans' images

        private List<KidsSelectAnimationChildListBean> listBeans;
        private boolean mIsEditState = false;
        private int mBeanState = eDEFAULT;

        public ChildBeanAdapter(List<KidsSelectAnimationChildListBean> beans) {
            listBeans = beans;
        }

        /**
         * Redrawing through `notifyDataSetChanged` makes every visible row show or hide its
         * circle.
         */
        public void setmIsEditState(boolean isEdit) {
            mIsEditState = isEdit;
            notifyDataSetChanged();
        }

        /**
         * Records the bulk state and triggers a redraw; the ticks themselves come from
         * `mSelectBeanSet` in `getView`.
         */
        public void setAllBeanSelecte(boolean isSelect) {
            mBeanState = isSelect ? eALLSELECTED : eALLCANCEL;
            notifyDataSetChanged();
        }

        /**
         * Items are removed before the set is cleared, since removal walks that set. The cleared
         * set unticks the recycled circles.
         */
        public void removSelectedItems() {
            Iterator<KidsSelectAnimationChildListBean> iterator = mSelectBeanSet.iterator();
            while (iterator.hasNext()) {
                KidsSelectAnimationChildListBean listBean = iterator.next();
                removeItem(listBean);
            }
            mBeanState = eALLCANCEL;
            mSelectBeanSet.clear();//所有子item 不被选中
            mDeleteBtn.setEnabled(false);
            notifyDataSetChanged();
            // When the last item is gone, the grid and edit bar give way to the empty image, just
            // as an empty fetch does.
            if (listBeans.size() == 0) {
                if (mEditBar != null) {
                    mEditBar.setVisibility(View.GONE);
                }
                mChildGridView.setVisibility(View.GONE);
                mChildListEmpty.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Linear search for the first bean whose vid and vidx both match the argument. For
         * example, with (vid 7, vidx 1) and (vid 7, vidx 2) in the list, removing (7, 2) skips the
         * first. If nothing matches, the list is left unchanged.
         */
        public void removeItem(KidsSelectAnimationChildListBean childListBean) {
            KidsSelectAnimationChildListBean property = null;
            Iterator<KidsSelectAnimationChildListBean> iterator = listBeans.iterator();
            while (iterator.hasNext()) {
                property = iterator.next();
                if (property.getVid() == childListBean.getVid() && property.getVidx() == childListBean.getVidx()) {
                    break;
                } else {
                    // The candidate is reset on each mismatch, so `property` is non-null after the
                    // loop only when the loop broke on a match.
                    property = null;
                }
            }
            if (property != null) {
                listBeans.remove(property);
            }
        }


        @Override
        public int getCount() {
            return listBeans.size();
        }

        @Override
        public KidsSelectAnimationChildListBean getItem(int position) {
            return listBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so ids shift after a removal.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A new row caches its two image views in a `ViewHolder` stored as
            // the view's tag, and a reused row reads them back from that tag.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_kids_select_anim_child_list_item, null);
                holder = new ViewHolder((ImageView) convertView.findViewById(R.id.content_img), (ImageView) convertView.findViewById(R.id.item_yuan));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The tick shown is the item's own place in the selection set, so a reused row or an
            // item unticked after select-all is drawn as the delete will treat it.
            holder.setCircleImageState(mIsEditState,
                    mSelectBeanSet.contains(getItem(position)) ? eALLSELECTED : eALLCANCEL);
            // Glide loads the poster into the recycled image view with the default poster as
            // placeholder; a later `into` on the same view replaces its earlier load.
            Glide.with(getContext()).load(getItem(position).getImg())
                    .apply(mOptionsPlaceholder)
                    .into(holder.contentImg);

            return convertView;
        }

        /**
         * Holds a row's poster and selection-circle views so `getView` need not look them up
         * again.
         */
        class ViewHolder {
            private ImageView contentImg, circleImg;

            public ViewHolder(ImageView img0, ImageView img1) {
                this.contentImg = img0;
                this.circleImg = img1;
            }

            public void setCircleImageState(boolean isEdit, int beanState) {
                // The circle is `INVISIBLE` rather than `GONE` outside edit mode, so it keeps its
                // space in the row.
                circleImg.setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);
                switch (beanState) {
                    case eDEFAULT:

                        break;
                    case eALLSELECTED:
                        circleImg.setSelected(true);
                        break;
                    case eALLCANCEL:
                        circleImg.setSelected(false);
                        break;
                    default:

                }
            }
        }

    }


}
