/*
 * Finds links with two patterns: URL for a string that is one whole link, WEBSITE for links inside
 * running text. Also percent-encodes characters that cannot stand in a URL and strips tags from
 * HTML.
 */
package com.brireno.quizup.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers for links typed, pasted or shared by the user.
 */
public class StringUtils {

	/**
	 * Anchored, and \S+ means any inner whitespace rejects the string. Leading and trailing spaces
	 * are trimmed before matching.
	 */
	private static final Pattern URL = Pattern.compile("^(https?|ftp)://\\S+$", Pattern.CASE_INSENSITIVE);
	/**
	 * A match stops at whitespace, <, > or a double quote, so a link inside an HTML attribute ends
	 * at its quote. Trailing punctuation such as a full stop stays in the link.
	 */
	private static final Pattern WEBSITE = Pattern.compile("(?:https?://|www\\.)[^\\s<>\"]+", Pattern.CASE_INSENSITIVE);

	/** True for a whole string that is a link with its scheme, e.g. "http://a.b/c". */
	public static boolean isUrl(String text) {
		return text != null && URL.matcher(text.trim()).matches();
	}

	/** Every link found in the text, in order; a link without scheme gets "http://". */
	public static List<String> getWebsit(String text) {
		List<String> list = new ArrayList<String>();
		if (text == null) {
			return list;
		}
		Matcher m = WEBSITE.matcher(text);
		while (m.find()) {
			String url = m.group();
			list.add(url.toLowerCase().startsWith("www.") ? "http://" + url : url);
		}
		return list;
	}

	/** Percent-encodes the characters that may not stand in a URL as they are (non-ASCII, spaces). */
	public static String encodeUrl(String url) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			// ASCII punctuation such as ?, &, # and % passes unchanged, so existing query strings
			// and escapes survive.
			if (c > 0x7f || Character.isWhitespace(c)) {
				try {
					// URLEncoder writes a space as "+", which is valid only in form data, so it is
					// turned into %20. For example, "é" becomes %C3%A9.
					sb.append(URLEncoder.encode(String.valueOf(c), "UTF-8").replace("+", "%20"));
				} catch (UnsupportedEncodingException e) {
					sb.append(c);
				}
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** Drops the HTML tags and keeps the text; null gives "". */
	public static String replaceHtmlTag(String html) {
		if (html == null) {
			return "";
		}
		// Among entities only &nbsp; is decoded; others such as &amp; stay as written.
		return html.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
	}
}
