/*
 * A channel's exit flow, which reports back through the SGExitCallbackInf it is given.
 */
package com.bririrex.game.interf;

import android.app.Activity;

public interface SGExiterInf {
	void exit(Activity activity, SGExitCallbackInf exitCbInf);

	boolean has3rdExitView(Activity activity);
}
