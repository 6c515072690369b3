/*
 * Renders one quiz question as a card: fillData writes the title, topic, status and play count,
 * shows a text, image or music body by type, and spreads the correct answer and three wrong
 * answers over four answer views, each with the share of players who picked it. The card changes
 * the bound QuestionInfo in place. Answer taps raise its counters and selection flags, and music
 * taps and playback callbacks move its musicStatus. Each change is then shown by calling fillData
 * or fillMusicQuestionData again. init must finish, so that the injected views and the answer
 * array exist, before any fill call.
 */
package com.brireno.quizup.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brireno.annonation.ViewById;
import com.brireno.quizup.R;
import com.brireno.quizup.data.QuestionInfo;
import com.brireno.quizup.data.QuestionModel;
import com.brireno.quizup.utils.DownloadMusicUtil;
import com.brireno.quizup.utils.MediaRecorderAndPlayUtil;
import com.brireno.util.ViewInjector;

import java.util.Random;

/**
 * 问题卡片view
 */
public class QuestionCardView extends FrameLayout {

    @ViewById(id = R.id.question_check_bar)
    private LinearLayout questionCheckBar;
    @ViewById(id = R.id.assessor_check_answer)
    private View checkAnswerBtn;
    @ViewById(id = R.id.assessor_check_duplicate)
    private View checkDuplicateBtn;
    @ViewById(id = R.id.question_status)
    private TextView mQuestionStatus;
    @ViewById(id = R.id.question_title)
    private TextView mQuestionName;
    /**
     * Answer slots in screen order, filled in init from the four injected views;
     * fillQuestionAnswers and AnswerClickListener both address them by slot index 0 to 3.
     */
    private ProgressTextView[] mQuestionAnswer;
    @ViewById(id = R.id.question_answer0)
    private ProgressTextView mQuestionAnswer0;
    @ViewById(id = R.id.question_answer1)
    private ProgressTextView mQuestionAnswer1;
    @ViewById(id = R.id.question_answer2)
    private ProgressTextView mQuestionAnswer2;
    @ViewById(id = R.id.question_answer3)
    private ProgressTextView mQuestionAnswer3;
    @ViewById(id = R.id.question_topic)
    private TextView mQuestionTopicName;
    @ViewById(id = R.id.question_has_play_count)
    private TextView mQuestionPlayCount;

    @ViewById(id = R.id.question_image)
    private QuestionCardImageView mQuestionImageView;

    @ViewById(id = R.id.question_music)
    private QuestionMusicPlayView mQuestionMusicView;

    /**
     * Question currently bound; the listeners below read and write it, so fillData must have set
     * it before the card can be tapped.
     */
    private QuestionInfo questionInfo;

    private DownloadMusicUtil mMusicUtil;

    /**
     * Download callback: it plays the file only if the card still shows the same question and that
     * question is still in playing state 1, so a download that ends after the user stopped it, or
     * after the card was rebound, is ignored.
     */
    private DownloadMusicUtil.DownloadMusicTaskListener musicTastListener = new DownloadMusicUtil.DownloadMusicTaskListener() {

        @Override
        public void onSuccess(QuestionModel model, String musicFilePath) {
            if (model.qid == questionInfo.qid && questionInfo.musicStatus == 1) {
                if (!TextUtils.isEmpty(musicFilePath)) {
                    MediaRecorderAndPlayUtil.getInstance(getContext()).startPlayer(musicFilePath);
                }
            }
        }

        @Override
        public void onProgress(QuestionModel model, int percent) {

        }

        @Override
        public void onFial(QuestionModel model) {

        }
    };

    /**
     * Registered with the player on the play tap; when playback ends it marks the question stopped
     * (2) and redraws, which runs stop() on the music view and then resets the status to 0.
     */
    private MediaRecorderAndPlayUtil.MediaRecorderAndPlayStateChangListener localMediaRecorderAndPlayStateChangListener =
            new MediaRecorderAndPlayUtil.MediaRecorderAndPlayStateChangListener() {

                @Override
                public void onStopRecorderError() {}

                @Override
                public void onPlayCompletion() {
                    questionInfo.musicStatus = 2;
                    fillMusicQuestionData(questionInfo);
                }

                @Override
                public void onInitRecorderError() {}

                @Override
                public void onInitPlayError() {}
            };

    public QuestionCardView(Context context) {

        this(context, null);
    }

    public QuestionCardView(Context context, AttributeSet attrs) {

        super(context, attrs);

        init();
    }

    public QuestionCardView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        init();
    }

    private void init() {

        Resources resources = getContext().getResources();

        LayoutInflater.from(getContext()).inflate(R.layout.question_card_layout, this);
        ViewInjector.initInjectedView(this, this);

        // Card content width is the screen width less the margin on both sides; e.g. 1080 px with
        // a 30 px margin gives 1020.
        int width =
                resources.getDisplayMetrics().widthPixels
                        - resources.getDimensionPixelSize(R.dimen.question_card_margin) * 2;
        // The image area is three fifths of that width, so 1020 gives 612; the -1 passed to the
        // params is MATCH_PARENT width.
        int height = (int) (width * 3.0F / 5.0F);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, height);

        mQuestionImageView.setLayoutParams(params);

        // Same height-to-width rate as the music view's background, so a 1020 px width gives a 577
        // px music area.
        double bgPicRate = 0.5656934306569343;
        height = (int) (width * bgPicRate);

        LinearLayout.LayoutParams musicParams = new LinearLayout.LayoutParams(-1, height);

        mQuestionMusicView.setLayoutParams(musicParams);

        mQuestionAnswer = new ProgressTextView[4];

        mQuestionAnswer[0] = mQuestionAnswer0;

        mQuestionAnswer[1] = mQuestionAnswer1;

        mQuestionAnswer[2] = mQuestionAnswer2;

        mQuestionAnswer[3] = mQuestionAnswer3;
    }

    /**
     * 填充数据
     * 
     * @param questionInfo
     */
    public void fillData(QuestionInfo questionInfo) {

        // Stored even when null; in that case the check below leaves every view showing what it
        // showed before.
        this.questionInfo = questionInfo;

        if (questionInfo != null) {
            mQuestionName.setText(questionInfo.questionName);

            fillQuestionContent(questionInfo);

            mQuestionTopicName.setText(questionInfo.tName);

            // The total is the three wrong counts plus the correct count; it feeds both the
            // play-count text and the percentage of every answer.
            int totalAnsweredCount =
                    questionInfo.count1 + questionInfo.count2 + questionInfo.count3 + questionInfo.correctCount;

            mQuestionPlayCount.setText(getContext().getResources().getString(
                    R.string.question_card_has_play_count_tips, totalAnsweredCount));

            mQuestionStatus.setText(QuestionInfo.statusName(getContext(), questionInfo.status));

            fillQuestionAnswers(questionInfo, totalAnsweredCount);

        }
    }

    /**
     * Any type other than 0, 1 or 2 leaves both media views as they were for the previous
     * question.
     */
    private void fillQuestionContent(QuestionInfo questionInfo) {

        // type 0 纯文字 1 图片 2 音乐
        if (questionInfo.type == 1) {
            mQuestionImageView.setVisibility(View.VISIBLE);

            mQuestionImageView.setImageUrl(questionInfo.picName);
            mQuestionMusicView.setVisibility(View.GONE);
        } else if (questionInfo.type == 0) {
            mQuestionImageView.setVisibility(View.GONE);

            mQuestionMusicView.setVisibility(View.GONE);
        } else if (questionInfo.type == 2) {
            fillMusicQuestionData(questionInfo);
        }
    }

    /**
     * Maps musicStatus to the disc view: 0 idle, 1 playing, 2 just stopped. State 2 is shown once
     * with stop() and then folded back to 0, so the next tap starts playback again. The click
     * listener is replaced on every call.
     */
    private void fillMusicQuestionData(QuestionInfo questionInfo) {

        mQuestionMusicView.setVisibility(View.VISIBLE);

        mQuestionImageView.setVisibility(View.GONE);

        mQuestionMusicView.setOnClickListener(new MusicClickListener());

        if (questionInfo.musicStatus == 0) {
            mQuestionMusicView.normal();
        } else if (questionInfo.musicStatus == 1) {
            mQuestionMusicView.play();
        } else if (questionInfo.musicStatus == 2) {
            mQuestionMusicView.stop();
            questionInfo.musicStatus = 0;
        }
    }

    /**
     * 填充答案数据
     */
    private void fillQuestionAnswers(QuestionInfo questionInfo, int totalAnsweredCount) {

        // Wrong answers in data order: index k holds wrongAnswer(k+1) and count(k+1), which
        // AnswerClickListener relies on when it maps a slot back to a counter.
        TempAnswerModel[] mAnswerArray = new TempAnswerModel[3];

        mAnswerArray[0] = new TempAnswerModel(questionInfo.wrongAnswer1, questionInfo.count1, false);
        mAnswerArray[1] = new TempAnswerModel(questionInfo.wrongAnswer2, questionInfo.count2, false);
        mAnswerArray[2] = new TempAnswerModel(questionInfo.wrongAnswer3, questionInfo.count3, false);

        // The correct slot is drawn at random once and written back into the question, so the
        // redraws after a tap keep every answer in the same place.
        if (questionInfo.correctSeq == -1) {
            questionInfo.correctSeq = new Random().nextInt(4);
        }

        if (questionInfo.clickSeq == questionInfo.correctSeq) {
            mQuestionAnswer[questionInfo.correctSeq].setText(questionInfo.correctAnswer, true, true);
        } else {
            mQuestionAnswer[questionInfo.correctSeq].setText(questionInfo.correctAnswer, true, false);
        }

        // The percentage is truncated, e.g. 3 correct out of 8 gives 37; with no answers yet every
        // slot shows 0 instead of dividing by zero.
        if (totalAnsweredCount == 0) {
            mQuestionAnswer[questionInfo.correctSeq].setScaleText(0);
        } else {
            mQuestionAnswer[questionInfo.correctSeq].setScaleText((int) (((float) (questionInfo.correctCount)
                    / totalAnsweredCount * 100)));
        }

        // Wrong answers fill the three slots other than correctSeq in order: slots before it take
        // the same index and the rest shift up by one. With correctSeq 1, wrong answers 0, 1 and 2
        // land in slots 0, 2 and 3. When the tapped slot holds a wrong answer, the correct slot is
        // set again with its third argument true, so both slots carry that flag.
        for (int i = 0; i < mAnswerArray.length; i++) {
            if (i < questionInfo.correctSeq) {
                if (i == questionInfo.clickSeq) {
                    mQuestionAnswer[i].setText(mAnswerArray[i].answer, false, true);
                    mQuestionAnswer[questionInfo.correctSeq].setText(questionInfo.correctAnswer, true, true);
                } else {
                    mQuestionAnswer[i].setText(mAnswerArray[i].answer, false, false);
                }

                if (totalAnsweredCount == 0) {
                    mQuestionAnswer[i].setScaleText(0);
                } else {
                    mQuestionAnswer[i]
                            .setScaleText((int) ((float) (mAnswerArray[i].count) / totalAnsweredCount * 100));
                }

            } else {

                if (i + 1 == questionInfo.clickSeq) {
                    mQuestionAnswer[i + 1].setText(mAnswerArray[i].answer, false, true);
                    mQuestionAnswer[questionInfo.correctSeq].setText(questionInfo.correctAnswer, true, true);
                } else {
                    mQuestionAnswer[i + 1].setText(mAnswerArray[i].answer, false, false);
                }

                if (totalAnsweredCount == 0) {
                    mQuestionAnswer[i + 1].setScaleText(0);
                } else {
                    mQuestionAnswer[i + 1].setScaleText((int) ((float) (mAnswerArray[i].count)
                            / totalAnsweredCount * 100));
                }
            }
        }

        // Before a pick every slot is tappable and its percentage is hidden; after a pick all
        // slots are locked and the percentages shown, animated unless hasExecuteAnimation is set.
        // Listeners are rebuilt on each fill with their slot index.
        for (int j = 0; j < mQuestionAnswer.length; j++) {
            if (!questionInfo.hasSelected) {
                mQuestionAnswer[j].setEnabled(true);
                mQuestionAnswer[j].showProgressScale();
                mQuestionAnswer[j].setScaleVisibility(View.GONE);
            } else {
                mQuestionAnswer[j].setEnabled(false);
                if (questionInfo.hasExecuteAnimation) {
                    mQuestionAnswer[j].showProgressScale();
                } else {
                    mQuestionAnswer[j].showProgressScaleAnim();
                }
                mQuestionAnswer[j].setScaleVisibility(View.VISIBLE);
            }

            mQuestionAnswer[j].setOnClickListener(new AnswerClickListener(questionInfo, j));
        }
    }

    public QuestionInfo getQuestionInfo() {
        return questionInfo;
    }

    /**
     * Pairs a wrong answer's text with its pick count for the slot loop above.
     */
    private class TempAnswerModel {
        String answer;
        int count;

        public TempAnswerModel(String answer, int count, boolean isCorrect) {
            this.answer = answer;
            this.count = count;
        }

    }

    /**
     * 播放音乐
     * 
     */
    private class MusicClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // From state 0 it moves to 1, builds a QuestionModel with the fields the downloader is
            // given, starts the download with musicTastListener and registers the completion
            // listener. From state 1 it moves to 2 and stops the player. Any other state only
            // redraws.
            if (questionInfo.musicStatus == 0) {
                questionInfo.musicStatus = 1;

                QuestionModel mQuestionModel = new QuestionModel();
                mQuestionModel.qid = questionInfo.qid;
                mQuestionModel.qidStr = questionInfo.qidStr;
                mQuestionModel.type = questionInfo.type;
                mQuestionModel.voiceName = questionInfo.voiceName;

                mMusicUtil = DownloadMusicUtil.getInstance();
                mMusicUtil.startDownloadMusic(mQuestionModel, musicTastListener);
                MediaRecorderAndPlayUtil.getInstance(getContext()).setStateChangListener(
                        localMediaRecorderAndPlayStateChangListener);
            } else if (questionInfo.musicStatus == 1) {
                questionInfo.musicStatus = 2;
                MediaRecorderAndPlayUtil.getInstance(getContext()).stopPlayer();
            }

            fillMusicQuestionData(questionInfo);
        }

    }

    private class AnswerClickListener implements OnClickListener {

        private final QuestionInfo mInfoModel;
        private final int index;

        public AnswerClickListener(QuestionInfo mModel, int index) {
            mInfoModel = mModel;
            this.index = index;
        }

        @Override
        public void onClick(View v) {

            // A tap on the correct slot raises correctCount. Otherwise the loop inverts the slot
            // layout (slot i below correctSeq, slot i+1 from it on) to find which wrong counter to
            // raise, e.g. correctSeq 1 and slot 3 give i 2, so count3. clickSeq is then set and
            // fillData redraws the card in its answered state.
            mInfoModel.hasSelected = true;

            if (index == mInfoModel.correctSeq) {
                mInfoModel.correctCount++;
            }

            for (int i = 0; i < 3; i++) {
                if ((i < mInfoModel.correctSeq && index == i) || (i >= mInfoModel.correctSeq && index == (i + 1))) {
                    if (i == 0) {
                        mInfoModel.count1++;
                    } else if (i == 1) {
                        mInfoModel.count2++;
                    } else if (i == 2) {
                        mInfoModel.count3++;
                    }
                }
            }

            mInfoModel.clickSeq = index;

            fillData(mInfoModel);

        }
    }
}
