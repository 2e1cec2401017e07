package com.syrerio.kids.fin.layoutmanager;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal layout of the home banner: pages of a fixed width side by side, the current page
 * centred in the list. The scroll state is one offset in pixels from page 0; page i sits at
 * i * itemWidth - offset. In infinite mode the pages repeat both ways, so the banner wraps from
 * the last page to the first.
 */
public class SyrerioBannerLayoutManager extends RecyclerView.LayoutManager {
    private static final String TAG = "SyrerioBannerLayoutManager";

    private final int mItemWidth;
    /**
     * In infinite mode it can be negative or past the last page; otherwise clampOffset keeps it in
     * range.
     */
    private float mOffset = 0;
    private boolean mIsInfinite = false;
    /**
     * At most this many pages are laid out around the current one; 0 lays out every page that
     * shows.
     */
    private int mMaxVisibleItemCount = 0;
    private final Rect mDecorInsets = new Rect();

    public SyrerioBannerLayoutManager(Context context, int itemWidth) {
        mItemWidth = itemWidth;
    }

    public void setInfinite(boolean infinite) {
        mIsInfinite = infinite;
        requestLayout();
    }

    public void setMaxVisibleItemCount(int count) {
        mMaxVisibleItemCount = count;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(mItemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            // Reset so that a refill starts at page 0.
            mOffset = 0;
            return;
        }
        // Clamped again because the item count may have shrunk; with 3 pages of 500 px the offset
        // stays within 0 to 1000.
        mOffset = clampOffset(mOffset);
        layoutItems(recycler);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0 || dx == 0) {
            return 0;
        }
        float target = clampOffset(mOffset + dx);
        // Pixels actually moved. This is less than dx when the offset is clamped at either end,
        // which is what tells the list to stop there.
        int consumed = Math.round(target - mOffset);
        mOffset = target;
        layoutItems(recycler);
        return consumed;
    }

    /**
     * The adapter position of the page nearest the centre, or NO_POSITION without pages.
     */
    public int getCurrentPosition() {
        int count = getItemCount();
        if (count == 0) {
            return RecyclerView.NO_POSITION;
        }
        // In infinite mode the index can be negative or past count; wrap maps it back, so -1 with
        // 5 pages gives 4.
        return wrap(getCurrentIndex(), count);
    }

    public float getCurrentOffset() {
        return mOffset;
    }

    /**
     * The offset at which the current page is centred, where a scroll comes to rest.
     */
    public float getFinalOffset() {
        // Not wrapped, so in infinite mode it can lie outside the first turn of pages, which keeps
        // the scroll continuous.
        return (float) getCurrentIndex() * mItemWidth;
    }

    public void smoothScrollToCurrentPosition(RecyclerView recyclerView) {
        int dx = Math.round(getFinalOffset() - mOffset);
        if (dx != 0) {
            recyclerView.smoothScrollBy(dx, 0);
        }
    }

    /**
     * Scrolls one page on; without infinite mode the last page goes back to the first.
     */
    public void smoothScrollToNextPosition(RecyclerView recyclerView) {
        int count = getItemCount();
        if (count == 0) {
            return;
        }
        int next = getCurrentIndex() + 1;
        // In infinite mode next runs past count and the pages wrap; otherwise the scroll runs back
        // across every page.
        if (!mIsInfinite && next >= count) {
            next = 0;
        }
        int dx = Math.round((float) next * mItemWidth - mOffset);
        if (dx != 0) {
            recyclerView.smoothScrollBy(dx, 0);
        }
    }

    private int getCurrentIndex() {
        // Rounds to the nearest page: offset 760 with width 500 gives page 2. A zero width gives
        // page 0 instead of dividing by zero.
        return mItemWidth > 0 ? Math.round(mOffset / mItemWidth) : 0;
    }

    private float clampOffset(float offset) {
        if (mIsInfinite) {
            return offset;
        }
        // Last page centred: 4 pages of 300 px allow offsets 0 to 900.
        float max = (float) Math.max(getItemCount() - 1, 0) * mItemWidth;
        return Math.max(0, Math.min(offset, max));
    }

    private static int wrap(int index, int count) {
        // Java's % keeps the sign of the index, so count is added and % taken again: -1 with 5
        // gives 4.
        return ((index % count) + count) % count;
    }

    private void layoutItems(RecyclerView.Recycler recycler) {
        // Every call starts from scrap and lays out all visible pages afresh.
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        if (count > 0 && mItemWidth > 0) {
            int width = getWidth();
            // Left edge of a page at offset 0: a list 1080 wide with pages of 800 gives 140.
            float start = (width - mItemWidth) / 2f;
            int current = getCurrentIndex();
            int first = current;
            // Steps left while the right edge of the page before is still past 0.
            while (start + (first - 1) * (float) mItemWidth - mOffset + mItemWidth > 0) {
                first--;
            }
            int last = current;
            // Steps right while the left edge of the next page is still short of the list's right
            // edge.
            while (start + (last + 1) * (float) mItemWidth - mOffset < width) {
                last++;
            }
            if (mMaxVisibleItemCount > 0) {
                // An even count puts the extra page on the right: 4 keeps one page left of current
                // and two right.
                first = Math.max(first, current - (mMaxVisibleItemCount - 1) / 2);
                last = Math.min(last, current + mMaxVisibleItemCount / 2);
            }
            int top = getPaddingTop();
            for (int i = first; i <= last; i++) {
                // Without infinite mode, slots outside 0 to count-1 stay empty.
                if (!mIsInfinite && (i < 0 || i >= count)) {
                    continue;
                }
                // Page i shows adapter position i mod count.
                View child = recycler.getViewForPosition(wrap(i, count));
                addView(child);
                measureItem(child);
                // Offset 500 with pages of 500 puts page 1 at start, page 0 one width to its left.
                int left = Math.round(start + i * (float) mItemWidth - mOffset);
                layoutDecoratedWithMargins(child, left, top,
                        left + getDecoratedMeasuredWidth(child), top + getDecoratedMeasuredHeight(child));
            }
        }
        // Pages scrolled out of sight go back to the pool.
        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap) {
            recycler.recycleView(holder.itemView);
        }
    }

    /**
     * Every page is exactly mItemWidth wide (decorations and margins included); its height
     * follows its layout params within the list's height.
     */
    private void measureItem(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        calculateItemDecorationsForChild(child, mDecorInsets);
        int horizontal = mDecorInsets.left + mDecorInsets.right + lp.leftMargin + lp.rightMargin;
        int vertical = mDecorInsets.top + mDecorInsets.bottom + lp.topMargin + lp.bottomMargin;
        // Exact width after decorations and margins, never below 0.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(mItemWidth - horizontal, 0),
                View.MeasureSpec.EXACTLY);
        // lp.height (MATCH_PARENT by default) is resolved against the list's height less padding,
        // insets and margins.
        int heightSpec = getChildMeasureSpec(getHeight(), getHeightMode(),
                getPaddingTop() + getPaddingBottom() + vertical, lp.height, false);
        child.measure(widthSpec, heightSpec);
    }
}
