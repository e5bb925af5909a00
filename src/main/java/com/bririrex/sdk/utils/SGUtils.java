/*
 * Static helpers that share one process-wide debug flag, which SGLog reads, alongside string,
 * hashing, time and package lookups. getGamePkgName depends on SGCore having a context and returns
 * "" before that.
 */
package com.bririrex.sdk.utils;

import android.content.Context;

import com.bririrex.game.SGCore;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SGUtils {
	private static boolean debug = false;

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static void enableDebug(boolean enable) {
		debug = enable;
	}

	public static boolean isDebug() {
		return debug;
	}

	/**
	 * The class of that name, or null when there is none.
	 */
	public static Class<?> classFrom(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/**
	 * Lower-case hex of the string's UTF-8 MD5.
	 */
	public static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into 0..255, so -1 prints "ff". %02x pads, so 5
				// becomes "05", giving 32 characters for the 16-byte digest.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			// Java platforms must support MD5 and UTF-8, so this is not expected; it is rethrown
			// unchecked.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Seconds since the epoch.
	 */
	public static String timestamp() {
		// Integer division truncates; e.g. 12999 ms gives "12".
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	public static String getGameVersion(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getGamePkgName() {
		Context context = SGCore.instance().getContext();
		return context == null ? "" : context.getPackageName();
	}
}
