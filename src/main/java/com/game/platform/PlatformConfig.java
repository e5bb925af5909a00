/*
 * Holds the product id and keys that both SDK init paths put into SGGameConfig, plus the splash
 * layout id.
 */
package com.game.platform;

import com.game.kingDs.fhjq.R;

public class PlatformConfig {
	public static String gamename = "富豪崛起";
	public static String productId = "fhjq";
	public static String signKey = "YOUR_SIGN_KEY";
	public static String secretKey = "YOUR_SECRET_KEY";

	public static int getLayoutSplash() {
		return R.layout.splash;
	}
}
