/*
 * Declares no methods; NoticeDialogFragment keeps one of these in its listener field.
 */
package com.brireno.quizup.fragment;

public interface NoticeListener {
}
