/*
 * A horizontally scrolling row that shows every adapter item at once inside one LinearLayout. It
 * rebuilds all children whenever the adapter, the click listener or the adapter's data changes.
 * Item views are kept per position through soft references and handed back to the adapter as
 * convert views on the next rebuild. A focus layer finds which child holds focus, moves focus left
 * or right, and can make all but one item unfocusable. Clicks reach an
 * AdapterView.OnItemClickListener through an AdapterView parent created for that purpose.
 */
package com.syrerio.library.core.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.lang.ref.SoftReference;

public class SyrerioHorizontalListView extends HorizontalScrollView {

    private final static String TAG = "SyrerioHorizontalListView";

    private BaseAdapter mAdapter = null;
    private AdapterDataSetObserver mDataSetObserver = null;
    private LinearLayout mContainer = null;
    private int mItemHorizontalMargin = 0;
    private boolean mIsChildrenFocusEnabled = true;
    private AdapterView.OnItemClickListener mOnItemClickListener = null;
    private ItemParent mItemParent = null;

    /**
     * Soft references per position, so the system may reclaim cached item views under memory
     * pressure. A cleared reference just makes the adapter build a new view.
     */
    SparseArray<SoftReference<View>> mRecycler = new SparseArray<SoftReference<View>>();

    class AdapterDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            super.onChanged();
            // A data change rebuilds every child from the adapter.
            updateLayout();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            invalidateLayout();
        }
    }

    public SyrerioHorizontalListView(Context context) {
        super(context);
        initView();
    }

    public SyrerioHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SyrerioHorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void setAdapter(BaseAdapter adapter) {
        if (mDataSetObserver == null) {
            mDataSetObserver = new AdapterDataSetObserver();
        }

        // The observer is moved off the old adapter first so that adapter stops rebuilding this
        // row. Passing the same adapter again unregisters and then re-registers it.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        // Cached views belong to the old adapter's rows, so they are dropped only when the adapter
        // really changes.
        if (mAdapter != adapter && mRecycler != null) {
            mRecycler.clear();
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }

        updateLayout();
    }

    public void setItemHorizontalMargin(int margin) {
        mItemHorizontalMargin = margin;
        updateLayoutParams();
    }

    /**
     * The gap in pixels between two items, the same as setItemHorizontalMargin.
     */
    public void setDividerWidth(int width) {
        setItemHorizontalMargin(width);
    }

    public BaseAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Told when an item is clicked. The parent it gets is an AdapterView standing for this view:
     * it has this view's tag and adapter.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
        // Rebuilding is what attaches the click listener to each item, since addChildViews sets it
        // only while a listener exists.
        updateLayout();
    }

    protected void invalidateLayout() {

    }

    public void onDestroy() {
        // After this the view keeps no adapter, container or cache. With the container gone, a
        // later rebuild adds no items.
        if (mAdapter != null && mDataSetObserver != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
            mAdapter = null;
        }
        removeItemView();
        removeAllViews();;
        mContainer = null;
        if (mRecycler != null) {
            mRecycler.clear();
            mRecycler = null;
        }
    }

    public View getChildItemView(int position) {
        View view = null;
        // Positions outside 0 to childCount - 1 give null.
        if (mContainer != null
                && mContainer.getChildCount() > position
                && position >= 0) {
            view = mContainer.getChildAt(position);
        }

        return view;
    }

    public void disableOtherChildrenFocusable(int position) {
        // Each item view must be a ViewGroup, because the focus switch is applied to its first
        // child, not to the item itself. The flag is only reported through isChildrenFocusEnabled
        // and is not reapplied to children built later.
        mIsChildrenFocusEnabled = false;
        if (mContainer != null) {
            int count = mContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                View rootView = mContainer.getChildAt(i);
                if (rootView != null) {
                    ViewGroup group = (ViewGroup) rootView;
                    View view = group.getChildAt(0);
                    if (view != null) {
                        if (i == position) {
                            view.setFocusable(true);
                        } else {
                            view.setFocusable(false);
                        }
                    }
                }
            }
        }
    }

    public void enableChildrenFocusable() {
        mIsChildrenFocusEnabled = true;
        if (mContainer != null) {
            int count = mContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                View rootView = mContainer.getChildAt(i);
                if (rootView != null) {
                    ViewGroup group = (ViewGroup) rootView;
                    View view = group.getChildAt(0);
                    if (view != null) {
                        view.setFocusable(true);
                    }
                }
            }
        }
    }

    public boolean isChildrenFocusEnabled() {
        return mIsChildrenFocusEnabled;
    }

    public View getFocusedItemView() {
        View view = null;
        if (mContainer != null) {
            int index = getFocusedIndex();
            if (index >= 0) {
                view = mContainer.getChildAt(index);
            }
        }
        return view;
    }

    /**
     * Zero after onDestroy, and until the container has been laid out.
     */
    public int getContainerWidth() {
        int width = 0;
        if (mContainer != null) {
            width = mContainer.getWidth();
        }
        return width;
    }

    // direction: 0 moves to the left item, 2 moves to the right item.
    public View getNextFocusItemView(int direction) {
        View view = null;
        if (mContainer != null) {
            int count = mContainer.getChildCount();
            // With no focused child the index is -1. Moving right then picks the first item, and
            // moving left leaves -1, for which getChildAt returns null.
            int index = getFocusedIndex();
            if (direction == 0) {
                if (index > 0) {
                    index--;
                }
            } else if (direction == 2) {
                if (index < count -1) {
                    index++;
                }
            }
            // Any other direction returns the focused item itself. At either end the index does
            // not move, so the end item is returned.
            view = mContainer.getChildAt(index);
        }

        return view;
    }

    public boolean canFocusRight() {
        boolean ret = false;
        if (mContainer != null) {
            int count = mContainer.getChildCount();
            int index = getFocusedIndex();
            // With no focused child the index is -1, so this is true whenever the row has at least
            // one item.
            if (index < count - 1) {
                ret = true;
            }
        }
        return ret;
    }

    public boolean canFocusLeft() {
        boolean ret = false;
        if (mContainer != null) {
            int index = getFocusedIndex();
            if (index > 0) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Uses hasFocus, so an item counts as focused when it or any view inside it holds focus; the
     * first such child wins.
     */
    private int getFocusedIndex() {
        int index = -1;
        if (mContainer != null) {
            int count = mContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = mContainer.getChildAt(i);
                if (view != null) {
                    if(view.hasFocus()) {
                        index = i;
                        break;
                    }
                }
            }
        }
        return index;
    }

    private void initView() {
        if (mContainer == null) {
            // The single container wraps its content horizontally, so the row's width grows with
            // the items and the scroll view can scroll through them.
            setHorizontalScrollBarEnabled(false);
            mContainer = new LinearLayout(getContext());
            mContainer.setOrientation(LinearLayout.HORIZONTAL);
            mContainer.setGravity(Gravity.CENTER_VERTICAL);
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            addView(mContainer, params);
        }
    }

    private void updateLayoutParams() {
        if (mContainer != null) {
            int count = mContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = mContainer.getChildAt(i);
                LinearLayout.LayoutParams params =
                        (LinearLayout.LayoutParams) view.getLayoutParams();
                // The first item never gets a left margin. With margin 8 and three items, the
                // margins are 0, 8 and 8.
                if (i > 0) {
                    params.leftMargin = mItemHorizontalMargin;
                } else {
                    params.leftMargin = 0;
                }
                // Reassigning the params requests a new layout, so the changed margins take
                // effect.
                view.setLayoutParams(params);
            }
        }
    }

    private void removeItemView() {
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
    }

    protected void updateLayout() {
        // All children are dropped and re-added, so each item's captured click position matches
        // the adapter state used in this rebuild.
        removeItemView();
        addChildViews();
    }

    private void addChildViews() {
        if (mAdapter != null && mContainer != null) {
            int count = mAdapter.getCount();
            for (int i = 0; i < count; i++) {
                View view = getView(i);
                // A null view from the adapter is skipped, so later items shift left and child
                // indexes no longer equal adapter positions.
                if (view != null) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (i > 0) {
                        params.leftMargin = mItemHorizontalMargin;
                    }
                    mContainer.addView(view, params);
                    if (mOnItemClickListener != null) {
                        view.setOnClickListener(new ItemClickListener(i));
                    }
                }
            }
        }
    }

    protected View getView(int position) {
        View cacheView = getCachedView(position);
        // Recorded before the adapter call because the adapter may return a different view than
        // the one it was given. The adapter's result is stored only for a position with no live
        // cached view.
        boolean isCached = cacheView != null;
        if (mAdapter != null) {
            cacheView = mAdapter.getView(position, cacheView, mContainer);
        }
        if (!isCached) {
            setCacheView(position, cacheView);
        }
        return cacheView;
    }

    private View getCachedView(int position) {
        View view = null;
        if (mRecycler != null) {
            SoftReference<View> ref = mRecycler.get(position);
            if (ref != null) {
                view = ref.get();
            }
        }
        return view;
    }

    private void setCacheView(int position, View view) {
        if (mRecycler == null) {
            // Recreated here because onDestroy sets the cache to null.
            mRecycler = new SparseArray<SoftReference<View>>();
        }

        // A null view is not cached, so the adapter is asked again from scratch on the next
        // rebuild.
        if (view != null) {
            SoftReference<View> ref = new SoftReference<View>(view);
            mRecycler.put(position, ref);
        }
    }

    /**
     * Reports a click on the item at position to the item click listener.
     */
    private class ItemClickListener implements View.OnClickListener {
        private final int mPosition;

        ItemClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View view) {
            // Checked again at click time, because the listener or the adapter may have been
            // cleared after this item was built, for example by onDestroy.
            if (mOnItemClickListener != null && mAdapter != null) {
                // One parent is created on the first click and reused for every later click.
                if (mItemParent == null) {
                    mItemParent = new ItemParent(getContext());
                }
                mOnItemClickListener.onItemClick(mItemParent, view, mPosition,
                        mAdapter.getItemId(mPosition));
            }
        }
    }

    /**
     * The AdapterView an item click listener is handed as parent: it answers with this view's
     * tag, adapter and focused item.
     */
    private class ItemParent extends AdapterView<BaseAdapter> {

        ItemParent(Context context) {
            super(context);
        }

        @Override
        public Object getTag() {
            return SyrerioHorizontalListView.this.getTag();
        }

        @Override
        public BaseAdapter getAdapter() {
            return mAdapter;
        }

        @Override
        public void setAdapter(BaseAdapter adapter) {
            SyrerioHorizontalListView.this.setAdapter(adapter);
        }

        @Override
        public View getSelectedView() {
            // Null when no item holds focus.
            return getFocusedItemView();
        }

        /**
         * The row keeps no selection, so there is nothing to set.
         */
        @Override
        public void setSelection(int position) {
        }
    }
}
