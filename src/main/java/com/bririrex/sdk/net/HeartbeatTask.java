package com.bririrex.sdk.net;

import java.util.TimerTask;

/**
 * Sends the server's actStr each period, keeping the presence connection alive.
 */
final class HeartbeatTask extends TimerTask {

	final SocketManager socketManager;
	private final String actStr;

	HeartbeatTask(SocketManager socketManager, String actStr) {
		this.socketManager = socketManager;
		this.actStr = actStr;
	}

	public final void run() {
		socketManager.send(actStr);
	}
}
