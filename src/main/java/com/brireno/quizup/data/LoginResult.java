/*
 * Holds the user returned by a login, plus a result-code constant with value 2.
 */
package com.brireno.quizup.data;

public class LoginResult {
    public static final int RESULT_ACCOUNT_LOGIN_ON_OTHER_DEVICE = 2;
    public UserInfo user;
}
