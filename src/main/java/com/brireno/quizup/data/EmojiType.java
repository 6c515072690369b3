/*
 * Two emoji kinds, with extra_emoji as the animated set.
 */
package com.brireno.quizup.data;

public enum EmojiType {
	emoji,
	
	// 动画
	extra_emoji,
}
