/*
 * Process-wide static session state for the logged-in user. The current user is held in memory in
 * myUser and stored as JSON under the my_user key in the preferences opened with id 0. Game rules,
 * settings, topic categories, friends, Sina friends and int prefs are stored in preferences opened
 * with the user's uid, so nearly every per-user read or write silently does nothing while myUser
 * is null. getMyUser or restoreSession must therefore run before those calls. Network fetches go
 * through TokenRequest and helper callbacks that write their results back into these static
 * caches.
 */
package com.brireno.quizup.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.brireno.log.Logger;
import com.brireno.net.Request;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.QuizUpBaseActivity;
import com.brireno.quizup.data.Contact;
import com.brireno.quizup.data.ContributionQuestionData;
import com.brireno.quizup.data.GameRuleInfo;
import com.brireno.quizup.data.PlayedTopic;
import com.brireno.quizup.data.SettingInfo;
import com.brireno.quizup.data.SinaUserInfo;
import com.brireno.quizup.data.SquareTopicData;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.TopicCategory;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.storage.MessageDbProvider;
import com.brireno.quizup.dialog.MagazinePickerDialog;
import com.brireno.quizup.misc.PrefsKeys;
import com.brireno.quizup.misc.SinaSession;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.openapi.legacy.FriendshipsAPI;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class implements a 'session' that stores data which has a life time that equals to the user session. It holds some data, such as user profile as is restored to memory from
 * SharedPreferences (i.e. flash memory), which persists between sessions.
 * 
 * 
 */
public class UserSession {
    /**
     * logger.
     */
    static final Logger logger = Logger.getLogger(UserSession.class);

    /**
     * Friends from the last saveFriends call, keyed by uid. It is cleared and refilled on every
     * save, so it never keeps a friend missing from the latest list.
     */
    private static SparseArray<UserInfo> userCache = new SparseArray<UserInfo>(10);

    /**
     * Profiles returned by fetchUser, keyed by uid; saveFriends leaves it alone and only
     * clearSession empties it.
     */
    static SparseArray<UserInfo> friendCache = new SparseArray<UserInfo>(10);

    /**
     * All contacts located in the user's phone.
     */
    public static ArrayList<Contact> contacts;

    /**
     * Friend-list entries win over individually fetched profiles when both hold a uid; the result
     * is null when neither does.
     */
    public static UserInfo getCachedUser(final int uid) {
        UserInfo cached = userCache.get(uid);
        if (cached == null) {
            cached = friendCache.get(uid);
        }
        return cached;
    }

    /**
     * The ingame rules retrieved from the server.
     */
    public static GameRuleInfo gameRule;

    /**
     * Retrieve current user from memory cache and if it hasn't been cache, restore from SharedPreferences and cache it in memory.
     * 
     */
    public static UserInfo getMyUser(final Context context) {
        // Only reloads while the field is null, so after the first success the in-memory copy is
        // returned even if the stored JSON changes. With no stored entry, the default empty string
        // makes Gson return null, and every later call retries the read.
        if (myUser == null) {
            SharedPreferences pref = PrefsKeys.getPreferences(context, 0);
            String json = pref.getString("my_user", "");
            Gson gson = new Gson();
            myUser = gson.fromJson(json, UserInfo.class);
            if (myUser != null) {
                logger.info("Get My UserInfo from SharedPreferences, uid=" + myUser.uid + " name= "
                        + myUser.nickName);
            } else {
                logger.error("My UserInfo is not found in SharedPreferences");
            }

        }
        return myUser;
    }

    /**
     * Retrieve user profile from the server.
     * 
     * @param uid
     * @param mActivity
     * @param callback
     */
    public static void fetchUser(final int uid, final QuizUpBaseActivity<?> mActivity,
            final ResultCallback callback) {
        // Checks the field directly rather than calling getMyUser, so before the user is restored
        // this returns without sending anything or calling the callback.
        if (myUser == null) {
            return;
        }
        Context context = mActivity.getApplicationContext();
        Request request = new TokenRequest(mActivity, "/dada/user/get");
        request.addBizParam("uid", uid);
        // The field only remembers the latest callback; each request is still answered through its
        // own UserInfoCallback, which fills friendCache for this uid.
        userRequestCallback = new UserInfoCallback(context, callback, uid);
        mActivity.requestWithCallback(request, UserInfo.class, userRequestCallback);
    }

    private static SimpleRequestCallback<UserInfo> userRequestCallback = null;

    /**
     * the contributions questions data of the current user.
     */
    public static ContributionQuestionData contribution = new ContributionQuestionData();

    /**
     * Overwrites both counters with the given totals and persists the user.
     */
    public static void saveContributionStats(final Context context, final int effective_questions,
            final int magazines) {
        UserInfo myUser = getMyUser(context);
        if (myUser != null) {
            myUser.magazines = magazines;
            myUser.contributions = effective_questions;
            saveMyUser(context, myUser);
        }
    }

    /**
     * the topic categories data.
     */
    private static List<TopicCategory> topicCategories = new ArrayList<TopicCategory>();

    /**
     * the cache of square topic data.
     */
    private static SquareTopicData squareTopicData = null;

    /**
     * The in-memory rule is always replaced, but it is written to the uid's preferences only when
     * a user is loaded.
     */
    public static void saveGameRule(final Context context, final GameRuleInfo game_rule) {
        gameRule = game_rule;
        if (myUser != null) {
            final String json = new Gson().toJson(gameRule);
            PrefsKeys.getEditor(context, myUser.uid).putString("game_rules", json).
                    commit();
        }

    }

    public static void saveSettings(final Context context, final SettingInfo settings) {
        if (myUser != null && settings != null) {
            final String json = new Gson().toJson(settings);
            PrefsKeys.getEditor(context, myUser.uid).putString("user_setting", json).commit();
        }
    }

    /**
     * Unlike saveMyUser, this writes no my_user preference: the user goes to memory and to the
     * message database, and a null user just clears the field.
     */
    public static void setMyUser(final Context context, final UserInfo user) {
        myUser = user;
        if (user != null) {
            MessageDbProvider.getDatabase(context).update(myUser);
        }
    }

    /**
     * 给sharespreference 设置int型
     * 
     * @param context
     * @param key
     * @param value
     */
    public static void savePrefInt(final Context context, final String key, final int value) {
        // Writes are dropped while no user is loaded; getIntPref then reads back 0.
        if (myUser != null) {
            PrefsKeys.getEditor(context, myUser.uid).putInt(key, value).commit();   
        }
    }

    public static void saveTopicCategories(final Context context,
            final TopicCategory[] mTopicCategories) {
        // A null array, context or user leaves both the memory list and the stored JSON untouched.
        // Otherwise the memory list is replaced, so later lookups see the new set without
        // reloading.
        if (context != null && myUser != null && mTopicCategories != null) {
            topicCategories.clear();
            topicCategories.addAll(Arrays.asList(mTopicCategories));
            final String json = new Gson().toJson(mTopicCategories);
            PrefsKeys.getEditor(context, myUser.uid).putString("all_topic_categories",
                    json).commit();
        }
    }

    /**
     * 将返回的好友列表保存在SharedPreferences中 清除原来的好友列表 列表为空使就移品原来的朋友列表 不为空时才重写朋友列表.
     * 
     * @param friends 好友列表
     */
    public static void saveFriends(final Context context, final UserInfo[] friends) {
        if (myUser != null) {
            final SharedPreferences.Editor editor = PrefsKeys.getEditor(context, myUser.uid);
            // The cache is cleared before the empty check, so a null or empty list wipes both the
            // memory cache and the stored friends_list key.
            userCache.clear();// clear old friends
            if (friends == null || friends.length <= 0) {
                editor.remove("friends_list").commit();
                return;
            }
            // Null entries are left out of the cache, but the JSON is still built from the whole
            // array.
            for (UserInfo userInfo : friends) {
                if (userInfo != null) {
                    userCache.put(userInfo.uid, userInfo);
                }
            }
            final String json = new Gson().toJson(Arrays.asList(friends));
            editor.putString("friends_list", json).commit();
        }
    }

    public static void fetchFriendList(QuizUpBaseActivity<Void> mActivity) {
        // Expects a current user: the uid comes from getMyUser and the access token from
        // TokenRequest.
        Request request = new TokenRequest(mActivity, "/dada/user/friend/list");
        UserInfo user = UserSession.getMyUser(mActivity);
        request.addBizParam("uid", user.uid);
        SimpleRequestCallback<Void> callback = new FriendListCallback(mActivity, mActivity);
        mActivity.requestWithCallback(request, UserInfo[].class, callback);
    }

    /**
     * 保存TopicData在内存中.
     * 
     */
    public static void setSquareTopicData(final SquareTopicData mSquareTopicData) {
        squareTopicData = mSquareTopicData;
    }

    /**
     * 增加当前杂志套数.
     * 
     * @return 是否成功
     */
    public static boolean addMagazines(final Context context, final int magazines) {
        UserInfo userInfo = getMyUser(context);
        if (userInfo == null) {
            return false;
        }
        // Adds a delta rather than setting a total; a negative argument subtracts, so 5 owned plus
        // -2 leaves 3.
        userInfo.magazines += magazines;
        saveMyUser(context, userInfo);
        return true;
    }

    /**
     * 设置当前级别称谓.
     * 
     * @param context
     * @param title
     * @return 是否成功
     */
    public static boolean setLevelTitle(final Context context, final String title) {
        if (TextUtils.isEmpty(title)) {
            return false;
        }
        UserInfo userInfo = getMyUser(context);
        if (userInfo == null) {
            return false;
        }
        userInfo.levelTitle = title;
        saveMyUser(context, userInfo);
        return true;
    }

    static SinaUserInfo[] sinaFriends;

    /**
     * 获取新浪的好友
     * 
     * @param context
     * @param callback
     * @return
     */
    public static SinaUserInfo[] fetchSinaFriends(final Context context,
            final ResultCallback callback) {
        // The request is asynchronous, so the value returned is whatever was cached before this
        // call; the fresh list arrives later through SinaFriendsListener and the callback. Without
        // a valid Sina token nothing is sent.
        Oauth2AccessToken token = SinaSession.token;
        if (token != null && token.isSessionValid()) {
            final FriendshipsAPI api = new FriendshipsAPI(token);
            api.bilateral(SinaSession.uid, 200, 1, new SinaFriendsListener(context, callback));
        }
        return sinaFriends;
    }

    public static SquareTopicData getSquareTopicData() {
        return squareTopicData;
    }

    /**
     * Get Topic from a topic category.
     * 
     * @param context
     * @param cid Category ID of the topic category
     * @param tid Topic ID of the target topic
     * @return Topic(Topic object)
     */
    public static Topic findTopicInCategory(final Context context, final int cid, final int tid) {
        // Returns null when the category is unknown or has no topics; within a category the first
        // topic with a matching tid wins.
        TopicCategory topicCategory = getTopicCategory(context, cid);
        if (topicCategory != null && topicCategory.topicArray != null) {
            for (Topic topic : topicCategory.topicArray) {
                if (topic.tid == tid) {
                    return topic;
                }
            }
        }
        return null;
    }

    /**
     * get TopicCategory by its ID.
     * 
     * @param context
     * @param cid
     * @return
     */
    public static TopicCategory getTopicCategory(final Context context, final int cid) {
        // Loading first lets lookups work after a restart, because it reads the stored categories
        // when the memory list is empty.
        loadTopicCategories(context);
        if (topicCategories != null) {
            for (TopicCategory tc : topicCategories) {
                if (tc.cid == cid) {
                    return tc;
                }
            }
        }
        return null;
    }

    public static List<Topic> searchTopics(final Context context, final String match) {
        List<Topic> searchedTopics = new ArrayList<Topic>();
        loadTopicCategories(context);
        if (topicCategories != null) {
            for (TopicCategory category : topicCategories) {
                if (category != null && category.topicArray != null) {
                    for (Topic topic : category.topicArray) {
                        // Matching is a case-insensitive substring test, so "hist" matches "World
                        // History". An empty query matches every topic with a non-empty name.
                        if (!TextUtils.isEmpty(topic.name)
                                && topic.name.toLowerCase().contains(match.toLowerCase())) {
                            searchedTopics.add(topic);
                        }
                    }
                }
            }
        }
        return searchedTopics;
    }

    /**
     * Remove all session information(i.e. caches. login info).
     * 
     * @param context
     */
    public static void clearSession(final Context context) {
        // Only the my_user entry is removed; data stored under the uid's own preferences stays, so
        // logging in again with the same uid brings back its friends, settings and categories.
        userCache.clear();
        friendCache.clear();
        sinaFriends = null;
        gameRule = null;
        topicCategories.clear();
        PrefsKeys.getEditor(context, 0).remove("my_user").commit();
        myUser = null;
        contribution = new ContributionQuestionData();
        MagazinePickerDialog.clearMagazines();
    }

    /**
     * 保存当前用户信息到内存跟SharedPreference中.
     * 
     */
    public static void saveMyUser(final Context context, final UserInfo user) {
        // Passing null clears the field but leaves the stored entry, so the next getMyUser reloads
        // the previously saved user.
        myUser = user;
        if (user != null && myUser != null) {
            final String json = new Gson().toJson(myUser);
            PrefsKeys.getEditor(context, 0).putString("my_user", json).commit();
        }
    }

    /**
     * 得到存贮在 当前 userinfo 里面SharePreference key 对应的 int value.
     * 
     * @param key
     * @return 如果找不到则返回0
     */
    public static int getIntPref(final Context context, final String key) {
        if (myUser != null) {
            // A missing key and a stored 0 both return 0.
            return PrefsKeys.getPreferences(context, myUser.uid).getInt(key, 0);
        }
        return 0;
    }

    public static Topic findTopicById(final Context context, final int tid) {
        // Searches every category in stored order and returns the first topic with this tid,
        // skipping null categories and topics.
        loadTopicCategories(context);
        if (topicCategories != null) {
            for (TopicCategory tc : topicCategories) {
                if (tc != null && tc.topicArray != null) {
                    for (Topic topic : tc.topicArray) {
                        if (topic != null && topic.tid == tid) {
                            return topic;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Return the user's recently played topics. 读取SquareTopicData 的recentlyPlayedTopicArray 内存中的。来返回。
     * 
     * @return recently played topics as a list.
     */
    public static List<PlayedTopic> getRecentlyPlayedTopics() {
        // Copies into a new list, so changes to the result do not touch the cached array; the list
        // is empty when no square data has been set.
        List<PlayedTopic> list = new ArrayList<PlayedTopic>();
        if (squareTopicData != null && squareTopicData.recentlyPlayedTopicArray != null) {
            list.addAll(Arrays.asList(squareTopicData.recentlyPlayedTopicArray));
        }
        return list;
    }

    public static void restoreSession(final Context context) {
        // 初始化mine数据
        if (context != null && myUser == null) {
            // The user comes first because getGameRule needs myUser's uid to open the per-user
            // preferences; with no user the rule stays null.
            getMyUser(context);
            logger.debug("onResume: Veriable 'mine' is null, retrieving data from SharedPreferences..");
        }

        // 初始化gameRule数据
        if (context != null && gameRule == null) {
            getGameRule(context);
            logger.debug("onResume: Veriable 'gameRule' is null, retrieving data from SharedPreferences..");
        }
    }

    /**
     * load the topic categories stored in the current user's SharedPreferences. 如果内存中已经存在了。直接返回内存数据不掉从SharedPreference 中读取数据。
     * 
     * @param context
     * @return
     */
    public static List<TopicCategory> loadTopicCategories(final Context context) {
        // Reads storage only while the memory list is empty, so once filled it is served from
        // memory until saveTopicCategories replaces it or clearSession empties it. The returned
        // list is the live shared list, not a copy.
        if (context != null && (topicCategories == null || topicCategories.size() <= 0)
                && myUser != null) {
            SharedPreferences pref = PrefsKeys.getPreferences(context, myUser.uid);
            String allCategoryJson = pref.getString("all_topic_categories", "");
            if (!TextUtils.isEmpty(allCategoryJson)) {
                Gson gson = new Gson();
                TopicCategory[] cats = gson.fromJson(allCategoryJson, TopicCategory[].class);
                topicCategories.clear();
                topicCategories.addAll(Arrays.asList(cats));
            }
        }
        return topicCategories;
    }

    /**
     * Save the Sina Weibo friends json in the current user's SharedPreferences.
     * 
     * @param context
     * @param sinaFriendsJson
     */
    static void saveSinaFriends(final Context context, final String sinaFriendsJson) {
        // Empty JSON is ignored, keeping whatever was stored before.
        if (myUser != null && !TextUtils.isEmpty(sinaFriendsJson)) {
            PrefsKeys.getEditor(context, myUser.uid).putString("sina_user",
                    sinaFriendsJson).commit();
        }
    }

    /**
     * Get all the available topics.
     * 
     * @param context
     * @return all the topics
     */
    public static List<Topic> getAllTopics(final Context context) {
        // Flattens every category's topics into one new list in category order.
        List<Topic> topics = new ArrayList<Topic>();
        loadTopicCategories(context);
        if (topicCategories != null) {
            for (TopicCategory topicCategory : topicCategories) {
                if (topicCategory != null && topicCategory.topicArray != null) {
                    topics.addAll(Arrays.asList(topicCategory.topicArray));
                }
            }
        }
        return topics;
    }

    public static SettingInfo getSettings(final Context context) {
        // Returns null when no user can be loaded or no settings were saved; unlike most readers
        // here, it loads the user itself first.
        SettingInfo settings = null;
        if (myUser == null) {
            getMyUser(context);
        }
        if (myUser != null) {
            SharedPreferences pref = PrefsKeys.getPreferences(context, myUser.uid);
            String settingJson = pref.getString("user_setting", "");
            if (!TextUtils.isEmpty(settingJson)) {
                Gson gson = new Gson();
                settings = gson.fromJson(settingJson, SettingInfo.class);
            }
        }
        return settings;
    }

    /**
     * 得到游戏规则.
     * 
     * @param context
     * @return
     */
    public static GameRuleInfo getGameRule(final Context context) {
        if (gameRule == null && myUser != null) {
            SharedPreferences pref = PrefsKeys.getPreferences(context, myUser.uid);
            String gameRuleJson = pref.getString("game_rules", "");
            if (!TextUtils.isEmpty(gameRuleJson)) {
                Gson gson = new Gson();
                gameRule = gson.fromJson(gameRuleJson, GameRuleInfo.class);
            } else {
                // A missing stored rule is replaced by a default GameRuleInfo kept in memory, so
                // storage is not read again until gameRule is cleared.
                gameRule = new GameRuleInfo();
                logger.error("No game rule found in SharedPreferences!");
            }
        }
        return gameRule;
    }

    public static List<UserInfo> getFriends(final Context context) {
        List<UserInfo> friends = new ArrayList<UserInfo>();
        if (myUser != null && context != null) {
            // Reads and parses storage on every call, with no memory cache. The result is a fresh
            // list, empty when nothing is stored or no user is loaded.
            SharedPreferences pref = PrefsKeys.getPreferences(context, myUser.uid);
            String friendsJson = pref.getString("friends_list", "");

            if (!TextUtils.isEmpty(friendsJson)) {
                Gson gson = new Gson();
                Type utl = new UserListTypeToken().getType();
                friends = gson.fromJson(friendsJson, utl);
            }
        }
        return friends;
    }

    public static SinaUserInfo[] getSinaFriends(Context context) {
        // Memory first, then the uid's stored JSON; the result stays null if neither has data.
        if (sinaFriends == null && myUser != null) {
            SharedPreferences pref = PrefsKeys.getPreferences(context, myUser.uid);
            String sinaFriendsJson = pref.getString("sina_user", "");

            if (!TextUtils.isEmpty(sinaFriendsJson)) {
                Gson gson = new Gson();
                sinaFriends = gson.fromJson(sinaFriendsJson, SinaUserInfo[].class);
            }
        }
        return sinaFriends;
    }

    public static void clearSinaFriends(final Context context) {
        // With no user loaded, neither the stored entry nor the memory array is cleared.
        if (myUser != null) {
            PrefsKeys.getEditor(context, myUser.uid).remove("sina_user").commit();

            sinaFriends = null;
        }
    }

    /**
     * the UserInfo data of the current user.
     */
    static UserInfo myUser;
}
