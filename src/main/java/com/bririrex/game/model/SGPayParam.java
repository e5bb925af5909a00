/*
 * One payment order as handed to SGChargerInf: item, amount, count, order id, the channel's extra
 * info and the game's callback. There are no setters, so the fields keep their constructor values.
 */
package com.bririrex.game.model;

import com.bririrex.game.interf.SGPayCallBackInf;

public class SGPayParam {
	private String itemName;
	private String itemId;
	private SGMoney money;
	private int itemCount;
	private String orderId;
	/**
	 * The channel file's otherInfo entry, JSON such as {"virtualMoneyOneYuan":"10"}.
	 */
	private String otherInfo;
	private SGPayCallBackInf payCallback;

	public SGPayParam(String itemName, String itemId, int moneyFen, int itemCount, String orderId,
			String otherInfo, SGPayCallBackInf payCallback) {
		this.itemName = itemName;
		this.itemId = itemId;
		// The int is taken as fen, so 600 here gives 6.00 from SGMoney.valueOfRMBYuan.
		this.money = new SGMoney(moneyFen);
		this.itemCount = itemCount;
		this.orderId = orderId;
		this.otherInfo = otherInfo;
		this.payCallback = payCallback;
	}

	public SGMoney getMoney() {
		return money;
	}

	public int getItemCount() {
		return itemCount;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOtherInfo() {
		return otherInfo;
	}

	public SGPayCallBackInf getPayCallback() {
		return payCallback;
	}
}
