/*
 * Shows a short toast; call it on the UI thread, because Toast needs a Looper.
 */
package com.bririrex.sdk.utils;

import android.app.Activity;
import android.widget.Toast;

public class SGToast {

	public static void showMessage(Activity activity, String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}
}
