/*
 * Stand-in for the game's pay server (https://pay.example/Mpay/callApi/, reached through the
 * hosts file and trust store settings): HTTPS on 127.0.0.1:443, a coin balance per openid.
 * Not the real server.
 */
package com.game.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * submitPay: {"ret":1018} without an openkey; {"ret":0} when the openid's balance covers amt,
 * which is then deducted; else {"ret":1004,"balance":"N"}. A new openid starts with the start
 * balance given to start().
 */
public class PayServer {
	private static final Map<String, Integer> balances = new HashMap<String, Integer>();
	private static int startBalance;
	private static HttpsServer server;
	/** The form of each request, in order. */
	public static final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	public static synchronized void start(int balance) throws Exception {
		startBalance = balance;
		balances.clear();
		requests.clear();
		if (server != null) {
			return;
		}
		char[] pass = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/Mpay/callApi/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) {
				try {
					byte[] body = answer(readForm(exchange.getRequestBody())).getBytes("UTF-8");
					exchange.sendResponseHeaders(200, body.length);
					try (OutputStream out = exchange.getResponseBody()) {
						out.write(body);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					exchange.close();
				}
			}
		});
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** Coins bought through YSDK's billing screen for that openid. */
	public static synchronized void credit(String openid, int coins) {
		balances.put(openid, balanceOf(openid) + coins);
	}

	private static int balanceOf(String openid) {
		Integer balance = balances.get(openid);
		return balance == null ? startBalance : balance;
	}

	private static Map<String, String> readForm(InputStream in) throws Exception {
		String text = new String(in.readAllBytes(), "UTF-8");
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private static synchronized String answer(Map<String, String> form) {
		requests.add(form);
		String openid = form.get("openid");
		String reply;
		if (!"submitPay".equals(form.get("apiname"))) {
			reply = "{\"ret\":1001,\"msg\":\"unknown api\"}";
		} else if (form.get("openkey") == null || form.get("openkey").isEmpty()) {
			reply = "{\"ret\":1018,\"msg\":\"login expired\"}";
		} else {
			int amt = Integer.parseInt(form.get("amt"));
			int balance = balanceOf(openid);
			if (balance >= amt) {
				balances.put(openid, balance - amt);
				reply = "{\"ret\":0}";
			} else {
				reply = "{\"ret\":1004,\"msg\":\"balance not enough\",\"balance\":\"" + balance + "\"}";
			}
		}
		System.out.println("pay server: " + form.get("apiname") + " order " + form.get("orderId") + " amt " + form.get("amt") + " -> " + reply);
		return reply;
	}
}
