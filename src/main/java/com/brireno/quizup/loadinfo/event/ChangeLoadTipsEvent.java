/*
 * Carries one tips string, fixed by the constructor and read directly.
 */
package com.brireno.quizup.loadinfo.event;

public class ChangeLoadTipsEvent {
	public final String tips;
	public ChangeLoadTipsEvent(String tips) {
		this.tips = tips;
	}
}
