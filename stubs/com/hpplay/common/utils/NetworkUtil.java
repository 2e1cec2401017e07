/*
 * Stand-in for the hpplay Lelink SDK (device casting): the network helper, reading the name of
 * the Wi-Fi network the phone is on.
 */
package com.hpplay.common.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkUtil {

    private static final String UNKNOWN_SSID = "<unknown ssid>";

    /**
     * Returns the SSID of the connected Wi-Fi network without its quotes, or null when there is
     * none.
     */
    public static String getNetWorkName(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null) {
            return null;
        }
        String ssid = info.getSSID();
        if (ssid == null || UNKNOWN_SSID.equals(ssid)) {
            return null;
        }
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
