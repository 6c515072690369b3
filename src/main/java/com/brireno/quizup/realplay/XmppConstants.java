/*
 * Holds shared constants for the XMPP play code. Two string prefixes and seven integer status
 * codes, numbered 70000001 to 70000007.
 */
package com.brireno.quizup.realplay;

public class XmppConstants {
	
	public static final String ACCOUNT_CHAT_PREFIX = "quizup_c_";
	public static final String ACCOUNT_PLAY_PREFIX =  "quizup_p_";
	public static int ACCOUNT_EXIST = 70000001;
	public static int ACCOUNT_FAIL  = 70000002;
	public static int ACCOUNT_NO_RESPONSE = 70000003;
	public static int ACCOUNT_SUCCESS = 70000004;
	public static int ACCOUNT_LOGIN_SUCCESS = 70000005;
	public static int ACCOUNT_LOGIN_FAIL = 70000006;
	public static int SEND_MESSAGE_FAIL = 70000007;
}
