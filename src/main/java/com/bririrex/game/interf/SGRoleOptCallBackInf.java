/*
 * Role callback with one method per operation: role creation and level-up.
 */
package com.bririrex.game.interf;

import com.bririrex.game.model.SGResult;

public interface SGRoleOptCallBackInf {
	void onCreate(SGResult result);

	void onUpgrade(SGResult result);
}
