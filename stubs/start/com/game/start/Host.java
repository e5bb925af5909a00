/*
 * The host's part (Android's, played under Robolectric): launches the app as Android would, lets
 * time pass, presses dialog buttons, and tells what the user would see. Used by the start and
 * by the tests. Not app code.
 */
package com.game.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.game.platform.SplashActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class Host {
	/** The activities launched, in order. */
	public static final List<Activity> activities = new ArrayList<Activity>();
	private static final List<Activity> finished = new ArrayList<Activity>();
	/** The game activity's lifecycle, as Android drives it. */
	public static ActivityController<AppActivity> game;
	private static int dialogsSeen;
	private static int toastsSeen;

	/**
	 * Launches SplashActivity, waits out its second, then launches the activity it started.
	 */
	public static AppActivity launch() {
		activities.clear();
		finished.clear();
		dialogsSeen = 0;
		toastsSeen = 0;
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		started(splash);
		idle(1000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		game = Robolectric.buildActivity(AppActivity.class, next).setup();
		AppActivity app = game.get();
		started(app);
		return app;
	}

	private static void started(Activity activity) {
		activities.add(activity);
		System.out.println("activity started: " + activity.getClass().getSimpleName());
	}

	/** Lets that much time pass on the main looper. */
	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Presses the button with that text in the newest showing dialog that has one. */
	public static boolean press(String text) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing()) {
				for (TextView v : texts(dialogs.get(i).getWindow().getDecorView(), new ArrayList<TextView>())) {
					if (v instanceof Button && text.equals(v.getText().toString())) {
						v.performClick();
						idle(0);
						return true;
					}
				}
			}
		}
		return false;
	}

	private static List<TextView> texts(View view, List<TextView> found) {
		if (view.getVisibility() != View.VISIBLE) {
			return found;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			found.add((TextView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), found);
			}
		}
		return found;
	}

	/** Prints the dialogs, toasts and finished activities that came since the last call. */
	public static void report() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
			Dialog d = dialogs.get(dialogsSeen);
			StringBuilder line = new StringBuilder("dialog " + d.getClass().getSimpleName() + ":");
			for (TextView v : texts(d.getWindow().getDecorView(), new ArrayList<TextView>())) {
				line.append(v instanceof Button ? " [" + v.getText() + "]" : " " + v.getText());
			}
			if (line.toString().endsWith(":")) {
				line.append(" (image)");
			}
			System.out.println(line);
		}
		if (ShadowToast.shownToastCount() > toastsSeen) {
			toastsSeen = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		for (Activity a : activities) {
			if (a.isFinishing() && !finished.contains(a)) {
				finished.add(a);
				System.out.println("activity finished: " + a.getClass().getSimpleName());
			}
		}
	}
}
