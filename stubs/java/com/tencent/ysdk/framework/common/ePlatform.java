/*
 * Stand-in for Tencent YSDK (sign-in and billing service), which cannot be had here: only the
 * members the channel code calls. Not the real SDK.
 */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
	None(0), QQ(1), WX(2);

	private final int value;

	ePlatform(int value) {
		this.value = value;
	}

	public int val() {
		return value;
	}

	public static ePlatform getEnum(int value) {
		for (ePlatform p : values()) {
			if (p.value == value) {
				return p;
			}
		}
		return None;
	}
}
