/*
 * Optional interface a user manager may also implement. SGGameProxyCommon checks for it with
 * instanceof before submitting data.
 */
package com.bririrex.game.interf;

import android.app.Activity;
import android.os.Bundle;

public interface SGExtendInf {
	void submitExtendData(Activity activity, Bundle data);

	void performFeature(Activity activity, String arg1, String arg2);
}
