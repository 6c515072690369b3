/*
 * Renders a mixed activity feed in a list. getView binds each FriendFeedInfo to one shared card
 * layout: a switch on the feed type shows a follow notice, a discussion topic, a magazine card or
 * a question card, and later steps fill the header and, when a question is attached, its four
 * answer slots, best comment and toolbar. Taps change the row's model in place and call
 * notifyDataSetChanged, so the next bind redraws from that model. Votes, takedowns and magazine
 * follows also go to the server through doRequest. The static mStaticInfo records which row's
 * music was last toggled, and the download and player listeners read it back.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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
import com.brireno.quizup.CreateReplyActivity;
import com.brireno.quizup.DiscussDetailActivity;
import com.brireno.quizup.MagazineDetailActivity;
import com.brireno.quizup.NewMainActivity;
import com.brireno.quizup.ProfileCenterActivity;
import com.brireno.quizup.QuestionDetailActivity;
import com.brireno.quizup.QuestionReportActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.ReferenceActivity;
import com.brireno.quizup.SelectTopicActivity;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.app.ShareManager;
import com.brireno.quizup.data.DiscussGroup;
import com.brireno.quizup.data.FriendFeedInfo;
import com.brireno.quizup.data.MagazineInfo;
import com.brireno.quizup.data.QuestionInfo;
import com.brireno.quizup.data.QuestionModel;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.dialog.CollectQuestionToMagazineDialog;
import com.brireno.quizup.dialog.OnAlertSelectId;
import com.brireno.quizup.dialog.QuestionShareAlertDialog;
import com.brireno.quizup.fragment.DialogConfirmFragment;
import com.brireno.quizup.misc.ServerUrls;
import com.brireno.quizup.ui.ProfileMagazineView;
import com.brireno.quizup.ui.ProgressTextView;
import com.brireno.quizup.ui.QuestionCardImageView;
import com.brireno.quizup.ui.QuestionGoodUnGoodPopMenu;
import com.brireno.quizup.ui.QuestionMusicPlayView;
import com.brireno.quizup.utils.CacheBitmap;
import com.brireno.quizup.utils.DownloadMusicUtil;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.quizup.utils.MediaRecorderAndPlayUtil;
import com.brireno.quizup.utils.UTools;
import com.brireno.ui.ToastUtils;
import com.brireno.ui.views.RoundedImageView;
import com.brireno.util.DateTimeUtils;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Adapter over the in-memory list mFriendFeedInfoList. The Context passed in must be an Activity,
 * because the super call and many click handlers cast it to one.
 */
public class FriendFeedListAdapter extends NetworkBaseListAdapter {
    /**
     * Every launch, resource lookup and image display goes through this Context. It is cast to
     * Activity, or to NewMainActivity for Weibo sharing, wherever a call needs one.
     */
    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Backing list that getCount, getItem and getView index by position. It starts empty and
     * changes only through refreshData, addData and updateFriendFeedInfo.
     */
    private List<FriendFeedInfo> mFriendFeedInfoList;

    /**
     * The signed-in user, read once in the constructor. Its uid hides the challenge button on the
     * user's own items and chooses between status text and author text. Its role info decides
     * takedown rights, and its uidStr goes into every share link.
     */
    private UserInfo mMineInfo;

    /**
     * Chooses the slot of the correct answer when a question arrives with correctSeq of -1. The
     * chosen slot is written back to the model, so it stays put on later binds.
     */
    private Random random = new Random();

    /**
     * Static, so every adapter instance in the process shares it. It holds the row whose music was
     * last tapped. The download listener, the playback listener and refreshAdapter read its
     * question's musicStatus to decide whether to start playback or mark it stopped.
     */
    private static FriendFeedInfo mStaticInfo;
    /**
     * One popup is reused for every row's good button. Each show call passes its own callback,
     * bound to the row that was tapped.
     */
    private QuestionGoodUnGoodPopMenu mPopMenu;

    /**
     * Builds the inflater, reads the signed-in user, takes the music download singleton and loads
     * the five vote and comment icons once, so getView never reloads them.
     */
    public FriendFeedListAdapter(Context context) {
        super((Activity) context);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mFriendFeedInfoList = new ArrayList<FriendFeedInfo>();
        mMineInfo = BasicDataManager.getMineUserInfo(mContext);
        mMusicUtil = DownloadMusicUtil.getInstance();

        commentGoodDrawable = mContext.getResources().getDrawable(R.drawable.icon_comment_good);
        // setCompoundDrawables draws a drawable at its current bounds. Without these explicit
        // bounds, taken from the minimum size, the icon would have zero size and would not show.
        commentGoodDrawable.setBounds(0, 0, commentGoodDrawable.getMinimumWidth(), commentGoodDrawable.getMinimumHeight());
        commentGoodedDrawable = mContext.getResources().getDrawable(R.drawable.icon_comment_gooded);
        commentGoodedDrawable.setBounds(0, 0, commentGoodedDrawable.getMinimumWidth(), commentGoodedDrawable.getMinimumHeight());

        questionGoodedDrawable = mContext.getResources().getDrawable(R.drawable.icon_toolbar_gooded);
        questionGoodedDrawable.setBounds(0, 0, questionGoodedDrawable.getMinimumWidth(), questionGoodedDrawable.getMinimumHeight());
        questionUnGoodedDrawable = mContext.getResources().getDrawable(R.drawable.icon_toolbar_ungooded);
        questionUnGoodedDrawable.setBounds(0, 0, questionUnGoodedDrawable.getMinimumWidth(), questionUnGoodedDrawable.getMinimumHeight());
        questionNormalDrawable = mContext.getResources().getDrawable(R.drawable.icon_toolbar_good);
        questionNormalDrawable.setBounds(0, 0, questionNormalDrawable.getMinimumWidth(), questionNormalDrawable.getMinimumHeight());

        mPopMenu = new QuestionGoodUnGoodPopMenu(mContext);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows instead of throwing.
        return mFriendFeedInfoList != null ? mFriendFeedInfoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mFriendFeedInfoList != null ? mFriendFeedInfoList.get(position) : null;
    }

    /**
     * Every row reports id 0, so rows carry no stable id.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }


    /**
     * Binds one row in a fixed order. It reuses or builds the ViewHolder, sets the time and
     * chooses which sections show by feed type. It then fills the header and, when the item has a
     * question, the question, answers, best comment and toolbar, attaching all click handlers.
     * Views are recycled, so any field one type sets must be set again for the next type. Handlers
     * are created again on every bind so that they close over the current mModel.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // On first use of a row view, every child is inflated and looked up once. The holder is
        // stored as the tag, so later binds skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.friend_feed_card, null);
            holder = new ViewHolder();
            holder.mFriendFeedDivide = convertView.findViewById(R.id.friend_feed_top_divide);
            holder.mFriendFeedItem = convertView.findViewById(R.id.friend_feed_item);
            holder.mOwnerView = convertView.findViewById(R.id.question_card_user_layout);
            holder.mOwnerAvatar = (RoundedImageView) convertView.findViewById(R.id.owner_avatar);
            holder.mOwnerNickname = (TextView) convertView.findViewById(R.id.owner_nickname);
            holder.mQuestionCreateTime = (TextView) convertView.findViewById(R.id.question_create_time);
            holder.mQuestionActionDown = convertView.findViewById(R.id.down_action);
            holder.userVs = convertView.findViewById(R.id.user_vs);
            // These three type-content fields are left null here instead of being looked up from
            // the layout.
            holder.mTypeContentView = null;
            holder.mTypeContentTv = null;
            holder.mTypeContentUserAvatar = null;
            holder.magazineView = (ProfileMagazineView) convertView.findViewById(R.id.magazine_view);
            // Two magazine cards fit across the screen with three paddings, and the height is the
            // width times 10/7. Example: a 1080 px screen with 30 px padding gives (1080 − 90) / 2
            // = 495 px wide and (int)(495 × 10 / 7) = 707 px high. The margin on all four sides
            // comes from question_card_margin.
            int width = (mContext.getResources().getDisplayMetrics().widthPixels - mContext.getResources().getDimensionPixelSize(R.dimen.question_card_padding) * 3) / 2;
            int height = (int) (width * 10.0f / 7.0f);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width, height);
            int margin = mContext.getResources().getDimensionPixelSize(R.dimen.question_card_margin);
            linearParams.setMargins(margin, margin, margin, margin);
            holder.magazineView.setLayoutParams(linearParams);
            holder.mQuestionView = convertView.findViewById(R.id.question_card_question_info_layout);
            holder.mQuestionName = (TextView) convertView.findViewById(R.id.question_title);
            holder.mQuestionImageView = (QuestionCardImageView) convertView.findViewById(R.id.question_image);
            // The question image spans the screen minus one margin on each side and is 3/5 as tall
            // as it is wide. With 1080 px and a 20 px margin, the 1040 px width gives 624 px high,
            // while the params keep the width at MATCH_PARENT.
            int width2 = mContext.getResources().getDisplayMetrics().widthPixels - mContext.getResources().getDimensionPixelSize(R.dimen.question_card_margin) * 2;
            int height2 = (int) (width2 * 3.0f / 5.0f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height2);
            holder.mQuestionImageView.setLayoutParams(params);


            holder.mQuestionMusicView = (QuestionMusicPlayView) convertView.findViewById(R.id.question_music);
            // The music view reuses width2 with its own height ratio. A width of 1040 px times
            // this ratio truncates to 588 px.
            double bgPicRate = 0.5656934306569343;
            height2 = (int) (width2 * bgPicRate);
            LinearLayout.LayoutParams musicParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height2);
            holder.mQuestionMusicView.setLayoutParams(musicParams);

            // Four answer slots, 0 to 3. The correct answer goes to slot correctSeq, and the three
            // wrong answers fill the other slots in order.
            holder.mQuestionAnswer = new ProgressTextView[4];
            holder.mQuestionAnswer[0] = (ProgressTextView) convertView.findViewById(R.id.question_answer0);
            holder.mQuestionAnswer[1] = (ProgressTextView) convertView.findViewById(R.id.question_answer1);
            holder.mQuestionAnswer[2] = (ProgressTextView) convertView.findViewById(R.id.question_answer2);
            holder.mQuestionAnswer[3] = (ProgressTextView) convertView.findViewById(R.id.question_answer3);

            holder.mQuestionTopicName = (TextView) convertView.findViewById(R.id.question_topic);
            holder.mQuestionStatus = (TextView) convertView.findViewById(R.id.question_status);
            holder.mQuestionStatusLayout = (LinearLayout) convertView.findViewById(R.id.question_status_layout);
            holder.mQuestionPlayCount = (TextView) convertView.findViewById(R.id.question_has_play_count);

            holder.mQuestionBestDesLayout = convertView.findViewById(R.id.question_card_des_layout);
            holder.mBestDesUserAvatar = (RoundedImageView) convertView.findViewById(R.id.best_des_user_avatar);
            holder.mBestDesUserNickname = (TextView) convertView.findViewById(R.id.best_des_user_nickname);
            holder.mBestDesGood = (TextView) convertView.findViewById(R.id.best_des_good);
            holder.mBestDesContent = (TextView) convertView.findViewById(R.id.best_des_content);

            holder.mBestDesLinkLayout = convertView.findViewById(R.id.best_des_link_layout);
            holder.mBestDesLink = (TextView) convertView.findViewById(R.id.best_des_link);
            holder.mBestDesHomeLink = (TextView) convertView.findViewById(R.id.best_des_home_link);
            holder.mBestImg = (ImageView) convertView.findViewById(R.id.question_card_des_best_img);

            holder.mQuestionEmptyDesLayout = convertView.findViewById(R.id.question_card_empty_des_layout);
            holder.mWriteDes = (TextView) convertView.findViewById(R.id.question_card_empty_des_write_des);
            holder.mBaidu = (TextView) convertView.findViewById(R.id.question_card_empty_des_baidu);

            holder.mToolBarView = convertView.findViewById(R.id.question_card_toolbar_layout);
            holder.mToolbarGood = convertView.findViewById(R.id.toolbar_good);
            holder.mToolbarComment = convertView.findViewById(R.id.toolbar_comment);
            holder.mToolbarMagazine = convertView.findViewById(R.id.toolbar_magazine);
            holder.mToolbarShare = convertView.findViewById(R.id.toolbar_share);
            holder.mToolbarGoodText = (TextView) convertView.findViewById(R.id.toolbar_good_text);
            holder.mToolbarCommentText = (TextView) convertView.findViewById(R.id.toolbar_comment_text);
            holder.mToolbarMagazineText = (TextView) convertView.findViewById(R.id.toolbar_magazine_text);
            holder.mToolbarShareText = (TextView) convertView.findViewById(R.id.toolbar_share_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Declared final so that every click handler created below captures this row's item.
        final FriendFeedInfo mModel = mFriendFeedInfoList.get(position);
        // Prefixing "" turns the result of computeHowLongAgo into a String for setText.
        holder.mQuestionCreateTime.setText("" + DateTimeUtils.computeHowLongAgo(mContext, mModel.time));

        // Clears the text left by the item this recycled row showed last, because several cases
        // below append to it rather than replace it.
        holder.mTypeContentTv.setText("");
        // Each case sets which blocks show: header, action line, magazine card, question block,
        // both explanation areas and toolbar. Types 10, 12, 13, 14, 15 and 50 show the question
        // with its toolbar. Types 11 and 51 show the magazine card. Types 1, 8 and 52 show only
        // the header and the action line. Any other type hides the divider and the whole item
        // instead.
        switch (mModel.type) {
            case 1:
                holder.mOwnerView.setVisibility(View.VISIBLE);
                holder.mTypeContentView.setVisibility(View.VISIBLE);
                holder.magazineView.setVisibility(View.GONE);
                holder.mQuestionView.setVisibility(View.GONE);
                holder.mQuestionBestDesLayout.setVisibility(View.GONE);
                holder.mQuestionEmptyDesLayout.setVisibility(View.GONE);
                holder.mToolBarView.setVisibility(View.GONE);
                holder.mTypeContentUserAvatar.setVisibility(View.VISIBLE);

                // Follow item. The followed user's avatar goes into the second avatar slot. The
                // nickname is appended as a ColorClickSpan carrying that uid, so a tap on it opens
                // that profile. When fuser is null the text stays cleared.
                if (mModel.fuser != null) {
                    ((QuizUpApplication) ((Activity) mContext).getApplication()).display(holder.mTypeContentUserAvatar, ImageUtils.getFullUrl(mModel.fuser.avatarName, "width", 160));
                    holder.mTypeContentTv.append("关注了 ");
                    holder.mTypeContentTv.append("“");
                    SpannableString friName = new SpannableString(mModel.fuser.nickName);
                    ClickableSpan friClickSpan = new ColorClickSpan(mModel.fuser.uid);
                    // The span covers the whole name, from index 0 to its length.
                    friName.setSpan(friClickSpan, 0, mModel.fuser.nickName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.mTypeContentTv.append(friName);
                    holder.mTypeContentTv.append("”");
                    // Without LinkMovementMethod, the TextView would not pass taps to the
                    // ClickableSpan.
                    holder.mTypeContentTv.setMovementMethod(LinkMovementMethod.getInstance());
                }
                break;
            case 8:
                holder.mOwnerView.setVisibility(View.VISIBLE);
                holder.mTypeContentView.setVisibility(View.VISIBLE);
                holder.magazineView.setVisibility(View.GONE);
                holder.mQuestionView.setVisibility(View.GONE);
                holder.mQuestionBestDesLayout.setVisibility(View.GONE);
                holder.mQuestionEmptyDesLayout.setVisibility(View.GONE);
                holder.mToolBarView.setVisibility(View.GONE);
                holder.mTypeContentUserAvatar.setVisibility(View.GONE);

                // Discussion item. The group name becomes a span built from the DiscussGroup, and
                // a tap on it opens the discussion detail screen.
                if (mModel.group != null) {
                    holder.mTypeContentTv.append("发表了讨论话题 ");
                    holder.mTypeContentTv.append("“");
                    SpannableString friName = new SpannableString(mModel.group.name);
                    ClickableSpan friClickSpan = new ColorClickSpan(mModel.group);
                    friName.setSpan(friClickSpan, 0, mModel.group.name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.mTypeContentTv.append(friName);
                    holder.mTypeContentTv.append("”");
                    holder.mTypeContentTv.setMovementMethod(LinkMovementMethod.getInstance());
                }
                break;
            case 10:
                holder.mOwnerView.setVisibility(View.VISIBLE);
                holder.mTypeContentView.setVisibility(View.VISIBLE);
                holder.magazineView.setVisibility(View.GONE);
                holder.mQuestionView.setVisibility(View.VISIBLE);
                holder.mQuestionBestDesLayout.setVisibility(View.GONE);
                holder.mQuestionEmptyDesLayout.setVisibility(View.GONE);
                holder.mToolBarView.setVisibility(View.VISIBLE);
                holder.mTypeContentUserAvatar.setVisibility(View.GONE);
                // Fixed text for this type. It uses setText, so nothing from the previous bind
                // remains.
                holder.mTypeContentTv.setText("贡献了这道题");
                break;
            case 12:
                holder.mOwnerView.setVisibility(View.VISIBLE);
                holder.mTypeContentView.setVisibility(View.VISIBLE);
                holder.magazineView.setVisibility(View.GONE);
                holder.mQuestionView.setVisibility(View.VISIBLE);
                holder.mQuestionBestDesLayout.setVisibility(View.GONE);
                holder.mQuestionEmptyDesLayout.setVisibility(View.GONE);
                holder.mToolBarView.setVisibility(View.VISIBLE);
                holder.mTypeContentUserAvatar.setVisibility(View.GONE);
                // The magazine title becomes a span that opens MagazineDetailActivity. The
                // question block further down is still filled from mModel.question.
                if (mModel.magazine != null) {
                    holder.mTypeContentTv.append("收藏此题到杂志 ");
                    holder.mTypeContentTv.append("“");
                    SpannableString friName = new SpannableString(mModel.magazine.title);
                    ClickableSpan friClickSpan = new ColorClickSpan(mModel.magazine);
                    friName.setSpan(friClickSpan, 0, mModel.magazine.title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.mTypeContentTv.append(friName);
                    holder.mTypeContentTv.append("”");
                    holder.mTypeContentTv.setMovementMethod(LinkMovementMethod.getInstance());
                }
                break;
            case 11:
                holder.mOwnerView.setVisibility(View.VISIBLE);
                holder.mTypeContentView.setVisibility(View.VISIBLE);
                holder.magazineView.setVisibility(View.VISIBLE);
                holder.mQuestionView.setVisibility(View.GONE);
                holder.mQuestionBestDesLayout.setVisibility(View.GONE);
                holder.mQuestionEmptyDesLayout.setVisibility(View.GONE);
                holder.mToolBarView.setVisibility(View.GONE);
                holder.mTypeContentUserAvatar.setVisibility(View.GONE);
                // Besides the title span, the card is bound to the magazine with a callback that
                // toggles the follow state through focusOrUnFocusMagazine.
                if (mModel.magazine != null) {
                    holder.mTypeContentTv.append("创建了一本杂志 ");
                    holder.mTypeContentTv.append("“");
                    SpannableString friName = new SpannableString(mModel.magazine.title);
                    ClickableSpan magClickSpan = new ColorClickSpan(mModel.magazine);
                    friName.setSpan(magClickSpan, 0, mModel.magazine.title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.mTypeContentTv.append(friName);
                    holder.mTypeContentTv.append("”");
                    holder.mTypeContentTv.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.magazineView.setMagazineInfo(mModel.magazine, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            focusOrUnFocusMagazine(mModel);
                        }
                    });
                }
                break;
            case 14:
                holder.mOwnerView.setVisibility(View.VISIBLE);
                holder.mTypeContentView.setVisibility(View.VISIBLE);
                holder.magazineView.setVisibility(View.GONE);
                holder.mQuestionView.setVisibility(View.VISIBLE);
                holder.mQuestionBestDesLayout.setVisibility(View.GONE);
                holder.mQuestionEmptyDesLayout.setVisibility(View.GONE);
                holder.mToolBarView.setVisibility(View.VISIBLE);
                holder.mTypeContentUserAvatar.setVisibility(View.GONE);
                holder.mTypeContentTv.setText("赞了这道题");
                break;
            case 13:
                holder.mOwnerView.setVisibility(View.VISIBLE);
                holder.mTypeContentView.setVisibility(View.VISIBLE);
                holder.magazineView.setVisibility(View.GONE);
                holder.mQuestionView.setVisibility(View.VISIBLE);
                holder.mQuestionBestDesLayout.setVisibility(View.GONE);
                holder.mQuestionEmptyDesLayout.setVisibility(View.GONE);
                holder.mToolBarView.setVisibility(View.VISIBLE);
                holder.mTypeContentUserAvatar.setVisibility(View.GONE);
                holder.mTypeContentTv.setText("踩了这道题");
                break;
            case 15:
                holder.mOwnerView.setVisibility(View.VISIBLE);
                holder.mTypeContentView.setVisibility(View.VISIBLE);
                holder.magazineView.setVisibility(View.GONE);
                holder.mQuestionView.setVisibility(View.VISIBLE);
                holder.mQuestionBestDesLayout.setVisibility(View.GONE);
                holder.mQuestionEmptyDesLayout.setVisibility(View.GONE);
                holder.mToolBarView.setVisibility(View.VISIBLE);
                holder.mTypeContentUserAvatar.setVisibility(View.GONE);
                holder.mTypeContentTv.setText("给这道题写了解析");
                break;
            // Type 50 hides the action line and does not set the second avatar's visibility, so
            // that avatar keeps whatever state the recycled row had.
            case 50:
                holder.mOwnerView.setVisibility(View.VISIBLE);
                holder.mTypeContentView.setVisibility(View.GONE);
                holder.magazineView.setVisibility(View.GONE);
                holder.mQuestionView.setVisibility(View.VISIBLE);
                holder.mQuestionBestDesLayout.setVisibility(View.GONE);
                holder.mQuestionEmptyDesLayout.setVisibility(View.GONE);
                holder.mToolBarView.setVisibility(View.VISIBLE);
                break;
            case 51:
                holder.mOwnerView.setVisibility(View.VISIBLE);
                holder.mTypeContentView.setVisibility(View.VISIBLE);
                holder.magazineView.setVisibility(View.VISIBLE);
                holder.mQuestionView.setVisibility(View.GONE);
                holder.mQuestionBestDesLayout.setVisibility(View.GONE);
                holder.mQuestionEmptyDesLayout.setVisibility(View.GONE);
                holder.mToolBarView.setVisibility(View.GONE);
                // Binds the card the same way as type 11, but with fixed text and no title span.
                if (mModel.magazine != null) {
                    holder.magazineView.setMagazineInfo(mModel.magazine, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            focusOrUnFocusMagazine(mModel);
                        }
                    });
                }
                holder.mTypeContentUserAvatar.setVisibility(View.GONE);
                holder.mTypeContentTv.setText("更新了杂志资料");
                break;
            case 52:
                holder.mOwnerView.setVisibility(View.VISIBLE);
                holder.mTypeContentView.setVisibility(View.VISIBLE);
                holder.magazineView.setVisibility(View.GONE);
                holder.mQuestionView.setVisibility(View.GONE);
                holder.mQuestionBestDesLayout.setVisibility(View.GONE);
                holder.mQuestionEmptyDesLayout.setVisibility(View.GONE);
                holder.mToolBarView.setVisibility(View.GONE);
                holder.mTypeContentUserAvatar.setVisibility(View.VISIBLE);
                // Here the clickable name is the feed's own user, and it comes before the fixed
                // text rather than after it.
                if (mModel.user != null) {
                    ((QuizUpApplication) ((Activity) mContext).getApplication()).display(holder.mTypeContentUserAvatar, ImageUtils.getFullUrl(mModel.user.avatarName, "width", 160));
                    holder.mTypeContentTv.append("“");
                    SpannableString friName = new SpannableString(mModel.user.nickName);
                    ClickableSpan friClickSpan = new ColorClickSpan(mModel.user.uid);
                    friName.setSpan(friClickSpan, 0, mModel.user.nickName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.mTypeContentTv.append(friName);
                    holder.mTypeContentTv.append("” 收藏了这本杂志");
                    holder.mTypeContentTv.setMovementMethod(LinkMovementMethod.getInstance());
                }
                break;
            default:
                holder.mFriendFeedDivide.setVisibility(View.GONE);
                holder.mFriendFeedItem.setVisibility(View.GONE);
                break;
        }
        // Set on every bind, whatever the type. It opens the magazine detail only when the item
        // has a magazine, and the card is visible only for types 11 and 51.
        holder.magazineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mModel.magazine != null) {
                    Intent intent = new Intent(getActivity(), MagazineDetailActivity.class);
                    intent.putExtra("data", mModel.magazine);
                    getActivity().startActivity(intent);
                }
            }
        });
        // The header source depends on the type. User-driven types show the acting user's avatar
        // and nickname. Magazine types 50, 51 and 52 show the magazine's cover and title. Any
        // other type leaves the header as the recycled row had it.
        if (mModel.type == 1
                || mModel.type == 8
                || mModel.type == 10
                || mModel.type == 12
                || mModel.type == 11
                || mModel.type == 14
                || mModel.type == 13
                || mModel.type == 15) {
            if (mModel.user != null) {
                ((QuizUpApplication) ((Activity) mContext).getApplication()).display(holder.mOwnerAvatar, ImageUtils.getFullUrl(mModel.user.avatarName, "width", 160));
                holder.mOwnerNickname.setText(mModel.user.nickName);
            }
            // Opens the profile with request code 101, so the hosting Activity receives a result
            // for it.
            holder.mOwnerAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mModel.user != null) {
                        Intent intent = new Intent();
                        intent.putExtra("uid", mModel.user.uid);
                        intent.setClass(getActivity(), ProfileCenterActivity.class);
                        getActivity().startActivityForResult(intent, 101);
                    }
                }
            });

            // The challenge button shows only for another user's items. It is hidden on the
            // signed-in user's own items or when user is null. A user with privateFlag 1 gets a
            // toast instead of the topic picker.
            if (mModel.user != null && mModel.user.uid != mMineInfo.uid) {
                holder.userVs.setVisibility(View.VISIBLE);
                holder.userVs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mModel.user.privateFlag == 1) {
                            ToastUtils.showToast(getActivity(), R.string.privacy_tips);
                        } else {
                            Intent intent = new Intent(getActivity(), SelectTopicActivity.class);
                            intent.putExtra("user_info", mModel.user);
                            getActivity().startActivity(intent);
                        }

                    }
                });
            } else {
                holder.userVs.setVisibility(View.GONE);
            }
        } else if (mModel.type == 50
                || mModel.type == 51
                || mModel.type == 52) {
            if (mModel.magazine != null) {
                // The cover is loaded only when it is present and non-empty.
                if (mModel.magazine.cover != null && !mModel.magazine.cover.equals("")) {
                    ((QuizUpApplication) ((Activity) mContext).getApplication()).display(holder.mOwnerAvatar, com.brireno.quizup.utils.ImageUtils.getFullUrl(mModel.magazine.cover, "width", 160));
                }
                holder.mOwnerNickname.setText(mModel.magazine.title);

            }
            holder.mOwnerAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mModel.magazine != null) {
                        Intent intent = new Intent(getActivity(), MagazineDetailActivity.class);
                        intent.putExtra("data", mModel.magazine);
                        getActivity().startActivity(intent);
                    }
                }
            });
        }
        // Everything below needs a question. Items without one skip this whole part, including
        // every listener set on the answer slots and the toolbar.
        if (mModel.question != null) {
            holder.mQuestionName.setText(mModel.question.getQuestionName());
            // The question type picks the media: 1 shows the image, 0 shows neither image nor
            // music, and 2 shows the music player. Any other value leaves both visibilities as the
            // recycled row had them.
            if (mModel.question.type == 1) {//图片
                holder.mQuestionImageView.setVisibility(View.VISIBLE);
                holder.mQuestionImageView.setImageUrl(mModel.question.picName);
                holder.mQuestionMusicView.setVisibility(View.GONE);
            } else if (mModel.question.type == 0) {//文字
                holder.mQuestionImageView.setVisibility(View.GONE);
                holder.mQuestionMusicView.setVisibility(View.GONE);
            } else if (mModel.question.type == 2) { //音乐
                holder.mQuestionMusicView.setVisibility(View.VISIBLE);
                holder.mQuestionImageView.setVisibility(View.GONE);
            }

            // musicStatus drives the player view: 0 is idle, 1 is playing, and 2 means a stop is
            // pending. The stop is applied once, then the status is reset to 0 here, so the next
            // bind shows idle.
            if (mModel.question.musicStatus == 0) {
                holder.mQuestionMusicView.normal();
            } else if (mModel.question.musicStatus == 1) {
                holder.mQuestionMusicView.play();
            } else if (mModel.question.musicStatus == 2) {
                holder.mQuestionMusicView.stop();
                mModel.question.musicStatus = 0;
            }

            // A new listener is built on every bind and holds this feed item, so a tap toggles
            // this row's music.
            holder.mQuestionMusicView.setOnClickListener(new MusicClickListener(mModel));

            // The three wrong answers with their pick counts, in the order the server gave them.
            // They are held here while the loop below places each into a slot.
            TempAnswerModel[] mAnswerArray = new TempAnswerModel[3];
            mAnswerArray[0] = new TempAnswerModel(mModel.question.wrongAnswer1, mModel.question.count1, false);
            mAnswerArray[1] = new TempAnswerModel(mModel.question.wrongAnswer2, mModel.question.count2, false);
            mAnswerArray[2] = new TempAnswerModel(mModel.question.wrongAnswer3, mModel.question.count3, false);

            // A value of -1 marks a question with no slot yet. A random slot from 0 to 3 is drawn
            // and stored, so the layout stays the same across scrolls and AnswerClickListener maps
            // slots the same way.
            if (mModel.question.correctSeq == -1) {
                mModel.question.correctSeq = random.nextInt(4);
            }
            // Total picks across all four options. It is the denominator for every slot's
            // percentage.
            int totalCount = mModel.question.count1 + mModel.question.count2 + mModel.question.count3 + mModel.question.correctCount;

            // The correct slot's third argument is true when the tapped slot was the correct one.
            // The loop below also sets it to true when a wrong slot was tapped.
            if (mModel.question.clickSeq == mModel.question.correctSeq) {
                holder.mQuestionAnswer[mModel.question.correctSeq].setText(mModel.question.correctAnswer, true, true);
            } else {
                holder.mQuestionAnswer[mModel.question.correctSeq].setText(mModel.question.correctAnswer, true, false);
            }
            // Percentages are truncated to integers, and a slot shows 0 when nobody has answered.
            // Example: counts 10, 20 and 30 with correctCount 40 give a total of 100, so the
            // correct slot shows 40. A total of 3 with one pick shows (int)(1/3f × 100) = 33.
            if (totalCount == 0) {
                holder.mQuestionAnswer[mModel.question.correctSeq].setScaleText(0);
            } else {
                holder.mQuestionAnswer[mModel.question.correctSeq].setScaleText((int) (mModel.question.correctCount / (float) totalCount * 100));
            }
            // Wrong answer i goes to slot i when i is below correctSeq, and to slot i + 1
            // otherwise, so the correct slot is skipped. Example: correctSeq 1 puts wrongAnswer1
            // in slot 0, wrongAnswer2 in slot 2 and wrongAnswer3 in slot 3.
            for (int i = 0; i < mAnswerArray.length; i++) {
                if (i < mModel.question.correctSeq) {
                    // When the tapped slot holds this wrong answer, that slot is set with its
                    // third argument true. The correct slot is then set again with true as well,
                    // so a wrong pick marks both slots.
                    if (i == mModel.question.clickSeq) {
                        holder.mQuestionAnswer[i].setText(mAnswerArray[i].answer, false, true);
                        holder.mQuestionAnswer[mModel.question.correctSeq].setText(mModel.question.correctAnswer, true, true);
                    } else {
                        holder.mQuestionAnswer[i].setText(mAnswerArray[i].answer, false, false);
                    }
                    if (totalCount == 0) {
                        holder.mQuestionAnswer[i].setScaleText(0);
                    } else {
                        holder.mQuestionAnswer[i].setScaleText((int) (mAnswerArray[i].count / (float) totalCount * 100));
                    }
                } else {
                    if (i + 1 == mModel.question.clickSeq) {
                        holder.mQuestionAnswer[i + 1].setText(mAnswerArray[i].answer, false, true);
                        holder.mQuestionAnswer[mModel.question.correctSeq].setText(mModel.question.correctAnswer, true, true);
                    } else {
                        holder.mQuestionAnswer[i + 1].setText(mAnswerArray[i].answer, false, false);
                    }
                    if (totalCount == 0) {
                        holder.mQuestionAnswer[i + 1].setScaleText(0);
                    } else {
                        holder.mQuestionAnswer[i + 1].setScaleText((int) (mAnswerArray[i].count / (float) totalCount * 100));

                    }
                }
            }
            // Before a pick, all four slots are enabled and their percentages are hidden. After a
            // pick, they are disabled and show their percentages, animated only on the first bind
            // after the pick.
            for (int i = 0; i < holder.mQuestionAnswer.length; i++) {
                if (!mModel.question.hasSelected) {
                    holder.mQuestionAnswer[i].setEnabled(true);
                    holder.mQuestionAnswer[i].showProgressScale();
                    holder.mQuestionAnswer[i].setScaleVisibility(View.GONE);
                } else {
                    holder.mQuestionAnswer[i].setEnabled(false);
                    if (mModel.question.hasExecuteAnimation) {
                        holder.mQuestionAnswer[i].showProgressScale();
                    } else {
                        holder.mQuestionAnswer[i].showProgressScaleAnim();
                    }
                    holder.mQuestionAnswer[i].setScaleVisibility(View.VISIBLE);
                }
                // Each slot gets a listener holding its own index, and AnswerClickListener maps
                // that index back to a counter.
                holder.mQuestionAnswer[i].setOnClickListener(new AnswerClickListener(mModel.question, i));
            }
            // Marks the animation as done after the bind that ran it, so scrolling back later
            // shows the scale without animating.
            if (mModel.question.hasSelected && !mModel.question.hasExecuteAnimation) {
                mModel.question.hasExecuteAnimation = true;
            }
            // The explanation area appears only after the user has answered. It shows the best
            // comment if there is one; otherwise it shows the empty area with its two buttons for
            // adding an explanation. Before an answer, both areas are hidden.
            if (mModel.question.hasSelected) {
                if (mModel.question.bestComment != null) {
                    holder.mQuestionBestDesLayout.setVisibility(View.VISIBLE);
                    holder.mQuestionEmptyDesLayout.setVisibility(View.GONE);

                    BitmapDrawable drawable = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.img_magazine_default);
                    Bitmap bitmap = drawable.getBitmap();
                    ((QuizUpApplication) ((Activity) mContext).getApplication()).display(holder.mBestDesUserAvatar, ImageUtils.getFullUrl(mModel.question.bestComment.user.avatarName, "width", 160));
                    holder.mBestDesUserNickname.setText(mModel.question.bestComment.user.nickName);
                    holder.mBestDesGood.setText("" + mModel.question.bestComment.upCount);
                    // bestFlag 1 shows the badge image. isUp 0 picks the plain thumb icon, and any
                    // other value picks the filled one.
                    if (mModel.question.bestComment.bestFlag == 1) {
                        holder.mBestImg.setVisibility(View.VISIBLE);
                    } else {
                        holder.mBestImg.setVisibility(View.GONE);
                    }
                    if (mModel.question.bestComment.isUp == 0) {
                        holder.mBestDesGood.setCompoundDrawables(commentGoodDrawable, null, null, null);
                    } else {
                        holder.mBestDesGood.setCompoundDrawables(commentGoodedDrawable, null, null, null);
                    }
                    holder.mBestDesContent.setText(mModel.question.bestComment.content);
                    // A non-empty sourceLink shows the link row with a short form built by
                    // UTools.getShortSourceLink. An empty link hides the row and clears its text.
                    if (mModel.question.bestComment.sourceLink != null && !TextUtils.isEmpty(mModel.question.bestComment.sourceLink)) {
                        holder.mBestDesLinkLayout.setVisibility(View.VISIBLE);
                        holder.mBestDesHomeLink.setText("来自 " + UTools.getShortSourceLink(mModel.question.bestComment.sourceLink));
                    } else {
                        holder.mBestDesLinkLayout.setVisibility(View.GONE);
                        holder.mBestDesHomeLink.setText("");
                    }
                } else {
                    holder.mQuestionBestDesLayout.setVisibility(View.GONE);
                    holder.mQuestionEmptyDesLayout.setVisibility(View.VISIBLE);
                }
            } else {
                holder.mQuestionBestDesLayout.setVisibility(View.GONE);
                holder.mQuestionEmptyDesLayout.setVisibility(View.GONE);
            }

            // The topic label uses the topic object's name first, then a non-empty tName. If
            // neither exists, the label keeps the text from the row's previous bind.
            if (mModel.question.topic != null) {
                holder.mQuestionTopicName.setText(mModel.question.topic.name);
            } else if (mModel.question.tName != null && !mModel.question.tName.isEmpty()) {
                holder.mQuestionTopicName.setText(mModel.question.tName);
            }

            // The status name shows only when the feed user is the signed-in user and owner is 1.
            // Otherwise the label shows the question author's nickname. The layout is made visible
            // in both cases.
            if (mModel.user != null && mModel.user.uid == mMineInfo.uid && mModel.question.owner == 1) {
                holder.mQuestionStatusLayout.setVisibility(View.VISIBLE);
                holder.mQuestionStatus.setText("" + QuestionInfo.statusName(mContext, mModel.question.status));
            } else {
                holder.mQuestionStatusLayout.setVisibility(View.VISIBLE);
                holder.mQuestionStatus.setText("作者: "+mModel.question.user.nickName);
            }


            // The play count is the same four-way sum as totalCount, formatted into a string
            // resource.
            holder.mQuestionPlayCount.setText(mContext.getResources().getString(R.string.question_card_has_play_count_tips, (mModel.question.count1 + mModel.question.count2 + mModel.question.count3 + mModel.question.correctCount)));

            // The good count shows net votes, so upCount 12 and downCount 3 display 9, and the
            // value can be negative. The comment count adds comments and explanations together.
            holder.mToolbarGoodText.setText("" + (mModel.question.upCount - mModel.question.downCount));
            holder.mToolbarCommentText.setText("" + (mModel.question.commentCount + mModel.question.explainCount));
            holder.mToolbarMagazineText.setText("" + (mModel.question.collectCount));

            // Icon choice: isUp 1 gives the good icon, isDown 1 then overrides it with the bad
            // icon, and when both are 0 the neutral icon is used.
            if (mModel.question.isUp == 1) {
                holder.mToolbarGoodText.setCompoundDrawables(questionGoodedDrawable, null, null, null);
            }
            if (mModel.question.isDown == 1) {
                holder.mToolbarGoodText.setCompoundDrawables(questionUnGoodedDrawable, null, null, null);
            }
            if (mModel.question.isDown == 0 && mModel.question.isUp == 0) {
                holder.mToolbarGoodText.setCompoundDrawables(questionNormalDrawable, null, null, null);
            }
            // The popup reports 1 for the good button. Every other choice is handled as the bad
            // button.
            holder.mToolbarGood.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopMenu.show(v, new OnAlertSelectId() {
                        @Override
                        public void onClick(int whichButton) {
                            if (whichButton == 1) {
                                goodOrUnGoodQuestion(mModel.question, true);
                            } else {
                                goodOrUnGoodQuestion(mModel.question, false);
                            }
                        }
                    });
                }
            });
            holder.mToolbarMagazine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap builds a new dialog and hands it this question to collect into a
                    // magazine.
                    final CollectQuestionToMagazineDialog dialog = new CollectQuestionToMagazineDialog(mContext);
                    dialog.setData(mModel.question);
                    dialog.show();
                }
            });
            holder.mToolbarComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the question detail with both the id and the whole feed item. Request
                    // code 119 makes the hosting Activity receive a result for it.
                    Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("question_id", mModel.question.qidStr);
                    bundle.putSerializable("friends_feed",mModel);
                    intent.putExtras(bundle);
                    getActivity().startActivityForResult(intent, 119);
                }
            });
            // Takedown rights. A userLevel 3 user may take down a question in status 1. Otherwise,
            // an auditLevel 2 or 3 user may do so only when the question's topic tid matches
            // auditTid and roleScope contains "question_offline". The branches are if/else, so a
            // userLevel 3 user never reaches the audit check.
            boolean tempCanOffLine = false;
            if (mMineInfo.roleInfo != null && mMineInfo.roleInfo.userLevel == 3) {
                if (mModel.question.status == 1) {
                    tempCanOffLine = true;
                }
            } else if (mMineInfo.roleInfo != null && (mMineInfo.roleInfo.auditLevel == 2 || mMineInfo.roleInfo.auditLevel == 3)
                    && mModel.question.topic != null && mModel.question.topic.tid == mMineInfo.roleInfo.auditTid
                    && mMineInfo.roleInfo.roleScope.contains("question_offline")) {
                if (mModel.question.status == 1) {
                    tempCanOffLine = true;
                }
            }
            // A final copy so the share callback can read it. The dialog receives it as its last
            // argument.
            final boolean canOffLine = tempCanOffLine;

            holder.mToolbarShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // whichButton picks the action. 1 and 2 build a WeChat message, and 3 and 4
                    // call shareToQqOrZone with false and true. 5 shares to Weibo, 6 copies the
                    // link, 7 opens the report screen and 9 opens the takedown confirmation. Any
                    // other value does nothing.
                    QuestionShareAlertDialog.showAlert(mContext, new OnAlertSelectId() {
                        @Override
                        public void onClick(int whichButton) {
                            String appName = mContext.getResources().getString(R.string.app_name);
                            if (whichButton == 1 || whichButton == 2) {//wechat or wechat timeline
                                WXMediaMessage msg = new WXMediaMessage();
                                WXWebpageObject webObj = new WXWebpageObject();
                                // Every share link carries the question's qidStr and the sharer's
                                // uidStr.
                                webObj.webpageUrl = ServerUrls.getSharePageUrl(mModel.question.qidStr, mMineInfo.uidStr);
                                msg.mediaObject = webObj;
                                if (TextUtils.isEmpty(mModel.question.getQuestionName())) {
                                    msg.title = appName;
                                } else {
                                    msg.title = mModel.question.getQuestionName();
                                }
                                // The options are listed as A to D, and the correct answer is
                                // always in position C, whatever slot it holds on the card.
                                String questionDes = "";
                                questionDes = questionDes + "A、" + mModel.question.wrongAnswer1 + "。B、" + mModel.question.wrongAnswer2 + "。C、" + mModel.question.correctAnswer + "。D、" + mModel.question.wrongAnswer3;
                                msg.description = questionDes;
                                Bitmap bitmap = null;
                                // A thumbnail is looked up in the image cache only when picUrl is
                                // non-empty, and the cache key is built from picName. If no cached
                                // bitmap is found, the app logo is set through setThumbImage
                                // instead.
                                if (!TextUtils.isEmpty(mModel.question.picUrl)) {
                                    ImageUtils utils = new ImageUtils();
                                    CacheBitmap cacheBitmap = utils.getCacheBitmap(mContext, ImageUtils.getQuestionPicUrl(mContext, mModel.question.picName));
                                    if (cacheBitmap != null) {
                                        bitmap = cacheBitmap.getBitmap();
                                    }
                                    msg.thumbData = ImageUtils.getBitmapBytes(bitmap);
                                }
                                if (bitmap == null) {//default
                                    BitmapDrawable bd = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.logo);
                                    bitmap = bd.getBitmap();
                                    msg.setThumbImage(bitmap);
                                }
                                if (whichButton == 1) {
                                    ShareManager.shareToWechat((Activity) mContext, 32, msg);
                                } else if (whichButton == 2) {
                                    ShareManager.shareToWechatTimeline((Activity) mContext, 33, msg);
                                }
                            } else if (whichButton == 4 || whichButton == 3) {//qzone or qq
                                // QQ parameters: req_type 1, title, target link, image and
                                // summary. The image is the question picture when picName is set,
                                // and a fixed logo address otherwise.
                                Bundle params = new Bundle();
                                params.putInt("req_type", 1);
                                params.putString("title", mModel.question.getQuestionName());
                                params.putString("targetUrl", ServerUrls.getSharePageUrl(mModel.question.qidStr, mMineInfo.uidStr));
                                if (!TextUtils.isEmpty(mModel.question.picName)) {
                                    params.putString("imageUrl", ImageUtils.getQuestionPicUrl(mContext, mModel.question.picName));
                                } else {
                                    params.putString("imageUrl", "http://static.example/weixin/images/logo/logo90.png");
                                }
                                params.putString("summary", mModel.question.getQuestionName() + "A、" + mModel.question.wrongAnswer1 + "。B、" + mModel.question.wrongAnswer2 + "。C、" + mModel.question.correctAnswer + "。D、" + mModel.question.wrongAnswer3);
                                if (whichButton == 4) {
                                    ShareManager.shareToQqOrZone((Activity) mContext, true, 18, params);
                                } else if (whichButton == 3) {
                                    ShareManager.shareToQqOrZone((Activity) mContext, false, 19, params);
                                }
                            } else if (whichButton == 5) {//weibo
                                String url = ServerUrls.getSharePageUrl(mModel.question.qidStr, mMineInfo.uidStr);
                                String topic = "";
                                if (mModel.question.topic != null && !TextUtils.isEmpty(mModel.question.topic.name)) {
                                    topic = mModel.question.topic.name;
                                }
                                String content = "#" + appName + "#跟我来挑战#" + topic + "# : " + mModel.question.getQuestionName() + "A、" + mModel.question.wrongAnswer1 + "。B、" + mModel.question.wrongAnswer2 + "。C、" + mModel.question.correctAnswer + "。D、" + mModel.question.wrongAnswer3;
                                // Weibo text is capped at 140, with the link counted as half its
                                // length. Example: a 60-char link counts as 30, so 150 chars of
                                // content give 180 > 140, and the content is cut to 140 − 30 = 110
                                // chars. The link is then appended after a space. No cut happens
                                // when the link alone reaches 140.
                                int urlLength = url.length() / 2;
                                int totalLength = content.length() + urlLength;
                                if (totalLength > 140) {
                                    if (140 - urlLength > 0) {
                                        content = content.substring(0, 140 - urlLength);
                                    }
                                }
                                // Weibo sharing runs only when the adapter's Context is a
                                // NewMainActivity. With any other Context, this choice does
                                // nothing.
                                if (mContext instanceof NewMainActivity) {
                                    ShareManager.jump2ShareToWeibo((NewMainActivity) mContext, appName, content + " " + url, null, "", 20);
                                }
                            } else if (whichButton == 6) {//copy link
                                // Uses the older android.text.ClipboardManager, whose setText
                                // copies plain text.
                                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                                clipboard.setText(ServerUrls.getSharePageUrl(mModel.question.qidStr, mMineInfo.uidStr));
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.question_share_copylink_success), Toast.LENGTH_SHORT).show();
                            } else if (whichButton == 7) {
                                Intent intent = new Intent();
                                intent.setClass(mContext, QuestionReportActivity.class);
                                intent.putExtra("qid", mModel.question.qid);
                                mContext.startActivity(intent);
                            }  else if (whichButton == 9) {
                                // Takedown goes through a confirmation dialog. Only the right
                                // button calls offLineQuestion; the left button's handler is
                                // empty.
                                DialogConfirmFragment dialog = new DialogConfirmFragment();
                                dialog.setText("");
                                dialog.setTitle(mContext, R.string.question_share_offline_confirm);
                                dialog.setLeftButtonText(mContext, R.string.cancel);
                                dialog.setRightButtonText(mContext, R.string.confirm);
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
                                dialog.show(getActivity().getSupportFragmentManager(), "offline_confirm");
                            }
                        }
                    }, canOffLine);
                }
            });
            // Opens ReferenceActivity with the best comment's link. The null check is needed
            // because this listener is set even when the question has no best comment.
            holder.mBestDesLinkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mModel.question.bestComment != null) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, ReferenceActivity.class);
                        intent.putExtra("url", mModel.question.bestComment.sourceLink);
                        intent.putExtra("title", "题目参考");
                        mContext.startActivity(intent);
                    }
                }
            });
            // Both empty-explanation buttons open CreateReplyActivity with the question. They
            // differ only in reply_type: 2 here and 3 for the other button.
            holder.mWriteDes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, CreateReplyActivity.class);
                    intent.putExtra("reply_type", 2);
                    intent.putExtra("question", mModel.question);
                    mContext.startActivity(intent);
                }
            });
            holder.mBaidu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, CreateReplyActivity.class);
                    intent.putExtra("reply_type", 3);
                    intent.putExtra("question", mModel.question);
                    mContext.startActivity(intent);
                }
            });
        }

        return convertView;
    }


    /**
     * Icons loaded in the constructor with their bounds already set, and reused by every bind.
     */
    Drawable commentGoodDrawable;
    Drawable commentGoodedDrawable;

    Drawable questionGoodedDrawable;
    Drawable questionUnGoodedDrawable;
    Drawable questionNormalDrawable;

    /**
     * Turns the tapped button and the current flags into an operation type. Good on a question
     * without a good vote sends 1, and good on one already marked good sends 3. Bad sends 2, or 4
     * if the question is already marked bad. Example: with isUp 1, a good tap sends type 3.
     */
    private void goodOrUnGoodQuestion(final QuestionInfo mInfoModel, boolean isGoodOrGoodedBtn) {
        int type = 0;
        if (isGoodOrGoodedBtn) {
            if (mInfoModel.isUp == 1) {
                type = 3;
            } else {
                type = 1;
            }
        } else {
            if (mInfoModel.isDown == 1) {//取消踩
                type = 4;
            } else {
                type = 2;
            }
        }
        Request req = new AuthorizedRequest(mContext, "/dada/question/operate");
//        type = 1   点赞
//        type = 2  点踩
//        type = 3 取消点赞
//        type = 4 取消踩
        req.addBizParam("type", "" + type);
        req.addBizParam("qidStr", mInfoModel.qidStr);

        // On success, the flags follow the type the server sends back, not the one sent, and both
        // counts are replaced with the server's values. Only onResponseSucceed changes the model.
        // The adapter redraws right after sending and again when the reply arrives.
        doRequest(req, QuestionListAdapter.GoodOrUnGoodResultModel.class, new SimpleRequestCallback<QuestionListAdapter.GoodOrUnGoodResultModel>(mContext) {
            @Override
            public void onResponseSucceed(Response<QuestionListAdapter.GoodOrUnGoodResultModel> result) {
                if (result != null && result.data != null) {
                    if (result.data.type == 1) {//good
                        mInfoModel.isUp = 1;
                        mInfoModel.isDown = 0;
                    } else if (result.data.type == 2) {//UnGood
                        mInfoModel.isDown = 1;
                        mInfoModel.isUp = 0;
                    } else if (result.data.type == 3 | result.data.type == 4) {//取消赞;取消踩
                        mInfoModel.isUp = 0;
                        mInfoModel.isDown = 0;
                    }
                    mInfoModel.upCount = result.data.upCount;
                    mInfoModel.downCount = result.data.downCount;
                }
                notifyDataSetChanged();
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Sends operation type 6 for the item's question. A result code of 0 sets the local status to
     * 3 and shows a toast. The status label renders that value through QuestionInfo.statusName on
     * the next bind.
     */
    private void offLineQuestion(final FriendFeedInfo mInfoModel) {
        int type = 6;
        Request req = new AuthorizedRequest(mContext, "/dada/question/operate");
//        type = 1   点赞
//        type = 2  点踩
//        type = 3 取消点赞
//        type = 4 取消踩
//        type = 6 下线问题
        req.addBizParam("type", "" + type);
        req.addBizParam("qidStr", mInfoModel.question.qidStr);

        doRequest(req, QuestionListAdapter.GoodOrUnGoodResultModel.class, new SimpleRequestCallback<QuestionListAdapter.GoodOrUnGoodResultModel>(mContext) {
            @Override
            public void onResponseSucceed(Response<QuestionListAdapter.GoodOrUnGoodResultModel> result) {
                if (result.result == 0) {
                    mInfoModel.question.status = 3;
                    ToastUtils.showToast(mContext, "已下线该问题");
                }
                notifyDataSetChanged();
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Replaces the list contents in place. The raw List must hold FriendFeedInfo elements, because
     * getView reads each item as one.
     */
    public void refreshData(List data) {
        mFriendFeedInfoList.clear();
        mFriendFeedInfoList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends after the current items, for example a further page. There is no duplicate check on
     * feedId.
     */
    public void addData(List data) {
        mFriendFeedInfoList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Replaces the first item whose feedId equals the given one and keeps its position. With no
     * match the list stays as it is. The adapter redraws in both cases, but nothing happens when
     * mInfo is null.
     */
    public void updateFriendFeedInfo(FriendFeedInfo mInfo) {
        if (mInfo != null) {
            for (int i = 0; i < mFriendFeedInfoList.size(); i++) {
                if (mInfo.feedId.equals(mFriendFeedInfoList.get(i).feedId)) {
                    mFriendFeedInfoList.remove(i);
                    mFriendFeedInfoList.add(i, mInfo);
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }


    /**
     * Holds one wrong answer's text and pick count while getView places it into a slot.
     */
    class TempAnswerModel {
        public TempAnswerModel(String answer, int count, boolean isCorrect) {
            this.answer = answer;
            this.count = count;
            this.isCorrect = isCorrect;
        }

        String answer;
        int count;
        boolean isCorrect;
    }


    /**
     * Caches a row's child views. It is built once per inflated row and kept as that row's tag.
     */
    static class ViewHolder {
        View mFriendFeedDivide;
        View mFriendFeedItem;
        View mOwnerView;
        RoundedImageView mOwnerAvatar;
        TextView mOwnerNickname;
        TextView mQuestionCreateTime;
        View mQuestionActionDown;
        TextView mTypeContentTv;
        View mTypeContentView;
        RoundedImageView mTypeContentUserAvatar;
        View mQuestionView;
        TextView mQuestionName;
        QuestionCardImageView mQuestionImageView;
        ProgressTextView[] mQuestionAnswer;
        TextView mQuestionTopicName;
        TextView mQuestionPlayCount;
        TextView mQuestionStatus;
        ProfileMagazineView magazineView;
        View userVs;
        View mQuestionBestDesLayout;
        QuestionMusicPlayView mQuestionMusicView;
        RoundedImageView mBestDesUserAvatar;
        TextView mBestDesUserNickname;
        TextView mBestDesGood;
        TextView mBestDesContent;
        View mBestDesLinkLayout;
        TextView mBestDesLink;
        TextView mBestDesHomeLink;
        ImageView mBestImg;
        View mQuestionEmptyDesLayout;
        TextView mWriteDes;
        TextView mBaidu;
        View mToolbarGood;
        View mToolbarComment;
        View mToolbarMagazine;
        View mToolbarShare;
        View mToolBarView;

        TextView mToolbarGoodText;
        TextView mToolbarCommentText;
        TextView mToolbarMagazineText;
        TextView mToolbarShareText;

        LinearLayout mQuestionStatusLayout;

    }

    /**
     * Records a pick on slot index directly in the QuestionInfo and redraws. Because hasSelected
     * is now true, getView disables the slots and shows their percentages.
     */
    class AnswerClickListener implements View.OnClickListener {

        private final QuestionInfo mInfoModel;
        private final int index;

        public AnswerClickListener(QuestionInfo mModel, int i) {
            mInfoModel = mModel;
            index = i;
        }

        @Override
        public void onClick(View v) {
            mInfoModel.hasSelected = true;
            // A tap on the correct slot raises correctCount. No wrong counter matches in that
            // case, because the mapping below never yields slot correctSeq.
            if (index == mInfoModel.correctSeq) {
                mInfoModel.correctCount++;
            }
            // The reverse of getView's placement: wrong answer i sits in slot i below correctSeq,
            // and in slot i + 1 from correctSeq on. Example: with correctSeq 2, a tap on slot 3
            // matches i = 2, so count3 goes up.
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
            // Stored so that getView can mark the tapped slot.
            mInfoModel.clickSeq = index;
            notifyDataSetChanged();
        }
    }

    /**
     * The download singleton, taken in the constructor and used to fetch a question's audio before
     * playback.
     */
    private DownloadMusicUtil mMusicUtil;

    /**
     * Starts playback when a download finishes, but only if it is for the question in mStaticInfo
     * and that question's status is still 1. A download that finishes after the user stopped it or
     * switched rows is ignored. Progress and failure callbacks do nothing.
     */
    DownloadMusicUtil.DownloadMusicTaskListener musicTastListener = new DownloadMusicUtil.DownloadMusicTaskListener() {
        @Override
        public void onSuccess(QuestionModel mQuestion, String localSavePath) {
            if (mQuestion.qid == mStaticInfo.question.qid && mStaticInfo.question.musicStatus == 1) {//判断是否是本人在下载
                if (!TextUtils.isEmpty(localSavePath)) {
                    MediaRecorderAndPlayUtil.getInstance(mContext).startPlayer(localSavePath);
                }
            }
        }

        @Override
        public void onProgress(QuestionModel question, int progress) {

        }

        @Override
        public void onFial(QuestionModel mQuestion) {

        }
    };

    /**
     * Registered on the shared player when a row starts its music. Of its callbacks, only
     * onPlayCompletion acts.
     */
    MediaRecorderAndPlayUtil.MediaRecorderAndPlayStateChangListener localMediaRecorderAndPlayStateChangListener = new MediaRecorderAndPlayUtil.MediaRecorderAndPlayStateChangListener() {

        @Override
        public void onStopRecorderError() {

        }

        @Override
        public void onPlayCompletion() {
            // Status 2 makes the next bind call stop on the player view and reset the status to 0.
            mStaticInfo.question.musicStatus = 2;
            notifyDataSetChanged();
        }

        @Override
        public void onInitRecorderError() {

        }

        @Override
        public void onInitPlayError() {

        }
    };


    /**
     * Toggles a row's music. A different row that is still playing is first marked 2. Status 0
     * becomes 1, starts a download with a QuestionModel copied from the question's id, type and
     * voice name, and registers the player listener. Status 1 becomes 2 and stops the player. A
     * tap at status 2 only makes this row mStaticInfo and redraws.
     */
    class MusicClickListener implements View.OnClickListener {
        private final FriendFeedInfo mInfoModel;

        public MusicClickListener(FriendFeedInfo mModel) {
            mInfoModel = mModel;
        }

        @Override
        public void onClick(View v) {
            if (mStaticInfo != null && mStaticInfo.question != null && mStaticInfo.question.qid != mInfoModel.question.qid
                    && mStaticInfo.question.musicStatus == 1) {
                mStaticInfo.question.musicStatus = 2;
            }
            if (mInfoModel.question.musicStatus == 0) {
                mInfoModel.question.musicStatus = 1;
                QuestionModel mQuestionModel = new QuestionModel();
                mQuestionModel.qid = mInfoModel.question.qid;
                mQuestionModel.qidStr = mInfoModel.question.qidStr;
                mQuestionModel.type = mInfoModel.question.type;
                mQuestionModel.voiceName = mInfoModel.question.voiceName;
                mMusicUtil.startDownloadMusic(mQuestionModel, musicTastListener);

                MediaRecorderAndPlayUtil.getInstance(mContext).setStateChangListener(localMediaRecorderAndPlayStateChangListener);

            } else if (mInfoModel.question.musicStatus == 1) {
                mInfoModel.question.musicStatus = 2;
                MediaRecorderAndPlayUtil.getInstance(mContext).stopPlayer();
            }
            mStaticInfo = mInfoModel;
            notifyDataSetChanged();
        }
    }

    /**
     * Colored, non-underlined span that opens a profile, a magazine or a discussion. Each
     * constructor sets one target and resets the others. onClick checks them in the order uid,
     * magazine, group, and a uid of -1 counts as no user.
     */
    class ColorClickSpan extends ClickableSpan {
        private int uid = -1;
        private MagazineInfo mMagazine = null;
        private DiscussGroup mDiscussGroup = null;

        public ColorClickSpan(int uid) {
            this.uid = uid;
            mMagazine = null;
            mDiscussGroup = null;
        }

        public ColorClickSpan(DiscussGroup mDiscussGroup) {
            this.mDiscussGroup = mDiscussGroup;
            uid = -1;
            mMagazine = null;
        }

        public ColorClickSpan(MagazineInfo mMagazine) {
            this.mMagazine = mMagazine;
            uid = -1;
            mDiscussGroup = null;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The link color comes from feed_card_click_text_color, and the underline is turned
            // off.
            ds.setColor(getActivity().getResources().getColor(R.color.feed_card_click_text_color));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {

            if (uid != -1) {
                Intent intent = new Intent();
                intent.putExtra("uid", uid);
                intent.setClass(getActivity(), ProfileCenterActivity.class);
                // Uses the same request code 101 as the header avatar.
                getActivity().startActivityForResult(intent, 101);
            } else if (mMagazine != null) {
                Intent intent = new Intent(getActivity(), MagazineDetailActivity.class);
                intent.putExtra("data", mMagazine);
                getActivity().startActivity(intent);
            } else if (mDiscussGroup != null) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), DiscussDetailActivity.class);
                intent.putExtra("discussgroup", mDiscussGroup);
                // Opens the discussion with is_admin set to false.
                intent.putExtra("is_admin", false);
                getActivity().startActivity(intent);
            }
        }
    }

    /**
     * Follow toggle: followFlag 0 sends type 1, otherwise type 2. On result code 0, the flag flips
     * and collectCount moves by one; for example, flag 0 with 5 collects becomes flag 1 with 6.
     * The adapter redraws immediately and again on the reply.
     */
    private void focusOrUnFocusMagazine(final FriendFeedInfo mInfo) {
        Request req = new AuthorizedRequest(mContext, "/dada/magazine/focus");
        req.addBizParam("mid", mInfo.magazine.mid);
        if (mInfo.magazine.followFlag == 0) {
            req.addBizParam("type", 1);
        } else {
            req.addBizParam("type", 2);
        }
        doRequest(req, Void.class, new SimpleRequestCallback<Void>(mContext) {
            @Override
            public void onResponseSucceed(Response<Void> result) {
                if (result.result == 0) {
                    if (mInfo.magazine.followFlag == 0) {
                        mInfo.magazine.followFlag = 1;
                        mInfo.magazine.collectCount++;
                    } else {
                        mInfo.magazine.followFlag = 0;
                        mInfo.magazine.collectCount--;
                    }
                }
                notifyDataSetChanged();
            }
        });
        notifyDataSetChanged();
    }

    /**
     * If a row is still marked as playing, this marks it stopping (status 2) and redraws, so the
     * next bind resets its player view. The change is made only to the model state.
     */
    public void refreshAdapter() {
        if (mStaticInfo != null && mStaticInfo.question != null && mStaticInfo.question.musicStatus == 1) {

            mStaticInfo.question.musicStatus = 2;
            notifyDataSetChanged();
        }
    }
}
