/*
 * Measures a text's width in pixels with a TextView's paint by summing per-character widths, each
 * rounded up, so the total can exceed the unrounded width. A null view, empty text or a missing
 * paint gives 0.
 */
package com.syrerio.library.utils;

import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.TextView;

public class UIUtils {

	private final static String TAG = "UIUtils";

	public static final int getTextViewStringWidth(TextView textV) {
		int strWidth = 0;
		if (textV != null) {
			String strv = textV.getText().toString();
			if (!TextUtils.isEmpty(strv)) {
				TextPaint textPaint = textV.getPaint();
				if (textPaint != null) {
					int charLength = strv.length();
					float[] widths = new float[charLength];
					textPaint.getTextWidths(strv, widths);
					for (int i = 0; i < charLength; i++) {
						// Rounding happens per character, so widths of 7.2 and 7.2 give 8 + 8 =
						// 16, not 15.
						strWidth += (int) Math.ceil(widths[i]);
					}
				}
			}
		}

		return strWidth;
	}

	public static final int getTextViewStringWidth(TextView textV,
			String strValue) {
		int strWidth = 0;
		// Same measurement, but for a given string instead of the view's current text.
		if (textV != null && !TextUtils.isEmpty(strValue)) {
			TextPaint textPaint = textV.getPaint();
			if (textPaint != null) {
				int charLength = strValue.length();
				float[] widths = new float[charLength];
				textPaint.getTextWidths(strValue, widths);
				for (int i = 0; i < charLength; i++) {
					strWidth += (int) Math.ceil(widths[i]);
				}
			}
		}

		return strWidth;
	}
}
