/*
 * Declares an empty class with no members.
 */
package com.brireno.quizup.utils;

public class LevelUtils {
}
