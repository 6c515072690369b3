package com.brireno.quizup.data;

public class GoodsData {
	
	/**
	 * int coins -用戶擁有coins
	 * String goodsDes – 物品說明
	 * Goods[] goodsArray – 物品陣列
	 * String iapDes - iap說明
	 * StoreDepositItemInfo[] iapArray - iap陣列
	 */
	
	public int coins;
	public String goodsDes;
	public Goods[] goodsArray;
	public String iapDes;
	/**
	 * The in-app purchase items shown alongside the goods.
	 */
	public StoreDepositItemInfo iapArray[];
}
