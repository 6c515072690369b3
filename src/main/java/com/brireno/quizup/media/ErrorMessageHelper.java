/*
 * Builds the display text for an error code. By default the text is the code itself; for some
 * codes a localized resource string is prepended, and for others the text is replaced.
 */
package com.brireno.quizup.media;

import android.content.Context;

import com.brireno.quizup.R;

public final class ErrorMessageHelper {

  public static String buildErrorMessage(Context context, String errorCode) {
    String message = "" + errorCode;

    if ("".equals(errorCode)) {
      message = context.getString(R.string.err_sensitive_words) + message;
    } else if ("".equals(errorCode)) {
      message = context.getString(R.string.err_gift_not_enough) + message;
    } else if (!"".equals(errorCode) && !"".equals(errorCode)
      && !"".equals(errorCode) && !"".equals(errorCode)) {
      message = "";
    }
    return message;
  }

}
