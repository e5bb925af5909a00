/*
 * Handles payment for the channel. Fixed-amount payments are delegated to TENCENTMBWrapper.
 * Unfixed-amount payments at once report code -990000, a "method not defined" result, through the
 * payment callback. No channel pay parameters are produced, so null is returned.
 */
package com.bririrex.game;

import android.content.Context;

import com.bririrex.game.model.SGPayParam;
import com.bririrex.game.model.SGResult;

public class TENCENTMBCharger extends SGChargerCommon {
	private static TENCENTMBCharger uniqueInstance = null;

	public static TENCENTMBCharger instance() {
		if (uniqueInstance == null) {
			uniqueInstance = new TENCENTMBCharger();
		}
		return uniqueInstance;
	}

	@Override
	public String getChannelPayParams(SGPayParam payParam) {
		return null;
	}

	@Override
	public void payUnFixed(Context context, SGPayParam param) {
		SGResult payResult = new SGResult(-990000, "方法未定义",
				"方法未定义");
		param.getPayCallback().onPay(payResult);

	}

	@Override
	public void payFixed(Context context, SGPayParam param) {
		TENCENTMBWrapper.instance().payFixed(context, param);

	}

}
