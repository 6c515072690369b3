/*
 * Reads and changes the current user's coin count, loading the stored user through
 * BasicDataManager and saving it back after each change. The boolean methods return true only when
 * the context and stored user exist and, for adding or subtracting, the amount is positive.
 */
package com.brireno.quizup.app;

import android.content.Context;

import com.brireno.quizup.data.UserInfo;

/**
 * 奖励管理器
 */
public class AwardManager {
	
	/**
	 * 获得当前用户金币数
	 */
	public static int getUserCoins(final Context ctx) {
		// Stays 0 when the context is null or no user is stored.
		int coins = 0;
		if (null != ctx) {
			UserInfo mine = BasicDataManager.getMineUserInfo(ctx);
			if (null != mine) {
				coins = mine.getCoins();
			}
		}
		return coins;
	}
	
	/**
	 * 更新当前用户金币数
	 */
	public static boolean updateCoins(final Context ctx, final int coins) {
		boolean b = false;
		if (null != ctx) {
			UserInfo mine = BasicDataManager.getMineUserInfo(ctx);
			if (null != mine) {
				// Any value, including a negative one, is stored as given.
				mine.setCoins(coins);
				BasicDataManager.saveMyUserInfo(ctx, mine);
				b = true;
			}
		}
		
		return b;
	}
	
	/**
	 * 给自己增加金币
	 */
	public static boolean addCoins(final Context ctx, int award) {
		boolean b = false;
		if (null != ctx) {
			UserInfo mine = BasicDataManager.getMineUserInfo(ctx);
			// Zero or negative awards return false and leave coins unchanged.
			if (null != mine && award > 0) {
				int coins = mine.getCoins();
				coins += award;
				mine.setCoins(coins);
				BasicDataManager.saveMyUserInfo(ctx, mine);
				b = true;
			}
		}
		return b;
	}
	
	/**
	 * 给自己减去金币
	 */
	public static boolean minusCoins(final Context ctx, final int award) {
		boolean b = false;
		if (null != ctx) {
			UserInfo mine = BasicDataManager.getMineUserInfo(ctx);
			if (null != mine && award > 0) {
				int coins = mine.getCoins();
				// Coins can go below zero: 10 minus 15 stores -5.
				coins -= award;
				mine.setCoins(coins);
				BasicDataManager.saveMyUserInfo(ctx, mine);
				b = true;
			}
		}
		return b;
	}
}
