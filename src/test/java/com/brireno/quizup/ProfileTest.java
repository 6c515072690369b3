/*
 * Drives the 'me' tab of the main screen and the screens it opens. Each test starts from me(),
 * clicks an entry and uses open() to get the activity that the click started. It then checks what
 * that screen shows and the parameters recorded for the request it sent. Because me() clears the
 * server's recorded requests first, later lookups see only traffic that the test's own clicks
 * caused. Rows in lists are picked by the text they show, through find and rowWith, rather than by
 * position.
 */
package com.brireno.quizup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.utils.FilePathUtils;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

/** The 'me' tab of the main screen and the screens it opens. */
public class ProfileTest extends AppTestCase {

    /** Signs in, starts the app and shows the 'me' tab; returns the main screen. */
    private Activity me() {
        Activity main = meTab();
        // Every later lookup of a 'me' entry by id needs the new main screen, so the test stops
        // here if another activity came up.
        assertTrue(main instanceof NewMainActivity);
        // Requests from signing in and start-up are dropped, so requests recorded from here on are
        // the ones this test causes.
        server.clearRequests();
        return main;
    }

    /** Clicks the view and builds the activity the click started. */
    private Activity open(Activity from, View v) {
        // follow picks up the activity started from the given screen, so the click must happen
        // first.
        v.performClick();
        return follow(from);
    }

    /** New followers, search and follow a user, contacts matched to users, Weibo asks to connect. */
    @Test
    public void findFollowAndInviteFriends() throws InterruptedException {
        RoboCursor contacts = new RoboCursor();
        contacts.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_ID, Phone.CONTACT_ID));
        // The single contact's number is stored with spaces; the mobileList check further down
        // expects it uploaded as 13800000003, with the spaces removed.
        contacts.setResults(new Object[][] {{"Mei", "138 0000 0003", 0L, 1L}});
        // The cursor is registered before the app starts, so it is already in place when the
        // contacts screen queries phone numbers.
        shadowOf(app().getContentResolver()).setCursor(Phone.CONTENT_URI, contacts);
        Activity main = me();
        // The friends entry first opens the new-followers screen, and its list request must have
        // gone out before moving on to add friends.
        Activity newFans = open(main, main.findViewById(R.id.my_profile_friends));
        awaitRequest("/dada/follower/new/list");
        Activity friends = open(newFans, newFans.findViewById(R.id.add_friends_view));

        Activity search = open(friends, friends.findViewById(R.id.friends_search_view));
        ((EditText) search.findViewById(R.id.search_bar_et_keyword)).setText("学霸");
        Thread.sleep(200); // the app searches after a typing pause measured by the wall clock
        // Running the looper for 300 ms after the real pause lets the delayed search task posted
        // while typing execute.
        idle(Duration.ofMillis(300));
        ViewGroup found = (ViewGroup) search.findViewById(R.id.my_friends_layout);
        // Exactly one result is expected for the keyword, so the name and follow-button lookups
        // below can only hit that row.
        await("search results", () -> found.getChildCount() == 1);
        assertEquals("学霸", ((TextView) found.findViewById(R.id.friend_name)).getText().toString());
        View follow = found.findViewById(R.id.friend_operate2);
        follow.performClick();
        // The follow button being hidden is the sign that following finished; only then is the add
        // request read.
        await("followed", () -> follow.getVisibility() == View.GONE);
        assertEquals("5", last("/dada/friend/add").params.get("fid"));
        screenshot(search, "search-follow");

        // The contacts screen is opened from the friends screen, not from search, which stays
        // behind on the stack.
        Activity inContacts = open(friends, friends.findViewById(R.id.contact_friends_view));
        ViewGroup onApp = (ViewGroup) inContacts.findViewById(R.id.friend_dada_listview);
        await("contacts matched", () -> onApp.getChildCount() == 1);
        assertTrue(last("/dada/user/mobile/mobileList").params.get("mobile_list").contains("13800000003"));
        // The row shows the app user's name 小美 and not the contact's display name Mei, so the name
        // comes from the match the server returned.
        assertEquals("小美", ((TextView) onApp.findViewById(R.id.friend_name)).getText().toString());
        screenshot(inContacts, "contacts");

        Activity weibo = open(friends, friends.findViewById(R.id.weibo_friends_view));
        // The Weibo screen shows the connect prompt instead of a friend list.
        assertEquals(app().getString(R.string.connect_to_weibo_tips),
                ((TextView) weibo.findViewById(R.id.friends_at_weibo_tv_tips)).getText().toString());
    }

    /** From my following list to a friend's profile: unfollow and follow again, block and unblock. */
    @Test
    public void userProfileFollowAndBlock() {
        Activity main = me();
        Activity following = open(main, main.findViewById(R.id.my_profile_follower));
        ViewGroup friends = (ViewGroup) following.findViewById(R.id.my_friends_layout);
        // The user is found by name, not by index, because the row order follows the list
        // response.
        await("following list", () -> find(friends, TextView.class, "阿星") != null);
        Activity profile = open(following, rowWith(friends, "阿星").findViewById(R.id.friend_item));
        View info = profile.findViewById(R.id.profile_info);
        // The label 取消关注 shows that the user is already followed; its appearance also means the
        // profile data has loaded.
        await("profile", () -> find(info, TextView.class, "取消关注") != null);
        assertEquals(profile.findViewById(R.id.placeholder).getHeight(), profile.findViewById(R.id.profile_toolbar_title).getHeight());
        // Opening the profile requests that user's questions with fid 2, the same id every follow
        // and block request below must carry.
        assertEquals("2", last("/dada/user/question/list").params.get("fid"));
        // Each toggle waits for the label to flip between 关注 and 取消关注 before its request is
        // checked, so the assertion reads the request that this click caused.
        find(info, TextView.class, "取消关注").performClick();
        await("unfollowed", () -> find(info, TextView.class, "关注") != null);
        assertEquals("2", last("/dada/friend/remove").params.get("fid"));
        find(info, TextView.class, "关注").performClick();
        await("followed", () -> find(info, TextView.class, "取消关注") != null);
        assertEquals("2", last("/dada/friend/add").params.get("fid"));

        profile.findViewById(R.id.user_center_more_btn).performClick();
        // The block entry of the more-menu dialog sends blockUid; success is seen only through the
        // toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_block).performClick();
        await("blocked", () -> "加入黑名单成功".equals(lastToast()));
        assertEquals("2", last("/dada/user/block/add").params.get("blockUid"));
        // The menu is reopened after blocking because the dialog_block entry is relabelled as
        // unblock to match the current state.
        profile.findViewById(R.id.user_center_more_btn).performClick();
        TextView unblock = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_block);
        assertEquals(app().getString(R.string.profile_unblock_label), unblock.getText().toString());
        unblock.performClick();
        await("unblocked", () -> "解除黑名单成功".equals(lastToast()));
        // The magazine tab of the profile loads that user's magazines, which shows up as the
        // magazine list request.
        profile.findViewById(R.id.profile_magazine).performClick();
        awaitRequest("/dada/magazine/list");
        screenshot(profile, "user-profile");
    }

    /**
     * A push switch goes to the server, the sound cache is cleared, 'about' checks for updates, feedback is
     * sent, log-out returns to the start screen.
     */
    @Test
    public void settings() throws IOException {
        Activity main = me();
        Activity settings = open(main, main.findViewById(R.id.my_profile_setting));
        // The switch is looked up inside the challenge row because every settings row reuses the
        // setting_entry_switchbutton id.
        CompoundButton challengePush = (CompoundButton) settings.findViewById(R.id.setting_push_layout_challenge)
                .findViewById(R.id.setting_entry_switchbutton);
        // The expected state is the opposite of the current one, so the test works whichever way
        // the setting starts; starting checked, on is false and both the stored flag and the sent
        // parameter must be 0.
        boolean on = !challengePush.isChecked();
        challengePush.performClick();
        await("push setting saved", () -> BasicDataManager.getUserSettings(app()).challengePushFlag == (on ? 1 : 0));
        assertEquals(on ? "1" : "0", last("/dada/user/pushSetting").params.get("challengePushFlag"));
        screenshot(settings, "settings");

        // A file is put in the music download folder so that clearing the cache has something to
        // delete.
        File song = new File(FilePathUtils.getInstance().getDownloadMusicFilePath(), "cached.mp3");
        // createNewFile returns false when the file already exists, and the test stops here so
        // that the deletion check is meaningful.
        assertTrue(song.createNewFile());
        settings.findViewById(R.id.setting_btn_cancel_music_cache).performClick();
        // Idling lets the confirmation dialog show before it is fetched as the latest dialog.
        idle(Duration.ZERO);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_fragment_confirm_btn_right).performClick();
        await("cache cleared", () -> !song.exists());

        Activity about = open(settings, settings.findViewById(R.id.setting_btn_about));
        about.findViewById(R.id.update_button).performClick();
        // The update check runs on the looper, so it is idled before the no-update toast is read.
        idle(Duration.ZERO);
        assertEquals(app().getString(R.string.tips_no_update_available), lastToast());

        Activity feedback = open(settings, settings.findViewById(R.id.setting_btn_feedback));
        ((EditText) feedback.findViewById(R.id.question_detail_et)).setText("More history topics, please");
        feedback.findViewById(R.id.two_header_bar_right_layout).performClick();
        // Sending closes the feedback screen, so isFinishing shows that the send has completed.
        await("feedback sent", feedback::isFinishing);
        assertEquals("More history topics, please", last("/dada/user/feedback/put").params.get("content"));

        // Logging out starts the start screen from the settings screen; the logout request and the
        // cleared stored user info are both checked.
        Activity start = open(settings, settings.findViewById(R.id.setting_btn_logout));
        awaitRequest("/dada/user/logout");
        assertTrue(start instanceof StartActivity);
        assertNull(BasicDataManager.getMineUserInfo(app()));
        screenshot(start, "logged-out");
    }

    /** My profile page, 'edit', the school row: the new school is sent and kept as mine. */
    @Test
    public void editMyProfile() {
        Activity main = me();
        Activity mine = open(main, main.findViewById(R.id.profile_userinfo_my));
        // The edit entry has no id of its own here, so it is found by its 编辑资料 label inside
        // profile_info.
        Activity edit = open(mine, find(mine.findViewById(R.id.profile_info), TextView.class, "编辑资料"));
        Activity school = open(edit, edit.findViewById(R.id.setting_profile_lyt_school));
        ((EditText) school.findViewById(R.id.setting_profiledetail_et_school)).setText("清华大学");
        screenshot(school, "edit-school");
        school.findViewById(R.id.header_bar_btn_right_button).performClick();
        // Saving closes the school screen; the update request and the locally stored user info are
        // read only after that.
        await("saved", school::isFinishing);
        assertEquals("清华大学", last("/dada/user/update").params.get("school"));
        assertEquals("清华大学", BasicDataManager.getMineUserInfo(app()).school);
        // Back: the edit screen, then the profile screen resume (their fragments register on the bus again).
        for (Activity back : new Activity[] {edit, mine}) {
            // Pausing and then resuming each screen in order replays the lifecycle that back
            // navigation would run.
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(back);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(back);
            idle(Duration.ZERO);
        }
        // The edit screen's school row shows the new school only after it resumes, which is why
        // this check comes after the loop.
        assertEquals("清华大学", text(edit, R.id.setting_profile_tv_school));
    }

    /** 'my scores' lists my topics with their names from the local topic catalogue. */
    @Test
    public void myScores() {
        Activity main = me();
        Activity scores = open(main, main.findViewById(R.id.my_profile_result));
        ViewGroup topics = (ViewGroup) scores.findViewById(R.id.like_layout);
        // At least one topic row must be shown before the names are checked; an empty list would
        // pass the loop trivially.
        await("topics", () -> topics.getChildCount() > 0);
        assertEquals("1", last("/dada/user/favorite/list").params.get("uid"));
        for (int i = 0; i < topics.getChildCount(); i++) {
            // Every row must show a name; an empty one would mean the topic was not found in the
            // local catalogue.
            assertFalse(((TextView) topics.getChildAt(i).findViewById(R.id.topic_name)).getText().toString().isEmpty());
        }
        screenshot(scores, "scores");
    }

    /** My medal wall; a medal opens its card. */
    @Test
    public void achievements() {
        Activity main = me();
        Activity medals = open(main, main.findViewById(R.id.my_profile_achievement));
        ViewGroup grid = (ViewGroup) medals.findViewById(R.id.achievement_medal_list);
        await("medals", () -> grid.getChildCount() > 0);
        // Viewing my own medals sends no uid parameter at all.
        assertFalse(last("/dada/achievement/medal/list").params.containsKey("uid"));
        // The first medal's name is read before clicking, so the card's title can be compared with
        // it.
        String name = ((TextView) grid.getChildAt(0).findViewById(R.id.achievement_medal_name)).getText().toString();
        grid.getChildAt(0).findViewById(R.id.achievement_medal_image).performClick();
        // Idling lets the medal card dialog show before it is fetched.
        idle(Duration.ZERO);
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.medal_title);
        await("medal card", () -> name.equals(title.getText().toString()));
        screenshot(medals, "achievements");
    }

    /** A finished daily mission is claimed; the server pays it and the row shows it claimed. */
    @Test
    public void claimMissionReward() {
        Activity main = me();
        Activity rewards = open(main, main.findViewById(R.id.my_profile_reward));
        // The mission 分享快乐 is looked for within the daily section only, since other sections can
        // list missions too.
        await("missions", () -> find(rewards.findViewById(R.id.award_lyt_daily), TextView.class, "分享快乐") != null);
        ViewGroup daily = (ViewGroup) rewards.findViewById(R.id.award_lyt_daily).findViewById(R.id.award_list_listview);
        TextView claim = (TextView) rowWith(daily, "分享快乐").findViewById(R.id.reward_list_item_receive_btn);
        // The button shows the receive label, a newline and the reward amount 10.
        assertEquals(app().getString(R.string.award_receive) + "\n10", claim.getText().toString());
        claim.performClick();
        await("claimed", () -> app().getString(R.string.award_received_succeed).equals(lastToast()));
        assertEquals("3", last("/dada/user/mission/getaward").params.get("aid"));
        // The row is looked up again after claiming, since the list may rebuild its rows and leave
        // the old button view stale.
        claim = (TextView) rowWith(daily, "分享快乐").findViewById(R.id.reward_list_item_receive_btn);
        assertEquals(app().getString(R.string.award_received) + "\n10", claim.getText().toString());
        screenshot(rewards, "rewards");
    }

    /** An experience card is bought with coins; an Alipay deposit that is not paid says so. */
    @Test
    public void store() {
        Activity main = me();
        Activity store = open(main, main.findViewById(R.id.my_profile_store));
        TextView card = (TextView) store.findViewById(R.id.store_tv_exp1);
        TextView coins = (TextView) store.findViewById(R.id.store_btn_icon);
        // Before buying, store_tv_exp1 shows the card's price of 300; after buying, it shows the
        // remaining time.
        await("goods", () -> "300".equals(card.getText().toString()));
        int before = Integer.parseInt(coins.getText().toString());
        store.findViewById(R.id.store_lyt_exp1).performClick();
        idle(Duration.ZERO);
        // In this confirmation dialog the right button is cancel, so the left one confirms the
        // purchase.
        assertEquals(app().getString(R.string.cancel), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_fragment_confirm_btn_right)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_fragment_confirm_btn_left).performClick();
        // The balance must drop by the price; for example, 1000 coins before means 700 after.
        await("bought", () -> String.valueOf(before - 300).equals(coins.getText().toString()));
        assertEquals("2", last("/dada/shop/goods/add").params.get("goodsId"));
        // The bought card shows a countdown of one hour: 01:00:00, or any time within its first
        // minute, since some seconds pass between buying and this check.
        assertTrue(card.getText().toString().matches("00:59:\\d\\d|01:00:00"));

        AdapterView<?> deposits = (AdapterView<?>) store.findViewById(R.id.store_gv_coin_good_list);
        await("deposits", () -> deposits.getChildCount() > 0);
        deposits.performItemClick(deposits.getChildAt(0), 0, 0);
        await("unpaid", () -> "支付失败!".equals(lastToast()));
        assertEquals("11", last("/dada/shop/alipay/order/get").params.get("goodsId"));
        // The unpaid deposit must leave the balance where the purchase left it.
        assertEquals(String.valueOf(before - 300), coins.getText().toString());
        screenshot(store, "store");
    }

    /** The child of the list that shows the text. */
    private static View rowWith(ViewGroup list, String text) {
        // Only direct children are scanned, and the first one whose subtree shows the text wins;
        // throwing instead of returning null makes the failure name the missing text.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), TextView.class, text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }
}
