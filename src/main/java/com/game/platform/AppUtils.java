/*
 * Gives game code read and write access to the system clipboard, using the activity that
 * PlatformLy holds, so PlatformLy must have an activity set first.
 */
package com.game.platform;

import android.content.Context;
import android.text.ClipboardManager;

public class AppUtils {
	
	/**
	 * 获取剪切版内容
	 */
	public static String getClipText() {
		// Reads on the calling thread and turns a null clipboard text into an empty string, so
		// callers get "" rather than null.
		ClipboardManager clipboard = (ClipboardManager) PlatformLy.getGameActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		CharSequence text = clipboard.getText();
		return text == null ? "" : text.toString();
	}

	/**
	 * 设置剪切版内容
	 */
	public static void setClipText(final String content) {
		// The write is posted to the UI thread, and any exception is only printed, so the caller
		// gets no failure signal.
		PlatformLy.getGameActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					ClipboardManager c = (ClipboardManager) PlatformLy.getGameActivity().getSystemService(Context.CLIPBOARD_SERVICE);
					c.setText(content);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}
	
}
