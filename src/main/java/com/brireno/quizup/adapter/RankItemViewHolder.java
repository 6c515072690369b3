/*
 * Binds one row of a rank list, which is either a topic header (item type 0 or 2) or a ranked user
 * (item type 1), using display settings read from the owning RankListAdapter. Tapping a user row's
 * level or score label flips the adapter-wide level/score mode and rebinds every row, and tapping
 * an avatar opens that user's profile. The header's share button first asks the RankFragment to
 * upload a rank snapshot. Only after the server returns an id is the share dialog shown and a web
 * page for that id loaded into the snapshot container. The chosen channel then calls
 * onReady2ShareRank, which builds the title, text and image for WeChat, QQ, Qzone or Weibo.
 */
package com.brireno.quizup.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.ProfileCenterActivity;
import com.brireno.quizup.QuizUpBaseActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.ShareManager;
import com.brireno.quizup.data.Rank;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.fragment.DialogShareFragment;
import com.brireno.quizup.fragment.RankFragment;
import com.brireno.quizup.fragment.WebFragment;
import com.brireno.quizup.misc.ServerUrls;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.quizup.utils.UTools;
import com.brireno.ui.ToastUtils;
import com.brireno.ui.views.RoundedImageView;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * 排行榜列表数据item显示帮助类
 */
public class RankItemViewHolder extends QuizUpBaseViewHolder<Rank> {
    private final Logger LOG = Logger.getLogger(RankItemViewHolder.class);
    private ViewGroup mHeaderLayout;
    private TextView mHeaderTopicNameView;
    private TextView mHeaderRangeView;
    private TextView mHeaderTipsView;
    private TextView mHeaderTitleView;
    private ImageButton mHeaderShareButton;

    private LinearLayout mDataLayout;
    private TextView mRankingView;
    private RoundedImageView mUserHead;
    private TextView mUserNameView;
    private TextView mUserLevelView;
    private TextView mUserCityView;
    private TextView mUserSchoolView;

    /**
     * Row text colours chosen by Rank.userType: 0 for my own row, 1 for a friend, 2 for anyone
     * else. Any other userType keeps whatever colour the recycled view had from its last bind.
     */
    private final int TEXT_COLOR_MINE = Color.parseColor("#ffcc00");
    private final int TEXT_COLOR_FRIEND = Color.parseColor("#FC9595");
    private final int TEXT_COLOR_OTHER = Color.parseColor("#FFFFFF");

    private RankListAdapter rankListAdapter;
    /**
     * Range wording that is inserted into the share text. It is set only while a type-0 header is
     * bound, and it stays null if no header was bound on this holder, or if query type 1 runs
     * without my user info.
     */
    private String mRangeInfo;
    private UserInfo mMyInfo;
    /**
     * Widths in ems for the city and school columns, copied from the adapter and capped in the
     * constructor.
     */
    private int cityMaxLength;
    private int schoolMaxLength;
    private int queryType;// 查询类型 0 全国； 1 同城市 2 同学校
    /**
     * Filled only when the snapshot upload succeeds. The share callback does nothing while it is
     * null or empty.
     */
    private String mRankId4Share; // 跳转到web显示榜单用的唯一id

    /**
     * Adapter settings are copied once here, so later changes to the adapter's cityMaxLength,
     * schoolMaxLength or queryType do not reach holders that already exist. For example, an
     * adapter cityMaxLength of 6 becomes 4, while a schoolMaxLength of 5 stays 5.
     */
    public RankItemViewHolder(RankListAdapter adapter) {
        super(adapter);
        rankListAdapter = adapter;
        cityMaxLength = rankListAdapter.cityMaxLength;
        schoolMaxLength = rankListAdapter.schoolMaxLength;
        queryType = rankListAdapter.queryType;
        // Read once per holder. It is used for the city range text under query type 1 and for the
        // nickname in the Weibo text.
        mMyInfo = BasicDataManager.getMineUserInfo(getActivity());

        if (cityMaxLength > 4) {
            cityMaxLength = 4;
        }
        if (schoolMaxLength > 7) {
            schoolMaxLength = 7;
        }
    }

    @Override
    protected void onInit(View view) {
        // Every view is looked up once here; onFillData only switches visibility and content,
        // because one layout serves both header rows and user rows.
        mHeaderLayout = (ViewGroup) view.findViewById(R.id.rank_list_header_layout);
        mHeaderTopicNameView = (TextView) view.findViewById(R.id.rank_list_header_tv_topic_name);
        mHeaderTipsView = (TextView) view.findViewById(R.id.rank_list_header_tv_tips);
        mHeaderRangeView = (TextView) view.findViewById(R.id.rank_list_header_tv_order_range);
        mHeaderTitleView = (TextView) view.findViewById(R.id.rank_list_header_tv_rank_title);
        mHeaderShareButton = (ImageButton) view.findViewById(R.id.rank_list_header_btn_share);
        // The holder itself is the click listener. onClick tells the share button, level label and
        // avatar apart by view or id.
        mHeaderShareButton.setOnClickListener(this);

        mDataLayout = (LinearLayout) view.findViewById(R.id.rank_list_item_layout);
        mRankingView = (TextView) view.findViewById(R.id.rank_list_item_tv_ranking);
        mUserHead = (RoundedImageView) view.findViewById(R.id.rank_list_item_iv_userhead);
        mUserNameView = (TextView) view.findViewById(R.id.rank_list_item_tv_username);
        mUserLevelView = (TextView) view.findViewById(R.id.rank_list_item_tv_level);
        mUserCityView = (TextView) view.findViewById(R.id.rank_list_item_tv_city);
        mUserSchoolView = (TextView) view.findViewById(R.id.rank_list_item_tv_school);
        view.setOnClickListener(this);
    }

    @Override
    protected void onFillData(int position, Rank data) {
        // Type 0 is the full header, with tips, range and share button visible. The user-data part
        // of the layout is hidden.
        if (data.itemType == 0) {
            mHeaderLayout.setVisibility(View.VISIBLE);
            mHeaderTitleView.setVisibility(View.VISIBLE);
            mHeaderRangeView.setVisibility(View.VISIBLE);
            mHeaderTipsView.setVisibility(View.VISIBLE);
            mDataLayout.setVisibility(View.GONE);
            mHeaderShareButton.setVisibility(View.VISIBLE);

            mHeaderTopicNameView.setText(data.headerTitle);

            // The tips string depends on two flags: level or score mode, and viewType 2 (today)
            // against any other viewType (total). For example, isViewLevel false with viewType 1
            // gives rank_total_by_score.
            int tipsText;
            if (rankListAdapter.isViewLevel) {
                if (rankListAdapter.viewType == 2) { // 今日排行
                    tipsText = R.string.rank_today_by_level;
                } else {
                    tipsText = R.string.rank_total_by_level;
                }
            } else {
                mHeaderTipsView.setText(mAdapter.getActivity().getString(R.string.rank_rank_by_score));
                if (rankListAdapter.viewType == 2) { // 今日排行
                    tipsText = R.string.rank_today_by_score;
                } else {
                    tipsText = R.string.rank_total_by_score;
                }
            }
            mHeaderTipsView.setText(tipsText);

            // mRangeInfo keeps the wording used for sharing, which can differ from what the header
            // shows. For school (2) the view is blank while mRangeInfo holds the whole-school
            // string; for 3 both are empty. A queryType outside 0–3 leaves both as a previous bind
            // left them.
            switch (rankListAdapter.queryType) {
                case 0: // 全国
                    mRangeInfo = getActivity().getString(R.string.whole_country);
                    mHeaderRangeView.setText(R.string.whole_country);
                    break;
                case 1: // 同城市
                    // Without my user info, neither the range view nor mRangeInfo is touched, so
                    // the header keeps its earlier text.
                    if (mMyInfo != null) {
                        mRangeInfo = mMyInfo.city;
                        mHeaderRangeView.setText(mRangeInfo);
                    }
                    break;
                case 2: // 同学校
                    mRangeInfo = getActivity().getString(R.string.whole_shcool);
                    mHeaderRangeView.setText("");
                    break;
                case 3:
                    mRangeInfo = "";
                    mHeaderRangeView.setText("");
                    break;
            }

        } else if (data.itemType == 2) {
            // Type 2 is a plain topic-title header. Tips, range and title are hidden, and the
            // share button is INVISIBLE rather than GONE, so it still takes up its space.
            mHeaderLayout.setVisibility(View.VISIBLE);
            mHeaderTitleView.setVisibility(View.GONE);
            mHeaderRangeView.setVisibility(View.GONE);
            mHeaderTipsView.setVisibility(View.GONE);
            mHeaderShareButton.setVisibility(View.INVISIBLE);
            mDataLayout.setVisibility(View.GONE);

            // Clears the header background for this style. Type 0 sets no background of its own,
            // so it shows whichever background this branch or the type-1 branch set last on the
            // recycled view.
            mHeaderLayout.setBackgroundDrawable(null);

            mHeaderTopicNameView.setText(data.headerTitle);
            if (rankListAdapter.isViewLevel) {
                mHeaderTipsView.setText(mAdapter.getActivity().getResources()
                        .getString(R.string.rank_rank_by_level));
            } else {
                mHeaderTipsView.setText(mAdapter.getActivity().getResources()
                        .getString(R.string.rank_rank_by_score));
            }
        } else if (data.itemType == 1) {
            // Type 1 is a ranked user row; the header part of the layout is hidden.
            mHeaderLayout.setVisibility(View.GONE);
            mDataLayout.setVisibility(View.VISIBLE);

            mHeaderLayout.setBackgroundResource(R.color.bg_rank_share_purple);
            if (data.userType == 0) {
                mRankingView.setTextColor(TEXT_COLOR_MINE);
                mUserNameView.setTextColor(TEXT_COLOR_MINE);
                mUserLevelView.setTextColor(TEXT_COLOR_MINE);
                mUserSchoolView.setTextColor(TEXT_COLOR_MINE);
                mUserCityView.setTextColor(TEXT_COLOR_MINE);
            } else if (data.userType == 1) {
                mRankingView.setTextColor(TEXT_COLOR_FRIEND);
                mUserNameView.setTextColor(TEXT_COLOR_FRIEND);
                mUserLevelView.setTextColor(TEXT_COLOR_FRIEND);
                mUserSchoolView.setTextColor(TEXT_COLOR_FRIEND);
                mUserCityView.setTextColor(TEXT_COLOR_FRIEND);
            } else if (data.userType == 2) {
                mRankingView.setTextColor(TEXT_COLOR_OTHER);
                mUserNameView.setTextColor(TEXT_COLOR_OTHER);
                mUserLevelView.setTextColor(TEXT_COLOR_OTHER);
                mUserSchoolView.setTextColor(TEXT_COLOR_OTHER);
                mUserCityView.setTextColor(TEXT_COLOR_OTHER);
            }

            // Fixed em widths keep the city and school columns aligned from row to row. A zero or
            // negative length leaves the width as it was.
            if (cityMaxLength > 0) {
                mUserCityView.setEms(cityMaxLength);
            }
            if (schoolMaxLength > 0) {
                mUserSchoolView.setEms(schoolMaxLength);
            }

            // Ranks 1 to 3 show a medal drawable with no text. Any other rank, including 0 or a
            // negative value, shows the number. For example, rank 2 gives ic_no2 and rank 12 gives
            // the text "12".
            if (data.rank > 0 && data.rank <= 3) {

                int bgDrawableResId = 0;
                switch (data.rank) {
                    case 1:
                        bgDrawableResId = R.drawable.ic_no1;
                        break;
                    case 2:
                        bgDrawableResId = R.drawable.ic_no2;
                        break;
                    case 3:
                        bgDrawableResId = R.drawable.ic_no3;
                        break;
                }

                if (bgDrawableResId != 0) {
                    mRankingView.setBackgroundResource(bgDrawableResId);
                    mRankingView.setText("");
                }
            } else {
                mRankingView.setText(data.rank + "");
                // Removes any medal background left on a recycled view that last showed a top-3
                // row.
                mRankingView.setBackgroundDrawable(null);
            }

            // One label shows either the level or the score, following the adapter flag. For
            // example, level 5 gives "5 级" and score 320 gives "320 分".
            if (rankListAdapter.isViewLevel) {
                mUserLevelView.setText(data.level + " 级");
            } else {
                mUserLevelView.setText(data.score + " 分");
            }
            // Clicking this label toggles the adapter-wide mode; see onClick.
            mUserLevelView.setOnClickListener(this);

            // Null or empty fields are set to "" explicitly, so a recycled view never shows the
            // previous user's name, school or city.
            if (!TextUtils.isEmpty(data.nickName)) {
                mUserNameView.setText(data.nickName);
            } else {
                mUserNameView.setText("");
            }
            if (!TextUtils.isEmpty(data.school)) {
                mUserSchoolView.setText(data.school);
            } else {
                mUserSchoolView.setText("");
            }
            if (!TextUtils.isEmpty(data.city)) {
                mUserCityView.setText(data.city);
            } else {
                mUserCityView.setText("");
            }
            // Only one location column is visible: school for a school query (2) and city for
            // every other query type. This uses the queryType captured in the constructor.
            if (queryType == 2) {
                mUserCityView.setVisibility(View.GONE);
                mUserSchoolView.setVisibility(View.VISIBLE);
            } else {
                mUserCityView.setVisibility(View.VISIBLE);
                mUserSchoolView.setVisibility(View.GONE);
            }

            mUserHead.setOnClickListener(this);
            // Loads the avatar by name, passing the default friend avatar resource.
            mAdapter.displayImageSmallest(mUserHead, data.avatarName, R.drawable.ic_friend_default_avatar);
        }
    }

    @Override
    public void onClick(View v) {
        // Flips the shared flag, then notifyDataSetChanged rebinds every row, so all user labels
        // and header tips switch between level and score together.
        if (v.getId() == R.id.rank_list_item_tv_level) {
            rankListAdapter.isViewLevel = !rankListAdapter.isViewLevel;
            mAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.rank_list_item_iv_userhead) {
            // Opens the profile for the uid of the item last bound to this holder. It is started
            // for a result with request code 101 on the hosting activity.
            Intent intent = new Intent();
            intent.putExtra("uid", mItemData.uid);
            intent.setClass(getActivity(), ProfileCenterActivity.class);
            getActivity().startActivityForResult(intent, 101);
        } else if (v == mHeaderShareButton) {
            onShareButtonClick();
        }
    }

    public void onShareButtonClick() {
        // Assumes the host activity is a QuizUpBaseActivity; any other host would throw a
        // ClassCastException here.
        final QuizUpBaseActivity<?> mainActivity = (QuizUpBaseActivity<?>) getActivity();
        final DialogShareFragment mShareFragment = new DialogShareFragment();
        // The dialog title is set only when an item has been bound to this holder.
        if (mItemData != null) {

            String shareTitle = mainActivity.getString(R.string.share_rank_title,
                    mItemData.headerTitle);
            mShareFragment.setTitle(shareTitle);
        }
        final RankFragment rankFragment = ((RankListAdapter) mAdapter).rankFragment;

        if (rankFragment.mMyRankPosition == 0) {
            ToastUtils.showToast(getActivity(), R.string.rank_share_no_my_rank);
            return;
        }
        // Called when the user picks a channel in the dialog. It is skipped if the activity is
        // gone or no snapshot id has been received.
        mShareFragment.setOnShareActionCallback(new DialogShareFragment.OnShareActionCallback() {

            @Override
            public void onFillingShareData(int shareWay) {
                if (getActivity() != null && !TextUtils.isEmpty(mRankId4Share)) {
                    onReady2ShareRank(shareWay, rankFragment, mRankId4Share);
                }
            }

        });

            // 1 按等级, 0 按分数
            int rankType = rankListAdapter.isViewLevel ? 1 : 0;
            // rankType tells the upload whether the list is by level (1) or by score (0).
            rankFragment
                    .requestUploadRankSnapshot(new SimpleRequestCallback<String>(getActivity()) {

                        @Override
                        public void beforeRequestStart() {
                            // The loading view is shown only while the rank fragment is visible.
                            if (rankFragment != null && rankFragment.isVisible()) {

                                rankFragment.showLoadingFragment();
                            }
                        }

                        @Override
                        public void onResponseSucceed(Response<String> result) {
                            // The id is stored before the dialog is shown, so the share callback's
                            // empty check can pass.
                            mRankId4Share = result.data;
                            rankFragment.hideLoadingFragment();
                            // Two separate transactions are used. The first shows the dialog. The
                            // second replaces the snapshot container with a WebFragment for the
                            // share URL, which the Weibo branch can later capture.
                            FragmentTransaction ft = mainActivity.getSupportFragmentManager().beginTransaction();
                            mShareFragment.show(ft, "dialog");

                            ft = mainActivity.getSupportFragmentManager().beginTransaction();
                            mRankWebViewFragment = new WebFragment();
                            mRankWebViewFragment.setUrl(ServerUrls.getShareRankUrl(mRankId4Share));
                            ft.replace(R.id.rank_list_lyt_snapshot, mRankWebViewFragment).commit();
                        }

                        @Override
                        public void afterResponseEnd() {
                            // Hides the loading view again once the response ends, but only if the
                            // fragment is still visible.
                            super.afterResponseEnd();
                            if (rankFragment != null && rankFragment.isVisible()) {

                                rankFragment.hideLoadingFragment();
                            }
                        }
                    }, rankType);
    }

    /**
     * The WebFragment created by the last successful upload; it stays null until then.
     */
    private WebFragment mRankWebViewFragment;

    /**
     * Builds the share content for the channel picked in the dialog. rankInfo starts as a position
     * string: for example, position 7 gives "第7名". Positions 1 to 3 are replaced by their title
     * strings.
     */
    public void onReady2ShareRank(int shareWay, RankFragment rankFragment, String rankId) {
        String shareImagePath = ImageUtils.getEventDetailSmallImagePath();
        String appName = getActivity().getString(R.string.app_name);
        String rankInfo = "第" + rankFragment.mMyRankPosition + "名";

        if (rankFragment.mMyRankPosition == 1) {
            rankInfo = getActivity().getString(R.string.rank_first_title);
        }
        if (rankFragment.mMyRankPosition == 2) {
            rankInfo = getActivity().getString(R.string.rank_second_title);
        }
        if (rankFragment.mMyRankPosition == 3) {
            rankInfo = getActivity().getString(R.string.rank_third_title);
        }
        // Title and text are built before the visibility check, but nothing is shared while the
        // rank fragment is not visible.
        String title = getActivity().getString(R.string.rank_share_title, mItemData.headerTitle);
        String content = getActivity().getString(R.string.rank_share_text, mRangeInfo, rankInfo);
        String shareUrl = ServerUrls.getShareRankUrl(rankId);
        if (rankFragment != null && rankFragment.isVisible()) {

            // The thumbnail comes from a drawable resource; the cast requires that resource to
            // load as a BitmapDrawable.
            BitmapDrawable bd = (BitmapDrawable) getActivity().getResources().getDrawable(
                    R.drawable.ic_rank_share_thumb);
            Bitmap shareImage = bd.getBitmap();
            // shareWay 0 and 1 go to WeChat, 2 and 3 go to QQ, and 4 goes to Weibo; any other
            // value shares nothing.
            switch (shareWay) {
                case 0: // 分享给好友
                case 1: // 分享到朋友圈
                    WXMediaMessage msg = new WXMediaMessage();
                    WXWebpageObject webObj = new WXWebpageObject();
                    webObj.webpageUrl = shareUrl;
                    msg.mediaObject = webObj;
                    msg.title = title;
                    msg.description = content;
                    // The thumbnail is passed as an 80x80 byte array.
                    msg.thumbData = ImageUtils.getBitmapBytes(shareImage, 80, 80,
                            false);
                    if (shareWay == 0) { // 分享给好友
                        ShareManager.shareToWechat(getActivity(),
                                27, msg);
                    } else if (shareWay == 1) { // 分享到朋友圈
                        // For the timeline, the text is also appended to the title: for example,
                        // title T and text C give "T C".
                        msg.title = title + " " + content;
                        ShareManager.shareToWechatTimeline(getActivity(),
                                28, msg);
                    }
                    break;
                case 2: // 分享到QQ
                case 3: // 分享到QQ空间
                    // QQ parameters. The image path is added only when the thumbnail bitmap is
                    // saved to that file successfully.
                    Bundle shareQQParams = new Bundle();
                    shareQQParams.putInt("req_type", 1);
                    shareQQParams.putString("title", title);
                    shareQQParams.putString("targetUrl", shareUrl);
                    if (shareImage != null) {
                        if (shareImage != null
                                && UTools.saveBitmapToFile(shareImage, shareImagePath)) {
                            shareQQParams.putString("imageUrl", shareImagePath);
                        }
                    } else {
                        shareQQParams.putString("imageUrl", "http://www.app.example/weixin/images/logo/logo90.png");
                    }
                    shareQQParams.putString("summary", content);
                    // The boolean picks QQ (true) or Qzone (false).
                    if (shareWay == 2) { // 分享到QQ
                        ShareManager.shareToQqOrZone(getActivity(), true,
                                29,
                                shareQQParams);
                    } else { // 分享到QQ空间
                        ShareManager.shareToQqOrZone(getActivity(), false,
                                30,
                                shareQQParams);
                    }
                    break;
                case 4: // 分享到微博
                    // The Weibo image starts as the thumbnail. If a WebFragment exists, its
                    // capture replaces it, and only if that capture is null is the rank list
                    // drawing used. With no WebFragment, the thumbnail is kept.
                    if (mRankWebViewFragment != null) {
                        shareImage = mRankWebViewFragment.captureBitmap();
                    }
                    if (shareImage == null) {
                        shareImage = rankFragment.getRankListDrawingBitmap();
                    }
                    // The Weibo text replaces the earlier text. The nickname is empty when my user
                    // info is missing, and the share URL is appended after a space.
                    content = getActivity().getString(R.string.rank_share_text_4_weibo, appName,
                            mItemData.headerTitle, mRangeInfo, rankInfo,
                            mMyInfo != null ? mMyInfo.nickName : "");
                    ShareManager.jump2ShareToWeibo(rankFragment.getActivityOfQuizup(),
                            "", content + " " + shareUrl, shareImage, "",
                            31);
                    break;
            }
        }
    }
}
