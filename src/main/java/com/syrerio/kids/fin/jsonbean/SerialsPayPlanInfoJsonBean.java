/*
 * Holds a background image address and an array of pay plan ids for a series pay plan, with plain
 * accessors. A private helper turns bracketed text such as "[7]" into an int array.
 */
package com.syrerio.kids.fin.jsonbean;

import android.text.TextUtils;

import com.syrerio.library.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: json data of serials pay plan info.
 * Notice: {"backImg":"图片地址","PayPlanIds":[1 , 2]}
 */
public final class SerialsPayPlanInfoJsonBean {
	private static final String TAG = "SerialsPayPlanInfo";
	
	String backImg;
	/**
	 * The accessors store and return this same array reference.
	 */
	int[] payPlanIds;
	
	public void setBackImage(String backImage) {
		backImg = backImage;
	}
	
	public String getBackImage() {
		return backImg;
	}
	
	public void setPayPlanIds(int[] ids) {
		payPlanIds = ids;
	}
	
	public int[] getPayPlanIds() {
		return payPlanIds;
	}

	/**
	 * For text with no comma, e.g. "[7]": start is 0, end is 2, and the text between the brackets,
	 * "7", becomes a one-element array. Returns null when the text is empty or the last "]" does
	 * not come after the first "["; Integer.parseInt throws NumberFormatException on anything but
	 * an optional sign and digits, spaces included.
	 */
	private int[] getArray(String pIds) {
		int[] payPlanIds = null;
		if (!TextUtils.isEmpty(pIds)) {
			 LogUtils.d("getArray: str=" + pIds);
			int start = pIds.indexOf("[");
			int end = pIds.lastIndexOf("]");
			if (end > start) {
				LogUtils.d("getArray: start=" + start + ", end=" + end);
				int comma = pIds.indexOf(",");
				// input is not array, comma no exist.
				if (comma < 0) {
					 payPlanIds = new int[1];
					 String value = pIds.substring(start+1, end);
					 LogUtils.d("getArray: value=" + value);
					 payPlanIds[0] = Integer.parseInt(value);
				} else {
					List<Integer> planIds = new ArrayList<Integer>();
					int offset = 0;
					String value;
					String str = pIds;
					while (comma >= 0) {
						int index = start + 1;
						value = str.substring(index, comma-1);
						LogUtils.d("getArray: start=" + start + ", comma=" + comma + ", value=" + value);
						planIds.add(Integer.parseInt(value));
						offset = comma + 1;
						// remove prev data, include comma
						str = str.substring(offset);
						comma = str.indexOf(",");
					}
				}
			} // end if (end > start)
		} // end if not empty
		return payPlanIds;
	}
}
