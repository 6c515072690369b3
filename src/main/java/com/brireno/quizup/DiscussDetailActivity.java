/*
 * Shows one discussion group with its opening post and a list of replies, and lets the user post
 * replies, delete them and open profiles. onCreate picks one of two modes. If the "discussgroup"
 * extra holds an existing group, its messages are loaded through group/message/list. If
 * "create_discuss_name" is non-empty, a local draft is built, and its first send goes to
 * group/create instead of message/put. The replys list is the adapter's only data: list responses
 * and successful sends append to it, confirmed deletes remove from it, and each change is followed
 * by notifyDataSetChanged. isCreate and isUpdate record what happened so onBack can report it to
 * the caller.
 */
package com.brireno.quizup;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.DiscussGroup;
import com.brireno.quizup.data.MessageInfo;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.UserInfo;
import com.brireno.ui.ToastUtils;
import com.brireno.ui.views.QuizUpImageView;
import com.brireno.ui.views.RoundedImageView;
import com.brireno.util.DateTimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.core.Arrays;

public class DiscussDetailActivity extends QuizUpBaseActivity<MessageInfo[]> implements OnClickListener {

	private static final Logger LOG = Logger.getLogger(DiscussDetailActivity.class);



    /**
     * True only while the group is a local draft not yet created on the server; it is cleared
     * after group/create succeeds.
     */
    private boolean isCreate =false;
    /**
     * Set after any successful post, so that onBack returns result 114.
     */
    private boolean isUpdate = false;
    DiscussGroup itemData;
    /**
     * Backing list for DiscussReplyAdapter; every change below is followed by notifyDataSetChanged
     * so the ListView stays in step.
     */
    List<MessageInfo> replys = new ArrayList<MessageInfo>();
    DiscussReplyAdapter adapter;
    private EditText  replyEditView;
    private ImageView mMoreIV;
	private Button sendView;
	private ListView mListView;
	private ImageView mTagTopIV;
	private ImageView mTagEssenceIV;
	private TextView   mNameTV ;
	private TextView   mTimeTV;
	private RoundedImageView mHeadView;
	private TextView   mTitleTV ;
	private TextView   mContentTV;
	private QuizUpImageView   mContentImageView ;
	private Topic targetTopic;
	/**
	 * Taken from the "is_admin" extra; when true, canDelete allows removal of any reply.
	 */
	boolean isMyAdmin = false;
    
    /**
     * A non-empty value switches the screen to draft mode and is later sent as the new group's
     * name.
     */
    String createDiscussName;
	/**
	 * The current user, read at the end of onCreate and compared in canDelete.
	 */
	UserInfo myInfo;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discuss_detail_layout);
        
        mHeadView    =  (RoundedImageView) findViewById(R.id.discuss_userinfo_iv_head);
        mNameTV      =  (TextView) findViewById(R.id.discuss_user_name_txt);
        mTimeTV      =  (TextView) findViewById(R.id.discuss_new_time_txt);
        mMoreIV      =  (ImageView) findViewById(R.id.discuss_right_more_iv);
        mTagTopIV    =  (ImageView) findViewById(R.id.discuss_tag_top_iv);
        mTagEssenceIV=  (ImageView) findViewById(R.id.discuss_tag_essence_iv);
        mTitleTV     =  (TextView) findViewById(R.id.discuss_title_txt);
    	mContentTV   =  (TextView) findViewById(R.id.discuss_content_txt);
    	mContentImageView= (QuizUpImageView) findViewById(R.id.discuss_content_iv);
    	    	
    	mListView = (ListView) findViewById(R.id.discuss_detail_reply_listview);

    	replyEditView = (EditText) findViewById(R.id.discuss_reply_text);
    	sendView = (Button)findViewById(R.id.reply_btn_send);
    	
    	//不显示编辑框
    	mTitleView.requestFocus();
    	
    	mHeadView   .setOnClickListener(this);
    	sendView.setOnClickListener(this);
    	adapter = new DiscussReplyAdapter();
    	mListView.setAdapter(adapter);
    	
    	itemData =  (DiscussGroup) getIntent().getSerializableExtra("discussgroup");
    	targetTopic = (Topic) getIntent().getSerializableExtra("discuss_topic");
    	isMyAdmin  = getIntent().getBooleanExtra("is_admin", false);
    	createDiscussName = getIntent().getStringExtra("create_discuss_name");
    	// In draft mode the group is built locally, with the current user as creator and both
    	// timestamps set to now, so init can fill the header. Nothing is fetched because no gid
    	// exists yet.
    	if(createDiscussName != null&& createDiscussName.length()>0){
    		isCreate = true;
    		itemData =  new DiscussGroup();
    		itemData.name= createDiscussName;
    		itemData.creator = BasicDataManager.getMineUserInfo(this);
    		itemData.latestMessage = new MessageInfo();
    		itemData.latestMessage.time = System.currentTimeMillis();
    		itemData.time= System.currentTimeMillis();
    		ToastUtils.showToast(this, "发布话题内容，才能创建该主题!");
    	}else{
    		// For an existing group, itemData must come from the "discussgroup" extra, because the
    		// list request reads its gid.
    		requestDiscussGroupMessageList();
    	}
    	// Both branches must leave itemData set, because setTitle and init read it directly.
    	setTitle(itemData.name);
    	init();
		// Assigned after init but before any row is drawn, which is when canDelete first uses it.
		myInfo = BasicDataManager.getMineUserInfo(this);
    	
    }
	/**
	 * Fills the header from itemData. The top and essence tags show only when their flags equal 1,
	 * and the text is set only when non-empty. Avatar, name, relative time and photo are filled
	 * only when a creator exists.
	 */
	private void init(){
		mTitleTV.setText(itemData.name);
		
		if(itemData.top == 1){
			mTagTopIV.setVisibility(View.VISIBLE);
		}else{
			mTagTopIV.setVisibility(View.GONE);
		}
		if(itemData.highlighted == 1  ){
			mTagEssenceIV.setVisibility(View.VISIBLE);
		    }else{
		    	mTagEssenceIV.setVisibility(View.GONE);
		    }
		
			if(itemData.latestMessage!=null ){
				if(!TextUtils.isEmpty(itemData.latestMessage.content)){
						mContentTV.setText(itemData.latestMessage.content);
				}
				
				if(itemData.creator!= null ){
					displayImageSmallest( mHeadView,   itemData.creator.avatarName);
					mNameTV.setText(itemData.creator.getNote());
					mTimeTV.setText(DateTimeUtils.computeHowLongAgo(this,  itemData.time));
					
					if(itemData.latestMessage.photo!= null){
						 mContentImageView.setVisibility(View.VISIBLE);
						 displayImageSmallest( mContentImageView, itemData.latestMessage.photo.name);
					}else{
						mContentImageView.setVisibility(View.GONE);
					}
				}
				
			}
	    }
	
	@Override
	public void onResponseSucceed(Response<MessageInfo[]> result) {
		LOG.d("onResponseSucceed: "+result.rawJson);
		if(result.data!= null){
			replys.addAll(Arrays.asList(result.data));
			adapter.notifyDataSetChanged();
		}
	}
   
    
    /**
     * Creates the group on the server from the draft. On success the returned group replaces
     * itemData and its first post joins the reply list. If no user is signed in, the send button
     * is re-enabled at once and nothing is sent.
     */
    private void requestCreateDiscussion(String title, String content) {

		if (BasicDataManager.getMineUserInfo(this) != null) {

			Request req = new AuthorizedRequest(this,
					"/dada/group/create");

			if (itemData != null) {
				// The tid comes from the "discuss_topic" extra rather than itemData, since a draft
				// has no tid of its own.
				req.addBizParam("tid", targetTopic.tid);//主题id
				req.addBizParam("name", title);
				req.addBizParam("content", content);

				doRequest(req, DiscussGroup.class,
						new SimpleRequestCallback<DiscussGroup>(this) {

							@Override
							public void onResponseSucceed(
									Response<DiscussGroup> result) {

								// The returned group replaces the draft. Its latestMessage is the
								// first post and is shown as the first reply, stamped with the
								// current user and the local time. isCreate turns false so later
								// sends go to message/put. The send button is re-enabled here and
								// when the request fails.
								if (result.data != null) {
									itemData =  result.data;
								if (itemData.latestMessage != null) {
									isUpdate = true;
									replyEditView.setText("");
									itemData.latestMessage.user = BasicDataManager.getMineUserInfo(getApplicationContext());
									itemData.latestMessage.time = System.currentTimeMillis();
									replys.add(itemData.latestMessage);
									adapter.notifyDataSetChanged();
									sendView.setEnabled(true);
									isCreate = false;
								}
							}
						}

							@Override
							public void onRequestError(int errorCode, String errorMessage) {
								super.onRequestError(errorCode, errorMessage);
								sendView.setEnabled(true);
							}

							@Override
							public void onResponseFailure(Response<DiscussGroup> result) {
								super.onResponseFailure(result);
								sendView.setEnabled(true);
							}

					});
		}
	}else{
		sendView.setEnabled(true);
	}
	}
    
   
    /**
     * Asks for a single page with count 20, forward 1 and mid fixed at -1; nothing in this class
     * requests a further page. The answer is handled by onResponseSucceed above.
     */
    private void requestDiscussGroupMessageList(){
    	Request req =new AuthorizedRequest(this,"/dada/group/message/list");
    	req.addBizParam("gid", itemData.gid);
    	req.addBizParam("forward", 1);

    	req.addBizParam("count", 20);
    	int lastMessageId  = -1;
		req.addBizParam("mid", lastMessageId);
		
    	doRequest(req, MessageInfo[].class);
    }

    /**
     * Deletes one reply on the server. The same MessageInfo is removed from replys only when the
     * response carries data, so a failed delete leaves the row in place.
     */
    void requestDeleteDiscussMsg(final MessageInfo msgInfo) {
		Request req = new AuthorizedRequest(this,
				"/dada/group/message/del");
		req.addBizParam("gid", itemData.gid);
		req.addBizParam("tid", itemData.tid);
		req.addBizParam("mid", msgInfo.mid);

		doRequest(req, DeleteResult.class,
				new SimpleRequestCallback<DeleteResult>(this) {
					@Override
					public void onResponseSucceed(Response<DeleteResult> result) {
						if (result.data != null) {
							replys.remove(msgInfo);
							adapter.notifyDataSetChanged();

						}

					}
				});
	}
	
	/**
	 * Renders replys one row each, reusing inflated rows through the ViewHolder stored in the
	 * view's tag.
	 */
	class DiscussReplyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return replys.size();
		}

		@Override
		public Object getItem(int position) {
			return replys.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder;
			if(convertView == null){
				viewholder = new ViewHolder();
				convertView = LayoutInflater.from(DiscussDetailActivity.this).inflate(R.layout.discuss_reply_item, null);
				viewholder.headView = (RoundedImageView) convertView.findViewById(R.id.discuss_reply_item_head);
				viewholder.nameView = (TextView)convertView.findViewById(R.id.discuss_reply_item_nickname);
				viewholder.contentView = (TextView)convertView.findViewById(R.id.discuss_reply_item_content);
				viewholder.timeView = (TextView)convertView.findViewById(R.id.discuss_reply_item_time);
				viewholder.contentImage = (QuizUpImageView)convertView.findViewById(R.id.discuss_reply_item_image);

				convertView.setTag(viewholder);
			}else{
				viewholder = (ViewHolder) convertView.getTag();
			}
			// Each row needs info.user to be non-null, since the avatar, the nickname and the
			// profile click all read it.
			final MessageInfo info  = replys.get(position);
			displayImage(viewholder.headView, info.user.avatarName);
			viewholder.nameView.setText(info.user.nickName);
			// Shows only the date part of info.time, in epoch milliseconds as stamped from
			// System.currentTimeMillis, without the time of day.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String timeStr = format.format(new Date(info.time));
			viewholder.timeView.setText(timeStr);
			// A photo reply shows only the image and hides the text, and a text reply does the
			// reverse. Both branches set both views because rows are recycled.
			if(info.photo != null){
				viewholder.contentImage.setVisibility(View.VISIBLE);
				viewholder.contentView.setVisibility(View.GONE);
				displayImage(viewholder.contentImage, info.photo.name);
			}else{
				viewholder.contentImage.setVisibility(View.GONE);
				viewholder.contentView.setVisibility(View.VISIBLE);
				viewholder.contentView.setText(info.content);
			}
			
			viewholder.headView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(DiscussDetailActivity.this, ProfileCenterActivity.class);
					intent.putExtra("uid", info.user.uid);
					startActivity(intent);
				}
			});
			
			// A long press offers delete only when canDelete allows it for this reply.
			if(canDelete(info)){
				final  View anchor  =  convertView;
				convertView.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						final PopupWindow popupWindow = new PopupWindow(LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						popupWindow.setFocusable(true);
						popupWindow.setOutsideTouchable(true);
						Button  deleteBtn= new Button(DiscussDetailActivity.this);
						deleteBtn.setBackgroundResource(R.drawable.bg_comment_operate);
						deleteBtn.setText(R.string.delete);
						deleteBtn.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								requestDeleteDiscussMsg(info);
								popupWindow.dismiss();
							}
						});
						popupWindow.setContentView(deleteBtn);
						popupWindow
								.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						// Drops the popup from the row, shifted right by half the row's width and
						// up by three quarters of its height. For a 400×120 row the offsets are x
						// +200 and y -90.
						popupWindow.showAsDropDown(anchor, anchor.getWidth() / 2,
								(int) (-anchor.getHeight() * 0.75));
						// Returning false leaves the long press unconsumed.
						return false;
					}
				});
			}else{
				// Cleared so that a recycled row does not keep the delete listener of a row it
				// showed before.
				convertView.setOnLongClickListener(null);
			}
			return convertView;
		}
		
		/**
		 * Each dadaId check calls equals on myInfo.dadaId, so myInfo must be set before rows are
		 * drawn. The creator check also reads itemData.creator.
		 */
		private boolean canDelete(MessageInfo info) {
			//管理员、话题发起人和回复者本人可删
			return isMyAdmin
					|| (itemData != null&&myInfo.dadaId.equals(itemData.creator.dadaId))
					|| (info != null&&myInfo.dadaId.equals(info.user.dadaId));
		}

		
		class ViewHolder{
			View itemContentView;
			RoundedImageView headView;
			TextView nameView;
			TextView contentView;
			TextView timeView;
			QuizUpImageView contentImage;
		}
		
	}
	@Override
	public void onClick(View v) {
		// One press of the send button either creates the draft group or posts a reply, never
		// both.
		if(v.equals(sendView)){
			String content =   replyEditView.getText().toString();
			
				AuthorizedRequest  req = new AuthorizedRequest(this,"/dada/group/message/put");
				if(itemData != null){
					req.addBizParam("gid", itemData.gid) ;
					req.addBizParam("content", content);
				}
				// The button stays disabled until the request succeeds or fails. In draft mode
				// the put request built above is not sent; the content goes to group/create with
				// the draft name instead.
				sendView.setEnabled(false);
				if(isCreate){
					requestCreateDiscussion(createDiscussName,content);
				}else{
				doRequest(req, MessageInfo.class, new SimpleRequestCallback<MessageInfo>(this){

					@Override
					public void onResponseSucceed(Response<MessageInfo> result) {
						// The returned message is stamped with the current user so its row can
						// show avatar and name, then appended as the newest reply, and the input
						// is cleared.
						if(result !=null){
							isUpdate = true;
							result.data.user = BasicDataManager.getMineUserInfo(getApplicationContext());
							replyEditView.setText("");
							replys.add(result.data);
							adapter.notifyDataSetChanged();
							sendView.setEnabled(true);
						}
					}

					@Override
					public void onRequestError(int errorCode, String errorMessage) {
						super.onRequestError(errorCode, errorMessage);
						sendView.setEnabled(true);
					}

					@Override
					public void onResponseFailure(Response<MessageInfo> result) {
						super.onResponseFailure(result);
						sendView.setEnabled(true);
					}
				});
				}
		}else if (v == mHeadView){
			Intent intent = new Intent(this, ProfileCenterActivity.class);
			intent.putExtra("uid", itemData.creator.uid);
			intent.putExtra("uidStr",itemData.creator.uidStr);
			startActivity(intent);
		}
	}
	@Override
	public boolean onHeaderBarLeftButtonClick(View v) {
		onBack();
		return true;
	}
	
	@Override
	public void onBackPressed() {
		onBack();
	}
	/**
	 * Reports to the caller only when something changed: 112 if the screen is still a draft,
	 * otherwise 114 after a post. For example, a draft followed by one successful send leaves
	 * isCreate false and isUpdate true, which gives 114; leaving a draft without sending gives
	 * 112. The starting intent is returned as the result data.
	 */
	private void onBack() {
		if(isUpdate||isCreate){
			setResult(isCreate?112:114, getIntent());
		}
		finish();
	}
	
	// ----------------- data fields ---------------
	/** 删除操作结果 */
	public static class DeleteResult {
		/**
		 * groupDeleted and midDeletedArray are filled from the delete response; this class only
		 * checks that data is non-null.
		 */
		int groupDeleted;
		int[] midDeletedArray;
	}
}
