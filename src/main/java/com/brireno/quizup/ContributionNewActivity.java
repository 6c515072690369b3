/*
 * Shows the user's own contributed questions in four tabs (all, on-line, awaiting review,
 * rejected), pages each tab from the server, and lets on-line questions be picked and shared as a
 * battle. The question lists, the per-status counts and the selection map all live in a cache
 * shared through BasicDataManager, so they outlive the screen. refreshData binds the list for the
 * active tab and fetches only when that cached list is empty. Each fetch appends a page, moves
 * that tab's paging cursor and calls refreshData again. Selection mode forces the on-line list;
 * sharing first asks the server to create the battle, then builds the share message for the chosen
 * channel.
 */
package com.brireno.quizup;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.adapter.ContributionListAdapter;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.ShareManager;
import com.brireno.quizup.data.ContributionQuestionCountInfo;
import com.brireno.quizup.data.ContributionQuestionData;
import com.brireno.quizup.data.QuestionInfo;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.fragment.DialogShareFragment;
import com.brireno.quizup.misc.ServerUrls;
import com.brireno.ui.xlistview.XListView;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContributionNewActivity extends QuizUpBaseActivity<QuestionInfo[]> implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, ContributionListAdapter.ContributionListAdapterListener,
        XListView.IXListViewListener {

    /**
     * Logger tagged with this class, used for debug traces of requests and share responses.
     */
    Logger LOG = Logger.getLogger(ContributionNewActivity.class);

    /**
     * Declared as a LinearLayout, not a RadioGroup, so tab switching is driven by onClick rather
     * than by RadioGroup callbacks. Its first four children must be TextViews in the order all,
     * on-line, not-audited, not-through, because the code reads them by index and casts them.
     */
    private LinearLayout mRadioGroup;
    private View mTabAll;
    private View mTabOnLine;
    private View mTabNotAudit;
    private View mTabNotThrough;
    /**
     * Tapping the battle layout enters selection mode; tapping the create layout opens the
     * question editor with request code 117.
     */
    private View mBattleLayout;
    private View mCreateLayout;

    private XListView mListView;

    /**
     * Shared cache from BasicDataManager rather than a new object, so lists fetched earlier are
     * reused on the next visit and only empty lists trigger a request.
     */
    ContributionQuestionData mData;
    private ContributionListAdapter mQuestionListAdapter;
    /**
     * Minimum number of selected questions needed before the battle button in the right header is
     * shown as enabled.
     */
    private final int miniQuestionListSize = 1;

    /**
     * True while the user is picking questions for a battle; while set, every list lookup and
     * fetch uses the on-line list whatever tab is current.
     */
    private boolean isSelectedBattleState = false;

    /**
     * Paging cursor per list, indexed 0 all, 1 on-line, 2 not audited, 3 not through. Each slot
     * holds the qid of the last question received and is sent as "qid"; reset sets it back to 0 to
     * start from the first page.
     */
    int[] lastQid = new int[4];

    /**
     * Sent unchanged as the "forward" paging parameter on every list request, while requestCount
     * is the page size of 10.
     */
    private int forward = 0;
    private int requestCount = 10;

    /**
     * val is the status code sent to the server as "type". The all-questions request sends no type
     * at all, so -1 only shows up in the debug log.
     */
    public enum ListType {
        LIST_ALL(-1), LIST_ON_LINE(1), LIST_NOT_AUDIT(0), LIST_NOT_THROUGH(2);

        int val;

        ListType(int _val) {
            val = _val;
        }
    };

    private ListType currType = ListType.LIST_ALL;

    /**
     * One in-flight guard per list, so a second pull or tab switch does not start a duplicate
     * request for the same list while one is pending.
     */
    boolean isAllLoading = false;
    boolean isOnLineLoading = false;
    boolean isNotAuditLoading = false;
    boolean isNotThroughLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: views must be found before the adapter and listeners are attached,
        // and the adapter must exist before initListener registers on it.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.contribution_main_layout);
        setTitle(getString(R.string.contribution));
        showTwoHeaderLeftLayout();

        mData = BasicDataManager.myContributionQuestionData;

        initView();

        initParams();

        initListener();

        // Fills the tab titles from any cached counts first, so they show at once, then asks the
        // server for fresh counts.
        refreshQuestionCountContent();

        requestQuestionCountInfo();

    }

    private void initView() {
        mRadioGroup = (LinearLayout) findViewById(R.id.contribution_top_tab_radiogroup);
        mTabAll = findViewById(R.id.rb_1);
        mTabOnLine = findViewById(R.id.rb_2);
        mTabNotAudit = findViewById(R.id.rb_3);
        mTabNotThrough = findViewById(R.id.rb_4);

        mBattleLayout = findViewById(R.id.contribution_battle_layout);
        mCreateLayout = findViewById(R.id.contribution_create_layout);

        mListView = (XListView) findViewById(R.id.contribution_listview);
    }

    /**
     * Both pull-to-refresh and load-more are enabled; they arrive as onRefresh and onLoadMore.
     */
    private void initParams() {
        mQuestionListAdapter = new ContributionListAdapter(ContributionNewActivity.this);

        mListView.setAdapter(mQuestionListAdapter);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
    }

    private void initListener() {
        mQuestionListAdapter.setContributionListAdapterListener(this);

        mListView.setXListViewListener(this);

        mBattleLayout.setOnClickListener(this);
        mCreateLayout.setOnClickListener(this);

        mTabAll.setOnClickListener(this);
        mTabOnLine.setOnClickListener(this);
        mTabNotAudit.setOnClickListener(this);
        mTabNotThrough.setOnClickListener(this);
    }

    /**
     * Runs on every return to the screen, so the adapter is rebound to the shared cache, which may
     * have changed elsewhere, and an empty list is fetched.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // When the two-part left header is not shown, the plain left header button is hidden.
        if (isShowTwoHeaderLeftLayout() == false)
            getHeaderBarLeftButton().setVisibility(View.GONE);
        refreshData();
    }

    @Override
    protected void onDestroy() {
        // Hides both two-part header layouts when the screen is destroyed, so they are not left
        // shown.
        super.onDestroy();
        hideTwoHeaderRightLayout();
        hideTwoHeaderLeftLayout();
    }

    /**
     * Binds the adapter to the cached list for the active tab, or to the on-line list in selection
     * mode, and requests the first page only when that list is null or empty. A successful fetch
     * calls this again, but by then the list is non-empty, so the calls do not loop.
     */
    void refreshData() {
        ListType listCode = currType;
        if (isSelectedBattleState)
            listCode = ListType.LIST_ON_LINE;
        switch (listCode) {
            case LIST_ALL:
                mQuestionListAdapter.setData(mData.questionInfoAll);
                if (null == mData.questionInfoAll || mData.questionInfoAll.size() <= 0) {
                    requestQuestionDataAll();
                }
                break;
            case LIST_ON_LINE:
                mQuestionListAdapter.setData(mData.questionInfoOnline);
                if (null == mData.questionInfoOnline || mData.questionInfoOnline.size() <= 0) {
                    requestQuestionDataOnLine();
                }
                break;
            case LIST_NOT_AUDIT:
                mQuestionListAdapter.setData(mData.questionInfoNotAudit);
                if (null == mData.questionInfoNotAudit || mData.questionInfoNotAudit.size() <= 0) {
                    requestQuestionDataNotAudit();
                }
                break;
            case LIST_NOT_THROUGH:
                mQuestionListAdapter.setData(mData.questionInfoNotThrough);
                if (null == mData.questionInfoNotThrough || mData.questionInfoNotThrough.size() <= 0) {
                    requestQuestionDataNotThrough();
                }
                break;
        }
    }

    @Override
    public void onResponseSucceed(Response<QuestionInfo[]> result) {

    }

    void refreshQuestionCountContent() {
        int all = 0;
        int onLine = 0;
        int notAudit = 0;
        int notThrough = 0;
        if (mData != null && mData.questionCountInfo != null) {

            all = mData.questionCountInfo.accepted + mData.questionCountInfo.rejected + mData.questionCountInfo.waiting;
            if (all <= 0)
                all = 0;

            onLine = mData.questionCountInfo.accepted;
            if (onLine <= 0)
                onLine = 0;

            notAudit = mData.questionCountInfo.waiting;
            if (notAudit <= 0)
                notAudit = 0;

            notThrough = mData.questionCountInfo.rejected;
            if (notThrough <= 0)
                notThrough = 0;
        }
        // 设置全部上线等未审核的题数目的变化
        ((TextView) mRadioGroup.getChildAt(0)).setText(String.format(
                getResources().getString(R.string.contribution_question_title_all), all));
        ((TextView) mRadioGroup.getChildAt(1)).setText(String.format(
                getResources().getString(R.string.contribution_question_title_on_line), onLine));
        ((TextView) mRadioGroup.getChildAt(2)).setText(String.format(
                getResources().getString(R.string.contribution_question_title_not_audit), notAudit));
        ((TextView) mRadioGroup.getChildAt(3)).setText(String.format(
                getResources().getString(R.string.contribution_question_title_not_through), notThrough));
    }

    public void requestQuestionCountInfo() {
        // On success the fresh count object replaces the cached one. The tab titles are redrawn
        // even when no data came back, and then they keep the old values.
        AuthorizedRequest req = new AuthorizedRequest(this, "/dada/user/question/count");
        doRequest(req, ContributionQuestionCountInfo.class, new SimpleRequestCallback<ContributionQuestionCountInfo>(
                this) {
            @Override
            public void onResponseSucceed(Response<ContributionQuestionCountInfo> result) {
                if (result.data != null && mData != null)
                    mData.questionCountInfo = result.data;
                refreshQuestionCountContent();
            }
        });
    }

    /**
     * Loads the next page of all questions, starting after lastQid[0]. No "type" parameter is sent
     * for this list.
     */
    public void requestQuestionDataAll() {
        if (!isAllLoading) {
            LOG.d("request data: qid=" + lastQid + " count=" + requestCount + " type=" + currType.val);
            AuthorizedRequest req = new AuthorizedRequest(this, "/dada/user/question/list");
            req.addBizParam("qid", lastQid[0]);
            req.addBizParam("forward", forward);
            req.addBizParam("count", requestCount);
            doRequest(req, QuestionInfo[].class, new SimpleRequestCallback<QuestionInfo[]>(this) {

                @Override
                public void onResponseSucceed(Response<QuestionInfo[]> result) {
                    // An empty or null page leaves the cursor and the list unchanged, so repeated
                    // load-more at the end of the data asks for the same position again.
                    if (null != result.data && result.data.length > 0) {
                        // The cursor moves to the last qid of the page, so the next request
                        // continues after it.
                        lastQid[0] = result.data[result.data.length - 1].qid;
                        mData.questionInfoAll.addAll(Arrays.asList(result.data));
                        refreshData();
                    }
                }

                @Override
                public void afterResponseEnd() {
                    super.afterResponseEnd();
                    isAllLoading = false;
                    refreshComplete();
                }

                @Override
                public void onRequestError(int errorCode, String errorMessage) {
                    // The guard is cleared here as well, so a failed request does not block later
                    // loads of this list.
                    super.onRequestError(errorCode, errorMessage);
                    isAllLoading = false;
                }

            });
            // The guard is set only after doRequest has been issued; any call made before that
            // point is not blocked by it.
            isAllLoading = true;
        }
    }

    /**
     * Same paging flow as requestQuestionDataAll, but with cursor slot 1 and the on-line status
     * code as "type". Selection mode also uses this list.
     */
    public void requestQuestionDataOnLine() {
        if (!isOnLineLoading) {
            LOG.d("request data: qid=" + lastQid + " count=" + requestCount + " type=" + currType.val);
            AuthorizedRequest req = new AuthorizedRequest(this, "/dada/user/question/list");
            req.addBizParam("qid", lastQid[1]);
            req.addBizParam("forward", forward);
            req.addBizParam("count", requestCount);
            req.addBizParam("type", ListType.LIST_ON_LINE.val);
            doRequest(req, QuestionInfo[].class, new SimpleRequestCallback<QuestionInfo[]>(this) {

                @Override
                public void onResponseSucceed(Response<QuestionInfo[]> result) {
                    if (null != result.data && result.data.length > 0) {
                        lastQid[1] = result.data[result.data.length - 1].qid;
                        mData.questionInfoOnline.addAll(Arrays.asList(result.data));
                        refreshData();
                    }
                }

                @Override
                public void afterResponseEnd() {
                    super.afterResponseEnd();
                    isOnLineLoading = false;
                    refreshComplete();
                }

                @Override
                public void onRequestError(int errorCode, String errorMessage) {
                    super.onRequestError(errorCode, errorMessage);
                    isOnLineLoading = false;
                }
            });
            isOnLineLoading = true;
        }
    }

    /**
     * Same paging flow as the other list loaders, using cursor slot 2 and the not-audited status
     * code as "type".
     */
    public void requestQuestionDataNotAudit() {
        if (!isNotAuditLoading) {
            LOG.d("request data: qid=" + lastQid + " count=" + requestCount + " type=" + currType.val);
            AuthorizedRequest req = new AuthorizedRequest(this, "/dada/user/question/list");
            req.addBizParam("qid", lastQid[2]);
            req.addBizParam("forward", forward);
            req.addBizParam("count", requestCount);
            req.addBizParam("type", ListType.LIST_NOT_AUDIT.val);
            doRequest(req, QuestionInfo[].class, new SimpleRequestCallback<QuestionInfo[]>(this) {

                @Override
                public void onResponseSucceed(Response<QuestionInfo[]> result) {
                    if (null != result.data && result.data.length > 0) {
                        lastQid[2] = result.data[result.data.length - 1].qid;
                        mData.questionInfoNotAudit.addAll(Arrays.asList(result.data));
                        refreshData();
                    }
                }

                @Override
                public void afterResponseEnd() {
                    super.afterResponseEnd();
                    isNotAuditLoading = false;
                    refreshComplete();
                }

                @Override
                public void onRequestError(int errorCode, String errorMessage) {
                    super.onRequestError(errorCode, errorMessage);
                    isNotAuditLoading = false;
                }
            });
            isNotAuditLoading = true;
        }
    }

    /**
     * Same paging flow as the other list loaders, using cursor slot 3 and the not-through status
     * code as "type".
     */
    public void requestQuestionDataNotThrough() {
        if (!isNotThroughLoading) {
            LOG.d("request data: qid=" + lastQid + " count=" + requestCount + " type=" + currType.val);
            AuthorizedRequest req = new AuthorizedRequest(this, "/dada/user/question/list");
            req.addBizParam("qid", lastQid[3]);
            req.addBizParam("forward", forward);
            req.addBizParam("count", requestCount);
            req.addBizParam("type", ListType.LIST_NOT_THROUGH.val);
            doRequest(req, QuestionInfo[].class, new SimpleRequestCallback<QuestionInfo[]>(this) {

                @Override
                public void onResponseSucceed(Response<QuestionInfo[]> result) {
                    if (null != result.data && result.data.length > 0) {
                        lastQid[3] = result.data[result.data.length - 1].qid;
                        mData.questionInfoNotThrough.addAll(Arrays.asList(result.data));
                        refreshData();
                    }
                }

                @Override
                public void afterResponseEnd() {
                    super.afterResponseEnd();
                    isNotThroughLoading = false;
                    refreshComplete();
                }

                @Override
                public void onRequestError(int errorCode, String errorMessage) {
                    super.onRequestError(errorCode, errorMessage);
                    isNotThroughLoading = false;
                }
            });
            isNotThroughLoading = true;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        setCheckedDisplay(checkedId);
        switch (checkedId) {
            case R.id.rb_1:
                currType = ListType.LIST_ALL;
                break;
            case R.id.rb_2:
                currType = ListType.LIST_ON_LINE;
                break;
            case R.id.rb_3:
                currType = ListType.LIST_NOT_AUDIT;
                break;
            case R.id.rb_4:
                currType = ListType.LIST_NOT_THROUGH;
                break;
        }
        refreshData();
    }

    private void setCheckedDisplay(int checkedId) {
        // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set to
        // the intrinsic size first; without this the underline would not appear.
        Drawable drawable = getResources().getDrawable(R.drawable.titile_tab_select);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Walks every child of the tab bar, so exactly the matching tab gets the underline and
        // pressed color and every other tab is reset to normal.
        for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
            View view = mRadioGroup.getChildAt(i);
            if (view.getId() == checkedId) {
                ((TextView) view).setCompoundDrawables(null, null, null, drawable);
                ((TextView) view).setTextColor(getResources().getColor(R.color.top_tab_text_color_pressed));
            } else {
                ((TextView) view).setCompoundDrawables(null, null, null, null);
                ((TextView) view).setTextColor(getResources().getColor(R.color.top_tab_text_color_normal));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_1:
            case R.id.rb_2:
            case R.id.rb_3:
            case R.id.rb_4:
                onCheckedChanged(null, view.getId());
                break;
            case R.id.contribution_battle_layout:
                // Enters selection mode: the tabs and action layouts are hidden, the on-line list
                // is shown with checkboxes, the left header becomes a cancel button (tag 1) and
                // the right one a battle button (tag 3) that starts out disabled-looking.
                isSelectedBattleState = true;
                onBattleHideLayout();
                setLeftBtnCancel();
                setRightBtnBattleDisable();
                mQuestionListAdapter.showCheckBox();
                setTitle(getResources().getString(R.string.contribution_selected_question_title));
                showTwoHeaderLeftLayout();
                showTwoHeaderRightLayout();
                break;
            case R.id.contribution_create_layout:
                Intent createQuestionIntent = new Intent(this, CreateQuestionActivity.class);
                // Request code 117 is matched in onActivityResult to reload lists after a new
                // question is created.
                startActivityForResult(createQuestionIntent, 117);
                break;
        }
    }

    private void onBattleHideLayout() {
        mCreateLayout.setVisibility(View.GONE);
        mBattleLayout.setVisibility(View.GONE);
        mRadioGroup.setVisibility(View.GONE);
        // Rebinds the list after the layout change; in selection mode this shows the on-line list.
        refreshData();
    }

    private void onBattleShowLayout() {
        mCreateLayout.setVisibility(View.VISIBLE);
        mBattleLayout.setVisibility(View.VISIBLE);
        mRadioGroup.setVisibility(View.VISIBLE);
        refreshData();
    }

    @Override
    public boolean onHeaderBarLeftButtonClick(View v) {
        if (v.getId() == R.id.two_header_bar_left_layout) {
            // With no tag the left header acts as back and closes the screen. Tag 1, set by
            // setLeftBtnCancel, means selection mode is active, and the click cancels it instead.
            if (v.getTag() == null) {
                finish();
            } else {
                int tag = (Integer) v.getTag();
                if (tag == 1) {
                    onCancelActionBarSelectedMode();
                }
            }
        }
        return true;
    }

    /**
     * Leaves selection mode and shows the current tab's list again. It also clears the shared
     * selection map, so selections do not carry over to the next time selection mode is entered.
     */
    private void onCancelActionBarSelectedMode() {
        isSelectedBattleState = false;
        onBattleShowLayout();
        mQuestionListAdapter.hideCheckBox();
        setTitle(getResources().getString(R.string.contribution));
        hideTwoHeaderRightLayout();
        hideTwoHeaderLeftLayout();
        if (mData != null && mData.questionInfoSelected != null)
            mData.questionInfoSelected.clear();
    }

    @Override
    public boolean onHeaderBarRightButtonClick(View v) {
        if (v.getId() == R.id.two_header_bar_right_layout) {
            // Tag 3 is set by both battle button styles, so the disabled-looking button still gets
            // here. The share dialog only opens once at least one question is selected.
            if ((Integer) v.getTag() == 3) {
                if (mData != null && mData.questionInfoSelected != null) {
                    if (mData.questionInfoSelected.size() >= 1) {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        DialogShareFragment mShareFragment = new DialogShareFragment();
                        mShareFragment.setTitle(getResources().getString(R.string.share_battle_question));
                        mShareFragment.setOnShareActionCallback(new DialogShareFragment.OnShareActionCallback() {
                            @Override
                            public void onFillingShareData(int shareWay) {
                                // The dialog reports which channel the user picked; creating the
                                // battle and sharing it both run from this callback.
                                shareBattleQids(shareWay);
                            }
                        });
                        mShareFragment.show(ft, "dialog");
                    }
                }
            }
        }
        return true;
    }

    /**
     * Joins the qidStr of every selected question with commas, in the order of the map's values
     * (for example "a", "b", "c" gives "a,b,c"). It posts this to create the battle, then reads
     * "idStr" from the response JSON and passes it to shareMedal.
     */
    void shareBattleQids(final int shareWay) {
        AuthorizedRequest req = new AuthorizedRequest(this, "/dada/wx/user/questions/create");
        QuestionInfo[] qs = new QuestionInfo[mData.questionInfoSelected.size()];
        mData.questionInfoSelected.values().toArray(qs);
        String qidStr = "";
        for (int i = 0; i < qs.length; i++) {
            QuestionInfo questionInfo = qs[i];

            if (i == qs.length - 1) {
                qidStr += questionInfo.qidStr;
            } else {
                qidStr += questionInfo.qidStr + ",";
            }
        }
        req.addBizParam("qids", qidStr);

        LOG.d("----->shareBattleQids  req:" + req.toString());

        doRequest(req, Void.class, new SimpleRequestCallback<Void>(this) {
            @Override
            public void onResponseSucceed(Response<Void> result) {

                String data = result.dataJson;

                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Wrapped in a one-element array because that is what shareMedal and
                // ServerUrls.getShareBattleFriendQuestionUrl take.
                String[] idStr = new String[1];
                try {
                    idStr[0] = jsonObj.getString("idStr");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                LOG.d("------>shareBattleQids data:" + data);
                LOG.d("------>shareBattleQids idStr:" + idStr[0]);
                shareMedal(shareWay, idStr);
            }
        });

    }

    /**
     * Builds a share payload from the shared selection map and dispatches it by channel: 0 and 1
     * go to WeChat session and timeline, 2 and 3 to the QQ share call with true and false, and 4
     * to Weibo. Each channel gets its own request code, 37 to 41. Any other value sends nothing.
     */
    void shareMedal(int shareWay, String[] idStr) {

        // Never assigned before the checks below, so the thumbnail is always the launcher icon.
        Bitmap bitmap = null;
        String appName = getResources().getString(R.string.app_name);
        UserInfo userInfo = BasicDataManager.getMineUserInfo(this);
        String shareUrl = null;
        String title = getResources().getString(R.string.contribution_share_battle_title);
        String description = "";

        Iterator<Map.Entry<String, QuestionInfo>> iterator = mData.questionInfoSelected.entrySet().iterator();
        int index = 0;
        String[] qids = new String[mData.questionInfoSelected.size()];
        QuestionInfo info = null;
        // Walks every selected entry, but only the first one (index 1 after the increment) fills
        // the description with its question text and answers.
        while (iterator.hasNext()) {
            Map.Entry<String, QuestionInfo> entry = iterator.next();
            qids[index] = entry.getKey();
            index++;
            info = entry.getValue();
            if (index == 1) {// 只取第一道题的内容
                description += String.format(
                        getResources().getString(R.string.contribution_share_battle_question_content),
                        info.questionName, info.wrongAnswer1, info.wrongAnswer2, info.correctAnswer, info.wrongAnswer3);
            }
        }

        // Caps the text near 140 characters with a six-character ellipsis. Example: 150 chars are
        // cut to 134, then 6 are added, giving 140. A 100-char text becomes 106, because the
        // ellipsis is always appended.
        if (description.length() > 140) {
            description = description.substring(0, 134);
        }
        description += "......";

        // The share link needs both the battle id from the server and the current user's uid. With
        // no user info, shareUrl stays null.
        if (userInfo != null) {
            shareUrl = ServerUrls.getShareBattleFriendQuestionUrl(idStr, userInfo.uidStr);
        }
        // 跳转分享页
        if (shareWay == 0 || shareWay == 1) {
            WXMediaMessage msg = new WXMediaMessage();
            WXWebpageObject webObj = new WXWebpageObject();

            webObj.webpageUrl = shareUrl;

            msg.title = title;
            msg.description = description;
            msg.mediaObject = webObj;
            if (bitmap == null) {
                BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_launcher);
                bitmap = bd.getBitmap();
                msg.setThumbImage(bitmap);
            }

            if (shareWay == 0) {
                ShareManager.shareToWechat(this, 37, msg);
            } else if (shareWay == 1) {
                ShareManager.shareToWechatTimeline(this, 38, msg);
            }
        } else if (shareWay == 2 || shareWay == 3) {
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("targetUrl", shareUrl);
            String imgUrl = "http://www.share-host.example/weixin/images/logo/logo90.png";
            params.putString("imageUrl", imgUrl);
            params.putString("summary", description);

            if (shareWay == 2) {
                ShareManager.shareToQqOrZone(this, true, 39, params);
            } else if (shareWay == 3) {
                ShareManager.shareToQqOrZone(this, false, 40, params);
            }
        } else if (shareWay == 4) {
            if (bitmap == null) {
                BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_launcher);
                bitmap = bd.getBitmap();
            }
            String summary = "#" + appName + "# " + title + ":" + description + "  ";
            ShareManager.jump2ShareToWeibo(this, appName, summary, bitmap, shareUrl, 41);
        }
        // Leaves selection mode after dispatching, which also empties the selection map.
        onCancelActionBarSelectedMode();
    }

    @Override
    public void onCheckedContribution(boolean isChecked, QuestionInfo questionInfo) {
        if (isChecked) {
            if (mData != null && mData.questionInfoSelected != null) {
                // Keyed by qidStr, so checking the same question twice keeps a single entry, and
                // unchecking removes it by the same key.
                mData.questionInfoSelected.put("" + questionInfo.qidStr, questionInfo);
            }
        } else {
            if (mData != null && mData.questionInfoSelected != null && mData.questionInfoSelected.size() > 0) {
                mData.questionInfoSelected.remove("" + questionInfo.qidStr);
            }
        }

        // 需要统计当前选中的数目，并且要在标题中显示出来次数
        if (mQuestionListAdapter.getIsShowCheckBox()) {
            int alreadySelectedQuestion = mData.questionInfoSelected.size();
            if (alreadySelectedQuestion >= miniQuestionListSize) {
                setRightBtnBattle();
            } else {
                setRightBtnBattleDisable();
                setLeftBtnCancel();
            }

            if (alreadySelectedQuestion != 0)
                setTitle(String.format(
                        getResources().getString(R.string.contribution_already_selected_question_title),
                        alreadySelectedQuestion));
            else
                setTitle(getResources().getString(R.string.contribution_selected_question_title));
        }
    }

    /**
     * Zeroes the paging cursor and empties the cached list for the given type, or for the current
     * tab when resultType is null. The next fetch then starts from the first page.
     */
    public void reset(ListType resultType) {

        ListType type = currType;
        if (resultType != null)
            type = resultType;

        if (type == ListType.LIST_ALL) {
            lastQid[0] = 0;
            if (mData != null && mData.questionInfoAll != null) {
                mData.questionInfoAll.clear();
            }
        } else if (type == ListType.LIST_ON_LINE) {
            lastQid[1] = 0;
            if (mData != null && mData.questionInfoOnline != null)
                mData.questionInfoOnline.clear();
        } else if (type == ListType.LIST_NOT_AUDIT) {
            lastQid[2] = 0;
            if (mData != null && mData.questionInfoNotAudit != null)
                mData.questionInfoNotAudit.clear();
        } else if (type == ListType.LIST_NOT_THROUGH) {
            lastQid[3] = 0;
            if (mData != null && mData.questionInfoNotThrough != null)
                mData.questionInfoNotThrough.clear();
        }
        LOG.d("mQuestionList.clear()");
    }

    private void setLeftBtnCancel() {
        // Tag 1 makes onHeaderBarLeftButtonClick treat the left button as cancel rather than back.
        setTwoHeaderBarLeftIcon(R.drawable.btn_headerbar_back);
        setTwoHeaderBarLeftText(getResources().getString(R.string.contribution_title_bar_left_btn));
        setTwoHeaderBarLeftTextColor(R.color.text_purple_light);
        setTwoHeaderLeftLayoutTag(1);
    }

    private void setRightBtnBattleDisable() {
        setTwoHeaderBarRightIcon(R.drawable.icon_title_battle_disable);
        setTwoHeaderBarRightText(getResources().getString(R.string.contribution_right_bar_battle_btn));
        setTwoHeaderBarRightTextColor(R.color.contribution_battle_text_gary);
        setTwoHeaderRightLayoutTag(3);
    }

    private void setRightBtnBattle() {
        setTwoHeaderBarRightIcon(R.drawable.icon_title_battle);
        setTwoHeaderBarRightText(getResources().getString(R.string.contribution_right_bar_battle_btn));
        setTwoHeaderBarRightTextColor(R.color.contribution_battle_text_green);
        setTwoHeaderRightLayoutTag(3);
    }

    @Override
    public void onRefresh() {
        // In selection mode pull-to-refresh resets the on-line list, matching what requestList
        // will load; otherwise it resets the current tab.
        reset(isSelectedBattleState ? ListType.LIST_ON_LINE : null);
        requestList();
    }

    /**
     * Picks the same list as refreshData: on-line in selection mode, else the current tab.
     * Load-more and refresh both come through here, and each loader's guard drops the call if a
     * request is already pending.
     */
    private void requestList() {
        if (isSelectedBattleState)
            requestQuestionDataOnLine();
        else if (currType == ListType.LIST_ALL) {
            requestQuestionDataAll();
        } else if (currType == ListType.LIST_ON_LINE) {
            requestQuestionDataOnLine();
        } else if (currType == ListType.LIST_NOT_AUDIT) {
            requestQuestionDataNotAudit();
        } else if (currType == ListType.LIST_NOT_THROUGH) {
            requestQuestionDataNotThrough();
        }
    }

    void refreshComplete() {
        if (mListView != null) {
            mListView.stopRefresh();
            mListView.stopLoadMore();
        }
    }

    @Override
    public void onLoadMore() {
        requestList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 4 with result code 3 reports a question deleted on another screen. Its
        // qidStr is dropped from every cached list and the matching count, so no refetch is
        // needed.
        if (requestCode == 4 && resultCode == 3) {
            // 用户在删除页面删除题后，当前需要在缓存中的mData里面删除本条记录
            String qidStr = data.getStringExtra("question_id");
            deleteFromData(qidStr);
            refreshData();
            refreshQuestionCountContent();
        } else if (requestCode == 117 && resultCode == RESULT_OK) {
            // After a new question is created, only the all and not-audited lists are emptied.
            // onLoadMore then reloads just the list for the current tab (or on-line in selection
            // mode); the other emptied list is fetched when refreshData next finds it empty.
            reset(ListType.LIST_ALL);
            reset(ListType.LIST_NOT_AUDIT);
            onLoadMore();
            // 重设待审核的数量
            mData.questionCountInfo.waiting += 1;
            refreshQuestionCountContent();
        }
    }

    /**
     * 删除指定qidStr题目
     * 
     * @param qidStr
     * @return qidStr为空时返回false，否则返回true
     */
    private boolean deleteFromData(String qidStr) {
        if (TextUtils.isEmpty(qidStr))
            return false;
        // Each of the four lists is searched, and the first match is kept in info while later
        // lists are still purged. Example: a question found in the all list is also removed from
        // the on-line list, and the count is lowered only once.
        QuestionInfo info = deleteQuestionFromList(qidStr, mData.questionInfoAll);
        if (info != null)
            deleteQuestionFromList(qidStr, mData.questionInfoOnline);
        else
            info = deleteQuestionFromList(qidStr, mData.questionInfoOnline);
        if (info != null)
            deleteQuestionFromList(qidStr, mData.questionInfoNotAudit);
        else
            info = deleteQuestionFromList(qidStr, mData.questionInfoNotAudit);
        if (info != null)
            deleteQuestionFromList(qidStr, mData.questionInfoNotThrough);
        else
            info = deleteQuestionFromList(qidStr, mData.questionInfoNotThrough);

        // 对持有的数量进行相应递减
        if (info != null) {
            // Status 0 lowers waiting, 1 lowers accepted, and 2 or 3 lower rejected. Other status
            // values leave the counts unchanged.
            switch (info.status) {
                case 0:
                    mData.questionCountInfo.waiting -= 1;
                    break;
                case 1:
                    mData.questionCountInfo.accepted -= 1;
                    break;
                case 2:
                case 3:
                    mData.questionCountInfo.rejected -= 1;
                    break;
            }
        }
        // Returns true even when the question was in none of the lists.
        return true;
    }

    /**
     * 从列表中删除指定qidStr题目
     * 
     * @param qidStr
     * @param questionInfos
     * @return 被删除的题目，未找到时返回null
     */
    private QuestionInfo deleteQuestionFromList(String qidStr, List<QuestionInfo> questionInfos) {
        // Removes only the first entry whose qidStr matches. Stopping right after remove(i) keeps
        // the index walk valid.
        if (questionInfos != null && questionInfos.size() > 0) {
            QuestionInfo info = null;
            for (int i = 0; i < questionInfos.size(); i++) {
                info = questionInfos.get(i);
                if (qidStr.equals(info.qidStr)) {
                    questionInfos.remove(i);
                    return info;
                }
            }
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // Hands the total of accepted, rejected and waiting back to the caller with result code
        // 116. The sum is not clamped here, unlike the tab titles.
        int all = mData.questionCountInfo.accepted + mData.questionCountInfo.rejected
                + mData.questionCountInfo.waiting;
        Intent intent = new Intent();
        intent.putExtra("contribution_count", all);
        setResult(116, intent);
        finish();
    }
}
