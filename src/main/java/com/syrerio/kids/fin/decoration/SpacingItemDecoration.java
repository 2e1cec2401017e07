/*
 * Adds even spacing around RecyclerView items for a vertical list, a horizontal list or a grid,
 * chosen by the layout type given at construction. Only adapter position 0 gets the leading edge,
 * so neighbours share one gap instead of two.
 */
package com.syrerio.kids.fin.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
	private static final String TAG = "SpacingItemDecoration";
    public static final int LAYOUT_VERTICAL = 0;
    public static final int LAYOUT_HORIZONTAL = 1;
    public static final int LAYOUT_GRID = 2;
    private int mLayoutType = LAYOUT_VERTICAL;
    private int mVerticalSpacing = 0;
    private int mHorizontalSpacing = 0;

    /**
     * Keeps the field defaults: vertical layout with zero spacing, which adds no offsets.
     */
    public SpacingItemDecoration() {
    }
    
    public SpacingItemDecoration(int layoutType, int verticalSpacing, int horizontalSpacing) {
    	mLayoutType = layoutType;
    	mVerticalSpacing = verticalSpacing;
    	mHorizontalSpacing = horizontalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
            RecyclerView parent, RecyclerView.State state) {
        // The base call sets outRect to zero first, so an unrecognised layout type leaves the item
        // with no spacing.
        super.getItemOffsets(outRect, view, parent, state);     
        if (mLayoutType == LAYOUT_VERTICAL) {
        	if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = mVerticalSpacing;
            }
            // Example: spacing 8 on three items gives 8 above the first and 8 below each, so 8
            // between neighbours.
            outRect.bottom = mVerticalSpacing;
        } else if (mLayoutType == LAYOUT_HORIZONTAL) {
        	if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = mHorizontalSpacing;
            }
            outRect.right = mHorizontalSpacing;
        } else if (mLayoutType == LAYOUT_GRID) {
        	// In grid mode only adapter position 0 gets left and top spacing; other items in the
        	// first row or column get only right and bottom.
        	if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = mHorizontalSpacing;
                outRect.top = mVerticalSpacing;
            }
            outRect.bottom = mVerticalSpacing;
            outRect.right = mHorizontalSpacing;
        }
    }
}
