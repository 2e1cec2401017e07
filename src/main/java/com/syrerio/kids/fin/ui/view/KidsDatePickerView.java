/*
 * Three wheel pickers for year, month and day that start at today's date, with a day range that
 * follows the chosen year and month. Years run from 1996 to the current year and months from 1 to
 * 12. Whenever the year or month changes, the day maximum is recomputed and the selected day is
 * clamped to it. The getters return the pickers' raw values, so the month is 1-based.
 */
package com.syrerio.kids.fin.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.syrerio.kids.fin.R;

import java.util.Calendar;

/**
 * 日期选择视图
 * 
 * 
 */
public class KidsDatePickerView extends LinearLayout {

    // 年选择器
    private KidsNumberPicker mYearNumberPicker;
    // 月选择器
    private KidsNumberPicker mMonthNumberPicker;
    // 日选择器
    private KidsNumberPicker mDayNumberPicker;

    /**
     * 
     * @param context
     */
    public KidsDatePickerView(Context context) {
        this(context, null);
    }

    /**
     * 
     * @param context
     * @param attrs
     */
    public KidsDatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.layout_kids_date_picker, this);

        initView(view);
    }

    /**
     * 获取年
     * 
     * @return
     */
    public int getYear() {
        return mYearNumberPicker.getValue();
    }

    /**
     * 获取月
     * 
     * @return
     */
    public int getMonth() {
        return mMonthNumberPicker.getValue();
    }

    /**
     * 获取日
     * 
     * @return
     */
    public int getDay() {
        return mDayNumberPicker.getValue();
    }

    /**
     * 获取年、月、日 字符
     * 
     * @param start
     * @param end
     * @param suffix
     * @return
     */
    private String[] getDisplayedValues(int start, int end, String suffix) {
        // For start 1, end 12 and suffix "月" this gives twelve labels, "1月" to "12月".
        int size = end - start + 1;
        String values[] = new String[size];
        for (int index = 0; index < size; index++) {
            values[index] = String.valueOf(start + index) + suffix;
        }
        return values;
    }


    private void initNumberPicker(NumberPicker picker, int minValue, int displayedEnd, int maxValue, int currentValue,
            String suffix) {
        // Labels are set before the range because NumberPicker needs enough labels to cover it.
        // The day picker gets all 31 labels, so later changes of its maximum between 28 and 31
        // never run short.
        picker.setDisplayedValues(getDisplayedValues(minValue, displayedEnd, suffix));
        picker.setMinValue(minValue);
        picker.setMaxValue(maxValue);
        picker.setValue(currentValue);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }


    private void changeDayNumberPicker() {
        Calendar calendar = Calendar.getInstance();

        int year = mYearNumberPicker.getValue();
        int month = mMonthNumberPicker.getValue();
        int day = mDayNumberPicker.getValue();

        // Calendar months are 0-based, so the 1-based month names the next month, and day 0 rolls
        // back to the last day of the chosen one. For 2024 and month 2 this sets 29 February,
        // giving 29.
        calendar.set(year, month, 0);

        int dayMax = calendar.get(Calendar.DAY_OF_MONTH);
        // Clamping keeps the selection valid; for example, day 31 becomes 30 when moving to April.
        if (day > dayMax) {
            day = dayMax;
        }

        mDayNumberPicker.setMaxValue(dayMax);
        mDayNumberPicker.setValue(day);
    }

    private void initView(View view) {
        mYearNumberPicker = (KidsNumberPicker) view.findViewById(R.id.yearPicker);
        mMonthNumberPicker = (KidsNumberPicker) view.findViewById(R.id.monthPicker);
        mDayNumberPicker = (KidsNumberPicker) view.findViewById(R.id.dayPicker);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Years are labeled from 1996 to the current year, which is also the maximum and the
        // initial value.
        initNumberPicker(mYearNumberPicker, 1996, year, year, year, "年");
        mYearNumberPicker.setNumberPickerDividerHeigth(2);

        int month = calendar.get(Calendar.MONTH) + 1;
        initNumberPicker(mMonthNumberPicker, 1, 12, 12, month, "月");
        mMonthNumberPicker.setNumberPickerDividerHeigth(2);

        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(year, month, 0);
        int dayMax = calendar.get(Calendar.DAY_OF_MONTH);
        initNumberPicker(mDayNumberPicker, 1, 31, dayMax, day, "日");
        mDayNumberPicker.setNumberPickerDividerHeigth(2);

        // Only year and month changes affect the day range, so the day picker needs no handler.
        mYearNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                changeDayNumberPicker();
            }
        });

        mMonthNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                changeDayNumberPicker();
            }
        });
    }
}
