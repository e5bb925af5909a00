/*
 * Process-wide singleton holding the connection state that SocketConnector, ReaderThread and the
 * timer tasks read and write directly: socket, flags, timers and a bounded outgoing queue. start()
 * runs a connect on a new thread, and send() queues lines for the writer. close(), reset() and
 * exit() tear the session down at increasing depth.
 */
package com.bririrex.sdk.net;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.bririrex.game.utils.SGLog;

import java.io.IOException;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;

public class SocketManager {

	Socket socket;
	boolean paused;
	Context context;
	int retryCount = 0;
	Timer reconnectTimer;
	Timer heartbeatTimer, delayTimer;
	TimerTask heartbeatTask;
	boolean connected;
	private Runnable connectTask = new SocketConnector(this);
	/**
	 * Holds at most 8 pending lines. Once it is full, put() in send() blocks until the writer
	 * takes one.
	 */
	ArrayBlockingQueue<String> sendQueue = new ArrayBlockingQueue<String>(8);

	private NetworkConnectChangedReceiver networkReceiver;

	private SocketManager() {
		networkReceiver = new NetworkConnectChangedReceiver();

		retryCount = 0;
	}

	/**
	 * 注销广播
	 * 
	 * @param context
	 */
	public void unRegistBroadcast(Context context) {
		try {
			if (networkReceiver != null) {
				context.unregisterReceiver(networkReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭socket
	 */
	synchronized void closeSocket() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			socket = null;
		}
	}

	/**
	 * 退出SDK
	 */
	public void exit() {
		try {
			paused = false;
			if (delayTimer != null) {
				delayTimer.cancel();
				delayTimer = null;
			}

			if (reconnectTimer != null) {
				reconnectTimer.cancel();
				reconnectTimer = null;
			}

			close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断是否连接
	 */
	public boolean isConnect() {
		return connected;
	}

	/**
	 * 关闭socket连接
	 */
	synchronized void close() {
		SGLog.i("close");
		// "end" must be queued before connected goes false, because send() ignores messages once
		// not connected. That line is what stops the writer loop in SocketConnector.
		send("end");
		// Closing the socket also makes ReaderThread's blocked readLine throw, which ends that
		// thread.
		closeSocket();
		connected = false;
	}

	/**
	 * 监听网络连接状态变化
	 * 
	 */
	public void registBroadcast(Context context) {
		try {
			// SocketConnector passes this stored context to the device-id lookups.
			this.context = context;
			if (networkReceiver == null) {
				networkReceiver = new NetworkConnectChangedReceiver();
			}
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			context.registerReceiver(networkReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 重置
	 */
	synchronized void reset() {
		try {
			connected = false;
			retryCount = 0;
			if (heartbeatTimer != null) {
				heartbeatTimer.cancel();
				heartbeatTimer = null;
			}
			if (heartbeatTask != null) {
				heartbeatTask.cancel();
				heartbeatTask = null;
			}
			// Drops lines that were queued but never written.
			sendQueue.clear();
			SGLog.i("关闭");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public synchronized void send(String msg) {
		try {
			if (socket != null && connected) {
				sendQueue.put(msg);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开始连接
	 */
	public void start() {
		closeSocket();
		paused = false;
		// Each call spawns a new thread that runs the same SocketConnector instance.
		new Thread(connectTask).start();
	}

	private static SocketManager instance = null;

	public static SocketManager getInstance() {
		if (instance == null) {
			synchronized (SocketManager.class) {
				if (instance == null)
					instance = new SocketManager();
			}
		}
		return instance;
	}

	/**
	 * Returns null until getInstance() has created the instance.
	 */
	public static SocketManager getSocketManager() {
		return instance;
	}
}
