/*
 * Stand-in for the cocos2d-x engine (Lua host), which is not part of this project: only the
 * members the game code calls. Not the real engine.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * Prints and records each call into Lua, e.g. "lua function 5 <- success".
 */
public class Cocos2dxLuaJavaBridge {
	public static final List<String> calls = new ArrayList<String>();

	private static int record(String call) {
		calls.add(call);
		System.out.println(call);
		return 0;
	}

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		return record("lua function " + luaFunctionId + " <- " + value);
	}

	public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		return record("lua global " + luaFunctionName + " <- " + value);
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		return record("lua release " + luaFunctionId);
	}
}
