/*
 * Keeps the signed-in user's data in static fields shared by the whole process: profile, friends,
 * fetched users, topic categories, game rule, API version, settings and Sina Weibo friends. Each
 * cached value is saved to SharedPreferences as Gson JSON. The user record ("my_user") and app
 * tools live in the store opened with 0, while most other values live in a store opened with
 * mine.uid, so those reads and writes do nothing until mine is set by getMineUserInfo or
 * saveMyUserInfo. Network results from the activity's doRequest or the Weibo FriendshipsAPI reach
 * the caches inside their callbacks. logout resets the in-memory state.
 */
package com.brireno.quizup.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brireno.log.Logger;
import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.QuizUpBaseActivity;
import com.brireno.quizup.data.ApiVersion;
import com.brireno.quizup.data.AppToolsInfo;
import com.brireno.quizup.data.Contact;
import com.brireno.quizup.data.ContributionQuestionData;
import com.brireno.quizup.data.GameRuleInfo;
import com.brireno.quizup.data.NewFriendFeedInfo;
import com.brireno.quizup.data.PlayedTopic;
import com.brireno.quizup.data.SettingInfo;
import com.brireno.quizup.data.SinaUserInfo;
import com.brireno.quizup.data.SquareTopicData;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.TopicCategory;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.db.DatabaseManager;
import com.brireno.quizup.dialog.CollectQuestionToMagazineDialog;
import com.brireno.quizup.misc.SharedPreferenceUtil;
import com.brireno.quizup.misc.ThirdParty;
import com.brireno.quizup.utils.StringUtils;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.legacy.FriendshipsAPI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

public class BasicDataManager {
    private static final Logger LOG = Logger
            .getLogger(BasicDataManager.class);

    public static List<Topic> selectedTopics;

    // Keep these infos in global data cache:
    private static UserInfo mine;
    /**
     * Filled lazily by getGameRule from the per-user store or set by saveGameRule; logout sets it
     * back to null.
     */
    public static GameRuleInfo gameRule;
    /**
     * Filled lazily by getApiVersion or set by saveApiVersion; logout does not reset it.
     */
    public static ApiVersion apiVersion;
    /**
     * Friends keyed by uid, filled by saveFriendList and putFriend; getUser looks here before
     * mCacheUserInfos.
     */
    private static SparseArray<UserInfo> myFriends = new SparseArray<UserInfo>(10);
    /**
     * Users fetched one by one through getUserAsync, keyed by uid; cleared on logout.
     */
    private static SparseArray<UserInfo> mCacheUserInfos = new SparseArray<UserInfo>(10);
    public static ArrayList<Contact> phoneContacts;
    /**
     * Sina Weibo friends, loaded from the per-user "sina_user" entry or from requestSinaUsers.
     */
    private static SinaUserInfo[] mSinaUsers;
    /**
     * logout swaps in a fresh instance instead of clearing this one.
     */
    public static ContributionQuestionData myContributionQuestionData = new ContributionQuestionData();
    public static String magazineId = "";

    public static final int REQ_PAGE_SIZE = 10;
    public static final int REQ_CHAT_MSG_PAGE_SIZE = 20;

    /**
     * Loads "my_user" from store 0 only while mine is null. If nothing is stored, Gson returns
     * null for the empty default string, so mine stays null and every later call reads the
     * preferences again.
     */
    public static UserInfo getMineUserInfo(Context act) {
        if (mine == null) {
            String json = SharedPreferenceUtil.getSharedPreferences(act, 0).getString("my_user", "");
            Gson gson = new Gson();
            mine = gson.fromJson(json, UserInfo.class);
            if (mine != null) {
                LOG.i("Get My UserInfo from SharedPreferences, uid=" + mine.uid + " name= "+mine.nickName);
            } else {
                LOG.e("My UserInfo is not found in SharedPreferences");
            }
        }
        return mine;
    }

    /**
     * Writes to the FinalDb row rather than SharedPreferences, so getMineUserInfo in a new process
     * still returns the last record saved by saveMyUserInfo. Passing null clears only the
     * in-memory copy.
     */
    public static void updateMineUserInfo(Context act, UserInfo user) {
        mine = user;
        if(mine!=null){
            FinalDb db = DatabaseManager.create(act);
            db.update(mine);
        }
    }

    /**
     * Returns true only when index is non-empty and a user record is available. The new levelTitle
     * is saved through saveMyUserInfo.
     */
    public static boolean updateMineUserLevel(Context act, String index) {
        boolean saveResult = false;
        if (!TextUtils.isEmpty(index)) {
            UserInfo mUserInfo = BasicDataManager.getMineUserInfo(act);
            if (mUserInfo != null) {
                mUserInfo.levelTitle = index;
                BasicDataManager.saveMyUserInfo(act, mUserInfo);
                saveResult = true;
            }
        }
        return saveResult;
    }

    /**
     * Adds num to the count, so num may be negative: with magazines 5 and num -1 the saved count
     * is 4. Returns false and saves nothing when no user record can be loaded.
     */
    public static boolean updateMagazineCountByOne(Context act,int num) {
        UserInfo mUserInfo = BasicDataManager.getMineUserInfo(act);
        if(mUserInfo == null) {
            return false;
        }
        mUserInfo.magazines += num;
        BasicDataManager.saveMyUserInfo(act, mUserInfo);
        return true;
    }

    /**
     * Overwrites both counts with the given absolute values rather than adding to them.
     */
    public static void updateQuestionAndMagazineCount(Context context, int questionCount, int magazineCount) {
        UserInfo mUserInfo = BasicDataManager.getMineUserInfo(context);
        if (mUserInfo != null) {
            mUserInfo.magazines = magazineCount;
            mUserInfo.contributions = questionCount;
            BasicDataManager.saveMyUserInfo(context, mUserInfo);
        }
    }

    /**
     * Sets the cached user and saves it under "my_user". Passing null clears the cache but leaves
     * the stored record, so the next getMineUserInfo call loads it again.
     */
    public static void saveMyUserInfo(Context act, UserInfo user) {
        mine = user;
        if (mine != null) {
            saveLastLoginUser(act);
        }
    }

    /**
     * 保存 mine 变量到本地
     * 
     * @param context
     */
    public static void saveLastLoginUser(Context context) {
        // Does nothing while mine is null, so saving requires a signed-in user.
        if (mine != null) {
            SharedPreferences.Editor editor = SharedPreferenceUtil
                    .getSharedPreferenceEditor(context, 0);

            Gson gson = new Gson();
            String json = gson.toJson(mine);
            editor.putString("my_user", json).commit();
        }
    }

    /**
     * delete my UserInfo from SharedPreference
     * 
     * @param context
     */
    public static void deleteLastLoginUser(Context context) {
        // Removes only "my_user"; app tools stored in the same store are kept.
        SharedPreferenceUtil.getSharedPreferenceEditor(context, 0)
                .remove("my_user").commit();
    }

    /**
     * The friend and fetched-user caches, the stored login, mine, the cached Sina friends, game
     * rule and topic categories, the contribution data and the dialog's cache list are reset, and
     * the older screens' UserSession with them. Values in the uid-keyed stores stay on disk.
     */
    public static void logout(Context context) {
        // deleteLastLoginUser runs before mine is nulled. apiVersion, mSquareTopicData,
        // selectedTopics, phoneContacts and magazineId are not touched here.
        myFriends.clear();
        deleteLastLoginUser(context);
        mine = null;
        mCacheUserInfos.clear();
        mSinaUsers = null;
        gameRule = null;
        listCategory.clear();
        myContributionQuestionData = new ContributionQuestionData();
        CollectQuestionToMagazineDialog.cleanCacheList();
        UserSession.clearSession(context);
    }

    private static void clearMySharedPreferences(Context context) {
        if(context != null && mine != null)
        SharedPreferenceUtil.clear(context, mine.uid);
    }

    public static void putFriend(int uid, UserInfo userInfo) {
        myFriends.put(uid, userInfo);
    }

    public static void removeFriend(int uid) {
        myFriends.remove(uid);
    }

    public static UserInfo getFriend(int uid) {
        return myFriends.get(uid);
    }

    /**
     * Checks friends first, then fetched users, and returns null on a miss without making a
     * network request.
     */
    public static UserInfo getUser(int uid) {
        UserInfo target = myFriends.get(uid);
        if (target == null) {
            target = mCacheUserInfos.get(uid);
        }
        return target;
    }

    /**
     * Holds the callback made by the latest getUserAsync call; each call replaces it.
     */
    private static SimpleRequestCallback<UserInfo> mRequestUserInfoCallback = null;

    /**
     * Does nothing while mine is null, and callback is then never called. On success
     * callback.onFinish runs before the user is stored in mCacheUserInfos, so a getUser call
     * inside onFinish only finds the user if they are also a friend. Nothing is cached when
     * callback is null.
     */
    public static void getUserAsync(final int uid, QuizUpBaseActivity<?> act,
            final DataRequestCallback callback) {
        if (mine != null) {
            final Context appContext = act.getApplicationContext();
            Request req = new AuthorizedRequest(act,
                    "/dada/user/get");
            req.addBizParam("uid", uid);
            mRequestUserInfoCallback = new SimpleRequestCallback<UserInfo>(
                    appContext) {

                @Override
                public void onResponseSucceed(Response<UserInfo> result) {
                    if (callback != null) {
                        LOG.i(result.rawJson);
                        callback.onFinish(result.data);
                        mCacheUserInfos.put(uid, result.data);
                    }
                }
            };
            act.doRequest(req, UserInfo.class, mRequestUserInfoCallback);
        }
    }

    /**
     * 拉取APP.TEAM (客服) 账号信息
     */
    public static void fetchServiceAccount(QuizUpBaseActivity<?> act) {
        // Puts the fetched account into the friend map so that getFriend and getUser can find it.
        // The instanceof test also rules out null.
        getUserAsync(UserInfo.APP_TEAM_UID, act, new DataRequestCallback() {
            @Override
            public void onFinish(Object obj) {
                if (obj != null && obj instanceof UserInfo) {
                    putFriend(UserInfo.APP_TEAM_UID, (UserInfo) obj);
                }
            }
        });
    }

    /**
     * mine is restored first because getGameRule reads from the store keyed by mine.uid and
     * returns null while mine is null.
     */
    public static void onResume(Context context) {
        if (context != null && mine == null) {
            BasicDataManager.getMineUserInfo(context);
            LOG.d("onResume: Veriable 'mine' is null, retrieving data from SharedPreferences..");
        }
        if (context != null && gameRule == null) {
            BasicDataManager.getGameRule(context);
            LOG.d("onResume: Veriable 'gameRule' is null, retrieving data from SharedPreferences..");
        }
    }

    /**
     * In-memory only; nothing here saves it or reloads it from preferences.
     */
    private static SquareTopicData mSquareTopicData = null;

    public static void saveCacheSquareTopics(SquareTopicData data) {
        mSquareTopicData = data;
    }

    public static SquareTopicData getSquareTopics() {
        return mSquareTopicData;
    }

    private static List<TopicCategory> listCategory = new ArrayList<TopicCategory>();

    /**
     * The parameter hides the static field, so the class-qualified name is needed to reach the
     * cache. Nothing changes unless context, mine and the array are all non-null. The raw json is
     * stored as given, so it should match the array or a later reload will return different
     * categories.
     */
    public static void saveListCategory(Context c,
            TopicCategory[] listCategory, String json) {
        if (c != null && mine != null && listCategory != null) {
            BasicDataManager.listCategory.clear();
            BasicDataManager.listCategory.addAll(Arrays.asList(listCategory));
            SharedPreferenceUtil.getSharedPreferenceEditor(c, mine.uid)
                    .putString("all_topic_categories", json).commit();
        }
    }

    /**
     * Reloads from the per-user "all_topic_categories" entry only while the cache is empty. It
     * returns the shared static list itself, so a change made by a caller changes the cache. If
     * nothing is stored, the list stays empty and the next call tries again.
     */
    public static synchronized List<TopicCategory> getTopicCategories(Context c) {
        if (c != null && (listCategory == null || listCategory.size() <= 0)) {
            if (mine != null) {
                String json = SharedPreferenceUtil.getSharedPreferences(c,
                        mine.uid).getString("all_topic_categories", "");
                if (!TextUtils.isEmpty(json)) {
                    Gson gson = new Gson();
                    TopicCategory[] array = gson.fromJson(json,
                            TopicCategory[].class);
                    listCategory.clear();
                    listCategory.addAll(Arrays.asList(array));
                }
            }
        }

        return listCategory;
    }

    /**
     * Fills the cache if needed, then scans it in order and returns the first category with a
     * matching cid, or null.
     */
    public static TopicCategory getTopicCategory(Context context, int cid) {
        TopicCategory target = null;
        getTopicCategories(context);
        if (listCategory != null) {
            for (TopicCategory tc : listCategory) {
                if (tc.cid == cid) {
                    target = tc;
                    break;
                }
            }
        }
        return target;
    }

    /**
     * Searches only inside the category with the given cid, so a tid listed under another category
     * returns null.
     */
    public static Topic getTopic(Context context, int cid, int tid) {
        Topic target = null;
        TopicCategory category = getTopicCategory(context, cid);
        if (category != null && category.topicArray != null) {
            for (Topic topic : category.topicArray) {
                if (topic.tid == tid) {
                    target = topic;
                    break;
                }
            }
        }
        return target;
    }

    /**
     * Searches every category in list order and returns the first topic with the tid. Null
     * categories, arrays and topics are skipped.
     */
    public static Topic getTopic(Context context, int tid) {
        getTopicCategories(context);
        if (listCategory != null) {
            for (TopicCategory tc : listCategory) {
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
     * Matches a topic when its name, lower-cased, contains the lower-cased keywords. For example
     * "Hist" matches "World History". Empty keywords match every topic with a name, because
     * contains("") is true. keywords must be non-null once any named topic is reached.
     */
    public static List<Topic> searchTopics(Context context, String keywords) {
        List<Topic> resultList = new ArrayList<Topic>();
        getTopicCategories(context);
        if (listCategory != null) {
            for (TopicCategory tc : listCategory) {
                if (tc != null && tc.topicArray != null) {
                    for (Topic topic : tc.topicArray) {
                        if (!TextUtils.isEmpty(topic.name)) {
                            if (topic.name.toLowerCase().contains(
                                    keywords.toLowerCase())) {
                                resultList.add(topic);
                            }
                        }

                    }
                }
            }
        }
        return resultList;
    }

    /**
     * Flattens all category arrays into one new list, keeping their order and any null entries
     * inside the arrays.
     */
    public static List<Topic> getAllTopics(Context context) {
        List<Topic> resultList = new ArrayList<Topic>();
        getTopicCategories(context);
        if (listCategory != null) {
            for (TopicCategory tc : listCategory) {
                if (tc != null && tc.topicArray != null) {
                    resultList.addAll(Arrays.asList(tc.topicArray));
                }
            }
        }
        return resultList;
    }

    /**
     * Copies recentlyPlayedTopicArray from the cached square data into a new list. The list is
     * empty when no square data has been saved with saveCacheSquareTopics.
     */
    public static List<PlayedTopic> getMyFavoriteTopics(Context context) {
        List<PlayedTopic> mMyFavoriteTopics = new ArrayList<PlayedTopic>();
        if(mSquareTopicData == null) {
            mSquareTopicData = getSquareTopics();
        }
        if (mSquareTopicData != null
                && mSquareTopicData.recentlyPlayedTopicArray != null) {
            mMyFavoriteTopics.addAll(Arrays.asList(mSquareTopicData.recentlyPlayedTopicArray));
        }
        return mMyFavoriteTopics;
    }

    /**
     * save user settings in SP, relating to [mine.uid]
     * 
     * @param context
     * @param setting
     */
    public static void saveUserSettings(Context context, SettingInfo setting) {
        // Unlike getUserSettings, this does not load mine first, so the setting is dropped if mine
        // has not been loaded yet.
        if (mine != null && setting != null) {
            SharedPreferences.Editor editor = SharedPreferenceUtil
                    .getSharedPreferenceEditor(context, mine.uid);

            Gson gson = new Gson();
            String json = gson.toJson(setting);
            editor.putString("user_setting", json).commit();
        }
    }

    /**
     * Get user settings from SP, relating to [mine.uid]
     * 
     * @param context
     */
    public static SettingInfo getUserSettings(Context context) {
        // Loads mine first if needed. Returns null when there is no user or no stored settings;
        // generateDefaultUserSetting builds a fallback.
        SettingInfo setting = null;
        if (mine == null) {
            BasicDataManager.getMineUserInfo(context);
        }
        if (mine != null) {
            String json = SharedPreferenceUtil
                    .getSharedPreferences(context, mine.uid).getString(
                            "user_setting", "");
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                setting = gson.fromJson(json, SettingInfo.class);
            }
        }
        return setting;
    }

    /**
     * Defaults: music, sound effects and vibration on, privacy mode 0, and the three push flags
     * set to 1.
     */
    public static SettingInfo generateDefaultUserSetting() {
        SettingInfo settings = new SettingInfo();
        settings.enableBackgroundMusic = true;
        settings.enableSoundAffect = true;
        settings.enableVibration = true;
        settings.isPrivacyMode = 0;
        settings.challengePushFlag = 1;
        settings.chatPushFlag= 1;
        settings.addFriendPushFlag= 1;
        return settings;
    }

    /**
     * With a user but no stored rule, an empty GameRuleInfo is cached, so later calls return that
     * blank object until saveGameRule replaces it. Without a user, it returns null and caches
     * nothing.
     */
    public static GameRuleInfo getGameRule(Context context) {
        if (gameRule == null) {
            if(mine != null) {
                String json = SharedPreferenceUtil
                        .getSharedPreferences(context, mine.uid).getString(
                                "game_rules", "");
                if (!TextUtils.isEmpty(json)) {
                    Gson gson = new Gson();
                    gameRule = gson.fromJson(json, GameRuleInfo.class);
                } else {
                    gameRule = new GameRuleInfo();
                    LOG.e("No game rule found in SharedPreferences!");
                }
            }
        }
        return gameRule;
    }

    /**
     * The in-memory rule is always replaced, but it is written to disk only when mine is set.
     */
    public static void saveGameRule(Context context, GameRuleInfo gameRule) {
        BasicDataManager.gameRule = gameRule;

        if (mine != null) {
            SharedPreferences.Editor editor = SharedPreferenceUtil
                    .getSharedPreferenceEditor(context, mine.uid);

            Gson gson = new Gson();
            String json = gson.toJson(BasicDataManager.gameRule);
            editor.putString("game_rules", json).commit();
        }
    }

    /**
     * Unlike getGameRule, there is no empty fallback: apiVersion stays null and the preferences
     * are read again on the next call.
     */
    public static ApiVersion getApiVersion(Context context) {
        if (apiVersion == null) {
            if(mine != null) {
                String json = SharedPreferenceUtil
                        .getSharedPreferences(context, mine.uid).getString(
                                "api_version", "");
                if (!TextUtils.isEmpty(json)) {
                    Gson gson = new Gson();
                    apiVersion = gson.fromJson(json, ApiVersion.class);
                } else {
                    LOG.e("No game rule found in SharedPreferences!");
                }
            }
        }
        return apiVersion;
    }

    /**
     * The cached value is replaced by the argument, and it is saved to disk only when mine is set.
     */
    public static void saveApiVersion(Context context, ApiVersion apiVersion) {
        BasicDataManager.getApiVersion(context);
        BasicDataManager.apiVersion = apiVersion;

        if (mine != null) {
            SharedPreferences.Editor editor = SharedPreferenceUtil
                    .getSharedPreferenceEditor(context, mine.uid);

            Gson gson = new Gson();
            String json = gson.toJson(BasicDataManager.apiVersion);
            editor.putString("api_version", json).commit();
        }
    }

    /**
     * 拉取好友列表
     * 
     * @param ctx
     */
    public static void requestFriendList(final QuizUpBaseActivity ctx) {
        // getMineUserInfo must return a user here, because its uid is read without a null check.
        // The response replaces the friend map and the stored list through saveFriendList.
        Request req = new AuthorizedRequest(ctx,
                "/dada/user/friend/list");
        req.addBizParam("uid", getMineUserInfo(ctx).uid);
        ctx.doRequest(req, UserInfo[].class,
                new SimpleRequestCallback<UserInfo[]>(ctx) {

                    @Override
                    public void onResponseSucceed(Response<UserInfo[]> result) {
                        saveFriendList(ctx, result.data);
                    }
                });
    }

    /**
     * Reads the stored JSON, not the in-memory friend map. Returns an empty list when there is no
     * user, no context or no stored entry.
     */
    public static List<UserInfo> getFriendsList(Context ctx) {
        List<UserInfo> mInfos = new ArrayList<UserInfo>();
        if (mine != null && ctx != null) {
            String json = SharedPreferenceUtil.getSharedPreferences(ctx,
                    mine.uid).getString("friends_list", "");
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                mInfos = gson.fromJson(json,
                        new TypeToken<List<UserInfo>>() {
                        }.getType());
            }
        }
        return mInfos;
    }

    /**
     * 从剪贴板获取数据
     * 
     * @param context
     * @return
     */
    public static String getClipboardData(Context context) {
        // Uses the older android.text.ClipboardManager. Returns the first entry of the list that
        // StringUtils.getWebsit builds from the clipboard text, or "" when the clipboard is empty
        // or that list is empty.
        String url = "";
        // 得到剪贴板管理器
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard.getText() != null && clipboard.getText().toString() != null
                && clipboard.getText().toString().length() > 0) {
            String string = clipboard.getText().toString();
            List<String> urlList = StringUtils.getWebsit(string);
            if (urlList != null && urlList.size() > 0) {
                url = urlList.get(0);
            }
        }
        return url;
    }

    /**
     * Does nothing, not even clearing the map, while mine is null. With a user, the map is always
     * cleared first, so a null or empty array leaves no friends and removes "friends_list". Null
     * elements are left out of the map but are still serialized into the stored JSON.
     */
    public static void saveFriendList(Context context, UserInfo[] array) {
        if (BasicDataManager.mine != null) {
            SharedPreferences.Editor editor = SharedPreferenceUtil
                    .getSharedPreferenceEditor(context, BasicDataManager.mine.uid);
            myFriends.clear();
            if (array != null && array.length > 0) {
                for (UserInfo u:array){
                   if(u != null){
                       
                       myFriends.put(u.uid, u);
                   }
                }
                Gson gson = new Gson();

                String json = gson.toJson(Arrays.asList(array));
                editor.putString("friends_list", json).commit();
            } else {
                editor.remove("friends_list").commit();
            }
        }
    }

    /**
     * Scans the stored list rather than the in-memory map and returns the first entry with the
     * uid, or null.
     */
    public static UserInfo getFriendFromSharedPreference(Context context, int uid) {
        UserInfo mInfo = null;
        List<UserInfo> friendsList = getFriendsList(context);
        if (friendsList != null && friendsList.size() > 0) {
            for (int i = 0; i < friendsList.size(); i++) {
                if (friendsList.get(i).uid == uid) {
                    mInfo = friendsList.get(i);
                    break;
                }
            }
        }
        return mInfo;
    }

    /**
     * Loads the cache from the per-user "sina_user" entry only while it is null; it stays null
     * when nothing is stored.
     */
    public static SinaUserInfo[] getSinaUsers(Context context) {
        if (mSinaUsers == null) {
            if(mine != null) {
                String json = SharedPreferenceUtil
                        .getSharedPreferences(context, mine.uid).getString(
                                "sina_user", "");
                if (!TextUtils.isEmpty(json)) {
                    Gson gson = new Gson();
                    mSinaUsers = gson.fromJson(json, SinaUserInfo[].class);
                }
            }
        }
        return mSinaUsers;
    }

    /**
     * Stores the raw "users" JSON text so getSinaUsers can parse it again later.
     */
    private static void saveSinaUsers(Context context, String json) {
        if (mine != null && !TextUtils.isEmpty(json)) {
            SharedPreferenceUtil
                    .getSharedPreferenceEditor(context, mine.uid)
                    .putString("sina_user", json).commit();
        }
    }

    /**
     * 删除ShardPreference中的sina_user数据
     * 
     * @param context
     */
    public static void clearSinaUsers(Context context) {
        // Does nothing while mine is null, so the in-memory list also stays in that case.
        if (mine != null) {
            SharedPreferenceUtil.getSharedPreferenceEditor(context, mine.uid)
                    .remove("sina_user").commit();
            mSinaUsers = null;
        }
    }

    /**
     * obj is untyped, so each receiver checks and casts it; for example, fetchServiceAccount
     * expects a UserInfo.
     */
    public interface DataRequestCallback {
        public void onFinish(Object obj);
    }

    /**
     * Runs asynchronously and returns the cached list as it was at call time, not the newly
     * fetched one; fresh data reaches the caller only through callback. Nothing is requested when
     * the stored Sina token is missing or its session is invalid.
     */
    public static SinaUserInfo[] requestSinaUsers(final Context ctx,
            final DataRequestCallback callback) {
        Oauth2AccessToken accessToken = ThirdParty.Sina.mAccessToken;
        if (accessToken != null && accessToken.isSessionValid()) {
            FriendshipsAPI friendsApi = new FriendshipsAPI(
                    accessToken);
            friendsApi.bilateral(ThirdParty.Sina.uid, 200, 1,
                    new RequestListener() {
                        @Override
                        public void onComplete(String response) {
                            if (response != null) {
                                try {
                                    // A response without a "users" key throws JSONException, which
                                    // is printed; the cache and callback are then left untouched.
                                    String usersJson = new JSONObject(response)
                                            .getString("users");
                                    if (!TextUtils.isEmpty(usersJson)) {
                                        mSinaUsers = new Gson().fromJson(
                                                usersJson,
                                                SinaUserInfo[].class);
                                        saveSinaUsers(ctx, usersJson);
                                        if (callback != null) {
                                            callback.onFinish(mSinaUsers);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onComplete4binary(
                                ByteArrayOutputStream responseOS) {
                            LOG.e("onComplete4binary ");
                        }

                        // Errors are only logged, and callback is not called.
                        @Override
                        public void onError(WeiboException weiboException) {
                            LOG.e("Failed to retrieve Sina Weibo friends: ",
                                    weiboException);
                        }

                        @Override
                        public void onIOException(IOException ioException) {
                            LOG.e("Failed to retrieve Sina Weibo friends: ",
                                    ioException);
                        }
                    });
        }
        return mSinaUsers;
    }

    /**
     * Stores a per-user int under the caller's key; it is skipped while mine is null.
     */
    public static void savePushCount(Context ctx, String key, int value) {
        if (mine != null) {
            SharedPreferences.Editor editor = SharedPreferenceUtil.getSharedPreferenceEditor(ctx, mine.uid);
            editor.putInt(key, value).commit();
        }
    }

    /**
     * Returns 0 when there is no user or the key has never been saved.
     */
    public static int getPushCount(Context ctx, String key) {
        int i = 0;
        if (mine != null) {
            SharedPreferences sp = SharedPreferenceUtil.getSharedPreferences(
                    ctx, mine.uid);
            i = sp.getInt(key, 0);
        }
        return i;
    }

    /**
     * 判断题目和当前用户role之间的关系
     * @param context
     * @param feedInfo
     * @param status 需包含在用户角色范围内的值
     * @return
     */
    public static boolean hasRole(Context context,NewFriendFeedInfo feedInfo,String status) {
        // The user record must be available, because mMineInfo is used without a null check. A
        // user with userLevel 3 qualifies for any question with status 1, and the audit branch is
        // then never checked. Otherwise auditLevel 2 or 3 qualifies only if the question's topic
        // tid equals auditTid, roleScope contains status, and the status is 1. For example,
        // auditLevel 2 with auditTid 7 and a status-1 question in topic 7 returns true only if
        // status is in roleScope.
        boolean above = false;
        if (feedInfo == null) {
            return above;
        }
        UserInfo mMineInfo = getMineUserInfo(context);
        if (mMineInfo.roleInfo != null && mMineInfo.roleInfo.userLevel == 3) {
            if(feedInfo.getQuestionInfo()!=null && feedInfo.getQuestionInfo().status == 1){
                above = true;
            }
        }else if(mMineInfo.roleInfo != null && (mMineInfo.roleInfo.auditLevel == 2 || mMineInfo.roleInfo.auditLevel == 3)){
            if (feedInfo.getQuestionInfo() != null && feedInfo.getQuestionInfo().topic != null){
                //审核范围与题目分类对应 && 角色范围包含该值 && 题目状态为1
                if(feedInfo.getQuestionInfo().topic.tid == mMineInfo.roleInfo.auditTid &&
                        mMineInfo.roleInfo.roleScope.contains(status) && feedInfo.getQuestionInfo().status==1){
                    above = true;
                }
            }
        }
        return above;
    }
    
    /**
     * Saved in store 0, not the per-user store, and logout does not remove it.
     */
    public static void saveAppTools(Context context,AppToolsInfo appToolsInfo){
        Gson gson = new Gson();
        SharedPreferences.Editor editor = SharedPreferenceUtil.getSharedPreferenceEditor(context, 0);
        editor.putString("app_tools", gson.toJson(appToolsInfo));
        editor.commit();
    }
    
    /**
     * Never returns null: a missing entry gives "", which Gson parses to null, so a new empty
     * AppToolsInfo is returned instead.
     */
    public static AppToolsInfo getAppTools(Context context){
        String json = SharedPreferenceUtil.getSharedPreferences(context, 0).getString("app_tools", "");
        Gson gson = new Gson();
        AppToolsInfo appToolsInfo = null;
        appToolsInfo = gson.fromJson(json, AppToolsInfo.class);
        if(appToolsInfo == null){
            appToolsInfo = new AppToolsInfo();
        }
        return appToolsInfo;
    }
}
