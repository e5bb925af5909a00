/*
 * Offers no channel exit screen: exit at once calls onNo3rdExiterProvide, and has3rdExitView
 * always returns false.
 */
package com.bririrex.game;

import android.app.Activity;

import com.bririrex.game.interf.SGExitCallbackInf;
import com.bririrex.game.interf.SGExiterInf;

public class TENCENTMBExiter implements SGExiterInf {

	@Override
	public void exit(Activity activity, SGExitCallbackInf exitCbInf) {
		exitCbInf.onNo3rdExiterProvide();
	}

	@Override
	public boolean has3rdExitView(Activity activity) {
		return false;
	}
}
