/*
 * Both conversions hand the text back unchanged, one as a String and one wrapped in a
 * SpannableString without any spans.
 */
package com.brireno.quizup.utils;

import android.content.Context;
import android.text.SpannableString;

/**
 * Converts post text between what the user typed and what is shown. No emoji picture table
 * ships with the app, so emoji travel and show as their text codes.
 */
public class FaceConversionUtil {

	private static FaceConversionUtil instance;

	/**
	 * Created lazily on the first call without synchronisation. The context argument is neither
	 * used nor kept.
	 */
	public static FaceConversionUtil getInstace(Context context) {
		if (instance == null) {
			instance = new FaceConversionUtil();
		}
		return instance;
	}

	/** The text sent to the server for the content typed in the editor. */
	public String getUploadContent(String text) {
		return text;
	}

	/** The text of a post, ready for a TextView. */
	public SpannableString getExpressionString(Context context, String text) {
		return new SpannableString(text);
	}
}
