/*
 * Completion callback that carries an SGResult plus a Bundle, which may be null.
 */
package com.bririrex.game.interf;

import android.os.Bundle;

import com.bririrex.game.model.SGResult;

public interface SGCommonResult {
	void onComplete(SGResult result, Bundle data);
}
