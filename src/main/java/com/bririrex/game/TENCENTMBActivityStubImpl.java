/*
 * Forwards the host activity lifecycle to YSDK, always calling the base class first.
 * applicationInit accepts only one game activity at a time; onDestroy clears that record. onCreate
 * also posts the splash dialog and then the TENCENTMBWrapper initialisation to the UI thread,
 * using the orientation that initWithConfig stored in SGVar. onStart and onConfigurationChanged
 * add no YSDK call.
 */
package com.bririrex.game;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.bririrex.game.model.SGVar;
import com.bririrex.game.utils.SGLog;
import com.tencent.ysdk.api.YSDKApi;

public class TENCENTMBActivityStubImpl extends SGActivityStubBase {

	private static TENCENTMBActivityStubImpl uniqueInstance = null;

	// 用于判断应用是否被重复拉起
	private static Activity mActivity = null;

	/**
	 * Lazily creates the shared instance; the public constructor can still make others.
	 */
	public static TENCENTMBActivityStubImpl instance() {
		if (uniqueInstance == null) {
			uniqueInstance = new TENCENTMBActivityStubImpl();
		}
		return uniqueInstance;
	}

	@Override
	public void applicationInit(Activity activity) {
		super.applicationInit(activity);
		 Log.e("sgf", "==applicationInit==");
		SGLog.e("====applicationInit==");
		// A second, different activity hands its intent to YSDK and is finished, so only the first
		// activity recorded stays alive. The first or the same activity is initialised and
		// recorded; the record is cleared when the game is destroyed.
		if (mActivity != null && !mActivity.equals(activity)) {
			Log.d("error","Warning!Reduplicate game activity was detected.Activity will finish immediately.");
			YSDKApi.handleIntent(activity.getIntent());
			activity.finish();
		} else {
			SGLog.e("====applicationInit==onCreate");
			YSDKApi.onCreate(activity);
			YSDKApi.handleIntent(activity.getIntent());
			mActivity = activity;
		}
	}

	public TENCENTMBActivityStubImpl() {

	}

	/**
	 * YSDKApi.onCreate runs here as well as in applicationInit. The two runnables are queued in
	 * order, so off the UI thread the splash is shown before the wrapper init. On the UI thread,
	 * runOnUiThread runs each one at once.
	 */
	@Override
	public void onCreate(final Activity context) {
		super.onCreate(context);
		YSDKApi.onCreate(context);
		
		//启动界面
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 启动图
				SplashLhhDialog.show(context, SGVar.orientation, new SplashLhhDialog.ICallBack() {
					@Override
					public void onResult() {

					}
				});
				
			}
		});
		
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TENCENTMBWrapper.instance().init(context);
			}
		});
		
	}

	@Override
	public void onResume(Activity context) {
		super.onResume(context);
		
		SGLog.e("===========onResume=====:"+context);
		YSDKApi.onResume(context);
		SGLog.e("===========onResume=====");
		
	}

	@Override
	public void onPause(Activity context) {
		super.onPause(context);
		YSDKApi.onPause(context);
		SGLog.e("===========onPause=====");
	}

	@Override
	public void onDestroy(Activity context) {
		super.onDestroy(context);
		SGLog.e("===========onDestroy=====");
		YSDKApi.onDestroy(context);
		// Clearing the record lets the next created activity be accepted as the first.
		mActivity = null;
	}

	@Override
	public void onConfigurationChanged(Activity activity) {
		super.onConfigurationChanged(activity);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(activity, requestCode, resultCode, data);
		// Passes every result through, so YSDK can pick out its own request codes.
		YSDKApi.onActivityResult(requestCode, resultCode, data);
		SGLog.e("===========onActivityResult=====");
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SGLog.e("===========onNewIntent=====");
		// Hands a re-delivered launch intent to YSDK, the same as during applicationInit.
		YSDKApi.handleIntent(intent);
	}

	@Override
	public void onRestart(Activity activity) {
		super.onRestart(activity);
		YSDKApi.onRestart(activity);
		SGLog.e("===========onRestart=====");
	}

	@Override
	public void onStart(Activity activity) {
		super.onStart(activity);
		SGLog.e("===========onStart=====");
	}

	@Override
	public void onStop(Activity activity) {
		super.onStop(activity);
		SGLog.e("===========onStop=====");
		YSDKApi.onStop(activity);
	}
}
