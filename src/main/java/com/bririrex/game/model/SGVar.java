/*
 * Process-wide static state. meUser is created up front, so SGVar.meUser.getUid() returns null
 * rather than throwing a NullPointerException before any uid is set.
 */
package com.bririrex.game.model;

/**
 * SDK state shared across the modules, filled by SGGameProxy.initWithConfig.
 */
public class SGVar {
	public static SGGameConfig gameConfig;
	public static String location;
	public static String productId;
	public static String signKey;
	public static int orientation;
	public static boolean enableDebug;
	public static String dataAnaChannel;
	public static String snsChannelParameter;
	public static boolean isSupportLogout;
	public static String advertiseId;
	public static String adChannelChildId;
	public static String version;
	public static String channel;
	public static String partner;
	public static String serverId;
	public static SGUser meUser = new SGUser();
}
