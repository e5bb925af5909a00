/*
 * Shows a dialog that cannot be cancelled and has two buttons, looked up by resource name. A tap
 * on either button passes that button's platform string to the callback and then dismisses the
 * dialog. The static show builds and shows a dialog in one call. onCreate runs init, which sets
 * the layout before choose looks up the buttons, so the views exist when the listeners are
 * attached.
 */
package com.bririrex.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.bririrex.game.utils.SGResourceUtil;

/**
 * Login choice: QQ or WeChat. The choice is handed on as "qq" or "wx", then the dialog closes.
 */
public class LoginDialog extends Dialog {

	private Context context;
	private ICallBack callBack;

	public LoginDialog(Context context, ICallBack callBack) {
		super(context, SGResourceUtil.getStyle(context, "tencentdialog"));
		this.context = context;
		this.callBack = callBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	public void init() {
		setContentView(SGResourceUtil.getLayout(context, "linyou_login_dialog"));
		choose(SGResourceUtil.getId(context, "login_qq"), "qq");
		choose(SGResourceUtil.getId(context, "login_wx"), "wx");
		// Only a choice closes it.
		this.setCancelable(false);
	}

	/**
	 * Wires one button. findViewById returns null for an id that is not in the layout just set, so
	 * both ids must be present in that layout. The callback runs before dismiss.
	 */
	private void choose(int buttonId, final String platform) {
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.onResult(platform);
				dismiss();
			}
		});
	}

	public static interface ICallBack {
		void onResult(String platform);
	}

	public static void show(Activity activity, ICallBack callBack) {
		new LoginDialog(activity, callBack).show();
	}
}
