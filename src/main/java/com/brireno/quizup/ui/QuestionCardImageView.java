/*
 * Turns a picture name into a URL through ImageUtils and hands it, with this view, to the loader
 * held by the application object.
 */
package com.brireno.quizup.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.utils.ImageUtils;

/**
 * Picture of a question card. setImageUrl takes the question's picture name and loads the image
 * through the application's image loader.
 */
public class QuestionCardImageView extends ImageView {

	public QuestionCardImageView(Context context) {
		super(context);
	}

	public QuestionCardImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(String picName) {
		// The cast fails unless the application class is QuizUpApplication.
		QuizUpApplication app = (QuizUpApplication) getContext().getApplicationContext();
		app.getImageLoader().display(this, ImageUtils.getQuestionPicUrl(getContext(), picName));
	}
}
