/*
 * Holds the game's SDK settings in plain fields. channelAnaDataKey, channelParameter and
 * supportLogout have only getters, so nothing in this class sets them, and they keep their
 * defaults of null, null and false.
 */
package com.bririrex.game.model;

public class SGGameConfig {
	private boolean debugState;
	private String location;
	private int orientation;
	private String productId;
	private String signKey;
	private String channelAnaDataKey;
	private String channelParameter;
	private boolean supportLogout;

	public boolean isDebugState() {
		return debugState;
	}

	public void setDebugState(boolean debugState) {
		this.debugState = debugState;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * 1 横屏, 2 竖屏
	 */
	public int getorientation() {
		// The value is stored exactly as given; nothing here checks that it is 1 or 2.
		return orientation;
	}

	public void setorientation(int orientation) {
		this.orientation = orientation;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getSignKey() {
		return signKey;
	}

	public void setSignKey(String signKey) {
		this.signKey = signKey;
	}

	public String getChannelAnaDataKey() {
		return channelAnaDataKey;
	}

	public String getChannelParameter() {
		return channelParameter;
	}

	public boolean isSupportLogout() {
		return supportLogout;
	}
}
