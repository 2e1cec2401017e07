package com.syrerio.library.utils;

import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.AbsListView;

/**
 * Calls that differ between API levels.
 */
public final class APICompatibility {

    /**
     * Fills dm with the full size of the display, system bars included, from level 17 on; older
     * levels only give the size of the usable area.
     */
    public static void getRealMetrics(Display display, DisplayMetrics dm) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Calling getRealMetrics below level 17 would fail, as the method does not exist
            // there.
            display.getRealMetrics(dm);
        } else {
            display.getMetrics(dm);
        }
    }

    /**
     * The choice mode in which a list or grid keeps a checked state for each item
     * (setItemChecked, isItemChecked); list views have choice modes from level 11 on.
     */
    public static int getMultiChoiceMode() {
        return AbsListView.CHOICE_MODE_MULTIPLE;
    }
}
