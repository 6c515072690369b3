/*
 * Immutable event carrying one int code, fixed by its constructor.
 */
package com.brireno.quizup.loadinfo.event;

public final class LoadEventCode {
	public final int code;
	public LoadEventCode(int code) {
		this.code=code;
	}
}
