/*
 * Reports connectivity state and collects the device's network type, local IPv4 address and MAC
 * address into static fields shared by every caller. getMacAddress(Context) drives the collection.
 * getMacAddr first sets gNetworkType from the connected networks, then getLocalIpAddress reads
 * that type to choose between wlan0 and eth0 addresses, and getMacAddressByCmdLine reads a sysfs
 * address file. If that yields nothing, macAddress scans the interfaces for wlan0. Results are
 * cached, so getMacAddress() and gLocalIpAddr hold values only after the Context version has run;
 * the connection checks query ConnectivityManager on each call and keep no state.
 */
package com.syrerio.library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkUtils {
	/*
	 * Return	Current network type
	 * 0: 	no network connection
	 * 1: WLAN
	 * 2: ETH
	 * 3:	MOBILE network
	 */
	public final static int NETWORK_TYPE_NONE = 0;
	public final static int NETWORK_TYPE_WLAN = 1;
	public final static int NETWORK_TYPE_ETH = 2;
	public final static int NETWORK_TYPE_MOBILE = 3;

	private static final String TAG = "NetworkUtils";

	/**
	 * IPv4 address chosen by getLocalIpAddress; it stays null until getMacAddress(Context)
	 * triggers getMacAddr.
	 */
	public static String gLocalIpAddr;

	/**
	 * Cached MAC string; once it is non-empty, getMacAddress(Context) returns it without querying
	 * again.
	 */
	private static String gMacAddr = null;
	/**
	 * Holds one of the NETWORK_TYPE constants, is written only by getMacAddr and is read by
	 * getLocalIpAddress; it keeps its previous value when no wifi, ethernet or mobile network is
	 * connected.
	 */
	private static int gNetworkType = 0;
	private static boolean gCanUseMobileNetwork = false;
	/**
	 * Tri-state cache for isSimuator: -1 means not yet checked, 0 a device, 1 an emulator.
	 */
	private static int gIsSimuator = -1;

	/**
	 * Only switches the flag on; nothing here turns it back off.
	 */
	public static void enableToUseMobileNetwork() {
		gCanUseMobileNetwork = true;
	}

	public static boolean canUseMobileNetwork() {
		return gCanUseMobileNetwork;
	}

	public static boolean isNetworkConnected(Context context) {

		boolean isConnected = false;

		ConnectivityManager connManager = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		// Counts the network as connected when it is merely available, even if isConnected() would
		// still be false; a null info means there is no active network.
		if (info != null && info.isAvailable()) {
			isConnected = true;
		}

		return isConnected;
	}

	public static boolean isSimuator() {
		// Build.MODEL is checked once, and later calls return the cached answer.
		if (gIsSimuator == -1) {
			String deviceName = android.os.Build.MODEL;
			gIsSimuator = 0;
			if (deviceName.indexOf("Android SDK") >= 0) {
				gIsSimuator = 1;
			}
		}
		return (gIsSimuator == 1);
	}

	public static boolean isMobileNetworkConnection(Context context) {

		boolean isConnected = false;
		ConnectivityManager manager = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		LogUtils.d("isMobileNetworkConnection: info=" + info);
		// Only the type of the active network is compared, so a mobile link that is not the active
		// one reports false.
		if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
			isConnected = true;
		}
		return isConnected;
	}

	public static boolean isWifiNetWorkConnection(Context context) {

		boolean isConnected = false;
		ConnectivityManager manager = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		LogUtils.d("isMobileNetworkConnection: info=" + info);
		if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
			isConnected = true;
		}
		return isConnected;
	}

	public static String getWifiSsid(Context context) {
		String name = null;
		WifiManager wifiManager = (WifiManager) context
				.getApplicationContext().getSystemService(
						Context.WIFI_SERVICE);
		wifiManager.getWifiState();
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// Returns null when there is no connection info or the SSID is empty.
		if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getSSID())) {
			name = wifiInfo.getSSID();
			if (name != null) {
				// remove double quotes in wifi name
				if (name.startsWith("\"") && name.endsWith("\"")) {
					// For example, an SSID reported with surrounding quotes around Home becomes
					// Home; one without quotes at both ends is returned unchanged.
					name = name.substring(1, name.length() - 1);
				}
			}
		}

		return name;
	}

	public static String getMacAddress(Context context) {
		try {
			// The sysfs route runs first, and as a side effect it also refreshes gNetworkType and
			// gLocalIpAddr.
			if (TextUtils.isEmpty(gMacAddr)) {
				NetworkUtils.getMacAddr(context);
			}
			// Falls back to the NetworkInterface scan, which still leaves null when no wlan0
			// hardware address exists.
			if (TextUtils.isEmpty(gMacAddr)) {
				gMacAddr = macAddress();
			}
		} catch (Exception e) {
			// Any exception leaves the cache as it was, so the caller may get null.
			LogUtils.e("getMacAddress error: " + e);
		}
		return gMacAddr;
	}

	/**
	 * Returns the cache without querying; it is null before a successful getMacAddress(Context).
	 */
	public static String getMacAddress() {
		return gMacAddr;
	}

	private static void getMacAddr(Context context) {
		// wifi and ethernet
		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Every entry is visited, so when several qualify, the last one in the array decides the
		// type.
		for (NetworkInfo netInfo : conMan.getAllNetworkInfo()) {
			if (netInfo.isAvailable() && netInfo.isConnected()) {
				final int type = netInfo.getType();
				if (type == ConnectivityManager.TYPE_WIFI) { //WLAN, WIFI
					NetworkUtils.gNetworkType = NETWORK_TYPE_WLAN;
				} else if (type == ConnectivityManager.TYPE_ETHERNET) { //Ethernet
					NetworkUtils.gNetworkType = NETWORK_TYPE_ETH;
				} else if (type == ConnectivityManager.TYPE_MOBILE) { //
					// A mobile connection is recorded as NONE, which makes getLocalIpAddress
					// return an empty string and makes the sysfs read use eth0.
					NetworkUtils.gNetworkType = NETWORK_TYPE_NONE; //Does not support MOBILE now			
				}
			}
		}

		// Must run after the type is set, because getLocalIpAddress picks wlan0 or eth0 according
		// to gNetworkType.
		NetworkUtils.gLocalIpAddr = getLocalIpAddress();
		String macAddr = getMacAddressByCmdLine(NetworkUtils.gNetworkType);
		// If the preferred interface gives nothing, the other interface type is tried; for NONE no
		// second read is made.
		if (TextUtils.isEmpty(macAddr)) {
			if (NetworkUtils.gNetworkType == NETWORK_TYPE_ETH) {
				macAddr = getMacAddressByCmdLine(NETWORK_TYPE_WLAN);
			} else if (NetworkUtils.gNetworkType == NETWORK_TYPE_WLAN) {
				macAddr = getMacAddressByCmdLine(NETWORK_TYPE_ETH);
			} else {
				//do nothing, no network connection now!!!
			}
		}
		LogUtils.i(
				"UtilsInfo" + "network type=" + NetworkUtils.gNetworkType
						+ ", ip address:" + NetworkUtils.gLocalIpAddr
						+ ", mac address:" + macAddr);
		// Stored even when null or empty, so getMacAddress(Context) goes on to the interface scan.
		gMacAddr = macAddr;
	}

	/**
	 * Get the Mac Address of the wlan0 interface.
	 * 
	 * @return String
	 * @throws SocketException
	 */
	private static String macAddress() throws SocketException {

		String address = null;

		// Go through all the interfaces
		Enumeration<NetworkInterface> interfaces = NetworkInterface
				.getNetworkInterfaces();

		while (interfaces.hasMoreElements()) {

			NetworkInterface netWork = interfaces.nextElement();

			// get the information of hardware address of current
			// interface/device
			byte[] by = netWork.getHardwareAddress();
			// Interfaces that report no hardware address are skipped.
			if (by == null || by.length == 0) {
				continue;
			}
			StringBuilder builder = new StringBuilder();
			for (byte b : by) {
				// Each byte becomes two uppercase hex digits and a colon, and a negative byte
				// prints as its unsigned value; for example, bytes 0x02 and 0xAB give 02:AB:
				// before the trailing colon is removed.
				builder.append(String.format("%02X:", b));
			}

			if (builder.length() > 0) {
				builder.deleteCharAt(builder.length() - 1);
			}
			String mac = builder.toString();
			// interfaceName, mac
			LogUtils.d("macinterfaceName=" + netWork.getName() + ", mac="
					+ mac);
			// Only wlan0 is kept and the other interfaces are just logged; null is returned when
			// wlan0 is absent.
			if (netWork.getName().equals("wlan0")) {
				LogUtils.d("mac interfaceName =" + netWork.getName() + ", mac="
						+ mac);
				address = mac;
			}

		}

		return address;
	}

	private static String getMacAddressByCmdLine(int networkType) {

		String strMacAddr = null;
		try {
			String cmdLine = "cat /sys/class/net/eth0/address ";

			// Only NONE (eth0) and WLAN (wlan0) run a read; for ETH, MOBILE or any larger value no
			// command runs and null is returned.
			if (networkType < NETWORK_TYPE_ETH) {
				// get the hardware address
				if (networkType == NETWORK_TYPE_NONE) {//设备可能没连接网络，默认用eth0的mac
					cmdLine = "cat /sys/class/net/eth0/address ";
				} else {
					cmdLine = "cat /sys/class/net/wlan0/address ";
				}

				Process pp = Runtime.getRuntime().exec(cmdLine);
				InputStreamReader ir = new InputStreamReader(pp.getInputStream());
				LineNumberReader input = new LineNumberReader(ir);

				String line = "";
				// Only the first line of the file is taken, trimmed of whitespace; an empty file
				// leaves null.
				while (line != null) {
					line = input.readLine();
					if (line != null) {
						strMacAddr = line.trim();
						break;
					}
				}
			}
		} catch (IOException ex) {
			// An IOException from exec or from reading is printed, and null is returned.
			ex.printStackTrace();
		}
		return strMacAddr;
	}

	private static String getLocalIpAddress() {
		String ip = "";
		String wlanIp = "";
		String ethIp = "";
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// Only non-loopback IPv4 addresses count; if an interface has several, the
					// last one enumerated wins.
					if (!inetAddress.isLoopbackAddress()
							&& inetAddress instanceof Inet4Address) {
						if (intf.getName().equalsIgnoreCase("wlan0")) {
							wlanIp = inetAddress.getHostAddress()
									.toString();

						} else if (intf.getName().equalsIgnoreCase("eth0")) {
							ethIp = inetAddress.getHostAddress()
									.toString();

						} else {
							//other device interface name, may change it later
						}
					}
				}
			}
		} catch (SocketException ex) {
			LogUtils.e(
					"UtilsInfo" + ex.toString());
		}

		//Reset ip address according network type
		if (NETWORK_TYPE_WLAN == NetworkUtils.gNetworkType) {
			if (wlanIp != null && !wlanIp.equalsIgnoreCase("")) {
				ip = wlanIp;
			} else if (ethIp != null && !ethIp.equalsIgnoreCase("")) {
				ip = ethIp;
				LogUtils.w(
						"UtilsInfoip configure problem, use eth0 ip address!");
			} else {
				LogUtils.e(
						"UtilsInfonetwork type: " + NetworkUtils.gNetworkType
						+ ", could not get ip address!!!");
			}
		} else if (NETWORK_TYPE_ETH == NetworkUtils.gNetworkType) {
			if (ethIp != null && !ethIp.equalsIgnoreCase("")) {
				ip = ethIp;
			} else if (wlanIp != null && !wlanIp.equalsIgnoreCase("")) {
				ip = wlanIp;
				LogUtils.w(
						"UtilsInfoip configure problem, use wlan ip address!");
			} else {
				LogUtils.e(
						"UtilsInfonetwork type: " + NetworkUtils.gNetworkType
						+ ", could not get ip address!!!");
			}
		} else {
			//Does not support other network type now

		}

		return ip;
	}

}
