/*
 * Checks the jobs PlatformLy runs for the game outside login and pay: exit and destroy, role
 * reports, the clipboard, lifecycle calls reaching YSDK, ToastDialog and DCBean's JSON. setUp
 * launches the app and lets 3000 ms of looper time pass, past the splash dialog. It then installs
 * a dynamic proxy as the user manager, which logs each call into the channel list before passing
 * it to a real TENCENTMBUserManagerImpl. The tests compare that list with the exact calls, in
 * order, that the channel must get.
 */
package com.game.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.bririrex.game.SGGameProxy;
import com.bririrex.game.TENCENTMBUserManagerImpl;
import com.bririrex.game.ToastDialog;
import com.bririrex.game.interf.SGExtendInf;
import com.bririrex.game.interf.SGUserManagerInf;
import com.bririrex.game.model.SGRoleParam;
import com.bririrex.game.model.SGVar;
import com.bririrex.sdk.model.DCBean;
import com.game.start.Host;
import com.tencent.ysdk.api.YSDKApi;

import java.lang.reflect.Proxy;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
	private AppActivity app;
	/** What the channel's user manager was handed, in order. */
	private final List<String> channel = new ArrayList<String>();

	@Before
	public void setUp() {
		app = Fresh.app();
		Host.idle(3000);
		final TENCENTMBUserManagerImpl real = new TENCENTMBUserManagerImpl();
		SGGameProxy.instance().setUserManager(Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { SGUserManagerInf.class, SGExtendInf.class }, (proxy, method, args) -> {
					String call = method.getName();
					// The logged name gains the role type when the second argument is an
					// SGRoleParam, or the Bundle's string fields sorted by key when it is a
					// Bundle; the TreeMap gives the fixed order that lets whole strings such as
					// "submitExtendData {roleCreateTime=5, roleId=r1, ...}" be compared.
					if (args != null && args.length > 1 && args[1] instanceof SGRoleParam) {
						call += " " + ((SGRoleParam) args[1]).getType();
					} else if (args != null && args.length > 1 && args[1] instanceof Bundle) {
						TreeMap<String, String> fields = new TreeMap<String, String>();
						for (String key : ((Bundle) args[1]).keySet()) {
							fields.put(key, ((Bundle) args[1]).getString(key));
						}
						call += " " + fields;
					}
					channel.add(call);
					// The real manager's result is returned, so apart from the record the channel
					// behaves as without the proxy.
					return method.invoke(real, args);
				}));
	}

	/** Runs it, expecting it to end the process; the end is caught, not carried out. */
	private static void endsTheProcess(Runnable r) {
		// Turns System.exit into a SecurityException that carries the status; finally removes the
		// manager so later tests run without it. The JVM must still allow setSecurityManager.
		System.setSecurityManager(new SecurityManager() {
			// Left empty so every other permission check passes, including the one for removing
			// this manager in finally.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			r.run();
			// Reached only if r returned without exiting; the AssertionError from fail is not a
			// SecurityException, so the catch below lets it through.
			fail("the process did not end");
		} catch (SecurityException e) {
			// Only status 0 is accepted.
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
	}

	private void exitAs(String roleId, String roleName) {
		// Asks to exit with the given role on server s1, then runs the looper so the confirm
		// dialog shows.
		PlatformLy.exitGame(3, roleId, roleName, "s1", "server", "10");
		Host.idle(0);
	}

	@Test
	public void confirmedExitReportsDestroysAndEndsTheProcess() {
		exitAs("r1", "name");
		ShadowAlertDialog dialog = shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog());
		assertEquals("退出提示", dialog.getTitle().toString());
		assertEquals("确认退出？", dialog.getMessage().toString());
		// Confirming must report with type 2 and then hide the float menu, in that order, before
		// the exit.
		endsTheProcess(() -> Host.press("确定"));
		assertEquals(Arrays.asList("reportOptData 2", "hideFloatMenu"), channel);
		assertTrue(YSDKApi.calls.contains("onDestroy"));
		assertTrue(app.isFinishing());
	}

	@Test
	public void cancelKeepsTheGameAndRoleZeroExitsUnreported() {
		exitAs("r1", "name");
		assertTrue(Host.press("取消"));
		assertFalse(app.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Role "0" skips the report, leaving only hideFloatMenu; cancelling added nothing to the
		// list either.
		exitAs("0", "0");
		endsTheProcess(() -> Host.press("确定"));
		assertEquals(Arrays.asList("hideFloatMenu"), channel);
		assertTrue(app.isFinishing());
	}

	@Test
	public void destroyGameFinishesAndEndsTheProcess() {
		endsTheProcess(() -> PlatformLy.destroyGame());
		assertTrue(app.isFinishing());
	}

	@Test
	public void roleReportsHandTheChannelTheirDataAndType() {
		String fields = "{roleCreateTime=%s, roleId=r1, roleLevel=10, roleName=name, zoneId=s1, zoneName=server}";
		// Types by event, from these asserts: levelUp 3, createRole 4, loginSuccess 1. levelUp
		// sends roleUpgrade before reportOptData, and createRole sends roleCreate, then
		// submitExtendData, then reportOptData.
		PlatformLy.submitLoginInfo("levelUp", "r1", "name", "s1", "server", "10", 0);
		assertEquals(Arrays.asList("roleUpgrade 3", "reportOptData 3"), channel);
		channel.clear();
		PlatformLy.submitLoginInfo("createRole", "r1", "name", "s1", "server", "10", 1700000000);
		assertEquals(Arrays.asList("roleCreate 4", "submitExtendData " + String.format(fields, 1700000000), "reportOptData 4"), channel);
		channel.clear();
		PlatformLy.submitLoginInfo("loginSuccess", "r1", "name", "s1", "server", "10", 5);
		assertEquals(Arrays.asList("submitExtendData " + String.format(fields, 5), "reportOptData 1"), channel);
		channel.clear();
		// A create time of 0 drops submitExtendData for loginSuccess, and an unknown event name is
		// reported as type 1 with no extend data.
		PlatformLy.submitLoginInfo("loginSuccess", "r1", "name", "s1", "server", "10", 0);
		PlatformLy.submitLoginInfo("other", "r1", "name", "s1", "server", "10", 5);
		assertEquals(Arrays.asList("reportOptData 1", "reportOptData 1"), channel);
	}

	@Test
	public void theClipboardKeepsTheText() {
		// An empty clipboard reads as "", not null; the value set is read back only after the
		// looper has run.
		assertEquals("", AppUtils.getClipText());
		AppUtils.setClipText("abc");
		Host.idle(0);
		assertEquals("abc", AppUtils.getClipText());
	}

	@Test
	public void lifecycleCallsReachYsdk() {
		ActivityController<AppActivity> game = Host.game;
		YSDKApi.calls.clear();
		// Drives a restart, a new intent and an activity result through the game, then destroys
		// it; containsAll ignores order and extra calls.
		game.pause().stop().restart().resume();
		game.newIntent(new Intent());
		Intent request = new Intent(Intent.ACTION_VIEW);
		game.get().startActivityForResult(request, 1);
		shadowOf(game.get()).receiveResult(request, Activity.RESULT_OK, new Intent());
		game.pause().stop().destroy();
		assertTrue(YSDKApi.calls.toString(), YSDKApi.calls.containsAll(Arrays.asList("onPause", "onStop", "onRestart",
				"onResume", "handleIntent", "onActivityResult", "onDestroy")));
		// The splash activity must also hand a new intent to YSDK's handleIntent.
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		YSDKApi.calls.clear();
		splash.newIntent(new Intent());
		assertTrue(YSDKApi.calls.contains("handleIntent"));
	}

	@Test
	public void toastDialogShowsTheTextAtTheBottomThenCallsBack() {
		final boolean[] called = { false };
		// With 2 as the second argument the dialog is still showing at 1499 ms of looper time and
		// closes at 1500, calling back as it closes.
		ToastDialog.show(app, 2, "hello", () -> called[0] = true);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("hello", ((TextView) dialog.findViewById(com.game.kingDs.fhjq.R.id.text)).getText().toString());
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity);
		Host.idle(1499);
		assertTrue(dialog.isShowing());
		Host.idle(1);
		assertFalse(dialog.isShowing());
		assertTrue(called[0]);
	}

	@Test
	public void dcBeanBuildsItsJson() throws Exception {
		// The uid must be set before the bean is built, since getInfo reports it.
		SGVar.meUser.setUid("10001");
		JSONObject info = new JSONObject(new DCBean(app, "login").getInfo());
		assertEquals("login", info.getString("func"));
		assertEquals("fhjq", info.getString("game"));
		assertEquals("10001", info.getString("uid"));
		assertEquals("tencentmb", info.getString("platform"));
		assertEquals(Build.MODEL, info.getString("deviceModel"));
		assertEquals("com.game.kingDs.fhjq", info.getString("bundleId"));
		// deviceId has 32 characters and is the same for beans with different funcs, so it is
		// stable within a run.
		assertEquals(32, info.getString("deviceId").length());
		assertEquals(info.getString("deviceId"), new JSONObject(new DCBean(app, "pay").getInfo()).getString("deviceId"));
	}
}
