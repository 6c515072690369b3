/*
 * Lets the user compose a post to a topic as text, photos or a web link, uploads it, and returns
 * the created feed item to the caller. The launch intent's start_activity_tag picks the starting
 * mode in initData; sendType records the active kind, and photos or a link picked later through
 * onActivityResult can switch it. The header's next button runs sendContent, which checks the
 * input for that kind and sends one of three requests to one post endpoint; onResponseSucceed
 * returns the result through setResult and the event bus. Cancel and back leave at once only for
 * an empty text post.
 */
package com.brireno.quizup;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.quizup.adapter.ContentMultiPhotoAdapter;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.data.LinkInfo;
import com.brireno.quizup.data.MagazineInfo;
import com.brireno.quizup.data.NewFriendFeedInfo;
import com.brireno.quizup.data.Photo;
import com.brireno.quizup.data.PostContentInfo;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.dialog.CollectQuestionToMagazineDialog;
import com.brireno.quizup.dialog.FollowerTopicDialog;
import com.brireno.quizup.event.AddContentEvent;
import com.brireno.quizup.fragment.LinkWebViewFragment;
import com.brireno.quizup.manager.ImageCacheManager;
import com.brireno.quizup.manager.LocalImageLoaderManager;
import com.brireno.quizup.ui.FaceRelativeLayout;
import com.brireno.quizup.ui.TopicFullGridView;
import com.brireno.quizup.utils.FaceConversionUtil;
import com.brireno.quizup.utils.StringUtils;
import com.brireno.quizup.viewholder.LinkWebViewHolder;
import com.brireno.ui.LoadingDialog;
import com.brireno.ui.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SendContentActivity extends QuizUpBaseActivity<NewFriendFeedInfo> implements View.OnClickListener,
        View.OnLayoutChangeListener {
    /**
     * Callback that initData registers on LinkWebViewFragment; the implementation held in the
     * listener field stores the page data and shows the link preview.
     */
    public interface LinkFragmentDataListener {
        public void getToData(String webUrl, String imageUri, int imageW, int imageH, String extraContent,
                String webPageTitle);
    }

    /**
     * The three sendType values. 0 is also the default of the uninitialized sendType field, so a
     * start tag that matches no initData branch counts as a text post, as does link mode until the
     * fragment's callback runs.
     */
    private int SEND_CONTENT_TEXT = 0;
    private int SEND_CONTENT_PRCTURE = 1;
    private int SEND_CONTENT_LINK = 2;
    @Bind(R.id.all_send_layout)
    RelativeLayout allSendLayout;
    @Bind(R.id.content_et)
    EditText contentEt;
    @Bind(R.id.photo_gridview)
    TopicFullGridView photoGridview;
    @Bind(R.id.pic)
    SimpleDraweeView pic;
    @Bind(R.id.icon_video)
    ImageView iconVideo;
    @Bind(R.id.pic_layout)
    RelativeLayout picLayout;
    @Bind(R.id.link_title)
    TextView linkTitle;
    @Bind(R.id.link_desc)
    TextView linkDesc;
    @Bind(R.id.website)
    TextView website;
    @Bind(R.id.right_layout)
    LinearLayout rightLayout;
    @Bind(R.id.link)
    LinearLayout link;
    @Bind(R.id.web_close_iv)
    ImageView webCloseIv;
    @Bind(R.id.link_web_content_layout)
    RelativeLayout linkWebContentLayout;
    @Bind(R.id.topic_tv)
    TextView topicTv;
    @Bind(R.id.magazine_tv)
    TextView magazineTv;
    @Bind(R.id.send_image_choose_btn)
    LinearLayout sendImageChooseBtn;
    @Bind(R.id.send_look_choose_btn)
    LinearLayout sendLookChooseBtn;
    @Bind(R.id.send_link_choose_btn)
    LinearLayout sendLinkChooseBtn;
    @Bind(R.id.send_key_choose_btn)
    LinearLayout sendKeyChooseBtn;
    @Bind(R.id.send_image_choose_iv)
    ImageView sendImageChooseIv;
    @Bind(R.id.send_link_choose_iv)
    ImageView sendLinkChooseIv;
    @Bind(R.id.link_item_layout)
    View linkItemLayout;
    @Bind(R.id.head_center_title_tv)
    TextView headCenterTitleTv;
    @Bind(R.id.head_right_next_tv)
    TextView headRightNextTv;
    @Bind(R.id.head_left_cancel_tv)
    TextView headLeftCancelTv;
    @Bind(R.id.send_key_choose_iv)
    ImageView sendKeyChooseIv;
    @Bind(R.id.send_look_choose_iv)
    ImageView sendLookChooseIv;
    @Bind(R.id.FaceRelativeLayout)
    FaceRelativeLayout emojiLayout;
    boolean isUploading = false;
    private Logger LOG = Logger.getLogger(TopicDetailActivity.class);
    private ContentMultiPhotoAdapter contentMultiPhotoAdapter;
    private ArrayList<String> imagePaths;
    private String mid;
    private Topic mTopic;
    private LoadingDialog loading;
    private String content;
    private int sendType;
    /**
     * Start mode read from the launch extras; initData branches on 143, 1401 and 1000, and
     * sendPicture and onActivityResult check it again.
     */
    private int startTag;
    @Bind(R.id.head_layout)
    RelativeLayout headLayout;
    private boolean isHideKeyBoard;

    /**
     * Width and height of the link image as passed in with the link; refreshLinkView uses them
     * only when the image is a URL.
     */
    private int h;
    private int w;
    /**
     * keyHeight is a quarter of screenHeight and is the threshold onLayoutChange uses to tell a
     * keyboard show or hide from a small resize.
     */
    private int screenHeight;
    private int keyHeight;
    private boolean isShowKey = false;

    private String webUrl;
    private String webPageTitle;
    private String imageUri;
    private MagazineInfo magazine;
    /**
     * Fallback image location used by refreshLinkView when imageUri is empty; setLinkData clears
     * it.
     */
    private String localWebImageUri;
    private String extraContents;
    /**
     * Set when refreshLinkView saves the link image through ImageCacheManager; wait2PostLink
     * compresses this path for upload, so a preview must be built before a link post is sent.
     */
    private String webImagePath;
    private LinkWebViewHolder mLinkWebViewHolder;
    private LinkWebViewFragment mLinkWebViewFragment;
    @Bind(R.id.link_web_fragment)
    FrameLayout linkWebFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_content_activity);
        // getExtras() is dereferenced directly, so the launching intent is expected to carry
        // extras, at least start_activity_tag.
        startTag = getIntent().getExtras().getInt("start_activity_tag");
        mTopic = (Topic) getIntent().getSerializableExtra("topic");
        content = getIntent().getExtras().getString("search_content");
        // ADJUST_RESIZE makes the window shrink when the soft keyboard opens, which changes
        // allSendLayout's bottom and drives the keyboard icon in onLayoutChange.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Binding comes after setContentView so the views exist, and before everything below,
        // which uses the bound fields.
        ButterKnife.bind(this, this);
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // For example a 1920-pixel-high display gives keyHeight 480.
        keyHeight = screenHeight / 4;
        allSendLayout.addOnLayoutChangeListener(this);
        emojiLayout.setEditText(contentEt);
        hideActionBar();
        initData(getIntent());
        initView();
        initSetting();

    }

    /**
     * Reads the link from the launching intent rather than from a result, shows the preview with
     * the image button disabled and sets the link type. Unlike the fragment callback, it keeps any
     * local_web_image_url extra as a fallback image.
     */
    public void getToData() {
        initLinkData(getIntent());
        linkWebContentLayout.setVisibility(View.VISIBLE);
        sendImageChooseIv.setImageResource(R.drawable.icon_plus_toolbar_pic_disable);
        sendImageChooseBtn.setClickable(false);
        refreshLinkView();
        refreshTopicView();
        setSendType(SEND_CONTENT_LINK);

    }

    private void initView() {
        if (mTopic != null) {
            topicTv.setText(mTopic.name);
        }
    }

    /**
     * Each branch sets the content kind the screen starts in; a start tag outside 143, 1401 and
     * 1000 leaves the views as laid out and sendType at text.
     */
    private void initData(Intent intent) {
        // Photo mode: the photo_paths extra fills the grid, and the link button is disabled.
        if (startTag == 143) {
            linkWebFragment.setVisibility(View.GONE);
            imagePaths = getIntent().getStringArrayListExtra("photo_paths");
            photoGridview.setVisibility(View.VISIBLE);
            initPhotoView();
            sendLinkChooseIv.setImageResource(R.drawable.icon_plus_toolbar_link_disable);
            sendLinkChooseBtn.setClickable(false);
            setSendType(SEND_CONTENT_PRCTURE);

        } else if (startTag == 1401) {
            // Link mode: a loading dialog is shown while LinkWebViewFragment is added into
            // link_web_fragment with the same tag and search_content. The listener below hides
            // that container, shows the preview and dismisses the dialog.
            loading = new LoadingDialog(this);
            loading.show();
            mLinkWebViewFragment = new LinkWebViewFragment();
            Bundle b = new Bundle();
            b.putInt("start_activity_tag", startTag);
            b.putString("search_content", content);
            mLinkWebViewFragment.setArguments(b);
            mLinkWebViewFragment.setLinkFragmentDataListener(listener);
            FragmentManager fm = this.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.link_web_fragment, mLinkWebViewFragment);
            ft.commit();

        } else if (startTag == 1000) {
            // Text mode: the web container is hidden and both the link and image buttons are
            // disabled.
            linkWebFragment.setVisibility(View.GONE);
            sendLinkChooseIv.setImageResource(R.drawable.icon_plus_toolbar_link_disable);
            sendLinkChooseBtn.setClickable(false);
            sendImageChooseIv.setImageResource(R.drawable.icon_plus_toolbar_pic_disable);
            sendImageChooseBtn.setClickable(false);
            setSendType(SEND_CONTENT_TEXT);
        }
    }

    LinkFragmentDataListener listener = new LinkFragmentDataListener() {

        @Override
        public void getToData(String webUrl, String imageUri, int imageW, int imageH, String extraContent,
                String webPageTitle) {
            // setLinkData must run before refreshLinkView, which reads the fields it sets. Showing
            // the preview layout is what lets sendContent's visibility check for links pass.
            linkWebFragment.setVisibility(View.GONE);
            setLinkData(webUrl, imageUri, imageW, imageH, extraContent, webPageTitle);
            linkWebContentLayout.setVisibility(View.VISIBLE);
            sendImageChooseIv.setImageResource(R.drawable.icon_plus_toolbar_pic_disable);
            sendImageChooseBtn.setClickable(false);
            refreshLinkView();
            setSendType(SEND_CONTENT_LINK);
            // loading is set only in the 1401 branch or by the send button, hence the null check.
            if(loading != null) {
                loading.dismiss();
            }
        }
    };

    private void initSetting() {
    }

    private void refreshTopicView() {
        if (mTopic != null) {
            topicTv.setText(mTopic.name);
        }
    }

    /**
     * Deletes remove the path from imagePaths and then refreshPhoto hands the list to the adapter
     * again; the add tile opens the same picker as the toolbar button.
     */
    private void initPhotoView() {
        contentMultiPhotoAdapter = new ContentMultiPhotoAdapter(this, imagePaths, true);
        contentMultiPhotoAdapter.setPhotoAdapterListener(new ContentMultiPhotoAdapter.PhotoAdapterListener() {

            @Override
            public void onDeletePhotoClick(String path) {
                if (imagePaths != null) {
                    imagePaths.remove(path);
                    refreshPhoto();
                }
            }

            @Override
            public void onAddPhotoClick() {
                addNewPhoto();

            }
        });
        photoGridview.setAdapter(contentMultiPhotoAdapter);
    }

    /**
     * Missing w or h extras default to 0; missing string extras come back null.
     */
    private void initLinkData(Intent intent) {
        webPageTitle = intent.getStringExtra("web_page_title");
        webUrl = intent.getStringExtra("page_url");
        imageUri = intent.getStringExtra("image_url");
        localWebImageUri = intent.getStringExtra("local_web_image_url");
        w = intent.getIntExtra("w", 0);
        h = intent.getIntExtra("h", 0);
        extraContents = intent.getStringExtra("extra_contents");
    }

    /**
     * Forwards to mLinkWebViewFragment, which is created only in the 1401 branch of initData.
     */
    @JavascriptInterface
    public void getImages(String dataStr) {
        mLinkWebViewFragment.getImages(dataStr);
    }

    /**
     * localWebImageUri is cleared so refreshLinkView cannot fall back to a local path left from
     * earlier intent data.
     */
    private void setLinkData(String webUrl, String imageUri, int w, int h, String extraContents, String webPageTitle) {
        this.webUrl = webUrl;
        this.imageUri = imageUri;
        this.localWebImageUri = "";
        this.webPageTitle = webPageTitle;
        this.w = w;
        this.h = h;
        this.extraContents = extraContents;
    }

    /**
     * Builds a feed item that carries only link info so LinkWebViewHolder can draw the preview
     * into linkItemLayout. The holder is created once, and later calls only refresh its data.
     */
    private void refreshLinkView() {

        NewFriendFeedInfo data = new NewFriendFeedInfo();
        LinkInfo linkInfo = new LinkInfo();
        linkInfo.link = webUrl;
        linkInfo.source = webUrl;
        linkInfo.linkTitle = webPageTitle;
        Photo photo = new Photo();
        // An empty imageUri takes the local path. For example, with imageUri null and
        // localWebImageUri a file path, both the preview photo and the cached copy use that file.
        if (TextUtils.isEmpty(imageUri) && !TextUtils.isEmpty(localWebImageUri)) {
            imageUri = localWebImageUri;
        }
        photo.name = imageUri;
        // This sets webImagePath, the file later compressed and uploaded as linkPic.
        webImagePath = ImageCacheManager.getInstance(this).saveWebImage(this.imageUri);
        // A URL keeps the size passed in with the link; a local path is measured from the file
        // instead.
        if (StringUtils.isUrl(imageUri)) {
            photo.width = w;
            photo.height = h;
        } else {
            // local file: read only the image bounds
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageUri, options);
            // With inJustDecodeBounds no bitmap is allocated; outWidth and outHeight are -1 if the
            // file cannot be decoded.
            photo.width = options.outWidth;
            photo.height = options.outHeight;
        }

        linkInfo.linkPic = photo;
        PostContentInfo mPostContentInfo = new PostContentInfo();
        mPostContentInfo.setLinkInfo(linkInfo);
        data.setPostContentInfo(mPostContentInfo);
        if (mLinkWebViewHolder == null) {
            mLinkWebViewHolder = new LinkWebViewHolder(this, linkItemLayout, data, true);
        } else {
            mLinkWebViewHolder.refreshData(data);
        }

    }

    /**
     * Request 122 is matched with result code 132 in onActivityResult; the current selection goes
     * along as history_select_photos.
     */
    private void addNewPhoto() {
        Intent photoIntent = new Intent(this, MultiPhotoActivity.class);
        photoIntent.putStringArrayListExtra("history_select_photos", imagePaths);
        startActivityForResult(photoIntent, 122);

    }

    @Override
    protected void onResume() {
        // The adapter exists only after initPhotoView, so resuming in link or plain text mode
        // skips the refresh.
        if (contentMultiPhotoAdapter != null) {
            refreshPhoto();
        }
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and nulls every bound view field.
        ButterKnife.unbind(this);
    }

    @Override
    @OnClick({R.id.topic_tv, R.id.head_left_cancel_tv, R.id.head_right_next_tv, R.id.magazine_tv, R.id.send_look_choose_btn,
            R.id.send_image_choose_btn, R.id.send_link_choose_btn, R.id.send_key_choose_btn, R.id.content_et, R.id.web_close_iv })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topic_tv:
                Intent intent = new Intent(this, StartAllCategoryActivity.class);
                startActivityForResult(intent, 110);
                break;
            case R.id.head_left_cancel_tv:
                // sendType 0 with empty text means nothing would be lost, so the screen closes
                // directly; any other state, including a photo or link post, asks first.
                if (sendType == 0 && contentEt.getText().toString().length() == 0) {
                    finish();
                } else {
                    // The left button only closes the dialog; the right button finishes the
                    // activity.
                    new FollowerTopicDialog(this).setContentText(getString(R.string.un_save_content))
                            .setLeftText(getString(R.string.cancel_exit)).setRightText(getString(R.string.sure_exit))
                            .setDialogButtonClickListener(new FollowerTopicDialog.DialogButtonClickListener() {
                                @Override
                                public void onLeftBtnClick() {
                                }

                                @Override
                                public void onRightBtnClick() {
                                    finish();
                                }
                            }).show();
                }
                break;

            case R.id.head_right_next_tv:
                // The button is disabled before sending so a second tap cannot start another
                // request; each validation failure and onResponseSucceed enable it again.
                loading = new LoadingDialog(this);
                loading.show();
                findViewById(R.id.head_right_next_tv).setEnabled(false);
                sendContent();
                break;
            case R.id.content_et:
                emojiLayout.hideFaceView();
                break;

            case R.id.web_close_iv:
                // Hiding the preview also makes a link post fail validation in sendContent until a
                // link is shown again.
                setLinkViewVisible(false);
                break;
            case R.id.magazine_tv:
                // Picking a magazine stores its mid, which each send method adds as the mid
                // parameter when it is not empty.
                final CollectQuestionToMagazineDialog dialog = new CollectQuestionToMagazineDialog(this);
                dialog.setMagazineItemClickListener(new CollectQuestionToMagazineDialog.MagazineItemClickListener() {

                    @Override
                    public void onMagazineItemClick(int position, MagazineInfo magazineInfo) {

                        dialog.dismiss();
                        magazine = magazineInfo;
                        magazineTv.setText(magazine.title);
                        mid = magazine.mid;

                    }
                });
                dialog.show();
                break;

            case R.id.send_image_choose_btn:
                addNewPhoto();
                break;

            case R.id.send_link_choose_btn:
                // Request 120 expects result code 130, whose link extras onActivityResult reads
                // with initLinkData.
                Intent linkIntent = new Intent(this, LinkWebViewActivity.class);
                linkIntent.putExtra("start_activity_tag", 120);
                startActivityForResult(linkIntent, 120);
                break;

            case R.id.send_look_choose_btn:
                emojiLayout.showFaceView();
                break;
            case R.id.send_key_choose_btn:
                onFocusChange(contentEt, true);
                emojiLayout.hideFaceView();
                break;
        }
    }

    /**
     * Each branch either rejects the input, re-enabling the button and dismissing the loading
     * dialog, or hands off to the sender for that kind.
     */
    private void sendContent() {
        if (sendType == SEND_CONTENT_PRCTURE) {
            // Compression runs on imagePaths before the empty check, and the compressed paths, not
            // the originals, are uploaded.
            List<String> list = LocalImageLoaderManager.getCompressLocalImageList(this, imagePaths, 153.6);
            if (imagePaths.size() == 0) {
                findViewById(R.id.head_right_next_tv).setEnabled(true);
                ToastUtils.showToast(this, "至少选择一张图片");
                loading.dismiss();
            } else {
                sendPicture(list);
            }
        } else if (sendType == SEND_CONTENT_LINK) {
            // A link counts as ready only while the preview layout is visible, which the fragment
            // callback and getToData set and the close icon clears.
            if (linkWebContentLayout.getVisibility() != View.VISIBLE) {
                ToastUtils.showToast(this.mContext, "请完善");
                loading.dismiss();
                findViewById(R.id.head_right_next_tv).setEnabled(true);
            } else {
               wait2PostLink();
            }
        } else if (sendType == SEND_CONTENT_TEXT) {
            if (TextUtils.isEmpty(contentEt.getText().toString())) {
                ToastUtils.showToast(this.mContext, "请完善文字内容");
                loading.dismiss();
                findViewById(R.id.head_right_next_tv).setEnabled(true);
            } else {
                sendText();
            }
        }
    }
    
    private void wait2PostLink() {

        String uploadPhotoPath = LocalImageLoaderManager.getCompressLocalImage(this, webImagePath,
                153.6);
        
        sendLink(uploadPhotoPath);
    }

    /**
     * Needs mTopic set. Both link and linkDesc carry webUrl, and linkPic is the compressed copy of
     * webImagePath.
     */
    private void sendLink(String uploadPhotoPath) {
        AuthorizedRequest req = new AuthorizedRequest(this, "/dada/post/put");
        req.addBizParam("tid", mTopic.tid);
        if (mid != null && !TextUtils.isEmpty(mid)) {
            req.addBizParam("mid", mid);
        }
        // Text is sent only when present and is first passed through FaceConversionUtil's
        // getUploadContent.
        if (!TextUtils.isEmpty(contentEt.getText().toString())) {
            req.addBizParam("content", FaceConversionUtil.getInstace(this).getUploadContent(contentEt.getText().toString()));
        }
        req.addBizParam("link", webUrl);
        req.addBizParam("linkTitle", webPageTitle);
        req.addBizParam("linkDesc", webUrl);
        req.addFileParam("linkPic", uploadPhotoPath);
        req.addBizParam("ext", extraContents);
        doRequest(req, NewFriendFeedInfo.class);

    }

    private void sendPicture(List<String> photos) {
        AuthorizedRequest req = new AuthorizedRequest(this, "/dada/post/put");
        req.addBizParam("tid", mTopic.tid);
        if (mid != null && !TextUtils.isEmpty(mid)) {
            req.addBizParam("mid", mid);
        }
        if (!TextUtils.isEmpty(contentEt.getText().toString())) {
            req.addBizParam("content", FaceConversionUtil.getInstace(this).getUploadContent(contentEt.getText().toString()));
        } else {
            // With no text, a fixed caption replaces the content.
            req.addBizParam("content", "分享图片");
        }
        // Photo files are attached for a picture start (tag 143) and for a text start (tag 1000)
        // that picked photos. They are named from 1: three images give photo_1, photo_2 and photo_3.
        if (startTag == 143 || startTag == 1000) {
            if (photos != null) {
                for (int i = 0; i < photos.size(); i++) {
                    req.addFileParam("photo_" + (i + 1), photos.get(i));
                }
            }
        }
        doRequest(req, NewFriendFeedInfo.class);
    }

    private void sendText() {
        AuthorizedRequest req = new AuthorizedRequest(this, "/dada/post/put");
        req.addBizParam("tid", mTopic.tid);
        if (mid != null && !TextUtils.isEmpty(mid)) {
            req.addBizParam("mid", mid);
        }
        if (!TextUtils.isEmpty(contentEt.getText().toString())) {
            req.addBizParam("content", FaceConversionUtil.getInstace(this).getUploadContent(contentEt.getText().toString()));
        } else {
            req.addBizParam("content", "分享图片");
        }
        doRequest(req, NewFriendFeedInfo.class);
    }

    @Override
    public void onResponseSucceed(Response<NewFriendFeedInfo> result) {
        // Order: enable the button, close the dialog, clear the compressed image cache, then
        // return the result and finish; the bus event is posted after finish has been requested.
        findViewById(R.id.head_right_next_tv).setEnabled(true);
        LOG.e("数据: " + result.dataJson);
        loading.dismiss();
        LocalImageLoaderManager.cleanCompressLocalCache();
        onBack(result.data);
        QuizUpApplication.getBus().post(new AddContentEvent(result.data));

    }

    void stopUpload() {
        isUploading = false;
    }

    private void setLinkViewVisible(boolean isVisible) {
        linkWebContentLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void setSendType(int type) {
        sendType = type;
    }

    private void refreshPhoto() {
        contentMultiPhotoAdapter.refreshData(imagePaths);
    }

    /**
     * The launching intent is reused as the result, so the caller gets its own extras back plus
     * the new feed item under result_data_new_friend_feed_info. The result code is 1001, not
     * RESULT_OK.
     */
    private void onBack(NewFriendFeedInfo resultData) {
        Intent resultIntent = getIntent();
        if (resultData != null) {
            resultIntent.putExtra("result_data_new_friend_feed_info", resultData);
        }
        setResult(1001, resultIntent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For tag 1000 initData built no adapter, so one is built here before refreshPhoto uses
        // it, and the link button is disabled.
        if (requestCode == 122 && resultCode == 132) {
            imagePaths = data.getStringArrayListExtra("photo_paths");
            photoGridview.setVisibility(View.VISIBLE);
            if (startTag == 1000) {
                initPhotoView();
                sendLinkChooseIv.setImageResource(R.drawable.icon_plus_toolbar_link_disable);
                sendLinkChooseBtn.setClickable(false);
            }
            refreshPhoto();
            setSendType(SEND_CONTENT_PRCTURE);

        } else if (requestCode == 120 && resultCode == 130) {
            // The picked link is read from the result intent and previewed, turning the post into
            // a link post.
            initLinkData(data);
            refreshLinkView();
            sendImageChooseIv.setImageResource(R.drawable.icon_plus_toolbar_pic_disable);
            sendImageChooseBtn.setClickable(false);
            setSendType(SEND_CONTENT_LINK);

        } else if (requestCode == 110 && resultCode == RESULT_OK) {
            // Result from the topic picker started with request 110; it replaces mTopic, which
            // every send method reads.
            mTopic = (Topic) data.getSerializableExtra("topic");
            topicTv.setText(mTopic.name);

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Same rule as the cancel button; returning true consumes the back key while the confirm
        // dialog is shown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (sendType == 0 && contentEt.getText().toString().length() == 0) {

                return super.onKeyDown(keyCode, event);
            } else {
                new FollowerTopicDialog(this).setContentText(getString(R.string.un_save_content))
                        .setLeftText(getString(R.string.cancel_exit)).setRightText(getString(R.string.sure_exit))
                        .setDialogButtonClickListener(new FollowerTopicDialog.DialogButtonClickListener() {
                            @Override
                            public void onLeftBtnClick() {
                            }

                            @Override
                            public void onRightBtnClick() {
                                finish();
                            }
                        }).show();
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
            int oldBottom) {
        // a height change of more than a quarter of the screen means the soft keyboard opened or closed
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
            // With keyHeight 480, a bottom falling from 1800 to 1000 is a drop of 800, more than
            // 480, so this icon is set. A bottom of 0 on either side, as on a first layout, sets
            // nothing.
            sendKeyChooseIv.setImageResource(R.drawable.icon_plus_toolbar_keyboard_folding);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
            // A rise of more than keyHeight means the keyboard closed.
            sendKeyChooseIv.setImageResource(R.drawable.icon_plus_toolbar_keyboard_open);
        }
    }

}
