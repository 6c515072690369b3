package com.brireno.quizup.data;

import java.io.Serializable;

/**
 * 充值项目信息
 */
public class StoreDepositItemInfo implements Serializable{
	private static final long serialVersionUID = 8598141382118506171L;
	/**
	 * 道具类型ID
	 */
	public int goodsId;
	/**
	 * 黄金数
	 */
	public int coins;
	/**
	 * 赠送黄金数
	 */
	public int giftCoins;
	/**
	 * 价格
	 */
	public int price;
	
	/**内购项目id*/
	public String iapId;
	
	public String iconUrl;
}
