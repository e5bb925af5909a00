/*
 * A result value with a code, a message and a description. With no setters, each instance keeps
 * its constructor values.
 */
package com.bririrex.game.model;

/**
 * Outcome of an SDK call: code 1000 is success, anything else a failure.
 */
public class SGResult {
	public static final int CODE_SUCCESS = 1000;
	/**
	 * Shared constants; since nothing can change an SGResult, one instance can be handed to every
	 * caller.
	 */
	public static final SGResult succ = new SGResult(CODE_SUCCESS, "success");
	public static final SGResult unknown = new SGResult(-1, "unknown");

	private int code;
	private String msg;
	private String description;

	public SGResult(int code, String msg) {
		// The two-argument form copies msg into description, so new SGResult(5, "x").toString()
		// gives "5:x".
		this(code, msg, msg);
	}

	public SGResult(int code, String msg, String description) {
		this.code = code;
		this.msg = msg;
		this.description = description;
	}

	public boolean isOK() {
		return code == CODE_SUCCESS;
	}

	public String getMsg() {
		return msg;
	}

	@Override
	public String toString() {
		return code + ":" + description;
	}
}
