/*
 * Keeps one shared instance that stores the latest location fix as JSON in the app's private
 * preferences and returns it wrapped for a payload. saveLocationJson registers a callback that
 * writes longitude, latitude and a timestamp when a location arrives. getThirdPartiesJson reads
 * whatever was last stored, then starts a new save, so each read returns a fix captured by an
 * earlier request.
 */
package com.umeng.commonsdk.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.commonsdk.proguard.s;
import com.umeng.commonsdk.proguard.t;
import com.umeng.commonsdk.statistics.common.e;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class UMCache {
	private static final String TAG = "UMCache";
	private String myDeviceToken;
	private long myDeviceTime;
	private double lat;
	private double lng;
	private long locationTime;
	private float accuracy;
	private float angle;
	private int floor;
	/**
	 * The methods below write matching literals directly rather than these names, so a changed key
	 * must change in both places.
	 */
	private static final String DEVICE_TERMINAL_TYPE = "tt";
	private static final String DEVICE_APP_NAME = "an";
	private static final String DEVICE_APDID_TOKEN = "at";
	private static final String DEVICE_TIME = "ts";
	private static final String DEVICE_MY_TOKEN = "mayi_d_fp";
	private static final String LOCATION_LNG = "lng";
	private static final String LOCATION_LAT = "lat";
	private static final String LOCATION_TIME = "ts";
	private static final String LOCATION_GD_INDOOR = "amap_id_loc";
	private static final String LOCATION_GD = "amap_loc";
	private static final String LOCATION_PRECISION = "p";
	private static final String LOCATION_ANGLE = "angle";
	private static final String LOCATION_FLOOR = "floor";
	private static final String SP_NAME = "umeng_common_config";
	private static final String SP_KEY_LOCATION_JSON = "location_json";
	private static final String SP_KEY_LOCATION_INDOOR_JSON = "location_indoor_json";
	private static UMCache instance = null;

	private UMCache() {
	}

	/**
	 * Lazy creation under the class lock, so concurrent first calls still get one instance.
	 */
	public static synchronized UMCache getInstance() {
		if (instance == null) {
			instance = new UMCache();
		}
		return instance;
	}

	public synchronized void saveLocationJson(final Context mContext) {
		e.a("UMCache", "begin location");
		// A null context does nothing; exceptions thrown while registering the callback are caught
		// and passed to e.a.
		if (mContext != null)
			try {
				final s gps = new s(mContext);

				gps.a(new t() {
					@Override
					public void a(Location location) {
						// Runs whenever the callback is invoked, outside this method's lock. A
						// null location, or a longitude or latitude of exactly 0.0, writes nothing
						// and the stored value stays.
						if (location != null) {
							double lng = location.getLongitude();
							double lat = location.getLatitude();
							e.a("UMCache", "lng is " + lng + ", lat is " + lat);
							if ((lng != 0.0D) && (lat != 0.0D)) {
								long locationTime = System.currentTimeMillis();

								JSONObject locationJSONObject = new JSONObject();
								// If a put fails, whatever was filled in before the failure is
								// still saved.
								try {
									locationJSONObject.put("lng", lng);
									locationJSONObject.put("lat", lat);
									locationJSONObject.put("ts", locationTime);
								} catch (JSONException e2) {
									e.a("UMCache", "e is " + e2);
								}

								e.a("UMCache", "locationJSONObject is "
										+ NBSJSONObjectInstrumentation.toString(locationJSONObject));

								// Mode 0 is Context.MODE_PRIVATE; each new fix overwrites the
								// previous value, and commit writes synchronously.
								SharedPreferences sp = mContext
										.getSharedPreferences("umeng_common_config",
												0);

								if (sp == null) {
									// This early return skips gps.a() below, which every other
									// path reaches.
									return;
								} else {
									SharedPreferences.Editor editor = sp
											.edit();
									editor.putString("location_json",
											NBSJSONObjectInstrumentation.toString(locationJSONObject));

									// 提交
									editor.commit();
								}
							}
						}
						gps.a();
					}
				});
			} catch (Exception e1) {
				e.a("UMCache", "e is " + e1);
			}
	}

	/**
	 * mContext must be non-null: unlike saveLocationJson, it is used before any check or try
	 * block.
	 */
	public synchronized String getThirdPartiesJson(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences("umeng_common_config", 0);

		if (sp == null) {
			return null;
		} else {
			JSONObject json = new JSONObject();
			try {
				// Example: a stored {"lng":10.5,"lat":20.25,"ts":...} comes back as
				// {"amap_loc":[{"lng":10.5,"lat":20.25,"ts":...}]}; no stored value, or one that
				// fails to parse, gives {}.
				String obj = sp.getString("location_json", "");

				if (!TextUtils.isEmpty(obj)) {
					JSONObject locationObject = NBSJSONObjectInstrumentation.init(obj);

					if (locationObject != null) {
						JSONArray jsonArray = new JSONArray();
						jsonArray.put(locationObject);
						json.put("amap_loc", jsonArray);
					}
				}
			} catch (JSONException e2) {
				e.a("UMCache", "e is " + e2);
			} catch (Throwable e1) {
				e.a("UMCache", "e is " + e1);
			}

			e.a("UMCache", "json str is " + NBSJSONObjectInstrumentation.toString(json));

			// Runs after the read, so any fix it stores appears only in the next call's result;
			// getInstance returns this same instance, and the reentrant lock lets the nested
			// synchronized call proceed.
			getInstance().saveLocationJson(mContext);
			return NBSJSONObjectInstrumentation.toString(json);

		}
	}

}
