/*
 * Serializable share content for a banner: title, content and picture name.
 */
package com.brireno.quizup.data;

import java.io.Serializable;

public class BannerShare implements Serializable{

	private static final long serialVersionUID = -5206693931309565112L;
	/**
	 * title 分享标题 content 分享内容
	 */
	public String	title;
	public String	content;
	public String	picName;

}
