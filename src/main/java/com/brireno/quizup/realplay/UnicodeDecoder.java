package com.brireno.quizup.realplay;

public class UnicodeDecoder {

	public static void main(String[] args) {

	}

	public static String decode(final String s) {
		try {
			return decode(s.toCharArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	private static String decode(char[] chars) {
		int len = chars.length;
		// The output is never longer than the input, since each escape writes no more characters
		// than it consumes, so len is enough room.
		char[] result = new char[len];
		int pos = 0;
		int i = 0;
		while (i < len) {
			char ch = chars[i++];

			// 普通字符
			if (ch != '\\') {
				result[pos] = ch;
				++pos;
			}
			// 转义序列
			else {
				if (len <= i) {
					result[pos] = '\\';
					++pos;
					break;
				}
				ch = chars[i++];

				switch (ch) {
				case 't': // Horizontal tab (ascii code 09)
					result[pos] = '\t';
					++pos;
					break;

				case 'n': // Line feed (new line)
					result[pos] = '\n';
					++pos;
					break;

				case 'f': // Form feed
					result[pos] = '\f';
					++pos;
					break;

				case 'r': // Carriage return
					result[pos] = '\r';
					++pos;
					break;
				case 'u': {
					// read a unicode
					if (len >= i + 4) {
						boolean isUnicode = true;
						int u = 0;
						for (int j = 0; j < 4; j++) {
							char hex = chars[i++];
							switch (hex) {
							case '0':
							case '1':
							case '2':
							case '3':
							case '4':
							case '5':
							case '6':
							case '7':
							case '8':
							case '9':
								// Each hex digit shifts the value left four bits, so the digits 0,
								// 0, 4, 1 build 0x41 = 65, which is 'A'.
								u = (u << 4) + hex - '0';
								break;
							case 'A':
							case 'B':
							case 'C':
							case 'D':
							case 'E':
							case 'F':
								u = (u << 4) + 10 + hex - 'A';
								break;
							case 'a':
							case 'b':
							case 'c':
							case 'd':
							case 'e':
							case 'f':
								u = (u << 4) + 10 + hex - 'a';
								break;
							default:
								isUnicode = false;
								break;
							}
						}
						if (isUnicode) {
							result[pos] = (char) u;
							++pos;
						} else {
							// not unicode: keep "\\u" and the character after it
							i -= 4;
							result[pos] = '\\';
							++pos;
							result[pos] = 'u';
							++pos;
							result[pos] = chars[i++];
							++pos;
						}
					} else {
						// not unicode
						result[pos] = '\\';
						++pos;
						result[pos] = 'u';
						++pos;
					}
					break;
				}
				default:
					result[pos] = '\\';
					++pos;
					result[pos] = ch;
					++pos;
				}
			}
		}

		return new String(result, 0, pos);
	}
}
