/*
 * Receives the response from SGHttpClient.postAsync, on the background thread that made the
 * request.
 */
package com.bririrex.game.interf;

import com.bririrex.sdk.net.SGResponseJson;

public interface SGHttpRequestDelegate {
	void onComplete(SGResponseJson response);
}
