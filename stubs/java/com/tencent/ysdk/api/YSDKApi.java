/*
 * Stand-in for Tencent YSDK (sign-in and billing service), which cannot be had here: only the
 * members the channel code calls. Not the real SDK.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * login records a login for the platform chosen and tells the UserListener (flag 0); logout
 * forgets it. recharge answers unpaid, unless paid is set: then it answers paid and hands the
 * coins to the pay server stand-in for the logged-in openid. Lifecycle calls are only recorded.
 */
public class YSDKApi {
	/** The listener the game registered; the start hands it the host's login and wake-up notices. */
	public static UserListener userListener;
	/** Set by a test alone: the billing screen then answers paid. */
	public static boolean paid = false;
	private static UserLoginRet record;
	/** The lifecycle calls received, by name, and each recharge with its coins. */
	public static final List<String> calls = new ArrayList<String>();

	public static void setUserListener(UserListener listener) {
		userListener = listener;
	}

	public static void setBuglyListener(BuglyListener listener) {
	}

	public static void login(ePlatform platform) {
		UserLoginRet ret = new UserLoginRet();
		ret.flag = 0;
		ret.platform = platform.val();
		ret.open_id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		ret.accessToken = UUID.randomUUID().toString();
		ret.payToken = UUID.randomUUID().toString();
		ret.pf = "desktop_m_" + platform.name().toLowerCase();
		ret.pf_key = UUID.randomUUID().toString();
		record = ret;
		System.out.println("ysdk: login " + platform + " openid " + ret.open_id);
		if (userListener != null) {
			UserLoginRet notice = new UserLoginRet();
			notice.flag = 0;
			notice.platform = ret.platform;
			notice.open_id = ret.open_id;
			userListener.OnLoginNotify(notice);
		}
	}

	public static void logout() {
		record = null;
	}

	/**
	 * Fills ret from the login on record; with none, flag stays non-zero and the token empty.
	 */
	public static int getLoginRecord(UserLoginRet ret) {
		if (record != null) {
			ret.flag = 0;
			ret.platform = record.platform;
			ret.open_id = record.open_id;
			ret.accessToken = record.accessToken;
			ret.payToken = record.payToken;
			ret.pf = record.pf;
			ret.pf_key = record.pf_key;
		}
		return ret.flag;
	}

	public static String getRegisterChannelId() {
		return "";
	}

	public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
			String ysdkExtInfo, PayListener listener) {
		System.out.println("ysdk: recharge " + saveValue + " coins, icon " + appResData.length + " bytes, "
				+ (paid ? "paid" : "not paid"));
		calls.add("recharge " + saveValue);
		PayRet ret = new PayRet();
		ret.ret = 0;
		ret.payState = paid ? 0 : 1;
		if (paid && record != null) {
			com.game.stubs.PayServer.credit(record.open_id, Integer.parseInt(saveValue));
		}
		listener.OnPayNotify(ret);
	}

	public static void handleIntent(Intent intent) {
		calls.add("handleIntent");
	}

	public static void onCreate(Activity activity) {
		calls.add("onCreate");
	}

	public static void onResume(Activity activity) {
		calls.add("onResume");
	}

	public static void onPause(Activity activity) {
		calls.add("onPause");
	}

	public static void onStop(Activity activity) {
		calls.add("onStop");
	}

	public static void onRestart(Activity activity) {
		calls.add("onRestart");
	}

	public static void onDestroy(Activity activity) {
		calls.add("onDestroy");
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		calls.add("onActivityResult");
	}
}
