/*
 * Hands the game's lifecycle, account, role, pay and exit calls to up to four module fields, each
 * set through its own setter. Every call first checks its module for null, so a call made before
 * the setter runs, or for a module never set, is dropped without notice. exit is the one exception
 * and falls back to the callback instead. Besides handing calls on, onDestroy and setUid drive the
 * SocketManager singleton, and setUid writes into the shared SGVar.meUser.
 */
package com.bririrex.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bririrex.game.interf.SGActivityStubInf;
import com.bririrex.game.interf.SGChargerInf;
import com.bririrex.game.interf.SGCommonResult;
import com.bririrex.game.interf.SGExitCallbackInf;
import com.bririrex.game.interf.SGExiterInf;
import com.bririrex.game.interf.SGExtendInf;
import com.bririrex.game.interf.SGPayCallBackInf;
import com.bririrex.game.interf.SGReportDataBackInf;
import com.bririrex.game.interf.SGRoleOptCallBackInf;
import com.bririrex.game.interf.SGUserListenerInf;
import com.bririrex.game.interf.SGUserManagerInf;
import com.bririrex.game.model.SGPayParam;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.model.SGRoleParam;
import com.bririrex.game.model.SGVar;
import com.bririrex.sdk.net.SocketManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the channel modules that SGGameProxy loads and hands each call to them. A module that the
 * channel does not provide (channel "linyou" provides none) makes its calls do nothing.
 */
public class SGGameProxyCommon {
	protected SGActivityStubInf activityStub;
	protected SGChargerInf charger;
	protected SGUserManagerInf userManager;
	protected SGExiterInf exiter;
	/**
	 * Receives the init outcome. It stays null until setInitCallBack runs, and while it is null
	 * initCallBack drops the result.
	 */
	private SGCommonResult initCallBack;

	public void setInitCallBack(SGCommonResult cb) {
		initCallBack = cb;
	}

	/**
	 * The listener always receives a null Bundle here, so it must not expect extra data.
	 */
	public void initCallBack(SGResult result) {
		if (initCallBack != null) {
			initCallBack.onComplete(result, null);
		}
	}

	public void setActivityStub(SGActivityStubInf stub) {
		activityStub = stub;
	}

	public void setCharger(SGChargerInf charger) {
		this.charger = charger;
	}

	/**
	 * Takes an Object and casts it. An object that does not implement SGUserManagerInf throws
	 * ClassCastException here, at set time, not on first use.
	 */
	public void setUserManager(Object userManager) {
		this.userManager = (SGUserManagerInf) userManager;
	}

	public void setExiter(SGExiterInf exiter) {
		this.exiter = exiter;
	}

	public void setUserListener(Activity activity, SGUserListenerInf listener) {
		if (userManager != null) {
			userManager.setUserListener(activity, listener);
		}
	}

	public void applicationInit(Activity activity) {
		if (activityStub != null) {
			activityStub.applicationInit(activity);
		}
	}

	public void onCreate(Activity activity) {
		if (activityStub != null) {
			activityStub.onCreate(activity);
		}
	}

	public void onStart(Activity activity) {
		if (activityStub != null) {
			activityStub.onStart(activity);
		}
	}

	public void onRestart(Activity activity) {
		if (activityStub != null) {
			activityStub.onRestart(activity);
		}
	}

	public void onResume(Activity activity) {
		if (activityStub != null) {
			activityStub.onResume(activity);
		}
	}

	public void onPause(Activity activity) {
		if (activityStub != null) {
			activityStub.onPause(activity);
		}
	}

	public void onStop(Activity activity) {
		if (activityStub != null) {
			activityStub.onStop(activity);
		}
	}

	/**
	 * Also ends the presence connection.
	 */
	public void onDestroy(Activity activity) {
		if (activityStub != null) {
			activityStub.onDestroy(activity);
		}
		// Runs whether or not a stub is set, after the stub's own onDestroy. activity must not be
		// null, because its application context is used to unregister.
		SocketManager.getInstance().exit();
		SocketManager.getInstance().unRegistBroadcast(activity.getApplicationContext());
	}

	public void onNewIntent(Intent intent) {
		if (activityStub != null) {
			activityStub.onNewIntent(intent);
		}
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (activityStub != null) {
			activityStub.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	public void onConfigurationChanged(Activity activity) {
		if (activityStub != null) {
			activityStub.onConfigurationChanged(activity);
		}
	}

	public void login(Activity activity, Bundle data) {
		if (userManager != null) {
			userManager.login(activity, data);
		}
	}

	public void logout(Activity activity, Bundle data) {
		if (userManager != null) {
			userManager.logout(activity, data);
		}
	}

	public void showFloatMenu(Activity activity) {
		if (userManager != null) {
			userManager.showFloatMenu(activity);
		}
	}

	public void hideFloatMenu(Activity activity) {
		if (userManager != null) {
			userManager.hideFloatMenu(activity);
		}
	}

	/**
	 * Stores the game's uid and starts the presence connection for it.
	 */
	public void setUid(String uid) {
		// The uid is stored before start is called, so SGVar.meUser already holds this uid when
		// start runs.
		SGVar.meUser.setUid(uid);
		SocketManager.getInstance().start();
	}

	public void upgradeRole(Activity activity, String roleName, String roleLevel, String roleId,
			String zoneId, SGRoleOptCallBackInf cb) {
		if (userManager != null) {
			// Type "3" marks a level-up report. cb travels inside SGRoleParam so the channel can
			// reach it.
			userManager.roleUpgrade(activity, new SGRoleParam(roleId, roleName, roleLevel, "3", cb));
		}
	}

	public void createRole(Activity activity, String roleName, String roleId, String zoneId,
			SGRoleOptCallBackInf cb) {
		if (userManager != null) {
			// Type "4" marks role creation, and the level is sent as an empty string.
			userManager.roleCreate(activity, new SGRoleParam(roleId, roleName, "", "4", cb));
		}
	}

	public void submitExtendData(Activity activity, HashMap<String, String> data) {
		// Only a manager that also implements SGExtendInf accepts extra data. instanceof is false
		// for a null manager, so this test also covers the missing-module case. Each map entry is
		// copied into the Bundle as a string.
		if (userManager instanceof SGExtendInf) {
			Bundle bundle = new Bundle();
			for (Map.Entry<String, String> e : data.entrySet()) {
				bundle.putString(e.getKey(), e.getValue());
			}
			((SGExtendInf) userManager).submitExtendData(activity, bundle);
		}
	}

	/**
	 * 上报类型：1登录，2登出，3升级，4创建角色
	 */
	public void reportOptData(Activity activity, String roleName, String roleId, String roleLevel,
			String type, String zoneId, String zoneName, SGReportDataBackInf cb) {
		if (userManager != null) {
			// type is passed straight through here, whereas upgradeRole and createRole fix it. No
			// role callback is attached.
			userManager.reportOptData(activity, new SGRoleParam(roleId, roleName, roleLevel, type, null));
		}
	}

	/**
	 * money is in fen; otherInfo comes from the channel file.
	 */
	public void payFixed(Activity activity, String itemName, String itemId, int money,
			int itemCount, String orderId, SGPayCallBackInf cb) {
		if (charger != null) {
			// otherInfo is looked up anew on each payment and stored in SGPayParam beside the
			// amount. For example, money 600 becomes an SGMoney of 600 fen, which is 6.00 yuan.
			String otherInfo = SGGameProxy.instance().mProperties.getProperty("otherInfo");
			charger.payFixed(activity, new SGPayParam(itemName, itemId, money, itemCount, orderId,
					otherInfo, cb));
		}
	}

	public void exit(Activity activity, SGExitCallbackInf cb) {
		if (exiter != null) {
			exiter.exit(activity, cb);
		} else {
			// With no exiter, the game's own confirmation path is taken and cb is called directly.
			cb.onNo3rdExiterProvide();
		}
	}

	/**
	 * The login parameters as one JSON object, the string that Lua receives.
	 */
	public String getLoginSuccString(Bundle parameter) {
		JSONObject json = new JSONObject();
		try {
			// Each value goes in with its own type through put. A JSONException stops the loop at
			// the failing key, and the keys added before it are still returned. For example,
			// uid="42" and sid=7 give {"uid":"42","sid":7}; key order is not fixed.
			for (String key : parameter.keySet()) {
				json.put(key, parameter.get(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
