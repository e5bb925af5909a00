/*
 * Parses text into a JSONObject. parse rejects null with the same JSONException type as bad text,
 * and getString throws when the key is absent.
 */
package com.bririrex.sdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class SGJson {
	private JSONObject json;

	private SGJson(JSONObject json) {
		this.json = json;
	}

	public static SGJson parse(String text) throws JSONException {
		if (text == null) {
			throw new JSONException("no text");
		}
		return new SGJson(new JSONObject(text));
	}

	public String getString(String key) throws JSONException {
		return json.getString(key);
	}
}
