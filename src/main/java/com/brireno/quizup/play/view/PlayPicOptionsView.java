/*
 * Shows a picture question above a four-answer list and runs one round of answering. onMeasure
 * gives the image 3/5 and the list 2/5 of the height left after one padding gap, and onLayout
 * stacks them in that order. setQuestion loads the question, resets per-question state and
 * disables the buttons, so it must run before clickAnswer, takeOutErrorItem or nextQuestion, which
 * read that state. A click or setOpponentArrow marks answers with left (own) and right (opponent)
 * arrows, and a click posts a SelfAnswerClickEvent on the Otto bus. nextQuestion fades the answers
 * according to the game rule; the listener on the last fade hides the list and image, clears
 * arrows and posts AnswerListDisAppearEndEvent.
 */
package com.brireno.quizup.play.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brireno.quizup.R;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.app.SoundMusicManager;
import com.brireno.quizup.app.VibrationManager;
import com.brireno.quizup.data.QuestionModel;
import com.brireno.quizup.event.AnswerListDisAppearEndEvent;
import com.brireno.quizup.event.AnswerListDisAppearStartEvent;
import com.brireno.quizup.event.SelfAnswerClickEvent;
import com.brireno.quizup.utils.CacheBitmap;
import com.brireno.quizup.utils.ImageUtils;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

public class PlayPicOptionsView extends ViewGroup implements
        View.OnClickListener {

    /**
     * Otto event bus taken from QuizUpApplication; carries the answer-click and list-disappear
     * events.
     */
    private Bus bus;
    private QuestionModel localQuestionModel;

    /**
     * Indexes 0..3 of the wrong answers for the current question, rebuilt by setQuestion and
     * shrunk by takeOutErrorItem.
     */
    List<Integer> errorList;

    private ImageView mQuestionImageView;
    private RelativeLayout mView;
    private View mPlayAnswerList;

    TextView answer1;
    TextView answer2;
    TextView answer3;
    TextView answer4;
    /**
     * Answer views in index order, so ans[i] matches answerArray[i] and answerSeq.
     */
    TextView[] ans;

    /**
     * True once the player has chosen an answer for the current question; later clicks still post
     * an event but change nothing on screen.
     */
    boolean clickAnswer = false;

    private int padding;
    Drawable drawableLeft;
    Drawable drawableRight;
    /**
     * Transparent arrow used to fill the unused arrow slot so the answer text keeps the same
     * position.
     */
    Drawable drawableTran;

    /**
     * Index of the answer carrying the player's left arrow, or -1 for none.
     */
    private int drawableLeftIndex = -1;
    /**
     * Index of the answer carrying the opponent's right arrow, or -1 for none.
     */
    private int drawableRightIndex = -1;

    Animation questionAnimToAlpha;
    Animation toAlpha, rightAnswerToAlpha;
    Animation toAlphaLast;

    Animation.AnimationListener toAlphaLastListener,
            rightAnswerToAlphaListener;
    /**
     * -1 selects the compDisplayCorrectAnswer rule; any other value selects displayCorrectAnswer.
     */
    private int localPlayType;

    public PlayPicOptionsView(Context context, int playType) {
        super(context);
        this.localPlayType = playType;
        initView(context);
    }

    /**
     * Inflation constructor: localPlayType stays 0, so the non -1 rule branches apply.
     */
    public PlayPicOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Loads arrows, builds both children and sets animation timings from the game rule; the rule
     * is read here once, so later rule changes do not alter these timings.
     */
    private void initView(Context context) {
        bus = QuizUpApplication.getBus();
        drawableLeft = getResources().getDrawable(R.drawable.arrow_battle_left);
        // setCompoundDrawables uses a drawable's bounds as given, so each arrow gets bounds of its
        // own minimum size first.
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(),
                drawableLeft.getMinimumHeight());
        drawableRight = getResources().getDrawable(
                R.drawable.arrow_battle_right);
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),
                drawableRight.getMinimumHeight());
        drawableTran = getResources().getDrawable(R.drawable.arrow_battle_tran);
        drawableTran.setBounds(0, 0, drawableTran.getMinimumWidth(),
                drawableTran.getMinimumHeight());
        padding = getResources().getDimensionPixelSize(
                R.dimen.margin_horizontal);

        mQuestionImageView = new ImageView(context);
        mQuestionImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mQuestionImageView.setVisibility(View.INVISIBLE);

        // Inflated with this as parent but not attached, so the layout params come from this view;
        // it is added at the end of initView.
        mView = RelativeLayout.class.cast((LayoutInflater.from(context)
                .inflate(R.layout.play_options_view, this, false)));
        mPlayAnswerList = mView.findViewById(R.id.play_answer_list);
        answer1 = (TextView) mView.findViewById(R.id.answer1_tv);

        answer1.setOnClickListener(this);
        answer2 = (TextView) mView.findViewById(R.id.answer2_tv);
        answer2.setOnClickListener(this);
        answer3 = (TextView) mView.findViewById(R.id.answer3_tv);
        answer3.setOnClickListener(this);
        answer4 = (TextView) mView.findViewById(R.id.answer4_tv);
        answer4.setOnClickListener(this);

        ans = new TextView[] { answer1, answer2, answer3, answer4 };

        // Fade for the question image; it is started from the listeners' onAnimationStart, so its
        // offset counts from when the answer fade begins.
        questionAnimToAlpha = AnimationUtils.loadAnimation(getContext(),
                R.anim.play_to_alpha);
        // When the correct answer is shown, the image fade waits 2000 ms; otherwise 2800 ms.
        if (BasicDataManager.getGameRule(getContext()) != null
                && BasicDataManager.getGameRule(getContext()).displayCorrectAnswer == 1
                && this.localPlayType != -1) {// 自己回答错误时显示正确答案
            questionAnimToAlpha.setStartOffset(2000);
        } else if (BasicDataManager.getGameRule(getContext()) != null
                && BasicDataManager.getGameRule(getContext()).compDisplayCorrectAnswer == 1
                && this.localPlayType == -1) {// 人机答题是否显示正确答案
            questionAnimToAlpha.setStartOffset(2000);
        } else {
            // deley image Animation start
            questionAnimToAlpha.setStartOffset(2800);
        }
        questionAnimToAlpha.setDuration(1000);
        toAlpha = AnimationUtils.loadAnimation(context, R.anim.play_to_alpha);
        toAlphaLast = AnimationUtils.loadAnimation(context, R.anim.play_to_alpha);
        // With correct-answer display on, or no game rule, wrong answers fade quickly (300 ms
        // after 800 ms) and rightAnswerToAlpha closes the round; otherwise every answer fades over
        // 1000 ms after 2800 ms and toAlphaLast closes it.
        if (BasicDataManager.getGameRule(context) != null
                && BasicDataManager.getGameRule(context).displayCorrectAnswer == 1
                && this.localPlayType != -1) {// 自己回答错误时显示正确答案
            // disappear other answer
            toAlpha.setDuration(300);
            toAlpha.setStartOffset(800);
        } else if (BasicDataManager.getGameRule(context) != null
                && BasicDataManager.getGameRule(context).compDisplayCorrectAnswer == 1
                && this.localPlayType == -1) {// 人机答题是否显示正确答案
            toAlpha.setDuration(300);
            toAlpha.setStartOffset(800);
        } else if(BasicDataManager.getGameRule(context) == null) {
            // disappear other answer
            toAlpha.setDuration(300);
            toAlpha.setStartOffset(800);
        }else {
            // disappear all answer
            toAlpha.setDuration(1000);
            toAlpha.setStartOffset(2800);
            toAlphaLast.setDuration(1000);
            toAlphaLast.setStartOffset(2800);
            // Attached only in the all-answers branch, where nextQuestion gives toAlphaLast to the
            // last answer view.
            toAlphaLastListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    bus.post(new AnswerListDisAppearStartEvent());
                    mQuestionImageView
                            .startAnimation(questionAnimToAlpha);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Ends the round: hides both children, removes arrows, resets the
                    // strike-through paint flags and arrow indexes, then tells subscribers the
                    // list is gone.
                    mPlayAnswerList.setVisibility(View.INVISIBLE);
                    mQuestionImageView.setVisibility(View.INVISIBLE);

                    for (int i = 0; i < ans.length; i++) {
                        ans[i].setCompoundDrawables(null, null, null, null);
                        // setFlags replaces every paint flag, which drops the strike-through set
                        // by takeOutErrorItem.
                        ans[i].getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                    }
                    drawableLeftIndex = -1;
                    drawableRightIndex = -1;
                    bus.post(new AnswerListDisAppearEndEvent());
                }
            };
            toAlphaLast.setAnimationListener(toAlphaLastListener);
        }
        // Fade for the correct answer in the display branches; its listener ends the round the
        // same way as toAlphaLastListener.
        rightAnswerToAlpha = AnimationUtils.loadAnimation(context,
                R.anim.play_to_alpha);
        rightAnswerToAlpha.setDuration(1000);
        rightAnswerToAlpha.setStartOffset(2000);
        rightAnswerToAlphaListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                bus.post(new AnswerListDisAppearStartEvent());
                mQuestionImageView.startAnimation(questionAnimToAlpha);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mPlayAnswerList.setVisibility(View.INVISIBLE);
                mQuestionImageView.setVisibility(View.INVISIBLE);
                for (int i = 0; i < ans.length; i++) {
                    ans[i].setCompoundDrawables(null, null, null, null);
                    ans[i].getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                }
                drawableLeftIndex = -1;
                drawableRightIndex = -1;
                bus.post(new AnswerListDisAppearEndEvent());
            }
        };
        rightAnswerToAlpha.setAnimationListener(rightAnswerToAlphaListener);
        addView(mQuestionImageView);
        addView(mView);
    }

    public void startAnswerListViewAnim(Animation animation) {
        mPlayAnswerList.startAnimation(animation);
    }

    public void setAnswerListViewVisibility(int visibility) {
        mPlayAnswerList.setVisibility(visibility);
    }

    public void startQuestionTypeViewAnim(Animation animation) {
        mQuestionImageView.startAnimation(animation);
    }

    public void setQuestionTypeViewVisibility(int visibility) {
        mQuestionImageView.setVisibility(visibility);
    }

    /**
     * Precondition: answerArray has at most four entries, one per view in ans. Buttons are left
     * disabled; the caller turns them on with answerButtonEnabled(true).
     */
    public void setQuestion(final QuestionModel mLoadQuestionModel) {
        // For answerSeq 2 the list becomes [0, 1, 3].
        errorList = new ArrayList<Integer>();
        for (int i = 0; i < 4; i++) {
            if (i != mLoadQuestionModel.answerSeq) {
                errorList.add(i);
            }
        }
        clickAnswer = false;

        answerButtonEnabled(false);

        localQuestionModel = mLoadQuestionModel;
        if (localQuestionModel != null) {
            if (localQuestionModel.questionPicName != null
                    && !localQuestionModel.questionPicName.equals("")) {
                // The cached bitmap is closed right after being set on the ImageView; if no cache
                // entry is found, the previous image stays.
                CacheBitmap mCacheBitmap = new ImageUtils()
                        .getCacheBitmap(
                                getContext(),
                                ImageUtils
                                        .getQuestionPicUrl(
                                                getContext(),
                                                localQuestionModel.questionPicName));
                if (mCacheBitmap != null) {
                    Bitmap mNewBitmap = mCacheBitmap.getBitmap();
                    mQuestionImageView.setImageBitmap(mNewBitmap);
                    mCacheBitmap.close();
                }
            }

            for (int i = 0; i < localQuestionModel.answerArray.length; i++) {
                ans[i].setText(localQuestionModel.answerArray[i]);
                ans[i]
                        .setTextColor(getResources().getColor(
                                android.R.color.black));
                // Clears any fade left from the previous round before the view is shown again.
                ans[i].clearAnimation();
                ans[i].setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Marks one random wrong answer red, struck through and disabled, and removes it from
     * errorList. The current time modulo the list size picks the entry: with 3 left and a time
     * ending in 7, 7 % 3 = 1 picks the second. With errorList empty the modulo by zero throws
     * ArithmeticException, so at most three calls per question.
     */
    public void takeOutErrorItem() {
        long time = System.currentTimeMillis();
        int temp = (int) (time % errorList.size());
        ans[errorList.get(temp)]
                .setTextColor(getResources().getColor(R.color.btn_answer_red));
        ans[errorList.get(temp)].getPaint().setFlags(
                Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        ans[errorList.get(temp)].setEnabled(false);
        errorList.remove(temp);
    }

    /**
     * Places the opponent's right arrow on chooseSeq, keeping the player's left arrow if it is on
     * the same answer, and transparent otherwise.
     */
    public void setOpponentArrow(int chooseSeq) {
        drawableRightIndex = chooseSeq;
        if (drawableLeftIndex == -1 || drawableLeftIndex != chooseSeq) {
            ans[chooseSeq].setCompoundDrawables(drawableTran, null,
                    drawableRight, null);
        } else {
            ans[chooseSeq].setCompoundDrawables(drawableLeft, null,
                    drawableRight, null);
        }
    }

    public void setAnswerChooseColor(int chooseSeq, int color) {
        ans[chooseSeq].setTextColor(color);
    }

    /**
     * Reveals the answer and starts the fades. The correct answer turns green under the same three
     * conditions that later give it its own fade.
     */
    public void nextQuestion(int playType) {
        // 是否显示正确答案
        if (BasicDataManager.getGameRule(getContext()) != null
                && BasicDataManager.getGameRule(getContext()).displayCorrectAnswer == 1
                && playType != -1) {
            ans[localQuestionModel.answerSeq]
                    .setTextColor(getResources().getColor(R.color.bg_green));
        } else if (BasicDataManager.getGameRule(getContext()) != null
                && BasicDataManager.getGameRule(getContext()).compDisplayCorrectAnswer == 1
                && playType == -1) {
            ans[localQuestionModel.answerSeq]
                    .setTextColor(getResources().getColor(R.color.bg_green));
        } else if(BasicDataManager.getGameRule(getContext()) == null){
            ans[localQuestionModel.answerSeq]
                    .setTextColor(getResources().getColor(R.color.bg_green));
        }
        // Views set INVISIBLE before startAnimation still draw while the animation runs, because
        // ViewGroup draws animating children; they stay hidden once it ends.
        for (int i = 0; i < ans.length; i++) {
            // 自己回答错误时，显示正确答案
            if (BasicDataManager.getGameRule(getContext()) != null
                    && BasicDataManager.getGameRule(getContext()).displayCorrectAnswer == 1
                    && playType != -1) {
                if (i != localQuestionModel.answerSeq) {
                    ans[i].setVisibility(View.INVISIBLE);
                    ans[i].startAnimation(toAlpha);
                } else {
                    ans[i].startAnimation(rightAnswerToAlpha);
                }
            }
            // 人机答对了是否显示正确答案
            else if (BasicDataManager.getGameRule(getContext()) != null
                    && BasicDataManager.getGameRule(getContext()).compDisplayCorrectAnswer == 1
                    && playType == -1) {
                if (i != localQuestionModel.answerSeq) {
                    ans[i].setVisibility(View.INVISIBLE);
                    ans[i].startAnimation(toAlpha);
                } else {
                    ans[i].startAnimation(rightAnswerToAlpha);
                }
            }else if(BasicDataManager.getGameRule(getContext()) == null){
                if (i != localQuestionModel.answerSeq) {
                    ans[i].setVisibility(View.INVISIBLE);
                    ans[i].startAnimation(toAlpha);
                } else {
                    ans[i].startAnimation(rightAnswerToAlpha);
                }
            }else {
                // No correct-answer display: all four fade out and only the last carries the
                // listener that ends the round.
                ans[i].setVisibility(View.INVISIBLE);
                if (i != ans.length - 1) {
                    ans[i].startAnimation(toAlpha);
                } else {
                    ans[i].startAnimation(toAlphaLast);
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Image on top, inset by padding on both sides; the list sits one padding below it with
        // the same insets.
        int width = r - l;
        int picHeight = mQuestionImageView.getMeasuredHeight();
        int questionTypeHeight = picHeight;
        int questionTypeTop = 0;
        int questionTypeLeft = padding;
        int questionTypeRight = width - padding;
        int questionTypeBottom = questionTypeTop + questionTypeHeight;
        mQuestionImageView.layout(questionTypeLeft, questionTypeTop,
                questionTypeRight, questionTypeBottom);

        int answerListViewHeight = mView.getMeasuredHeight();
        int answerListViewTop = questionTypeBottom + padding;
        int answerListViewleft = questionTypeLeft;
        int answerListViewRight = questionTypeRight;
        int answerListViewBottom = answerListViewTop + answerListViewHeight;
        mView.layout(answerListViewleft, answerListViewTop, answerListViewRight,
                answerListViewBottom);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Example: height 1000 and padding 20 give 980, split into 588 for the image and 392 for
        // the list; 588 + 20 + 392 = 1000.
        final int paddedHeightSize = heightSize - padding;

        int questionTypeHeight = paddedHeightSize * 3 / 5;

        int answerListViewHeight = paddedHeightSize * 2 / 5;

        // Both children are measured with exact sizes, so their own layout params do not affect
        // their size.
        mQuestionImageView.measure(MeasureSpec.makeMeasureSpec(widthSize - 2
                * padding, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                questionTypeHeight, MeasureSpec.EXACTLY));

        mView.measure(MeasureSpec.makeMeasureSpec(widthSize - 2 * padding,
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                answerListViewHeight, MeasureSpec.EXACTLY));

    }

    @Override
    public void onClick(View v) {
        // Maps the clicked view to its index; views outside ans are ignored.
        for (int i = 0; i < ans.length; i++) {
            if (v == ans[i]) {
                clickAnswer(ans[i], i);
                break;
            }
        }
    }

    /**
     * 答案按钮点击动作
     *
     * @param view
     * @param id
     */
    private void clickAnswer(TextView view, int id) {
        // Disables all buttons at once so only one answer is taken per question.
        answerButtonEnabled(false);
        // Records whether an answer was already chosen before this click, and it goes into the
        // event.
        boolean lastAnswerState = clickAnswer;
        int seq = id;
        boolean rightAnswerState = false;
        if (clickAnswer == false) { // 点击答案后将变为TRUE
            clickAnswer = true;
            drawableLeftIndex = id;
            // Left arrow marks the player's choice; the right slot keeps the opponent's arrow if
            // it is on this answer.
            if (drawableRightIndex == -1 || drawableRightIndex != id) {
                ans[id].setCompoundDrawables(drawableLeft, null, drawableTran, null);
            } else {
                ans[id].setCompoundDrawables(drawableLeft, null, drawableRight, null);
            }
            // Correctness is decided by comparing the text with the correct answer's text, not by
            // index, so a wrong answer with the same text as the correct one counts as right.
            if (view.getText().toString()
                    .equals(localQuestionModel.answerArray[localQuestionModel.answerSeq])) {
                // 回答了正确的答案
                SoundMusicManager.getInstance((Activity) getContext()).playPlaySound(5);
                view.setTextColor(getResources().getColor(R.color.btn_answer_green));
                rightAnswerState = true;
            } else {
                SoundMusicManager.getInstance((Activity) getContext()).playPlaySound(6);
                VibrationManager.Vibrate((Activity) getContext(), 500);
                view.setTextColor(getResources().getColor(R.color.btn_answer_red));
                rightAnswerState = false;
            }
        }

        // Posted on every click, including repeats, with the previous click state, the index and
        // the result.
        bus.post(new SelfAnswerClickEvent(lastAnswerState, seq,
                rightAnswerState));
    }

    /**
     * Turns every answer view on or off, including ones that takeOutErrorItem disabled.
     */
    public void answerButtonEnabled(boolean b) {
        for (int i = 0; i < ans.length; i++) {
            ans[i].setEnabled(b);
        }
    }

}
