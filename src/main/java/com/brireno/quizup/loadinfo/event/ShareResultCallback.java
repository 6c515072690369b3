package com.brireno.quizup.loadinfo.event;

/**
 * Posted when the cancel button of the match-loading view is tapped. Has no fields, so only its type tells it apart.
 */
public final class ShareResultCallback {
}
