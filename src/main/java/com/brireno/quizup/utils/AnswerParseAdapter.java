/*
 * Gson deserializer for AnswerInfo whose JSON arrives encoded: the raw element's text is decoded
 * with the app's key, then the decoded string is parsed into AnswerInfo. An empty decode result
 * yields null instead of an exception.
 */
package com.brireno.quizup.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.brireno.quizup.data.AnswerInfo;
import com.brireno.quizup.media.TextDecoder;
import com.brireno.quizup.misc.Constants;

import java.lang.reflect.Type;

public class AnswerParseAdapter implements JsonDeserializer<AnswerInfo> {

	@Override
	public AnswerInfo deserialize(JsonElement json, Type type,
			JsonDeserializationContext context) throws JsonParseException {
		String decryptJson = TextDecoder.decode(Constants.getDecodeKey(),
				json.toString());
		if (!TextUtils.isEmpty(decryptJson)) {
			// A fresh Gson has no adapters registered, so parsing the decoded text does not
			// re-enter this deserializer.
			Gson gson = new Gson();
			return gson.fromJson(decryptJson, AnswerInfo.class);
		}

		return null;
	}
}
