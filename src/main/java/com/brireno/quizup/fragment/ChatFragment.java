/*
 * Runs a chat screen for either a one-to-one conversation with another user or a discussion group,
 * including a group that is only created when its first message is sent. The public setters and
 * processArguments pick the conversation, and each setter first calls reset to drop the previous
 * one; onResume then loads the user or group and asks the server for a page of messages. Pull
 * gestures page older or newer messages, using the adapter's first or last message id as the
 * cursor. Sending appends a message to the adapter at once, and the send callback later gives it
 * the server's id. Picture messages return through onActivityResult from the camera (followed by a
 * crop step) or the gallery, and a long press starts an action mode whose copy and delete actions
 * work on the adapter's checked items.
 */
package com.brireno.quizup.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.gson.Gson;
import com.brireno.log.Logger;
import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.MainActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.ChatMessageListAdapter;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.DiscussGroup;
import com.brireno.quizup.data.GroupDeleteResult;
import com.brireno.quizup.data.MessageInfo;
import com.brireno.quizup.data.MessageStatus;
import com.brireno.quizup.data.Photo;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.UserInfo;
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
 * The message-list requests below pass no callback of their own, and their MessageInfo[] results
 * are handled by this class's onResponseSucceed and afterResponseEnd overrides.
 */
public class ChatFragment extends QuizUpBaseFragment<MessageInfo[]> implements MultiColumnListView.OnLoadMoreListener,
        MultiColumnPullToRefreshListView.OnRefreshListener, View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    static final Logger LOG = Logger.getLogger(ChatFragment.class);
    private View mRootView;

    private EditText mMessage2SendText;

    PullToRefreshListView mMessageListView;

    ChatMessageListAdapter mListAdapter;

    private Button mSendButton;

    private ImageButton mOpenGalleryButton;
    private ImageButton mMoreButton;
    private ImageButton mOpenCameraButton;

    /**
     * Partner of a one-to-one chat; it stays null in group chats, and most user-chat paths check
     * it before sending or loading.
     */
    UserInfo mChatUserInfo;

    private LinearLayout mMorePanel;

    /**
     * Picture decoded from a gallery pick and waiting to be sent as bytes. It is recycled before
     * being replaced and in onStop, and it is handed over to the sent message's Photo.
     */
    private Bitmap mPendingUploadBitmap;

    /**
     * Both temp paths are set by initTakePictureTempPath and set to null by a gallery pick, so a
     * non-empty mCropPicturePath makes sendMessasge upload the crop file rather than the bitmap.
     */
    private String mCapturedPicturePath;

    private String mCropPicturePath;

    /**
     * Full group record; when only mDiscussGroupId is known, requestGroupInfo fills this in before
     * messages are loaded.
     */
    DiscussGroup mDiscussGroup;

    private boolean mIamAdmin = false;
    /**
     * Zero means no group id is known; when non-zero it takes precedence over mDiscussGroup.gid
     * when building requests.
     */
    private int mDiscussGroupId = 0;

    /**
     * Zero means no one-to-one partner; onResume only starts a user chat when this is positive.
     */
    private int mChatUid;

    private Topic mDiscussingTopic;
    /**
     * A non-empty value marks a group that does not exist on the server yet; the first message
     * sent creates it under this name and mDiscussingTopic.
     */
    private String mNewCreateDiscussGroupName;

    /**
     * These values are sent as the "forward" parameter of list requests: 0 pages toward older
     * messages, 1 toward newer ones.
     */
    private final int LOOK_UP_DIRECTION_OLDER = 0;
    private final int LOOK_UP_DIRECTION_NEWER = 1;

    private int mLookupDirection = LOOK_UP_DIRECTION_OLDER;

    /**
     * Non-null only while selection mode is active; ActionModeCallback assigns it on create and
     * clears it on destroy.
     */
    ActionMode actionMode;

    /**
     * While true, onResume skips reloading, so coming back from the camera, crop or gallery screen
     * does not start new message requests.
     */
    boolean isWaitingForActivityResult = false;

    /**
     * Allows at most one message-list request in flight; it is set after doRequest and cleared in
     * afterResponseEnd.
     */
    private boolean isRequestingMessageList = false;

    /**
     * Calls reset first so messages and ids from the previous conversation do not mix with the new
     * one.
     */
    public void setDiscussGroup(DiscussGroup group, boolean iAmAdmin) {
        reset();
        mDiscussGroup = group;
        mIamAdmin = iAmAdmin;
    }

    /**
     * The title is only updated when the fragment is attached; otherwise onResume sets it from
     * mNewCreateDiscussGroupName.
     */
    public void setNewDiscussGroupInfo(String newCreateGroupName, Topic targetTopic) {
        reset();
        mNewCreateDiscussGroupName = newCreateGroupName;
        mDiscussingTopic = targetTopic;
        if (isAdded()) {
            setTitle(mNewCreateDiscussGroupName);
        }
    }

    public void setDiscussGroupId(int gid) {
        reset();
        mDiscussGroupId = gid;
    }

    public void setChatUser(UserInfo userInfo) {
        reset();
        if (userInfo != null) {
            mChatUserInfo = userInfo;
            mChatUid = userInfo.uid;
        }
    }

    /**
     * Only the id is stored, so onResume fetches the user asynchronously before it requests
     * messages.
     */
    public void setChatUserId(int uid) {
        reset();
        mChatUid = uid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.chat, null);

        mMessage2SendText = (EditText) mRootView.findViewById(R.id.chat_et_msg2send);
        mMessageListView = (PullToRefreshListView) mRootView.findViewById(R.id.chat_lv_message_list);
        // BOTH enables pull-down, which loads older messages, and pull-up, which loads newer ones.
        mMessageListView.setMode(PullToRefreshBase.Mode.BOTH);

        mMorePanel = (LinearLayout) mRootView.findViewById(R.id.chat_lyt_footer_more_panel);

        mSendButton = (Button) mRootView.findViewById(R.id.chat_btn_send);
        mMoreButton = (ImageButton) mRootView.findViewById(R.id.chat_btn_more);

        mOpenGalleryButton = (ImageButton) mRootView.findViewById(R.id.chat_btn_open_gallery);
        mOpenCameraButton = (ImageButton) mRootView.findViewById(R.id.chat_btn_open_camera);

        mListAdapter = new ChatMessageListAdapter(getActivity(),
                BasicDataManager.getMineUserInfo(getActivity()));

        mMessageListView.setAdapter(mListAdapter);
        mMessageListView.setFocusable(true);
        mMessage2SendText.setOnFocusChangeListener(onEditorFocusChangeListener);
        mSendButton.setOnClickListener(this);
        mMoreButton.setOnClickListener(this);

        mOpenCameraButton.setOnClickListener(this);
        mOpenGalleryButton.setOnClickListener(this);

        mMessageListView.setOnRefreshListener(this);

        Bundle args = getArguments();

        // processArguments runs after the setters have had their effect, so a "uid" or "group_id"
        // argument overwrites the matching field they set.
        processArguments(args);

        // Sets the camera and crop paths up front, so mCropPicturePath is non-empty until a
        // gallery pick clears it.
        initTakePictureTempPath();

        setActionMode();

        return mRootView;
    }

    // 检测是否有删除消息的权限,被选中和未被选中的组合情况下都有删除的权限
    boolean canDisplayActionDeleteMenu(MessageInfo currentSelectedItem, List<MessageInfo> checkedItems) {
        // Outside a discussion group the result is always true. In a group, a user who is neither
        // creator nor admin gets false if the tapped item is checked and belongs to someone else,
        // or if any checked item does; for example, checking one own message and one from another
        // member hides Delete.
        boolean result = true;
        if (mDiscussGroup != null) {
            boolean hasAdminPrvilige = iAmCreator() || mIamAdmin;
            if (!hasAdminPrvilige && currentSelectedItem.isChecked && !getMyInfo().equals(currentSelectedItem.user)) {
                result = false;
            }
            if (!hasAdminPrvilige && result && checkedItems != null) {
                // Without admin privilege only own messages may be deleted
                for (MessageInfo msg : checkedItems) {
                    if (!getMyInfo().equals(msg.user)) {
                        result = false;
                        break;
                    }
                }
            }
        }
        return result;
    }

    public boolean iAmCreator() {
        // Reads mDiscussGroup without a null check; its caller in this class only calls it after
        // confirming that a group is set.
        return mDiscussGroup.creator != null && mDiscussGroup.creator.equals(getMyInfo());
    }

    private void setActionMode() {
        // A long press starts selection mode and checks the pressed row. If a mode is already
        // active, the event is returned unconsumed.
        mMessageListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, View view, int position, long id) {
                boolean consumeEvent = true;
                if (actionMode != null) {
                    consumeEvent = false;
                } else {
                    // ActionModeCallback.onCreateActionMode assigns actionMode, and the lines
                    // below use it to set Delete visibility and the subtitle.
                    getSherlockActivity().startActionMode(new ActionModeCallback());
                    MessageInfo mi = ((MessageInfo) ((ListView) mMessageListView.getRefreshableView()).getAdapter()
                            .getItem(position));
                    // getItem can return null for the header row at the top of the list, and that
                    // row is never checked.
                    if (mi != null) { // maybe the selected one is the
                                      // ProgressBar on the top
                        mi.isChecked = true;
                        List<MessageInfo> checkedItems = mListAdapter.getCheckedItemDatas();
                        boolean canDisplayDelete = canDisplayActionDeleteMenu(mi, checkedItems);
                        actionMode.getMenu().findItem(R.id.chat_option_delete).setVisible(canDisplayDelete);
                        int checkCount = mListAdapter.getCheckedItemDatas().size();
                        // The subtitle shows the number of checked messages, for example "3".
                        actionMode.setSubtitle(checkCount + "");

                        mListAdapter.notifyDataSetChanged();

                        // Finishing the mode runs onDestroyActionMode, which clears every checked
                        // flag and sets actionMode to null.
                        if (checkCount == 0) {
                            actionMode.finish();
                        }
                        LOG.d("onItemCheckedStateChanged, position:" + position);
                    }

                    // Checked again because finish() above may already have set actionMode to
                    // null.
                    if (actionMode != null) {
                        actionMode.invalidate();
                    }
                }
                return consumeEvent;
            }
        });

        mMessageListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Plain taps do nothing outside selection mode; inside it, each tap toggles the
                // row's checked state.
                if (actionMode == null) {
                    return;
                }

                MessageInfo mi = ((MessageInfo) ((ListView) mMessageListView.getRefreshableView()).getAdapter()
                        .getItem(position));
                if (mi != null) { // maybe the selected one is the ProgressBar
                                  // on the top
                    mi.isChecked = !mi.isChecked;

                    List<MessageInfo> checkedItems = mListAdapter.getCheckedItemDatas();

                    boolean canDisplayDelete = canDisplayActionDeleteMenu(mi, checkedItems);
                    actionMode.getMenu().findItem(R.id.chat_option_delete).setVisible(canDisplayDelete);
                    int checkCount = mListAdapter.getCheckedItemDatas().size();
                    actionMode.setSubtitle(checkCount + "");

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
        });
    }

    /**
     * Owns the action mode's lifetime: it publishes the mode through actionMode, inflates the copy
     * and delete menu, and sends item clicks to onContextMenuItemClick.
     */
    private final class ActionModeCallback implements ActionMode.Callback {

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clears every checked flag so the next selection starts empty.
            mListAdapter.resetCheckedStates();
            actionMode = null;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            actionMode = mode;
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.chat_options, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returns false because this method leaves the menu unchanged; the item listeners set
            // Delete's visibility directly.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            onContextMenuItemClick(item);
            return true;
        }
    }

    /**
     * Only one key is read, and "uid" wins over "group_id". Fields are never cleared here. When a
     * uid is known, the user is looked up through BasicDataManager.getUser; if that gives null,
     * onResume fetches the user asynchronously.
     */
    public void processArguments(Bundle args) {

        if (args != null) {
            if (args.containsKey("uid")) {
                mChatUid = args.getInt("uid", 0);
                LOG.d("ChatUid: " + mChatUid);
            } else if (args.containsKey("group_id")) {
                mDiscussGroupId = args.getInt("group_id");
            }
        }

        if (mChatUid != 0) {
            mChatUserInfo = BasicDataManager.getUser(mChatUid);
        }
    }

    /**
     * Order of preference: the partner's friendly name, then the group name, then the generic chat
     * string.
     */
    void setChatTitle() {
        if (mChatUserInfo != null) {
            setTitle(mChatUserInfo.getFriendlyName());
        } else if (mDiscussGroup != null) {
            setTitle(mDiscussGroup.name);
        } else {
            setTitle(R.string.chat);
        }
    }

    private void initTakePictureTempPath() {
        // Both files sit in a folder named after the package under the public Pictures directory,
        // so the camera and crop activities can write to them by file Uri. The same two file names
        // are reused each time.
        File picDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (picDir != null) {
            File dir = new File(picDir.getPath() + "/" + getActivity().getPackageName());

            if (!dir.exists()) {
                dir.mkdirs();
            }
            mCapturedPicturePath = dir.getPath() + "/" + "captured_pic.jpg";
            mCropPicturePath = dir.getPath() + "/" + "crop_pic.jpg";
        }
    }

    @Override
    public void onResponseSucceed(Response<MessageInfo[]> result) {
        // Responses that arrive while the fragment is not visible are dropped; the spinner and
        // guard are still reset in afterResponseEnd.
        if (isVisible()) {

            LOG.d("onResponseSucceed: " + result.rawJson);

            mMessageListView.onRefreshComplete();
            isWaitingForActivityResult = false;
            // A result of 0 means the server reported no error; empty or null data leaves the list
            // unchanged.
            if (result.result == 0) {
                // 目前暂定为服务器没有错是就是精确找到
                if (result.data != null && result.data.length > 0) {
                    // A first id of -1 means no server messages are loaded yet (the request
                    // methods then omit mid), so the adapter is cleared before the first page is
                    // appended.
                    if (mListAdapter.getFirstMessageId() == -1) {
                        mListAdapter.clearUp();
                    }
                    mListAdapter.appendMessage(result.data);
                    LOG.d("First, Last MessageId = (" + mListAdapter.getFirstMessageId() + ", "
                            + mListAdapter.getLastMessageId() + ")");
                }
            }

        }
    }

    @Override
    public void afterResponseEnd() {
        super.afterResponseEnd();
        // Releases the guard set by the list request methods so the next pull or incoming message
        // can request again.
        isRequestingMessageList = false;
        mMessageListView.onRefreshComplete();
    }

    private SimpleRequestCallback<MessageInfo> mSendMessageCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One callback is shared by every text and picture send. A reply with a non-zero mid
        // passes through updatePendingMessageStatus, which updates the message that was appended
        // before the request.
        mSendMessageCallback = new SimpleRequestCallback<MessageInfo>(getActivity()) {
            @Override
            public void onResponseSucceed(Response<MessageInfo> result) {
                LOG.d("SendMessageCallback : " + result.rawJson);
                isWaitingForActivityResult = false;
                if (result.data != null && result.data.mid != 0) {
                    // change message id and status
                    mListAdapter.updatePendingMessageStatus(result.data);

                    LOG.d("First, Last MessageId = (" + mListAdapter.getFirstMessageId() + ", "
                            + mListAdapter.getLastMessageId() + ")");

                }
            }

        };
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume hides the attachment panel and refreshes the title, even while waiting for
        // an activity result.
        mRootView.setBackgroundColor(getResources().getColor(R.color.bg_main_dark_purple));
        mMorePanel.setVisibility(View.GONE);
        setChatTitle();

        if (!isWaitingForActivityResult) {

            if (!TextUtils.isEmpty(mNewCreateDiscussGroupName)) {
                setTitle(mNewCreateDiscussGroupName);
                ToastUtils.showToast(getActivity(), "发布话题内容，才能创建该主题!");
            }

            // With a full group object, messages load directly. With only an id, requestGroupInfo
            // loads the group first and then the messages. A group that is still being created
            // (name only) has neither, so nothing is requested.
            if (isChatInDiscussionGroup()) {
                if (mDiscussGroup != null) {
                    requestDiscussGroupMessageList();
                } else {
                    requestGroupInfo();
                }
            } else if (mChatUid > 0) {
                // requestUserMessageList reads mChatUserInfo.uid, so when only the uid is known
                // the user is fetched first behind a loading view.
                if (mChatUserInfo == null) {
                    showLoadingFragment();
                    BasicDataManager.getUserAsync(mChatUid, getActivityOfQuizup(), new BasicDataManager.DataRequestCallback() {

                        @Override
                        public void onFinish(Object obj) {
                            if (obj != null) {
                                mChatUserInfo = (UserInfo) obj;
                                // The callback can arrive after the fragment has left the screen;
                                // in that case the user is stored but no title is set and no
                                // request is made.
                                if (mChatUserInfo != null && isVisible()) {
                                    hideLoadingFragment();
                                    setChatTitle();
                                    LOG.d("getUserAsync.onFinish");
                                    requestUserMessageList();
                                }
                            }
                        }
                    });
                } else {
                    LOG.d("onResume->requestUserMessageList");
                    requestUserMessageList();
                }
            }
        }
    }

    /**
     * Leaves mDiscussingTopic, the picture paths, the pending bitmap and the lookup direction
     * untouched.
     */
    private void reset() {
        if (mListAdapter != null) {
            mListAdapter.clearUp();
        }
        mDiscussGroup = null;
        mIamAdmin = false;
        mNewCreateDiscussGroupName = null;
        mDiscussGroupId = 0;
        mChatUid = 0;
        mChatUserInfo = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The bitmap is recycled so a stopped fragment does not keep the decoded picture in
        // memory.
        if (mPendingUploadBitmap != null) {
            mPendingUploadBitmap.recycle();
            mPendingUploadBitmap = null;
        }
        saveLastMessage();
    }

    /**
     * Stores the adapter's last item as the conversation's latest MessageStatus through
     * MessageStatus.append2LocalData. Items without a user are skipped, and the partner is
     * attached only in one-to-one chats.
     */
    private void saveLastMessage() {
        if (mListAdapter != null && mListAdapter.getCount() > 0) {
            // save last message
            MessageInfo lastMessage = mListAdapter.getItem(mListAdapter.getCount() - 1);
            if (lastMessage != null && lastMessage.user != null) {
                MessageStatus lastStatus = new MessageStatus();
                lastStatus.latestMessage = lastMessage;

                if (mChatUserInfo != null) {
                    lastStatus.user = mChatUserInfo;
                    lastStatus.uid = mChatUserInfo.uid;
                }

                MessageStatus.append2LocalData(getActivity(), lastStatus);
            }
        }
    }

    /**
     * Hides the soft keyboard when the message box loses focus.
     */
    private View.OnFocusChangeListener onEditorFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                DialogUtils.hideInputMethod(mMessageListView, getActivity());
            }
        }

    };

    public void onSendButtonClick(View v) {
        String text = mMessage2SendText.getText().toString();

        // Empty text is blocked here, so pictures reach sendMessasge only through
        // onActivityResult.
        if (!TextUtils.isEmpty(text)) {
            sendMessasge();
        } else {
            ToastUtils.showToast(v.getContext(), R.string.can_not_send_empty_message);
        }
    }

    /**
     * Does nothing unless the current user and mDiscussingTopic are both known. On success the
     * pending name is cleared, so isChatInDiscussionGroup and later sends use the new group's gid;
     * the group's latestMessage is then passed to updatePendingMessageStatus for the appended
     * message.
     */
    private void requestCreateDiscussion(String title, String content, Photo p) {
        // textMsg or image content is needed
        if (BasicDataManager.getMineUserInfo(getActivity()) != null) {
            Request req = new AuthorizedRequest(getActivity(), "/dada/group/create");
            if (mDiscussingTopic != null) {
                req.addBizParam("tid", mDiscussingTopic.tid);
                req.addBizParam("name", title);
                if (p == null) {
                    // content
                    req.addBizParam("content", content);
                } else {
                    // photo
                    req.addBizParam("content", content);
                }

                doRequest(req, DiscussGroup.class, new SimpleRequestCallback<DiscussGroup>(getActivity()) {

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
     * Builds the message shown locally, picks the endpoint from the conversation type, then sends
     * either the typed text or a picture. Text is checked first, so any typed text is sent instead
     * of a pending picture.
     */
    private void sendMessasge() {
        MessageInfo msg = new MessageInfo();

        msg.content = mMessage2SendText.getText().toString();
        msg.time = System.currentTimeMillis();

        // mid is set to max value, it will be modify when server notify
        msg.mid = Integer.MAX_VALUE;
        // The sender is the current user, so the message appended below is shown as the user's
        // own.
        msg.user = BasicDataManager.getMineUserInfo(getActivity());

        boolean isDiscussGroupNewCreating = false;
        AuthorizedRequest req = null;

        // The group id takes precedence over the group object. A group that exists only as a
        // pending name gets no gid and is routed to requestCreateDiscussion instead of this
        // request.
        if (isChatInDiscussionGroup()) {
            req = new AuthorizedRequest(getActivity(), "/dada/group/message/put");
            if (mDiscussGroupId != 0) {
                req.addBizParam("gid", mDiscussGroupId);
            } else if (mDiscussGroup != null) {
                req.addBizParam("gid", mDiscussGroup.gid);
            } else if (!TextUtils.isEmpty(mNewCreateDiscussGroupName)) {
                isDiscussGroupNewCreating = true;
                // 第一次创建讨论
            }
        } else {
            // Without partner info, req stays null and nothing is sent; the typed text remains in
            // the box.
            if (mChatUserInfo != null) {
                req = new AuthorizedRequest(getActivity(), "/dada/user/message/put");
                req.addBizParam("fid", mChatUserInfo.uid);
            } else {
                LOG.e("mFriendInfo is null, can not send message.");
            }
        }

        if (req != null) {
            if (!TextUtils.isEmpty(msg.content)) {

                if (isDiscussGroupNewCreating) {
                    requestCreateDiscussion(mNewCreateDiscussGroupName, msg.content, null);
                } else {
                    req.addBizParam("content", msg.content);
                    LOG.d("request sendMessasge:" + req);
                    doRequest(req, MessageInfo.class, mSendMessageCallback);

                }
                // Add message to adapter immediately.
                mListAdapter.appendMessage(msg);

                // The box is only cleared on the text path.
                mMessage2SendText.setText("");
            } else if (!TextUtils.isEmpty(mCropPicturePath)
                    || (mPendingUploadBitmap != null && !mPendingUploadBitmap.isRecycled())) {

                // Picture path: type 1 marks a photo message. The crop file is preferred over the
                // gallery bitmap.
                Photo p = new Photo();
                msg.photo = p;
                msg.type = 1;

                if (!TextUtils.isEmpty(mCropPicturePath)) {
                    req.addFileParam("photo", mCropPicturePath);
                    p.url = mCropPicturePath;
                } else {
                    byte[] imageData = ImageUtils.bmpToByteArray(mPendingUploadBitmap, false);
                    req.addBytesParam("photo", imageData);
                    p.bitmap = mPendingUploadBitmap;
                    // Ownership of the bitmap passes to the message's Photo. The field is set to
                    // null so onStop and later picks do not recycle a bitmap the list still shows.
                    mPendingUploadBitmap = null;
                }

                // Add message to adapter immediately.
                mListAdapter.appendMessage(msg);
                if (isDiscussGroupNewCreating) {
                    // A new group created by a picture gets null content, and the Photo is passed
                    // along.
                    requestCreateDiscussion(mNewCreateDiscussGroupName, null, p);
                } else {
                    doRequest(req, MessageInfo.class, mSendMessageCallback);
                }
            }
        }
    }

    /**
     * 
     * @param msg
     * @return true, this messages has been handle by this class, or false.
     */
    public boolean onMessageArrive(MessageInfo msg) {
        LOG.i("onReceive: " + msg.content);
        mLookupDirection = LOOK_UP_DIRECTION_NEWER;

        boolean resolved = false;
        if (msg.fid != 0 && mChatUserInfo != null && msg.fid == mChatUserInfo.uid) {
            LOG.i("onMessageArrive: ->requestUserMessageList");
            requestUserMessageList();
            resolved = true;
        } else if (msg.gid != 0 && mDiscussGroup != null
                && (msg.gid == mDiscussGroup.gid || msg.gid == mDiscussGroupId)) {

            requestDiscussGroupMessageList();
            resolved = true;
        } else {
            resolved = false;

            LOG.i("The message does not contains fid or gid for this conversation, ignore!");
        }
        return resolved;
    }

    /**
     * Requires mChatUserInfo to be set. It asks for 20 messages around a cursor: with ids 40..59
     * loaded, a pull-down sends forward=0 and mid=40, a pull-up sends forward=1 and mid=59, and an
     * empty adapter (-1) sends no mid.
     */
    void requestUserMessageList() {
        if (!isRequestingMessageList) {
            Request req = new AuthorizedRequest(getActivity(), "/dada/user/message/list");
            req.addBizParam("fid", mChatUserInfo.uid);
            req.addBizParam("forward", String.valueOf(mLookupDirection)); // 0: old, 1: new
            req.addBizParam("count", 20);

            int lastMessageId;
            if (mLookupDirection == LOOK_UP_DIRECTION_NEWER) {
                lastMessageId = mListAdapter.getLastMessageId();
            } else {
                lastMessageId = mListAdapter.getFirstMessageId();
            }

            if (lastMessageId != -1) {
                req.addBizParam("mid", lastMessageId);
            }

            doRequest(req, MessageInfo[].class);

            // The guard is set after the request is queued and cleared by afterResponseEnd; a call
            // made while it is set is dropped without a request.
            isRequestingMessageList = true;

        }
    }

    void requestDiscussGroupMessageList() {
        if (!isRequestingMessageList) {
            Request req = new AuthorizedRequest(getActivity(), "/dada/group/message/list");

            // With no id and no group object, the spinner is stopped and no request is made, so
            // the guard is not set.
            if (mDiscussGroupId != 0) {
                req.addBizParam("gid", mDiscussGroupId);
            } else if (mDiscussGroup != null) {
                req.addBizParam("gid", mDiscussGroup.gid);
            } else {
                mMessageListView.onRefreshComplete();
                return;
            }
            req.addBizParam("forward", String.valueOf(mLookupDirection)); // 0: old, 1: new

            req.addBizParam("count", 20);

            // mid request condition in different situation.
            // If the adapter has no message, mid is -1 and is not sent.
            int lastMessageId;
            if (mLookupDirection == LOOK_UP_DIRECTION_NEWER) {
                lastMessageId = mListAdapter.getLastMessageId();
            } else {
                lastMessageId = mListAdapter.getFirstMessageId();
            }

            if (lastMessageId != -1) {
                req.addBizParam("mid", lastMessageId);
            }

            doRequest(req, MessageInfo[].class);

            isRequestingMessageList = true;
        }
    }

    public boolean isChatInDiscussionGroup() {
        // A known group object, a positive id or a pending new-group name each count as a group
        // chat.
        return mDiscussGroup != null || mDiscussGroupId > 0 || !TextUtils.isEmpty(mNewCreateDiscussGroupName);
    }

    public void onMoreButtonClick(View v) {
        if (mMorePanel.getVisibility() == View.GONE) {
            mMorePanel.setVisibility(View.VISIBLE);
        } else {
            mMorePanel.setVisibility(View.GONE);
        }
    }

    public void onEmotionButtonClick(View v) {

    }

    /**
     * Request code 6. Both temp paths are set to null so sendMessasge uploads the decoded bitmap
     * instead of a crop file left over from an earlier camera shot.
     */
    public void onOpenGalleryClick(View v) {
        Intent openGallery = GetPictureDialog.getPickGalleryPictureIntent();
        isWaitingForActivityResult = true;
        mCapturedPicturePath = null;
        mCropPicturePath = null;
        startActivityForResult(openGallery, 6);
        mMorePanel.setVisibility(View.GONE);
    }

    public void onOpenCameraClick(View v) {
        // The paths are rebuilt because a gallery pick may have cleared them. The old capture is
        // deleted so a cancelled or failed shot cannot leave a stale file behind.
        initTakePictureTempPath();
        File file = new File(mCapturedPicturePath);
        if (file.exists()) {
            file.delete();
        }

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        // Request code 1; its result continues in onActivityResult, which starts the crop step.
        getActivity().startActivityForResult(takePictureIntent, 1);

        isWaitingForActivityResult = true;

        mMorePanel.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            LOG.d("mPendingUploadAvatarPath: " + mCapturedPicturePath);

            if (requestCode == 1) {

                Intent cropIntent = GetPictureDialog.generatePhotoCropIntent(3,
                        mCapturedPicturePath, false, 320, 320);

                // The previous crop output is deleted so that only the new crop appears at
                // mCropPicturePath.
                File file = new File(mCropPicturePath);
                if (file.exists()) {
                    file.delete();
                }
                cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));

                getActivity().startActivityForResult(cropIntent, 3);
            }
            if (requestCode == 6) {
                String picPath = GetPictureDialog.getPictureFilePathFromSysDatabase(data, getActivity());

                // When the path cannot be resolved, no bitmap is set; sendMessasge then has no
                // picture source and sends only typed text, if there is any.
                if (!TextUtils.isEmpty(picPath) && new File(picPath).exists()) {
                    // Decode a sampled bitmap of the picked picture.
                    if (mPendingUploadBitmap != null && !mPendingUploadBitmap.isRecycled()) {
                        mPendingUploadBitmap.recycle();
                    }
                    // The decode bounds are 480 by 1920, which keeps the upload smaller than a
                    // full-resolution picture.
                    mPendingUploadBitmap = ImageUtils.decodeSampledBitmapFromFile(picPath, 480, 1920);
                }
                isWaitingForActivityResult = false;
                sendMessasge();

            }
            if (requestCode == 3) {
                // A bitmap from an earlier gallery pick is recycled. sendMessasge checks
                // mCropPicturePath before the bitmap, so the cropped file is what gets uploaded.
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

    @Override
    public void onRefresh() {
        // Refreshing pages toward older messages, the same as a pull-down.
        mLookupDirection = LOOK_UP_DIRECTION_OLDER;
        if (isChatInDiscussionGroup()) {
            requestDiscussGroupMessageList();
        } else if (mChatUserInfo != null) {
            LOG.d("onRefresh->requestUserMessageList");
            requestUserMessageList();
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onDisplay() {

    }

    @Override
    public void onClick(View v) {
        if (v == mSendButton) {
            onSendButtonClick(v);
        } else if (v == mMoreButton) {
            onMoreButtonClick(v);
        } else if (v == mOpenCameraButton) {
            onOpenCameraClick(v);
        } else if (v == mOpenGalleryButton) {
            onOpenGalleryClick(v);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mLookupDirection = LOOK_UP_DIRECTION_OLDER;
        if (isChatInDiscussionGroup()) {
            requestDiscussGroupMessageList();
        } else if (mChatUserInfo != null) {
            LOG.d("onPullDownToRefresh->requestUserMessageList");
            requestUserMessageList();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up asks for messages newer than the adapter's last id.
        mLookupDirection = LOOK_UP_DIRECTION_NEWER;
        if (isChatInDiscussionGroup()) {
            requestDiscussGroupMessageList();
        } else if (mChatUserInfo != null) {
            LOG.d("onPullUpToRefresh->requestUserMessageList");
            requestUserMessageList();
        }

    }

    @Override
    public String getTitle(Context ctx) {
        if (!TextUtils.isEmpty(mNewCreateDiscussGroupName)) {
            return mNewCreateDiscussGroupName;
        } else if (mDiscussGroup != null) {
            return mDiscussGroup.name;
        }
        return ctx.getString(R.string.chat);
    }

    @Override
    public void setArgumentsCustomly(Bundle args) {
        // Arguments that arrive while the fragment is not visible are ignored here.
        if (this.isVisible()) {
            reset();
            processArguments(args);
        }
    }

    @Override
    public boolean isShowLoadingInCenter() {
        return false;
    }

    @Override
    public boolean isShowLoadingInHeaderBar() {
        return false;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    void onContextMenuItemClick(MenuItem item) {

        // Works on the checked items in adapter order and does nothing when none are checked.
        List<MessageInfo> checkedItems = mListAdapter.getCheckedItemDatas();

        if (checkedItems.size() > 0) {

            MessageInfo firstItem = checkedItems.get(0);

            switch (item.getItemId()) {

                case R.id.chat_option_copy:
                    StringBuilder sb = new StringBuilder();
                    // With several items, each becomes a "nickname:content" line, so two messages
                    // give "A:hi\nB:yo\n"; a single item copies only its content.
                    if (checkedItems.size() > 1) {
                        for (MessageInfo msg : checkedItems) {
                            sb.append((msg.user != null ? msg.user.nickName : "") + ":" + msg.content + "\n");
                        }
                    } else {
                        sb.append(firstItem.content);
                    }
                    String copyText = sb.toString();

                    // HONEYCOMB and later use the ClipData clipboard; older versions fall back to
                    // android.text.ClipboardManager.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(
                                Context.CLIPBOARD_SERVICE);
                        // Creates a new text clip to put on the clipboard
                        ClipData clip = ClipData.newPlainText("label", copyText);
                        // Set the clipboard's primary clip.
                        clipboard.setPrimaryClip(clip);
                    } else {
                        android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getActivity()
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        // Set the clipboard's text
                        clipboard.setText(copyText);
                    }
                    ToastUtils.showToast(getActivity(), "已复制!", 0);
                    break;
                case R.id.chat_option_delete:
                    // Each checked item's mid goes in the matching slot; a null item leaves 0.
                    int[] midArray = new int[checkedItems.size()];
                    for (int i = 0; i < midArray.length; i++) {
                        MessageInfo msg = checkedItems.get(i);
                        if (msg != null) {
                            midArray[i] = msg.mid;
                        }
                    }

                    if (isChatInDiscussionGroup()) {
                        requestDeleteGroupChatMessages(midArray, checkedItems);
                    } else {
                        requestDeleteUserChatMessages(midArray, checkedItems);
                    }

                    break;
                default:
                    break;
            }
        }
    }

    private void requestDeleteGroupChatMessages(int[] midArray, final List<MessageInfo> deletedArray) {
        if (mDiscussGroup != null && midArray != null) {
            Request req = new AuthorizedRequest(getActivity(), "/dada/group/message/del");
            req.addBizParam("tid", mDiscussGroup.tid);
            req.addBizParam("gid", mDiscussGroup.gid);
            // Gson turns the ids into a JSON array such as [12,15], which is sent as "midArray"
            // along with the group's tid and gid.
            String midsJson = new Gson().toJson(midArray);
            if (!TextUtils.isEmpty(midsJson)) {
                req.addBizParam("midArray", midsJson);
                doRequest(req, GroupDeleteResult.class, new SimpleRequestCallback<GroupDeleteResult>(getActivity()) {

                    @Override
                    public void onResponseSucceed(Response<GroupDeleteResult> result) {
                        LOG.i("Deleted Mid: " + result.dataJson);

                        if (ChatFragment.this.isVisible()) {
                            ToastUtils.showToast(ChatFragment.this.getActivity(), R.string.delete_succeed);

                            if (result.data != null) {
                                // A groupDeleted value of 1 means the whole group is gone, so the
                                // screen is closed through the host activity's back handling;
                                // otherwise only the deleted rows are removed.
                                if (result.data.groupDeleted == 1) {
                                    // back press.
                                    MainActivity main = (MainActivity) ChatFragment.this.getActivity();
                                    if (main != null) {
                                        main.onBackPressed();
                                    }
                                } else {
                                    for (MessageInfo msg : deletedArray) {
                                        mListAdapter.removeMessage(msg);
                                    }
                                    mListAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    private void requestDeleteUserChatMessages(int[] midArray, final List<MessageInfo> deletedArray) {
        if (mChatUserInfo != null && midArray != null) {
            // Only the message ids are sent, with no partner id. Rows are removed locally only
            // after the server succeeds and only while the fragment is visible.
            Request req = new AuthorizedRequest(getActivity(), "/dada/user/message/del");

            // List of messageId to JsonArray
            String midsJson = new Gson().toJson(midArray);
            if (!TextUtils.isEmpty(midsJson)) {
                req.addBizParam("midArray", midsJson);
                doRequest(req, Void.class, new SimpleRequestCallback<Void>(getActivity()) {

                    @Override
                    public void onResponseSucceed(Response<Void> result) {
                        if (ChatFragment.this.isVisible()) {
                            for (MessageInfo msg : deletedArray) {
                                mListAdapter.removeMessage(msg);
                            }
                            mListAdapter.notifyDataSetChanged();

                            ToastUtils.showToast(ChatFragment.this.getActivity(), R.string.delete_succeed);

                        }
                    }
                });
            }
        }
    }

    private void requestGroupInfo() {
        // Does nothing unless a positive id is known. A loading view is shown for the duration of
        // the request. On success the group and its title are set, and then its messages are
        // requested.
        if (mDiscussGroupId > 0) {
            Request req = new AuthorizedRequest(getActivity(), "/dada/group/get");
            req.addBizParam("gid", mDiscussGroupId);

            doRequest(req, DiscussGroup.class, new SimpleRequestCallback<DiscussGroup>(getActivity()) {

                @Override
                public void beforeRequestStart() {
                    super.beforeRequestStart();
                    ChatFragment.this.showLoadingFragment();
                }

                @Override
                public void afterResponseEnd() {
                    super.afterResponseEnd();
                    ChatFragment.this.hideLoadingFragment();
                }

                @Override
                public void onResponseSucceed(Response<DiscussGroup> result) {
                    if (result.data != null) {
                        mDiscussGroup = result.data;
                        ChatFragment.this.setTitle(mDiscussGroup.name);

                        requestDiscussGroupMessageList();
                    }
                }

            });
        }
    };

}
