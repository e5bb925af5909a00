/*
 * Gives every SGActivityStubInf hook an empty body. A channel class can extend it and override
 * only the lifecycle calls it needs, instead of implementing all eleven.
 */
package com.bririrex.game;

import android.app.Activity;
import android.content.Intent;

import com.bririrex.game.interf.SGActivityStubInf;

/**
 * Lifecycle hooks that a channel's stub overrides; none does anything here.
 */
public class SGActivityStubBase implements SGActivityStubInf {

	@Override
	public void applicationInit(Activity activity) {
	}

	@Override
	public void onCreate(Activity activity) {
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onRestart(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onDestroy(Activity activity) {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	/**
	 * requestCode and resultCode are dropped here. A channel that starts its own activities must
	 * override this method to see their results.
	 */
	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onConfigurationChanged(Activity activity) {
	}
}
