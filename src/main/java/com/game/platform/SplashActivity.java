/*
 * Shows the splash layout and initializes the SDK with the PlatformConfig product settings. After
 * a one-second delay it starts the Cocos2d-x AppActivity and finishes itself, so the splash is
 * removed once the game screen opens. New intents that arrive here are passed to the SDK before
 * the superclass handles them.
 */
package com.game.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.bririrex.game.SGGameProxy;
import com.bririrex.game.interf.SGCommonResult;
import com.bririrex.game.model.SGGameConfig;
import com.bririrex.game.model.SGResult;

import org.cocos2dx.lua.AppActivity;

public class SplashActivity extends Activity {

	/**
	 * This value is in milliseconds, which is the unit postDelayed expects.
	 */
	private final int SPLASH_DISPLAY_LENGHT = 1000;
	private static final String TAG = "JNI_GameSdk";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(PlatformConfig.getLayoutSplash());
		SGGameConfig config = new SGGameConfig();

		config.setDebugState(false);
		config.setLocation("cn");
		config.setorientation(2);
		// 配置产品id
		config.setProductId(PlatformConfig.productId);
		// 配置签名key
		config.setSignKey(PlatformConfig.signKey);

		SGGameProxy.instance().initWithConfig(this, config, new SGCommonResult() {
			@Override
			public void onComplete(SGResult result, Bundle data) {
				// The init result is only logged on success. The delayed switch to the game screen
				// goes ahead whatever the result is.
				if (result != null) {
					if (result.isOK()) {
						Log.e(TAG, "初始化成功");
					}
				}
			}
		});
		// Called after initWithConfig and before the delayed switch, using this splash activity as
		// context.
		SGGameProxy.instance().applicationInit(this);
		// 延时后跳转到游戏主界面
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent mainIntent = new Intent(SplashActivity.this, AppActivity.class);
				SplashActivity.this.startActivity(mainIntent);
				// Finishing here means the back button from the game screen does not return to the
				// splash.
				SplashActivity.this.finish();
			}
		}, SPLASH_DISPLAY_LENGHT);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		SGGameProxy.instance().onNewIntent(intent);
		super.onNewIntent(intent);
	}

}
