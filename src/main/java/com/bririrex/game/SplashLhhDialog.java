/*
 * Shows a full-screen, non-cancelable splash image, landscape or portrait, for 2500 ms, then
 * dismisses it and runs the caller's callback. The static show keeps at most one dialog in a
 * static field, and each call posts its own timer.
 */
package com.bririrex.game;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bririrex.game.utils.SGResourceUtil;

public class SplashLhhDialog extends Dialog {

	/**
	 * Shared by all show calls; cleared when a timer fires.
	 */
	private static SplashLhhDialog dialog = null;
	private Context context;
	/**
	 * Only 1 selects the landscape image; every other value, including this default 2, gives
	 * portrait.
	 */
	private int screenOrientation = 2;

	/**
	 * Display time in milliseconds.
	 */
	private static final int TIME = 2500;

	public SplashLhhDialog(Context context, int screenOrientation) {
		// The dialog style is looked up by resource name at runtime.
		super(context, SGResourceUtil.getStyle(context, "bririrex_dialog_splash"));
		this.context = context;
		this.screenOrientation = screenOrientation;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	public void init() {

		ImageView imageView = new ImageView(context);
		// 1 表示横屏
		if (screenOrientation == 1) {
			
			imageView.setBackgroundResource(SGResourceUtil.getDrawable(context, "splash_lhh_landscape"));
		} else {
			imageView.setBackgroundResource(SGResourceUtil.getDrawable(context, "splash_lhh_portrait"));
		}

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(layoutParams);
		setContentView(imageView);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕、位置、字体等像素信息

		// Sizes the window to the full display in pixels, so the image covers the screen.
		lp.width = d.widthPixels;
		lp.height = d.heightPixels;
		dialogWindow.setAttributes(lp);

		// Back cannot close it; only the timer in show does.
		this.setCancelable(false);
	}

	public static interface ICallBack {
		void onResult();
	}

	/**
	 * The Handler binds to the caller's looper, so call this on a thread with one, such as the UI
	 * thread. Calling show twice within 2500 ms reuses the dialog. The first timer dismisses it
	 * and nulls the field, so the second timer only runs its callback.
	 */
	public static void show(final Context context, int screenOrientation,
			final ICallBack callBack) {
		if (dialog == null) {
			dialog = new SplashLhhDialog(context, screenOrientation);
		}
		dialog.show();
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
				if (callBack != null) {
					callBack.onResult();
				}
			}

		}, TIME);
	}
}
