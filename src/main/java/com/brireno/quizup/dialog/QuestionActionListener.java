/*
 * Empty interface; QuestionActionDialog keeps a field of this type.
 */
package com.brireno.quizup.dialog;

public interface QuestionActionListener {
}
