/*
 * Exercises BasicDataManager's user, settings and catalogue stores on the test application. Saving
 * a null user is followed by reads that must still succeed, which stands in for a restart that
 * empties the in-memory copy. The catalogue list returned by getTopicCategories is cleared
 * directly for the same purpose.
 */
package com.brireno.quizup.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.brireno.quizup.AppTestCase;
import com.brireno.quizup.data.SettingInfo;
import com.brireno.quizup.data.TopicCategory;
import com.brireno.quizup.data.UserInfo;
import com.google.gson.Gson;

import org.junit.Test;

/** The signed-in user, the settings and the cached topic catalogue as the screens read them back. */
public class BasicDataManagerTest extends AppTestCase {

    /**
     * Minimal user: uid 1 gives nickname user1.
     */
    private static UserInfo user(int uid) {
        UserInfo u = new UserInfo();
        u.uid = uid;
        u.nickName = "user" + uid;
        return u;
    }

    /** A restart (empty cache) finds the user again; after logout both generations of screens see the next user. */
    @Test
    public void signedInUserSurvivesRestartUntilLogout() {
        BasicDataManager.saveMyUserInfo(app(), user(1));
        // User 1 is still found after this, so null clears only the cached copy and keeps the
        // stored user.
        BasicDataManager.saveMyUserInfo(app(), null);
        assertEquals("user1", BasicDataManager.getMineUserInfo(app()).nickName);
        assertEquals(1, UserSession.getMyUser(app()).uid);

        // After logout even the stored user is gone. UserSession then picks up user 2, not a stale
        // user 1.
        BasicDataManager.logout(app());
        BasicDataManager.saveMyUserInfo(app(), null);
        assertNull(BasicDataManager.getMineUserInfo(app()));
        BasicDataManager.saveMyUserInfo(app(), user(2));
        assertEquals(2, UserSession.getMyUser(app()).uid);
    }

    /** Settings are kept per user and read back after a restart; another user starts without them. */
    @Test
    public void settingsBelongToTheSignedInUser() {
        BasicDataManager.saveMyUserInfo(app(), user(1));
        SettingInfo settings = BasicDataManager.generateDefaultUserSetting();
        settings.enableVibration = false;
        BasicDataManager.saveUserSettings(app(), settings);
        // The read below follows the cache reset, so the settings come from storage.
        BasicDataManager.saveMyUserInfo(app(), null);
        assertFalse(BasicDataManager.getUserSettings(app()).enableVibration);

        BasicDataManager.saveMyUserInfo(app(), user(2));
        // User 2 gets null, not defaults, so callers must handle missing settings.
        assertNull(BasicDataManager.getUserSettings(app()));
    }

    /** Topics are found in the stored catalogue after a restart: by tid anywhere, or by tid within its category. */
    @Test
    public void topicLookupsSearchTheStoredCatalogue() {
        BasicDataManager.saveMyUserInfo(app(), user(1));
        String json = "[{\"cid\":1,\"name\":\"Science\",\"topicArray\":[{\"tid\":10,\"cid\":1}]},"
                + "{\"cid\":2,\"name\":\"Sport\",\"topicArray\":[{\"tid\":20,\"cid\":2,\"name\":\"Football\"}]}]";
        // The parsed array and its raw JSON are saved together. Clearing the in-memory list
        // afterwards forces the lookups to use the stored copy.
        BasicDataManager.saveListCategory(app(), new Gson().fromJson(json, TopicCategory[].class), json);
        BasicDataManager.getTopicCategories(app()).clear();

        assertEquals("Football", BasicDataManager.getTopic(app(), 20).name);
        assertEquals("Football", BasicDataManager.getTopic(app(), 2, 20).name);
        // tid 20 belongs to category 2, so a lookup limited to category 1 gives null.
        assertNull(BasicDataManager.getTopic(app(), 1, 20));
        assertEquals("Sport", BasicDataManager.getTopicCategory(app(), 2).name);
        // Cleared again so this catalogue is not left in memory.
        BasicDataManager.getTopicCategories(app()).clear();
    }
}
