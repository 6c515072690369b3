/*
 * Wraps Android's Base64 decoder with the default flags, turning Base64 text held in a byte array
 * back into raw bytes.
 */
package com.brireno.quizup.media;

import android.util.Base64;

/**
 * Last step of TextDecoder: the de-shuffled characters are Base64 text of the UTF-8 bytes.
 */
final class ByteCodec {

	static byte[] decode(byte[] data) {
		return Base64.decode(data, Base64.DEFAULT);
	}
}
