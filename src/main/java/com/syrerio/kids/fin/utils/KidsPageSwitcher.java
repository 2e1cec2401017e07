/*
 * Builds a details-screen Intent from a KidsColumnInfoData item and starts it from a Fragment or a
 * Context, either plainly or for a result. Every public switch method delegates to
 * getIntentFromData. That method returns null for null input, for data of another type and for
 * item types it does not handle, and the variants that check for null then start nothing.
 */
package com.syrerio.kids.fin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.syrerio.kids.fin.jsonbean.KidsColumnInfoData;
import com.syrerio.library.utils.LogUtils;

/**
 * Page Switcher
 *
 */
public final class KidsPageSwitcher {

	private static final String TAG = "KidsPageSwitcher";
	
	/**
	 * Request code passed to startActivityForResult, so the caller's onActivityResult can
	 * recognise results from these switches.
	 */
	public static final int SWITCHER_REQUEST_CODE = 101;
	public static final int SWITCHER_RESULT_OK = 0;
	public static final int SWITCHER_RESULT_SLEEP_TIMEOUT = 10;
	
	/**
	 * Item types read from getItype(); only 2, 3 and 11 produce an Intent in getIntentFromData.
	 */
	public static final int PAGE_SWITCH_TO_DETAILS = 2;
	public static final int PAGE_SWITCH_TO_PLAYER = 3;
	public static final int PAGE_SWITCH_TO_WEBVIEW = 4;
	public static final int PAGE_SWITCH_TO_PAYMENT = 5;
	public static final int PAGE_SWITCH_TO_TOPIC = 10;
	public static final int PAGE_SWITCH_CAROUSEL_TO_DETAILS = 11;
	public static final int PAGE_SWITCH_TO_TOPIC_IMAGE_ONLY = 12;
	
	/**
	 * 页面间的跳转.
	 * @param f
	 * @param requestType
	 * @param carouselPlayResultClick
	 * @param data {@link KidsColumnInfoData}
	 */
	public static void switchTo(Fragment f, int requestType, boolean carouselPlayResultClick, Object data) {
		if (f != null) {
			Intent intent = getIntentFromData(carouselPlayResultClick, data);
			// getIntentFromData can return null for unsupported data, so it is checked here
			// before starting.
			if (intent != null) {
				f.startActivity(intent);
			}
		}
	}
	
	public static void switchTo(Context context, int requestType, boolean carouselPlayResultClick, Object data) {
		if (context != null) {
			Intent intent = getIntentFromData(carouselPlayResultClick, data);
			if (intent != null) {
				context.startActivity(intent);
			}
		}
	}
	
	public static void switchToForResult(Fragment f, int requestType, boolean carouselPlayResultClick, Object data) {
		if (f != null) {
			Intent intent = getIntentFromData(carouselPlayResultClick, data);
			if (intent != null) {
				// The result is delivered to this Fragment's onActivityResult with
				// SWITCHER_REQUEST_CODE.
				f.startActivityForResult(intent, SWITCHER_REQUEST_CODE);
			}
		}
	}
	
	public static void switchToForResult(Context context, int requestType, boolean carouselPlayResultClick, Object data) {
		if (context != null) {
			// A Context that is not an Activity fails the cast below; the exception is caught and
			// only logged.
			try {
				Intent intent = getIntentFromData(carouselPlayResultClick, data);
				((Activity) context).startActivityForResult(intent, SWITCHER_REQUEST_CODE);
			} catch (Exception e) {
				LogUtils.e("switchToForResult error: " + e);
			}
		}
	}
	
	private static Intent getIntentFromData(boolean carouselPlayResultClick, Object data) {
		Intent intent = null;
		try {
			// Any object that is not a KidsColumnInfoData throws ClassCastException here, and the
			// catch below turns it into a null return.
			KidsColumnInfoData columnInfoData = (KidsColumnInfoData) data;
			if (columnInfoData != null) {
				int itype = columnInfoData.getItype();
				long vid = 0L;
				int vidx = columnInfoData.getVidx();
				
				// The episode index is at least 1; zero or negative values become 1.
				if (vidx <= 0) {
					vidx = 1;
				}
				
				vid = columnInfoData.getVid();
				// Falls back to the item id when no vid is set; e.g. vid 0, id 42 and vidx 0 give
				// playerVid 42 and playerIdx 1.
				if (vid == 0) {
					vid = columnInfoData.getId();
				}
				
				LogUtils.d("getIntentFromData: itype=" + itype + ", vid=" + vid + ", vidx=" + vidx);
				
				// The player type also opens the details screen, with playerMode set to false.
				if (itype == PAGE_SWITCH_TO_DETAILS || itype == PAGE_SWITCH_CAROUSEL_TO_DETAILS
						|| itype == PAGE_SWITCH_TO_PLAYER) {
					intent = new Intent("com.syrerio.kids.fin.intent.action.DETAILS");
					Bundle bundle = new Bundle();
					// Everything travels in one bundle under detailsBundle, with the item itself
					// stored as a Parcelable.
					bundle.putParcelable("extraCartoonData", columnInfoData);
					bundle.putLong("playerVid", vid);
					bundle.putInt("playerIdx", vidx);
					bundle.putBoolean("playerMode", false);
					intent.putExtra("detailsBundle", bundle);
				}
			}
		} catch (Exception e) {
			LogUtils.e("getIntentFromData error: " + e);
		}
		
		return intent;
	}
}
