/*
 * Stand-in for Tencent YSDK (sign-in and billing service), which cannot be had here: only the
 * members the channel code calls. Not the real SDK.
 */
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
	byte[] OnCrashExtDataNotify();

	String OnCrashExtMessageNotify();
}
