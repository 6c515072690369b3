/*
 * Returns the MD5 of the string's bytes, in the platform default charset, as 32 lowercase hex
 * digits.
 */
package com.brireno.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {
	public static String md5(String s) throws NoSuchAlgorithmException {
		StringBuffer sb = new StringBuffer();
		MessageDigest digest = MessageDigest.getInstance("MD5");
		digest.update(s.getBytes());
		byte[] messageDigest = digest.digest();
		for (int i = 0; i < messageDigest.length; i++) {
			int b = (int) messageDigest[i];
			// Byte -1 becomes 255, giving "ff"; values below 16 get a leading zero, so 10 gives
			// "0a", keeping two digits per byte.
			if (b < 0) {
				b += 256;
			}
			if (b < 16) {
				sb.append("0");
			}
			sb.append(Integer.toHexString(b));
		}
		
		return sb.toString();
	}
}
