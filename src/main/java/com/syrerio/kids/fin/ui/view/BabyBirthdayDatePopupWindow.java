/*
 * Shows a birthday date picker in a wrap-content popup over an activity and reports the chosen
 * year, month and day to a registered listener when the OK button is pressed. Construction
 * inflates the layout, configures the popup and dims the activity window. The dismiss listener
 * undoes the dimming, so the two must stay paired.
 */
package com.syrerio.kids.fin.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.syrerio.kids.fin.R;

/**
 * 年龄选择弹窗
 * 
 * 
 */
public class BabyBirthdayDatePopupWindow extends PopupWindow {

    /**
     * Optional; when it is null, pressing OK only dismisses the popup.
     */
    private OnDateItemClickListener mListener;
    private KidsDatePickerView mDatePicker;


    public BabyBirthdayDatePopupWindow(Activity context) {
        super(context);
        mListener = null;
        mDatePicker = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_window_parentcontrol_baby_birthday_date, null, false);
        setContentView(view);
        initPopupWindow(context);
        initView(view);
    }

    public void setItemClickListener(OnDateItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Focusable and outside-touchable let the popup take key input and close on taps outside it;
     * the transparent background keeps the content's own look.
     */
    private void initPopupWindow(final Activity context) {
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // The activity window is dimmed here, at construction rather than when the popup is shown,
        // and stays dimmed until dismiss runs the listener below.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.4f;
        context.getWindow().setAttributes(lp);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1.0f;
                context.getWindow().setAttributes(lp);
            }
        });
    }

    private void initView(View v) {
        mDatePicker = (KidsDatePickerView) v.findViewById(R.id.dataPicker);
        Button sure = (Button) v.findViewById(R.id.ok);
        sure.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (mListener != null) {                    
                    // The month comes straight from the picker, which holds 1 to 12, not the
                    // 0-based Calendar month.
                    mListener.onItemSelectDate(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDay());
                }
                // Dismissal happens whether or not a listener is set, and it also restores the
                // window alpha.
                dismiss();
            }
        });
    }


    public interface OnDateItemClickListener {

        public void onItemSelectDate(int year, int month, int day);

    }


}
