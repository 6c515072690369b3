package com.brireno.quizup.data;

import java.io.Serializable;

/**
 * Serializable custom section with a title, a background colour string and its topics.
 */
public class CustomSection implements Serializable {

	private static final long	serialVersionUID	= -2979946959173785701L;

	public String				title;

	/**
	 * 颜色
	 */
	public String				bgColor;

	public Topic[]				topicArray;
}
