package com.brireno.quizup.app;

import android.content.Context;

import com.brireno.quizup.data.UserInfo;

/**
 * This helper class encapsulates operations concerning coins.
 * 
 * 
 */
public final class CoinUtils {

    /**
     * Get current coins.
     * 
     * @param context
     * @return current coins
     */
    public static int getCoins(final Context context) {
        if (context != null) {
            UserInfo userInfo = UserSession.getMyUser(context);
            if (userInfo != null) {
                return userInfo.getCoins();
            }
        }
        return 0;
    }

    /**
     * Set coins in the local user.
     * 
     * @param context
     * @param coins Number of coins set to the user.
     * @return true 设置成功
     */
    public static boolean setCoins(final Context context, final int coins) {
        if (context != null) {
            UserInfo myUser = UserSession.getMyUser(context);
            if (myUser != null) {
                myUser.setCoins(coins);
                UserSession.saveMyUser(context, myUser);
                return true;
            }
        }
        return false;
    }

    /**
     * Deduct coins.
     * 
     * @param context
     * @param coinsToDeduct Number of coins to deduct
     * @return true 设置成功
     */
    public static boolean deductCoins(final Context context, final int coinsToDeduct) {
        if (context != null) {
            final UserInfo userInfo = UserSession.getMyUser(context);
            if (userInfo != null && coinsToDeduct > 0) {
                userInfo.setCoins(userInfo.getCoins() - coinsToDeduct);
                UserSession.saveMyUser(context, userInfo);
                return true;
            }
        }
        return false;
    }
}
