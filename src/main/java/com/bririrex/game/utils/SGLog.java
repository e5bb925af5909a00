package com.bririrex.game.utils;

import android.util.Log;

import com.bririrex.sdk.utils.SGUtils;

/**
 * SDK log, written only while SGUtils debug is on.
 */
public class SGLog {
	private static final String TAG = "SGSDK";

	public static void e(String msg) {
		if (SGUtils.isDebug()) {
			Log.e(TAG, msg);
		}
	}

	public static void i(String msg) {
		if (SGUtils.isDebug()) {
			Log.i(TAG, msg);
		}
	}
}
