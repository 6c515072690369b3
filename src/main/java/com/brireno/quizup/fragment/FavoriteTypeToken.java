/*
 * Carries the generic type List<PlayedTopic> at runtime, which Gson needs to turn a JSON array
 * back into typed PlayedTopic objects.
 */
package com.brireno.quizup.fragment;

import com.google.gson.reflect.TypeToken;
import com.brireno.quizup.data.PlayedTopic;

import java.util.List;

final class FavoriteTypeToken extends TypeToken<List<PlayedTopic>> {
    final FavoriteTopicFragment fragment;
    FavoriteTypeToken(FavoriteTopicFragment fragment) {
        this.fragment = fragment;
    }
}
