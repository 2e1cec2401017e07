/*
 * Shows adapter items in a horizontal strip. Each item view sits inside one RelativeLayout
 * container at a left margin of index × (item width + margin), and views are only built for the
 * position window mStartIndex..mEndIndex. setMeasurement needs to come before setAdapter, because
 * with an item width of 0 neither the container width nor the visible count is computed. Views are
 * cached per adapter position in a SparseArray. Views that leave the window are detached and
 * pooled in a Recycler, which getView hands back to the adapter as convertView. setFocusPosition
 * moves the window around a position, and adapter changes rebuild everything through the data-set
 * observer.
 */
package com.syrerio.library.core.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A HorizontalScrollView contains only one direct child.The basic
 * implementation depends on a adapter.
 *
 */
public class SyrerioHorizontalScrollView extends HorizontalScrollView {
    private static final String TAG = "SyrerioHorizontalScrollView";
    private RelativeLayout mContainer = null;
    private BaseAdapter mAdapter = null;
    private AdapterDataSetObserver mDataSetObserver = null;
    /**
     * Item views created so far, keyed by adapter position; an entry is dropped and its view
     * recycled when the view leaves the window.
     */
    private SparseArray<View> mItemList = null;
    private Recycler mRecycler = null;
    // index start from 0
    private int mStartIndex = 0;
    /**
     * Inclusive last position of the window; it becomes -1 when the adapter is empty, so the
     * window loops do nothing.
     */
    private int mEndIndex = 0;
    /**
     * Number of item slots that fit the padded inner width, rounded up, so it includes a partly
     * shown item.
     */
    private int mVisibleItemCount = 0;
    private int mItemWidth = 0;
    private int mHorizontalMargin = 0;
    private int mFocusPosition = 0;
    private int mListCount = 0;

    public SyrerioHorizontalScrollView(Context context) {
        super(context);
    }

    public SyrerioHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SyrerioHorizontalScrollView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMeasurement(int itemWidth, int horizontalMargin) {
        mItemWidth = itemWidth;
        mHorizontalMargin = horizontalMargin;
    }

    /**
     * Detaches the observer from the old adapter and drops every cached and pooled view, so views
     * built for the old adapter are never passed back as convertView. It then creates the
     * container once, sizes it, and builds and scrolls to the first window.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (mDataSetObserver == null) {
            mDataSetObserver = new AdapterDataSetObserver();
        }

        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }

        mAdapter = adapter;
        clearItemViews();
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
            // mListCount is read here and again when the adapter reports a data change.
            mListCount = mAdapter.getCount();
        }
        initView();
        setContainerWidth();
        getVisibleCount();
        updateLayout();
    }

    /**
     * Picks a window of mVisibleItemCount positions centred on the given position and clamped at
     * both list ends. With 5 visible and 20 items, middle is 2: position 1 gives 0..4, position 18
     * (only 1 after it) gives 15..19, and position 10 gives 8..12.
     */
    public void setFocusPosition(int position) {
        this.mFocusPosition = position;
        int start = 0;
        int end = 0;
        int middle = this.mVisibleItemCount / 2;
        int minIndex = this.mStartIndex;
        int maxIndex = this.mEndIndex;

        if (this.mFocusPosition <= middle) {
            start = 0;
            end = Math.min(this.mVisibleItemCount, this.mListCount) - 1;
        } else {
            if ((this.mListCount - 1 - this.mFocusPosition) <= middle) {
                start = Math.max(0, this.mListCount - this.mVisibleItemCount);
                end = this.mListCount - 1;
            } else {
                start = this.mFocusPosition - middle;
                end = start + this.mVisibleItemCount - 1;
            }
        }
        // The new indices are stored only after the new window's views are attached, because
        // scrollIfNeed and removeUnusedView locate the start and end views through mStartIndex and
        // mEndIndex.
        updateLayout(start, end);
        this.mStartIndex = start;
        this.mEndIndex = end;
        scrollIfNeed();

        removeUnusedView();
    }

    /**
     * When the container is wider than this view, D-pad left and right are consumed instead of
     * scrolling the view, and on key release views outside the window are dropped. Other keys then
     * return false, and when nothing can scroll the default handling applies.
     */
    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        if (!canScroll()) {
            return super.executeKeyEvent(event);
        }
        final int action = event.getAction();
        final int keyCode = event.getKeyCode();
        if (action == KeyEvent.ACTION_DOWN) {
            final int left = KeyEvent.KEYCODE_DPAD_LEFT;
            final int right = KeyEvent.KEYCODE_DPAD_RIGHT;
            if (keyCode == left) {
                return true;
            } else if (keyCode == right) {
                return true;
            }
        } else if (action == KeyEvent.ACTION_UP) {
            final int left = KeyEvent.KEYCODE_DPAD_LEFT;
            final int right = KeyEvent.KEYCODE_DPAD_RIGHT;
            if (keyCode == left) {
                removeUnusedView();
                return true;
            } else if (keyCode == right) {
                removeUnusedView();
                return true;
            }
        }
        return false;
    }

    private void onFocusRight() {

    }

    /**
     * Moves focus one step left only while it stays above the window start, then scrolls if
     * needed.
     */
    private void onFocusLeft() {
        if (mFocusPosition > mStartIndex) {
            mFocusPosition--;
            scrollIfNeed();
            return;
        }
    }

    /**
     * True when the container plus this view's horizontal padding is wider than this view, e.g. an
     * 800 px view holding a 1200 px container with no padding.
     */
    private boolean canScroll() {
        if (mContainer != null) {
            final int containerWidth = mContainer.getWidth();
            if (getWidth() < containerWidth + getPaddingLeft()
                    + getPaddingRight()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scrolls left so the window's first item sits at the left edge when it is less than one item
     * width past the current scroll. Otherwise it scrolls right so the last item ends one item
     * width beyond the right edge. With 100 px items, 600 px visible width, scrollX 0 and the end
     * item's right at 900: 900 > 700, so scrollX becomes 900 - 600 - 100 = 200. The left test runs
     * first and wins when both apply.
     */
    private void scrollIfNeed() {
        final int left = getStartItemLeft();
        final int right = getEndItemRight();
        int scrollX = 0;
        scrollX = getScrollX();
        final int visibleWidth = getMeasuredWidth() - getPaddingLeft()
                - getPaddingRight();
        if (left < scrollX + mItemWidth) { // need scroll to left
            scrollX = left;
        } else if (right > scrollX + visibleWidth + mItemWidth) { // need scroll
                                                                  // to right
            scrollX = right - visibleWidth - mItemWidth;
        }
        if (scrollX != getScrollX()) {
            final int finalDistance = scrollX;
            post(new Runnable() {

                @Override
                public void run() {
                    smoothScrollTo(finalDistance, 0);
                }
            });
        }
    }

    /**
     * Gives 0 when the end position has no cached view or that view is not attached to the
     * container.
     */
    private int getEndItemRight() {
        int viewRight = 0;
        View view = getViewFromList(mEndIndex);
        if (mContainer != null
                && view != null
                && mContainer.indexOfChild(view) >= 0) {
            viewRight = view.getRight();
        }
        return viewRight;
    }

    /**
     * Gives 0 when the start position has no cached view or that view is not attached to the
     * container.
     */
    private int getStartItemLeft() {
        int viewLeft = 0;
        View view = getViewFromList(mStartIndex);
        if (mContainer != null
                && view != null
                && mContainer.indexOfChild(view) >= 0) {
            viewLeft = view.getLeft();
        }
        return viewLeft;
    }

    /**
     * Sizes the container to hold every adapter item side by side, with margins only between
     * items: 10 items of 100 px with 20 px margins give 10*100 + 9*20 = 1180 px.
     */
    private void setContainerWidth() {
        if (mItemWidth > 0 && mAdapter != null) {
            int count = mAdapter.getCount();
            int width = count * mItemWidth + (count - 1) * mHorizontalMargin;
            if (mContainer != null) {
                // The scroll view converts the container's layout params, so only the generic
                // width is set here.
                ViewGroup.LayoutParams linearParams = mContainer.getLayoutParams();
                linearParams.width = width;
                mContainer.setLayoutParams(linearParams);
            }
        }
    }

    /**
     * Divides the padded inner width by one item plus its margin and rounds up: 1000 px with 100
     * px items and 20 px margins gives ceil(8.33) = 9. It then resets mEndIndex from mStartIndex,
     * capped at the last adapter position.
     */
    private void getVisibleCount() {
        if (mItemWidth > 0) {
            mVisibleItemCount = (int) Math
                    .ceil((getMeasuredWidth() - getPaddingLeft() - getPaddingRight())
                            / ((mItemWidth + mHorizontalMargin) * 1f));
            mEndIndex = Math.min(mStartIndex + mVisibleItemCount, mListCount) - 1;
        }
    }

    /**
     * Creates the single scroll child once, with height matching this view; setContainerWidth
     * replaces its width later.
     */
    private void initView() {
        if (mContainer == null) {
            setHorizontalScrollBarEnabled(false);
            mContainer = new RelativeLayout(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            addView(mContainer, layoutParams);
        }
    }

    private void clearItemViews() {
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
        if (mItemList != null) {
            mItemList.clear();
        }
        mRecycler = null;
    }

    private void updateLayout() {
        updateLayout(mStartIndex, mEndIndex);
        scrollIfNeed();
    }

    /**
     * Gets or builds a view for each position in the inclusive range and attaches only those not
     * already in the container, so views already attached keep their place.
     */
    private void updateLayout(int fromIndex, int toIndex) {
        if (mContainer != null) {
            for (int i = fromIndex; i <= toIndex; i++) {
                View view = getView(i);
                if (mContainer.indexOfChild(view) < 0) {
                    addItemView(i, view);
                }
            }
        }
    }

    private void invalidateLayout() {

    }

    /**
     * Walks the children from last to first, so a removal never shifts the indices still to visit.
     * Each child outside the start..end span is detached, recycled and forgotten. Children with no
     * entry in mItemList stay attached.
     */
    private void removeUnusedView() {
        if (mContainer != null) {
            int count = mContainer.getChildCount();
            for (int i = count - 1; i >= 0; i--) {
                View view = mContainer.getChildAt(i);
                if (view != null && !isChildVisible(view)) {
                    int listPosition = mItemList != null ? mItemList.indexOfValue(view) : -1;
                    if (listPosition >= 0) {
                        removeItemView(mItemList.keyAt(listPosition));
                    }
                }
            }
        }
    }

    /**
     * A child counts as visible when its horizontal extent overlaps the span from the start item's
     * left to the end item's right; merely touching edges does not count.
     */
    private boolean isChildVisible(View child) {
        boolean visible = false;
        if (mContainer != null && child != null) {
            int left = getStartItemLeft();
            int right = getEndItemRight();
            if (child.getRight() > left && child.getLeft() < right) {
                visible = true;
            } else {
                visible = false;
            }
        }
        return visible;
    }

    private void addItemView(int index, View view) {
        if (mContainer != null && view != null) {
            RelativeLayout.LayoutParams layoutParams = getItemLayoutParams(index);
            mContainer.addView(view, layoutParams);
        }
    }

    /**
     * Detaches the views in the range but leaves them cached in mItemList and out of the recycler.
     */
    private void removeItemView(int fromIndex, int toIndex) {
        if (mItemList != null && mContainer != null) {
            for (int i = fromIndex; i <= toIndex; i++) {
                View view = mItemList.get(i);
                if (view != null) {
                    mContainer.removeView(view);
                }
            }
        }
    }

    /**
     * Detaches one position's view, then removes it from the cache and moves it into the recycler.
     */
    private void removeItemView(int index) {
        if (mItemList != null && mContainer != null) {
            View view = mItemList.get(index);
            if (view != null) {
                mContainer.removeView(view);
                removeViewFromList(index);
            }
        }
    }

    /**
     * Items are placed absolutely by left margin: index 3 with 100 px items and 20 px margins
     * starts at 3 * 120 = 360 px, matching the width from setContainerWidth.
     */
    private RelativeLayout.LayoutParams getItemLayoutParams(int index) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mItemWidth, LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = index * (mItemWidth + mHorizontalMargin);
        return layoutParams;
    }

    /**
     * Returns the cached view for the position when there is one. Otherwise the adapter builds it,
     * receiving a pooled view or null as convertView, and the result is cached under that
     * position.
     */
    private View getView(int index) {
        View convertView = null;
        boolean isNewView = false;
        if ((convertView = getViewFromList(index)) == null) {
            isNewView = true;
            convertView = getViewFromRecycler();
        }
        if (isNewView) { // get view
            if (mAdapter != null) {
                convertView = mAdapter.getView(index, convertView, mContainer);
            }
            addViewToList(index, convertView);
        }
        return convertView;
    }

    private View getViewFromList(int index) {
        View view = null;
        if (mItemList != null) {
            view = mItemList.get(index);
        }
        return view;
    }

    private void addViewToList(int index, View view) {
        if (mItemList == null) {
            mItemList = new SparseArray<View>();
        }
        mItemList.put(index, view);
    }

    private void removeViewFromList(int index) {
        if (mItemList != null) {
            View view = mItemList.get(index);
            recycleView(view);
            mItemList.remove(index);
        }
    }

    private void recycleView(View view) {
        if (mRecycler == null) {
            mRecycler = new Recycler();
        }
        mRecycler.add(view);
    }

    private View getViewFromRecycler() {
        View view = null;
        if (mRecycler != null) {
            view = mRecycler.get();
        }
        return view;
    }

    /**
     * First-in, first-out pool of detached item views; get returns null when the pool is empty.
     */
    class Recycler {
        List<View> recycles = null;

        Recycler() {
            if (recycles == null) {
                recycles = new ArrayList<View>();
            }
        }

        public void add(View view) {
            if (recycles != null) {
                recycles.add(view);
            }
        }

        public View get() {
            View view = null;
            if (recycles != null && recycles.size() > 0) {
                view = recycles.remove(0);
            }
            return view;
        }
    }

    /**
     * Any data change resets the strip: count and container width are recomputed, every cached and
     * pooled view is dropped, and the window is rebuilt from the unchanged mStartIndex.
     */
    class AdapterDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            super.onChanged();
            if (mAdapter != null) {
                mListCount = mAdapter.getCount();
            }
            setContainerWidth();
            clearItemViews();
            getVisibleCount();
            updateLayout();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            invalidateLayout();
        }
    }
}
