/*
 * Login and logout outcomes, each as an SGResult. The listener is registered through
 * SGGameProxyCommon.setUserListener.
 */
package com.bririrex.game.interf;

import com.bririrex.game.model.SGResult;

public interface SGUserListenerInf {
	void onLogin(SGResult ret);

	void onLogout(SGResult ret);
}
