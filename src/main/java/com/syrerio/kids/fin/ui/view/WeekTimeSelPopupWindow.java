/*
 * Shows a popup with number-picker wheels for choosing either a weekday or an hour, and reports
 * the choice through OnItemClickListener when the OK button is pressed. The constructor picks one
 * of two layouts by type, sets up the window, fills the pickers for that type and preselects
 * originData through setWeek or setTime. Only the pickers for the chosen type are created, so the
 * fields for the other type stay null. The host activity's window is dimmed while the popup exists
 * and is restored when the popup is dismissed.
 */
package com.syrerio.kids.fin.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.syrerio.kids.fin.R;

public class WeekTimeSelPopupWindow extends PopupWindow {

	/**
	 * Type values accepted by the constructor; any other value makes it return before any content
	 * view is set.
	 */
	public static final int POPUPWINDOW_TYPE_WEEK = 1;
	public static final int POPUPWINDOW_TYPE_TIME = 2;
	
	private KidsNumberPicker mWeekPicker = null;
	private KidsNumberPicker mDayPicker = null;
	private KidsNumberPicker mTimePicker = null;
	
	/**
	 * Kept so the OK handler knows which pickers to read; it stays 0 when the constructor rejected
	 * the type.
	 */
	private int mPopupWindowType = 0;
	
	private OnItemClickListener mListener = null;
	
	public WeekTimeSelPopupWindow(Activity context, final int originData, int type) {
		super(context);
		
		if (type != POPUPWINDOW_TYPE_WEEK && type != POPUPWINDOW_TYPE_TIME) {
			return;
		}
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = null;
		mPopupWindowType = type;
		
		if (type == POPUPWINDOW_TYPE_WEEK) {
			view = inflater.inflate(R.layout.dialog_parentcontrol_week_sel_popup_window, null);
		} else {
			view = inflater.inflate(R.layout.dialog_parentcontrol_time_sel_popup_window, null);
		}
		
		setContentView(view);
		// Runs before the pickers are filled, and it dims the activity at construction time, not
		// when the popup is shown.
		initPopupWindow(context);
		
		if (type == POPUPWINDOW_TYPE_WEEK) {
			initViewWeek(view);
			setWeek(originData);
		} else {
			initViewTime(view);
			setTime(originData);
		}
		
		Button ok = (Button) view.findViewById(R.id.ok);
		
		if (ok != null) {
			ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// With no listener set, OK does nothing, not even dismiss.
					if (mListener != null) {
						int index = 0;
						String text = null;
						Boolean result = true;
						
						if (mPopupWindowType == POPUPWINDOW_TYPE_WEEK) {
							index = mWeekPicker.getValue();
							String[] displayedValues = mWeekPicker.getDisplayedValues();
							
							if (displayedValues != null) {
								// The picker value runs from 0 to 6 and doubles as the index into
								// the seven labels, so the listener gets both the label and its
								// index.
								text = displayedValues[index];
								result = mListener.onItemSelect(text, index);
							}
						} else {
							index = mDayPicker.getValue();
							int value = mTimePicker.getValue();
							
							// Index 1 is the second label of the day picker and adds 12; e.g.
							// second label plus 3 gives the text "15:00" and the value 15.
							if (index == 1) {
								value += 12;
							}
							
							text = value + ":" + "00";
							result = mListener.onItemSelect(text, value);
						}
						
						// The listener's return value decides whether the popup closes; returning
						// false keeps it open for another choice.
						if (result) {
							dismiss();
						}
					}
				}
			});
		}
	}

	public void setItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}
	
	public void setWeek(int week) {
		// Values outside 0..6 are ignored, and the picker keeps its current value.
		if (week < 0 || week > 6) {
			return;
		}
		
		if (mWeekPicker != null) {
			mWeekPicker.setValue(week);
		}
	}
	
	public void setTime(int time) {
		// Hours 0..12 go to the first half unchanged, and 13..24 go to the second half minus 12;
		// e.g. 15 shows the second half and 3, and 24 shows the second half and 12. Any other
		// value changes nothing.
		if (time >= 0 && time <= 12) {
			if (mDayPicker != null) {
				mDayPicker.setValue(0);
			}
			
			if (mTimePicker != null) {
				mTimePicker.setValue(time);
			}
		} else if (time > 12 && time <= 24) {
			if (mDayPicker != null) {
				mDayPicker.setValue(1);
			}
			
			if (mTimePicker != null) {
				mTimePicker.setValue(time - 12);
			}
		}
	}

	private void initPopupWindow(final Activity context) {
		setFocusable(true);
		setOutsideTouchable(true);
        update();
        
        // A non-null background lets the popup react to outside touches and the back key under the
        // focusable and outside-touchable flags set above.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        
        // Dims the whole activity to 40% alpha; the dismiss listener below sets it back to 1.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = 0.4f;
		context.getWindow().setAttributes(lp);
		
		setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = context.getWindow().getAttributes();
				lp.alpha = 1f;
				context.getWindow().setAttributes(lp);
			}
		});
	}
	
	private void initViewWeek(View view) {
		mWeekPicker = (KidsNumberPicker) view.findViewById(R.id.weekPicker);
		String[] displayedValues = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };
		initNumberPicker(mWeekPicker, 0, (displayedValues.length - 1), 0, displayedValues);
	}
	
	private void initViewTime(View view) {
		mDayPicker = (KidsNumberPicker) view.findViewById(R.id.dayPicker);
		String[] displayedValues = { "上午", "下午" };
		initNumberPicker(mDayPicker, 0, (displayedValues.length - 1), 0, displayedValues);
		
		mTimePicker = (KidsNumberPicker) view.findViewById(R.id.timePicker);
		String[] displayedValues2 = { "0:00", "1:00", "2:00", "3:00", "4:00", "5:00",
									  "6:00", "7:00", "8:00", "9:00", "10:00", "11:00",
									  "12:00" };
		initNumberPicker(mTimePicker, 0, (displayedValues2.length - 1), 0, displayedValues2);
	}

	/**
	 * Returns silently when the view id was not found in the inflated layout.
	 */
	private void initNumberPicker(KidsNumberPicker picker, int minValue, int maxValue, int defaultValue, String[] displayedValues) {
		if (picker == null) {
			return;
		}
		
		// Labels are set before the range, and callers derive maxValue from the label count, so
		// each value from 0 to max has a label.
		picker.setDisplayedValues(displayedValues);
		picker.setMinValue(minValue);
		picker.setMaxValue(maxValue);
		picker.setValue(defaultValue);
		// Without wrapping, scrolling stops at the first and last label.
		picker.setWrapSelectorWheel(false);
		// Keeps focus away from the picker's inner children, so the value is chosen by scrolling
		// rather than typed.
		picker.setDescendantFocusability(KidsNumberPicker.FOCUS_BLOCK_DESCENDANTS);
		picker.setNumberPickerDividerHeigth(2);
	}
	
	/**
	 * Callback for OK: item is the displayed text and value is the weekday index or the 24-hour
	 * hour. Returning true dismisses the popup.
	 */
	public interface OnItemClickListener {
		public boolean onItemSelect(String item, int value);
	}
}
