/*
 * Carries the generic List<UserInfo> type for Gson, which a plain class literal cannot express.
 */
package com.brireno.quizup.app;

import com.google.gson.reflect.TypeToken;
import com.brireno.quizup.data.UserInfo;

import java.util.List;

final class UserListTypeToken extends TypeToken<List<UserInfo>> {
}
