/*
 * Each getter resolves a resource name to its id within the given context's package.
 * Resources.getIdentifier returns 0 for an unknown name, so callers get 0 rather than an
 * exception.
 */
package com.bririrex.game.utils;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's package.
 */
public class SGResourceUtil {

	public static int getStyle(Context context, String name) {
		return getIdentifier(context, name, "style");
	}

	public static int getDrawable(Context context, String name) {
		return getIdentifier(context, name, "drawable");
	}

	public static int getLayout(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	private static int getIdentifier(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
