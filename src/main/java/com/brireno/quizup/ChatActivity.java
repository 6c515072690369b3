/*
 * Shows one conversation and lets the user read, send, copy and delete its messages. The
 * conversation is either a one-to-one chat keyed by a user id, or a discussion group known by id
 * or object, or a group that is only named and gets created with its first message. onCreate turns
 * intent extras into fields and wires the list and buttons. onResume loads any missing user or
 * group info, then pages messages 20 at a time, using the adapter's first or last message id as
 * the cursor. Camera, crop and gallery results feed the same sendMessasge path as typed text. A
 * long press opens a multi-select action mode.
 */
package com.brireno.quizup;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.gson.Gson;
import com.brireno.log.Logger;
import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.adapter.ChatMessageListAdapter;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.data.DiscussGroup;
import com.brireno.quizup.data.GroupDeleteResult;
import com.brireno.quizup.data.MessageInfo;
import com.brireno.quizup.data.MessageStatus;
import com.brireno.quizup.data.Photo;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.loadinfo.event.ChatHandleEvent;
import com.brireno.quizup.ui.GetPictureDialog;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.ui.DialogUtils;
import com.brireno.ui.ToastUtils;
import com.brireno.ui.pull2refresh.PullToRefreshBase;
import com.brireno.ui.pull2refresh.PullToRefreshListView;
import com.brireno.ui.waterfall.MultiColumnListView;
import com.brireno.ui.waterfall.MultiColumnPullToRefreshListView;

import java.io.File;
import java.util.List;

/**
 * Typed on MessageInfo[] to match the message-list responses handled in onResponseSucceed.
 */
public class ChatActivity extends QuizUpBaseActivity<MessageInfo[]> implements MultiColumnListView.OnLoadMoreListener,
		MultiColumnPullToRefreshListView.OnRefreshListener, android.view.View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	static final Logger LOG = Logger.getLogger(ChatActivity.class);
	/**
	 * Holds the shown messages; its first and last message ids are the paging cursors, and -1
	 * means it has no such id.
	 */
	ChatMessageListAdapter mListAdapter;
	/**
	 * Pulling down loads older messages and pulling up loads newer ones, through
	 * onPullDownToRefresh and onPullUpToRefresh.
	 */
	PullToRefreshListView mMessageListView;
	private EditText mMessage2SendText;
	private Button mSendButton;
	private ImageButton mMoreButton, mOpenGalleryButton, mOpenCameraButton;
	private LinearLayout mMorePanel;
	/**
	 * A positive value selects a one-to-one chat; it stays 0 when no "uid" extra is given.
	 */
	private int mChatUid;
	/**
	 * Camera output file under the public Pictures directory; null after a gallery pick or when
	 * that directory is unavailable.
	 */
	private String mCapturedPicturePath;
	/**
	 * A non-empty value makes sendMessasge upload this file as the picture, ahead of any pending
	 * bitmap.
	 */
	private String mCropPicturePath;
	
	UserInfo mChatUserInfo;
	private boolean mIamAdmin = false;
	/**
	 * May be set without mDiscussGroup; requestGroupInfo then fetches the group object for this
	 * id.
	 */
	private int mDiscussGroupId = 0;
	DiscussGroup mDiscussGroup;
	private Topic mDiscussingTopic;
	/**
	 * A non-empty name means the group does not exist yet, and the first sent message creates it.
	 */
	String mNewCreateDiscussGroupName;
	ActionMode actionMode;
	/**
	 * Gallery picture decoded into memory; it is handed to the outgoing Photo on send, or recycled
	 * in onStop.
	 */
	private Bitmap mPendingUploadBitmap;
	
	/**
	 * The two directions are sent as the "forward" parameter: OLDER pages back from the first id,
	 * NEWER pages on from the last id.
	 */
	private final int LOOK_UP_DIRECTION_OLDER = 0;
	private final int LOOK_UP_DIRECTION_NEWER = 1;
	private int mLookupDirection = LOOK_UP_DIRECTION_OLDER;
	/**
	 * True while the camera, gallery or crop screen is open, so that onResume does not reload the
	 * list on return.
	 */
	boolean isWaitingForActivityResult = false;
	/**
	 * Allows only one list request at a time; the list requests set it and afterResponseEnd clears
	 * it.
	 */
	private boolean isRequestingMessageList = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat);
		mMessage2SendText = (EditText)findViewById( R.id.chat_et_msg2send);
		mMessageListView = (PullToRefreshListView)findViewById(R.id.chat_lv_message_list);
		mMessageListView.setMode(PullToRefreshBase.Mode.BOTH);
		mMorePanel = (LinearLayout)findViewById(R.id.chat_lyt_footer_more_panel);
		mSendButton = (Button)findViewById(R.id.chat_btn_send);
		mMoreButton = (ImageButton)findViewById(R.id.chat_btn_more);
		mOpenGalleryButton = (ImageButton)findViewById(R.id.chat_btn_open_gallery);
		mOpenCameraButton = (ImageButton)findViewById(R.id.chat_btn_open_camera);
		mListAdapter = new ChatMessageListAdapter(this, BasicDataManager.getMineUserInfo(this));
		mMessageListView.setAdapter(mListAdapter);
		mMessageListView.setFocusable(true);
		mMessage2SendText.setOnFocusChangeListener(onEditorFocusChangeListener);
		mSendButton.setOnClickListener(this);
		mMoreButton.setOnClickListener(this);
		mOpenCameraButton.setOnClickListener(this);
		mOpenGalleryButton.setOnClickListener(this);
		mMessageListView.setOnRefreshListener(this);
		Bundle args = getIntent().getExtras();
		// Arguments must be read before initTakePictureTempPath and setActionMode so the fields
		// are filled before any click or resume uses them.
		processArguments(args);
		initTakePictureTempPath();
		setActionMode();
		ChatHandleEvent chatHandleEvent = new ChatHandleEvent();
		// The event carries the user id for a one-to-one chat, else the group id; with neither set
		// it is posted without an id.
		if (mChatUid > 0) {
			chatHandleEvent.setChatUid(mChatUid);
		}
		else if (mDiscussGroupId > 0) {
			chatHandleEvent.setDiscussGroupId(mDiscussGroupId);
		}
		QuizUpApplication.getBus().post(chatHandleEvent);
	}
	
	/**
	 * Private chats allow deleting any message. In a group, a creator or admin may delete
	 * anything, but a plain member sees the menu only when every checked message is their own.
	 * Example: a member checks one own message and one from someone else, so the loop finds the
	 * foreign one and returns false. A group opened only by id counts as private here until
	 * requestGroupInfo fills mDiscussGroup.
	 */
	boolean canDisplayActionDeleteMenu(MessageInfo currentSelectedItem, List<MessageInfo> checkedItems) {
		boolean canDisplay = true;
		if (mDiscussGroup == null) {
			//私聊：任何消息都可以删除。
		}
		else {
			//群聊，则管理员(包括创建者)可以删除任何消息。普通成员只能删除自己发表的消息。
			boolean hasAdminPrvilige = iAmCreator() || mIamAdmin;
			//没有管理权限时，当前选中的是他人的消息，则不显示删除菜单。
			if (!hasAdminPrvilige && currentSelectedItem.isChecked && !getMyInfo().equals(currentSelectedItem.user)) {
				canDisplay = false;
			}
			//当已选的消息中，包含其他人的消息，并且没有管理权限时，也不可显示
			if (!hasAdminPrvilige && canDisplay) {
				// Any checked message whose user does not equal the current user hides the menu,
				// and the loop stops at the first one.
				if (checkedItems != null) {
					for (MessageInfo msg : checkedItems) {
						if (getMyInfo().equals(msg.user)) {
						}
						else {
							canDisplay = false;
							break;
						}
					}
				}
			}
		}
		return canDisplay;
	}
	private UserInfo getMyInfo() {
		return BasicDataManager.getMineUserInfo(this);
	}
	/**
	 * Callers must ensure mDiscussGroup is non-null; canDisplayActionDeleteMenu calls this only
	 * inside its group branch.
	 */
	public boolean iAmCreator() {
		return mDiscussGroup.creator != null && mDiscussGroup.creator.equals(getMyInfo());
	}
	/**
	 * A long press starts the action mode and checks the pressed row; while the mode is active, a
	 * tap toggles a row. Either way the delete item's visibility, the count subtitle and the list
	 * are refreshed.
	 */
	private void setActionMode() {
		mMessageListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				boolean consumed = false;
				// With a mode already active, the long press is returned unconsumed.
				if (actionMode != null) {
					consumed = false;
				}
				else {
					// onCreateActionMode assigns actionMode, which the lines below rely on.
					startActionMode(new ActionModeCallback());
					ListView listView = (ListView)mMessageListView.getRefreshableView();
					ListAdapter adapter = listView.getAdapter();
					// The ListView's own adapter is used because its positions include any list
					// header, and a header row may give null, which is skipped.
					MessageInfo mi = (MessageInfo) adapter.getItem(position);
					if (mi != null) {
						mi.isChecked = true;
						List<MessageInfo> checkedItems = mListAdapter.getCheckedItemDatas();
						boolean canDisplay = canDisplayActionDeleteMenu(mi, checkedItems);
						actionMode.getMenu().findItem(R.id.chat_option_delete).setVisible(canDisplay);
						int checkCount = mListAdapter.getCheckedItemDatas().size();
						actionMode.setSubtitle("" + checkCount);
						mListAdapter.notifyDataSetChanged();
						// Finishing calls onDestroyActionMode, which sets actionMode to null; that
						// is why the check below guards invalidate.
						if (checkCount == 0) {
							actionMode.finish();
						}
						LOG.d("onItemCheckedStateChanged, position:" + position);
					}
					if (actionMode != null) {
						actionMode.invalidate();
					}
					consumed = true;
				}
				return consumed;
			}
		});
		mMessageListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (actionMode != null) {
					ListView listView = (ListView)mMessageListView.getRefreshableView();
					ListAdapter adapter = listView.getAdapter();
					MessageInfo mi = (MessageInfo) adapter.getItem(position);
					if (mi != null) {
						mi.isChecked = !mi.isChecked;
						List<MessageInfo> checkedItems = mListAdapter.getCheckedItemDatas();
						boolean canDisplay = canDisplayActionDeleteMenu(mi, checkedItems);
						actionMode.getMenu().findItem(R.id.chat_option_delete).setVisible(canDisplay);
						int checkCount = mListAdapter.getCheckedItemDatas().size();
						actionMode.setSubtitle("" + checkCount);
						mListAdapter.notifyDataSetChanged();
						if (checkCount == 0) {
							actionMode.finish();
						}
						LOG.d("onItemCheckedStateChanged, position:" + position);
					}
					if (actionMode != null) {
						actionMode.invalidate();
					}
				}
			}
		});
	}

	/**
	 * "uid" takes precedence over "group_id", but "discuss_group_id" is read afterwards and
	 * overrides both. Example: extras with group_id 5 and discuss_group_id 7 give mDiscussGroupId
	 * 7. A non-zero uid replaces any "chat_user" extra with the cached user; if that lookup yields
	 * null, onResume fetches the user asynchronously.
	 */
	private void processArguments(Bundle args) {
		if (args != null) {
			
			if (args.containsKey("uid")) {
				mChatUid = args.getInt("uid", 0);
				LOG.d("ChatUid: " + mChatUid);
			}
			else if (args.containsKey("group_id")) {
				mDiscussGroupId = args.getInt("group_id");
			}
			mDiscussGroup = (DiscussGroup)args.getSerializable("discussgroup");
			mIamAdmin = args.getBoolean("is_admin", false);
			
			mNewCreateDiscussGroupName = args.getString("create_discuss_name"); 
			if (!TextUtils.isEmpty(mNewCreateDiscussGroupName)) {
				setTitle(mNewCreateDiscussGroupName);
			}
			mDiscussingTopic = (Topic)args.getSerializable("discuss_topic");
			if (args.containsKey("discuss_group_id")) {
				mDiscussGroupId = args.getInt("discuss_group_id");
			}
			mChatUserInfo = (UserInfo)args.getSerializable("chat_user");
		}
		if (mChatUid != 0) {
			mChatUserInfo = BasicDataManager.getUser(mChatUid);
		}
	}
	
	/**
	 * Chooses the title in priority order: chat user name, then group name, then the generic chat
	 * string.
	 */
	void setChatTitle() {
		if (mChatUserInfo != null) {
			setTitle(mChatUserInfo.getFriendlyName());
		}
		else if (mDiscussGroup != null){
			setTitle(mDiscussGroup.name);
		}
		else {
			setTitle(R.string.chat);
		}
	}
	
	/**
	 * Builds the camera and crop file paths inside Pictures/<package name> and creates that
	 * directory if needed. It runs again before each camera launch because a gallery pick clears
	 * both paths.
	 */
	private void initTakePictureTempPath() {
		File picDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if (picDir != null) {
			File dir = new File(picDir.getPath() + "/" + getPackageName());
			if (!dir.exists()) {
				dir.mkdirs();
			}
			mCapturedPicturePath = dir.getPath() + "/captured_pic.jpg";
			mCropPicturePath = dir.getPath() + "/crop_pic.jpg";
		}
	}

	
	/**
	 * Only successful, non-empty batches change the list. When the adapter reports no first
	 * message id, it is cleared before the batch is appended.
	 */
	@Override
	public void onResponseSucceed(Response<MessageInfo[]> result) {
		LOG.d("onResponseSucceed: " + result.rawJson);
		mMessageListView.onRefreshComplete();
		isWaitingForActivityResult = false;
		if (result.result == 0 && result.data != null && result.data.length > 0) {
			if (mListAdapter.getFirstMessageId() == -1) {
				mListAdapter.clearUp();
			}
			mListAdapter.appendMessage(result.data);
			LOG.d("First, Last MessageId = (" + mListAdapter.getFirstMessageId() + ", " + mListAdapter.getLastMessageId() + ")");
		}
	}
	/**
	 * Releases the request guard and stops the pull indicator.
	 */
	@Override
	public void afterResponseEnd() {
		super.afterResponseEnd();
		isRequestingMessageList = false;
		mMessageListView.onRefreshComplete();
	}
	/**
	 * Hides the extras panel and sets the title, then loads messages unless a picture flow is
	 * returning. A group without its object is fetched first; requestGroupInfo then loads the
	 * list. A one-to-one chat without user info loads the user asynchronously, and its callback
	 * then loads the list.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mMorePanel.setVisibility(View.GONE);
		setChatTitle();
		if (!isWaitingForActivityResult) {
			if (!TextUtils.isEmpty(mNewCreateDiscussGroupName)) {
				setTitle(mNewCreateDiscussGroupName);
				ToastUtils.showToast(this, "发布话题内容，才能创建该主题!");
			}
			if (isChatInDiscussionGroup()) {
				if (mDiscussGroup != null) {
					requestDiscussGroupMessageList();
				}
				else {
					requestGroupInfo();
				}
			}
			else if (mChatUid > 0){
				if (mChatUserInfo == null) {
					showLoadingFragment();
					BasicDataManager.getUserAsync(mChatUid, this, new BasicDataManager.DataRequestCallback() {
						
						@Override
						public void onFinish(Object obj) {
							if (obj != null) {
								mChatUserInfo = (UserInfo)obj;
								if (mChatUserInfo != null) {
									hideLoadingFragment();
									setChatTitle();
									LOG.d("getUserAsync.onFinish");
									requestUserMessageList();
								}
							}
						}
					});
				}
				else {
					LOG.d("onResume->requestUserMessageList");
					requestUserMessageList();
				}
			}
		}
	}
	
	/**
	 * Clears the list and every conversation identifier, so isChatInDiscussionGroup returns false
	 * and no user chat is selected.
	 */
	private void reset() {
		if (mListAdapter != null) {
			mListAdapter.clearUp();
		}
		
		mDiscussGroup = null;
		mIamAdmin = false;
		mNewCreateDiscussGroupName = null;
		mDiscussGroupId = 0;
		//清空聊天用户信息
		mChatUid = 0;
		mChatUserInfo = null;
	}
	/**
	 * Recycles an unsent gallery bitmap and saves the last shown message as this conversation's
	 * latest.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (mPendingUploadBitmap != null) {
			mPendingUploadBitmap.recycle();
			mPendingUploadBitmap = null;
		}
		saveLastMessage();
	}
	/**
	 * Stores the adapter's last item, which may be a local unsent message. The user and uid are
	 * filled only for one-to-one chats, so group entries carry only latestMessage.
	 */
	private void saveLastMessage() {
		if (mListAdapter != null && mListAdapter.getCount() > 0) {
			MessageInfo lastMessage = mListAdapter.getItem(mListAdapter.getCount() - 1);
			if (lastMessage != null && lastMessage.user != null) {
				MessageStatus lastStatus = new MessageStatus();
				lastStatus.latestMessage = lastMessage;
				if (mChatUserInfo != null) {
					lastStatus.user = mChatUserInfo;
					lastStatus.uid = mChatUserInfo.uid;
				}
				MessageStatus.append2LocalData(this, lastStatus);
			}
		}
	}
	
	/**
	 * Empty text is refused with a toast rather than sent.
	 */
	public void onSendButtonClick(View v) {
		String text = mMessage2SendText.getText().toString();
		if (!TextUtils.isEmpty(text)) {
			sendMessasge();
		}
		else {
			ToastUtils.showToast(v.getContext(), R.string.can_not_send_empty_message);
		}
	}
	/**
	 * Sends nothing unless a topic is set. It posts the topic id, the group name and the content.
	 * On success it clears the pending name so the conversation is then identified by
	 * mDiscussGroup, and it passes the group's latest message to the adapter to settle the pending
	 * message.
	 */
	private void requestCreateDiscussion(String title, String content, Photo p) {
		UserInfo me = BasicDataManager.getMineUserInfo(this);
		if (me != null) {
			Request req = new AuthorizedRequest(this, "/dada/group/create");
			if (mDiscussingTopic != null) {
				req.addBizParam("tid", mDiscussingTopic.tid);
				req.addBizParam("name", title);
				if (p == null) {
					req.addBizParam("content", content);
				}
				else {
					req.addBizParam("content", content);
				}
				doRequest(req, DiscussGroup.class, new SimpleRequestCallback<DiscussGroup>(this) {

					@Override
					public void onResponseSucceed(Response<DiscussGroup> result) {
						if (result.data != null) {
							mNewCreateDiscussGroupName = null;
							mDiscussGroup = result.data;
							if (mDiscussGroup.latestMessage != null) {
								mListAdapter.updatePendingMessageStatus(mDiscussGroup.latestMessage);
							}
						}
					}
				});
			}
		}
	}
	/**
	 * Builds a local message with the current user and time and mid Integer.MAX_VALUE, larger than
	 * any other int id, until the server reply reaches updatePendingMessageStatus. Text takes
	 * priority over a picture: when the box holds text, a picture result is not sent.
	 */
	private void sendMessasge() {
		MessageInfo msg = new MessageInfo();
		msg.content = mMessage2SendText.getText().toString();
		msg.time = System.currentTimeMillis();
		msg.mid = Integer.MAX_VALUE;
		msg.user = BasicDataManager.getMineUserInfo(this);
		boolean isDiscussGroupNewCreating = false;
		AuthorizedRequest req = null;
		// The group id comes from mDiscussGroupId, else from the group object, else the group is
		// being created and the request goes without a gid.
		if (isChatInDiscussionGroup()) {
			req = new AuthorizedRequest(this, "/dada/group/message/put");
			if (mDiscussGroupId != 0) {
				req.addBizParam("gid", mDiscussGroupId);
			}
			else if (mDiscussGroup != null){
				req.addBizParam("gid", mDiscussGroup.gid);
			}
			else if (!TextUtils.isEmpty(mNewCreateDiscussGroupName)){
				isDiscussGroupNewCreating = true;
			}
		}
		else if (mChatUserInfo != null) {
			req = new AuthorizedRequest(this, "/dada/user/message/put");
			req.addBizParam("fid", mChatUserInfo.uid);
		}
		else {
			LOG.e("mFriendInfo is null, can not send message.");
		}
		// The message is appended to the list before the server answers, so it shows at once in
		// either branch.
		if (req != null) {
			if (!TextUtils.isEmpty(msg.content)) {
				if (isDiscussGroupNewCreating) {
					requestCreateDiscussion(mNewCreateDiscussGroupName, msg.content, null);
				}
				else {
					req.addBizParam("content", msg.content);
					LOG.d("request sendMessasge:" + req);
					doRequest(req, MessageInfo.class, mSendMessageCallback);
				}
				mListAdapter.appendMessage(msg);
				mMessage2SendText.setText("");
			}
			else if (!TextUtils.isEmpty(mCropPicturePath) 
					||(mPendingUploadBitmap != null && !mPendingUploadBitmap.isRecycled())) {
				Photo p = new Photo();
				msg.photo = p;
				msg.type = 1;
				if (!TextUtils.isEmpty(mCropPicturePath)) {
					req.addFileParam("photo", mCropPicturePath);
					p.url = mCropPicturePath;
				}
				else {
					byte []imageData = ImageUtils.bmpToByteArray(mPendingUploadBitmap, false);
					req.addBytesParam("photo", imageData);
					p.bitmap = mPendingUploadBitmap;
					// Ownership of the bitmap moves to the Photo, so onStop will not recycle a
					// bitmap that the list still shows.
					mPendingUploadBitmap = null;
				}
				mListAdapter.appendMessage(msg);
				if (isDiscussGroupNewCreating) {
					requestCreateDiscussion(mNewCreateDiscussGroupName, null, p);
				}
				else {
					doRequest(req, MessageInfo.class, mSendMessageCallback);
				}
			}
		}
		
	}
	/**
	 * An incoming message triggers a fetch of newer messages only if its fid matches the chat
	 * user, or its gid matches the known group object's gid or mDiscussGroupId. It returns whether
	 * the message belonged here. The direction stays NEWER until a pull-down resets it.
	 */
	public boolean onMessageArrive(MessageInfo msg) {
		LOG.i("onReceive: " + msg.content);
		boolean resolved = false;
		mLookupDirection = LOOK_UP_DIRECTION_NEWER;
		if (msg.fid != 0 && mChatUserInfo != null && msg.fid == mChatUserInfo.uid) {
			LOG.i("onMessageArrive: ->requestUserMessageList");
			requestUserMessageList();
			resolved = true;
		}
		else if (msg.gid != 0 && mDiscussGroup != null && (msg.gid == mDiscussGroup.gid || msg.gid == mDiscussGroupId)) {
			requestDiscussGroupMessageList();
			resolved = true;
		}
		else {
			LOG.i("The message does not contains fid or gid for this conversation, ignore!");
		}
		return resolved;
	}
	/**
	 * Requires mChatUserInfo to be non-null. Example: with ids 40 to 59 shown, a pull-down sends
	 * forward=0 and mid=40, and a pull-up sends forward=1 and mid=59. With an empty list, mid is
	 * omitted. The guard blocks overlapping calls until afterResponseEnd.
	 */
	void requestUserMessageList() {
		if (!isRequestingMessageList) {
			Request req = new AuthorizedRequest(this, "/dada/user/message/list");
			req.addBizParam("fid", mChatUserInfo.uid);
			req.addBizParam("forward", String.valueOf(mLookupDirection));
			req.addBizParam("count", 20);
			int lastMessageId = mLookupDirection == LOOK_UP_DIRECTION_NEWER ? 
					mListAdapter.getLastMessageId() : mListAdapter.getFirstMessageId();
			if (lastMessageId != -1 ) {
				req.addBizParam("mid", lastMessageId);
			}
			doRequest(req, MessageInfo[].class);
			isRequestingMessageList = true;
		}
	}

	/**
	 * Same paging as requestUserMessageList, keyed by group id. Without any id it only stops the
	 * pull indicator and leaves the guard unset.
	 */
	void requestDiscussGroupMessageList() {
		if (!isRequestingMessageList) {
			Request req = new AuthorizedRequest(this, "/dada/group/message/list");
			if (mDiscussGroupId != 0) {
				req.addBizParam("gid", mDiscussGroupId);
			}
			else if (mDiscussGroup != null){
				req.addBizParam("gid", mDiscussGroup.gid);
			}
			else {
				mMessageListView.onRefreshComplete();
				return;
			}
			req.addBizParam("forward", String.valueOf(mLookupDirection));
			req.addBizParam("count", 20);
			int lastMessageId = mLookupDirection == LOOK_UP_DIRECTION_NEWER ? 
					mListAdapter.getLastMessageId() : mListAdapter.getFirstMessageId();
					if (lastMessageId != -1 ) {
				req.addBizParam("mid", lastMessageId);
			}
			doRequest(req, MessageInfo[].class);
			isRequestingMessageList = true;
		}
	}
	/**
	 * A reply with a non-zero mid is given to the adapter to update the pending local message.
	 */
	private SimpleRequestCallback<MessageInfo> mSendMessageCallback = new SimpleRequestCallback<MessageInfo>(this) {
		@Override
		public void onResponseSucceed(Response<MessageInfo> result) {
			LOG.d("SendMessageCallback : " + result.rawJson);
			isWaitingForActivityResult = false;
			if (result.data != null && result.data.mid != 0) {
				mListAdapter.updatePendingMessageStatus(result.data);
				LOG.d("First, Last MessageId = (" + mListAdapter.getFirstMessageId() 
						+ ", " + mListAdapter.getLastMessageId() + ")");
			}
		}
	};

	/**
	 * True for a known group object, a positive group id, or a group still to be created.
	 */
	public boolean isChatInDiscussionGroup() {
		return mDiscussGroup != null || mDiscussGroupId > 0 || !TextUtils.isEmpty(mNewCreateDiscussGroupName);
	}

	public void onMoreButtonClick(View v) {
		if (mMorePanel.getVisibility() == View.GONE) {
			mMorePanel.setVisibility(View.VISIBLE);
		}
		else {
			mMorePanel.setVisibility(View.GONE);
		}
	}

	public void onEmotionButtonClick(View v) {
		
	}

	/**
	 * Request code 6; clearing both paths makes sendMessasge upload the decoded bitmap instead of
	 * an older crop file.
	 */
	public void onOpenGalleryClick(View v) {
		Intent openGallery = GetPictureDialog.getPickGalleryPictureIntent();
		isWaitingForActivityResult = true;
		mCapturedPicturePath = null;
		mCropPicturePath = null;
		startActivityForResult(openGallery, 6);
		mMorePanel.setVisibility(View.GONE);
	}

	/**
	 * Request code 1. Any old capture file is deleted first, so the camera writes a fresh file at
	 * the path handed to it.
	 */
	public void onOpenCameraClick(View v) {
		initTakePictureTempPath();
		File file = new File(mCapturedPicturePath);
        if(file.exists()) {
        	file.delete();
        }
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra( MediaStore.EXTRA_OUTPUT, Uri.fromFile(file) ) ;
    	startActivityForResult(takePictureIntent, 1);
    	isWaitingForActivityResult = true;
		mMorePanel.setVisibility(View.GONE);
	}
	
	/**
	 * A camera result starts a 320x320 crop into the crop path as request 3, keeping the waiting
	 * flag set. A gallery result decodes the picked file and sends it. A crop result recycles any
	 * leftover gallery bitmap and sends the crop file. If a gallery path cannot be resolved and no
	 * other picture remains, sendMessasge finds nothing to send. A cancelled result only clears
	 * the flag.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK) {
			LOG.d("mPendingUploadAvatarPath: "+mCapturedPicturePath);
				// 1: camera, 6: gallery, 3: crop
				if(requestCode == 1) {
					Intent cropIntent = GetPictureDialog.generatePhotoCropIntent(3, mCapturedPicturePath, false, 320, 320);
					File file = new File(mCropPicturePath);
					if (file.exists()) {
						file.delete();
					}
					cropIntent.putExtra( MediaStore.EXTRA_OUTPUT, Uri.fromFile(file) );
					startActivityForResult(cropIntent, 3);
				}
				else if (requestCode == 6) {
					String picPath = GetPictureDialog.getPictureFilePathFromSysDatabase(data, this);
					if (!TextUtils.isEmpty(picPath) && new File(picPath).exists()) {
						if (mPendingUploadBitmap != null && !mPendingUploadBitmap.isRecycled()) {
							mPendingUploadBitmap.recycle();
						}
						mPendingUploadBitmap = ImageUtils.decodeSampledBitmapFromFile(picPath, 480, 1920);
					}
					isWaitingForActivityResult = false;
					sendMessasge();
				}
				else if (requestCode == 3) {
					if (mPendingUploadBitmap != null && !mPendingUploadBitmap.isRecycled()) {
						mPendingUploadBitmap.recycle();
					}
					isWaitingForActivityResult = false;
					sendMessasge();
				}
		} else {
			isWaitingForActivityResult = false;
		}
	}
	/**
	 * When the message box loses focus, the soft keyboard is hidden.
	 */
	private View.OnFocusChangeListener onEditorFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				DialogUtils.hideInputMethod(mMessageListView, ChatActivity.this);
			}
		}
	};
	@Override
	public void onLoadMore() {
	}
	/**
	 * Behaves like a pull-down: it loads older messages for whichever chat kind is active.
	 */
	@Override
	public void onRefresh() {
		mLookupDirection = LOOK_UP_DIRECTION_OLDER;
		if (isChatInDiscussionGroup()) {
			requestDiscussGroupMessageList();
		}
		else if (mChatUserInfo != null) {
			LOG.d("onRefresh->requestUserMessageList");
			requestUserMessageList();
		}
	}
	@Override
	public void onClick(View v) {
		if (v == mSendButton) {
			onSendButtonClick(v);
		}
		else if (v == mMoreButton) {
			onMoreButtonClick(v);
		}
		else if (v == mOpenCameraButton) {
			onOpenCameraClick(v);
		}
		else if (v == mOpenGalleryButton) {
			onOpenGalleryClick(v);
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mLookupDirection = LOOK_UP_DIRECTION_OLDER;
		if (isChatInDiscussionGroup()) {
			requestDiscussGroupMessageList();
		}
		else if (mChatUserInfo != null) {
			LOG.d("onPullDownToRefresh->requestUserMessageList");
			requestUserMessageList();
		}
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		mLookupDirection = LOOK_UP_DIRECTION_NEWER;
		if (isChatInDiscussionGroup()) {
			requestDiscussGroupMessageList();
		}
		else if (mChatUserInfo != null) {
			LOG.d("onPullUpToRefresh->requestUserMessageList");
			requestUserMessageList();
		}
	}
	
	/**
	 * Acts on every checked message. Copy joins several messages as "nickname:content" lines, or
	 * takes one message's content alone, and uses ClipData on API 11 and above or the older text
	 * clipboard below that. Delete collects the mids, leaving 0 for null entries, and calls the
	 * group or user delete request.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	void onContextMenuItemClick(MenuItem item) {
		List<MessageInfo> checkedItems = mListAdapter.getCheckedItemDatas();
		if (checkedItems.size() > 0) {
			MessageInfo firstItem = checkedItems.get(0);
			switch(item.getItemId()) {
			case R.id.chat_option_copy: {
				StringBuilder sb = new StringBuilder();
				if (checkedItems.size() > 1) {
					for (MessageInfo msg : checkedItems) {
						sb.append((msg.user != null ? msg.user.nickName : "") + ":" + msg.content + "\n");
					}
				}
				else {
					sb.append(firstItem.content);
				}
				String copyText = sb.toString();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			        ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
			        ClipData clip = ClipData.newPlainText("label", copyText);
			        clipboard.setPrimaryClip(clip);
				}
				else {
			        android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			        clipboard.setText(copyText);
				}
				ToastUtils.showToast(this, "已复制!", Toast.LENGTH_SHORT);
				break;
			}
			case R.id.chat_option_delete: {
				int[] midArray = new int[checkedItems.size()];
				for (int i = 0 ; i < midArray.length; i++) {
					MessageInfo msg = checkedItems.get(i);
					if (msg != null) {
						midArray[i] = msg.mid;
					}
				}
				if (isChatInDiscussionGroup()) {
					requestDeleteGroupChatMessages(midArray, checkedItems);
				}
				else {
					requestDeleteUserChatMessages(midArray, checkedItems);
				}
				break;
			}
			default:
				break;
			}
		}
	}
	/**
	 * onCreateActionMode stores the mode and inflates the menu. onDestroyActionMode unchecks every
	 * row and nulls actionMode so the next long press can open a new mode. onPrepareActionMode
	 * returns false, meaning the menu was not changed.
	 */
	private final class ActionModeCallback implements ActionMode.Callback {
	    @Override
	    public void onDestroyActionMode(ActionMode mode) {
	        mListAdapter.resetCheckedStates();
	        actionMode = null;
	    }
	    @Override
	    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
	    	actionMode = mode;
	        mode.getMenuInflater().inflate(R.menu.chat_options, menu);
	        return true;
	    }
	    @Override
	    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
	        return false;
	    }
	    @Override
	    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
	        onContextMenuItemClick(item);
	        return true;
	    }
	}
	/**
	 * Needs the group object, not just its id, since tid and gid are sent; mids go as a JSON array
	 * such as [12,15]. When the reply reports groupDeleted 1, the list is left as is; otherwise
	 * the deleted messages are removed locally.
	 */
	private void requestDeleteGroupChatMessages(int[] midArray, final List<MessageInfo> deletedArray) {
		if (mDiscussGroup == null || midArray == null) {
			return;
		}
		Request req = new AuthorizedRequest(this, "/dada/group/message/del");
		req.addBizParam("tid", mDiscussGroup.tid);
		req.addBizParam("gid", mDiscussGroup.gid);
		String midsJson = new Gson().toJson(midArray);
		if (!TextUtils.isEmpty(midsJson)) {
			req.addBizParam("midArray", midsJson);
			doRequest(req, GroupDeleteResult.class, new SimpleRequestCallback<GroupDeleteResult>(this) {

				@Override
				public void onResponseSucceed(Response<GroupDeleteResult> result) {
					LOG.i("Deleted Mid: " + result.dataJson);
					ToastUtils.showToast(ChatActivity.this, R.string.delete_succeed);
					if (result.data != null) {
						if (result.data.groupDeleted == 1) {
							//整个话题已删除，这里不移除单条消息
						}
						else {
							for (MessageInfo msg : deletedArray) {
								mListAdapter.removeMessage(msg);
							}
							mListAdapter.notifyDataSetChanged();
						}
					}
				}
			});
		}
	}
	/**
	 * Returns without a request when no chat user is loaded. On success it removes the messages
	 * from the list and shows a toast.
	 */
	private void requestDeleteUserChatMessages(int[] midArray, final List<MessageInfo> deletedArray) {
		if (mChatUserInfo == null || midArray == null) {
			return;
		}
		Request req = new AuthorizedRequest(this, "/dada/user/message/del");
		String midsJson = new Gson().toJson(midArray);
		if (!TextUtils.isEmpty(midsJson)) {
			req.addBizParam("midArray", midsJson);
			doRequest(req, Void.class, new SimpleRequestCallback<Void>(this) {

				@Override
				public void onResponseSucceed(Response<Void> result) {
					for (MessageInfo msg : deletedArray) {
						mListAdapter.removeMessage(msg);
					}
					mListAdapter.notifyDataSetChanged();
					ToastUtils.showToast(ChatActivity.this, R.string.delete_succeed);
				}
			});
		}
	}
	/**
	 * Runs only with a positive group id and shows the loading view while the request is open. On
	 * success it stores the group, sets the title and loads the messages, which also enables the
	 * group rules in canDisplayActionDeleteMenu.
	 */
	private void requestGroupInfo() {
		if (mDiscussGroupId > 0) {
			Request req = new AuthorizedRequest(this, "/dada/group/get");
			req.addBizParam("gid", mDiscussGroupId);
			doRequest(req, DiscussGroup.class, new SimpleRequestCallback<DiscussGroup>(this) {
				@Override
				public void beforeRequestStart() {
				    super.beforeRequestStart();
				    showLoadingFragment();
				}
				@Override
				public void afterResponseEnd() {
					super.afterResponseEnd();
					hideLoadingFragment();
				}
				@Override
				public void onResponseSucceed(Response<DiscussGroup> result) {
					if (result.data != null) {
						mDiscussGroup = result.data;
						setTitle(mDiscussGroup.name);
						requestDiscussGroupMessageList();
					}
				}
			});
		}
	}
}
