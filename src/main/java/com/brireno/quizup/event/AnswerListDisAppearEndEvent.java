/*
 * Has no fields, so only its type tells a receiver anything.
 */
package com.brireno.quizup.event;

public class AnswerListDisAppearEndEvent {

}
