package com.bririrex.game;

import com.bririrex.game.utils.SGLog;

import org.json.JSONObject;

/**
 * A pay server answer: {"ret":0,...} is success. A body that is empty or not JSON is not OK.
 */
public class SGFrameDataJson {
	private JSONObject json = new JSONObject();

	public SGFrameDataJson init(String body, boolean log) {
		if (log) {
			SGLog.i("frame data:" + body);
		}
		try {
			json = new JSONObject(body);
		} catch (Exception e) {
			json = new JSONObject();
		}
		return this;
	}

	public boolean isOK() {
		return json.optInt("ret", -1) == 0;
	}

	/**
	 * The value as text, "" when absent.
	 */
	public String getString(String key) {
		return json.optString(key, "");
	}
}
