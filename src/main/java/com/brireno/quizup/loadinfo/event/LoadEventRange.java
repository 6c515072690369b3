/*
 * Mutable event holding start and end positions, both -1 until set; the setters take any int
 * without checking order or range.
 */
package com.brireno.quizup.loadinfo.event;

public final class LoadEventRange {
	private int startPosition=-1;
	private int endPosition=-1;

	public final int getStartPosition() {
		return startPosition;
	}

	public final void setStartPosition(int startPosition) {
		this.startPosition = startPosition;
	}

	public final int getEndPosition() {
		return endPosition;
	}

	public final void setEndPosition(int endPosition) {
		this.endPosition = endPosition;
	}
}
