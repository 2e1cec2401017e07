package com.syrerio.library.core.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.syrerio.library.utils.LogUtils;

import java.lang.reflect.Field;

/**
 * NumberPicker whose selected value (the highlighted middle row) and the values around it can
 * have their own text sizes, and whose value listener reports this class.
 */
public class SyrerioNumberPicker extends NumberPicker {

    /**
     * Told when the value of the picker changes.
     */
    public interface OnValueChangeListener {
        void onValueChange(SyrerioNumberPicker picker, int oldVal, int newVal);
    }

    /**
     * 0 means unset. applyHighlightTextSize then does nothing and the inner EditText keeps its
     * size.
     */
    private float mHighlightTextSize = 0;

    public SyrerioNumberPicker(Context context) {
        super(context);
    }

    public SyrerioNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the text size, in pixels, of the selected value.
     */
    public void setHighlighsTextSize(float size) {
        mHighlightTextSize = size;
        applyHighlightTextSize();
    }

    /**
     * Sets the text size, in pixels, of the values above and below the selected one.
     */
    public void setNormalTextSize(float size) {
        // The public setTextSize exists only from API level 29 (Q).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Also sizes the rows of the wheel; it resizes the selected value too, so the
            // highlight size is put back below.
            setTextSize(size);
        } else {
            // Older levels have no setter: the wheel is drawn with a private paint.
            try {
                // If the field is missing or cannot be accessed, the rows keep their old size and
                // only a warning is logged.
                Field field = NumberPicker.class.getDeclaredField("mSelectorWheelPaint");
                field.setAccessible(true);
                ((Paint) field.get(this)).setTextSize(size);
            } catch (Exception e) {
                LogUtils.w("setNormalTextSize: e=" + e);
            }
        }
        // This is reapplied last so the highlight size wins over any size set above.
        applyHighlightTextSize();
        // A redraw is needed so the wheel paint's new size shows.
        invalidate();
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        super.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The wrapper passes this picker instead of the plain NumberPicker.
                listener.onValueChange(SyrerioNumberPicker.this, oldVal, newVal);
            }
        });
    }

    /**
     * The selected value is shown by the picker's inner EditText.
     */
    private void applyHighlightTextSize() {
        // Without a highlight size, the selected value keeps whatever size the picker gives it.
        if (mHighlightTextSize <= 0) {
            return;
        }
        int count = getChildCount();
        // Only EditText children are resized, and COMPLEX_UNIT_PX takes the size in pixels, not
        // sp.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, mHighlightTextSize);
            }
        }
    }
}
