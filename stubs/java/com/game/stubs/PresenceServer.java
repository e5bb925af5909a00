/*
 * Stand-in for the presence server (s.svc.example:16900, reached through the hosts file
 * setting): the line protocol of SocketConnector and ReaderThread on 127.0.0.1:16900. It does not
 * decrypt the identity line. Not the real server.
 */
package com.game.stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Answers a client's first line with its time in ms, the second with the heartbeat period and
 * text, each later line with "ok" (or once with a pause, 2001, after pauseNext).
 */
public class PresenceServer {
	public static final String ACT_STR = "act";
	private static ServerSocket server;
	private static int freq;
	private static int pauseSeconds;
	/** How many clients came, and the lines each sent after the identity line. */
	public static volatile int connections;
	public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	private static final List<Socket> clients = Collections.synchronizedList(new ArrayList<Socket>());

	public static synchronized void start(int heartbeatSeconds) throws IOException {
		freq = heartbeatSeconds;
		connections = 0;
		received.clear();
		if (server != null) {
			return;
		}
		server = new ServerSocket(16900, 50, InetAddress.getByName("127.0.0.1"));
		final ServerSocket listening = server;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (true) {
						serve(listening.accept());
					}
				} catch (IOException e) {
					// closed by stop()
				}
			}
		}, "presence-server").start();
	}

	/** The next line from a client is answered with a pause of that many seconds. */
	public static void pauseNext(int seconds) {
		pauseSeconds = seconds;
	}

	public static synchronized void stop() {
		try {
			if (server != null) {
				server.close();
			}
			for (Socket s : clients) {
				s.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		clients.clear();
		server = null;
	}

	private static void serve(final Socket socket) {
		connections++;
		clients.add(socket);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
						PrintWriter out = new PrintWriter(socket.getOutputStream(), true)) {
					in.readLine();
					out.println(System.currentTimeMillis());
					in.readLine();
					out.println("{\"code\":0,\"data\":{\"freq\":" + freq + ",\"actStr\":\"" + ACT_STR + "\"}}");
					for (String line; (line = in.readLine()) != null;) {
						received.add(line);
						if (pauseSeconds > 0) {
							out.println("{\"code\":2001,\"data\":{\"rTime\":" + pauseSeconds + "}}");
							pauseSeconds = 0;
						} else {
							out.println("ok");
						}
					}
				} catch (IOException e) {
					// the client went away
				}
			}
		}, "presence-client").start();
	}
}
