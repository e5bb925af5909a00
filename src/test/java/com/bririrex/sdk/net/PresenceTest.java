/*
 * Checks SocketManager's link to the presence server once a login sets the SDK uid: connect,
 * heartbeat, messages, a pause the server asks for, and a retry when nothing listens. tearDown
 * exits the SocketManager singleton and stops the server, so no socket, timer or listener outlives
 * a test.
 */
package com.bririrex.sdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.game.platform.Fresh;
import com.game.platform.PlatformLy;
import com.game.start.Host;
import com.game.stubs.PresenceServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PresenceTest {

	@After
	public void tearDown() {
		SocketManager.getInstance().exit();
		PresenceServer.stop();
	}

	private static SocketManager connectedAs(String uid) throws Exception {
		// Started before Fresh.app, so the first connect attempt already finds a server.
		PresenceServer.start(1);
		Fresh.app();
		PlatformLy.loginSetSdkUid(uid);
		Host.idle(0);
		final SocketManager manager = SocketManager.getInstance();
		// Step 0 waits in real time only, up to 10 s, without moving the looper clock.
		assertTrue(Fresh.until(0, () -> manager.isConnect()));
		return manager;
	}

	@Test
	public void theUidConnectsSendsHeartbeatsAndMessagesAndDestroyCloses() throws Exception {
		SocketManager manager = connectedAs("10001");
		assertTrue(Fresh.until(0, () -> PresenceServer.received.contains(PresenceServer.ACT_STR)));
		manager.send("hello");
		assertTrue(Fresh.until(0, () -> PresenceServer.received.contains("hello")));
		PlatformLy.onDestroy();
		assertFalse(manager.isConnect());
		// Still one connection in all: onDestroy closes the link and no reconnect follows.
		assertEquals(1, PresenceServer.connections);
	}

	@Test
	public void aPauseFromTheServerConnectsAgainAfterItsTime() throws Exception {
		final SocketManager manager = connectedAs("10002");
		PresenceServer.pauseNext(1);
		// After the pause the link is down and delayTimer is set; a second connection must follow,
		// with paused cleared.
		assertTrue(Fresh.until(0, () -> manager.paused));
		assertFalse(manager.isConnect());
		assertNotNull(manager.delayTimer);
		assertTrue(Fresh.until(0, () -> PresenceServer.connections == 2 && manager.isConnect()));
		assertFalse(manager.paused);
	}

	@Test
	public void anUnreachableServerLeavesItUnconnectedWithARetry() throws Exception {
		// No PresenceServer.start here, so nothing listens; the manager must end unconnected, with
		// one retry counted and a reconnect timer set.
		Fresh.app();
		PlatformLy.loginSetSdkUid("10003");
		Host.idle(0);
		final SocketManager manager = SocketManager.getInstance();
		assertTrue(Fresh.until(0, () -> manager.reconnectTimer != null));
		assertFalse(manager.isConnect());
		assertEquals(1, manager.retryCount);
	}
}
