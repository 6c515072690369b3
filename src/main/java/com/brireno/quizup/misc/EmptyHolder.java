/*
 * A final class with no fields or behaviour; its instances carry nothing.
 */
package com.brireno.quizup.misc;

public final class EmptyHolder {
	public EmptyHolder() {
	}
}
