/*
 * Passes the SGGameProxy singleton the start, restart, stop, new-intent, activity-result and
 * configuration calls. onCreate, onResume, onPause and onDestroy call PlatformLy instead. Each
 * forward runs after the matching super call, except in onDestroy.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.bririrex.game.SGGameProxy;
import com.game.platform.PlatformLy;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: starts the SDK through PlatformLy and hands it every lifecycle call.
 */
public class AppActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so the activity has finished its own creation before
		// PlatformLy is called with it.
		PlatformLy.initPlatform(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		SGGameProxy.instance().onStart(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SGGameProxy.instance().onRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PlatformLy.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		PlatformLy.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		SGGameProxy.instance().onStop(this);
	}

	@Override
	protected void onDestroy() {
		// Called before super.onDestroy, the reverse of the other callbacks, so PlatformLy runs
		// before the activity's own teardown.
		PlatformLy.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SGGameProxy.instance().onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SGGameProxy.instance().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// newConfig is not passed on; the stub gets only the activity and can read the current
		// configuration from it.
		SGGameProxy.instance().onConfigurationChanged(this);
	}
}
