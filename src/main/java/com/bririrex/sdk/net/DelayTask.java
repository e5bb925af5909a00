package com.bririrex.sdk.net;

import java.util.TimerTask;

/**
 * Runs when the pause that the server asked for (2001, rTime) is over: connects again.
 */
final class DelayTask extends TimerTask {

	final SocketManager socketManager;

	DelayTask(SocketManager socketManager) {
		this.socketManager = socketManager;
	}

	public final void run() {
		try {
			// start() also clears paused
			socketManager.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
