/*
 * Lists three kinds of list, each with an integer code from 1 to 3.
 */
package com.brireno.quizup.fragment;

public enum ListType {
	LIST_GOOD(1),
	LIST_BAD(2),
	LIST_NEW(3);

	int code;

	ListType(int code) {
		this.code = code;
	}
}
