/*
 * Connects the Lua game code to the SGGameProxy SDK. Lua calls a static method with a registered
 * function handle, the method stores that handle and forwards the request to the SDK on the UI
 * thread, and SDK results come back through listeners that queue the handle's call on the
 * Cocos2d-x GL thread. All methods share the static activity, which initPlatform or
 * setCurrentActivity must set before anything else runs. Two handle slots hold the Lua functions:
 * _luaFunc for login and pay results, and _luaFuncLogout for logout notices. initPlatform also
 * attaches userListener, so login and logout results reach Lua only after it has run.
 */
package com.game.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.bririrex.game.SGGameProxy;
import com.bririrex.game.interf.SGCommonResult;
import com.bririrex.game.interf.SGExitCallbackInf;
import com.bririrex.game.interf.SGPayCallBackInf;
import com.bririrex.game.interf.SGReportDataBackInf;
import com.bririrex.game.interf.SGRoleOptCallBackInf;
import com.bririrex.game.interf.SGUserListenerInf;
import com.bririrex.game.model.SGGameConfig;
import com.bririrex.game.model.SGResult;
import com.bririrex.sdk.utils.SGToast;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class PlatformLy {
	/**
	 * Set by initPlatform or setCurrentActivity. The SDK, dialog and runOnUiThread calls below
	 * dereference it, so calling them before it is set throws NullPointerException.
	 */
	private static Activity _gameActivity = null;
	/**
	 * Overwritten by login, switchAccount, logout and pay, so the next result goes to whichever of
	 * them stored its handle most recently.
	 */
	private static int _luaFunc = 0;
	/**
	 * Set only by goubleLogout and read by recallLuaGouble; it stays 0 until goubleLogout runs.
	 */
	private static int _luaFuncLogout = 0;

	private static final String TAG = "JNI_GameSdk";

	public static void setLuaFunc(int luaFunc) {
		Log.e(TAG, "setLuaFunc calling...luaFunc=" + luaFunc);
		_luaFunc = luaFunc;
	}

	public static void recallLua(String data) {
		// The handle value is captured now, so a later change to _luaFunc does not affect an event
		// that is already queued.
		LuaRunnable r = new LuaRunnable(_luaFunc, data);
		// Queued on the GL thread, where Cocos2d-x runs Lua, instead of being called on the thread
		// of the SDK callback.
		Cocos2dxGLSurfaceView.getInstance().queueEvent(r);
	}


	// 在GL线程中调用Lua全局函数
	public static void javaCallLuaFunc(final String luaFunctionName, final String value) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				try {
					Log.e(TAG, "javaCallLuaFunc calling...;luaFunctionName=" + luaFunctionName + ";value=" + value);
					Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(luaFunctionName, value);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}

	/**
	 * Builds and shows the dialog directly, so it must be called on the UI thread. Because the
	 * dialog cannot be cancelled, its confirm button is the only way out, and that button calls
	 * the Lua global switchAccount with an empty string.
	 */
	public static void changeAccountTip() {
		AlertDialog.Builder ab = new AlertDialog.Builder(_gameActivity);
		ab.setMessage("请重新登录游戏！");
		ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			// 点击"确定"按钮之后的事件
			@Override
			public void onClick(DialogInterface dialog, int which) {
				javaCallLuaFunc("switchAccount", "");
			}
		});
		ab.setCancelable(false);
		ab.show();
	}

	// 销毁游戏
	public static void destroyGame() {
		_gameActivity.finish();
		// Ends the whole process right after the activity is asked to finish, so no code after
		// this call runs.
		System.exit(0);
	}

	// 游戏Activity
	public static Activity getGameActivity() {
		return _gameActivity;
	}

	// SDK初始化
	public static void initPlatform(Activity gameActivity) {
		// Stored before the SDK init because the SDK callbacks and every later method read this
		// field.
		_gameActivity = gameActivity;
		try {
			// 初始化sdk
			SGGameConfig config = new SGGameConfig();
			config.setDebugState(false);
			config.setLocation("cn");
			// Uses the same settings as SplashActivity.onCreate.
			config.setorientation(2);
			// 配置产品id
			config.setProductId(PlatformConfig.productId);
			// 配置签名key
			config.setSignKey(PlatformConfig.signKey);
			SGGameProxy.instance().initWithConfig(_gameActivity, config, new SGCommonResult() {
				@Override
				public void onComplete(SGResult result, Bundle data) {
					// The init result is only logged, and only on success. A null or failed result
					// produces no log and does not stop the steps that follow.
					if (result != null) {
						if (result.isOK()) {
							Log.e(TAG, "初始化成功");
						}
					}
				}
			});

			// 用户认证回调
			SGGameProxy.instance().setUserListener(_gameActivity, userListener);

			SGGameProxy.instance().onCreate(_gameActivity);
		} catch (Exception e) {
			// An exception in any step above is only logged. The activity field stays set even
			// when init fails partway.
			e.printStackTrace();
			Log.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * 用户认证回调
	 */
	public static SGUserListenerInf userListener = new SGUserListenerInf() {

		@Override
		public void onLogin(SGResult ret) {

			// Only a successful login is sent on to Lua. The SDK message is wrapped as
			// success|msg|1|64; for example, the message abc becomes success|abc|1|64.
			if (ret.isOK()) {
				String data = ret.getMsg();
				String loginResult = "success|" + data + "|1|64";
				recallLua(loginResult);
			}
		}

		/**
		 * 用户注销回调
		 */
		@Override
		public void onLogout(SGResult ret) {
			// Only a successful logout notifies Lua. It goes through the separate logout handle,
			// not through _luaFunc.
			if (ret.isOK()) {
				recallLuaGouble("success");
				
			}
		}

	};

	/**
	 * Works like recallLua but uses the handle from goubleLogout; if goubleLogout was never
	 * called, the handle passed is 0.
	 */
	public static void recallLuaGouble(String data) {
		LuaRunnable r = new LuaRunnable(_luaFuncLogout, data);
		Cocos2dxGLSurfaceView.getInstance().queueEvent(r);
	}

	// java to lua的Runnable接口
	static class LuaRunnable implements Runnable {
		public LuaRunnable(int luaFunc, String data) {
			this.luaFunc = luaFunc;
			this.data = data;
		}

		public int luaFunc;
		public String data;

		@Override
		public void run() {
			try {
				Log.e(TAG, "recallLua calling...luaFunc=" + luaFunc + ";data=" + data);
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, data);
				// The handle is released right after its one call. For that reason each request
				// method stores a fresh handle before it asks the SDK for a result.
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, e.getMessage(), e);
			}
		}
	}

	public static void setCurrentActivity(Activity gameActivity) {
		Log.e(TAG, "setCurrentActivity calling...");
		// Replaces the activity used by all later calls without running the SDK init again.
		_gameActivity = gameActivity;
	}

	// 配置登录UID
	public static void loginSetSdkUid(final String pfUid) {
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.e(TAG, "=======loginSetSdkUid" + pfUid);
					// The floating menu is shown first, and then the platform uid is set. Any
					// exception is only logged.
					SGGameProxy.instance().showFloatMenu(_gameActivity);
					SGGameProxy.instance().setUid(pfUid);

				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}

	
	
	// 提交登录信息
	// 上报类型：1登录，2登出，3升级，4创建角色
	// 参数列表 action, roleId, roleName, serverId, serverName, lv, step
	public static void submitLoginInfo(final String action, final String roleId, final String roleName,
			final String serverId, final String serverName, final String lv, final int step) {
		// The default type 1 covers loginSuccess and any action that is not recognised. levelUp
		// switches the type to 3 and createRole switches it to 4.
		String reportType = "1";
		if (action.equals("levelUp")) {
			reportType = "3";
			// The two extra SDK arguments get empty strings, and nothing is done with the upgrade
			// result.
			SGGameProxy.instance().upgradeRole(_gameActivity, roleName, lv, "", "", new SGRoleOptCallBackInf() {
				@Override
				public void onCreate(SGResult result) {
				}

				@Override
				public void onUpgrade(SGResult result) {
					if (result.isOK()) {
					}
				}
			});
		} else if (action.equals("createRole")) {
			Log.e(TAG, "submitLoginInfo-----createRole");
			reportType = "4";
			SGGameProxy.instance().createRole(_gameActivity, roleName, "", "", new SGRoleOptCallBackInf() {
				@Override
				public void onCreate(SGResult result) {
					// The extended role data is uploaded only once the SDK reports that the role
					// was created. Here step is sent as roleCreateTime; for example, 42 becomes
					// "42".
					if (result.isOK()) {
						Log.e(TAG, "submitLoginInfo-----createRole_submitExtendData");
						//创建成功后上报扩展数据
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("roleId", roleId);
						map.put("roleName", roleName);
						map.put("roleLevel", lv);
						map.put("zoneId", serverId);
						map.put("zoneName", serverName);
						map.put("roleCreateTime", "" + step);
						SGGameProxy.instance().submitExtendData(_gameActivity, map);
					}
				}

				@Override
				public void onUpgrade(SGResult result) {
				}
			});
		} else if (action.equals("loginSuccess")) {
			// A step of 0 skips the extended data upload, but the operation report below is still
			// sent.
			if (step != 0) {
				Log.e(TAG, "submitLoginInfo-----loginSuccess");
				reportType = "1";
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("roleId", roleId);
				map.put("roleName", roleName);
				map.put("roleLevel", lv);
				map.put("zoneId", serverId);
				map.put("zoneName", serverName);
				map.put("roleCreateTime", "" + step);
				SGGameProxy.instance().submitExtendData(_gameActivity, map);
			}
		}
		// Reached for every action, including ones that are not recognised, which are reported as
		// type 1. The report's result is not acted on.
		SGGameProxy.instance().reportOptData(_gameActivity, roleName, roleId, lv,
				reportType, "", "", new SGReportDataBackInf() {
					@Override
					public void onCallBack(SGResult result) {
						if (result.isOK()) {
						}
					}
				});
	}

	/**
	 * 登录
	 */
	public static void login(final int luaFunc) {

		Log.e(TAG, "login calling...");
		// The handle is stored on the UI thread just before the SDK login. The result comes back
		// through userListener.onLogin and recallLua.
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.e(TAG, "login run calling...");
					setLuaFunc(luaFunc);
					SGGameProxy.instance().login(_gameActivity, null);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}
	/**
	 * 注销的lua回调
	 */
	public static void goubleLogout(final int luaFunc) {

		Log.e(TAG, "login calling...");
		// Only records the handle. Nothing is called until the SDK reports a successful logout
		// through userListener.
		_luaFuncLogout = luaFunc;
	}

	/**
	 * 切换账号
	 */
	public static void switchAccount(final int luaFunc) {
		Log.e(TAG, "switchAccount calling...");
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.e(TAG, "switchAccount run calling...");
					// The handle goes into _luaFunc, but the result of this SDK logout reaches Lua
					// through onLogout and the _luaFuncLogout handle.
					setLuaFunc(luaFunc);
					SGGameProxy.instance().logout(_gameActivity, null);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}

	/**
	 * 注销
	 */
	public static void logout(final int luaFunc) {
		Log.e(TAG, "logout calling...luaFunc=" + luaFunc);
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.e(TAG, "logout run calling...");
					setLuaFunc(luaFunc);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}

	// 支付接口调用
	public static void pay(final int luaFunc, final String orderId, final int money, final String productName) {
		Log.e(TAG, "pay calling...");
		Log.e(TAG, "luaFunc=" + luaFunc);
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.e(TAG, "pay run calling...");
					// Stored before payFixed so that recallLua in the pay callback reaches this
					// caller, unless another request replaces _luaFunc first.
					setLuaFunc(luaFunc);
					// money is passed both as text and multiplied by 100; for example, 6 gives "6"
					// and 600. The int product overflows when money is above 21474836.
					SGGameProxy.instance().payFixed(_gameActivity, productName, money+"",
							money * 100, 1, orderId, new SGPayCallBackInf() {
								@Override
								public void onPay(SGResult result) {
									// Success shows a toast and sends success to Lua; any other
									// result sends fail. Either way Lua receives exactly one
									// string.
									if (result.isOK()) {
										SGToast.showMessage(_gameActivity, "支付成功");
										recallLua("success");
									} else {
										recallLua("fail");
									}
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}

	/**
	 * 退出游戏
	 */
	public static void exitGame(final int luaFunc, final String roleId,
			final String roleName, final String serverId, final String serverName, final String lv) {
		Log.e(TAG, "exit calling...");
		Log.e(TAG, "luaFunc=" + luaFunc);
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.e(TAG, "exitGame run calling...");
					// Both exit callbacks end by finishing the activity and exiting the process.
					// onNo3rdExiterProvide first asks the player to confirm in a dialog.
					SGGameProxy.instance().exit(_gameActivity,new SGExitCallbackInf() {
						@Override
						public void onNo3rdExiterProvide() {
							// 渠道未提供退出界面时，使用游戏自己的确认框
							AlertDialog.Builder builder = new AlertDialog.Builder(_gameActivity);
							builder.setTitle("退出提示");
							builder.setMessage("确认退出？");
							builder.setCancelable(false);
							// Cancel only closes the dialog, and the game keeps running.
							builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

								}
							});
							builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
										// A role field of "0" means there is no role. The logout
										// report (type 2) is skipped only when both fields are
										// "0"; for example, name "0" with id "15" still sends the
										// report.
										if (!roleName.equals("0") || !roleId.equals("0")) {
											//上报退出角色数据
											SGGameProxy.instance().reportOptData(_gameActivity, roleName, roleId, lv,
													"2", "", "", new SGReportDataBackInf() {
														@Override
														public void onCallBack(SGResult result) {
															if (result.isOK()) {

															}
														}
													});
										}
										dialog.dismiss();
										// The SDK is torn down before the activity finishes.
										// System.exit then ends the process.
										SGGameProxy.instance().onDestroy(_gameActivity);
										SGGameProxy.instance().hideFloatMenu(_gameActivity);
										_gameActivity.finish();
										System.exit(0);
								}
							});
							builder.create().show();
						}
						@Override
						public void onExit() {
							SGGameProxy.instance().hideFloatMenu(_gameActivity);
							SGGameProxy.instance().onDestroy(_gameActivity);
							_gameActivity.finish();
							System.exit(0);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}

	public static void onResume() {
		// These lifecycle forwards use the stored activity, so they reach the SDK only after an
		// activity has been set.
		SGGameProxy.instance().onResume(_gameActivity);
	}

	public static void onPause() {
		SGGameProxy.instance().onPause(_gameActivity);
	}

	public static void onDestroy() {
		SGGameProxy.instance().onDestroy(_gameActivity);
	}

}
