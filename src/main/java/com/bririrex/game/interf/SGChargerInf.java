/*
 * Payment entry points a channel implements; each one takes the whole order as one SGPayParam.
 */
package com.bririrex.game.interf;

import android.content.Context;

import com.bririrex.game.model.SGPayParam;

public interface SGChargerInf {
	void payFixed(Context context, SGPayParam param);

	void payUnFixed(Context context, SGPayParam param);
}
