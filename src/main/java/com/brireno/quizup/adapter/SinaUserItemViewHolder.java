/*
 * Binds one Weibo contact row in a friends list and handles taps on its avatar and operate button.
 * A contact counts as matched to an app user only when matchedUser is set and has a non-empty
 * avatarName and nickName. onFillData uses that test to choose the displayed name, the avatar
 * source and the button image, and onClick uses the same test to choose between a challenge, a
 * friend request and an invite post. The invite is posted through the Weibo StatusesAPI with this
 * holder as its RequestListener, and only onComplete reacts. Friend requests go through the
 * adapter's doRequest and then reload the friends list.
 */
package com.brireno.quizup.adapter;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.MainActivity;
import com.brireno.quizup.ProfileCenterActivity;
import com.brireno.quizup.QuizUpBaseActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.SelectTopicActivity;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.ShareManager;
import com.brireno.quizup.data.SinaUserInfo;
import com.brireno.quizup.fragment.DialogInputFragment;
import com.brireno.quizup.misc.ThirdParty;
import com.brireno.quizup.utils.InviteUtils;
import com.brireno.ui.ToastUtils;
import com.brireno.ui.views.RoundedImageView;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.legacy.StatusesAPI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SinaUserItemViewHolder extends QuizUpBaseViewHolder<SinaUserInfo> implements RequestListener{

    private RoundedImageView mFriendHead;
    private TextView mNameView;
    private TextView mMobileView;
    private ImageView mFriendOperate;
    private View mDivider;

    /**
     * Bound to the looper of the thread that constructs the holder. onComplete posts through it so
     * that the toast and the share request run there, not on the thread the SDK calls back on.
     */
    private Handler handler = new Handler();

    private final Logger LOG = Logger.getLogger(SinaUserItemViewHolder.class);

    public SinaUserItemViewHolder(SinaUserListAdapter adapter) {
        super(adapter);
    }

    @Override
    public void onClick(View v) {
        // Operate button. A contact shown as matched with matchedUserType 2 is challenged, any other
        // contact shown as matched gets a friend request, and any other contact gets an invite post.
        if (v == mFriendOperate) {
            if (mItemData.matchedUser != null && !TextUtils.isEmpty(mItemData.matchedUser.avatarName)
                    && !TextUtils.isEmpty(mItemData.matchedUser.nickName)) {
                if (mItemData.matchedUserType == 2) {
                    onChalllengeFriend();
                } else {
                    requestAddFriend(mItemData.matchedUser.uid);
                }

            } else {
                onInviteFriend();
            }

        } else if (v == mFriendHead) {
            // Unlike the operate-button test, any non-null matchedUser opens the profile, even
            // without an avatar or nickname. Request code 101 lets the activity recognise the
            // return in onActivityResult.
            if (mItemData.matchedUser != null) {
                Intent intent = new Intent();
                intent.putExtra("uid", mItemData.matchedUser.uid);
                intent.setClass(getActivity(), ProfileCenterActivity.class);
                getActivity().startActivityForResult(intent, 101);
            }
        }
    }

    /**
     * Opens topic selection for a challenge, passing the matched user under "user_info".
     */
    public void onChalllengeFriend() {
        Intent i = new Intent(getActivity(), SelectTopicActivity.class);
        i.putExtra("user_info", mItemData.matchedUser);
        getActivity().startActivity(i);
    }

    /**
     * Shows an editable invite dialog. The template from InviteUtils is filled by String.format
     * with "@" plus the contact's screen_name. On confirm, non-empty text is posted as a Weibo
     * status and empty text shows a toast instead. The activity must be a QuizUpBaseActivity to
     * supply its support fragment manager.
     */
    public void onInviteFriend() {
        final DialogInputFragment inputFragment = new DialogInputFragment(R.string.weibo_invite_title);
        String content = InviteUtils.getInviteContent(getActivity(), "wx_c15");
        String contentWithName = String.format(content, "@" + mItemData.screen_name);
        inputFragment.setInputText(contentWithName);
        inputFragment.setOnConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String weiboText = inputFragment.getInputText();
                if (!TextUtils.isEmpty(weiboText)) {
                    StatusesAPI statusApi = new StatusesAPI(ThirdParty.Sina.mAccessToken);
                    statusApi.update(weiboText, null, null, SinaUserItemViewHolder.this);
                } else {
                    ToastUtils.showToast(getActivity(), R.string.input_is_empty);
                }
            }
        });
        QuizUpBaseActivity<?> mainAct = (QuizUpBaseActivity<?>) getActivity();
        inputFragment.show(mainAct.getSupportFragmentManager(), "dialog_input");
    }

    @Override
    protected void onInit(View itemView) {
        mFriendHead = (RoundedImageView) itemView.findViewById(R.id.friend_avatar);
        mNameView = (TextView) itemView.findViewById(R.id.friend_name);
        mMobileView = (TextView) itemView.findViewById(R.id.friend_mobile);
        mFriendOperate = (ImageView) itemView.findViewById(R.id.friend_operate);
        mDivider = itemView.findViewById(R.id.friend_v_divider);
        mFriendHead.setOnClickListener(this);
        mFriendOperate.setOnClickListener(this);
    }

    @Override
    protected void onFillData(int position, SinaUserInfo itemData) {
        // Clears both text lines first because the unmatched branch never sets the second line.
        // Without this, a recycled row would keep the previous row's Weibo name there.
        resetItemView();
        if (itemData.matchedUser != null && (!TextUtils.isEmpty(itemData.matchedUser.avatarName))
                && !TextUtils.isEmpty(itemData.matchedUser.nickName)) {
            // For a matched user, the first line shows the user's note and the second combines the
            // friends_at_weibo label, a full-width colon and the Weibo screen name.
            mNameView.setText(itemData.matchedUser.getNote());
            String friendsAtWeibo = getActivity().getString(R.string.friends_at_weibo);
            mMobileView.setText(friendsAtWeibo + "：" + itemData.screen_name);
            mAdapter.displayImageSmallest(mFriendHead, itemData.matchedUser.avatarName);
            // Type 2 shows the challenge button, which matches the challenge branch in onClick;
            // any other type shows the add-friend button.
            if (mItemData.matchedUserType == 2) {
                mFriendOperate.setImageResource(R.drawable.btn_challenge_friend);
            } else {
                mFriendOperate.setImageResource(R.drawable.btn_add_friend);
            }
        } else {
            mNameView.setText(itemData.screen_name);
            mFriendOperate.setImageResource(R.drawable.btn_invite_friend_yellow);
            mAdapter.displayImageWithFullUrl(mFriendHead, itemData.avatar_large);
        }

        // Hides the divider only under the last row, using INVISIBLE so the row keeps its height.
        // With 5 rows, position 4 hides it and positions 0 to 3 show it.
        if (position == mAdapter.getCount() - 1) {
            mDivider.setVisibility(View.INVISIBLE);
        } else {
            mDivider.setVisibility(View.VISIBLE);
        }
    }

    private void resetItemView() {
        mNameView.setText("");
        mMobileView.setText("");
    }

    /**
     * Called after the status update succeeds. It shows a success toast and asks ShareManager for
     * share type 1, skipping the request if the holder no longer has an activity.
     */
    @Override
    public void onComplete(String response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(getActivity(), R.string.operation_succeed);
                QuizUpBaseActivity<?> qAct = (QuizUpBaseActivity<?>)getActivity();
                if (qAct != null) {
                    ShareManager.requestShareType(qAct, 1);
                }
            }
        });
    }

    @Override
    public void onError(WeiboException e) {
    }

    @Override
    public void onIOException(IOException e) {
    }

    @Override
    public void onComplete4binary(ByteArrayOutputStream responseOS) {
    }

    /**
     * Sends the uid as the "fid" text parameter. On success it asks the activity, which must be a
     * QuizUpBaseActivity, to reload the friends list, and calls MainActivity.findCurrentFragment
     * once that reload finishes.
     */
    private void requestAddFriend(int uid) {
        Request req = new AuthorizedRequest(getActivity(), "/dada/friend/add");
        req.addBizParam("fid", uid + "");
        LOG.i("加好友 uid：" + uid);
        mAdapter.doRequest(req, Void.class, new SimpleRequestCallback<Void>(getActivity()) {

            @Override
            public void onResponseSucceed(Response<Void> result) {
                ((QuizUpBaseActivity<?>) getActivity()).requestFriendsList(new BasicDataManager.DataRequestCallback() {

                    @Override
                    public void onFinish(Object data) {
                        LOG.d("刷新好友列表完成");
                        MainActivity.findCurrentFragment(getActivity());
                    }
                });
            }
        });
    }
}
