/*
 * Lets the user pick a child's gender and birth date on year, month and day wheels, and saves them
 * through BabyInfoManager. In normal mode the constructor loads stored values and falls back to
 * first-start mode when none exist. updateLayoutParams sizes the views, wires the clicks and seeds
 * the wheels from the stored birthday or today. Each wheel change clamps the day to the month's
 * length and pulls a future date back to today. Confirm writes the gender plus a yyyy-MM-dd
 * string, then calls onPositiveClick; in first-start mode close is hidden and confirm stays
 * disabled until a gender is chosen.
 */
package com.syrerio.kids.fin.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.BabyInfoManager;
import com.syrerio.kids.fin.utils.SyrerioUserBehaviorStat;
import com.syrerio.kids.fin.utils.UiMeasureDefine;
import com.syrerio.library.core.SyrerioBaseDialog;
import com.syrerio.library.core.ui.SyrerioBaseDialogView;
import com.syrerio.library.core.ui.widget.SyrerioNumberPicker;
import com.syrerio.library.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class BabyInfoDialogView extends SyrerioBaseDialogView {
	private static final String TAG = "BabyInfoDialogView";
    
    private ImageView mBoyImage = null;
	private ImageView mGirlImage = null;
    private ImageView mConfirm = null;
	
	private SyrerioNumberPicker mYearPicker = null;
	private SyrerioNumberPicker mMonthPicker = null;
	private SyrerioNumberPicker mDayPicker = null;
	
	/**
	 * Holds MODE_NORMAL or MODE_FIRST_START and also serves as the confirm image's drawable level.
	 */
	private int mMode = 0;
	// 0 = not chosen, 1 = boy, 2 = girl
	private int mGender = 0;
	/**
	 * Lowest selectable year; the year wheel spans from here to the current year.
	 */
	private static final int MIN_YEAR = 1996;
	
	public static final int MODE_NORMAL = 0;
	public static final int MODE_FIRST_START = 1; 
	
	/**
	 * Indices 0 to 11 match Calendar.JANUARY to DECEMBER, which the month wheel uses as its
	 * values.
	 */
	private String[] mShortMonths = new String[]{
	 		"1 月",
            "2 月",
            "3 月",
            "4 月",
            "5 月",
            "6 月",
            "7 月",
            "8 月",
            "9 月",
            "10月",
            "11月",
            "12月",
	 };
	 
	/**
	 * Entry d - 1 labels day d; slices of this array become the day wheel's labels.
	 */
	private String[] mShortDays = new String[]{
	 		"01日",
            "02日",
            "03日",
            "04日",
            "05日",
            "06日",
            "07日",
            "08日",
            "09日",
            "10日",
            "11日",
            "12日",
            "13日",
            "14日",
            "15日",
            "16日",
            "17日",
            "18日",
            "19日",
            "20日",
            "21日",
            "22日",
            "23日",
            "24日",
            "25日",
            "26日",
            "27日",
            "28日",
            "29日",
            "30日",
            "31日"
	 };
	 
	/**
	 * Stored birthday string in yyyy-MM-dd form; it stays null in first-start mode.
	 */
	private String mBirthday = null;
	/**
	 * Snapshot of now taken in initNumberPicker; it is the latest date the wheels allow.
	 */
	private Calendar mCurrentDate;
	/**
	 * The parsed stored birthday, or now when there is none or it fails to parse; it seeds the
	 * wheels.
	 */
	private Calendar mBirthDayDate;

    public BabyInfoDialogView(Context context, SyrerioBaseDialog dialog, int mode) {
        super(context, dialog);
		// Assigned before getBabyInfo, which reads it and may change it to first-start.
		mMode = mode;
		getBabyInfo(context);
    }

    @Override
    public WindowManager.LayoutParams getDialogLayoutParams() {
        final WindowManager.LayoutParams params = super.getDialogLayoutParams();
        params.width  = UiMeasureDefine.BABY_INFO_DIALOG_WIDTH;
        params.height = UiMeasureDefine.BABY_INFO_DIALOG_HEIGHT;
        return params;
    }
	
	@Override
    public void updateLayoutParams() {
		super.updateLayoutParams();
		LogUtils.d("updateLayoutParams...");
        // Nothing is sized or wired until initView has inflated the root layout.
        if (mRootLayout != null) {
			ImageView close = (ImageView)mRootLayout.findViewById(R.id.close_id);
			RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)close.getLayoutParams();
			layoutParams1.width = UiMeasureDefine.BABY_INFO_CLOSE_IMAGE_WIDTH_HEIGHT;
			layoutParams1.height = UiMeasureDefine.BABY_INFO_CLOSE_IMAGE_WIDTH_HEIGHT;
			close.setLayoutParams(layoutParams1);
			// Closing records the same statistic as cancelling, and as confirming in normal mode.
			close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					SyrerioUserBehaviorStat.sendAgeGender2HomePageStat();
                    onClose();
                }
            });
			// First-start mode takes the close button out of the layout, leaving confirm as the
			// on-screen way to finish.
			if (mMode == MODE_FIRST_START) {
				close.setVisibility(View.GONE);
			} else {
				close.setVisibility(View.VISIBLE);
			}
			
			RelativeLayout container = (RelativeLayout)mRootLayout.findViewById(R.id.container_id);
        	RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)container.getLayoutParams();
			layoutParams2.width = UiMeasureDefine.BABY_INFO_DIALOG_CONTAINER_WIDTH;
			layoutParams2.height = UiMeasureDefine.BABY_INFO_DIALOG_CONTAINER_HEIGHT;
			layoutParams2.topMargin = UiMeasureDefine.BABY_INFO_DIALOG_CONTAINER_TOP_MARGIN;
			container.setLayoutParams(layoutParams2);
			
			mBoyImage = (ImageView)mRootLayout.findViewById(R.id.boy_id);
        	RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams)mBoyImage.getLayoutParams();
			layoutParams3.width = UiMeasureDefine.BOY_IMAGE_WIDTH;
			layoutParams3.height = UiMeasureDefine.BABY_INFO_IMAGE_HEIGHT;
			layoutParams3.topMargin = UiMeasureDefine.BABY_INFO_IMAGE_TOP_MARGIN;
			layoutParams3.leftMargin = UiMeasureDefine.BABY_INFO_IMAGE_LEFT_MARGIN;
			mBoyImage.setLayoutParams(layoutParams3);
			mBoyImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					SyrerioUserBehaviorStat.sendBoyButtonClickStat();
                    setGender(1);
                }
            });
			// Restores the stored gender's highlight; with mGender 0, neither image is selected.
			mBoyImage.setSelected(mGender == 1);
			
			mGirlImage = (ImageView)mRootLayout.findViewById(R.id.girl_id);
        	RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams)mGirlImage.getLayoutParams();
			layoutParams4.width = UiMeasureDefine.GIRL_IMAGE_WIDTH;
			layoutParams4.height = UiMeasureDefine.BABY_INFO_IMAGE_HEIGHT;
			layoutParams4.rightMargin = UiMeasureDefine.BABY_INFO_IMAGE_RIGHT_MARGIN;
			mGirlImage.setLayoutParams(layoutParams4);
			mGirlImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					SyrerioUserBehaviorStat.sendGirlButtonClickStat();
                    setGender(2);
                }
            });
			mGirlImage.setSelected(mGender == 2);

			LinearLayout picker = (LinearLayout)mRootLayout.findViewById(R.id.picker_id);
        	RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams)picker.getLayoutParams();
			layoutParams5.width = UiMeasureDefine.PICKER_WIDTH;
			layoutParams5.height = UiMeasureDefine.PICKER_HEIGHT;
			layoutParams5.topMargin = UiMeasureDefine.PICKER_TOP_MARGIN;
			picker.setLayoutParams(layoutParams5);
			
			mYearPicker = (SyrerioNumberPicker)mRootLayout.findViewById(R.id.year_id);
			mYearPicker.setHighlighsTextSize(UiMeasureDefine.BABY_INFO_TEXT_SIZE);
			mYearPicker.setNormalTextSize(UiMeasureDefine.BABY_INFO_TEXT_SIZE);
			// All three wheels share one listener, which tells them apart by comparing picker
			// references.
			mYearPicker.setOnValueChangedListener(mOnValueChangeListener);
			
			mMonthPicker = (SyrerioNumberPicker)mRootLayout.findViewById(R.id.month_id);
			mMonthPicker.setHighlighsTextSize(UiMeasureDefine.BABY_INFO_TEXT_SIZE);
			mMonthPicker.setNormalTextSize(UiMeasureDefine.BABY_INFO_TEXT_SIZE);
			mMonthPicker.setOnValueChangedListener(mOnValueChangeListener);
			
			// All three wheels must be looked up before initNumberPicker runs below, because it
			// skips any wheel that is still null.
			mDayPicker = (SyrerioNumberPicker)mRootLayout.findViewById(R.id.day_id);
			mDayPicker.setHighlighsTextSize(UiMeasureDefine.BABY_INFO_TEXT_SIZE);
			mDayPicker.setNormalTextSize(UiMeasureDefine.BABY_INFO_TEXT_SIZE);
			mDayPicker.setOnValueChangedListener(mOnValueChangeListener);
			
			// Set the current default date
			initNumberPicker();
			
			mConfirm = (ImageView)mRootLayout.findViewById(R.id.confirm_id);
			RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams)mConfirm.getLayoutParams();
			layoutParams6.width = UiMeasureDefine.BABY_INFO_CONFIRM_WIDTH;
			layoutParams6.height = UiMeasureDefine.BABY_INFO_CONFIRM_HEIGHT;
			layoutParams6.bottomMargin = UiMeasureDefine.BABY_INFO_CONFIRM_BOTTOM_MARGIN;
			mConfirm.setLayoutParams(layoutParams6);
			mConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					if (mMode == MODE_FIRST_START) {
						SyrerioUserBehaviorStat.sendStartSyrerioButtonClickStat();
					} else {
						SyrerioUserBehaviorStat.sendAgeGender2HomePageStat();
					}
                    onConfirm();
                }
            });
			// Drawable level 0 or 1 follows the mode, so the confirm image can differ between
			// normal and first-start.
			mConfirm.setImageLevel(mMode);
			// Confirm starts disabled in first-start mode; setGender, or a wheel change once a
			// gender is set, enables it.
			mConfirm.setEnabled(mMode != MODE_FIRST_START);
        }
    }
	
	@Override
    public void onDestroy() {
        super.onDestroy();
		// Drops the view references after the base teardown.
		mBoyImage = null;
		mGirlImage = null;
		mConfirm = null;
		mYearPicker = null;
		mMonthPicker = null;
		mDayPicker = null;
    }
	
	@Override
    public void onDialogCanceled() {
		super.onDialogCanceled();
		// Cancelling sends the same statistic as the close button.
		SyrerioUserBehaviorStat.sendAgeGender2HomePageStat();
    }
    
    @Override
    protected void initView(Context context) {
        super.initView(context);
        // updateLayoutParams searches this inflated root, which is null until this runs.
        mRootLayout = View.inflate(context, R.layout.dialog_baby_info, null);
    }
	
	private void initNumberPicker() {
        // Taken fresh here, so the future-date limit is the moment the wheels were built.
        mCurrentDate = Calendar.getInstance();
		setBirthday();
		
		if (mYearPicker != null) {
			// With current year Y the wheel gets Y - 1996 + 1 labels, and the label for year 2000
			// sits at index 4.
			int maxYear = mCurrentDate.get(Calendar.YEAR);
			LogUtils.d("initNumberPicker: year=" + maxYear);
            mYearPicker.setMaxValue(maxYear);
            mYearPicker.setMinValue(MIN_YEAR);
            mYearPicker.setWrapSelectorWheel(false);
            // The value comes from mBirthDayDate, which setBirthday just filled.
            mYearPicker.setValue(mBirthDayDate.get(Calendar.YEAR));
            
            String[] displayedYears = new String[maxYear - MIN_YEAR + 1];
            Resources res = getContext().getResources();
            for (int i = MIN_YEAR; i <= maxYear; i++) {
            	displayedYears[i - MIN_YEAR] = res.getString(R.string.stringbirthdayYear, i);
            }
            mYearPicker.setDisplayedValues(displayedYears);
		}

        if (mMonthPicker != null) {
        	// Month values are Calendar's zero-based constants, 0 to 11, so getBirthday adds 1
        	// when formatting.
        	mMonthPicker.setMaxValue(Calendar.DECEMBER);
			mMonthPicker.setMinValue(Calendar.JANUARY);
			mMonthPicker.setWrapSelectorWheel(false);
			
			// copyOfRange(0, 12) takes all twelve labels, one for each wheel value.
			final String[] displayedMonths = Arrays.copyOfRange(mShortMonths, mMonthPicker.getMinValue(), mMonthPicker.getMaxValue()+1);
			mMonthPicker.setDisplayedValues(displayedMonths);
			
            mMonthPicker.setValue(mBirthDayDate.get(Calendar.MONTH));
        }
		
        if (mDayPicker != null) {
            // The day range fits the birthday's own month, for example 29 for February in a leap
            // year.
            mDayPicker.setMaxValue(mBirthDayDate.getActualMaximum(Calendar.DAY_OF_MONTH));
            mDayPicker.setMinValue(1);
			mDayPicker.setWrapSelectorWheel(false);

			// Labels run from index min - 1 up to max exclusive, so value d shows mShortDays[d -
			// 1].
			final String[] displayedDays = Arrays.copyOfRange(mShortDays, mDayPicker.getMinValue()-1, mDayPicker.getMaxValue());
			mDayPicker.setDisplayedValues(displayedDays);
			
			mDayPicker.setValue(mBirthDayDate.get(Calendar.DAY_OF_MONTH));
        }
    }
	
	/**
	 * Rebuilds the day wheel for a month of maxDay days and selects currDay; the only caller has
	 * already clamped currDay to maxDay.
	 */
	private void updateDayPicker(int maxDay, int currDay) {
		if (mDayPicker != null) {
            // The labels are replaced on every call, so the label count always equals maxDay.
            mDayPicker.setMinValue(1);
            mDayPicker.setMaxValue(maxDay);
			mDayPicker.setWrapSelectorWheel(false);

			final String[] displayedDays = Arrays.copyOfRange(mShortDays, mDayPicker.getMinValue()-1, mDayPicker.getMaxValue());
			LogUtils.d("VIENNETTA-updateDayPicker: size=" + displayedDays.length);
			mDayPicker.setDisplayedValues(displayedDays);
			
			mDayPicker.setValue(currDay);
        }
    }
	
	private SyrerioNumberPicker.OnValueChangeListener mOnValueChangeListener = new SyrerioNumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(SyrerioNumberPicker picker, int oldVal, int newVal) {
			// Any wheel move enables confirm, but only once a gender has been picked.
			if (mConfirm != null && !mConfirm.isEnabled() && mGender != 0) {
				mConfirm.setEnabled(true);
			}
			
			// The changed wheel's new value comes from the callback, and the other two come from
			// their current state.
			int y = picker == mYearPicker ? newVal : mYearPicker.getValue();
			int m = picker == mMonthPicker ? newVal : mMonthPicker.getValue();
			int d = picker == mDayPicker ? newVal : mDayPicker.getValue();
			LogUtils.d("VIENNETTA-onValueChange: year=" + y + ", month=" + m + ", day=" + d);
			
            Calendar tempDate = Calendar.getInstance();
			// Start from the first day so a short month does not roll over into the next one
			tempDate.set(Calendar.DAY_OF_MONTH, 1);
			tempDate.set(Calendar.YEAR, y);
	        tempDate.set(Calendar.MONTH, m);
			// Length of the chosen month, for example 28 for February in a non-leap year.
			int maxDay = tempDate.getActualMaximum(Calendar.DAY_OF_MONTH);
			LogUtils.d("VIENNETTA-onValueChange: maxDay=" + maxDay);
			// Clamps an out-of-range day: day 31 combined with February of a non-leap year becomes
			// 28.
			d = d <= maxDay ? d : maxDay;
			updateDayPicker(maxDay, d);
			// The day is set only after year and month are fixed, so tempDate now holds the
			// clamped date.
			tempDate.set(Calendar.DATE, d);
			
			// A date later than the mCurrentDate snapshot snaps all three wheels back to today's
			// year, month and day.
			if (tempDate.after(mCurrentDate)) {
				mYearPicker.setValue(mCurrentDate.get(Calendar.YEAR));
				mMonthPicker.setValue(mCurrentDate.get(Calendar.MONTH));
				mDayPicker.setValue(mCurrentDate.get(Calendar.DAY_OF_MONTH));
			}
        }
    };
	
	/**
	 * Gender 1 selects the boy image and 2 the girl image, clearing the other; other values only
	 * update mGender. Repeating the current choice changes no selection but still checks confirm.
	 */
	private void setGender(int gender) {
		if (mGender != gender) {
			if (gender == 1) {
				if (mBoyImage != null) {
					mBoyImage.setSelected(true);
				}
				if (mGirlImage != null) {
					mGirlImage.setSelected(false);
				}
			} else if (gender == 2) {
				if (mGirlImage != null) {
					mGirlImage.setSelected(true);
				}
				if (mBoyImage != null) {
					mBoyImage.setSelected(false);
				}
			}
			mGender = gender;
		}
		if (!mConfirm.isEnabled() && mGender != 0) {
			mConfirm.setEnabled(true);
		}
	}
	
	private void onClose() {
		onNegativeClick();
	}
	
	/**
	 * Saves first, so the stored info is written before the base dialog handles the positive
	 * action.
	 */
	private void onConfirm() {
		setBabyInfo(getContext());
		onPositiveClick();
	}
	
	private void getBabyInfo(Context context) {
		BabyInfoManager info = BabyInfoManager.getInstance();
		// Only normal mode reads stored info; with nothing stored it switches to first-start,
		// which hides close and disables confirm when the layout is set up.
		if (mMode == MODE_NORMAL) {
			info.getBabyInfo(context);
			if (info.hasBabyInfo()) {
				mGender = info.getBabyGender();
				mBirthday = info.getBabyBirthday();
				LogUtils.d("getBabyInfo: mGender=" + mGender + ", mBirthday=" + mBirthday);
			} else {
				mMode = MODE_FIRST_START;
			}
		}
	}
	
	private void setBabyInfo(Context context) {
		BabyInfoManager info = BabyInfoManager.getInstance();
		// Passes the wheel values as formatted by getBirthday, or null if any wheel is not set up.
		info.setBabyInfo(context, mGender, getBirthday());
	}
	
	private void setBirthday() {
        // Defaults to now, so a missing or unparsable birthday seeds the wheels with today.
        mBirthDayDate = Calendar.getInstance();
	    if (mBirthDayDate != null && !TextUtils.isEmpty(mBirthday)) {
			try {
				// Expects yyyy-MM-dd, the same shape getBirthday writes; a parse failure is logged
				// and the default kept.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				Date date = format.parse(mBirthday);
				mBirthDayDate.setTime(date);
			} catch (Exception e) {
				LogUtils.e("setBirthday exception: " + e);
			}
	    }
	}
	
	private String getBirthday() {
		String birthday = null;
		if (mYearPicker != null && mMonthPicker != null && mDayPicker != null) {
			// The month wheel is zero-based, hence the +1: year 2019, month value 4 and day 7 give
			// 2019-05-07.
			birthday = String.format("%4d-%02d-%02d", mYearPicker.getValue(), (mMonthPicker.getValue()+1), mDayPicker.getValue());
			LogUtils.d("getBirthday: birthday=" + birthday);
		}
		return birthday;
	}
	
	/**
	 * Takes focus away from every child of the picker and recolours any EditText child among them.
	 */
	private void disableEditText(SyrerioNumberPicker numberPicker) {
	    if (numberPicker != null) {
	    	int count = numberPicker.getChildCount();
	    	for (int i = 0; i < count; i++) {
				final View child = numberPicker.getChildAt(i);
				LogUtils.d("VIENNETTA-disableEditText: child=" + child);
		    	if (child != null) {
		    		child.setFocusable(false);
					child.setFocusableInTouchMode(false);
					if (child instanceof EditText) {
						LogUtils.d("VIENNETTA-disableEditText: got it!!!");
						((EditText)child).setTextColor(Color.parseColor("#ff6d00"));
					}
            	}
	    	}
    	}
	}
}
