package com.syrerio.library.core.ui.widget.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.Arrays;

/**
 * GridView that shows the items of a StickyGridHeadersSimpleAdapter in sections: each section
 * starts on a new row with its header, which spans the whole width of the grid and scrolls with
 * the rows. Other adapters are shown as a plain grid.
 *
 * <p>Positions and ids given to the item click listener are those of the adapter, not of the
 * grid's cells. Headers are laid out from the left of the first column, so the grid keeps the
 * default left gravity.</p>
 */
public class StickyGridHeadersGridView extends GridView {

    private SectionAdapter mSectionAdapter = null;
    private OnItemClickListener mOnItemClickListener = null;

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof StickyGridHeadersSimpleAdapter) {
            // Before the first measure getNumColumns() may not give a positive count. One column
            // keeps build()'s loops and its modulo by mColumns valid until onMeasure rebuilds with
            // the real count.
            mSectionAdapter = new SectionAdapter((StickyGridHeadersSimpleAdapter) adapter, Math.max(getNumColumns(), 1));
            super.setAdapter(mSectionAdapter);
        } else {
            mSectionAdapter = null;
            super.setAdapter(adapter);
        }
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        // With no listener the grid gets none either, so cells react to no click at all.
        super.setOnItemClickListener(listener == null ? null : mItemClickTranslator);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The column count is known for sure only once the grid has measured (auto_fit), and the
        // sections must be cut into rows of that count before the children are laid out.
        int columns = getNumColumns();
        if (mSectionAdapter != null && columns > 0 && columns != mSectionAdapter.mColumns) {
            mSectionAdapter.mColumns = columns;
            // build() must run before the notify, since the grid reads getCount() and the cell
            // arrays as soon as it is told of the change.
            mSectionAdapter.build();
            mSectionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void layoutChildren() {
        // Recycled cells are measured again only when they ask to; fillers must follow the height
        // of the first cell of their row every time.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof FillerCell) {
                child.forceLayout();
            }
        }
        super.layoutChildren();
    }

    private final OnItemClickListener mItemClickTranslator = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mOnItemClickListener == null) {
                return;
            }
            if (mSectionAdapter != null) {
                // Header and filler cells carry no item, so a click on one is dropped instead of
                // being passed on with a cell position.
                if (mSectionAdapter.mKinds[position] != SectionAdapter.KIND_ITEM) {
                    return;
                }
                // Example with 3 columns, items 0 and 1 in section A and item 2 in B. The cells
                // are H F F 0 1 F H F F 2, so cell 9 gives position 2.
                position = mSectionAdapter.mPositions[position];
            }
            mOnItemClickListener.onItemClick(parent, view, position, id);
        }
    };

    /**
     * Turns the adapter's items into grid cells: a header cell followed by empty cells fills the
     * first row of each section, and empty cells close its last row.
     */
    private class SectionAdapter extends BaseAdapter {
        static final int KIND_ITEM = 0;
        static final int KIND_HEADER = 1;
        static final int KIND_FILLER = 2;

        private final StickyGridHeadersSimpleAdapter mDelegate;
        int mColumns;
        /**
         * Number of cells in use; the arrays may be longer, and entries past mCount are stale.
         */
        private int mCount = 0;
        /** Kind of each cell. */
        int[] mKinds = new int[0];
        /** Adapter position of each cell: the item itself, or the first item of a header's section. */
        int[] mPositions = new int[0];
        private int mObserverCount = 0;

        private final DataSetObserver mDelegateObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                build();
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                build();
                notifyDataSetInvalidated();
            }
        };

        SectionAdapter(StickyGridHeadersSimpleAdapter delegate, int columns) {
            mDelegate = delegate;
            mColumns = columns;
            build();
        }

        void build() {
            // The arrays are kept and overwritten; only the count starts again.
            mCount = 0;
            int count = mDelegate.getCount();
            int usedInRow = 0;
            // Never compared for the first item, since i == 0 always opens a section whatever its
            // header id.
            long sectionId = 0;
            for (int i = 0; i < count; i++) {
                long headerId = mDelegate.getHeaderId(i);
                if (i == 0 || headerId != sectionId) {
                    // close the last row of the previous section
                    if (usedInRow > 0) {
                        for (; usedInRow < mColumns; usedInRow++) {
                            // Fillers closing a row point at the previous section's last item.
                            add(KIND_FILLER, i - 1);
                        }
                    }
                    add(KIND_HEADER, i);
                    for (int c = 1; c < mColumns; c++) {
                        add(KIND_FILLER, i);
                    }
                    usedInRow = 0;
                    sectionId = headerId;
                }
                add(KIND_ITEM, i);
                // Wraps to 0 when a row is full, so a section whose items exactly fill their last
                // row gets no closing fillers.
                usedInRow = (usedInRow + 1) % mColumns;
            }
        }

        private void add(int kind, int position) {
            if (mCount == mKinds.length) {
                // Capacity goes 16, 32, 64 and so on. Both arrays grow together so a cell's kind
                // and position share an index.
                int size = Math.max(16, mCount * 2);
                mKinds = Arrays.copyOf(mKinds, size);
                mPositions = Arrays.copyOf(mPositions, size);
            }
            mKinds[mCount] = kind;
            mPositions[mCount] = position;
            mCount++;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            // The delegate is observed only while this adapter itself has observers, so a grid
            // that lets go of it leaves nothing registered on the delegate.
            if (mObserverCount++ == 0) {
                mDelegate.registerDataSetObserver(mDelegateObserver);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            if (--mObserverCount == 0) {
                mDelegate.unregisterDataSetObserver(mDelegateObserver);
            }
        }

        @Override
        public int getCount() {
            return mCount;
        }

        @Override
        public Object getItem(int position) {
            return mKinds[position] == KIND_ITEM ? mDelegate.getItem(mPositions[position]) : null;
        }

        @Override
        public long getItemId(int position) {
            return mKinds[position] == KIND_ITEM ? mDelegate.getItemId(mPositions[position]) : -1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Headers and fillers are disabled, so the grid must ask isEnabled for each cell.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return mKinds[position] == KIND_ITEM && mDelegate.isEnabled(mPositions[position]);
        }

        @Override
        public int getViewTypeCount() {
            // Two types after the delegate's own: the header at its count and the filler at count
            // + 1. With one delegate type, items are 0, headers 1 and fillers 2, so recycled views
            // never cross kinds.
            return mDelegate.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            switch (mKinds[position]) {
                case KIND_HEADER:
                    return mDelegate.getViewTypeCount();
                case KIND_FILLER:
                    return mDelegate.getViewTypeCount() + 1;
                default:
                    return mDelegate.getItemViewType(mPositions[position]);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            switch (mKinds[position]) {
                case KIND_HEADER: {
                    HeaderCell cell = convertView instanceof HeaderCell ? (HeaderCell) convertView : new HeaderCell(getContext());
                    View old = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
                    View header = mDelegate.getHeaderView(mPositions[position], old, cell);
                    // The header is swapped only when the delegate returns a new view; a reused
                    // one stays in place.
                    if (header != old) {
                        cell.removeAllViews();
                        cell.addView(header, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    return cell;
                }
                case KIND_FILLER: {
                    FillerCell cell = convertView instanceof FillerCell ? (FillerCell) convertView : new FillerCell(getContext());
                    // Every section starts with a full header row and the row before it is closed,
                    // so rows start at multiples of mColumns. With 3 columns, cell 5 is column 2.
                    cell.mColumn = position % mColumns;
                    return cell;
                }
                default:
                    return mDelegate.getView(mPositions[position], convertView, parent);
            }
        }
    }

    /**
     * Holds a header view and measures as wide as the grid, drawing over the empty cells of its
     * row.
     */
    private class HeaderCell extends FrameLayout {
        HeaderCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The grid's inner width, not the column width offered, so the header spans all
            // columns.
            int width = StickyGridHeadersGridView.this.getWidth() - StickyGridHeadersGridView.this.getPaddingLeft() - StickyGridHeadersGridView.this.getPaddingRight();
            if (width <= 0) {
                // Before the grid's first layout its width is 0, and the offered size is used.
                width = MeasureSpec.getSize(widthMeasureSpec);
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * Empty cell, as high as the first cell of its row, since the grid takes the height of a row
     * from its last cell.
     */
    private static class FillerCell extends View {
        int mColumn = 0;

        FillerCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = 0;
            ViewParent parent = getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                // The row's first cell sits mColumn children earlier. When it is out of range or
                // the cell has no parent, the height stays 0.
                int first = group.indexOfChild(this) - mColumn;
                if (first >= 0 && first < group.getChildCount()) {
                    height = group.getChildAt(first).getMeasuredHeight();
                }
            }
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }
}
