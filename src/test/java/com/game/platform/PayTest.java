package com.game.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.bririrex.game.SGGameProxy;
import com.game.start.Host;
import com.game.stubs.PayServer;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.Arrays;
import java.util.Map;
import java.util.Properties;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

	/** Launches the app with the pay server giving each openid that balance, and logs in. */
	private static void loggedInWithBalance(int balance) throws Exception {
		PayServer.start(balance);
		Fresh.app();
		PlatformLy.login(5);
		Host.idle(0);
		Host.press("微信");
		// Waits for login's answer and release so that they are not taken for pay answers.
		Fresh.lua(2);
		Cocos2dxLuaJavaBridge.calls.clear();
	}

	@After
	public void tearDown() {
		PayServer.stop();
	}

	@Test
	public void aCoveredPurchaseSucceeds() throws Exception {
		loggedInWithBalance(100);
		PlatformLy.pay(2, "order-7", 6, "金币");
		// Balance 100 covers the charge, so PayServer answers ret 0; the request carries the
		// login's openid, token and the login type WX.
		assertEquals(Arrays.asList("lua function 2 <- success", "lua release 2"), Fresh.lua(2));
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		Map<String, String> form = PayServer.requests.get(0);
		UserLoginRet record = Fresh.record();
		assertEquals(record.open_id, form.get("openid"));
		assertEquals(record.getAccessToken(), form.get("openkey"));
		assertEquals("WX", form.get("logintype"));
		assertEquals("1", form.get("amt"));
		assertEquals("order-7", form.get("orderId"));
		assertEquals("fhjq", form.get("game"));
	}

	@Test
	public void tooLittleBalanceOpensTheRechargeAndAnUnpaidOneFails() throws Exception {
		loggedInWithBalance(0);
		PlatformLy.pay(2, "order-8", 6, "金币");
		// Balance 0 gives ret 1004; for the price 6 the client asks YSDK to recharge 60, and with
		// paid false the purchase fails after one request.
		assertEquals("lua function 2 <- fail", Fresh.lua(2).get(0));
		assertEquals(Arrays.asList("recharge 60"), YSDKApi.calls.subList(YSDKApi.calls.size() - 1, YSDKApi.calls.size()));
		assertEquals(1, PayServer.requests.size());
	}

	@Test
	public void aPaidRechargeSubmitsThePurchaseAgain() throws Exception {
		loggedInWithBalance(0);
		// With paid set, the purchase is submitted again after the recharge, though not within 499
		// ms of looper time; Fresh.lua's 50 ms steps then reach the second request.
		YSDKApi.paid = true;
		PlatformLy.pay(2, "order-9", 6, "金币");
		Fresh.until(0, () -> YSDKApi.calls.contains("recharge 60"));
		assertEquals(1, PayServer.requests.size());
		Host.idle(499);
		assertEquals(1, PayServer.requests.size());
		assertEquals("lua function 2 <- success", Fresh.lua(2).get(0));
		assertEquals(2, PayServer.requests.size());
		assertEquals("order-9", PayServer.requests.get(1).get("orderId"));
	}

	@Test
	public void aRechargeWithoutAnIntegerRateFailsThePurchase() throws Exception {
		loggedInWithBalance(0);
		Properties channelFile = SGGameProxy.instance().mProperties;
		// Without otherInfo, or with a rate that is not an integer, the pay fails before any
		// recharge reaches YSDK; the second answer is the third Lua call.
		channelFile.remove("otherInfo");
		PlatformLy.pay(2, "order-12", 6, "金币");
		assertEquals("lua function 2 <- fail", Fresh.lua(2).get(0));
		channelFile.setProperty("otherInfo", "{\"virtualMoneyOneYuan\":\"ten\"}");
		PlatformLy.pay(3, "order-13", 6, "金币");
		assertEquals("lua function 3 <- fail", Fresh.lua(4).get(2));
		assertFalse(YSDKApi.calls.stream().anyMatch(c -> c.startsWith("recharge")));
	}

	@Test
	public void noLoginOrNoServerFails() throws Exception {
		loggedInWithBalance(100);
		// After logout the request carries an empty openkey, which PayServer answers with ret
		// 1018.
		YSDKApi.logout();
		PlatformLy.pay(2, "order-10", 6, "金币");
		assertEquals("lua function 2 <- fail", Fresh.lua(2).get(0));
		assertEquals("", PayServer.requests.get(0).get("openkey"));

		Cocos2dxLuaJavaBridge.calls.clear();
		// With the server stopped nothing new is recorded, so the count stays at the one from the
		// first pay.
		PayServer.stop();
		PlatformLy.pay(3, "order-11", 6, "金币");
		assertEquals("lua function 3 <- fail", Fresh.lua(2).get(0));
		assertEquals(1, PayServer.requests.size());
	}
}
