/*
 * Shows one contact row and handles taps on its three controls. Behaviour depends on the row's
 * userType: types 2 and 1 carry a userInfo, and any other value is a plain phone-book entry with
 * only a name and a mobile number. onInit finds the views once and makes this holder their click
 * listener. onFillData then sets visibility, labels and avatar for each bound Contact, and onClick
 * reads the same Contact through getItemData. For type 1 the second button sends a friend-add
 * request through the adapter; for phone-book rows it opens an SMS invite.
 */
package com.brireno.quizup.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brireno.log.Logger;
import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.ProfileCenterActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.SelectTopicActivity;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.Contact;
import com.brireno.quizup.utils.InviteUtils;
import com.brireno.ui.views.RoundedImageView;

public class ContactItemViewHolder extends QuizUpBaseViewHolder<Contact> {

    private final Logger LOG = Logger.getLogger(ContactItemViewHolder.class);

    LinearLayout mItemRootView;
    private RoundedImageView mFriendHead;
    private TextView mNameView,mMobileView;
    private TextView mFriendOperate1,mFriendOperate2;


    public ContactItemViewHolder(ContactListAdapter adapter) {
        super(adapter);
    }

    @Override
    public void onClick(View v) {
        // onFillData hides this button for type 2, so a tap here comes from a type 1 row (add
        // friend) or a phone-book row (invite).
        if(v.getId() == R.id.friend_operate2){
            if(getItemData().userType == 1){
                addFriends(getItemData().userInfo.uid,v);
            }else {
                // ACTION_SENDTO with an smsto URI opens an SMS composer addressed to the contact's
                // mobile. The "sms_body" extra fills in the invite text that InviteUtils returns
                // for the "wx_c14" key.
                Uri smsToUri = Uri.parse("smsto:"+getItemData().mobile);
                Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String description = InviteUtils.getInviteContent(getActivity(),"wx_c14");
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("sms_body", description);
                getActivity().startActivity(mIntent);
            }
        }else  if (v.getId() == R.id.friend_operate1) {
            // The challenge button hands the whole userInfo to the topic picker; it is visible
            // only for types 1 and 2, which carry a userInfo.
            Intent intent = new Intent(getActivity(), SelectTopicActivity.class);
            intent.putExtra("user_info", getItemData().userInfo);
            getActivity().startActivity(intent);
        }else if (v.getId() == R.id.friend_avatar) {
            // Phone-book rows ignore avatar taps because they have no uid to open. The profile is
            // started for a result with request code 101 on the host activity.
            if(getItemData().userType == 2 || getItemData().userType == 1){
                Intent intent = new Intent();
                intent.putExtra("uid", getItemData().userInfo.uid);
                intent.setClass(getActivity(), ProfileCenterActivity.class);
                getActivity().startActivityForResult(intent, 101);
            }
        }
    }

    @Override
    protected void onInit(View itemView) {
        // The casts require the friends_contact_list_item layout to hold these ids with these view
        // types; if an id is missing, the listener setup below fails.
        mItemRootView = (LinearLayout) itemView.findViewById(R.id.friend_item);
        mFriendHead = (RoundedImageView) itemView.findViewById(R.id.friend_avatar);
        mNameView = (TextView) itemView.findViewById(R.id.friend_name);
        mMobileView = (TextView) itemView.findViewById(R.id.friend_mobile);
        mFriendOperate1 = (TextView) itemView.findViewById(R.id.friend_operate1);
        mFriendOperate2 = (TextView) itemView.findViewById(R.id.friend_operate2);

        mFriendHead.setOnClickListener(this);
        mFriendOperate1.setOnClickListener(this);
        mFriendOperate2.setOnClickListener(this);
    }

    @Override
    public Contact getItemData() {
        return mItemData;
    }

    @Override
    protected void onFillData(int position, Contact itemData) {
        // The avatar is reset to the placeholder first because holders are reused. For types 1 and
        // 2 the adapter's image loader then replaces it, so a recycled row never keeps the
        // previous contact's photo.
        mFriendHead.setImageResource(R.drawable.ic_friend_default_avatar);
        if (itemData.userType == 2) {
            mFriendOperate2.setVisibility(View.GONE);
            mFriendOperate1.setVisibility(View.VISIBLE);
            mFriendOperate1.setText(R.string.profile_btn_challenge);
            mAdapter.displayImage(mFriendHead, itemData.userInfo.avatarName);
        } else if (itemData.userType == 1) {
            mFriendOperate2.setVisibility(View.VISIBLE);
            mFriendOperate1.setVisibility(View.VISIBLE);
            mFriendOperate1.setText(R.string.profile_btn_challenge);
            mFriendOperate2.setText(R.string.follower);
            mAdapter.displayImage(mFriendHead, itemData.userInfo.avatarName);
        } else {
            // Phone-book rows hide the challenge button and restyle the second button as an
            // invite, with its own background, text colour and label.
            mFriendOperate1.setVisibility(View.GONE);
            mFriendOperate2.setVisibility(View.VISIBLE);
            mFriendOperate2.setBackgroundResource(R.drawable.bg_btn_friends_op2);
            mFriendOperate2.setTextColor(0xFF919ACF);
            mFriendOperate2.setText("邀请");
            mFriendHead.setImageResource(R.drawable.ic_friend_default_avatar);
        }
        // Registered users show their note as the name and the phone-book name underneath.
        // Phone-book contacts show name and number. Empty fields clear the views.
        if(itemData.userType == 2 || itemData.userType == 1){
            // The emptiness check is made on nickName, but the text shown is getNote(); an empty
            // nickName blanks the name line.
            if (!TextUtils.isEmpty(itemData.userInfo.nickName)) {
                mNameView.setText(itemData.userInfo.getNote());
            } else {
                mNameView.setText("");
            }
            if (!TextUtils.isEmpty(itemData.name)) {
                mMobileView.setText("联系人："+itemData.name);
            } else {
                mMobileView.setText("");
            }
        }else {
            if (!TextUtils.isEmpty(itemData.name)) {
                mNameView.setText(itemData.name);
            } else {
                mNameView.setText("");
            }
           if (!TextUtils.isEmpty(itemData.mobile)) {
                mMobileView.setText(itemData.mobile);
            } else {
                mMobileView.setText("");
            }
        }
    }

    private void addFriends(int uid,final View v){
        // Sends the friend id as the "fid" business parameter to the friend-add endpoint. The
        // response body is decoded as Void because only the result code and message are used.
        Request req = new AuthorizedRequest(getActivity(), "/dada/friend/add");
        req.addBizParam("fid", "" + uid);
        LOG.i("加好友 uid："+uid);
        mAdapter.doRequest(req, Void.class, new SimpleRequestCallback<Void>(getActivity()) {
            @Override
            public void onResponseSucceed(Response<Void> result) {
                // Only result 0 is handled. On success the tapped button is hidden, the server
                // message is shown in a toast, and BasicDataManager is asked to request the friend
                // list again.
                if (result.result == 0) {
                    v.setVisibility(View.GONE);
                    Toast.makeText(ContactItemViewHolder.this.getActivity(), result.message, Toast.LENGTH_LONG).show();
                    BasicDataManager.requestFriendList(mAdapter.mActivity);
                }
            }
        });
    }

}
