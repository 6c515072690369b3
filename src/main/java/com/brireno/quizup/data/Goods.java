package com.brireno.quizup.data;

public class Goods {
	
	/**
	 * int goodsId – 物品ID
	 * int remainingSecond - 剩餘使用時間(秒)
	 * int status – 物品狀態, 0: 未購買,1: 使用中,2: 已暫停
	 */

	public static final int STATUS_NOT_BUY = 0;
	public static final int STATUS_USING = 1;
	public static final int STATUS_PAUSE = 2;
	
	/**
	 * status takes the STATUS_ constants. remainingSecond is in seconds.
	 */
	public int goodsId;
	public int price;
	public int remainingSecond;
	public int status;
}
