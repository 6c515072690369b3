/*
 * Holds a reference to a ReferenceActivity and does nothing else with it.
 */
package com.brireno.quizup;

public final class ReferenceActivityHolder {

	final ReferenceActivity activity;
	
	public ReferenceActivityHolder(ReferenceActivity referenceActivity) {
		activity = referenceActivity;
	}

}
