/*
 * Stand-in for Tencent YSDK (sign-in and billing service), which cannot be had here: only the
 * members the channel code calls. Not the real SDK.
 */
package com.tencent.ysdk.module.immersiveicon;

public class ImmersiveIconApi {
	private static final ImmersiveIconApi instance = new ImmersiveIconApi();

	public static ImmersiveIconApi getInstance() {
		return instance;
	}

	/** The floating icon's features are not shown here. */
	public void performFeature(String feature) {
	}
}
