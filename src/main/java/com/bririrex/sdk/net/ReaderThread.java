/*
 * Reads server lines on its own thread after SocketConnector has authenticated. It keeps reading
 * until the stream ends or the server sends a stop code, then closes the shared SocketManager.
 * Before reading, it wakes the thread that started it, so the connector can go on to set up
 * heartbeats and its write loop.
 */
package com.bririrex.sdk.net;

import android.text.TextUtils;

import com.bririrex.game.utils.SGLog;

import java.io.BufferedReader;
import java.util.Timer;

import org.json.JSONObject;

final class ReaderThread extends Thread {

	final SocketManager socketManager;
	private BufferedReader reader;

	public ReaderThread(SocketManager socketManager, BufferedReader reader) {
		this.socketManager = socketManager;
		this.reader = reader;
	}

	public final void run() {
		super.run();

		// 通知启动线程可以继续
		synchronized (this) {
			// The starter holds this thread's monitor from start() until its wait() releases it,
			// so this notify cannot run before that wait and be lost.
			notify();
		}

		try {
			while (socketManager.connected) {
				String response = reader.readLine();
				SGLog.i("收到服务端返回数据：" + response);
				System.out.println("sg:response");
				// A bare "ok" line and code 0 are acknowledgements, and reading continues. A null
				// or empty line, code 2001, any other code, or JSON that fails to parse all leave
				// the loop and lead to close().
				if (TextUtils.isEmpty(response)) {
					break;
				} else if ("ok".equals(response)) {
					continue;
				} else {
					JSONObject respJson = new JSONObject(response);
					int code = respJson.getInt("code");
					if (0 == code) {
						continue;
					} else if (2001 == code) {
						System.out.println("sg:2001");
						socketManager.paused = true;
						JSONObject errData = respJson.getJSONObject("data");
						int rTime = errData.getInt("rTime");
						// rTime is in seconds: 30 schedules DelayTask after 30000 ms. paused stays
						// true until start() or exit() clears it.
						if (rTime > 0) {
							try {
								socketManager.delayTimer = new Timer();
								socketManager.delayTimer.schedule(new DelayTask(
										socketManager), rTime * 1000);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						break;
					} else {
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		socketManager.close();
		SGLog.i("--------------reader");
		System.out.println("sg:response close");
	}
}
