/*
 * Opens the TCP connection and runs a two-step handshake. First it sends a hash-and-time token and
 * reads back the server time, then it sends an AES-encrypted identity JSON keyed from that time.
 * On success it starts ReaderThread, schedules HeartbeatTask and becomes the writer, draining
 * SocketManager.sendQueue until "end" arrives or connected goes false. However the session ends,
 * the inner finally closes and resets the manager. A failed connect instead schedules a retry
 * through ReconnectTask.
 */
package com.bririrex.sdk.net;

import android.util.Base64;

import com.bririrex.game.model.SGUser;
import com.bririrex.game.model.SGVar;
import com.bririrex.game.utils.SGLog;
import com.bririrex.sdk.utils.SGAESUtils;
import com.bririrex.sdk.utils.SGDeviceUtils;
import com.bririrex.sdk.utils.SGUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Locale;
import java.util.Timer;

import org.json.JSONObject;

final class SocketConnector implements Runnable {

	final SocketManager socketManager;

	SocketConnector(SocketManager socketManager) {
		this.socketManager = socketManager;
	}

	public final void run() {
		BufferedReader reader = null;
		PrintWriter writer = null;
		try {
			// retryCount counts attempts since the last reset(). reset() runs only after a connect
			// succeeds, so consecutive connect failures keep adding to it.
			socketManager.retryCount += 1;
			SGLog.i("resConntion:" + socketManager.retryCount);
			socketManager.socket = new Socket();
			// The connect waits at most 30000 ms. A timeout or a failed name lookup lands in the
			// outer catch.
			socketManager.socket
					.connect(new InetSocketAddress(InetAddress
							.getByName("s.svc.example"),
							16900), 30000);
			
			socketManager.socket.setKeepAlive(true);
			System.out.println("sg:1");
			try {
				reader = new BufferedReader(new InputStreamReader(
						socketManager.socket.getInputStream()));
				writer = new PrintWriter(socketManager.socket.getOutputStream());

				// 第一次请求
				long serverTime;
				long timestamp = System.currentTimeMillis();
				// The first line is the md5 of a fixed prefix plus the current millis, followed by
				// those same millis, so the server can recompute the hash.
				String uin = SGUtils.md5("exampleco"
						+ String.valueOf(timestamp));
				uin += timestamp;
				SGLog.i("第一次发送数据：" + uin);
				writer.println(uin);
				writer.flush();
				System.out.println("sg:request-1");
				String response = reader.readLine();
				SGLog.i("收到第一次请求返回数据：" + response);
				System.out.println("sg:" + response);
				// The reply must be a bare number. Anything else throws, and the inner catch and
				// finally close and reset the session without a retry.
				serverTime = Long.parseLong(response);
				
				// 第二次请求
				JSONObject jsonObject = new JSONObject();
				SGUser user = SGVar.meUser;
				String uid = user.getUid();
				// The token is "uid,serverTime,md5(uid##serverTime)". For example, uid 42 and time
				// 1000 give "42,1000," followed by the md5 of "42##1000".
				String str = new StringBuilder(String.valueOf(uid)).append(",")
						.append(String.valueOf(serverTime)).append(",")
						.append(SGUtils.md5(new StringBuilder(String.valueOf(uid)).append("##").append(serverTime).toString())).toString();
				
				jsonObject.put("uid", str);
				jsonObject.put("game", SGVar.productId);
				// For one specific channel value the partner id is sent as platform; any other
				// channel is sent lower-cased.
				jsonObject.put("platform", "mengbao".equals(SGVar.channel) ? SGVar.partner : SGVar.channel.toLowerCase(Locale.ENGLISH));
				jsonObject.put("adChannelId", SGVar.advertiseId);
				jsonObject.put("adChannelChildId", SGVar.adChannelChildId);
				jsonObject.put("deviceId", SGDeviceUtils.getOpenUDID(socketManager.context));
				jsonObject.put("imei", SGDeviceUtils.getLocalDeviceId(socketManager.context));
				jsonObject.put("macAddress", SGDeviceUtils.getMACAddress(socketManager.context));
				// 加密
				String data = jsonObject.toString();
				String k = new String(Base64.decode("ZjRkNzRjZDJkOTNiYjliZWNkOWMxNzkzNDJiMjE5OWM=", Base64.NO_WRAP));
				
				// The AES key is md5(k + md5(serverTime)), so it changes with every server time
				// the handshake receives.
				String key = SGUtils.md5(new StringBuilder(k).append(SGUtils.md5(String.valueOf(serverTime))).toString());
				data = SGAESUtils.encrypt(key, data);
				SGLog.i("第二次发送数据身份验证：" + data);
				writer.println(data);
				writer.flush();
				System.out.println("sg:request-2");
				response = reader.readLine();
				SGLog.i("收到第二次请求返回数据：" + response);
				System.out.println("sg:" + response);
				JSONObject respJson = new JSONObject(response);
				int code = respJson.getInt("code");
				if (0 == code) {
					JSONObject jsonData = respJson.getJSONObject("data");
					int freq = jsonData.getInt("freq");
					String actStr = jsonData.getString("actStr");
					// freq is the heartbeat period in seconds. A freq of zero or less leaves
					// connected false and falls through to the finally, which ends the session.
					if (freq > 0) {
						socketManager.connected = true;
						Thread readerThread = new ReaderThread(socketManager,
								reader);
						// 等待读线程启动后再继续
						synchronized (readerThread) {
							readerThread.start();
							// Blocks until ReaderThread calls notify, so reading is running before
							// heartbeats or queued messages go out.
							readerThread.wait();
						}

						try {
							// The old heartbeat timer and task are cancelled first, so a reconnect
							// does not leave two heartbeats running.
							if (socketManager.heartbeatTimer != null) {
								socketManager.heartbeatTimer.cancel();
								socketManager.heartbeatTimer = null;
							}
							if (socketManager.heartbeatTask != null) {
								socketManager.heartbeatTask.cancel();
								socketManager.heartbeatTask = null;
							}

							// 心跳包
							socketManager.heartbeatTimer = new Timer();
							socketManager.heartbeatTask = new HeartbeatTask(socketManager, actStr);
							// The first run comes after freq seconds and then repeats every freq
							// seconds; freq 60 gives 60000 ms for both.
							socketManager.heartbeatTimer.schedule(socketManager.heartbeatTask,
									freq * 1000, freq * 1000);
						} catch (Exception e) {
							e.printStackTrace();
						}

						// take() blocks until a message arrives. close() queues "end" to wake this
						// loop and end it.
						String msg = socketManager.sendQueue.take();
						while (socketManager.connected && !"end".equals(msg)) {
							SGLog.i("向服务端发送数据：" + msg);
							writer.println(msg);
							writer.flush();
							System.out.println("sg:request");
							msg = socketManager.sendQueue.take();
						}
						SGLog.i("--------------writer");
						System.out.println("sg:request close");
						}
				} else if (2001 == code) {
					System.out.println("sg:2001");
					socketManager.paused = true;
					JSONObject errData = respJson.getJSONObject("data");
					int rTime = errData.getInt("rTime");
					if (rTime > 0) {
						try {
							socketManager.delayTimer = new Timer();
							socketManager.delayTimer.schedule(new DelayTask(
									socketManager), rTime * 1000);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// If the reader already closed the session, connected is false here, so close()
				// sends nothing. reset() then zeroes retryCount and clears the heartbeats and the
				// queue.
				socketManager.close();
				socketManager.reset();
				try {
					if (reader != null) {
						reader.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (writer != null) {
					writer.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			socketManager.closeSocket();
			// Failures with retryCount 1 and 2 schedule a retry 120000 ms later. A third straight
			// failure stops retrying until start() is called again.
			if (socketManager.retryCount < 3) {
				socketManager.reconnectTimer = new Timer();
				socketManager.reconnectTimer.schedule(
						new ReconnectTask(this), 120000);
			}
		}

	}

}
