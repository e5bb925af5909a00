/*
 * Account operations a channel implements, covering login, user center, account switching, role
 * reports and the float menu. The boolean queries let a caller ask first whether a user center or
 * account switching is offered. Each role method takes an SGRoleParam whose type string names the
 * report.
 */
package com.bririrex.game.interf;

import android.app.Activity;
import android.os.Bundle;

import com.bririrex.game.model.SGRoleParam;

public interface SGUserManagerInf {
	void login(Activity activity, Bundle data);

	void logout(Activity activity, Bundle data);

	void setUserListener(Activity activity, SGUserListenerInf listener);

	void userCenter(Activity activity);

	boolean isHasUserCenter();

	void changeAccount(Activity activity, Bundle data);

	boolean isSupportChangeAccount();

	void roleUpgrade(Activity activity, SGRoleParam roleParam);

	void roleCreate(Activity activity, SGRoleParam roleParam);

	void reportOptData(Activity activity, SGRoleParam roleParam);

	void showFloatMenu(Activity activity);

	void hideFloatMenu(Activity activity);
}
