/*
 * The current user's uid, openId and name, which logout clears together. SGVar.meUser holds a
 * shared instance.
 */
package com.bririrex.game.model;

public class SGUser {
	private String uid;
	private String openId;
	private String name;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	/**
	 * 注销：清空用户信息
	 */
	public void logout() {
		uid = null;
		openId = null;
		name = null;
	}
}
