/*
 * Hosts the app's main screen, which has a left sliding menu and one content slot
 * (R.id.main_fragment) whose fragment is swapped by switchFragment. onCreate builds one instance
 * of each menu screen, and the static helpers let fragments look those up or show them, throwing
 * IllegalArgumentException when the given activity is not a MainActivity. Navigation comes in
 * through handleIntent (from onCreate and onNewIntent), selectMenuItem and onBackPressed.
 * switchFragment keeps the fragment back stack and a parallel titleStack of header titles, and
 * onSaveInstanceState and onRestoreInstanceState carry the current fragment class and titleStack
 * across recreation. Play results from an intent are shown by onResume, and accept routes incoming
 * push messages to the visible fragment or refreshes badge counts.
 */
package com.brireno.quizup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.brireno.log.Logger;
import com.brireno.net.Request;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.app.CrashHandler;
import com.brireno.quizup.app.HeaderBarAction;
import com.brireno.quizup.app.MessageFilter;
import com.brireno.quizup.app.NoticeLoader;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.app.ResultCallback;
import com.brireno.quizup.app.SoundManager;
import com.brireno.quizup.app.TokenRequest;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.chat.ChatManager;
import com.brireno.quizup.fragment.AchievementMedalFragment;
import com.brireno.quizup.fragment.ActionDialog;
import com.brireno.quizup.fragment.BannerFragment;
import com.brireno.quizup.fragment.BaseProfileFragment;
import com.brireno.quizup.fragment.ChallengeHistoryFragment;
import com.brireno.quizup.fragment.ChallengeInviteDialog;
import com.brireno.quizup.fragment.ChallengeListFragment;
import com.brireno.quizup.fragment.ChatFragment;
import com.brireno.quizup.fragment.CompetitionFragment;
import com.brireno.quizup.fragment.FriendListFragment;
import com.brireno.quizup.fragment.HomeFragment;
import com.brireno.quizup.fragment.HomeFragment2;
import com.brireno.quizup.fragment.MainMenuFragment;
import com.brireno.quizup.fragment.MessageListFragment2;
import com.brireno.quizup.fragment.MissionFragment2;
import com.brireno.quizup.fragment.PlayResultFragment;
import com.brireno.quizup.fragment.ProfileFragment;
import com.brireno.quizup.fragment.QuizUpBaseFragment;
import com.brireno.quizup.fragment.RankFragment;
import com.brireno.quizup.fragment.SettingsFragment;
import com.brireno.quizup.fragment.ShareFragment;
import com.brireno.quizup.fragment.StoreDepositFragment;
import com.brireno.quizup.fragment.UserSearchFragment;
import com.brireno.quizup.data.CrashInfo;
import com.brireno.quizup.data.GameRuleInfo;
import com.brireno.quizup.data.MedalModel;
import com.brireno.quizup.data.MessageInfo;
import com.brireno.quizup.data.PlayResultModel;
import com.brireno.quizup.data.PlayScriptModel;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.loadinfo.event.LoadProgressEvent;
import com.brireno.quizup.media.MusicFileCache;
import com.brireno.quizup.misc.AnalyticsUtil;
import com.brireno.quizup.misc.DeviceInfo;
import com.brireno.quizup.misc.FriendNoteCache;
import com.brireno.quizup.push.PushInterceptorHolder;
import com.brireno.ui.DialogUtils;
import com.brireno.ui.ToastUtils;
import com.readystatesoftware.viewbadger.BadgeView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.common.Log;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.util.Stack;

public class MainActivity extends SlidingBaseActivity implements MessageFilter {

    static final Logger log = Logger.getLogger(MainActivity.class);

    /**
     * Static reference assigned in onCreate to the most recently created MainActivity.
     */
    static MainActivity instance;

    private SlidingMenu slidingMenu;

    /**
     * Each screen field below is created once in onCreate and reused on later visits;
     * findFragmentOfType hands out nine of these same instances.
     */
    private ProfileFragment profileFragment;

    private HomeFragment homeFragment;

    private HomeFragment2 topicsFragment;
    
    ChallengeInviteDialog challengeInviteDialog;

    private SettingsFragment settingsFragment;

    private RankFragment rankFragment;

    private FriendListFragment friendListFragment;

    private ShareFragment shareFragment;

    private ChallengeHistoryFragment historyFragment;

    private MissionFragment2 missionFragment;

    private ChallengeListFragment challengeListFragment;

    private StoreDepositFragment storeFragment;

    private MessageListFragment2 messageFragment;

    private AchievementMedalFragment medalFragment;

    private CompetitionFragment competitionFragment;

    /**
     * Placed into R.id.menu_frame in onCreate and refreshed on every toggle.
     */
    MainMenuFragment sideMenuFragment;

    /**
     * Scratch target chosen by handleIntent and selectMenuItem, both of which reset it to null
     * first; the fragment actually on screen is read from the FragmentManager instead.
     */
    Fragment currentFragment = null;

    private FragmentManager fragmentManager;

    /**
     * Time in milliseconds of the previous back press on the home screen, used for the
     * double-press exit window.
     */
    private long lastBackPressTime = 0;

    private PlayResultFragment resultFragment;
    /**
     * Taken from the intent by handleIntent; onResume shows resultFragment only when both this and
     * playScript are non-null. switchFragment to any other screen and onBackPressed clear them.
     */
    private PlayResultModel playResult;
    private PlayScriptModel playScript;
    /**
     * Value of the "playType" extra (0 when absent), passed on to resultFragment.setResultData.
     */
    private int playType = 0;
    /**
     * Holds resultFragment.getChallengeId() while the result screen is shown and 0 otherwise.
     */
    private int playPosition = 0;

    /**
     * Header titles of stacked screens the user has left. switchFragment pushes and trims them,
     * and onBackPressed pops one per popped entry. Saved as a String[] under
     * "fragment_title_stack".
     */
    private Stack<String> titleStack = new Stack<String>();

    /**
     * Receives the user lookups that accept starts for type-2 messages.
     */
    private SimpleRequestCallback<UserInfo> userCallback = new ChallengerInfoCallback(this, this);

    BadgeView badgeView;

    /** XMPP connection of the signed-in user; connected in onResume, closed on exit. */
    private ChatManager chatManager;

    /** Set through {@link #setResponseCallback(Activity, ResultCallback)}; kept for the caller. */
    private ResultCallback responseCallback;

    private void setResponseCallback(ResultCallback callback) {
        responseCallback = callback;
    }

    /**
     * Returns whatever the FragmentManager holds in R.id.main_fragment, or null for another
     * activity or an empty slot. The cast is unchecked, so asking for the wrong type fails with
     * ClassCastException at the caller's assignment rather than here.
     */
    public static <T extends Fragment> T findCurrentFragment(
            Activity activity) {

        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            FragmentManager fm = mainActivity.getSupportFragmentManager();
            T result = (T) fm.findFragmentById(R.id.main_fragment);
            return result;
        }

        return null;
    }

    /**
     * @param activity
     * @param fragmentClass
     * @return Fragment which type is {@code fragmentClass}, but it may not be
     *         opened (Visible) now.
     */
    public static <T extends Fragment> T findFragmentOfType(
            Activity activity, Class<T> fragmentClass) {

        Fragment f = null;

        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;

            // Nine classes map straight to the instances built in onCreate. Any other class is
            // looked up by its simple-name tag, which is the tag switchFragment gives every
            // fragment it adds.
            if (fragmentClass.equals(ProfileFragment.class)) {
                f = mainActivity.profileFragment;
            } else if (fragmentClass.equals(RankFragment.class)) {
                f = mainActivity.rankFragment;
            } else if (fragmentClass.equals(ShareFragment.class)) {
                f = mainActivity.shareFragment;
            } else if (fragmentClass.equals(FriendListFragment.class)) {
                f = mainActivity.friendListFragment;
            } else if (fragmentClass.equals(HomeFragment2.class)) {
                f = mainActivity.topicsFragment;
            } else if (fragmentClass.equals(PlayResultFragment.class)) {
                f = mainActivity.resultFragment;
            } else if (fragmentClass.equals(MissionFragment2.class)) {
                f = mainActivity.missionFragment;
            } else if (fragmentClass.equals(AchievementMedalFragment.class)) {
                f = mainActivity.medalFragment;
            } else if (fragmentClass.equals(CompetitionFragment.class)) {
                f = mainActivity.competitionFragment;
            } else {
                // The tag lookup finds only a fragment that switchFragment added and the
                // FragmentManager still holds. For example, the first request for
                // UserSearchFragment finds nothing and falls through to a new instance.
                FragmentManager fm = mainActivity.getSupportFragmentManager();
                f = fm.findFragmentByTag(fragmentClass.getSimpleName());
            }

            // Falls back to the class's no-argument constructor; if reflection fails, the stack
            // trace is printed and null is returned.
            if (f == null) {
                try {
                    f = fragmentClass.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

        return (T) f;
    }

    /**
     * The only outside way to set responseCallback; throws for any activity that is not a
     * MainActivity.
     */
    public static void setResponseCallback(Activity activity,
            final ResultCallback callback) {

        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.setResponseCallback(callback);
        } else {
            throw new IllegalArgumentException(
                    "Activity must be MainActivity or its subclass!");
        }
    }

    /**
     * Goes through switchFragment, so the same back-stack and titleStack rules apply as for menu
     * navigation.
     */
    public static void showFragment(final Activity activity,
            Fragment fragment) {
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.switchFragment(fragment);
        } else {
            throw new IllegalArgumentException(
                    "Activity must be MainActivity or its subclass!");
        }
    }

    /** findFragmentOfType under the name the QuizUpRouter and QuizUpBaseFragment callers use. */
    public static <T extends Fragment> T getOrCreateFrament(Activity activity,
            Class<T> fragmentClass) {
        return findFragmentOfType(activity, fragmentClass);
    }

    /** showFragment under the name the QuizUpRouter and QuizUpBaseFragment callers use. */
    public static void setContentFragment(Activity activity, Fragment fragment) {
        showFragment(activity, fragment);
    }

    /** loadCountAndRefresh under the name the QuizUpBaseFragment callers use. */
    public static void updateBadgeNumbers(Activity activity, String key, int count) {
        loadCountAndRefresh(activity, key, count);
    }

    /**
     * Starts a BackgroundUpdateTask with an empty Integer array. Through updateBadgeNumbers, the
     * key arrives here as gameType and the count as position.
     */
    public static void loadCountAndRefresh(final Activity activity,
            final String gameType, final int position) {
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            new BackgroundUpdateTask(activity, gameType, position,
                    mainActivity).execute(new Integer[0]);
        } else {
            throw new IllegalArgumentException(
                    "Activity must be MainActivity or its subclass!");
        }
    }

    /**
     * Works out the target screen from the "route_to_fragment" extra, or else from saved state. If
     * the routed class is already showing, the new extras are handed to that fragment and the
     * method returns early, so play extras are read only when no early return happens.
     */
    private void handleIntent(Intent intent, Bundle savedInstanceState,
            boolean fromCreation) {
        currentFragment = null;

        if (intent.hasExtra("route_to_fragment")) {
            Class<? extends Fragment> routeToFragmentClass = (Class<? extends Fragment>) intent
                    .getSerializableExtra("route_to_fragment");

            // f is the fragment currently in the content slot.
            Fragment f = hideLoading();
            if (f == null || !f.getClass().equals(routeToFragmentClass)) {
                currentFragment = findFragmentOfType(this,
                        routeToFragmentClass);

                try {
                    // setArguments throws once a fragment is active, and so can a null result from
                    // findFragmentOfType. An active fragment keeps its Bundle, so the extras are
                    // copied into it and read when its view is created again; a null result is ignored.
                    currentFragment.setArguments(intent.getExtras());
                } catch (IllegalStateException e) {
                    Bundle args = currentFragment.getArguments();
                    if (args != null && intent.getExtras() != null) {
                        args.clear();
                        args.putAll(intent.getExtras());
                    }
                } catch (Exception e) {

                }

                // Posts LoadProgressEvent(-1) on the application bus before the medal screen is
                // switched in.
                if (routeToFragmentClass
                        .equals(AchievementMedalFragment.class)) {
                    QuizUpApplication.getBus().post(
                            new LoadProgressEvent(-1));
                } else if (routeToFragmentClass.equals(ChatFragment.class)) {

                }
            } else {
                // Same screen class already visible: the extras go to its own argument hook
                // instead of replacing the fragment. A routed ChatFragment while a ChatFragment is
                // showing therefore gets initArguments or setArgumentsCustomly and no switch.
                if (f instanceof BaseProfileFragment) {
                    ((BaseProfileFragment<?>) f).initArguments(intent.getExtras());
                } else if (f instanceof QuizUpBaseFragment) {
                    ((QuizUpBaseFragment<?>) f).setArgumentsCustomly(intent.getExtras());
                }
                // Returning here leaves playResult, playScript and playType as an earlier intent
                // set them.
                return;
            }
        } else if (savedInstanceState != null
                && savedInstanceState.containsKey("route_to_fragment")) {
            // Reached only when the intent has no route extra. It reads the class stored by
            // onSaveInstanceState, which resolves to the same onCreate instance for the nine
            // mapped classes or a tagged or new one otherwise.
            Class<? extends Fragment> fragmentClass = (Class<? extends Fragment>) savedInstanceState
                    .getSerializable("route_to_fragment");
            currentFragment = findFragmentOfType(this, fragmentClass);

            log.debug("Create from savedInstanceState: "
                    + fragmentClass.getSimpleName());
        }

        // Each handled intent overwrites the play fields; missing extras give null and 0.
        playResult = (PlayResultModel) intent
                .getSerializableExtra("play_result");
        playScript = (PlayScriptModel) intent
                .getSerializableExtra("play_replay");
        playType = intent.getIntExtra("playType", 0);

        // A routed or restored screen wins. Otherwise, on creation only, Home is shown unless both
        // play extras are present, in which case onResume switches to resultFragment. A new intent
        // without a route changes nothing here.
        if (currentFragment != null) {
            switchFragment(currentFragment);
        } else if (fromCreation && (playResult == null || playScript == null)) {
            switchFragment(homeFragment);
        }

    }

    /**
     * Compares the simple class names of the shown and target fragments. The same name only
     * refreshes the visible fragment. Home clears the whole stack. Any other screen first tries to
     * return to its existing back-stack entry and otherwise replaces the slot, adding a back-stack
     * entry when isStacked allows.
     */
    private void switchFragment(
            Fragment fragment) {
        FragmentManager fm = fragmentManager;
        Fragment fromFragment = fm.findFragmentById(R.id.main_fragment);

        String fragmentTag = fragment.getClass().getSimpleName();
        String fromTag = fromFragment == null ? "" : fromFragment.getClass()
                .getSimpleName();

        // Leaving for any screen other than the result screen drops the pending result, so
        // onResume will not bring it back.
        if (fragment != resultFragment) {
            playResult = null;
            playScript = null;
            playPosition = 0;
        } else {
            playPosition = resultFragment.getChallengeId();
        }

        // Because matching is by class name, a different instance of the shown class counts as the
        // same screen. For example, a new ProfileFragment while a ProfileFragment is displayed
        // only triggers onResume, and the new instance is not shown.
        if (!fromTag.equals(fragmentTag)) {
            DialogUtils.hideInputMethod(mTitleView, this);

            if (fragment instanceof HomeFragment) {
                // Emptying the back stack and titles leaves Home alone, so a back press there
                // reaches the exit logic in onBackPressed.
                while (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStackImmediate();
                }
                titleStack.clear();

                FragmentTransaction transaction = fm
                        .beginTransaction();

                transaction.replace(R.id.main_fragment, fragment, fragmentTag);
                transaction.commitAllowingStateLoss();
            } else {
                if (fromFragment != null) {
                    String fromTitle = titleOf(fromFragment, this);
                    String toTitle = titleOf(fragment, this);

                    // With flags 0, this pops every entry above the newest entry named fragmentTag
                    // and keeps that entry; it returns false when no such entry exists. For
                    // example, with stack A > B > C, switching to B pops C and leaves B on top.
                    boolean clearTop = fragmentManager.popBackStackImmediate(
                            fragmentTag, 0);
                    log.debug("popBackStackImmediate, clear top: " + clearTop);

                    // Trims titles down to and including toTitle, so a revisited screen's title is
                    // not also left below it. For example, [Home, Profile, Rank] with toTitle
                    // Profile pops Rank, then Profile, leaving [Home]. The contains check
                    // guarantees a match before the stack empties, so peek cannot run on an empty
                    // stack.
                    if (titleStack.contains(toTitle)) {
                        String title = titleStack.peek();
                        while (title != null && !title.equals(toTitle)) {
                            titleStack.pop();
                            title = titleStack.peek();
                        }

                        if (title != null && title.equals(toTitle)) {
                            titleStack.pop();
                        }
                    }

                    // No existing entry, so the slot is replaced. The departed screen's title is
                    // pushed only when that departed screen is itself stacked.
                    if (!clearTop) {
                        FragmentTransaction transaction = fm
                                .beginTransaction();

                        transaction.replace(R.id.main_fragment, fragment,
                                fragmentTag);
                        if (isStacked(fragment))
                            transaction.addToBackStack(fragmentTag);

                        transaction.commitAllowingStateLoss();
                        if (isStacked(fromFragment))
                            titleStack.push(fromTitle);
                    } else {
                        // The clear-top case: the entry revealed by the pop gets onResume called
                        // directly, since no new transaction runs.
                        Fragment f = fm.findFragmentById(R.id.main_fragment);

                        if (f != null)
                            f.onResume();
                    }
                } else {
                    // The slot was empty, so there is no departed title to push.
                    FragmentTransaction transaction = fm
                            .beginTransaction();

                    transaction.replace(R.id.main_fragment, fragment,
                            fragmentTag);
                    if (isStacked(fragment))
                        transaction.addToBackStack(fragmentTag);
                    transaction.commitAllowingStateLoss();
                }
            }
        } else if (fromFragment != null && fromFragment.isVisible()) {
            fromFragment.onResume();
        }

        // Logs the back-stack entry names in order, joined by " > ".
        int count = fragmentManager.getBackStackEntryCount();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < count; i++) {
            String name = fragmentManager.getBackStackEntryAt(i).getName();
            sb.append(name + " > ");
        }

        log.debug("BackStackEntry: " + sb.toString());
    }

    /** getTitle of either fragment base class (BaseProfileFragment or QuizUpBaseFragment). */
    private static String titleOf(Fragment f, Context ctx) {
        if (f instanceof BaseProfileFragment)
            return ((BaseProfileFragment<?>) f).getTitle(ctx);
        return f instanceof QuizUpBaseFragment ? ((QuizUpBaseFragment<?>) f).getTitle(ctx) : null;
    }

    /** Back-stack flag of either base class: autoRefresh or enableBackstack. */
    private static boolean isStacked(Fragment f) {
        if (f instanceof BaseProfileFragment)
            return ((BaseProfileFragment<?>) f).autoRefresh;
        return f instanceof QuizUpBaseFragment && ((QuizUpBaseFragment<?>) f).enableBackstack;
    }

    /*
     * Called on back pressed when the current opened fragment is the home
     * page: releases resources, closes the chat connection and finishes.
     */
    final void exitApp() {
        SoundManager.getInstance(this).release();
        ToastUtils.cancelLastToast();

        QuizUpApplication.isRequiredTaskInitialized = false;

        BannerFragment.isShowEnable = true;

        log.debug("退出关闭xmpp连接");
        chatManager.disconnect();
        finish();
    }

    /**
     * Runs BadgeCountTask; called on each onResume and for push messages that no visible screen
     * handles.
     */
    final void refreshUnreadCount() {
        new BadgeCountTask(this).execute(new Integer[0]);
    }

    /**
     * itemId is a string resource id that is used both to check for a non-empty title and as the
     * switch key. An id not listed leaves currentFragment null, so nothing is switched.
     */
    public final void selectMenuItem(int itemId) {
        String title = getString(itemId);

        currentFragment = null;
        if (!TextUtils.isEmpty(title)) {
            switch (itemId) {
                case R.string.txt_home:
                    currentFragment = homeFragment;
                    break;

                case R.string.menu_profile:

                    currentFragment = profileFragment;
                    break;
                 case R.string.menu_topics:
                     currentFragment = topicsFragment;
                    break;
                case R.string.menu_share:
                    currentFragment = shareFragment;
                    break;

                case R.string.menu_history:
                    currentFragment = historyFragment;
                    break;

                case R.string.menu_settings:
                    currentFragment = settingsFragment;
                    break;

                case R.string.menu_missions:
                    currentFragment = missionFragment;
                    break;

                case R.string.message:
                    currentFragment = messageFragment;
                 
                    break;

                case R.string.menu_medals:
                    currentFragment = medalFragment;
                    AchievementMedalFragment.setUid(0);
                    break;

                case R.string.menu_friends:
                    currentFragment = friendListFragment;
                    if (friendListFragment != null)
                        friendListFragment.clearTopic();
                    break;

                case R.string.menu_challenges:
                     currentFragment = challengeListFragment;
                     break;
                case R.string.menu_daily_game:
                    currentFragment = competitionFragment;
                    break;

                case R.string.menu_store:
                    currentFragment = storeFragment;
                    break;
            }

            if (currentFragment != null) {
                // Profile-based screens opened from the menu get keepAlive set to false before
                // they are shown.
                if (currentFragment instanceof BaseProfileFragment)
                    ((BaseProfileFragment<?>) currentFragment).keepAlive = false;
                if (currentFragment != null) {
                    switchFragment(currentFragment);
                    // Closes the menu so the newly switched screen is visible; the close listener
                    // is replaced on every selection that finds a screen.
                    slidingMenu.showContent();
                }

                slidingMenu
                        .setOnClosedListener(new SlidingMenuCloseListener(this));
            }
        }
    }

    @Override
    public boolean onHeaderBarRightButtonClick(View view) {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        if (f instanceof BaseProfileFragment)
            ((BaseProfileFragment<?>) f).onHeaderBarRightButtonClick(view);
        else if (f instanceof HeaderBarAction)
            ((HeaderBarAction) f).onHeaderBarRightButtonClick(view);

        AnalyticsUtil.trackActivityEvent(this, "EVENT_ACTION_BAR_SIDEBAR");

        return false;
    }

    @Override
    public boolean onHeaderBarLeftButtonClick(View view) {
        // Open side menu from the header bar setting button
         if (view.getId() == com.brireno.ui.R.id.headerbar_setting_button || view.getId() == R.id.header_bar_btn_left_button) {
         toggle();
         }

        // The toggle above runs first; the fragment then gets the same click for its own handling.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        if (f instanceof BaseProfileFragment)
            ((BaseProfileFragment<?>) f).onHeaderBarLeftButtonClick(view);
        else if (f instanceof HeaderBarAction)
            ((HeaderBarAction) f).onHeaderBarLeftButtonClick(view);

        AnalyticsUtil.trackActivityEvent(this, "EVENT_ACTION_BAR_SIDEBAR");

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for request code 101 carry a "type" extra naming what to open; a missing type
        // becomes "" and matches no branch. For example, "clickFriends" with a uid fetches
        // UserSearchFragment (tagged or new), sets the id and shows it.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                String type = data.getStringExtra("type");
                if(type == null){
                    type = "";
                }
                if (type.equals("clickFriends")) {
                    UserSearchFragment userSearchFragment = findFragmentOfType(this,
                            UserSearchFragment.class);
                    userSearchFragment.setUserId(data.getIntExtra(
                            "uid", 0));
                    showFragment(this, userSearchFragment);
                } else if (type.equals("clickChallenge")) {
                    Intent intent = new Intent(this, SelectTopicActivity.class);
                    intent.putExtra("user_info", (UserInfo) data
                            .getSerializableExtra("userInfo"));
                    startActivity(intent);

                    AnalyticsUtil
                            .trackActivityEvent(this, "EVENT_CHALLANGE");
                } else if (type.equals("clickChat")) {
                    UserInfo viewUser = (UserInfo) data
                            .getSerializableExtra("userInfo");
                    Intent intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("chat_user", viewUser);
                    startActivity(intent);

                    AnalyticsUtil.trackActivityEvent(this, "EVENT_CHAT");
                }
            }
        } else {
            // Pass to current fragment
            log.debug("onActivityResult: " + data);
            // Results for every other request code are forwarded to whatever fragment fills the
            // content slot.
            if (fragmentManager != null) {
                FragmentManager fm = fragmentManager;
                Fragment f = fm.findFragmentById(R.id.main_fragment);
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With the menu open, back goes through the header-bar left-button handler instead of
        // navigating.
        if (getSlidingMenu().isMenuShowing())
            onHeaderBarLeftButtonClick(getHeaderBarLeftButton());
        else {
            FragmentManager fm = fragmentManager;
            Fragment f = fm.findFragmentById(R.id.main_fragment);

            playResult = null;
            playScript = null;
            playPosition = 0;

            // On Home, back offers to clean the music cache when its directory holds more than
            // 3000 entries; otherwise the double-press exit rule applies.
            if (f instanceof HomeFragment) {
                File musicDir = new File(MusicFileCache.getInstance().getMusicCacheDir());
                if (musicDir.exists() && musicDir.listFiles().length > 3000) {
                    ActionDialog dialog = new ActionDialog();
                    dialog.setMessage(MainActivity.this, R.string.clean_music_cache);
                    dialog.setConfirmText(MainActivity.this, R.string.btn_clean);
                    dialog.setCancelText(MainActivity.this, R.string.txt_exit);
                    dialog.setCancelListener(new ChallengeClickListener(this));
                    dialog.setConfirmListener(new MenuClickListener(this));
                    dialog.show(fragmentManager, "exit_and_clean_cache");
                } else {
                    long currentTime = System.currentTimeMillis();

                    // The time is recorded on every press, so each press opens a new window. For
                    // example, presses at 10 000 ms and 11 500 ms differ by 1 500 < 2000 and exit;
                    // a second press at 12 500 ms only shows the toast again.
                    if (currentTime - lastBackPressTime < 2000) {
                        exitApp();
                    } else {
                        ToastUtils.showToast(this, R.string.warn_press_again_to_exit);
                    }

                    lastBackPressTime = currentTime;
                }
            } else {

                // With two or more entries, one is popped along with its title. With one or none,
                // Home is shown, which clears the stack. For example, Home → Profile → Rank, both
                // stacked, pops Rank first, and the next back goes Home.
                if (fragmentManager.getBackStackEntryCount() > 1) {
                    fm.popBackStack();
                    if (titleStack.size() > 0)
                        titleStack.pop();
                } else {
                    switchFragment(homeFragment);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so the views inflated afterwards use it.
            setTheme(R.style.Theme_My);
        super.onCreate(savedInstanceState);
        setTitle(R.string.txt_home);
        UmengUpdateAgent.update(this);

        setContentView(R.layout.activity_main);
        // The menu layout behind the content supplies R.id.menu_frame, which the transaction below
        // fills.
        setBehindContentView(R.layout.fragment_main_menu);
        chatManager = ChatManager.getInstance(this);

        instance = this;

        // Must be assigned before handleIntent runs, because switchFragment reads fragmentManager.
        fragmentManager = getSupportFragmentManager();
        slidingMenu = getSlidingMenu();
        slidingMenu.setOnOpenedListener(new SlidingMenuOpenListener(this));

        slidingMenu.setMode(SlidingMenu.LEFT);
        slidingMenu.setSecondaryShadowDrawable(R.drawable.shadow);
        slidingMenu.setShadowDrawable(R.drawable.shadow);

        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setFadeDegree(0.35f);

        /**
         * Create all predefined fragments.
         */
        profileFragment = new ProfileFragment();
        // These instances must exist before handleIntent, which may switch to homeFragment or
        // resolve a route to one of them.
        homeFragment = new HomeFragment();
        topicsFragment= new HomeFragment2();
        settingsFragment = new SettingsFragment();
        sideMenuFragment = new MainMenuFragment();
        friendListFragment = new FriendListFragment();
        messageFragment = new MessageListFragment2();
        shareFragment = new ShareFragment();
        historyFragment = new ChallengeHistoryFragment();
        resultFragment = new PlayResultFragment();

        missionFragment = new MissionFragment2();
        challengeListFragment = new ChallengeListFragment();
        medalFragment = new AchievementMedalFragment();
        competitionFragment = new CompetitionFragment();
        storeFragment = new StoreDepositFragment();
        rankFragment = new RankFragment();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.menu_frame, sideMenuFragment);
        transaction.commit();

        log.debug("onCreate.savedInstanceState: " + savedInstanceState);
        // fromCreation is true, so Home is the fallback when no route and no complete play result
        // is present.
        handleIntent(getIntent(), savedInstanceState, true);

        // Startup requests run once per process start. exitApp resets the flag so the next
        // launch repeats them.
        if (!QuizUpApplication.isRequiredTaskInitialized) {
            log.debug("requestGameRules....");

            TokenRequest request = new TokenRequest(this, "/dada/challenge/rule/get");
            requestWithCallback(request, GameRuleInfo.class, new GameRulesLogCallback(this, getApplicationContext()));

            // Starts each process with no response callback set.
            setResponseCallback((ResultCallback) null);

            requestMyUserInfoUpdate();
            DeviceInfo.reportDeviceInfo(getApplicationContext());

            Log.LOG = true;
            // Uses silent update only when the "isSilentUpdate" config param equals "true"
            // ignoring case; empty or any other value uses the regular update.
            String updateSilent = MobclickAgent.getConfigParams(getApplicationContext(), "isSilentUpdate");
            if (!TextUtils.isEmpty(updateSilent) && updateSilent.equalsIgnoreCase("true")) {
                log.info("Start update silently....");
                UmengUpdateAgent.silentUpdate(getApplicationContext());
            } else {
                UmengUpdateAgent.update(getApplicationContext());
            }

            FriendNoteCache.getInstance().loadNotes(getApplicationContext());
            QuizUpApplication.isRequiredTaskInitialized = true;
        }

        NoticeLoader.loadNotice(this);

        // An extra equal to 100 forces Home with empty titles, even after handleIntent has already
        // switched to a routed screen.
        if (getIntent().getIntExtra("TO_MAIN_ACTIVITY", 0) == 100) {
            titleStack.clear();
            switchFragment(homeFragment);
        }

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                "My Tag");
        wakeLock.acquire();
        wakeLock.release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        log.debug("onNewIntent: " + intent);
        // Passes no saved state and fromCreation false, so a new intent without a route keeps the
        // current screen.
        handleIntent(intent, null, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters this activity as the push interceptor; onResume registers it again.
        PushInterceptorHolder.interceptor = null;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // toArray wrote the stack bottom to top, so pushing the entries in array order rebuilds
        // the same order.
        if (savedInstanceState != null
                && savedInstanceState.containsKey("fragment_title_stack")) {
            titleStack.clear();
            String[] stack = (String[]) savedInstanceState
                    .getSerializable("fragment_title_stack");
            for (String s : stack) {
                titleStack.push(s);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        PushInterceptorHolder.interceptor = this;

        // Reconnects chat on every resume where the connection is down.
        if (chatManager != null && !ChatManager.isConnected()) {
            chatManager.connect();
        }

        Fragment current = hideLoading();
        // Both play fields are required. The result data is fed to resultFragment before
        // switching, and again even when that screen is already showing.
        if (playResult != null && playScript != null) {
            resultFragment.setResultData(playResult, playScript, playType);

            if (current == null || current != resultFragment) {
                switchFragment(resultFragment);
            }
        }

        refreshUnreadCount();

        showContent();

        // The stored crash is sent to "/dada/error/put" with its summary and a content string of
        // the form "Thread:<name>\n <content>".
        CrashInfo crash = CrashHandler.getLastCrash(this);
        if (crash != null) {
            Request req = new TokenRequest(this, "/dada/error/put");
            req.addBizParam("summary", crash.summary);
            req.addBizParam("content", String.format("Thread:%1$s\n %2$s",
                    crash.threadName, crash.content));
            requestWithCallback(req, Void.class,
                    new MainDataCallback(this, this));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        log.debug("onSaveInstanceState");

        // Stores the shown screen's class, which the saved-state branch of handleIntent reads
        // after recreation.
        Fragment f = findCurrentFragment(this);
        Class<? extends Fragment> fragmentClass = f.getClass();
        outState.putSerializable("route_to_fragment", fragmentClass);

        String[] stack = new String[titleStack.size()];
        titleStack.toArray(stack);
        outState.putSerializable("fragment_title_stack", stack);
    }

    @Override
    public void toggle() {
        // The menu fragment is refreshed each time the menu opens or closes.
        super.toggle();
        sideMenuFragment.refresh();
    }

    @Override
    public final boolean accept(MessageInfo message) {
        switch (message.type) {
            case 3:
            case 6: {
                log.info("挑战数量CC:" + message.cCount + "--消息数量MM:" + message.mCount);
                // Types 3 and 6 go to the chat, message list or friend list screen when one is
                // showing; otherwise only the badges are refreshed.
                Fragment f = findCurrentFragment(MainActivity.this);
                if (f instanceof ChatFragment) {
                    ((ChatFragment) f).onMessageArrive(message);
                } else if (f instanceof MessageListFragment2) {
                    ((MessageListFragment2) f).onLoginSuccess();
                } else if (f instanceof FriendListFragment) {
                    ((FriendListFragment) f).loadGroups();
                } else {
                    refreshUnreadCount();
                }
                return true;
            }
            case 2:
            case 4:
            case 5: {
                MainActivity.this.log.info("挑战数量CC:" + message.cCount + "--消息数量MM:" + message.mCount);
                homeFragment.isVisible();
                refreshUnreadCount();
                if (message.type == 2) {
                    // Only type 2 is stored in pendingMessage. It also triggers a user lookup when
                    // the settings' challengePushFlag is 1, and userCallback handles the response.
                    pendingMessage = message; 
                    if (UserSession.getSettings(this).challengePushFlag == 1) {
                        TokenRequest request = new TokenRequest(
                                MainActivity.this, "/dada/user/get");
                        request.addBizParam("uid",
                                message.fid);
                        requestWithCallback(request, UserInfo.class,
                                userCallback);
                    }
                }
                return true;
            }
            case 8:
                log.info("任务完成 AA:" + message.aCount);

                refreshUnreadCount();
                return true;
            case 9:
                // Requests the medal named by message.medalId, with retryEnabled switched off
                // first; AchievementCallback handles the response.
                Request request = new TokenRequest(
                        MainActivity.this, "/dada/achievement/medal/get");
                request.addBizParam("mid",
                        message.medalId);
                retryEnabled = false;
                requestWithCallback(request, MedalModel.class,
                        new AchievementCallback(MainActivity.this,
                                this));

                return true;
        }

        return false;
    }

    /**
     * Most recent type-2 message from accept; each new one overwrites it.
     */
    MessageInfo pendingMessage;

    /**
     * Returns the fragment in the content slot like findCurrentFragment, without the activity
     * check; the cast is unchecked.
     */
    public final <T extends Fragment> T hideLoading() {
        T f = (T) getSupportFragmentManager()
                .findFragmentById(R.id.main_fragment);
        return f;
    }
}
