package com.brireno.quizup.data;

public class ItemModel {
	
	/**
	 * int id – 道具1 REMOVE_ONE ，道具2 REMOVE_TWO
	 * String itemName – 道具名字
	 * String itemDes – 道具说明
	 * int coins - 价格
	 */
	public static final int REMOVE_ONE = 1;
	public static final int REMOVE_TWO = 2;
	
	/**
	 * id takes REMOVE_ONE or REMOVE_TWO.
	 */
	public int id;
	public String itemName;
	public String itemDes;
	public int coins;

}
