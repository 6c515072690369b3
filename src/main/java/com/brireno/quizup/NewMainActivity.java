/*
 * Hosts the main screen: a four-page view pager (home, square, messages, profile) driven by a
 * bottom tab bar, plus a centre add tab that opens a dialog instead of a page. onCreate configures
 * the chat service for the stored user, builds the pages and fires the startup requests. The
 * category and topic responses each set a flag, and notifySquare refreshes the square page only
 * after both have arrived, in either order. Unread counts travel over the Otto bus from the
 * request callback to onUnReadMsgCountRecieved, which drives the two tab badges, so the activity
 * stays registered on the bus from onCreate to onDestroy.
 */
package com.brireno.quizup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.adapter.ProfileCenterFragmentAdapter;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.app.SoundMusicManager;
import com.brireno.quizup.chat.ServiceManager;
import com.brireno.quizup.data.GameRuleInfo;
import com.brireno.quizup.data.SquareTopicData;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.TopicCategory;
import com.brireno.quizup.data.UnReadMsgCountInfo;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.db.MessageDataManager;
import com.brireno.quizup.dialog.CenterStartDialog;
import com.brireno.quizup.fragment.BannerFragment;
import com.brireno.quizup.fragment.MessageListFragment;
import com.brireno.quizup.fragment.NewHomeFragment;
import com.brireno.quizup.fragment.NewProfileFragment;
import com.brireno.quizup.fragment.SquareFragment;
import com.brireno.quizup.misc.AnalyticUtils;
import com.brireno.quizup.misc.ServerUrls;
import com.brireno.quizup.ui.CustomViewPager;
import com.brireno.ui.ToastUtils;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;
import com.umeng.common.Log;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;

public class NewMainActivity extends QuizUpBaseActivity<Void> implements View.OnClickListener {

    /**
     * Pages in pager order. Their indexes 0 to 3 are the numbers used by onClick, onBackPressed,
     * onActivityResult and MyOnPageChangeListener.
     */
    private ArrayList<Fragment> fragmentsList;

    private Fragment mHomeFragment;
    private SquareFragment mDiscoverFragment;
    private Fragment mMsgFragment;
    private Fragment mMeFragment;

    private CustomViewPager mViewPager;

    private LinearLayout mBottomTabLayout;

    private View mHomeTab;
    private View mDiscoverTab;
    private View mAddTab;

    private View mMsgTab;
    private View mMeTab;

    private TextView mHomeTabTv;
    private TextView mDiscoverTabTv;
    private ImageView mAddTabTv;
    private TextView mMsgTabTv;
    private TextView mMeTabTv;

    private TextView msgBadgeView;
    private TextView meBadgeView;

    /**
     * Time of the previous back press in milliseconds. Starting at 0 means the first press always
     * shows the toast rather than exiting.
     */
    private long mLastBackPressedTime = 0;

    /**
     * Each flag is set by its own response and never reset, so once both are true every later call
     * of notifySquare refreshes the square page.
     */
    private boolean loadCategory = false,loadTopic=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        autoSetStatusBarColor(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        hideActionBar();
        // The chat service is configured only when a stored user exists; otherwise mServiceManager
        // is not set here. The chat account and password are both built from the user's uid with
        // the same prefix.
        UserInfo info = BasicDataManager.getMineUserInfo(this);
        if (info != null) {
            mServiceManager = ServiceManager.getInstance(getApplication());
            String xmppAccount = "quizup_p_" + info.uid;
            String xmppPwd = "quizup_p_" + info.uid;
            mServiceManager.setXmppConfig("xmpp.chat.example", "" + ServerUrls.XMPP_PORT);
            mServiceManager.setChatUser(xmppAccount, xmppPwd);
        }


        initView();

        // Unread counts are not applied here directly. The result is posted on the bus and handled
        // by onUnReadMsgCountRecieved, the same path any other poster of UnReadMsgCountInfo takes.
        MessageDataManager.requestUnReadMsgCount(this, new SimpleRequestCallback<UnReadMsgCountInfo>(this) {
            @Override
            public void onResponseSucceed(Response<UnReadMsgCountInfo> result) {
                QuizUpApplication.getBus().post(result.data);
            }
        });

        // Pairs with the unregister in onDestroy; without this registration the badge handler
        // never runs.
        QuizUpApplication.getBus().register(this);
    }

    private void initView() {
        mViewPager = (CustomViewPager) findViewById(R.id.main_activity_pager);
        fragmentsList = new ArrayList<Fragment>();
        // Each page is looked up in the fragment manager first. When the activity is recreated,
        // the fragments already restored there are reused instead of being duplicated by new
        // instances.
        mHomeFragment = findPage(0, new NewHomeFragment());
        mDiscoverFragment = (SquareFragment) findPage(1, new SquareFragment());
        mMsgFragment = findPage(2, new MessageListFragment());
        mMeFragment = findPage(3, new NewProfileFragment());
        fragmentsList.add(mHomeFragment);
        fragmentsList.add(mDiscoverFragment);
        fragmentsList.add(mMsgFragment);
        fragmentsList.add(mMeFragment);

        mViewPager.setAdapter(new ProfileCenterFragmentAdapter(
                getSupportFragmentManager(), fragmentsList));
        // A limit equal to the page count (4) keeps every page alive, so switching tabs does not
        // tear down and rebuild the other fragments.
        mViewPager.setOffscreenPageLimit(fragmentsList.size());
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        mViewPager.setPageTransformer(true, new DepthPageTransformer());


        mBottomTabLayout = (LinearLayout) findViewById(R.id.main_activity_bottom_tab_layout);

        mHomeTab = findViewById(R.id.main_activity_home_tab);
        mDiscoverTab = findViewById(R.id.main_activity_discover_tab);
        mAddTab = findViewById(R.id.main_activity_add_tab);

        mMsgTab = findViewById(R.id.main_activity_msg_tab);
        mMeTab = findViewById(R.id.main_activity_me_tab);

        mHomeTab.setOnClickListener(this);
        mDiscoverTab.setOnClickListener(this);
        mAddTab.setOnClickListener(this);

        mMsgTab.setOnClickListener(this);
        mMeTab.setOnClickListener(this);

        mHomeTabTv = (TextView) findViewById(R.id.main_activity_home_tab_tv);
        mDiscoverTabTv = (TextView) findViewById(R.id.main_activity_discover_tab_tv);
        mAddTabTv = (ImageView) findViewById(R.id.main_activity_add_tab_tv);
        mMsgTabTv = (TextView) findViewById(R.id.main_activity_msg_tab_tv);
        mMeTabTv = (TextView) findViewById(R.id.main_activity_me_tab_tv);


        msgBadgeView=(TextView)findViewById(R.id.msg_tab_badge);
        meBadgeView=(TextView)findViewById(R.id.me_tab_badge);
        // Opens on the square page, and its tab label is highlighted directly so the bar matches
        // the page from the start.
        mViewPager.setCurrentItem(1);
        mDiscoverTabTv.setSelected(true);



        // Categories and topics are requested together, and notifySquare waits for both.
        requestNewAllCategory();
        requestSquareTopics();
        initializeRequiredTasks();
    }

    /**
     * Looks for a fragment under the tag format the support library's FragmentPagerAdapter gives
     * the page at position pos, e.g. "android:switcher:<pager id>:1" for the square page. Returns
     * fallback when none exists, as on a first launch. It reads mViewPager, so it must run after
     * the pager is found.
     */
    private Fragment findPage(int pos, Fragment fallback) {
        Fragment f = getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + mViewPager.getId() + ":" + pos);
        return f != null ? f : fallback;
    }

    /**
     * The dialog opened by the add tab, kept so onActivityResult can hand it the chosen topic.
     */
    private CenterStartDialog dialog;

    private void initializeRequiredTasks() {
        requestGameRules();
        requestMyUserInfoUpdate();
        AnalyticUtils.requestReportDeviceInfo(this);
        // 取消umeng的log
        Log.LOG = false;
        //自动更新
        String slientUpdate = MobclickAgent.getConfigParams(getApplicationContext(), "isSilentUpdate");
        // Reads the online config parameter isSilentUpdate. Only the text "true", in any case,
        // selects the silent update; a missing, empty or other value falls back to the ordinary
        // update check.
        if (!TextUtils.isEmpty(slientUpdate) && slientUpdate.equalsIgnoreCase("true")) {
            //友盟静默更新
            UmengUpdateAgent.silentUpdate(getApplicationContext());
        } else {
            //普通更新
            UmengUpdateAgent.update(getApplicationContext());
        }
    }

    private void requestGameRules() {
        AuthorizedRequest req = new AuthorizedRequest(this, "/dada/challenge/rule/get");
        // The callback is built on the application context, and the rules are saved only when the
        // response carries data.
        doRequest(req, GameRuleInfo.class, new SimpleRequestCallback<GameRuleInfo>(getApplicationContext()) {
            @Override
            public void onResponseSucceed(Response<GameRuleInfo> result) {
                if (result.data != null) {

                    BasicDataManager.saveGameRule(NewMainActivity.this.getApplicationContext(), result.data);
                }
            }
        });
    }

    /**
     * 获取category列表
     */
    private void requestNewAllCategory() {
        AuthorizedRequest req = new AuthorizedRequest(this, "/dada/category/get");
        doRequest(req, TopicCategory[].class, new SimpleRequestCallback<TopicCategory[]>(this) {
            @Override
            public void onResponseSucceed(Response<TopicCategory[]> result) {
                // Saves both the parsed categories and the raw JSON, then marks categories as
                // loaded.
                if (result.data != null) {
                    BasicDataManager.saveListCategory(NewMainActivity.this, result.data, result.dataJson);
                    loadCategory=true;
                    notifySquare();


                }
            }
        });
    }


    private void requestSquareTopics() {
        AuthorizedRequest req = new AuthorizedRequest(this, "/dada/square/topics");
        doRequest(req, SquareTopicData.class, new SimpleRequestCallback<SquareTopicData>(this) {
            @Override
            public void onResponseSucceed(Response<SquareTopicData> result) {
                // Unlike the category request, this also requires a result code of 0 before
                // caching the topics.
                if (result.result == 0 && result.data != null)
                {
                    BasicDataManager.saveCacheSquareTopics(result.data);
                    loadTopic=true;
                   notifySquare();


                }
            }
        });
    }

    // The square page is refreshed only once both categories and topics have arrived
    private void notifySquare() {
        // Both flags must be set, so whichever response arrives last triggers the refresh.
        if (loadCategory&&loadTopic &&mDiscoverFragment!=null) {

            mDiscoverFragment.loadTopicsData();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        QuizUpApplication.getBus().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Pages switch without animation (false). The add tab opens a dialog and never changes the
        // page.
        if (v == mHomeTab) {
            mViewPager.setCurrentItem(0, false);
        } else if (v == mDiscoverTab) {
            mViewPager.setCurrentItem(1, false);
        } else if (v == mAddTab) {
            dialog = new CenterStartDialog(this);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            // The margin is set after show, from the tab bar's measured height, so it matches the
            // bar as laid out.
            dialog.setBottomMargin(mBottomTabLayout.getMeasuredHeight());
        } else if (v == mMsgTab) {
            // Opening the message or profile page hides its badge at once. The badge comes back
            // only when a new count arrives on the bus.
            msgBadgeView.setVisibility(View.GONE);
            mViewPager.setCurrentItem(2, false);
        } else if (v == mMeTab) {
            meBadgeView.setVisibility(View.GONE);
            mViewPager.setCurrentItem(3, false);
        }
    }


    @Override
    public void onBackPressed() {
        // On the square page the fragment's onBackPressed decides, and the exit check runs only
        // when it returns true. On every other page, back goes straight to the exit check.
        if (mViewPager.getCurrentItem() == 1) {
            if (mDiscoverFragment.onBackPressed()) {
                onExit();
            }
        } else {
            onExit();
        }
    }

    public void onExit() {
        long currentPressTime = System.currentTimeMillis();
        // Two presses less than 2000 ms apart exit; otherwise a toast asks for another press. The
        // timestamp is updated on every press, so presses at 0, 2500 and 3000 ms give toast,
        // toast, then exit.
        if (currentPressTime - mLastBackPressedTime < 2000) {
            exit();
        } else {
            ToastUtils.showToast(this, R.string.press_again_to_exit);
        }
        mLastBackPressedTime = currentPressTime;
    }

    private void exit() {
        // Releases sound, cancels any toast, sets two static flags to their startup values and
        // stops the chat service before finishing.
        SoundMusicManager.getInstance(this).release();
        ToastUtils.cancelLastToast();
        QuizUpApplication.isRequiredTaskInitialized = false;
        BannerFragment.isShowEnable = true;
        mServiceManager.stopService();
        finish();
    }

    @Subscribe
    public void onUnReadMsgCountRecieved(UnReadMsgCountInfo unReadMsgCountInfo) {


        // The message badge sums the comment, like, notice and m counts. For example, 40 comments,
        // 50 likes, 5 notices and 6 m messages give 101, shown as "99+"; zero in all four hides
        // the badge.
        if (   unReadMsgCountInfo.getCommentCount() > 0 || unReadMsgCountInfo.getLikeCount() > 0 || unReadMsgCountInfo.getNoticeCount()>0|| unReadMsgCountInfo.getmCount() > 0)
        {
            msgBadgeView.setVisibility(View.VISIBLE);
            int count = unReadMsgCountInfo.getCommentCount()  +unReadMsgCountInfo.getLikeCount()  +unReadMsgCountInfo.getNoticeCount()+ unReadMsgCountInfo.getmCount() ;
            String c = "" + count;
            if (count > 99) {
                c = "99+";
            }
            msgBadgeView.setText(c);
        } else {
            msgBadgeView.setVisibility(View.GONE);
        }
        // The profile badge sums the a count and the new-friend count, with the same 99+ cap.
        if   ( unReadMsgCountInfo.getaCount() > 0|| unReadMsgCountInfo.getNewFriendCount()>0)
        {
            meBadgeView.setVisibility(View.VISIBLE);
            int count = unReadMsgCountInfo.getaCount()+unReadMsgCountInfo.getNewFriendCount();
            String c = "" + count;
            if (count > 99) {
                c = "99+";
            }
            meBadgeView.setText(c);
        } else {
            meBadgeView.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 110 carries the topic picked for the add dialog, applied only if the dialog
        // exists and the result is OK. Other codes go to the fragment of the current page, and
        // page 2 receives nothing.
        if (requestCode == 110) {
            if (dialog != null && resultCode == RESULT_OK) {
                Topic topic = (Topic) data.getSerializableExtra("topic");
                dialog.setTopic(topic);
            }
        } else {
            switch (mViewPager.getCurrentItem()) {
                case 0:
                    mHomeFragment.onActivityResult(requestCode, resultCode, data);
                    break;
                case 1:
                    mDiscoverFragment.onActivityResult(requestCode, resultCode, data);
                    break;
                case 3:
                    mMeFragment.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // All five labels are cleared, then only the one for the selected page is set. The add
            // tab label has no page, so it is never selected here.
            mHomeTabTv.setSelected(false);
            mDiscoverTabTv.setSelected(false);
            mAddTabTv.setSelected(false);
            mMsgTabTv.setSelected(false);
            mMeTabTv.setSelected(false);
            switch (position) {
                case 0:
                    mHomeTabTv.setSelected(true);
                    break;
                case 1:
                    mDiscoverTabTv.setSelected(true);
                    break;

                case 2:
                    mMsgTabTv.setSelected(true);
                    break;
                case 3:
                    mMeTabTv.setSelected(true);
                    break;
            }
        }
    }


    /**
     * Fades pages by distance from the centre: alpha is 1 - |position|/3 within one page width. A
     * page at ±0.5 gets about 0.83 and a page at ±1 about 0.67; pages farther away are fully
     * transparent.
     */
    public class DepthPageTransformer implements
            ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            if (position < -1.0f)
            {
                view.setAlpha(0.0f);
            }
            else if (position <= 0.0f)
            {
                view.setAlpha(1 + position/3);
            }
            else if (position <= 1.0f)
            {
                view.setAlpha(1 - position/3);
            } else
            {
                view.setAlpha(0.0f);
            }
        }
    }

    /**
     * Required by the base class for its Void type. The requests here pass their own callbacks,
     * and this handler does nothing.
     */
    @Override
    public void onResponseSucceed(Response<Void> result) {

    }
}
