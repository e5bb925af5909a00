/*
 * Drives login through PlatformLy and the YSDK user listener, and checks what Lua receives through
 * the log of Cocos2dxLuaJavaBridge, whose entries read like "lua function 5 <- success|...". setUp
 * launches the app and waits out the splash. loginWithQQ opens the LoginDialog and presses QQ; it
 * returns the Lua answer, which is followed by the release of that function. notice hands the
 * listener a login result with a chosen flag, so each failure code can be tried.
 */
package com.game.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.bririrex.game.LoginDialog;
import com.bririrex.game.TENCENTMBWrapper;
import com.bririrex.game.model.SGVar;
import com.game.start.Host;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() {
		Fresh.app();
		Host.idle(3000);
	}

	/** Logs in with QQ through the dialog; Lua function 5 gets the answer. */
	private static String loginWithQQ() throws Exception {
		PlatformLy.login(5);
		Host.idle(0);
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
		assertTrue(Host.press("QQ"));
		// Waits for the answer and the release; index 0 is the answer.
		return Fresh.lua(2).get(0);
	}

	private static void notice(int flag) {
		UserLoginRet ret = new UserLoginRet();
		ret.flag = flag;
		YSDKApi.userListener.OnLoginNotify(ret);
		Host.idle(0);
	}

	private static boolean loginDialogShowing() {
		return ShadowDialog.getLatestDialog() instanceof LoginDialog && ShadowDialog.getLatestDialog().isShowing();
	}

	@Test
	public void loginThroughTheDialogAnswersLua() throws Exception {
		String answer = loginWithQQ();
		// The answer is success, then a JSON part, then |1|64; splitting on the escaped pipe
		// leaves the JSON at index 1.
		assertTrue(answer, answer.startsWith("lua function 5 <- success|") && answer.endsWith("|1|64"));
		JSONObject json = new JSONObject(answer.split("\\|")[1]);
		UserLoginRet record = Fresh.record();
		assertEquals(record.open_id, json.getString("openid"));
		assertEquals(record.getAccessToken(), json.getString("accessToken"));
		assertEquals("QQ", json.getString("type"));
		assertEquals("YSDK", json.getString("flag"));
		assertEquals("lua release 5", Cocos2dxLuaJavaBridge.calls.get(1));
		assertFalse(loginDialogShowing());
	}

	@Test
	public void switchAccountLogsOutAndAnswersTheLogoutFunction() throws Exception {
		loginWithQQ();
		PlatformLy.loginSetSdkUid("10001");
		Host.idle(0);
		// Function 7 is registered for logout; switchAccount(8) then logs out, and the third Lua
		// call, after login's answer and release, goes to 7, not 8.
		PlatformLy.goubleLogout(7);
		PlatformLy.switchAccount(8);
		assertEquals("lua function 7 <- success", Fresh.lua(4).get(2));
		assertNull(SGVar.meUser.getUid());
		UserLoginRet record = Fresh.record();
		// A non-zero flag in YSDK's record means no login is held; the wakeup test reads it the
		// same way.
		assertNotEquals(0, record.flag);
		assertFalse(TENCENTMBWrapper.instance().isLogin);
	}

	@Test
	public void aLoginOnRecordSkipsTheDialog() throws Exception {
		loginWithQQ();
		// Clearing isLogin leaves YSDK's record in place, so login(6) is answered from it and the
		// count of shown dialogs stays the same.
		TENCENTMBWrapper.instance().isLogin = false;
		int dialogs = ShadowDialog.getShownDialogs().size();
		PlatformLy.login(6);
		assertTrue(Fresh.lua(4).get(2).startsWith("lua function 6 <- success|"));
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void eachFailedLoginNoticeToastsItsReasonAndShowsTheDialogAgain() {
		// Each flag gives its toast text, and unlisted codes such as 9999 give 登录失败. The dialog is
		// dismissed before each notice, so loginDialogShowing proves that the failure showed it
		// again.
		Object[][] cases = { { 1001, "取消登录" }, { 2002, "取消登录" }, { 2003, "取消登录" }, { 1005, "不支持" },
				{ 2001, "不支持" }, { 1002, "登录失败" }, { 2004, "登录失败" }, { 9999, "登录失败" }, { 2000, "未安装微信" },
				{ 1004, "未安装QQ" }, { 1003, "网络错误" }, { 3101, "未实名认证，请从新登录" } };
		PlatformLy.login(5);
		Host.idle(0);
		for (Object[] c : cases) {
			ShadowDialog.getLatestDialog().dismiss();
			notice((Integer) c[0]);
			assertEquals("flag " + c[0], c[1], ShadowToast.getTextOfLatestToast());
			assertTrue("flag " + c[0], loginDialogShowing());
		}
		// None of the failures answers Lua.
		assertTrue(Cocos2dxLuaJavaBridge.calls.isEmpty());
	}

	@Test
	public void aSuccessNoticeWithoutATokenReachesNoLua() throws Exception {
		PlatformLy.login(5);
		Host.idle(0);
		// Flag 0 with no token in the result gives the toast 登录失败,请检查实名制, and there is still no
		// Lua call after 100 ms more.
		notice(0);
		assertEquals("登录失败,请检查实名制", ShadowToast.getTextOfLatestToast());
		Host.idle(100);
		assertTrue(Cocos2dxLuaJavaBridge.calls.isEmpty());
	}

	@Test
	public void tokenExpiryWhileLoggingInLogsOutAndAsksAgain() throws Exception {
		PlatformLy.goubleLogout(7);
		PlatformLy.login(5);
		Host.idle(0);
		ShadowDialog.getLatestDialog().dismiss();
		// 3100 answers the logout function 7 and shows the dialog again; pressing QQ then answers
		// the pending login(5) as the third Lua call.
		notice(3100);
		assertEquals("登陆信息过期，请重新登录", ShadowToast.getTextOfLatestToast());
		assertTrue(loginDialogShowing());
		assertEquals(Arrays.asList("lua function 7 <- success", "lua release 7"), Fresh.lua(2));
		assertTrue(Host.press("QQ"));
		assertTrue(Fresh.lua(3).get(2).startsWith("lua function 5 <- success|"));
	}

	@Test
	public void wakeupNoticesLogOutOnlyOnOtherFlags() throws Exception {
		loginWithQQ();
		PlatformLy.goubleLogout(7);
		// Flags 0, 3302 and 3303 keep the login; 3301 and 1 log out and answer function 7. Each
		// round logs in with WX again and clears the Lua log, so the checks see only that wakeup.
		for (int flag : new int[] { 0, 3302, 3303, 3301, 1 }) {
			YSDKApi.login(com.tencent.ysdk.framework.common.ePlatform.WX);
			Host.idle(0);
			Cocos2dxLuaJavaBridge.calls.clear();
			WakeupRet ret = new WakeupRet();
			ret.flag = flag;
			YSDKApi.userListener.OnWakeupNotify(ret);
			Host.idle(0);
			UserLoginRet record = Fresh.record();
			boolean loggedOut = flag == 3301 || flag == 1;
			assertEquals("flag " + flag, loggedOut, record.flag != 0);
			assertEquals("flag " + flag, loggedOut, Cocos2dxLuaJavaBridge.calls.contains("lua function 7 <- success"));
		}
	}

	@Test
	public void changeAccountTipsOkCallsLuasSwitchAccount() throws Exception {
		PlatformLy.changeAccountTip();
		Host.idle(0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The tip cannot be cancelled; pressing 确定 calls the Lua global switchAccount with an
		// empty argument.
		assertFalse(org.robolectric.Shadows.shadowOf(dialog).isCancelable());
		assertTrue(Host.press("确定"));
		assertEquals("lua global switchAccount <- ", Fresh.lua(1).get(0));
	}
}
