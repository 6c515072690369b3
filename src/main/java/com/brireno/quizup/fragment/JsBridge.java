/*
 * Holds the fragment that the page's script reaches under the name dada.
 */
package com.brireno.quizup.fragment;

public final class JsBridge {
	
	final WebPlayFragment fragment;
	
	public JsBridge(WebPlayFragment fragment) {
		this.fragment = fragment;
	}
	
}
