/*
 * A RecyclerView base that holds its own item list, item layout id and adapter, and turns a tap on
 * an item into a listener call with its position and data. The inner adapter forwards creation,
 * binding, view type and count back to protected methods of the view, so subclasses change
 * behavior by overriding those methods rather than the adapter. setListArray supplies the data and
 * layout and installs the adapter, while one of the initRecyclerView methods supplies the layout
 * manager. Bound holders must be KidsBaseRecyclerView.ViewHolder or a subclass, since binding
 * casts to it.
 */
package com.syrerio.kids.fin.ui.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrerio.kids.fin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础RecyclerView
 * 
 */
public class KidsBaseRecyclerView extends RecyclerView {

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
        public void onItemClick(int position, Object object);
    }

    /**
     * 列表item copy layout中的内容
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up by fixed ids; any of them is null when the item layout lacks that id.
         */
        protected ImageView mImageView;
        protected ImageView mBackImageView;
        protected TextView mTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.poster_img);
            mBackImageView = (ImageView) itemView.findViewById(R.id.poster_backimg);
            mTextView = (TextView) itemView.findViewById(R.id.poster_text);
        }

        /**
         * Does nothing here; subclasses override it to fill the views from the bound item.
         */
        public void setImage(View view, Object object, int position) {
        }

    }

    /**
     * RecyclerView Adapter
     */
    public class KidsBaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Delegating to the outer view lets subclasses of the view customize items without
            // touching the adapter.
            return KidsBaseRecyclerView.this.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            KidsBaseRecyclerView.this.onBindViewHolder(holder, position);
        }

        @Override
        public int getItemViewType(int position) {
            return KidsBaseRecyclerView.this.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            return KidsBaseRecyclerView.this.getItemCount();
        }
    }

    protected List mListArray = new ArrayList<>();
    /**
     * Created once by getKidAdapter and reused on every later setListArray.
     */
    protected RecyclerView.Adapter mAdapter = null;
    private KidsBaseRecyclerView.OnItemClickListener mListener = null;
    protected int mLayoutId = 0;

    public KidsBaseRecyclerView(Context context) {
        super(context, null);
    }

    public KidsBaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KidsBaseRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setOnCreateContextMenuListener(OnCreateContextMenuListener l) {
        super.setOnCreateContextMenuListener(l);
    }

    public void setListArray(List listArray, int layoutId) {
        // An empty list or the list already held is ignored. Otherwise, setting the adapter again
        // makes the view rebind all items from the new list.
        if (mListArray != listArray && listArray.size() > 0) {
            mListArray = listArray;
            mLayoutId = layoutId;
            setAdapter(getKidAdapter());
        }
    }

    /**
     * 设置item发生点击的监听器
     * 
     * @param listener
     */
    public void setItemClickListener(KidsBaseRecyclerView.OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * 初始化RecyclerView
     * 
     * @param orientation 0-HORIZONTAL/1-VERTICAL
     */
    public void initRecyclerView(int orientation) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Only RecyclerView.VERTICAL, which is 1, gives a vertical list; any other value, not just
        // 0, gives a horizontal one.
        if (orientation == RecyclerView.VERTICAL) {
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        } else {
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }
        setLayoutManager(linearLayoutManager);
    }

    /**
     * 初始化RecyclerView
     * 
     * @param orientation 0-HORIZONTAL/1-VERTICAL
     * @param spanCount 维度 列表为1，GridView大于1整数
     */
    public void initRecyclerView(int orientation, int spanCount) {
        // Zero or negative counts are rejected; a count of 1 is accepted and gives a plain list.
        if (spanCount < 1) {
            throw new RuntimeException("span count must greater than 1");
        }

        LinearLayoutManager layoutManager = null;
        if (spanCount == 1) {
            layoutManager = new LinearLayoutManager(getContext());
        } else if (spanCount > 1) {
            // GridLayoutManager extends LinearLayoutManager, so it fits the same variable. For
            // example, a count of 3 with VERTICAL gives three columns.
            layoutManager = new GridLayoutManager(getContext(), spanCount);
        }

        if (orientation == RecyclerView.VERTICAL) {
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        } else {
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }
        setLayoutManager(layoutManager);
    }

    /**
     * 生成自己的ViewHolder对象（给子类重写用）
     * 
     * @param view
     * @return
     */
    protected RecyclerView.ViewHolder getViewHolder(View view, int viewType) {
        // The second argument receives the layout id from onCreateViewHolder, not the adapter view
        // type.
        return new KidsBaseRecyclerView.ViewHolder(view);
    }

    /**
     * 处理Item点击事件
     * 
     * @param position
     * @param object
     */
    protected void onItemClick(int position, Object object) {
        // Without a listener the tap is dropped.
        if (mListener != null) {
            mListener.onItemClick(position, object);
        }
    }

    /**
     * 获取当前Adapter
     * 
     * @return
     */
    protected RecyclerView.Adapter getKidAdapter() {
        if (mAdapter == null) {
            mAdapter = new KidsBaseRecyclerViewAdapter();
        }
        return mAdapter;
    }

    /**
     * @param holder
     * @param position
     */
    protected void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The position comes from the adapter, so it is within the size returned by getItemCount.
        Object object = mListArray.get(position);
        ((KidsBaseRecyclerView.ViewHolder) holder).setImage(KidsBaseRecyclerView.this, object, position);
    }

    /**
     * 用来创建ViewHolder
     * 
     * @param parent
     * @param viewType
     * @return
     */
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching it lets the parent's layout params apply
        // to the item layout's root.
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        final RecyclerView.ViewHolder holder = getViewHolder(view, mLayoutId);
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reading the position at tap time, instead of capturing it at creation, keeps it
                // correct after items move. NO_POSITION appears when the holder's item was removed
                // or the data is being refreshed, and such a tap is skipped.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                onItemClick(position, mListArray.get(position));
            }
        });
        return holder;
    }

    protected int getItemCount() {
        return mListArray.size();
    }

    protected int getItemViewType(int position) {
        // Every item has the same type, so holders are shared across all positions.
        return 1;
    }

}
