package com.syrerio.mobile.kids.fin.app.net;

import android.content.Context;

import com.syrerio.library.utils.NetworkUtils;

/**
 * Whether the device has a network to reach the servers.
 */
public final class NetworkState {

	/**
	 * Only static use, so no instances are made.
	 */
	private NetworkState() {
	}

	/**
	 * True when there is an active network that is available (NetworkUtils.isNetworkConnected).
	 */
	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtils.isNetworkConnected(context);
	}
}
