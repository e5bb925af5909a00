/*
 * Fires once from the reconnect timer that SocketConnector sets after a failed connect. It cancels
 * that timer so the timer's thread ends, then starts a fresh connection attempt.
 */
package com.bririrex.sdk.net;

import java.util.TimerTask;

final class ReconnectTask extends TimerTask {

	final SocketConnector connector;

	ReconnectTask(SocketConnector connector) {
		this.connector = connector;
	}

	public final void run() {
		try {
			if (connector.socketManager.reconnectTimer != null) {
				connector.socketManager.reconnectTimer.cancel();
			}
			connector.socketManager.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
