package com.syrerio.mobile.kids.fin.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.syrerio.mobile.kids.fin.app.dialog.NewSelectdayDialog;

/**
 * Rows of the parental control's day and time picker: in mode 0 the morning hours (0:00 to
 * 12:00), in mode 1 the afternoon hours (12:00 to 24:00), in mode 2 the days of the week. A tap
 * on a row tells the listener the row's position.
 */
public class DateTimeSettingsAdapter extends SyrerioBaseAdapter {

	public static final int MODE_AM = 0;
	public static final int MODE_PM = 1;
	public static final int MODE_WEEK = 2;

	private final Context mContext;
	private int mMode = MODE_AM;
	private OnItemClickListener mOnItemClickListener = null;

	/**
	 * itemHeight is the height of a row in pixels.
	 */
	public DateTimeSettingsAdapter(Context context, int itemHeight) {
		mContext = context;
		mItemHeight = itemHeight;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/**
	 * MODE_AM, MODE_PM or MODE_WEEK; the rows change at once.
	 */
	public void setMode(int mode) {
		mMode = mode;
		notifyDataSetChanged();
	}

	public boolean isAmMode() {
		return mMode == MODE_AM;
	}

	private String[] getTexts() {
		// The arrays are looked up on each call, so a setMode change shows in the next bind.
		if (mMode == MODE_WEEK) {
			return NewSelectdayDialog.weekNumberArray;
		}
		return mMode == MODE_PM ? NewSelectdayDialog.pmTimeArray : NewSelectdayDialog.amTimeArray;
	}

	@Override
	public int getCount() {
		return getTexts().length;
	}

	@Override
	public Object getItem(int position) {
		return getTexts()[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView text;
		// Only TextViews come from here, so any one can be reused. Height, gravity and colour are
		// set only when a view is made.
		if (convertView instanceof TextView) {
			text = (TextView) convertView;
		} else {
			text = new TextView(mContext);
			// Every row has the fixed height mItemHeight across the whole width.
			text.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, mItemHeight));
			text.setGravity(Gravity.CENTER);
			text.setTextColor(Color.BLACK);
		}
		text.setText(getTexts()[position]);
		// A new listener on every bind, so a recycled view reports its current position, not the
		// one it was made for.
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onClick(position);
				}
			}
		});
		return text;
	}

	public interface OnItemClickListener {
		void onClick(int position);
	}
}
