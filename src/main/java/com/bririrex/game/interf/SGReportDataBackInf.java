/*
 * Callback that carries the result of a data report as an SGResult.
 */
package com.bririrex.game.interf;

import com.bririrex.game.model.SGResult;

public interface SGReportDataBackInf {
	void onCallBack(SGResult result);
}
