/*
 * Success handler for the add-to-magazine request sent by MagazinePickerDialog. It updates the
 * counts locally, syncs the feed's question, broadcasts a RoundData event on the application bus
 * and closes the picker.
 */
package com.brireno.quizup.dialog;

import android.content.Context;

import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.R;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.data.MagazineInfo;
import com.brireno.quizup.play.model.RoundData;
import com.brireno.ui.ToastUtils;

final class CollectMagazineCallback extends SimpleRequestCallback{
	
	final MagazinePickerDialog dialog;
	private final MagazineInfo magazine;

	CollectMagazineCallback(MagazinePickerDialog dialog,Context context, MagazineInfo magazine) {
		super(context);
		this.dialog = dialog;
		this.magazine = magazine;
	}

	@Override
	public final void afterResponseEnd()
	{
		super.afterResponseEnd();
	}

	@Override
	public final void onResponseSucceed(Object object)
	{
		ToastUtils.showToast(this.dialog.context, R.string.question_magazine_collect_success);
		//收藏成功时，将此合集的题目数及问题的收藏数加1
		magazine.questionCount++;
		// dialog.question is never null here, because the picker only sends this request when a
		// question is set.
		dialog.question.collectCount++;
		if(this.dialog.feed != null){
			this.dialog.feed.question = dialog.question;
		}
		QuizUpApplication.getBus().post(new RoundData(magazine, dialog.question, dialog.feed));
		dialog.dismiss();
	}
}
