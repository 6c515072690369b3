/*
 * Binds a list of quiz questions to answer cards in a list view. Each card shows the owner, the
 * question text and an image or audio player, and lays out four answer slots around a
 * correct-answer position that is stored on each question. It shows vote percentages once the user
 * answers, and offers toolbar actions that send authorized requests and patch the question in
 * place. getView reads and writes per-question state (correctSeq, clickSeq, hasSelected,
 * musicStatus) and then calls notifyDataSetChanged, so the next bind redraws from that state. One
 * static field tracks which question's audio was last touched, across every adapter instance.
 */
package com.brireno.quizup.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.CreateQuestionActivity;
import com.brireno.quizup.CreateReplyActivity;
import com.brireno.quizup.MainActivity;
import com.brireno.quizup.ProfileCenterActivity;
import com.brireno.quizup.ProfileCommunityActivity;
import com.brireno.quizup.QuestionDetailActivity;
import com.brireno.quizup.QuestionReportActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.ReferenceActivity;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.ShareManager;
import com.brireno.quizup.data.MagazineInfo;
import com.brireno.quizup.data.NewFriendFeedInfo;
import com.brireno.quizup.data.QuestionInfo;
import com.brireno.quizup.data.QuestionModel;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.dialog.CollectQuestionToMagazineDialog;
import com.brireno.quizup.dialog.OnAlertSelectId;
import com.brireno.quizup.dialog.QuestionActionAlertDialog;
import com.brireno.quizup.dialog.QuestionShareAlertDialog;
import com.brireno.quizup.fragment.DialogConfirmFragment;
import com.brireno.quizup.misc.ServerUrls;
import com.brireno.quizup.ui.ProgressTextView;
import com.brireno.quizup.ui.QuestionCardImageView;
import com.brireno.quizup.ui.QuestionGoodUnGoodPopMenu;
import com.brireno.quizup.ui.QuestionMusicPlayView;
import com.brireno.quizup.utils.CacheBitmap;
import com.brireno.quizup.utils.DownloadMusicUtil;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.quizup.utils.MediaRecorderAndPlayUtil;
import com.brireno.ui.ToastUtils;
import com.brireno.ui.views.RoundedImageView;
import com.brireno.util.DateTimeUtils;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Callers configure the adapter through the setters, setParams and the listener before binding.
 * They fill it through refreshData or addData, and click handlers inside getView trigger the
 * network helpers below.
 */
public class QuestionListAdapter extends QuizUpBaseListAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<QuestionInfo> mQuestionInfoList;
    private MagazineInfo mMagazineInfo;
    /**
     * Decides per-type layout tweaks in getView: the blank spacer on the first row for
     * DiscussQuestionList, and the hidden top divider on the first row for
     * TopicDetailQuestionList.
     */
    private LoadType type = LoadType.Normal;
    /**
     * -1 means unset. When both are set, getView applies bgColor and ignores resId.
     */
    private int bgColor= -1;
    private int resId = -1;
    /**
     * Compared against "question_new_rank" in offLineQuestion to decide between removing an
     * offlined question and only marking its status.
     */
    private String fromWhere ="";
    /**
     * Bounds are set in the constructor because setCompoundDrawables draws each drawable at its
     * own bounds, unlike setCompoundDrawablesWithIntrinsicBounds.
     */
    Drawable commentGoodDrawable,commentGoodedDrawable;
    Drawable questionGoodedDrawable,questionUnGoodedDrawable,questionNormalDrawable;
    private QuestionAdapterListener mListener;
    private UserInfo mMineInfo;
    /**
     * Maps a question's qid to the answer text chosen earlier. When set, getView uses it to
     * rebuild clickSeq for each question.
     */
    private Map<Integer,String> mQustionChoose;
    /**
     * Picks a slot for the correct answer when a question arrives with correctSeq of -1.
     */
    private Random random = new Random();
    private QuestionGoodUnGoodPopMenu mPopMenu;
    //大讨论 总的的显示比例，用于题目离顶部的高度，以显示留白的效果
    private int mHeightPixel;
    /**
     * Static, so it is shared by every QuestionListAdapter. It holds the question whose music
     * button was last pressed, so a new press can stop the previous one and download callbacks can
     * ignore stale results. deleteQuestion, removeFromMagazine and offLineQuestion reset it to
     * null.
     */
    private static QuestionInfo mStaticQuestionInfo;
    public void setQuestionChoose(Map<Integer,String> mQuestionChoose){
        mQustionChoose = mQuestionChoose;
    }
    public void setFromWhere(String fromWhere){
        this.fromWhere = fromWhere;
    }
    /**
     * params[0] must be an Integer for DiscussQuestionList and a MagazineInfo for
     * MagazineQuestionList, and other types ignore params. type is assigned before the try, so a
     * missing or wrongly typed argument is only printed and the earlier height or magazine stays
     * in place.
     */
    public void setParams(LoadType lt, Object... params) {
        this.type = lt;
        try {
            if (lt == LoadType.DiscussQuestionList) {
                mHeightPixel = (Integer) params[0];
                Log.i("eric","-------->>>>  setParams()   heightPixel:" + mHeightPixel);
            }else if(lt == LoadType.MagazineQuestionList){
                mMagazineInfo = (MagazineInfo)params[0];
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setBackgroundColor(int color){
        this.bgColor = color;
    }
    public void setBackgroundResource(int id){
        this.resId = id;
    }

    /**
     * Only onRemoveQuestion is invoked in this class, after a successful removal from a magazine.
     */
    public void setQuestionAdapterListener(QuestionAdapterListener l){
        this.mListener = l;
    }

    /**
     * context is cast to Activity for the base class and to Activity again when sharing, so it
     * must be an Activity or the constructor throws ClassCastException. The list starts empty and
     * the current user's info is read once here, so later changes to that user are not seen by
     * this adapter.
     */
    public QuestionListAdapter(Context context){
        super((Activity)context, 0, null);
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mQuestionInfoList = new ArrayList<QuestionInfo>();
        this.mMineInfo = BasicDataManager.getMineUserInfo(mContext);
        this.mMusicUtil = DownloadMusicUtil.getInstance();

//        大拇指
        commentGoodDrawable = mContext.getResources().getDrawable(R.drawable.icon_comment_good);
        commentGoodDrawable.setBounds(0, 0, commentGoodDrawable.getMinimumWidth(), commentGoodDrawable.getMinimumHeight());

//        已赞
        commentGoodedDrawable= mContext.getResources().getDrawable(R.drawable.icon_comment_gooded);
        commentGoodedDrawable.setBounds(0, 0, commentGoodedDrawable.getMinimumWidth(), commentGoodedDrawable.getMinimumHeight());

        questionGoodedDrawable = mContext.getResources().getDrawable(R.drawable.icon_toolbar_gooded);
        questionGoodedDrawable.setBounds(0, 0, questionGoodedDrawable.getMinimumWidth(), questionGoodedDrawable.getMinimumHeight());

        questionUnGoodedDrawable = mContext.getResources().getDrawable(R.drawable.icon_toolbar_ungooded);
        questionUnGoodedDrawable.setBounds(0, 0, questionUnGoodedDrawable.getMinimumWidth(), questionUnGoodedDrawable.getMinimumHeight());

        questionNormalDrawable = mContext.getResources().getDrawable(R.drawable.icon_toolbar_good);
        questionNormalDrawable.setBounds(0, 0, questionNormalDrawable.getMinimumWidth(), questionNormalDrawable.getMinimumHeight());

        // A single pop menu is reused by every card's good button. The menu reports which choice
        // was picked through OnAlertSelectId.
        mPopMenu = new QuestionGoodUnGoodPopMenu(mContext);
    }

    @Override
    public int getCount() {
        // The list is created in the constructor and never set to null in the shown code, so the
        // null checks here only guard the empty case.
        return mQuestionInfoList != null ? mQuestionInfoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mQuestionInfoList != null ? mQuestionInfoList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Classic holder pattern: a new card is inflated and its child views are looked up once,
        // then kept in the tag. Recycled cards reuse that holder, so every bind must reset any
        // visibility or text it changes, or a recycled card keeps the previous question's state.
        ViewHolder holder = null;
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.question_card, null);
            holder = new ViewHolder();
            holder.mNullWhiteLayout = (LinearLayout) convertView.findViewById(R.id.null_white_layout);
            holder.mFriendFeedTopDivide = convertView.findViewById(R.id.friend_feed_top_divide);
            holder.mOwnerAvatar = (RoundedImageView)convertView.findViewById(R.id.owner_avatar);
            holder.mOwnerNickname = (TextView)convertView.findViewById(R.id.owner_nickname);
            holder.mQuestionCreateTime = (TextView)convertView.findViewById(R.id.question_create_time);
            holder.mQuestionActionDown = convertView.findViewById(R.id.down_action);
            holder.mQuestionName = (TextView)convertView.findViewById(R.id.question_title);
            //调整图片样式
            holder.mQuestionImageView = (QuestionCardImageView)convertView.findViewById(R.id.question_image);
            // The image spans the screen width minus the card margin on both sides, at a 5:3
            // aspect. For example, a 1080 px screen with a 30 px margin gives width 1020 and
            // height 612.
            int width = mContext.getResources().getDisplayMetrics().widthPixels
                    - (mContext.getResources().getDimensionPixelSize(R.dimen.question_card_margin) * 2);
            int height = (int) (width * 3.0F / 5.0F);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    -1, height);
            holder.mQuestionImageView.setLayoutParams(params);

            /**声音**/
            holder.mQuestionMusicView = (QuestionMusicPlayView)convertView.findViewById(R.id.question_music);
            // The audio view uses this fixed ratio of the same width. With width 1020 it gets a
            // height of about 576 px.
            double bgPicRate = 0.5656934306569343;
            height = (int) ((double) width * bgPicRate);
            LinearLayout.LayoutParams musicParams = new LinearLayout.LayoutParams(
                    -1, height);
            holder.mQuestionMusicView.setLayoutParams(musicParams);
            // Exactly four slots, one per option: three wrong answers plus the correct one. The
            // index into this array is the slot position that correctSeq and clickSeq refer to.
            holder.mQuestionAnswer = new ProgressTextView[4];
            holder.mQuestionAnswer[0] = (ProgressTextView)convertView.findViewById(R.id.question_answer0);
            holder.mQuestionAnswer[1] = (ProgressTextView)convertView.findViewById(R.id.question_answer1);
            holder.mQuestionAnswer[2] = (ProgressTextView)convertView.findViewById(R.id.question_answer2);
            holder.mQuestionAnswer[3] = (ProgressTextView)convertView.findViewById(R.id.question_answer3);
            holder.mQuestionTopicName = (TextView)convertView.findViewById(R.id.question_topic);
            holder.mQuestionStatus = (TextView)convertView.findViewById(R.id.question_status);
            holder.mQuestionStatusLayout = (LinearLayout)convertView.findViewById(R.id.question_status_layout);
            holder.mQuestionPlayCount = (TextView)convertView.findViewById(R.id.question_has_play_count);
            holder.mQuestionBestDesLayout = convertView.findViewById(R.id.question_card_des_layout);
            holder.mBestDesUserAvatar = (RoundedImageView)convertView.findViewById(R.id.best_des_user_avatar);
            holder.mBestDesUserNickname = (TextView)convertView.findViewById(R.id.best_des_user_nickname);
            holder.mBestDesGood = (TextView)convertView.findViewById(R.id.best_des_good);
            holder.mBestDesContent = (TextView)convertView.findViewById(R.id.best_des_content);
            holder.mBestDesLinkLayout = convertView.findViewById(R.id.best_des_link_layout);
            holder.mBestDesLink = (TextView)convertView.findViewById(R.id.best_des_link);
            holder.mBestDesHomeLink = (TextView)convertView.findViewById(R.id.best_des_home_link);
            holder.mBestImg = (ImageView)convertView.findViewById(R.id.question_card_des_best_img);
            holder.mQuestionEmptyDesLayout = convertView.findViewById(R.id.question_card_empty_des_layout);
            holder.mWriteDes = (TextView)convertView.findViewById(R.id.question_card_empty_des_write_des);
            holder.mBaidu = (TextView)convertView.findViewById(R.id.question_card_empty_des_baidu);

            holder.mToolbarGood = convertView.findViewById(R.id.toolbar_good);
            holder.mToolbarComment = convertView.findViewById(R.id.toolbar_comment);
            holder.mToolbarMagazine = convertView.findViewById(R.id.toolbar_magazine);
            holder.mToolbarShare = convertView.findViewById(R.id.toolbar_share);

            holder.mToolbarGoodText = (TextView)convertView.findViewById(R.id.toolbar_good_text);
            holder.mToolbarCommentText = (TextView)convertView.findViewById(R.id.toolbar_comment_text);
            holder.mToolbarMagazineText = (TextView)convertView.findViewById(R.id.toolbar_magazine_text);
            holder.mToolbarShareText = (TextView)convertView.findViewById(R.id.toolbar_share_text);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // Applied on every bind because a recycled card keeps whatever background it was last
        // given.
        if(bgColor != -1){
            convertView.setBackgroundColor(bgColor);
        }else if(resId != -1){
            convertView.setBackgroundResource(resId);
        }
        if(position == 0 && type == LoadType.TopicDetailQuestionList){
            holder.mFriendFeedTopDivide.setVisibility(View.GONE);
        }
        // Read before the null check below, so the comment and avatar listeners capture this
        // element even when it is null.
        final QuestionInfo mModel = mQuestionInfoList.get(position);
        //大讨论添加留白
        if(position == 0 && type == LoadType.DiscussQuestionList){
                // Only the first row of a discussion list gets the spacer, sized to the height
                // passed through setParams. If that height is zero or less, the layout keeps its
                // previous or inflated height but is still made visible.
                if(mHeightPixel > 0) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeightPixel);
                    holder.mNullWhiteLayout.setLayoutParams(lp);
                }
            holder.mNullWhiteLayout.setVisibility(View.VISIBLE);
        }else {
            holder.mNullWhiteLayout.setVisibility(View.GONE);
        }

        // Listeners are replaced on every bind so that each one captures the question now shown in
        // this recycled card.
        holder.mOwnerAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ProfileCenterActivity.class);
                intent.putExtra("uidStr",mModel.user.uidStr);
                getActivity().startActivity(intent);
            }
        });

        // Opens the detail screen for result with request code 119, passing the id string, the
        // question and a NewFriendFeedInfo built from it.
        holder.mToolbarComment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(),
                        QuestionDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("question_id",mModel.qidStr);
                bundle.putSerializable("question_info",mModel);
                bundle.putSerializable("new_feed_info", new NewFriendFeedInfo(mModel));
                intent.putExtras(bundle);
                getActivity().startActivityForResult(intent, 119);
            }
        });
        // Cards for a null element stop here, after the avatar and comment listeners are attached,
        // and keep the rest of their recycled content.
        if(mModel == null){
            return convertView;
        }

        // The link row opens the best comment's source in ReferenceActivity, but only if a best
        // comment exists at click time.
        holder.mBestDesLinkLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mModel.bestComment != null) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ReferenceActivity.class);
                    intent.putExtra("url", mModel.bestComment.sourceLink);
                    intent.putExtra("title", "题目参考");
                    mContext.startActivity(intent);
                }
            }
        });

        // This prompt and the one below both open CreateReplyActivity with the same extras and
        // differ only in reply_type, 2 here and 3 below.
        holder.mWriteDes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, CreateReplyActivity.class);
                intent.putExtra("reply_type", 2);
                intent.putExtra("question", mModel);
                intent.putExtra("new_feed_info", new NewFriendFeedInfo(mModel));
                mContext.startActivity(intent);
            }
        });

        holder.mBaidu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, CreateReplyActivity.class);
                intent.putExtra("reply_type", 3);
                intent.putExtra("question", mModel);
                intent.putExtra("new_feed_info", new NewFriendFeedInfo(mModel));
                mContext.startActivity(intent);
            }
        });

        if(mModel.user != null){
            displayImage(holder.mOwnerAvatar, ImageUtils.getFullUrl(mModel.user.avatarName, "width", 320));
            holder.mOwnerNickname.setText(mModel.user.nickName);
        }

        // True when the adapter is showing a magazine whose owner uid equals the current user's
        // uid. It is passed to the action dialog so the dialog can offer removal from the
        // magazine.
        boolean tempIsInMineMagazine = false;
        if(mMagazineInfo != null && mMagazineInfo.user.uid == mMineInfo.uid){
            tempIsInMineMagazine = true;
        }
        // The action button appears for the question's owner (owner == 1) or for anyone viewing
        // their own magazine, and is hidden otherwise.
        if(mModel.owner == 1 || (mMagazineInfo != null && mMagazineInfo.user.uid == mMineInfo.uid)){
            holder.mQuestionActionDown.setVisibility(View.VISIBLE);
        }else{
            holder.mQuestionActionDown.setVisibility(View.GONE);
        }

        final boolean isInMineMagazine = tempIsInMineMagazine;
        holder.mQuestionActionDown.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                QuestionActionAlertDialog.showAlert(mContext, new OnAlertSelectId() {

                    @Override
                    public void onClick(int whichButton) {
                        // Choice 1 edits the question. CreateQuestionActivity starts only when the
                        // context is a ProfileCenterActivity (request code 105), so elsewhere the
                        // choice does nothing. Choice 3 deletes the question, choice 5 removes it
                        // from the current magazine, and other choices are ignored.
                        if (whichButton == 1) {
                            Intent intent = new Intent();
                            intent.setClass(mContext,
                                    CreateQuestionActivity.class);
                            intent.putExtra("qidStr",mModel.qidStr);
                            intent.putExtra("cName",mModel.category.name);
                            intent.putExtra("tName",mModel.topic.name);
                            intent.putExtra("cid",mModel.category.cid);
                            intent.putExtra("tid",mModel.topic.tid);
                            // category and topic are dereferenced above without a check, so
                            // editing expects both to be present on the question.
                            if (mContext instanceof ProfileCenterActivity) {
                                ((ProfileCenterActivity)mContext)
                                        .startActivityForResult(intent, 105);
                            }

                        } else if (whichButton == 3) {
                            deleteQuestion(mModel);
                        } else if (whichButton == 5) {
                            removeFromMagazine(mModel);
                        }
                    }
                }, mModel.status, isInMineMagazine,mModel.owner);
            }
        });
        // Shows the creation time as an elapsed-time string relative to now.
        holder.mQuestionCreateTime.setText(""+ DateTimeUtils.computeHowLongAgo(mContext,mModel.createdAt));
        holder.mQuestionName.setText(mModel.getQuestionName());

        /*********问题声音,图片的处理***********/

        if(mModel.type == 1){
            // type 1 shows the image, 0 shows neither media view and 2 shows the audio player. Any
            // other value leaves both views as the recycled card had them.
            holder.mQuestionImageView.setVisibility(View.VISIBLE);
            holder.mQuestionImageView.setImageUrl(mModel.picName);
            holder.mQuestionMusicView.setVisibility(View.GONE);
        }else if(mModel.type == 0){
            holder.mQuestionImageView.setVisibility(View.GONE);
            holder.mQuestionMusicView.setVisibility(View.GONE);
        }else if(mModel.type == 2){
            holder.mQuestionMusicView.setVisibility(View.VISIBLE);
            holder.mQuestionImageView.setVisibility(View.GONE);
        }

        // musicStatus 0 shows the idle player and 1 the playing one. Status 2 is a one-shot stop
        // request set by MusicClickListener or by play completion: this bind calls stop() and
        // resets the status to 0, so later binds show the idle state.
        if(mModel.musicStatus == 0){
            holder.mQuestionMusicView.normal();
        }else if(mModel.musicStatus == 1){
            holder.mQuestionMusicView.play();
        }else if(mModel.musicStatus == 2){
            holder.mQuestionMusicView.stop();
            mModel.musicStatus = 0;
        }

        // A new listener per bind, capturing this question.
        holder.mQuestionMusicView.setOnClickListener(new MusicClickListener(mModel));


        /***** 题目选项，结果部分**/

        TempAnswerModel[] mAnswerArray = new TempAnswerModel[3];
        // The three wrong answers keep their order (wrongAnswer1..3 at indexes 0..2). Each is
        // later placed in slot i when i < correctSeq and in slot i+1 otherwise, so the correct
        // answer fills the remaining slot.
        mAnswerArray[0] = new TempAnswerModel(mModel.wrongAnswer1, mModel.count1, false);
        mAnswerArray[1] = new TempAnswerModel(mModel.wrongAnswer2, mModel.count2, false);
        mAnswerArray[2] = new TempAnswerModel(mModel.wrongAnswer3, mModel.count3, false);

        //没有正确选项位置时，随机生成

        if(mModel.correctSeq == -1) {
            // Stored on the model so that the correct answer stays in the same slot on every later
            // bind of this question.
            mModel.correctSeq = random.nextInt(4);
        }

        //再次选择的时候，根据保存的选项，显示结果
        if(mQustionChoose != null){
            // Rebuilds clickSeq from the remembered answer text. A match with correctAnswer
            // selects the correct slot. Otherwise the matching wrong answer at index i maps to
            // slot i or i+1 with the same rule as the layout. If nothing matches, clickSeq is left
            // as it was.
            if(mQustionChoose.get(mModel.qid).equals(mModel.correctAnswer)){
                mModel.clickSeq = mModel.correctSeq;
            }else{
                for(int i = 0;i < mAnswerArray.length;i++){
                    if(i < mModel.correctSeq){
                        if(mQustionChoose.get(mModel.qid).equals(mAnswerArray[i].answer)){
                            mModel.clickSeq = i;
                        }
                    }else{
                        if(mQustionChoose.get(mModel.qid).equals(mAnswerArray[i].answer)){
                            mModel.clickSeq = i+1;
                        }
                    }
                }
            }
        }
        // Total number of answers recorded across all four options. It also feeds the play count
        // shown further down.
        int totalCount =  mModel.count1 + mModel.count2+ mModel.count3 + mModel.correctCount;
        //totalCount为0时，比例显示为0
        if(mModel.clickSeq == mModel.correctSeq) {
            // The second argument is true only for the correct answer. The third is true here when
            // the user picked the correct slot, and the loop below sets it to true again on the
            // correct slot if a wrong slot was picked.
            holder.mQuestionAnswer[mModel.correctSeq].setText(mModel.correctAnswer, true, true);
        } else {
            holder.mQuestionAnswer[mModel.correctSeq].setText(mModel.correctAnswer, true, false);
        }

        // Percentages are truncated by the int cast. For counts 3, 1, 0 and 6 correct, total 10,
        // so the correct slot shows 60 and the wrong slots 30, 10 and 0. With 1, 1, 1 and 0
        // correct, each wrong slot shows 33, so the shown values need not add up to 100.
        if(totalCount == 0){
            holder.mQuestionAnswer[mModel.correctSeq].setScaleText(0);
        }else {
            holder.mQuestionAnswer[mModel.correctSeq].setScaleText((int)(((float)mModel.correctCount / totalCount) * 100));
        }

        // Wrong answer i goes to slot i before the correct slot and to slot i+1 from it on. With
        // correctSeq 1, wrongAnswer1 fills slot 0, wrongAnswer2 slot 2 and wrongAnswer3 slot 3.
        // The clicked wrong slot gets the third flag, and the correct slot is redrawn with the
        // flag set.
        for (int i = 0; i < mAnswerArray.length; i++) {
            if(i < mModel.correctSeq) {
                if (i == mModel.clickSeq) {
                    holder.mQuestionAnswer[i].setText(mAnswerArray[i].answer, false, true);
                    holder.mQuestionAnswer[mModel.correctSeq].setText(mModel.correctAnswer, true, true);
                } else {
                    holder.mQuestionAnswer[i].setText(mAnswerArray[i].answer, false, false);
                }
                if(totalCount == 0){
                    holder.mQuestionAnswer[i].setScaleText(0);
                }else {
                    holder.mQuestionAnswer[i].setScaleText((int) (((float) mAnswerArray[i].count / (float) totalCount) * 100));
                }
            } else {
                if (i+1 == mModel.clickSeq) {
                    holder.mQuestionAnswer[i+1].setText(mAnswerArray[i].answer, false, true);
                    holder.mQuestionAnswer[mModel.correctSeq].setText(mModel.correctAnswer, true, true);
                } else {
                    holder.mQuestionAnswer[i+1].setText(mAnswerArray[i].answer, false, false);
                }
                if(totalCount == 0){
                    holder.mQuestionAnswer[i+1].setScaleText(0);
                }else {
                    holder.mQuestionAnswer[i+1].setScaleText((int) (((float) mAnswerArray[i].count / (float) totalCount) * 100));
                }
            }
        }

        // Before an answer, every slot is clickable and hides its percentage. After an answer,
        // every slot is disabled and shows its percentage, animated only on the first bind after
        // the choice. Every slot gets a listener even when disabled.
        for(int i=0;i < holder.mQuestionAnswer.length;i++){
            if(mModel.hasSelected == false){
                holder.mQuestionAnswer[i].setEnabled(true);
                holder.mQuestionAnswer[i].showProgressScale();
                holder.mQuestionAnswer[i].setScaleVisibility(View.GONE);
            }else{
                holder.mQuestionAnswer[i].setEnabled(false);
                if(mModel.hasExecuteAnimation == true){
                    holder.mQuestionAnswer[i].showProgressScale();
                }else{
                    holder.mQuestionAnswer[i].showProgressScaleAnim();
                }

                holder.mQuestionAnswer[i].setScaleVisibility(View.VISIBLE);
            }

            holder.mQuestionAnswer[i].setOnClickListener(new AnswerClickListener(mModel, i));
        }
        // Set after the loop so that all four slots animate on the same bind. Later rebinds, such
        // as scrolling back, show the percentages without animation.
        if(mModel.hasSelected == true && mModel.hasExecuteAnimation == false){
            mModel.hasExecuteAnimation = true;
        }



        // The best-comment area and the empty prompt stay hidden until the user has answered.
        // After answering, the best comment is shown if there is one, and otherwise the prompt to
        // write one appears.
        if(mModel.hasSelected == true){
            //好评
            if(mModel.bestComment != null){
                // This block reads bestComment.user without a check, so a best comment is expected
                // to carry its user.
                holder.mQuestionBestDesLayout.setVisibility(View.VISIBLE);
                holder.mQuestionEmptyDesLayout.setVisibility(View.GONE);
                displayImage(holder.mBestDesUserAvatar, ImageUtils.getFullUrl(mModel.bestComment.user.avatarName, "width", 160));
                holder.mBestDesUserNickname.setText(mModel.bestComment.user.nickName);
                holder.mBestDesGood.setText(""+mModel.bestComment.upCount);

                if(mModel.bestComment.bestFlag == 1){
                    holder.mBestImg.setVisibility(View.VISIBLE);
                }else{
                    holder.mBestImg.setVisibility(View.GONE);
                }

                if(mModel.bestComment.isUp == 0){
                    holder.mBestDesGood.setCompoundDrawables(commentGoodDrawable, null, null,null);
                }else{
                    holder.mBestDesGood.setCompoundDrawables(commentGoodedDrawable, null, null,null);
                }
                holder.mBestDesContent.setText(mModel.bestComment.content);
                // The link row appears only for a non-empty source link. Its label is "来自 " plus
                // the shortened host from getShortSourceLink.
                if(mModel.bestComment.sourceLink != null && !TextUtils.isEmpty(mModel.bestComment.sourceLink)){
                    holder.mBestDesLinkLayout.setVisibility(View.VISIBLE);
                    holder.mBestDesHomeLink.setText("来自 "+getShortSourceLink(mModel.bestComment.sourceLink));
                }else{
                    holder.mBestDesLinkLayout.setVisibility(View.GONE);
                    holder.mBestDesHomeLink.setText("");
                }
            }else{
                holder.mQuestionBestDesLayout.setVisibility(View.GONE);
                holder.mQuestionEmptyDesLayout.setVisibility(View.VISIBLE);
            }
        }else{
            holder.mQuestionBestDesLayout.setVisibility(View.GONE);
            holder.mQuestionEmptyDesLayout.setVisibility(View.GONE);
        }


        // The topic object's name wins over the plain tName string. When both are absent, the
        // recycled text is kept.
        if(mModel.topic != null){
            holder.mQuestionTopicName.setText(mModel.topic.name);
        }else if(mModel.tName != null && !mModel.tName.isEmpty()){
            holder.mQuestionTopicName.setText(mModel.tName);
        }
        // Only the owner sees the review status label, whose text comes from
        // QuestionInfo.statusName.
        if(mModel.owner == 1){
            holder.mQuestionStatusLayout.setVisibility(View.VISIBLE);
            holder.mQuestionStatus.setText(""+QuestionInfo.statusName(mContext, mModel.status));
        }else{
            holder.mQuestionStatusLayout.setVisibility(View.GONE);
            holder.mQuestionStatus.setText("");
        }

        // Uses the same four-count sum as totalCount above.
        holder.mQuestionPlayCount.setText(mContext.getResources().getString(R.string.question_card_has_play_count_tips,mModel.count1 + mModel.count2+ mModel.count3 + mModel.correctCount));

        // Shows the net vote: 10 ups and 3 downs display as 7. The comment count adds comments and
        // explanations together.
        holder.mToolbarGoodText.setText(""+(mModel.upCount-mModel.downCount));
        holder.mToolbarCommentText.setText(""+(mModel.commentCount+mModel.explainCount));
        holder.mToolbarMagazineText.setText(""+mModel.collectCount);

        // Checked in order, so if both isUp and isDown were 1 the down icon would win. The neutral
        // icon is used only when both are 0.
        if(mModel.isUp == 1){
            holder.mToolbarGoodText.setCompoundDrawables(questionGoodedDrawable, null, null,null);
        }
        if(mModel.isDown == 1){
            holder.mToolbarGoodText.setCompoundDrawables(questionUnGoodedDrawable, null, null,null);
        }
        if(mModel.isDown == 0 && mModel.isUp == 0){
            holder.mToolbarGoodText.setCompoundDrawables(questionNormalDrawable, null, null,null);
        }

        // The pop menu's choice 1 votes up or withdraws the up vote, and any other choice does the
        // same for the down vote. goodOrUnGoodQuestion picks the request type from the current
        // flags.
        holder.mToolbarGood.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopMenu.show(v,new OnAlertSelectId() {

                    @Override
                    public void onClick(int whichButton) {
                        if (whichButton == 1) {
                            goodOrUnGoodQuestion(mModel,true);
                        } else {
                            goodOrUnGoodQuestion(mModel,false);
                        }
                    }
                });
            }
        });

        holder.mToolbarMagazine.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // setData runs after show, so the dialog is given the question after it is already
                // displayed.
                CollectQuestionToMagazineDialog dialog = new CollectQuestionToMagazineDialog(mContext);
                dialog.show();
                dialog.setData(mModel);
            }
        });

        // The offline option is passed to the share dialog. It is allowed for status-1 questions
        // when the user's userLevel is 3. Otherwise it needs auditLevel 2 or 3, a topic equal to
        // the user's auditTid and a roleScope containing "question_offline". Because of the
        // else-if, a level-3 user on a question with another status never reaches the second test.
        boolean tempCanOffLine = false;
        if(mMineInfo.roleInfo != null && mMineInfo.roleInfo.userLevel == 3){
            if(mModel.status == 1){
                tempCanOffLine = true;
            }
        }else if(mMineInfo.roleInfo != null &&
                (mMineInfo.roleInfo.auditLevel == 2 || mMineInfo.roleInfo.auditLevel == 3)
                && mModel.topic != null && mModel.topic.tid == mMineInfo.roleInfo.auditTid
                && mMineInfo.roleInfo.roleScope.contains("question_offline")){
            if(mModel.status == 1){
                tempCanOffLine = true;
            }
        }

        final boolean canOffLine = tempCanOffLine;
        holder.mToolbarShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Choices 1 and 2 build a WeChat web-page message, 3 and 4 a QQ bundle and 5 a
                // Weibo post. Choice 6 copies the share link, 7 opens the report screen and 9 asks
                // to take the question offline. The share link always combines the question id
                // with the current user's uid.
                QuestionShareAlertDialog.showAlert(mContext,
                        new OnAlertSelectId() {

                    @Override
                    public void onClick(
                            int whichButton) {
                        String appName = mContext.getResources().getString(R.string.app_name);
                        if (whichButton == 1 || whichButton == 2) {
                            WXMediaMessage msg = new WXMediaMessage();
                            WXWebpageObject webObj = new WXWebpageObject();
                            webObj.webpageUrl = ServerUrls.getSharePageUrl(mModel.qidStr,
                                    mMineInfo.uidStr);
                            msg.mediaObject = webObj;
                            // The title falls back to the app name when the question text is
                            // empty.
                            if (TextUtils.isEmpty(
                                    mModel
                                            .getQuestionName())) {
                                msg.title = appName;
                            } else {
                                msg.title = mModel
                                        .getQuestionName();
                            }
                            // The description lists the options in a fixed order with the correct
                            // answer always as C, whatever slot correctSeq gave it on the card.
                            String questionDes = "";
                            questionDes = questionDes
                                    + "A、"
                                    + mModel.wrongAnswer1
                                    + "。B、"
                                    + mModel.wrongAnswer2
                                    + "。C、"
                                    + mModel.correctAnswer
                                    + "。D、"
                                    + mModel.wrongAnswer3;
                            msg.description = questionDes;
                            // The thumbnail comes from the locally cached question image when
                            // there is one, and otherwise from the app logo drawable. A cache miss
                            // leaves bitmap null, so the logo branch below also covers it.
                            Bitmap bitmap = null;
                            if (!TextUtils
                                    .isEmpty(mModel.picUrl)) {
                                ImageUtils imageUtils = new ImageUtils();
                                CacheBitmap cacheBitmap = imageUtils.getCacheBitmap(mContext,
                                        ImageUtils.getQuestionPicUrl(mContext, mModel.picName));
                                if (cacheBitmap != null) {
                                    bitmap = cacheBitmap.getBitmap();
                                }
                                msg.thumbData = ImageUtils.getBitmapBytes(bitmap);
                            }
                            // 取的默认的app logo图片
                            if (bitmap == null) {
                                BitmapDrawable bd = (BitmapDrawable) mContext.getResources().getDrawable(
                                        R.drawable.logo);
                                bitmap = bd.getBitmap();
                                msg.setThumbImage(bitmap);
                            }
                            // Choice 1 sends to a chat and choice 2 to the timeline, with request
                            // codes 32 and 33.
                            if (whichButton == 1) {
                                ShareManager
                                        .shareToWechat(
                                                (Activity)mContext,
                                                32,
                                                msg);
                            } else if (whichButton == 2) {
                                ShareManager
                                        .shareToWechatTimeline(
                                                (Activity)mContext,
                                                33,
                                                msg);
                            }
                        } else if (whichButton == 3
                                || whichButton == 4) {
                            // The QQ share carries title, target link, image and the same A–D
                            // summary as the WeChat message. The boolean passed to shareToQqOrZone
                            // is true for choice 4 and false for choice 3.
                            Bundle params = new Bundle();// 此处用于存放分享的数据

                            params.putInt(
                                    "req_type",
                                    1);
                            params.putString(
                                    "title",
                                    mModel.getQuestionName());
                            params.putString(
                                    "targetUrl",
                                    ServerUrls
                                            .getSharePageUrl(
                                                    mModel.qidStr,
                                                    mMineInfo.uidStr));

                            // Uses the question picture when picName is set, and otherwise a fixed
                            // remote logo image.
                            if (!TextUtils
                                    .isEmpty(mModel.picName)) {
                                params.putString("imageUrl",ImageUtils.getQuestionPicUrl(mContext, mModel.picName));
                            } else {
                                params.putString("imageUrl",
                                        "http://www.quizapp.example/weixin/images/logo/logo90.png");
                            }

                            params.putString("summary",
                                    "A、"
                                            + mModel.wrongAnswer1
                                            + "。B、"
                                            + mModel.wrongAnswer2
                                            + "。C、"
                                            + mModel.correctAnswer
                                            + "。D、"
                                            + mModel.wrongAnswer3);
                            if (whichButton == 4) {
                                ShareManager.shareToQqOrZone((Activity)mContext,
                                        true,
                                        18, params);
                            } else if (whichButton == 3) {
                                ShareManager.shareToQqOrZone((Activity)mContext,
                                        false,
                                        19, params);
                            }
                        }else if (whichButton == 5) {
                            // 分享到微博
                            String url = ServerUrls.getSharePageUrl(
                                    mModel.qidStr,
                                    mMineInfo.uidStr);
                            // The topic hashtag is left empty when the question has no named
                            // topic.
                            String topic = "";

                            if (mModel.topic != null && !TextUtils
                                    .isEmpty(mModel.topic.name)) {
                                topic = mModel.topic.name;
                            }

                            String content = "#"
                                    +appName
                                    + "#跟我来挑战#"
                                    + topic
                                    + "# : " +
                                    mModel
                                            .getQuestionName()
                                    + "A、"
                                    + mModel.wrongAnswer1
                                    + "。B、"
                                    + mModel.wrongAnswer2
                                    + "。C、"
                                    + mModel.correctAnswer
                                    + "。D、"
                                    + mModel.wrongAnswer3;
                            // The link counts as half its length against a 140-character limit.
                            // For a 60-character link (counted as 30) and 150 characters of text,
                            // 180 exceeds 140, so the text is cut to 110 characters. If the halved
                            // link alone reaches 140, no cut is made.
                            int urlLen = url.length()
                                    / 2;// 链接按一半长度计数
                            if ((urlLen
                                    + content
                                    .length()) > 140) {
                                if (urlLen < 140) {
                                    content = content
                                            .substring(
                                                    0,
                                                    (140 - urlLen));
                                }

                            }

                            // The Weibo share is sent only from these three activity types. From
                            // any other context this choice does nothing.
                            if (mContext instanceof ProfileCommunityActivity) {
                                ShareManager
                                        .jump2ShareToWeibo(
                                                (ProfileCommunityActivity)mContext,
                                                appName,
                                                content + " "
                                                        + url,
                                                null,
                                                "",
                                                20);
                            }
                            else if (mContext instanceof MainActivity) {
                                ShareManager
                                        .jump2ShareToWeibo(
                                                (MainActivity)mContext,
                                                appName,
                                                content + " "
                                                        + url,
                                                null,
                                                "",
                                                20);
                            } else if (mContext instanceof ProfileCenterActivity) {
                                ShareManager
                                        .jump2ShareToWeibo(
                                                (ProfileCenterActivity)mContext,
                                                appName,
                                                content + " "
                                                        + url,
                                                null,
                                                "",
                                                20);
                            }
                        } else if (whichButton == 6) {
                            // 复制链接
                            ClipboardManager cmb = (ClipboardManager)getActivity().getSystemService(
                                    Context.CLIPBOARD_SERVICE);
                            // Uses the android.text ClipboardManager, which takes plain text
                            // through setText. A toast confirms the copy.
                            cmb.setText(ServerUrls.getSharePageUrl(
                                    mModel.qidStr,
                                    mMineInfo.uidStr));
                            Toast.makeText(
                                    mContext,
                                    mContext
                                            .getResources()
                                            .getString(
                                                    R.string.question_share_copylink_success),
                                    Toast.LENGTH_SHORT).show();
                        } else if(whichButton == 7){
                            //举报
                            Intent intent = new Intent();
                            // The report screen receives the numeric qid, not the id string.
                            intent.setClass(mContext, QuestionReportActivity.class);
                            intent.putExtra("qid", mModel.qid);
                            mContext.startActivity(intent);
                        } else if(whichButton == 9){
                            // The right button takes the question offline. The left button's
                            // handler does nothing.
                            DialogConfirmFragment dialog = new DialogConfirmFragment();
                            dialog.setText("");
                            dialog.setTitle(mContext,R.string.question_share_offline_confirm);
                            dialog.setLeftButtonText(mContext,R.string.cancel);
                            dialog.setRightButtonText(mContext,R.string.confirm);
                            dialog.setOnRightButtonClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    offLineQuestion(mModel);
                                }
                            });
                            dialog.setOnLeftButtonClick(new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                }
                            });
                            dialog.show(getActivity()
                                            .getSupportFragmentManager(),
                                    "offline_confirm");
                        }
                    }
                }, canOffLine);
            }
        });

        return convertView;
    }


    /**
     * Replaces the whole list and redraws. addAll throws if the argument is null.
     */
    public void refreshData(List list){
        this.mQuestionInfoList.clear();
        this.mQuestionInfoList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends without checking for duplicates and redraws.
     */
    public void addData(List list){
        this.mQuestionInfoList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces the first element whose qid equals the given question's qid, at the same index, so
     * the list order is kept. When no element matches, the list is unchanged but the view is still
     * refreshed.
     */
    public void updateQuestion(QuestionInfo mInfo){
        if(mInfo != null){
            for(int i = 0;i < this.mQuestionInfoList.size();i++){
                if(mInfo.qid == this.mQuestionInfoList.get(i).qid){
                    this.mQuestionInfoList.remove(i);
                    this.mQuestionInfoList.add(i, mInfo);
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Response body for /dada/question/operate votes: the operation type echoed back and the new
     * up and down totals. The delete, magazine removal and offline calls reuse it but read only
     * result.result.
     */
    class GoodOrUnGoodResultModel{
        int type;
        int upCount;
        int downCount;
    }

    /**
     * The request type depends on the button and the current flags. An up press sends 3 if already
     * up and 1 otherwise, and a down press sends 4 if already down and 2 otherwise. For example,
     * pressing up on a question with isUp 1 sends 3, and the reply clears both flags.
     */
    private void goodOrUnGoodQuestion(final QuestionInfo mInfoModel,boolean isGoodOrGoodedBtn){
        int type;
        if(isGoodOrGoodedBtn == true){
            if(mInfoModel.isUp == 1){
                type = 3;
            }else{
                type = 1;
            }
        }else{
            if(mInfoModel.isDown == 1){
                type = 4;
            }else{
                type = 2;
            }
        }

        Request req = new AuthorizedRequest(mContext, "/dada/question/operate");
        req.addBizParam("type", ""+type);
        req.addBizParam("qidStr", mInfoModel.qidStr);
        doRequest(req, GoodOrUnGoodResultModel.class, new SimpleRequestCallback<GoodOrUnGoodResultModel>(mContext) {
            @Override
            public void onResponseSucceed(Response<GoodOrUnGoodResultModel> result) {
                // Flags and totals are set from the server reply, not from the request, so a reply
                // with another type still leaves the counts the server reports.
                if(result != null && result.data != null){
                    if(result.data.type == 1){
                        mInfoModel.isUp = 1;
                        mInfoModel.isDown = 0;
                    }else if(result.data.type == 2){
                        mInfoModel.isDown = 1;
                        mInfoModel.isUp = 0;
                    }else if(result.data.type == 3 || result.data.type == 4){
                        mInfoModel.isUp = 0;
                        mInfoModel.isDown = 0;
                    }
                    mInfoModel.upCount = result.data.upCount;
                    mInfoModel.downCount = result.data.downCount;
                }
                notifyDataSetChanged();
            }
        });
        // Redraws at once, before the reply arrives, and again inside the callback once the model
        // has been updated.
        notifyDataSetChanged();
    }

    /**
     * Sends type 5 for this question's id string. Only a result of 0 removes it locally, stops any
     * audio and clears the shared music holder. Any other result only redraws.
     */
    private void deleteQuestion(final QuestionInfo mInfoModel){
        int type = 5;
        Request req = new AuthorizedRequest(mContext, "/dada/question/operate");
        req.addBizParam("type", ""+type);
        req.addBizParam("qidStr", mInfoModel.qidStr);
        doRequest(req, GoodOrUnGoodResultModel.class, new SimpleRequestCallback<GoodOrUnGoodResultModel>(mContext) {
            @Override
            public void onResponseSucceed(Response<GoodOrUnGoodResultModel> result) {
                if(result.result == 0) {
                    mStaticQuestionInfo = null;
                    MediaRecorderAndPlayUtil.getInstance(mContext).stopPlayer();
                    mQuestionInfoList.remove(mInfoModel);
                }
                notifyDataSetChanged();
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Does nothing unless a magazine was given through setParams. On success it removes the
     * question, stops audio and tells the listener through onRemoveQuestion.
     */
    private void removeFromMagazine(final QuestionInfo mInfoModel){
        if (mMagazineInfo != null) {
            Request req = new AuthorizedRequest(mContext, "/dada/collection/del");
            req.addBizParam("qid", ""+mInfoModel.qid);
            req.addBizParam("mid", mMagazineInfo.mid);
            doRequest(req, GoodOrUnGoodResultModel.class, new SimpleRequestCallback<GoodOrUnGoodResultModel>(mContext) {
                @Override
                public void onResponseSucceed(Response<GoodOrUnGoodResultModel> result) {
                    if(result.result == 0) {
                        mStaticQuestionInfo = null;
                        MediaRecorderAndPlayUtil.getInstance(mContext).stopPlayer();
                        mQuestionInfoList.remove(mInfoModel);
                        if (mListener != null) {
                            mListener.onRemoveQuestion(mInfoModel);
                        }
                    }
                    notifyDataSetChanged();
                }
            });
            notifyDataSetChanged();
        }
    }

    /**
     * Sends type 6. On success the question is dropped from the list when fromWhere is
     * "question_new_rank", and otherwise only marked with status 3, which the owner status label
     * reflects on the next bind.
     */
    private void offLineQuestion(final QuestionInfo mInfoModel){
        int type = 6;
        Request req = new AuthorizedRequest(mContext, "/dada/question/operate");
        req.addBizParam("type", "" + type);
        req.addBizParam("qidStr", mInfoModel.qidStr);
        doRequest(req, GoodOrUnGoodResultModel.class, new SimpleRequestCallback<GoodOrUnGoodResultModel>(mContext) {
            @Override
            public void onResponseSucceed(Response<GoodOrUnGoodResultModel> result) {
                if(result.result == 0) {
                    //最新排行榜页直接移除该题，其他页面只更新状态
                    if(fromWhere.equals("question_new_rank")){
                        mStaticQuestionInfo = null;
                        MediaRecorderAndPlayUtil.getInstance(mContext).stopPlayer();
                        mQuestionInfoList.remove(mInfoModel);
                    }else{
                        mInfoModel.status = 3;
                    }
                    ToastUtils.showToast(mContext, "已下线该问题");
                }
                notifyDataSetChanged();
            }
        });
        notifyDataSetChanged();
    }

    public String getShortSourceLink(String sourceLink) {
        try {
            String resultStep1 = sourceLink;
            resultStep1 = resultStep1.replace("http://", "");
            resultStep1 = resultStep1.replace("https://", "");
            resultStep1 = resultStep1.replace("Http://", "");
            resultStep1 = resultStep1.replace("Https://", "");
            resultStep1 = resultStep1.replace("rtsp://", "");
            resultStep1 = resultStep1.replace("Rtsp://", "");
            // With no path after the host, the whole remainder is kept.
            int nameEnd = resultStep1.indexOf("/");
            // 链接没有路径时取整个主机名
            if (nameEnd < 0) {
                nameEnd = resultStep1.length();
            }
            String url = resultStep1.substring(0, nameEnd);
            sourceLink = url.replace("www.", "");
        } catch (Exception mE) {
        }
        return sourceLink;
    }

    /**
     * Static nested holder, so it keeps no reference to the adapter. One instance is created per
     * inflated card and stored in its tag.
     */
    static class ViewHolder{
        RoundedImageView mOwnerAvatar;      //所有者头像
        TextView mOwnerNickname;            //所有者昵称
        TextView mQuestionCreateTime;       //问题创建时间，从创建到现在的间隔
        View mQuestionActionDown;
        TextView mQuestionName;
        QuestionCardImageView mQuestionImageView;
        QuestionMusicPlayView mQuestionMusicView;
        /**
         * Four slots indexed by slot position, filled in the order answer0 to answer3.
         */
        ProgressTextView[] mQuestionAnswer;
        TextView mQuestionTopicName;
        TextView mQuestionStatus;
        LinearLayout mQuestionStatusLayout;
        TextView mQuestionPlayCount;        //多少人已玩游戏
        View mQuestionBestDesLayout;
        RoundedImageView mBestDesUserAvatar;
        TextView mBestDesUserNickname;
        TextView mBestDesGood;
        TextView mBestDesContent;
        View mBestDesLinkLayout;
        TextView mBestDesLink;
        TextView mBestDesHomeLink;
        //是否加精
        ImageView mBestImg;
        View mQuestionEmptyDesLayout;
        TextView mWriteDes;
        TextView mBaidu;

        View mToolbarGood;
        TextView mToolbarGoodText;
        View mToolbarComment;
        TextView mToolbarCommentText;
        View mToolbarMagazine;
        TextView mToolbarMagazineText;
        View mToolbarShare;
        TextView mToolbarShareText;

        LinearLayout mNullWhiteLayout;
        View mFriendFeedTopDivide;
    }

    /**
     * Holds one wrong answer with its vote count while getView lays out the slots. getView always
     * builds it with isCorrect false and draws the correct answer separately.
     */
    class TempAnswerModel{
        String answer;
        int count;
        boolean isCorrect;

        public TempAnswerModel(String answer,int count,boolean isCorrect){
            this.answer = answer;
            this.count = count;
            this.isCorrect = isCorrect;
        }
    }

    /**
     * One listener per slot, holding the question and the slot index. A click counts a local vote,
     * records the choice and triggers a redraw that locks the slots and animates the percentages.
     */
    class AnswerClickListener implements View.OnClickListener{
        private final QuestionInfo mInfoModel;
        private final int index;

        public AnswerClickListener(QuestionInfo mModel,int index){
            this.mInfoModel = mModel;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            //根据所选的选项，对应的计数加一
            mInfoModel.hasSelected = true;
            // A tap on the correct slot adds to correctCount. In that case the loop below finds no
            // wrong answer, because correctSeq is never i and never i+1 for i at or above
            // correctSeq.
            if(index == mInfoModel.correctSeq){
                mInfoModel.correctCount = mInfoModel.correctCount + 1;
            }

            // Maps a wrong slot back to its answer with the layout rule. With correctSeq 1, a tap
            // on slot 2 matches i = 1 (1 >= 1 and 2 == 1+1) and adds to count2, and slot 0 matches
            // i = 0 and adds to count1.
            for(int i = 0;i < 3;i++){
                if((i < mInfoModel.correctSeq && index == i) || (i >= mInfoModel.correctSeq && index == i+1)){
                    if(i == 0){
                        mInfoModel.count1 = mInfoModel.count1 + 1;
                    }else if(i == 1){
                        mInfoModel.count2 = mInfoModel.count2 + 1;
                    }else if(i == 2){
                        mInfoModel.count3 = mInfoModel.count3 + 1;
                    }
                }
            }
            // Stored so that getView marks this slot and the correct one on the next bind.
            mInfoModel.clickSeq = index;
            notifyDataSetChanged();
        }
    }

    /**
     * Assigned in the constructor from DownloadMusicUtil.getInstance.
     */
    private DownloadMusicUtil mMusicUtil;
    /**点击播放语音按钮*/
    class MusicClickListener implements View.OnClickListener{
        /**
         * The question this card's audio button belongs to.
         */
        private final QuestionInfo mInfoModel;

        public MusicClickListener(QuestionInfo mModel){
            this.mInfoModel = mModel;
        }

        @Override
        public void onClick(View v) {
            //先把就原来有的停止播放
            if(mStaticQuestionInfo != null){
                // A different question that is still playing gets the stop request (status 2). Its
                // card resets on the redraw below.
                if(mStaticQuestionInfo.qid != mInfoModel.qid){
                    if(mStaticQuestionInfo.musicStatus == 1){
                        mStaticQuestionInfo.musicStatus = 2;
                    }
                }
            }

            // From idle, the status becomes 1 and the voice file download starts. The play-state
            // listener is registered so that completion can reset the status. From playing, the
            // player is stopped and the status becomes 2. A question already at 2 only becomes the
            // current one.
            if(mInfoModel.musicStatus == 0){
                mInfoModel.musicStatus = 1;
                QuestionModel mQuestionModel = new QuestionModel();
                mQuestionModel.qid = mInfoModel.qid;
                mQuestionModel.qidStr = mInfoModel.qidStr;
                mQuestionModel.type = mInfoModel.type;
                mQuestionModel.voiceName = mInfoModel.voiceName;
                // Only the fields the downloader needs are copied into a new QuestionModel.
                mMusicUtil.startDownloadMusic(mQuestionModel, musicTastListener);
                MediaRecorderAndPlayUtil.getInstance(mContext).setStateChangListener(localMediaRecorderAndPlayStateChangListener);
            }else if(mInfoModel.musicStatus == 1){
                mInfoModel.musicStatus = 2;
                MediaRecorderAndPlayUtil.getInstance(mContext).stopPlayer();
            }
            // Set on every press, so the success callback and completion handler always act on the
            // last question pressed.
            mStaticQuestionInfo = mInfoModel;
            notifyDataSetChanged();
        }
    }

    /**
     * Plays a downloaded file only if it belongs to the last pressed question and that question is
     * still at status 1. A download that finishes after the user moved on or stopped is ignored.
     * An empty path is also skipped.
     */
    DownloadMusicUtil.DownloadMusicTaskListener musicTastListener = new DownloadMusicUtil.DownloadMusicTaskListener(){
        @Override
        public void onSuccess(QuestionModel m, String musicPath) {
            if(mStaticQuestionInfo != null && m.qid == mStaticQuestionInfo.qid && mStaticQuestionInfo.musicStatus == 1){
                if(!TextUtils.isEmpty(musicPath)) {
                    MediaRecorderAndPlayUtil.getInstance(mContext).startPlayer(musicPath);
                }
            }
        }

        @Override
        public void onFial(QuestionModel m){
        }

        @Override
        public void onProgress(QuestionModel m, int percent) {
        }
    };

    /**
     * Only the completion callback acts. The recorder and player error callbacks have empty
     * bodies.
     */
    MediaRecorderAndPlayUtil.MediaRecorderAndPlayStateChangListener localMediaRecorderAndPlayStateChangListener = new MediaRecorderAndPlayUtil.MediaRecorderAndPlayStateChangListener() {
        @Override
        public void onInitRecorderError() {

        }

        @Override
        public void onStopRecorderError() {

        }

        @Override
        public void onInitPlayError() {

        }

        @Override
        public void onPlayCompletion() {
            // Marks the last pressed question with status 2, so the next bind calls stop() on its
            // player view and resets the status to 0.
            mStaticQuestionInfo.musicStatus = 2;
            notifyDataSetChanged();
        }
    };


    /**
     * Lets the host react to list changes made inside the adapter. onRemoveQuestion receives the
     * question after it has already left the list.
     */
    public interface QuestionAdapterListener{
        void onRemoveQuestion(QuestionInfo mInfo);
        void onAdapterViewClick(View v,int index);
    }

    /**
     * Each constant carries an int code from 1 to 4 in declaration order.
     */
    public enum LoadType {
        Normal(1), DiscussQuestionList(2), MagazineQuestionList(3), TopicDetailQuestionList(4);
        int type;

        private LoadType(int type) {
            this.type = type;
        }

        /**
         * Returns the code of the constant passed in, whatever constant it is called on.
         */
        public int getType(LoadType lt) {
            return lt.type;
        }
    }
}
