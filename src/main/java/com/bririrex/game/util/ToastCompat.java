/*
 * Wraps one Android Toast behind IToast. Each setter changes the wrapped toast and returns this,
 * so calls chain, e.g. makeText(ctx, "hi", Toast.LENGTH_SHORT).setGravity(g, 0, 0).show().
 */
package com.bririrex.game.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * IToast over android.widget.Toast.
 */
public class ToastCompat implements IToast {

	private Toast mToast;

	/**
	 * The constructor is private, so instances come only from makeText.
	 */
	private ToastCompat(Toast toast) {
		mToast = toast;
	}

	public static ToastCompat makeText(Context context, String text, int duration) {
		return new ToastCompat(Toast.makeText(context, text, duration));
	}

	@Override
	public void show() {
		mToast.show();
	}

	@Override
	public void cancel() {
		mToast.cancel();
	}

	@Override
	public IToast setGravity(int gravity, int xOffset, int yOffset) {
		mToast.setGravity(gravity, xOffset, yOffset);
		return this;
	}

	@Override
	public IToast setMargin(float horizontalMargin, float verticalMargin) {
		mToast.setMargin(horizontalMargin, verticalMargin);
		return this;
	}

	@Override
	public IToast setText(String text) {
		mToast.setText(text);
		return this;
	}

	/**
	 * Toast knows only its two lengths: up to 2 s is short, longer is long.
	 */
	@Override
	public IToast setDuration(long duration) {
		// For example, 2000 ms maps to LENGTH_SHORT and 2001 ms to LENGTH_LONG.
		mToast.setDuration(duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		return this;
	}

	@Override
	public IToast setView(View view) {
		// Replaces the text view. Android throws on a later setText unless the view came from
		// makeText.
		mToast.setView(view);
		return this;
	}
}
