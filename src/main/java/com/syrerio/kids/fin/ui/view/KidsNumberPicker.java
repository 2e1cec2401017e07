/*
 * A NumberPicker whose selection divider color and thickness can be changed by writing to private
 * fields of the platform NumberPicker class through reflection. Each setter scans the declared
 * fields of NumberPicker itself, not of this subclass, for a field with the expected name, sets it
 * and stops. If no field has that name, nothing changes.
 */
package com.syrerio.kids.fin.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

/**
 * 
 * 扩展NumberPicker
 * 
 */
public class KidsNumberPicker extends NumberPicker {

    /**
     * 
     * @param context
     */
    public KidsNumberPicker(Context context) {
        super(context, null);
    }

    /**
     * 
     * @param context
     * @param attrs
     */
    public KidsNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置分割线颜色
     * 
     * @param color
     */
    public void setNumberPickerDividerColor(int color) {
        NumberPicker picker = this;
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    // The argument is a color resource id, which is resolved to a color and
                    // wrapped in a ColorDrawable. A bad id raises NotFoundException, which is
                    // printed and leaves the divider unchanged.
                    pf.set(picker, new ColorDrawable(getResources().getColor(color)));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * 设置分割线高度
     * 
     * @param height
     */
    public void setNumberPickerDividerHeigth(int height) {
        NumberPicker picker = this;
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDividerHeight")) {
                pf.setAccessible(true);
                try {
                    // The value is stored as given, with no unit conversion.
                    pf.set(picker, height);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

}
