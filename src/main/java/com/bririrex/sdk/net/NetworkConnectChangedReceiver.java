package com.bririrex.sdk.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bririrex.game.model.SGVar;
import com.bririrex.sdk.utils.SGUtils;

/**
 * When the network comes up, connects again for a logged-in user, unless the connection is up
 * or the server paused it.
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			return;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		SocketManager manager = SocketManager.getInstance();
		if (info != null && info.isConnected() && !SGUtils.isNullOrEmpty(SGVar.meUser.getUid())
				&& !manager.isConnect() && !manager.paused) {
			manager.start();
		}
	}
}
