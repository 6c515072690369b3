/*
 * String keys for fragment argument bundles; TOPIC_ID, TOPIC and USER_INFO equal IntentKeys
 * values, and MESSAGE_INFO's value starts with a capital.
 */
package com.brireno.quizup.misc;

public class FragmentArgKeys {

	public static final String TOPIC_ID = "topic_id";

	public static final String GROUP_ID = "group_id";

	public static final String TOPIC = "topic";

	public static final String USER_INFO = "user_info";

	public static final String MESSAGE_INFO = "Message_info";
	public static final String HOME_PENDING_REFRESH_TYPES = "pendingRefreshTypes";

}
