package com.bririrex.game.util;

import android.view.View;

public interface IToast {

	/**
	 * 显示Toast
	 */
	void show();

	/**
	 * 取消显示
	 */
	void cancel();

	/**
	 * 设置显示位置
	 * 
	 * @param gravity
	 * @param xOffset
	 * @param yOffset
	 */
	IToast setGravity(int gravity, int xOffset, int yOffset);

	/**
	 * 设置边距
	 * 
	 * @param horizontalMargin
	 * @param verticalMargin
	 */
	IToast setMargin(float horizontalMargin, float verticalMargin);

	/**
	 * 设置显示文本
	 * 
	 * @param text
	 */
	IToast setText(String text);

	/**
	 * 设置显示时长
	 * 
	 * @param duration
	 */
	IToast setDuration(long duration);

	/**
	 * 设置视图
	 * 
	 * @param view
	 */
	IToast setView(View view);

}
