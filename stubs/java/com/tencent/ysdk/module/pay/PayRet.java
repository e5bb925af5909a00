/*
 * Stand-in for Tencent YSDK (sign-in and billing service), which cannot be had here: only the
 * members the channel code calls. Not the real SDK.
 */
package com.tencent.ysdk.module.pay;

public class PayRet {
	/** 0: the billing screen ran, payState tells how it ended; else flag tells the error. */
	public int ret;
	public int flag;
	/** 0 paid, 1 cancelled, 2 error, -1 unknown. */
	public int payState;
}
