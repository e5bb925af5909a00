/*
 * Stand-in for Tencent YSDK (sign-in and billing service), which cannot be had here: only the
 * members the channel code calls. Not the real SDK.
 */
package com.tencent.ysdk.module.user;

public class UserLoginRet {
	/** 0: a login is on record; anything else: none, or why it failed. */
	public int flag = -1;
	public int ret;
	public String msg = "";
	public int platform;
	public String open_id = "";
	public String pf = "";
	public String pf_key = "";
	public String accessToken = "";
	public String payToken = "";

	public String getAccessToken() {
		return accessToken;
	}

	public String getPayToken() {
		return payToken;
	}

	public String getRegChannel() {
		return "";
	}

	@Override
	public String toString() {
		return "UserLoginRet flag=" + flag + " platform=" + platform + " open_id=" + open_id;
	}
}
