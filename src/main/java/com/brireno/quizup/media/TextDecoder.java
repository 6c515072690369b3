/*
 * Turns a string of three-digit groups back into text using a repeating key. Each group is
 * digit-shuffled, offset and XORed with one key character. The resulting characters are then
 * passed as UTF-8 bytes through ByteCodec.decode. The static errorMessage is set when either input
 * is empty, and both of those cases return an empty string.
 */
package com.brireno.quizup.media;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

public final class TextDecoder {
	static String errorMessage;

	public static String decode(String keyString, String paramString) {
		String str1 = "";
		if (TextUtils.isEmpty(paramString)) {
			errorMessage = "字符串为空！";
			str1 = "";
		} else if (TextUtils.isEmpty(keyString)) {
			errorMessage = "";
			str1 = "";
		} else {
			// Trailing characters beyond a whole group of three are ignored.
			int charLen = paramString.length() / 3;
			int strLen = keyString.length();
			String strKey = keyString;

			if (charLen > strLen) {
				// 重复拼接密钥直到长度等于charLen
				for (; strLen < charLen; strLen = strKey.length()) {
					// Example: key "abc" with 7 groups grows to "abcabc", then to "abcabca" by
					// appending only the needed prefix.
					if (keyString.length() + strLen >= charLen) {
						strKey = strKey	+ keyString.substring(0, charLen - strLen);
					} else {
						strKey = strKey	+ keyString;
					}
				}
			} else {
				strKey = keyString.substring(0, charLen);
			}

			for (int i = 0; i < charLen; ++i) {
				String str2 = paramString.substring(3 * i, 3 * i + 3);
				char localCharacter = strKey.charAt(i);
				// A group containing non-digits makes parseInt throw NumberFormatException, which
				// is not caught.
				int j = Integer.parseInt(str2);

				// Swaps the hundreds and tens digits, subtracts 29, then XORs; the additive
				// operators bind tighter than ^. Group "123" becomes 213, then 184, which is XORed
				// with the key character.
				char currKey = (char) ((j / 100 * 10) + (100 * ((j / 10) % 10)) + j % 10 - 29 ^ localCharacter);
				str1 = str1 + currKey;
			}
			try {
				str1 = new String(ByteCodec.decode(str1.getBytes("utf-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return str1;
	}
}
