/*
 * Handles accounts and roles for the channel. Login state is shared through TENCENTMBWrapper's
 * isLogin and isInterGame flags and SGVar.meUser. logout and changeAccount do the same steps:
 * local logout, YSDK logout, clear both flags, then report success. Role create and upgrade
 * succeed at once through the role callback, and performFeature forwards arg1 to the immersive
 * icon API. setUserListener must be called before logout or changeAccount, since both call the
 * static listener directly.
 */
package com.bririrex.game;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bririrex.game.interf.SGExtendInf;
import com.bririrex.game.interf.SGUserListenerInf;
import com.bririrex.game.interf.SGUserManagerInf;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.model.SGRoleParam;
import com.bririrex.game.model.SGVar;
import com.bririrex.game.utils.SGLog;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.immersiveicon.ImmersiveIconApi;

public class TENCENTMBUserManagerImpl implements SGUserManagerInf, SGExtendInf {
	private static TENCENTMBUserManagerImpl uniqueInstance = null;
	/**
	 * Static, so the listener set most recently serves every instance.
	 */
	public static SGUserListenerInf userListener;

	public static TENCENTMBUserManagerImpl instance() {
		if (uniqueInstance == null) {
			uniqueInstance = new TENCENTMBUserManagerImpl();
		}
		return uniqueInstance;
	}

	/**
	 * Records itself, so an instance created by reflection in SGGameProxy.initWithConfig becomes
	 * the one that instance() returns.
	 */
	public TENCENTMBUserManagerImpl() {
		uniqueInstance = this;
	}

	@Override
	public void login(Activity activity, Bundle data) {
		SGLog.e("====login");
		// Skips a second login while the wrapper already reports a logged-in user.
		if (!TENCENTMBWrapper.instance().isLogin) {
			TENCENTMBWrapper.instance().login(activity, data);
		}
	}

	@Override
	public void logout(final Activity context, Bundle data) {
		SGLog.e("====logout");
		SGVar.meUser.logout();
		YSDKApi.logout();
		// The flags are cleared before the listener is told, so listener code sees a logged-out
		// state.
		TENCENTMBWrapper.instance().isInterGame = false;
		TENCENTMBWrapper.instance().isLogin = false;
		userListener.onLogout(SGResult.succ);
	}

	@Override
	public void setUserListener(Activity activity, SGUserListenerInf listener) {
		userListener = listener;
	}

	@Override
	public void userCenter(Activity context) {

	}

	@Override
	public boolean isHasUserCenter() {
		return false;
	}

	@Override
	public void changeAccount(Activity context, Bundle data) {
		SGLog.e("====changeAccount");
		SGVar.meUser.logout();
		YSDKApi.logout();
		// Same sequence as logout, and reports it as a logout to the listener.
		TENCENTMBWrapper.instance().isLogin = false;
		TENCENTMBWrapper.instance().isInterGame = false;
		userListener.onLogout(SGResult.succ);
	}

	@Override
	public boolean isSupportChangeAccount() {
		return true;
	}

	@Override
	public void roleUpgrade(final Activity activity, SGRoleParam roleParam) {
		// Reports success at once without contacting the channel.
		roleParam.getCallBack().onUpgrade(SGResult.succ);
	}

	@Override
	public void roleCreate(final Activity activity, SGRoleParam roleParam) {
		roleParam.getCallBack().onCreate(SGResult.succ);
	}

	@Override
	public void reportOptData(final Activity activity, SGRoleParam roleParam) {
	}

	@Override
	public void submitExtendData(Activity activity, Bundle data) {
		String zoneId = data.getString("zoneId");
		String zoneName = data.getString("zoneName");
		String roleId = data.getString("roleId");
		String roleName = data.getString("roleName");
		String roleLevel = data.getString("roleLevel");

	}

	@Override
	public void showFloatMenu(Activity activity) {

	}

	@Override
	public void hideFloatMenu(Activity activity) {

	}

	@Override
	public void performFeature(Activity context, String arg1, String arg2) {

		SGLog.e("====performFeature===arg1:"+ arg1);
		Log.e("ssss", "====performFeature===arg1:"+ arg1);
		// Only arg1 is forwarded; arg2 is not passed on.
		ImmersiveIconApi.getInstance().performFeature(arg1);

	}

}
