/*
 * Reserves a left gap before each list item and draws a connector bitmap inside the wider gap in
 * front of the second item. getItemOffsets sets the gaps by adapter position, and onDraw paints
 * into the space they leave, so the two must agree. The connector's 21 + 40 scaled pixels sit
 * inside the 82-pixel gap and leave 21 on the far side.
 */
package com.syrerio.kids.fin.decoration;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.Globals;

public class SerialsPayItemDecoration extends RecyclerView.ItemDecoration {
	private static final String TAG = "SpacingItemDecoration";
    /**
     * Each size is a design pixel count times Globals.gScale, truncated to int once when the class
     * loads.
     */
    private static final int POST_ITEM_HORIZONTAL_MARGIN = (int)(13f * Globals.gScale);
    private static final int FIRST_ITEM_LEFT_MARGIN = (int)(82f * Globals.gScale);
    private static final int CONNECTION_HORIZONTAL_MARGIN = (int)(21f * Globals.gScale);
    private static final int CONNECTION_WIDTH_HEIGHT = (int)(40f * Globals.gScale);
    private Paint mPaint = null;
    
    public SerialsPayItemDecoration() {
    	mPaint = new Paint();
    	mPaint.setAntiAlias(true);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // Position 0 gets no offset, position 1 the wide gap that holds the connector, and every
        // later item the normal gap; NO_POSITION (-1) also gets no offset.
        int position = parent.getChildAdapterPosition(view);
        if (position > 1) {
            outRect.left = POST_ITEM_HORIZONTAL_MARGIN;
        } else if (position == 1) {
        	outRect.left = FIRST_ITEM_LEFT_MARGIN;
        }
    }
    
    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
    	super.onDraw(canvas, parent, state);
    	// Only the second attached child is checked. It is adapter position 1 only while item 0 is
    	// still attached, so the connector stops being drawn once the list scrolls past the start.
    	View child = parent.getChildAt(1);
        if (child != null && parent.getChildAdapterPosition(child) == 1) {
        	Bitmap connection = BitmapFactory.decodeResource(parent.getContext().getResources(), R.drawable.serials_pay_dialog_connection);
        	// Centres the icon within the child's height, measured from the parent's top edge
        	// rather than the child's top.
        	int top = (child.getHeight() - CONNECTION_WIDTH_HEIGHT) / 2;
        	// The icon's right edge lands 21 scaled pixels left of item 1; in the 82-pixel gap
        	// that leaves 82 - 40 - 21 = 21 next to item 0, centring it.
        	int left = child.getLeft() - CONNECTION_WIDTH_HEIGHT - CONNECTION_HORIZONTAL_MARGIN;
        	canvas.drawBitmap(connection, null, new Rect(left, top, left + CONNECTION_WIDTH_HEIGHT, top + CONNECTION_WIDTH_HEIGHT), mPaint);
        }
    }
}
