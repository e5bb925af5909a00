package com.bririrex.game;

import android.content.Context;

import com.bririrex.sdk.net.SocketManager;

/**
 * 底层：keeps the application context for the utils that take none and watches the network for
 * the presence connection.
 */
public class SGCore {
	private static SGCore uniqueInstance = null;
	private Context context;

	public static SGCore instance() {
		if (uniqueInstance == null) {
			uniqueInstance = new SGCore();
		}
		return uniqueInstance;
	}

	public void init(Context context, Object listener) {
		this.context = context;
		SocketManager.getInstance().registBroadcast(context);
	}

	public Context getContext() {
		return context;
	}
}
