/*
 * Caches the five child views of one discuss_item row so DiscussAdapter can rebind a recycled row
 * without looking them up again.
 */
package com.brireno.quizup;

import android.widget.TextView;

import com.brireno.ui.views.QuizUpImageView;
import com.brireno.ui.views.RoundedImageView;

final class ViewHolder {

	RoundedImageView avatar;

	TextView nickname;

	TextView date;

	TextView content;

	QuizUpImageView photo;

	final DiscussAdapter adapter;

	ViewHolder(DiscussAdapter adapter) {
		this.adapter = adapter;
	}
}
