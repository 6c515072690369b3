/*
 * Builds and shows a bottom sheet of share and moderation actions for either a feed item or a
 * topic. getContentDialog or getTopicDialog records the subject and picks a page type. initDialog
 * then binds the views, loads the current user, builds the action list and shows the window.
 * initData also rewires the click listeners of the static ShareDataModel entries to this instance,
 * so each click first dismisses the sheet and then runs its action. The title, content, URL, image
 * URL and thumbnail getters all branch on the page type and read whichever of info or mTopic was
 * set.
 */
package com.brireno.quizup.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.common.references.CloseableReference;
import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.QuestionReportActivity;
import com.brireno.quizup.QuizUpBaseActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.ShareAdapter;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.app.ShareManager;
import com.brireno.quizup.data.NewFriendFeedInfo;
import com.brireno.quizup.data.ShareDataModel;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.event.DelContentEvent;
import com.brireno.quizup.fragment.DialogConfirmFragment;
import com.brireno.quizup.misc.ServerUrls;
import com.brireno.quizup.utils.CacheBitmap;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.quizup.ui.TopicFullGridView;
import com.brireno.ui.LoadingDialog;
import com.brireno.ui.ToastUtils;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog implements View.OnClickListener {

    /**
     * Must be an Activity for the WeChat and QQ actions, and a QuizUpBaseActivity for the Weibo,
     * offline, cancel-collect and delete actions, because those paths cast it.
     */
    private Context mContext;

    /**
     * The sheet itself; set in initDialog and dismissed by commonDoSomething and by the cancel
     * button.
     */
    private Dialog dialog;

    /**
     * Set only by getContentDialog; when it is non-null, the title getter uses it and ignores
     * mTopic.
     */
    private NewFriendFeedInfo info;

    private Topic mTopic;

    /**
     * Page type codes stored in shareTpye; every getter compares against these to choose its
     * branch.
     */
    public static int PAGE_QUESTION = 0;
    public static int PAGE_PICTURE = 1;
    public static int PAGE_LINK = 2;
    public static int PAGE_CONTENT = 3;
    public static int PAGE_TOPIC = 4;

    CacheBitmap cacheBitmap;

    /**
     * Current page type, one of the PAGE_ codes; it must be set before initDialog, because
     * initData and the getters read it.
     */
    public int shareTpye;

    /**
     * Set to true when BasicDataManager.magazineId is non-empty, which swaps the collect entry for
     * the cancel-collect entry.
     */
    public boolean isCollect;

    /**
     * Logged-in user, loaded in initDialog before initData, which compares its id and reads its
     * role levels.
     */
    private UserInfo user;

    @Bind(R.id.share_content_list)
    TopicFullGridView shareContentList;
    @Bind(R.id.share_cancel)
    TextView shareCancel;

    public ShareDialog() {
    }

    /**
     * Picks the page type from the feed item. Content type 0 is a question. Otherwise a link wins
     * over pictures, pictures need a first entry with a name, and anything else is plain content.
     * Example: a post with both a link and pictures becomes PAGE_LINK.
     */
    public Dialog getContentDialog(Context mContext, NewFriendFeedInfo info) {
        this.mContext = mContext;
        this.info = info;
        if (BasicDataManager.magazineId.length() > 0) {
            isCollect = true;
        }

        if (info.getContentType() == 0) {
            shareTpye = PAGE_QUESTION;
            dialog = initDialog();
        } else {
            if (info.getPostContentInfo().getLinkInfo() != null) {
                shareTpye = PAGE_LINK;
            } else if (info.getPostContentInfo().getPictures() != null && info.getPostContentInfo().getPictures()[0].name != null) {
                shareTpye = PAGE_PICTURE;
            } else {
                shareTpye = PAGE_CONTENT;
            }

            dialog = initDialog();
        }
        return dialog;
    }

    /**
     * 话题分享
     */
    public Dialog getTopicDialog(Context mContext, Topic mTopic) {
        // Only mTopic is set here, so initData leaves out the collect, delete, report and offline
        // entries, and the getters take their topic branches.
        this.mTopic = mTopic;
        this.mContext = mContext;
        shareTpye = PAGE_TOPIC;
        dialog = initDialog();
        return dialog;
    }

    /**
     * Builds, positions and shows the sheet, and returns it already showing; mContext and
     * shareTpye must be set first.
     */
    public Dialog initDialog() {
        Dialog dialog = new Dialog(mContext, R.style.MMTheme_DataSheet);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.all_share_dialog, null);
        // A minimum width larger than the window asks the layout to stretch across the whole width
        // the dialog allows.
        layout.setMinimumWidth(10000);
        // Binding must come before fillData, which sets the adapter on shareContentList and the
        // listener on shareCancel.
        ButterKnife.bind(this, layout);
        user = BasicDataManager.getMineUserInfo(mContext);
        // Stored before initData so that the click listeners built there can dismiss this dialog
        // through commonDoSomething.
        this.dialog = dialog;

        fillData(initData());

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -1000; // 新位置Y坐标
        // Bottom gravity anchors the sheet to the bottom of the screen; these attributes are
        // applied through onWindowAttributesChanged before the content is set and the dialog
        // shown.
        lp.gravity = Gravity.BOTTOM;

        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }

    /**
     * Shows the entries through a ShareAdapter and routes the cancel button to this object's
     * onClick.
     */
    public void fillData(List<ShareDataModel> dataList) {
        // 获取适配器
        ShareAdapter adapter = new ShareAdapter(mContext, dataList);
        shareContentList.setAdapter(adapter);
        shareCancel.setOnClickListener(this);
    }

    /**
     * Returns the entries in display order. The six share targets always come first. For anything
     * but a topic they are followed by collect or cancel-collect, then delete for the user's own
     * item or report otherwise, then offline for questions when audit level is 2 or 3 or user
     * level is 3. Example: the viewer's own question with audit level 2 gives 6 + 1 + 1 + 1 = 9
     * entries; a topic gives 6.
     */
    public List<ShareDataModel> initData() {
        List<ShareDataModel> dataList = new ArrayList<>();

        dataList.add(ShareDataModel.weChatModel);
        dataList.add(ShareDataModel.weChatFriendModel);
        dataList.add(ShareDataModel.qoneModel);
        dataList.add(ShareDataModel.qqModel);
        dataList.add(ShareDataModel.weiboModel);
        dataList.add(ShareDataModel.copyLinkModel);

        // 判断是话题还是问答或正文
        if (shareTpye != PAGE_TOPIC) {

            // 话题没有收藏
            if (isCollect) {
                dataList.add(ShareDataModel.cancalCollectionModel);
            } else {
                dataList.add(ShareDataModel.collectionModel);
            }

            // Compares ids with equals, so user.getId() must be non-null; only the item's author
            // gets the delete entry.
            if (user.getId().equals(info.getUser().getId())) {
                dataList.add(ShareDataModel.deleteModel);
            } else {
                dataList.add(ShareDataModel.reportModel);
            }

            // 判断下线按钮是否显示
            if ((user.roleInfo.auditLevel == 2 || user.roleInfo.auditLevel == 3 || user.roleInfo.userLevel == 3) && shareTpye == PAGE_QUESTION) {
                dataList.add(ShareDataModel.offlineModel);
            }
        }
        initOnclickListener();
        return dataList;
    }

    /**
     * Assigns a click listener to every ShareDataModel entry. The entries are static, so each call
     * replaces the listeners left by any earlier ShareDialog, and clicks act on whichever instance
     * ran this last.
     */
    private void initOnclickListener() {
        appName = mContext.getResources().getString(R.string.app_name);
        ShareDataModel.weChatModel.mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDoSomething();
                // The share helpers take an Activity, so mContext is cast here; each target passes
                // its own fixed number to ShareManager.
                ShareManager.shareToWechat((Activity) mContext, 32, shareWX());
            }
        };
        ShareDataModel.weChatFriendModel.mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDoSomething();
                ShareManager.shareToWechatTimeline((Activity) mContext, 33, shareWX());
            }
        };
        ShareDataModel.qoneModel.mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDoSomething();
                // The boolean picks between the two QQ targets: false for this entry and true for
                // the QQ entry below, with the same Bundle from shareQQ.
                ShareManager.shareToQqOrZone((Activity) mContext, false, 19, shareQQ());
            }
        };
        ShareDataModel.qqModel.mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDoSomething();
                ShareManager.shareToQqOrZone((Activity) mContext, true, 18, shareQQ());
            }
        };
        ShareDataModel.weiboModel.mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDoSomething();
                shareWeiBo();
            }
        };

        ShareDataModel.copyLinkModel.mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDoSomething();
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // For any non-topic type this copies the same URL that getShareUrl() shares: the
                // question share page URL for questions and the content URL for posts.
                if (shareTpye != PAGE_TOPIC) {
                    clipboard.setText(getShareUrl());
                } else if (shareTpye == PAGE_TOPIC) {
                    // Topics have no info, so their link is built from the topic id and the user's
                    // uid.
                    clipboard.setText(ServerUrls.getShareTopic(mTopic.tid, user.uidStr));
                }
                Toast.makeText(mContext, mContext.getResources().getString(R.string.question_share_copylink_success), Toast.LENGTH_SHORT).show();
            }
        };

        ShareDataModel.collectionModel.mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDoSomething();
                // Collecting hands the question and the feed item to a separate dialog rather than
                // sending a request here.
                CollectQuestionToMagazineDialog collectQuestionDialog = new CollectQuestionToMagazineDialog(mContext);
                collectQuestionDialog.setData(info.getQuestionInfo());
                collectQuestionDialog.setFriendFeedInfo(info);
                collectQuestionDialog.show();
            }
        };

        ShareDataModel.cancalCollectionModel.mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDoSomething();
                cancalCollect();
            }
        };

        ShareDataModel.reportModel.mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDoSomething();
                Intent intent = new Intent();
                intent.setClass(mContext, QuestionReportActivity.class);
                // Passes the numeric qid under the key "qid", while delete and offline send
                // qidStr.
                intent.putExtra("qid", info.getQid());
                mContext.startActivity(intent);
            }
        };


        ShareDataModel.deleteModel.mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDoSomething();
                deleteData();
            }
        };


        ShareDataModel.offlineModel.mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDoSomething();
                DialogConfirmFragment confirmFragment = new DialogConfirmFragment();
                confirmFragment.setText("");
                confirmFragment.setTitle(mContext, R.string.question_share_offline_confirm);
                confirmFragment.setLeftButtonText(mContext, R.string.cancel);
                confirmFragment.setRightButtonText(mContext, R.string.confirm);
                // Only the right button triggers offLineQuestion; the left listener is empty, so
                // cancelling sends no request.
                confirmFragment.setOnRightButtonClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        offLineQuestion(info);
                    }
                });
                confirmFragment.setOnLeftButtonClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                // Requires mContext to be a QuizUpBaseActivity in order to reach its support
                // fragment manager.
                confirmFragment.show(((QuizUpBaseActivity) mContext).getSupportFragmentManager(), "offline_confirm");
            }
        };
    }

    /**
     * Builds a WeChat webpage message from the share URL, the truncated title and the untruncated
     * content, with a thumbnail encoded from getShareBitmap.
     */
    private WXMediaMessage shareWX() {
        WXMediaMessage msg = new WXMediaMessage();
        WXWebpageObject webObj = new WXWebpageObject();
        webObj.webpageUrl = getShareUrl();
        msg.mediaObject = webObj;
        msg.title = getShareTitle();
        String questionDes = getOriginalContent();
        msg.description = questionDes;
        CacheBitmap cacheBitmap = getShareBitmap();
        // The bytes are taken before the data source and image reference are closed; the null
        // checks matter because the logo fallback carries neither.
        msg.thumbData = ImageUtils.getBitmapBytes(cacheBitmap.getBitmap());
        if (cacheBitmap.getDataSource() != null) {
            cacheBitmap.getDataSource().close();
        }
        if (cacheBitmap.getImageReference() != null) {
            CloseableReference.closeSafely(cacheBitmap.getImageReference());
        }
        return msg;
    }

    /**
     * Unlike WeChat and Weibo, QQ gets an image URL from getpicUrl instead of a loaded bitmap, and
     * its summary is the truncated content.
     */
    private Bundle shareQQ() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", getShareTitle());// 标题
        params.putString("targetUrl", getShareUrl());// 内容地址
        params.putString("imageUrl", getpicUrl());// 网络图片地址
        params.putString("summary", getShareContent());
        return params;
    }

    private String appName;

    /**
     * Weibo gets the loaded bitmap from getShareBitmap, plus the truncated title and content.
     */
    private void shareWeiBo() {
        String url = getShareUrl();
        CacheBitmap cacheBitmap = getShareBitmap();
        ShareManager.jump2ShareToWeibo((QuizUpBaseActivity) mContext, getShareTitle(), getShareContent(), cacheBitmap.getBitmap(), url,
                20);

    }

    /**
     * Sends an operate request of type 6 for the question. On success with result 0, it sets the
     * local question info's status to 3 when that info is present, then shows a toast; any other
     * result shows nothing.
     */
    private void offLineQuestion(final NewFriendFeedInfo mInfoModel) {
        final int type = 6;
        Request req = new AuthorizedRequest(mContext, "/dada/question/operate");
        req.addBizParam("type", type + "");
        req.addBizParam("qidStr", mInfoModel.getQidStr());
        ((QuizUpBaseActivity) mContext).doRequest(req, Void.class, new SimpleRequestCallback<Void>(mContext) {
            @Override
            public void onResponseSucceed(Response<Void> result) {
                if (result.result == 0) {
                    if (mInfoModel.getQuestionInfo() != null) {
                        mInfoModel.getQuestionInfo().status = 3;
                    }
                    ToastUtils.showToast(mContext, "已下线该问题");
                }
            }
        });
    }

    /**
     * Caps the title at 130 characters plus an ellipsis: a 200-character title becomes its first
     * 130 characters followed by "...", 133 in all. Null or empty titles pass through unchanged.
     */
    private String getShareTitle() {
        String title = getOriginalTitle();
        if (!TextUtils.isEmpty(title)) {
            if (title.length() > 130) {
                title = title.substring(0, 130) + "...";
            }
        }
        return title;
    }

    /**
     * info takes precedence over mTopic. For a link post, the post text is the title unless it is
     * empty, in which case the link's own title is used. With neither subject set, a fixed
     * fallback string is returned.
     */
    private String getOriginalTitle() {
        String title = null;
        if (info != null) {
            if (shareTpye == PAGE_QUESTION) {
                title = info.getQuestionInfo().getQuestionName();
            } else if (shareTpye == PAGE_LINK) {
                if (TextUtils.isEmpty(info.getPostContentInfo().getContent())) {
                    title = info.getPostContentInfo().getLinkInfo().getTitle();
                } else {
                    title = info.getPostContentInfo().getContent();
                }
            } else {
                title = info.getPostContentInfo().getContent();
            }
        } else if (mTopic != null) {
            if (shareTpye == PAGE_TOPIC) {
                title = mTopic.name;
            }
        } else {
            title = "达答";
        }
        return title;
    }

    /**
     * Returns an empty string when shareTpye matches no code; the question page uses a different
     * server URL builder from the three post types.
     */
    private String getShareUrl() {
        String url = "";
        if (shareTpye == PAGE_QUESTION)
            url = ServerUrls.getSharePageUrl(info.getQidStr(), user.uidStr);
        else if (shareTpye == PAGE_LINK || shareTpye == PAGE_PICTURE || shareTpye == PAGE_CONTENT)
            url = ServerUrls.getShareContent(info.getQidStr(), user.uidStr);
        else if (shareTpye == PAGE_TOPIC) {
            url = ServerUrls.getShareTopic(mTopic.tid, user.uidStr);
        }
        return url;
    }

    /**
     * Applies the same 130-character cap as getShareTitle to the content text.
     */
    private String getShareContent() {
        String content = getOriginalContent();
        if (!TextUtils.isEmpty(content)) {
            if (content.length() > 130) {
                content = content.substring(0, 130) + "...";
            }
        }
        return content;
    }

    /**
     * Defaults to a single space when neither subject is set. A question lists its answers as
     * options A to D, with the correct answer always in slot C: wrong answers x, y, w and correct
     * answer z give A、x。B、y。C、z。D、w. Link posts use the link title when a link exists.
     */
    private String getOriginalContent() {
        String content = " ";
        if ((info != null) || (mTopic != null)) {
            if (shareTpye == PAGE_QUESTION) {
                content = "A、" + info.getQuestionInfo().wrongAnswer1 + "。" + "B、" + info.getQuestionInfo().wrongAnswer2 + "。" + "C、"
                        + info.getQuestionInfo().correctAnswer + "。" + "D、" + info.getQuestionInfo().wrongAnswer3;
            } else if (shareTpye == PAGE_LINK) {
                if (info.getPostContentInfo().getLinkInfo() != null) {
                    content = info.getPostContentInfo().getLinkInfo().getTitle();
                } else {
                    content = info.getPostContentInfo().getContent();
                }
            } else if (shareTpye == PAGE_TOPIC) {
                content = mTopic.des;
            } else {
                content = info.getPostContentInfo().getContent();
            }
        }
        return content;
    }

    /**
     * Image URL for QQ. Questions use their picture or the fixed logo URL, resized to width 160.
     * Pictures use the first picture's name. Links use their picture at width 160, or the logo URL
     * unresized. Plain content always uses the logo URL, and topics use the icon at width 160. Any
     * other type returns an empty string.
     */
    private String getpicUrl() {
        String picUrl = "";

        if (shareTpye == PAGE_QUESTION) {
            if (TextUtils.isEmpty(info.getQuestionInfo().picName)) {
                picUrl = "http://www.sharelogo.example/weixin/images/logo/logo90.png";
            } else {
                picUrl = info.getQuestionInfo().picName;
            }
            picUrl = ImageUtils.getFullUrl(picUrl, "width", 160);
        } else if (shareTpye == PAGE_PICTURE) {
            if (info.getPostContentInfo().getPictures().length == 0) {
                picUrl = ImageUtils.getFullUrl(info.getPostContentInfo().getPictures()[0].name, "square", 320);
            } else {
                picUrl = ImageUtils.getFullUrl(info.getPostContentInfo().getPictures()[0].name, "width", 160);
            }
        } else if (shareTpye == PAGE_LINK) {
            if (info.getPostContentInfo().getLinkInfo().linkPic != null && !TextUtils.isEmpty(info.getPostContentInfo().getLinkInfo().linkPic.name)) {
                picUrl = ImageUtils.getFullUrl(info.getPostContentInfo().getLinkInfo().linkPic.name, "width", 160);
            } else {
                picUrl = "http://www.sharelogo.example/weixin/images/logo/logo90.png";
            }
        } else if (shareTpye == PAGE_CONTENT) {
            picUrl = "http://www.sharelogo.example/weixin/images/logo/logo90.png";
        } else if (shareTpye == PAGE_TOPIC) {
            picUrl = ImageUtils.getFullUrl(mTopic.iconUrl, "width", 160);
        }

        return picUrl;
    }

    /**
     * Loads the thumbnail for WeChat and Weibo: a question's picture through getQuestionPicUrl or
     * the logo URL, the first post picture, a link's picture, a topic's icon, or the logo URL for
     * plain content. When nothing is chosen or the load yields no bitmap, it wraps the logo
     * drawable in a CacheBitmap with null data source and reference, so the returned object is
     * never null.
     */
    private CacheBitmap getShareBitmap() {
        CacheBitmap cacheBitmap = null;
        if ((info != null) || (mTopic != null)) {
            if (shareTpye == PAGE_QUESTION) {
                String imagpath;
                if (info.getQuestionInfo().picName == null) {
                    imagpath = "http://www.sharelogo.example/weixin/images/logo/logo90.png";
                } else {
                    imagpath = ImageUtils.getQuestionPicUrl(mContext, info.getQuestionInfo().picName);
                }
                cacheBitmap = new ImageUtils().getCacheBitmap(mContext, imagpath);
            } else if (shareTpye == PAGE_PICTURE) {
                String path = "";
                if (info.getPostContentInfo().getPictures().length == 0) {
                    path = ImageUtils.getFullUrl(info.getPostContentInfo().getPictures()[0].name, "square", 320);
                } else {
                    path = ImageUtils.getFullUrl(info.getPostContentInfo().getPictures()[0].name, "width", 160);
                }
                cacheBitmap = new ImageUtils().getCacheBitmap(mContext, path);
            } else if (shareTpye == PAGE_LINK) {
                if (info.getPostContentInfo().getLinkInfo() != null) {
                    if (info.getPostContentInfo().getLinkInfo().linkPic != null && !TextUtils.isEmpty(info.getPostContentInfo().getLinkInfo().linkPic.name)) {
                        cacheBitmap = new ImageUtils().getCacheBitmap(mContext, info.getPostContentInfo().getLinkInfo().linkPic.name);
                    }
                }
            } else if (shareTpye == PAGE_TOPIC) {
                cacheBitmap = new ImageUtils().getCacheBitmap(mContext, mTopic.iconUrl);
            } else {
                cacheBitmap = new ImageUtils().getCacheBitmap(mContext, "http://www.sharelogo.example/weixin/images/logo/logo90.png");
            }
        }
        // 没有可用图片时使用应用图标
        if (cacheBitmap == null || cacheBitmap.getBitmap() == null) {
            BitmapDrawable bd = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.logo);
            cacheBitmap = new CacheBitmap(null, null, bd.getBitmap());
        }
        return cacheBitmap;
    }

    private void collection() {
    }

    /**
     * Called first by every action listener so the sheet closes before the action starts; it does
     * nothing if no dialog was built.
     */
    public void commonDoSomething() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Removes the item's question from the magazine held in BasicDataManager.magazineId. On
     * success it posts a DelContentEvent carrying info on the application bus and shows a toast;
     * failures are ignored.
     */
    private void cancalCollect() {

        AuthorizedRequest req = new AuthorizedRequest(mContext, "/dada/collection/del");
        req.addBizParam("qid", info.getQid() + "");
        req.addBizParam("mid", BasicDataManager.magazineId);
        ((QuizUpBaseActivity) mContext).doRequest(req, Void.class, new SimpleRequestCallback(mContext) {
            @Override
            public void onResponseSucceed(Object result) {
                QuizUpApplication.getBus().post(new DelContentEvent(info));
                ToastUtils.showToast(mContext, "取消收藏");
            }

            @Override
            public void onResponseFailure(Object errorInfo) {
            }
        });

    }

    /**
     * The local LoadingDialog shadows the dialog field, so both callbacks dismiss the loading
     * indicator and not the sheet, which commonDoSomething has already closed. On success it also
     * shows a toast and posts a DelContentEvent with the item.
     */
    private void deleteData() {
        final LoadingDialog dialog = new LoadingDialog(mContext);
        dialog.show();

        AuthorizedRequest req = new AuthorizedRequest(mContext, "/dada/question/operate");
        req.addBizParam("qidStr", info.getQidStr());
        // Operate type 5 here versus 6 in offLineQuestion; this value is passed as an int rather
        // than a string.
        req.addBizParam("type", 5);

        ((QuizUpBaseActivity) mContext).doRequest(req, Void.class, new SimpleRequestCallback(mContext) {
            @Override
            public void onResponseSucceed(Object result) {
                dialog.dismiss();
                ToastUtils.showToast(mContext, "删除成功");
                QuizUpApplication.getBus().post(new DelContentEvent(info));
            }

            @Override
            public void onResponseFailure(Object errorInfo) {
                dialog.dismiss();
            }
        });
    }

    /**
     * shareCancel is the only view fillData registers with this listener, so a click on it closes
     * the sheet.
     */
    @Override
    public void onClick(View v) {
        if (v == shareCancel) {
            dialog.dismiss();
        }
    }
}
