/*
 * Callback for an exit request. SGGameProxyCommon.exit calls onNo3rdExiterProvide when no exiter
 * is set.
 */
package com.bririrex.game.interf;

public interface SGExitCallbackInf {
	/**
	 * 渠道没有退出界面，由游戏自己确认退出
	 */
	void onNo3rdExiterProvide();

	void onExit();
}
