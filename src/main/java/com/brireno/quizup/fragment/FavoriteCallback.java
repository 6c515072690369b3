/*
 * Handles the server reply for the user's favorite topics. A non-empty PlayedTopic array is saved
 * as a JSON list in private shared preferences, keyed per user, and the fragment is then told to
 * refresh through onLoginSuccess. A null or empty result leaves both the stored value and the
 * screen untouched.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.data.PlayedTopic;
import com.brireno.quizup.misc.PrefsKeys;

import net.tsz.afinal.core.Arrays;

final class FavoriteCallback extends SimpleRequestCallback {
    final FavoriteTopicFragment fragment;

    FavoriteCallback(FavoriteTopicFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onResponseSucceed(Object data) {
        Response response = (Response) data;
        if (response.data != null) {
            if (((PlayedTopic[]) response.data).length > 0) {
                SharedPreferences.Editor preference = PrefsKeys
                        .getEditor(fragment.getActivity(), Context.MODE_PRIVATE);
                Gson gson = new Gson();
                String json = gson.toJson(Arrays.asList((PlayedTopic[]) response.data));
                // commit writes synchronously, so the stored list is already in place by the time
                // onLoginSuccess is called.
                preference.putString("favorite_topic" + fragment.userId, json).commit();
                fragment.onLoginSuccess();
            }
        }
    }
}
