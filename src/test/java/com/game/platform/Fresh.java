package com.game.platform;

import com.bririrex.game.SGGameProxy;
import com.bririrex.game.SplashLhhDialog;
import com.bririrex.game.TENCENTMBActivityStubImpl;
import com.bririrex.game.TENCENTMBWrapper;
import com.bririrex.game.ToastDialog;
import com.bririrex.game.model.SGVar;
import com.bririrex.sdk.net.SocketManager;
import com.game.start.Host;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;

/**
 * Robolectric keeps static state between tests: this starts each test from a new process's state,
 * then launches the app as Android would.
 */
public class Fresh {

	public static AppActivity app() {
		reset();
		return Host.launch();
	}

	public static void reset() {
		SocketManager.getInstance().exit();
		for (Object[] f : new Object[][] { { SGGameProxy.class, "uniqueInstance" }, { TENCENTMBWrapper.class, "uniqueInstance" },
				{ TENCENTMBActivityStubImpl.class, "mActivity" }, { SplashLhhDialog.class, "dialog" },
				{ ToastDialog.class, "dialog" }, { SocketManager.class, "instance" } }) {
			set((Class<?>) f[0], (String) f[1], null);
		}
		SGVar.meUser.logout();
		YSDKApi.logout();
		YSDKApi.paid = false;
		YSDKApi.calls.clear();
		Cocos2dxLuaJavaBridge.calls.clear();
	}

	static void set(Class<?> c, String name, Object value) {
		try {
			Field field = c.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Waits in real time until it holds, 10 s at most, moving the main looper's clock on by
	 * looperStep ms each 50 ms; tells whether it holds.
	 */
	public static boolean until(long looperStep, Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(50);
			Host.idle(looperStep);
		}
		return condition.call();
	}

	/** Lets time pass until Lua has received that many calls, or 10 s have passed. */
	public static List<String> lua(int count) throws Exception {
		until(50, () -> Cocos2dxLuaJavaBridge.calls.size() >= count);
		return Cocos2dxLuaJavaBridge.calls;
	}

	/** YSDK's login on record. */
	public static UserLoginRet record() {
		UserLoginRet record = new UserLoginRet();
		YSDKApi.getLoginRecord(record);
		return record;
	}
}
