/*
 * Thin subclass of Fresco's SimpleDraweeView that adds no behavior of its own: each of its five
 * constructors forwards its arguments unchanged to the matching superclass constructor, giving
 * subclasses such as RoundedImageView a shared base type.
 */
package com.brireno.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class QuizUpImageView extends SimpleDraweeView {

    public QuizUpImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public QuizUpImageView(Context context) {
        super(context);
    }

    public QuizUpImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuizUpImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public QuizUpImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
