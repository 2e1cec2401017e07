/*
 * A RecyclerView on KidsBaseRecyclerView, whose inherited mListArray and mLayoutId decide what
 * each row shows. With the tag layout, a click moves the highlighted position and redraws the old
 * and new rows. With the video layout, each row's add button flips the item's custom flag, sends
 * the item id to the add-list listener and reports whether every item is now selected. One holder
 * type serves both layouts: binding calls both the tag and the video setter, and each ignores
 * objects of the other bean type.
 */
package com.syrerio.kids.fin.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.jsonbean.KidsSelectAnimSearchTagData;
import com.syrerio.kids.fin.jsonbean.KidsSelectAnimSearchTagData.KidsSeleAnimSearchBean;
import com.syrerio.kids.fin.jsonbean.KidsSelectAnimTagSarchInfoData.KidsTagSarchInfoBean;
import com.syrerio.kids.fin.ui.fragment.KidsSelectAnimationBaseFragment;
import com.syrerio.library.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ParentCentSelectAnimTypeRecyclerView extends KidsBaseRecyclerView {

    /**
     * Receives the item id as a string each time a row's add button is pressed.
     */
    private KidsSelectAnimationBaseFragment.OnKidsSelectAnimationSubFragmentAddListBtnHandle mAddListListener;
    /**
     * Told after each add-button press whether every item in the list now has custom set to 1.
     */
    private ParentCentSelectAnimTypeRecyclerViewInteraction mAllSelectBtnStateListener;

    public void setmAllSelectBtnStateListener(ParentCentSelectAnimTypeRecyclerViewInteraction mAllSelectBtnStateListener) {
        this.mAllSelectBtnStateListener = mAllSelectBtnStateListener;
    }

    /**
     * Index into mListArray of the highlighted tag; starts at the first item.
     */
    private int mSelectedPosition = 0;

    public ParentCentSelectAnimTypeRecyclerView(Context context) {
        super(context,null);
    }

    public ParentCentSelectAnimTypeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The list must hold tag beans when this is called, or the cast fails.
     */
    public KidsSelectAnimSearchTagData.KidsSeleAnimSearchBean getSelectedBean() {
        KidsSelectAnimSearchTagData.KidsSeleAnimSearchBean childAnim = (KidsSelectAnimSearchTagData.KidsSeleAnimSearchBean) mListArray.get(mSelectedPosition);
        return childAnim;
    }

    public void setOnItemAddListBtnHandleListener(KidsSelectAnimationBaseFragment.OnKidsSelectAnimationSubFragmentAddListBtnHandle listener) {
        mAddListListener = listener;
    }
    public int getSelectedBeanTagId() {
        KidsSelectAnimSearchTagData.KidsSeleAnimSearchBean bean = (KidsSelectAnimSearchTagData.KidsSeleAnimSearchBean) mListArray.get(mSelectedPosition);
        return bean.getTagId();
    }
    /**
     * For each id, sets custom on every info bean with that id and skips other entries: ids [5, 7]
     * with isSelected true set custom to 1 on the beans with ids 5 and 7.
     */
    public void updateAddChildState(ArrayList<Integer> list, boolean isSelected) {
        for (Integer o : list) {
            for (Object bean : mListArray) {
                if (bean instanceof KidsTagSarchInfoBean) {//数据类型
                    KidsTagSarchInfoBean childInfo = (KidsTagSarchInfoBean) bean;
                    if (childInfo != null && childInfo.getId() == (int) o) {//id相同
                        childInfo.setCustom(isSelected ? 1 : 0);
                    }
                }
            }
        }
        getKidAdapter().notifyDataSetChanged();
    }
    /**
     * Replaces the list reference itself and redraws every row.
     */
    public void updateData(List list) {
        mListArray = list;
        getAdapter().notifyDataSetChanged();
    }
    /**
     * Casts the whole list to info beans, so every entry must be one.
     */
    public void updateSingleAddChildState(int bean_id, boolean isSelected) {
        for (KidsTagSarchInfoBean bean : (List<KidsTagSarchInfoBean>) mListArray) {
            if (bean != null && bean.getId() == bean_id) {//id相同
                bean.setCustom(isSelected ? 1 : 0);
            }
        }
        getAdapter().notifyDataSetChanged();
    }
    /**
     * True once a non-zero item layout id has been set.
     */
    public boolean isSetItemLayout(){
        return mLayoutId != 0;
    }
    public void resetSelectedPosition() {
        setmSelectedPosition(0);
    }
    /**
     * Sets the highlight without notifying the adapter, for use before rows are bound.
     */
    public void initMselectedPositon(int position) {
        mSelectedPosition = position;
    }
    /**
     * Both positions are notified so the old row loses its highlight and the new one gains it.
     */
    private void setmSelectedPosition(int selectedPosition) {
        int old = mSelectedPosition;
        mSelectedPosition = selectedPosition;
        getAdapter().notifyItemChanged(old);
        getAdapter().notifyItemChanged(mSelectedPosition);
    }
    /**
     * Gives even adapter positions no left offset and odd positions mSpace dp: with a space of 10,
     * position 0 gets 0 and position 1 gets 10 dp in pixels.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        int mSpace = 0;
        public SpaceItemDecoration(int space) {
            mSpace = space;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (parent.getChildAdapterPosition(view)%2 == 0) {
                outRect.left = AppUtils.getPxFromDp(0);
            } else {
                outRect.left = AppUtils.getPxFromDp(mSpace);
            }
        }
    }

    public static class TypeViewHolder extends ViewHolder {
        private TextView mTagTv;
        private ImageView mVideoImage;
        private TextView mVideoName;
        private final TextView mVideoCountNum;
        private final TextView mVideoType;
        private final TextView mVideoInfo;
        private final ScrollView mTvScrollView;
        private Context mContext;
        private ImageButton mVideoCollectAddBtn;

        /**
         * One set of Glide options shared by every holder, showing the default poster until the
         * image loads.
         */
        static RequestOptions mOptionsPlaceholder = new RequestOptions()
                .placeholder(R.drawable.kids_center_poster_default);

        public TypeViewHolder(View view) {
            super(view);
            mTagTv = (TextView) view.findViewById(R.id.tag_tv);
            mVideoImage = view.findViewById(R.id.video_image); 
            mVideoName = view.findViewById(R.id.video_name_label);
            mVideoCountNum = view.findViewById(R.id.video_count_num);
            mVideoType = view.findViewById(R.id.video_type_label);
            mVideoInfo = view.findViewById(R.id.video_info);
            mTvScrollView =  view.findViewById(R.id.tv_scroll_view);
            mVideoCollectAddBtn = view.findViewById(R.id.btn_collect_add);
            mContext = view.getContext();
        }

        /**
         * Acts only on info beans; the add button shows as selected when custom is 1.
         */
        public void setSearchVideoInfo(Object object, int position) {
            if (object != null && object instanceof KidsTagSarchInfoBean) {
                KidsTagSarchInfoBean bean = (KidsTagSarchInfoBean) object;
                if (bean != null && mVideoImage != null) {
                    Glide.with(mContext ).load(bean.getImg()).apply(mOptionsPlaceholder).into(mVideoImage);
                    mVideoName.setText(bean.getName()+ "  " + "共" + bean.getNumber() + "集");
                    if(mVideoCountNum !=null){
                        mVideoCountNum.setText("共" + bean.getNumber() + "集");
                    }
                    mVideoType.setText(bean.getTagDesc());
                    mVideoInfo.setText(bean.getDesc());
                    mVideoCollectAddBtn.setSelected(bean.getCustom() == 1 ? true : false);
                }
            }
        }

        /**
         * Acts only on tag beans; the tag is selected only when this row is the highlighted
         * position.
         */
        public void setTagText(Object object, int position, int mSelectedPosition) {
            if (object != null && object instanceof KidsSeleAnimSearchBean) {
                KidsSeleAnimSearchBean bean = (KidsSeleAnimSearchBean) object;
                if (bean != null && mTagTv != null) {
                    mTagTv.setText(bean.getTagName());
                    mTagTv.setSelected((mSelectedPosition == position) ? true : false);
                }
            }
        }

        /**
         * Compares the point with the scroll view's screen bounds, so x and y must be screen
         * coordinates; edges count as inside. A view at (100, 200) sized 300 by 150 accepts x from
         * 100 to 400 and y from 200 to 350.
         */
        public boolean isTouchInTextView(float x, float y) {
            int[] location = new int[2];
            mTvScrollView.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            int right = left + mTvScrollView.getMeasuredWidth();
            int bottom = top + mTvScrollView.getMeasuredHeight();
            if (y >= top && y <= bottom && x >= left && x <= right) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(View itemView, int viewType) {
        return new TypeViewHolder(itemView);
    }
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout id is passed on as the view type, and it also decides which click handlers
        // are wired below.
        View root = LayoutInflater.from(parent.getContext())
                .inflate(mLayoutId, parent, false);
        RecyclerView.ViewHolder holder = getViewHolder(root,mLayoutId);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time because holders are reused; NO_POSITION means
                // the row is no longer bound to an item.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // Only the tag layout moves the highlight, but every layout forwards the click and
                // its item to onItemClick.
                if (mLayoutId == R.layout.layout_kids_select_animation_search_tag_item) {
                    setmSelectedPosition(pos);
                }
                onItemClick(pos, mListArray.get(pos));
            }
        });
        // Only video rows wire the add button; the cast relies on getViewHolder returning a
        // TypeViewHolder.
        if (mLayoutId == R.layout.layout_kids_select_anim_search_content_video_item) {
            ((TypeViewHolder) holder).mVideoCollectAddBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    KidsTagSarchInfoBean childInfo = (KidsTagSarchInfoBean) mListArray.get(pos);
                    // Flips custom between 1 and 0; any value other than 1 becomes 1.
                    childInfo.setCustom(childInfo.getCustom() == 1 ? 0 : 1);
                    int id = childInfo.getId();
                    onItemAddListBtnClick(v, id);
                    if (mAllSelectBtnStateListener != null) {
                        // Hands the whole list to setSeleAllBtnState, so every entry must be an
                        // info bean here.
                        mAllSelectBtnStateListener.OnItemAddBtnActionAllSelectBtnState(setSeleAllBtnState(mListArray));
                    }
                }
            });
        }
        return holder;
    }
    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TypeViewHolder) holder).setTagText(mListArray.get(position), position, mSelectedPosition);
        ((TypeViewHolder) holder).setSearchVideoInfo(mListArray.get(position), position);
    }

    /**
     * Sends the id as its decimal text, so id 42 becomes "42".
     */
    private void onItemAddListBtnClick(View v, int id) {
        if (mAddListListener != null) {
            mAddListListener.onClick(v, id + "");
        }
    }

    @FunctionalInterface
    public interface ParentCentSelectAnimTypeRecyclerViewInteraction {
        void OnItemAddBtnActionAllSelectBtnState(boolean isAllSelected);
    }

    /**
     * 全选按钮状态切换
     */
    public boolean setSeleAllBtnState(List<KidsTagSarchInfoBean> mListArray) {
        ArrayList arrayList = new ArrayList();
        for (KidsTagSarchInfoBean kidsTagSarchInfoBean : mListArray) {
            arrayList.add(kidsTagSarchInfoBean.getCustom() + "");
        }
        HashSet set = new HashSet(arrayList);
        if (!set.contains("0")) {//不包含未选中状态的标签,表明全选了
            return true;
        }
        return false;
    }
}
