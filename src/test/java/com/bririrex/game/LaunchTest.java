/*
 * Checks the cold start under Robolectric: the splash activity, the channel read from the
 * installed APK's META-INF/fhjq.properties, the channel classes the proxy picks, the YSDK calls
 * and the splash image dialog. Each test starts from Fresh.reset(), which nulls the static
 * singletons so that nothing from an earlier test carries over. apkWith points the package at a
 * chosen zip, so initWithConfig reads a chosen properties file. Tests that call initWithConfig
 * directly check only SGVar and the proxy's members, without the activities.
 */
package com.bririrex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import com.bririrex.game.model.SGGameConfig;
import com.bririrex.game.model.SGVar;
import com.bririrex.game.utils.SGResourceUtil;
import com.game.platform.Fresh;
import com.game.platform.PlatformConfig;
import com.game.start.Host;
import com.tencent.ysdk.api.YSDKApi;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void setUp() {
		// Nulls SGGameProxy, the wrapper and the other singletons and clears YSDKApi.calls, so the
		// channel and call order asserted below come from this launch only.
		Fresh.reset();
	}

	@Test
	public void launchShowsSplashLoadsTheChannelAndStartsTheGame() {
		AppActivity app = Host.launch();
		// The first activity Host recorded is the splash; by the time launch returns it is already
		// finishing, having handed over to the game.
		Activity splash = Host.activities.get(0);
		ViewGroup content = splash.findViewById(android.R.id.content);
		assertEquals(0xFF1B3A5C, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
		assertTrue(splash.isFinishing());
		// With no apkWith in this test the channel is "tencentmb", so each of the four proxy
		// members must be its TENCENTMB class.
		assertEquals("tencentmb", SGVar.channel);
		SGGameProxy proxy = SGGameProxy.instance();
		assertTrue(proxy.activityStub instanceof TENCENTMBActivityStubImpl);
		assertTrue(proxy.charger instanceof TENCENTMBCharger);
		assertTrue(proxy.userManager instanceof TENCENTMBUserManagerImpl);
		assertTrue(proxy.exiter instanceof TENCENTMBExiter);
		// Indexes 0 and 1 pin the order onCreate then handleIntent, not just that both calls
		// happened.
		assertEquals("onCreate", YSDKApi.calls.get(0));
		assertEquals("handleIntent", YSDKApi.calls.get(1));
		// AppActivity's initPlatform: the portrait splash image, then the wrapper's init
		assertTrue(ShadowDialog.getLatestDialog() instanceof SplashLhhDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ViewGroup image = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		// Compares resource ids, so the dialog's image must be the drawable SGResourceUtil finds
		// under the name splash_lhh_portrait.
		assertEquals(SGResourceUtil.getDrawable(app, "splash_lhh_portrait"), shadowOf(image.getChildAt(0).getBackground()).getCreatedFromResId());
		// Together with idle(200) below this bounds the dialog's life: still showing after 2300 ms
		// of looper time, gone by 2500 ms.
		Host.idle(2300);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Host.idle(200);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Checked only once the dialog has closed: by then the wrapper is YSDK's user listener and
		// the JNI_GameSdk log holds 初始化成功.
		assertSame(TENCENTMBWrapper.instance(), YSDKApi.userListener);
		assertTrue(ShadowLog.getLogsForTag("JNI_GameSdk").stream().anyMatch(l -> l.msg.equals("初始化成功")));
		// a second, different game activity is finished at once
		Activity second = Robolectric.buildActivity(AppActivity.class).get();
		// The activity is built but never created, and applicationInit alone must finish it while
		// the first game activity keeps running.
		SGGameProxy.instance().applicationInit(second);
		assertTrue(second.isFinishing());
		assertFalse(app.isFinishing());
	}

	@Test
	public void theGameLaunchedAgainAfterBackIsNoDuplicate() {
		Host.launch();
		// Backs out of the game through the controller Host keeps, then clears the calls so that
		// only the second launch is counted.
		Host.game.pause().stop().destroy();
		YSDKApi.calls.clear();
		// The assertion below takes subList(0, 2), checking only the first two calls and their
		// order; later calls may follow, and fewer than two would throw.
		Host.launch();
		// a duplicate would only hand its intent on and be finished
		assertEquals(Arrays.asList("onCreate", "handleIntent"), YSDKApi.calls.subList(0, 2));
	}

	/**
	 * An SGGameConfig whose only set field is the product id; the tests pass either
	 * PlatformConfig.productId or the unknown "nosuch".
	 */
	private static SGGameConfig config(String productId) {
		SGGameConfig config = new SGGameConfig();
		config.setProductId(productId);
		return config;
	}

	/** Makes the installed APK a zip holding only that entry. */
	private static void apkWith(String entry, String text) throws Exception {
		// Writes one UTF-8 entry into a new temp zip for each call, then points sourceDir at it so
		// code that opens the installed APK by path reads this file.
		File apk = File.createTempFile("app", ".apk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry(entry));
			zip.write(text.getBytes("UTF-8"));
		}
		Context context = RuntimeEnvironment.getApplication();
		// Edits the package info that the shadow package manager holds, so later lookups of this
		// package's applicationInfo see the temp path.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.sourceDir = apk.getPath();
	}

	@Test
	public void theApksChannelFileComesFirstAndTheChannelIsUpperCasedForItsClasses() throws Exception {
		// The mixed-case "TencentMb" is kept as the channel value, yet the charger is
		// TENCENTMBCharger, so the class lookup upper-cases the channel; version=2.0 from the file
		// replaces the default.
		apkWith("META-INF/fhjq.properties", "channel=TencentMb\nversion=2.0\n");
		SGGameProxy.instance().initWithConfig(RuntimeEnvironment.getApplication(), config(PlatformConfig.productId), null);
		assertEquals("TencentMb", SGVar.channel);
		assertEquals("2.0", SGVar.version);
		assertTrue(SGGameProxy.instance().charger instanceof TENCENTMBCharger);

		// Resets so the second init starts with no proxy instance, as a new process would.
		Fresh.reset();
		apkWith("META-INF/fhjq.properties", "channel=other\n");
		SGGameProxy.instance().initWithConfig(RuntimeEnvironment.getApplication(), config(PlatformConfig.productId), null);
		// A file with a channel but no version key gives an empty version, not "1.6.0", and a
		// channel with no matching classes leaves charger null.
		assertEquals("", SGVar.version);
		assertNull(SGGameProxy.instance().charger);
	}

	@Test
	public void withoutAChannelFileOrChannelKeyTheChannelIsLinyouAndCallsDoNothing() throws Exception {
		// Without a channel file the channel and version fall back to "linyou" and "1.6.0", and
		// the channel members stay null.
		SGGameProxy.instance().initWithConfig(RuntimeEnvironment.getApplication(), config("nosuch"), null);
		assertEquals("linyou", SGVar.channel);
		assertEquals("1.6.0", SGVar.version);
		SGGameProxy proxy = SGGameProxy.instance();
		assertNull(proxy.activityStub);
		assertNull(proxy.userManager);
		// With null members, login and payFixed must return without throwing even when given
		// nulls; the test passes only if neither call raises.
		proxy.login(null, null);
		proxy.payFixed(null, "item", "6", 600, 1, "o1", null);

		// A file without a channel key still sets the version, while the channel stays at the
		// fallback "linyou".
		apkWith("META-INF/fhjq.properties", "version=3.0\n");
		SGGameProxy.instance().initWithConfig(RuntimeEnvironment.getApplication(), config(PlatformConfig.productId), null);
		assertEquals("linyou", SGVar.channel);
		assertEquals("3.0", SGVar.version);
	}

	@Test
	public void theWifiPartnersAdIdsGoToItsPreferencesOnTargetsFrom24() throws Exception {
		// partner=juwanwifi names the preferences file "juwanwifi.config"; the two ad ids are
		// copied into it under channelId and channelChildId.
		apkWith("META-INF/fhjq.properties", "channel=tencentmb\npartner=juwanwifi\nadChannelId=a1\nadChannelChildId=a2\n");
		Context context = RuntimeEnvironment.getApplication();
		// The test's name ties the copy to targets of 24 and up; only 24 itself is tried here.
		context.getApplicationInfo().targetSdkVersion = 24;
		SGGameProxy.instance().initWithConfig(context, config(PlatformConfig.productId), null);
		SharedPreferences prefs = context.getSharedPreferences("juwanwifi.config", Context.MODE_PRIVATE);
		assertEquals("a1", prefs.getString("channelId", null));
		assertEquals("a2", prefs.getString("channelChildId", null));
	}
}
