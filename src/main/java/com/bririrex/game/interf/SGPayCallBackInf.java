/*
 * Tells the game the outcome of a payment; SGResult.isOK marks success.
 */
package com.bririrex.game.interf;

import com.bririrex.game.model.SGResult;

public interface SGPayCallBackInf {
	void onPay(SGResult result);
}
