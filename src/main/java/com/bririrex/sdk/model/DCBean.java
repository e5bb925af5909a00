/*
 * Builds one analytics record: a timestamp plus an info string that holds a JSON object. The
 * context-and-function constructor fills that JSON from the shared SGVar state, the current user,
 * device lookups in SGDeviceUtils and game details from SGUtils. The other constructors and the
 * setters let a record be rebuilt from stored values.
 */
package com.bririrex.sdk.model;

import android.content.Context;

import com.bririrex.game.model.SGUser;
import com.bririrex.game.model.SGVar;
import com.bririrex.sdk.utils.SGDeviceUtils;
import com.bririrex.sdk.utils.SGUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DCBean {
	private int id;
	private String info;
	private String timestamp;
	public int getId() {
		return id;
	}
	public String getInfo() {
		return info;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setId(int id) {
		this.id =id;
	}
	public void setInfo(String info) {
		this.info=info;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	
	public DCBean(){
		
	}
	public DCBean(String timestamp, String info) {
		this.info = info;
		this.timestamp = timestamp;
	}
	
	/**
	 * SGVar.meUser and SGVar.channel must be set before this runs, because only JSONException is
	 * caught. A null in either throws out of the constructor. A JSONException instead leaves info
	 * and timestamp null.
	 */
	public DCBean(Context ctx, String func) {
		JSONObject jsonObject = new JSONObject();
		
		SGUser user = SGVar.meUser;
		// The same timestamp goes into the JSON and into the timestamp field, so both parts of the
		// record agree.
		String   timestamp = SGUtils.timestamp();
		
		try {
			jsonObject.put("func", func);
			jsonObject.put("game", SGVar.productId);
			jsonObject.put("serverId", SGVar.serverId);
			jsonObject.put("timestamp", timestamp);
			jsonObject.put("uid", user.getUid());
			jsonObject.put("uname", user.getName());
			jsonObject.put("sdkVersion", "1.6.0");

			jsonObject.put("sdk_platform", "Android");
			jsonObject.put("adChannelId", SGVar.advertiseId);
			jsonObject.put("platform", SGVar.channel.toLowerCase(Locale.ENGLISH));
			
			jsonObject.put("ip", SGDeviceUtils.getIPAddress(true));
			jsonObject.put("deviceId", SGDeviceUtils.getOpenUDID(ctx));
			jsonObject.put("deviceType", "1");
			jsonObject.put("deviceModel", SGDeviceUtils.getDeviceModel());
			jsonObject.put("macAddress", SGDeviceUtils.getMACAddress(ctx));
			jsonObject.put("osVersion", SGDeviceUtils.getDeviceVersion());
			jsonObject.put("sdkVersion", "1.6.0");
			jsonObject.put("gameVersion", SGUtils.getGameVersion(ctx));
			jsonObject.put("bundleId", SGUtils.getGamePkgName());
			
			this.info = jsonObject.toString();
			this.timestamp = timestamp;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
}
