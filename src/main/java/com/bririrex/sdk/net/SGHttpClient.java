/*
 * Sends form POST requests. postAsync starts a new thread per call, and post builds a URL-encoded
 * body from a Bundle, writes it, and reads the whole reply as UTF-8.
 */
package com.bririrex.sdk.net;

import android.os.Bundle;

import com.bririrex.game.interf.SGHttpRequestDelegate;
import com.bririrex.game.utils.SGLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class SGHttpClient {

	/**
	 * POSTs the Bundle's entries as form fields on a background thread, then hands the body to
	 * the delegate on that thread. A network error gives an empty body.
	 */
	public void postAsync(final String url, final Bundle params, final SGHttpRequestDelegate delegate) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// body stays "" when post throws, so the delegate is still called exactly once per
				// request.
				String body = "";
				try {
					body = post(url, params);
				} catch (Exception e) {
					SGLog.e("post " + url + " failed: " + e);
				}
				delegate.onComplete(new SGResponseJson(body));
			}
		}).start();
	}

	private String post(String url, Bundle params) throws Exception {
		StringBuilder form = new StringBuilder();
		for (String key : params.keySet()) {
			// getString gives null for a missing or non-String value, and null is sent as an empty
			// value. For example, a="1" and b=null give a=1&b=, in the order of the Bundle's key
			// set.
			String value = params.getString(key);
			form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(key, "UTF-8"))
					.append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Connecting and reading each get 15 s. A timeout throws, which postAsync turns into an
		// empty body.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = conn.getOutputStream()) {
			out.write(form.toString().getBytes("UTF-8"));
		}
		// getInputStream throws on an HTTP error status, so a 4xx or 5xx reply also ends as an
		// empty body. finally disconnects once reading starts.
		try (InputStream in = conn.getInputStream()) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// read returns -1 at the end of the stream and never 0 for a non-empty buffer, so > 0
			// stops only at the end.
			for (int n; (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			return bytes.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
