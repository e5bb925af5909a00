/*
 * Static device lookups. The IP, MAC and IMEI lookups catch failures and return "" instead of
 * throwing. getOpenUDID stores a random id in the app's preferences the first time it is called.
 */
package com.bririrex.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

public class SGDeviceUtils {

	/**
	 * The first non-loopback address, IPv4 or IPv6 as asked; "" when there is none.
	 */
	public static String getIPAddress(boolean useIPv4) {
		try {
			// Interfaces and addresses are scanned in the order the system lists them, so with
			// several candidates the first match wins.
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(nif.getInetAddresses())) {
					boolean isIPv4 = addr.getHostAddress().indexOf(':') < 0;
					if (!addr.isLoopbackAddress() && isIPv4 == useIPv4) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * A device id made once and kept in the app's preferences.
	 */
	public static String getOpenUDID(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("openudid", Context.MODE_PRIVATE);
		// The id lasts until the app's data is cleared; after that, a new one is made.
		String id = prefs.getString("openudid", null);
		if (id == null) {
			// A random UUID without its dashes is 32 hex characters. commit writes synchronously,
			// so the id is on disk before it is returned.
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("openudid", id).commit();
		}
		return id;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getMACAddress(Context ctx) {
		try {
			WifiManager wifi = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// Any failure, such as a missing permission or a null manager, returns "" instead of
			// throwing.
			return wifi.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getDeviceVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * IMEI, or "" when the phone refuses it.
	 */
	public static String getLocalDeviceId(Context ctx) {
		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm.getDeviceId();
			// A null from getDeviceId becomes "", and a SecurityException is caught below.
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}
}
