package com.syrerio.kids.fin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.ui.view.KidsDatePickerView;

/**
 * Birthday picker shown as a dialog; the dialog form of BabyBirthdayDatePopupWindow, used where
 * no drop-down popup is wanted.
 */
public class BabyBirthdayDateDialog extends Dialog {

    /**
     * Null until setItemClickListener; OK then still closes the dialog, without reporting a date.
     */
    private OnDateItemClickListener mListener = null;
    private KidsDatePickerView mDatePicker = null;

    public BabyBirthdayDateDialog(Context context) {
        super(context);
        // Must come before setContentView, since Android refuses a window feature once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_baby_birthday_date, null, false);
        setContentView(view);
        // Back and an outside touch close it without reporting a date.
        setCanceledOnTouchOutside(true);
        initView(view);
    }

    public void setItemClickListener(OnDateItemClickListener listener) {
        mListener = listener;
    }

    private void initView(View v) {
        mDatePicker = v.findViewById(R.id.dataPicker);
        Button sure = v.findViewById(R.id.ok);
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Month is 1 to 12 as the picker shows it, not the zero-based Calendar month.
                    mListener.onItemSelectDate(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDay());
                }
                // Runs whether or not a listener is set, so OK always closes the dialog.
                dismiss();
            }
        });
    }

    public interface OnDateItemClickListener {

        public void onItemSelectDate(int year, int month, int day);

    }
}
