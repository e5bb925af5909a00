/*
 * Shows a non-cancellable text dialog at the bottom centre of the screen for 1.5 seconds, then
 * dismisses it and runs an optional callback; all show calls share one static instance.
 */
package com.bririrex.game;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bririrex.game.utils.SGResourceUtil;

public class ToastDialog extends Dialog{
	
	/**
	 * Display time in milliseconds before the dialog is dismissed.
	 */
	private static final int TIME = 1500;
	private Context context;
	private int screenOrientation = Configuration.ORIENTATION_LANDSCAPE;
	private String textString;
	
	/**
	 * While one dialog is on screen, a further show call reuses it with its first text; each
	 * call's timer dismisses and clears it if it is still set.
	 */
	private static ToastDialog dialog;
	
	public ToastDialog(Context context, int screenOrientation, String text) {
		super(context, SGResourceUtil.getStyle(context, "tencentdialog"));
		this.context = context;
		this.screenOrientation = screenOrientation;
		this.textString = text;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	public void init(){
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(SGResourceUtil.getLayout(context, "linyou_toast_dialog"), null);
		setContentView(view);

		// The layout must contain a view with id text.
		TextView textView = view.findViewById(SGResourceUtil.getId(context, "text"));
		textView.setText(textString);
		
		// 窗口显示在底部居中
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		dialogWindow.setAttributes(lp);

		// The back key cannot close it; only the timer in show dismisses it.
		this.setCancelable(false);
	}
	
	public static void show(Context context, int screenOrientation, String text, final ICCallBack callBack){
		
		if(dialog == null){
			dialog = new ToastDialog(context, screenOrientation, text);
		}
		
		dialog.show();
		
		// Runs on the Looper of the thread that calls show, so show must be called from a thread
		// with a Looper.
		new Handler().postDelayed(new Runnable(){
			@Override
			public void run() {
				if(dialog != null){
					dialog.dismiss();
					dialog = null;
				}
				if(callBack!=null){
					callBack.onResult();
				}
			}
		}, TIME);
		
	}
	
	public interface ICCallBack{
		public void onResult();
	}
}
