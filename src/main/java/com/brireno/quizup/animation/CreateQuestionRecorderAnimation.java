/*
 * Animation that, on each frame, interpolates an angle between two stored values and passes it to
 * the listener; call setAngleVal before starting it, since both angles otherwise stay zero.
 */
package com.brireno.quizup.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class CreateQuestionRecorderAnimation extends Animation {

    private int startAngle;
    private int sweepAngle;
    private RecorderAnimationListener mListener;
    public CreateQuestionRecorderAnimation(RecorderAnimationListener listener){
        mListener = listener;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // sweepAngle acts as the end angle, not an offset: with 0 and 270, interpolated time 0.5
        // gives 135.
        float currAngle = startAngle + (sweepAngle - startAngle) * interpolatedTime;
        onResult(currAngle);
    }


    public void setAngleVal(int _startAngle,int _sweepAngle){
        startAngle = _startAngle;
        sweepAngle = _sweepAngle;
    }


    void onResult(float currAngle ){
        if(mListener != null){
            mListener.onResult(currAngle);
        }
    }

    public interface RecorderAnimationListener{
        public void onResult(float angle);
    }
}
