/*
 * The start: the app under Robolectric, its host here, with the Lua game's calls read from
 * standard input, one a line. Not app code; see README.
 */
package com.game.start;

import com.game.platform.AppUtils;
import com.game.platform.PlatformLy;
import com.game.stubs.PayServer;
import com.game.stubs.PresenceServer;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

public class Start {
	/** Coins each new openid has at the pay server stand-in. */
	static final int START_BALANCE = 100;
	private static final String EOF = "\u0000eof";

	public static void main(String[] args) {
		new JUnitCore().run(Session.class);
		System.exit(0);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Session {

		@Test
		public void run() throws Exception {
			PayServer.start(START_BALANCE);
			PresenceServer.start(30);
			final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
			Thread reader = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
						for (String line; (line = in.readLine()) != null;) {
							lines.put(line);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					lines.add(EOF);
				}
			});
			reader.setDaemon(true);
			reader.start();
			Host.launch();
			settle(3000);
			System.out.println("ready: type a Lua call (e.g. login 1), press <text>, loginNotify <flag>, wakeupNotify <flag>, quit");
			while (true) {
				String line = lines.poll(50, TimeUnit.MILLISECONDS);
				if (line == null) {
					settle(50);
					continue;
				}
				line = line.trim();
				if (line.equals("quit") || line.equals(EOF)) {
					settle(1000);
					break;
				}
				if (!line.isEmpty()) {
					System.out.println("> " + line);
					play(line.split("\\s+"));
					settle(600);
				}
			}
			PayServer.stop();
			PresenceServer.stop();
		}
	}

	/** Lets real time pass on the main looper, printing what the user sees. */
	static void settle(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		do {
			Thread.sleep(Math.min(50, ms));
			Host.idle(50);
			Host.report();
		} while (System.currentTimeMillis() < end);
	}

	static void play(String[] words) {
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		try {
			if (words[0].equals("press")) {
				if (!Host.press(String.join(" ", args))) {
					System.out.println("no shown button: " + String.join(" ", args));
				}
			} else if (words[0].equals("loginNotify") && args.length == 1) {
				UserLoginRet ret = new UserLoginRet();
				ret.flag = Integer.parseInt(args[0]);
				YSDKApi.userListener.OnLoginNotify(ret);
			} else if (words[0].equals("wakeupNotify") && args.length == 1) {
				WakeupRet ret = new WakeupRet();
				ret.flag = Integer.parseInt(args[0]);
				YSDKApi.userListener.OnWakeupNotify(ret);
			} else {
				call(words[0], args);
			}
		} catch (NumberFormatException e) {
			System.out.println("not a number: " + e.getMessage());
		} catch (InvocationTargetException e) {
			System.out.println("failed: " + e.getCause());
		} catch (Exception e) {
			System.out.println("failed: " + e);
		}
	}

	/** Calls the public static method of PlatformLy or AppUtils of that name and arity. */
	private static void call(String name, String[] args) throws Exception {
		for (Class<?> c : new Class<?>[] { PlatformLy.class, AppUtils.class }) {
			for (Method m : c.getMethods()) {
				if (m.getName().equals(name) && Modifier.isStatic(m.getModifiers())
						&& m.getParameterCount() == args.length) {
					Object[] values = new Object[args.length];
					for (int i = 0; i < args.length; i++) {
						values[i] = m.getParameterTypes()[i] == int.class ? (Object) Integer.parseInt(args[i]) : args[i];
					}
					Object result = m.invoke(null, values);
					if (m.getReturnType() != void.class) {
						System.out.println("= " + result);
					}
					return;
				}
			}
		}
		System.out.println("no method " + name + " taking " + args.length + " argument(s) in PlatformLy or AppUtils");
	}
}
