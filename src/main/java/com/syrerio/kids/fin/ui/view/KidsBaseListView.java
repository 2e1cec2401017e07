/*
 * A ListView that shows image items through an adapter built into the class and marks one item as
 * selected. setListArray does the first setup, choosing the item layout and selecting item 0;
 * later calls only swap the data. Item clicks go through onItemClick, which calls the listener,
 * records the clicked item's id and redraws. Each row's ViewHolder loads the bean's image with
 * Glide and, when the load finishes, sets the image's selected state by comparing the bean id with
 * the recorded id. Items must be KidsSelectAnimationHomePageBean instances, since both the holder
 * and onItemClick cast to it.
 */
package com.syrerio.kids.fin.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.jsonbean.KidsSelectAnimationHomePageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView基础视图
 */
public class KidsBaseListView extends ListView {

    /**
     * Item点击回调
     */
    public interface OnItemClickListener {

        /**
         * Item被选中
         * 
         * @param position
         * @param object
         */
        void onItemClick(int position, Object object);
    }

    /**
     * Created lazily by getKidAdapter. updateListView and onItemClick use the field directly, so
     * setListArray or getKidAdapter must have run first.
     */
    private KidsBaseListViewAdapter mAdapter;
    protected OnItemClickListener mListener = null;
    protected List mListArray = new ArrayList<>();
    /**
     * Zero means the list has not been set up yet; setListArray uses it to tell the first call
     * from later ones.
     */
    protected int mLayoutId = 0;

    /**
     * 列表项目视图记录
     */
    public class ViewHolder {

        protected View mView;
        protected ImageView mImage;

        public ViewHolder(View view) {
            mView = view;
            mImage = (ImageView) view.findViewById(R.id.theme_item_image);
        }

        /**
         * 设置图片数据
         * 
         * @param data
         * @param context
         */
        public void setImageData(Object data, Context context) {
            final KidsSelectAnimationHomePageBean bean = (KidsSelectAnimationHomePageBean) data;
            Glide.with(context).load(bean.getImg()).listener(new RequestListener<Drawable>() {

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                        boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                        DataSource dataSource, boolean isFirstResource) {
                    // Selection is applied only after a successful load, so a row whose image
                    // fails keeps whatever selected state its recycled view had. Returning false
                    // lets Glide still put the image into the view.
                    mImage.setSelected(mCurrentSelectedPos == bean.getId());
                    return false;
                }
            }).into(mImage);
        }

    }

    /**
     * 列表适配器代理
     */
    public class KidsBaseListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mListArray.size();
        }

        @Override
        public Object getItem(int position) {
            return mListArray.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return onCreateViewHolder(position, convertView, parent);
        }

    }

    public KidsBaseListView(Context context) {
        super(context);
    }

    public KidsBaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置数据源
     * 
     * @param listArray
     * @param layoutId
     */
    public void setListArray(List listArray, int layoutId) {
        // After setup, the new list replaces the old one even if it is empty, and layoutId is
        // ignored.
        if (mLayoutId != 0) {
            mListArray = listArray;
            getKidAdapter().notifyDataSetChanged();
        } else {
            // On the first call an empty or identical list is ignored, which leaves the view
            // without an adapter.
            if (mListArray != listArray && listArray.size() > 0) {
                mListArray = listArray;
                mLayoutId = layoutId;
                setAdapter(getKidAdapter());
                // Marks the first item selected and reports it to the listener; with no listener
                // set, nothing happens here.
                onItemClick(0, null);

            }
        }
    }

    /**
     * 设置item发生点击的监听器
     * 
     * @param listener
     */
    public void setmListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * 更新列表内容
     * 
     * @param listArray
     */
    public void updateListView(List listArray) {
        mListArray = listArray;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 获取当前Adapter
     * 
     * @return
     */
    protected KidsBaseListViewAdapter getKidAdapter() {
        if (mAdapter == null) {
            mAdapter = new KidsBaseListViewAdapter();
        }
        return mAdapter;
    }

    /**
     * 生成自己的ViewHolder对象（给子类重写用）
     * 
     * @param view
     * @return
     */
    protected ViewHolder getKidViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * 子类可以重写
     * 
     * @param position
     * @param context
     * @param holder
     */
    protected void setItemData(int position, Context context, ViewHolder holder) {
        holder.setImageData(mListArray.get(position), context);
    }

    /**
     * Holds the id of the selected bean, not a list position. The value -1 means nothing is
     * selected yet and matches no bean unless one has id -1.
     */
    protected int mCurrentSelectedPos = -1;

    /**
     * 处理Item点击事件
     * 
     * @param position
     * @param v
     */
    protected void onItemClick(int position, View v) {
        if (mListener != null) {
            mListener.onItemClick(position, mListArray.get(position));
            mCurrentSelectedPos = ((KidsSelectAnimationHomePageBean) mListArray.get(position)).getId();
            // Rebinding all rows makes each holder compare its bean id against the new value,
            // which moves the highlight. Without a listener a click changes no selection.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 用来创建ViewHolder(采用getView方式创建)
     */
    private View onCreateViewHolder(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Rows are inflated without a parent, so the item layout's root layout_ attributes are
            // not used.
            convertView = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, null);
            holder = getKidViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setItemData(position, parent.getContext(), holder);
        // The click listener is set again on every bind because a recycled row can show a
        // different position than the one it was created for.
        holder.mView.setOnClickListener(v -> onItemClick(position, v));
        return convertView;
    }

}
