/*
 * Bridges the YSDK login, payment and wake-up callbacks to the game's own listeners through one
 * shared instance. SDK callbacks and payment results do not act directly; they post a numbered
 * message through sendHandler, and the handler built in init turns each number into toasts,
 * logouts, the login dialog or a pay or login result. A purchase starts in payFixed, which posts
 * the order to a payment server; on an insufficient-balance reply it opens the YSDK recharge
 * screen, and after a successful recharge it submits the order again. The login flags, payParam,
 * mContext and mainActivity are shared by these paths, so init must run before anything posts a
 * message.
 */
package com.bririrex.game;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.bririrex.game.interf.SGHttpRequestDelegate;
import com.bririrex.game.model.SGPayParam;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.model.SGVar;
import com.bririrex.game.util.ToastCompat;
import com.bririrex.game.utils.SGLog;
import com.bririrex.sdk.net.SGHttpClient;
import com.bririrex.sdk.net.SGResponseJson;
import com.bririrex.sdk.utils.SGJson;
import com.bririrex.sdk.utils.SGUtils;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;

public class TENCENTMBWrapper implements UserListener, BuglyListener {

	/**
	 * Created lazily on the first instance() call, with no locking.
	 */
	private static TENCENTMBWrapper uniqueInstance = null;
	/**
	 * Set true by login() and false by init and by a forced wake-up logout; most failure cases
	 * reopen the login dialog only while it is true, and login success is reported to the game
	 * only while it is true.
	 */
	public boolean isLogin = false;
	/**
	 * Becomes true once a login success has been reported; from then on an expired-token message
	 * (13) is ignored.
	 */
	public boolean isInterGame = false;
	/**
	 * Set after an expired-token relogin so that the next login-success message (10) is dropped
	 * once; choosing a platform in the login dialog also clears it.
	 */
	public boolean isLogout = false;
	/**
	 * Order from the latest payFixed call; handler cases 1 to 4 read it, so a second purchase
	 * started before the first ends replaces the one the callbacks report on.
	 */
	private SGPayParam payParam = null;
	private Context mContext = null;
	private Activity mainActivity = null;
	/**
	 * Static and replaced by each init call; the no-argument Handler binds to the Looper of the
	 * thread that runs init.
	 */
	private static Handler handler;

	public static TENCENTMBWrapper instance() {
		if (uniqueInstance == null) {
			uniqueInstance = new TENCENTMBWrapper();
		}
		return uniqueInstance;
	}

	void init(Activity act) {

		// Message codes: 1 pay success, 2 pay failure, 3 recharge done, 4 open recharge, 5 to 9
		// and 12 login errors, 10 login success, 11 no real-name registration, 13 expired token at
		// login, 14 expired token during recharge.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					if (payParam != null) {
						SGLog.e("支付成功");
						payParam.getPayCallback().onPay(SGResult.succ);
					}
					break;
				case 2:
					if (payParam != null) {
						SGLog.e("支付失败");
						payParam.getPayCallback().onPay(SGResult.unknown);
					}
					break;
				case 3:

					// After a successful recharge, waits 500 ms and submits the saved order to the
					// payment server again; a second 1004 reply with a balance would open the
					// recharge screen once more.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							payFixed(mContext, payParam);
						}
					}, 500);
					break;
				case 4:
					// Opens the recharge screen with the context and order that payFixed saved.
					tecentSDKRecharge(mContext, payParam);
					break;
				case 5:
					// User_WX_NotInstall
					if (mainActivity != null) {
						 ToastCompat.makeText(mainActivity, "未安装微信",
						 Toast.LENGTH_SHORT).show();
					}
					// Login error cases 5 to 9 and 12 share one pattern: toast, YSDK logout, and
					// the login dialog only if the game has asked to log in.
					YSDKApi.logout();
					if (isLogin)
						reLogin();// 提示用户未安装微信, 游戏做相应处理（如重新登陆）
					break;
				case 6:
					// User_QQ_NetworkErr
					if (mainActivity != null) {
						 ToastCompat.makeText(mainActivity, "网络错误",
						 Toast.LENGTH_SHORT).show();
					}
					YSDKApi.logout();
					if (isLogin)
						reLogin();// 提示用户网络错误, 游戏做相应处理（如重新登陆）
					break;
				case 7:
					// WX_UserDeny WX_UserCancel
					YSDKApi.logout();// 提示用户登陆被拒绝, 游戏做相应处理（如重新登陆）
					if (mainActivity != null) {
						 ToastCompat.makeText(mainActivity, "取消登录",
						 Toast.LENGTH_SHORT).show();
					}
					if (isLogin)
						reLogin();
					break;
				case 8:
					// WX_NotSupportApi
					if (mainActivity != null) {
						 ToastCompat.makeText(mainActivity, "不支持",
						 Toast.LENGTH_SHORT).show();
					}
					YSDKApi.logout();
					if (isLogin)
						reLogin();// 不支持, 游戏做相应处理（如重新登陆）
					break;
				case 9:
					// 登录失败
					YSDKApi.logout();
					if (mainActivity != null) {
						 ToastCompat.makeText(mainActivity, "登录失败",
						 Toast.LENGTH_SHORT).show();
					}
					if (isLogin)
						reLogin();
					break;
				case 10:
					// login successful
					if(isLogout){//防止注销后重新登录
						isLogout = false;
						break;
					}
					
					UserLoginRet ret = new UserLoginRet();
					YSDKApi.getLoginRecord(ret);//获取登录的用户信息
					// An empty access token means no cached login state, so the user is logged out
					// and the game gets no login result at all.
					if (ret.getAccessToken().equals("")) {//判断是有缓存
						YSDKApi.logout();//没有缓存的登录态时登出
						if (mainActivity != null) {
							ToastCompat.makeText(mainActivity, "登录失败,请检查实名制",
									Toast.LENGTH_SHORT).show();
						}
						break;
					}

					// The bundle keys built here are what getLoginSuccString receives; a success
					// before login() has been called is ignored.
					if (isLogin) {
						Bundle parameter = new Bundle();
						parameter.putString("openid", ret.open_id);// openid
						parameter.putString("accessToken", ret.getAccessToken());// accessToken
						parameter.putString("payToken", ret.getPayToken());// payToken
						parameter.putString("pf", ret.pf);
						parameter.putString("pfkey", ret.pf_key);
						parameter.putString("flag", "YSDK");// 登陆标志
						parameter.putString("location", "cn");// 国家
						
						
						SGVar.meUser.setOpenId(ret.open_id);
						SGLog.i("============Login===========openid:"+ret.open_id);
						SGLog.i("============Login===========flag:YSDK");
						SGLog.i("============Login===========channel:"+ret.getRegChannel());
						SGLog.i("============Login===========channel2:"+YSDKApi.getRegisterChannelId());
						SGLog.i("============Login===========channel3:"+ret.platform);
						 
						// Every platform other than QQ is reported as WX.
						if(ret.platform == ePlatform.QQ.val()){
							parameter.putString("type", "QQ");// 登陆分类
						}else{
							parameter.putString("type", "WX");// 登陆分类
						}
						String succString = SGGameProxy.instance().getLoginSuccString(parameter);
						SGResult result = new SGResult(SGResult.CODE_SUCCESS,succString,succString);
						SGLog.i(" login success ");
						TENCENTMBUserManagerImpl.userListener.onLogin(result);
						isInterGame = true;
					}
					break;
				case 11:
					// 3101 未实名认证, 需要重新登录
					YSDKApi.logout();
					if (isLogin) {
						if (mainActivity != null) {
							ToastCompat.makeText(mainActivity, "未实名认证，请从新登录",
									Toast.LENGTH_SHORT).show();
						}
						reLogin();
					}

					break;
				case 12:
					// User_QQ_NotInstall
					YSDKApi.logout();
					if (mainActivity != null) {
						 ToastCompat.makeText(mainActivity, "未安装QQ",
						 Toast.LENGTH_SHORT).show();
					}
					if (isLogin)
						reLogin();// 提示用户未安装QQ, 游戏做相应处理（如重新登陆）
					break;
				case 13:
					// An expired token is acted on only before the game has been entered; once
					// isInterGame is true the message is ignored.
					if (!isInterGame) {
						// 登录态过期，登出并重新获取授权
						YSDKApi.logout();
						if (isLogin) {
							if (mainActivity != null) {
								 ToastCompat.makeText(mainActivity, "登陆信息过期，请重新登录", Toast.LENGTH_SHORT).show();
							}
							TENCENTMBUserManagerImpl.userListener
									.onLogout(SGResult.succ);
							reLogin();
							// Set after reLogin, so it blocks the next success only until the user
							// picks a platform, whose callback clears it again.
							isLogout = true;
						}
					}
					break;
				case 14:
					// Unlike case 13, this logs out and reports the logout but does not reopen the
					// login dialog.
					YSDKApi.logout();
					TENCENTMBUserManagerImpl.userListener
							.onLogout(SGResult.succ);
					if (mainActivity != null) {
						ToastCompat.makeText(mainActivity, "信息过期，请重新登录",
								Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}
			}
		};

		// Reset so that login results arriving before login() is called are not reported to the
		// game.
		isLogin = false;
		SGLog.e("========init======");
		YSDKApi.setUserListener(this);
		YSDKApi.setBuglyListener(this);
		SGLog.e("============init====="+act.getClass().getCanonicalName());

		// Init is reported as successful straight away, before any login or SDK reply.
		SGGameProxy.instance().initCallBack(SGResult.succ);
		SGLog.e("========init========success");
	}

	/**
	 * Stores the order and context for handler cases 3 and 4, then reads the cached login record
	 * for the tokens the server needs; with no cached login these fields come from an empty
	 * record.
	 */
	public void payFixed(Context context, SGPayParam param) {
		SGLog.e("sssssssssssssssss");
		payParam = param;
		mContext = context;
		Bundle b = new Bundle();
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);//获取登录的用户信息
		 
		if(ret.platform == ePlatform.QQ.val()){
			b.putString("logintype", "QQ");// 登陆分类
		}else{
			b.putString("logintype", "WX");// 登陆分类
		}
		b.putString("flag", "YSDK");
		b.putString("openkey", ret.getAccessToken());// openkey
		b.putString("apiname", "submitPay");// APIName
		b.putString("pf", ret.pf);// pf
		b.putString("pfkey", ret.pf_key);// pfkey
		b.putString("openid", ret.open_id);// openid
		b.putString("pay_token", ret.getPayToken());// pay_token
		b.putString("platform", "tencentmb");
		b.putString("game", SGVar.productId);
		b.putString("zoneid", "1");// 分区，当服务器不分区时，默认写1即可
		// The server receives the item count as a string, so 3 items becomes "3".
		b.putString("amt", param.getItemCount() + "");// 数量
		b.putString("orderId", param.getOrderId());
		b.putString("location", "cn");

		String frameTecentPayUrl = "https://pay.example/Mpay/callApi/";

		SGLog.i(SGVar.location);

		SGLog.e("========payFixed==========pf:" + ret.pf);// pf
		SGLog.e("========payFixed==========openid:" + ret.open_id);// openid
		SGLog.e("========payFixed==========productId:" + SGVar.productId);// productId
		SGLog.e("========payFixed==========amt:" + param.getItemCount());// amt
		SGLog.e("========payFixed==========orderId:" + param.getOrderId());// orderId

		try {
			SGHttpClient client = new SGHttpClient();
			// Runs asynchronously; every outcome reaches the game only through sendHandler, never
			// directly from this callback.
			client.postAsync(frameTecentPayUrl, b, new SGHttpRequestDelegate() {
				@Override
				public void onComplete(SGResponseJson response) {
					SGFrameDataJson frameData = new SGFrameDataJson();
					frameData = frameData.init(response.bodyString(), true);
					SGLog.i("oncomplete:" + response.bodyString());
					SGLog.e("========payFixed==========oncomplete:");
					if (frameData.isOK()) {
						SGLog.e("========payFixed==========isOK:");
						sendHandler(1);
					} else {
						SGLog.e("========payFixed==========else:");
						String ret = frameData.getString("ret");
						String msg = frameData.getString("msg");
						String balance = frameData.getString("balance");
						SGLog.e("=========payFixeed=====resultCode:" + ret);
						SGLog.e("=========payFixeed=====resultMsg:" + msg);
						SGLog.e("=========payFixeed=====balance:" + balance);
						// Only reply code 1004 can lead to a recharge, and only with a usable
						// balance: a balance of "0" opens recharge (4), while an empty, null or
						// "-1" balance fails the payment (2).
						if ("1004".equals(ret)) {
							if (!SGUtils.isNullOrEmpty(balance)
									&& !"-1".equals(balance)) {
								// 余额不足，拉起充值
								SGLog.e("========payFixed==========tecentSDKRecharge:");
								sendHandler(4);
							} else {
								// 余额不足时，返回的余额字段为空，则直接返回失败
								SGLog.e("=========payFixeed=====余额不足时，返回的余额字段为空，则直接返回失败");
								sendHandler(2);
							}
						} else if ("1018".equals(ret)) {
							// 登陆超时
							SGLog.e("=========payFixeed=====登陆超时:");
							sendHandler(2);
						} else {
							sendHandler(2);
							SGLog.e("=========payFixeed=====登陆超时:else");
						}

					}

				}
			 });
		} catch (Exception e) {
			SGLog.e("========" + e.getMessage());
		}
	}

	public void tecentSDKRecharge(Context context, SGPayParam param) {

		String orderId = param.getOrderId();

		// Price in whole yuan; intValue truncates, so 6.5 yuan becomes 6.
		int money = param.getMoney().valueOfRMBYuan().intValue();

		int vMoney = 0;

		try {
			// otherInfo must be JSON whose virtualMoneyOneYuan is an integer string. If parsing
			// fails, the purchase fails without opening the recharge screen.
			SGJson jsonObject = SGJson.parse(param.getOtherInfo());
			vMoney = Integer.parseInt(jsonObject
					.getString("virtualMoneyOneYuan"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
			sendHandler(2);
			return;
		} catch (JSONException e) {
			e.printStackTrace();
			sendHandler(2);
			return;
		}
		Log.e("ssss", vMoney + "");

		String zoneId = "1";
		// Amount to recharge in game currency: 6 yuan at a rate of 10 per yuan gives "60".
		String saveValue = money * vMoney + "";
		boolean isCanChange = false;
		// 用户也可以使用自己的图标
		Bitmap bmp = null;
		InputStream is = null;
		AssetManager am = context.getAssets();
		// The payIcon property names an asset file; if opening it throws IOException, the stream
		// stays null and decodeStream gets null.
		try {
			String iconUrl = SGGameProxy.instance().mProperties
					.getProperty("payIcon");
			is = am.open(iconUrl);
		} catch (IOException e) {
			e.printStackTrace();
		}
		bmp = BitmapFactory.decodeStream(is);
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The icon is passed to the recharge call as PNG bytes at quality 100.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] appResData = baos.toByteArray();

		// Result mapping: ret 0 with payState 0 sends 3, which submits the order again; any other
		// payState sends 2, a flag of 3100 sends 14, and every other flag sends 2.
		YSDKApi.recharge(zoneId, saveValue, isCanChange, appResData, orderId,
				new PayListener() {
					@Override
					public void OnPayNotify(PayRet ret) {
						if (ret.ret == 0) {
							switch (ret.payState) {
							case 0:
								// 支付成功
								// 支付是异步请求的，充值的货币类型游戏侧处理
								SGLog.e("=========payFixeed=====PAYSTATE_PAYSUCC");
								sendHandler(3);
								break;
							case 2:
								// 支付错误
								SGLog.e("=========payFixeed=====PAYSTATE_PAYERROR");
								sendHandler(2);
								break;
							case -1:
								// 支付结果未知
								SGLog.e("=========payFixeed=====PAYSTATE_PAYUNKOWN");
								sendHandler(2);
								break;
							case 1:
								// 支付取消
								SGLog.e("=========payFixeed=====PAYSTATE_PAYCANCEL");
								sendHandler(2);
								break;
							}
						} else {
							switch (ret.flag) {
							case 4002:
								// 支付参数错误
								SGLog.e("=========payFixeed=====Pay_Param_Error");
								sendHandler(2);
								break;
							case 4001:
								// 支付用户取消
								SGLog.e("=========payFixeed=====Pay_User_Cancle");
								sendHandler(2);
								break;
							case 3100:
								// 登陆态过期
								SGLog.e("=========payFixeed=====User_LocalTokenInvalid");
								sendHandler(14);
								break;
							default:
								// 其他所有错误码在msg中
								SGLog.e("=========payFixeed=====Error");
								sendHandler(2);
								break;
							}
						}
					}
				});
	}

	/**
	 * Requires init to have created the handler; messages are handled later, in order, on the
	 * handler's thread rather than the caller's.
	 */
	private void sendHandler(int what) {
		Message message = new Message();
		message.what = what;
		handler.sendMessage(message);
	}

	/**
	 * Returns the platform of the cached login only when its flag is 0; any other flag, including
	 * no cached login, gives None.
	 */
	public ePlatform getPlatform() {
		UserLoginRet ret = new UserLoginRet();
		// 从游戏本地缓存读取登陆信息
		YSDKApi.getLoginRecord(ret);
		SGLog.e("====getPlatform===ret:"+ret.flag);
		if (ret.flag == 0) {
			return ePlatform.getEnum(ret.platform);
		}
		return ePlatform.None;
	}

	public void login(Activity activity, Bundle param) {
		mainActivity = activity;
		SGLog.e("============login======"+String.valueOf(activity.getClass()));
		SGLog.i( "============Login===========");
		isLogin = true;
		// A cached WX or QQ login skips the dialog and posts 10, which reads the login record
		// again and reports success.
		if (getPlatform() == ePlatform.WX || getPlatform() == ePlatform.QQ) {// 自动登陆
			sendHandler(10);
		} else {// 展示登陆界面
			activity.runOnUiThread(new Runnable() {// 在ui线程中执行

				@Override
				public void run() {
					reLogin();
				}
			});
		}
	}

	/**
	 * Uses the activity saved by login(), so login() must have run first.
	 */
	public void reLogin() {
		SGLog.i( "============reLogin===========");
		LoginDialog.show(mainActivity, new LoginDialog.ICallBack() {
			@Override
			public void onResult(String platform) {
				// The user's choice ends the wait after a token-invalid logout (case 13).
				isLogout = false;
				// Only the exact string "qq" selects QQ; any other choice logs in with WX.
				if (platform.equals("qq"))
					YSDKApi.login(ePlatform.QQ);
				else
					YSDKApi.login(ePlatform.WX);
			}
		});
	}

	/**
	 * No extra data or message is attached to crash reports.
	 */
	@Override
	public byte[] OnCrashExtDataNotify() {
		return null;
	}

	@Override
	public String OnCrashExtMessageNotify() {
		return null;
	}

	@Override
	public void OnLoginNotify(UserLoginRet loginRet) {
		SGLog.i( "============OnLoginNotify===========" + loginRet);
		// Maps each YSDK login flag to a handler message; flags not listed fall into the default
		// failure (9).
		switch (loginRet.flag) {
		case 0:
			// 回调成功，判断ret值
			SGLog.i( "============Login===========success");
			// Flag 0 alone is not success: ret must also be 0, otherwise the user is logged out
			// and the dialog reopens at once, whatever isLogin holds.
			if (loginRet.ret == 0) {
				// 登陆态校验成功
				sendHandler(10);
			} else {
				SGLog.i( "============Login===========BaseRet.RET_SUCC");
				// 登陆态校验失败，需要重新拉起登陆，强制登陆
				YSDKApi.logout();
				reLogin();
			}
			break;
		case 1001:
		case 2002:// 用户取消授权
			SGLog.i( "============User_WX_UserCancel==========="+ loginRet.msg);
			sendHandler(7);
			break;
		case 2003:// 用户拒绝授权
			SGLog.i( "============WX_UserDeny==========="+ loginRet.msg);
			sendHandler(7);
			break;
		case 1005:
		case 2001:
			SGLog.i( "============User_WX_NotSupportApi==========="+ loginRet.msg);
			sendHandler(8);
			break;
		case 1002:
			SGLog.i( "============User_QQ_LoginFail==========="+ loginRet.msg);
			sendHandler(9);
			break;
		case 2004:
			SGLog.i( "============User_WX_LoginFail==========="+ loginRet.msg);
			sendHandler(9);
			break;
		case 2000:
			SGLog.i( "============User_WX_NotInstall==========="+ loginRet.msg);
			sendHandler(5);
			break;

		case 1003:
			SGLog.i( "============User_QQ_NetworkErr==========="+ loginRet.msg);
			sendHandler(6);
			break;
		case 1004:
			SGLog.i( "============User_WX_NotInstall==========="+ loginRet.msg);
			sendHandler(12);
			break;
		case 3100:
			sendHandler(13);
			SGLog.i( "============Login_TokenInvalid=11=========="+ loginRet.msg);
			break;
		case 3101:
			SGLog.i( "============Login_NotRegisterRealName=11=========="+ loginRet.msg);
			sendHandler(11);
			break;
		default:
			SGLog.i( "============default==========="+ loginRet.msg);
			// 登录失败
			sendHandler(9);
			break;
		}
	}

	/**
	 * Relation results are ignored.
	 */
	@Override
	public void OnRelationNotify(UserRelationRet ret) {
	}

	@Override
	public void OnWakeupNotify(WakeupRet ret) {
		// Wake-up flags 0, 3302 and 3303 need no action; every other flag, 3301 included, clears
		// the login, logs out and reports the logout in the same way.
		if (ret.flag == 0||3303 == ret.flag||ret.flag == 3302) {
			// 无需处理
		}else if(ret.flag == 3301){
			// 清除登录态并通知游戏登出
			isLogin = false;
			SGVar.meUser.logout();
			YSDKApi.logout();
			TENCENTMBUserManagerImpl.userListener.onLogout(SGResult.succ);
		}else {
			// 强制下线：清除登录态并通知游戏登出
			isLogin = false;
			SGVar.meUser.logout();
			YSDKApi.logout();
			TENCENTMBUserManagerImpl.userListener.onLogout(SGResult.succ);
		}
	}

}
