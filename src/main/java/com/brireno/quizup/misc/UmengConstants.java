/*
 * Holds string constants and two static helpers for building log names. Most EVENT_ constants have
 * values equal to their own identifiers, KEY_ and PARAM_ constants are short Latin keys, and the
 * rest carry Chinese labels for pages, sidebar entries, share channels, friend sources, profile
 * fields and on/off values. getEventName joins any number of these pieces with underscores into
 * one name, and getPageName turns a class into a page label. Every field is static final, so no
 * state is kept and nothing has to be called before the helpers are used.
 */
package com.brireno.quizup.misc;

import com.brireno.quizup.fragment.FriendsActivityFragment;

/**
 * All members are static; the class is used through its name and holds no per-instance data.
 */
public class UmengConstants {

    /**
     * 友盟渠道
     */
    public static final String CHANNEL_ID = "CHANNEL_ID";

    /**
     * The value matches the identifier character for character, so renaming the constant alone
     * leaves the string that is sent unchanged.
     */
    public static final String UMENG_CHANNEL = "UMENG_CHANNEL";

    /**
     * SWITCH_OFF and SWITCH_ON are text values rather than booleans, so code comparing them must
     * use equals and not ==.
     */
    public static final String SWITCH_OFF = "关闭";

    public static final String SWITCH_ON = "打开";

    public static final String PARAM_BANNER_INDEX = "Banner页码";

    /**
     * These PARAM_ keys are camelCase while PARAM_BANNER_INDEX is a Chinese label; each string is
     * used exactly as written, so any change to its spelling produces a different key.
     */
    public static final String PARAM_UPDATE_USERINFO = "updateUserInfo";

    public static final String PARAM_IS_SILENT_UPDATE = "isSilentUpdate";

    public static final String PARAM_RELOGIN_REQUIRED = "reLoginRequired";

    /**
     * 注册页填写资料
     */
    public static final String PROFILE_INFO_AVATAR = "头像";

    /**
     * Profile field labels; they are Chinese display text, not field identifiers, so they must not
     * be confused with the lower-case KEY_ values.
     */
    public static final String PROFILE_INFO_NAME = "名字";

    public static final String PROFILE_INFO_SEX = "性别";

    public static final String PROFILE_INFO_BIRTHDAY = "生日";

    public static final String PROFILE_INFO_CITY = "城市";

    public static final String PROFILE_INFO_SCHOOL = "学校";

    public static final String PROFILE_INFO_INTRO = "个人简介";

    public static final String PROFILE_CHANGE_AVATAR = "编辑头像";

    public static final String PROFILE_CHANGE_WALLPAGER = "编辑壁纸";

    public static final String ACTION = "action";

    /**
     * KEY_ values are short lower-case ids; spelling or case changes make them different keys.
     */
    public static final String KEY_CID = "cid";

    public static final String KEY_GID = "gid";

    public static final String KEY_LID = "lid";

    public static final String KEY_PID = "pid";

    public static final String KEY_UID = "uid";

    /**
     * Chinese parameter names for the event source and the error detail, written as text in the
     * same way as the labels above.
     */
    public static final String EVENT_SOURCE = "事件来源";

    public static final String EVENT_ARGUMENT_ERR_DETAIL = "错误详情";

    public static final String FIRE_FROM = "fire_from";

    /**
     * SHARE_WAY names the parameter, and the SHARE_WAY_ constants below are the values it is
     * paired with, one per share channel.
     */
    public static final String SHARE_WAY = "分享方式";

    public static final String SHARE_RESULT = "结果分享";

    public static final String SHARE_QUESTION = "问题分享";

    public static final String SHARE_CHALLANGE_OUTTER_FRIEND = "挑战外部好友";

    public static final String SHARE_WAY_QQ = "QQ";

    public static final String SHARE_WAY_QQ_ZONE = "QQ空间";

    public static final String SHARE_WAY_WEIXIN = "微信";

    public static final String SHARE_WAY_WEIXIN_TIMELINE = "微信朋友圈";

    public static final String SHARE_WAY_SINA_WEIBO = "新浪微博";

    public static final String SHARE_WAY_SMS = "短信";

    public static final String SEARCH_KEYWORD = "关键字";

    /**
     * Friend source labels, all distinct from one another, so a receiver can tell the four sources
     * apart by text alone.
     */
    public static final String FRIEND_DADA = "达答好友";

    public static final String FRIEND_CONTACT = "通讯录好友";

    public static final String FRIEND_WEIBO = "微博好友";

    public static final String FRIEND_OTHER = "好友其他";

    /**
     * Page labels; getPageName below returns PAGE_LOG_FRIEND_ACTIVITY for one class, and the other
     * labels are returned by none of the code shown.
     */
    public static final String PAGE_LOG_START = "登录选择页";

    public static final String PAGE_LOG_FRIEND = "朋友页";

    public static final String PAGE_LOG_HALL = "大厅页";

    public static final String PAGE_LOG_CHAT = "聊天页";

    public static final String PAGE_LOG_DISCUSS = "讨论页";

    public static final String PAGE_LOG_JOINED_DISCUSS = "参与的话题页";

    public static final String PAGE_LOG_FRIEND_ACTIVITY = "好友动态页";

    public static final String PAGE_LOG_TOPICS = "所有主题页";

    public static final String PAGE_LOG_SIDEBAR = "侧边栏";

    public static final String PAGE_LOG_MESSAGE = "消息页";

    public static final String PAGE_LOG_HISTORY = "历史页";

    public static final String PAGE_LOG_CONTRIBUTION = "我的贡献页";

    public static final String PAGE_LOG_SETTING = "设置页";

    public static final String PAGE_LOG_FINISH_PROFILE = "填写个人资料页";

    public static final String PAGE_LOG_LOGIN_PHONE = "手机登录页";

    public static final String PAGE_LOG_REGISTER = "注册页";

    public static final String PAGE_LOG_MAINFRAME = "框架页";

    public static final String PAGE_LOG_CHALLENGE = "对战页";

    public static final String PAGE_LOG_RESULT = "结果页";

    public static final String PAGE_LOG_INTRODUCE = "介绍页";

    public static final String PAGE_LOG_INDEX = "首页";

    public static final String PAGE_LOG_LOADING_CHALLENGE = "对战匹配页";

    /**
     * LOG_SIDEBAR_HEADER holds the same text as PROFILE_INFO_AVATAR, so the two equal each other
     * by value and cannot be told apart by their strings alone.
     */
    public static final String LOG_SIDEBAR_HEADER = "头像";

    public static final String LOG_SIDEBAR_TOPIC = "主题";

    public static final String LOG_SIDEBAR_INDEX = "主页";

    /**
     * 事件：Banner更换时
     */
    public static final String EVENT_BANNER_SHOW = "EVENT_BANNER_SHOW";

    /**
     * 事件：点击Banner的活动时
     */
    public static final String EVENT_BANNER_CLICK = "EVENT_BANNER_CLICK";

    /**
     * 事件：关闭Banner时
     */
    public static final String EVENT_BANNER_CLOSE = "EVENT_BANNER_CLOSE";

    /**
     * 事件：点击Banner的游戏时
     */
    public static final String EVENT_BANNER_GAME = "EVENT_BANNER_GAME";

    /**
     * 事件：点击注册
     */
    public static final String EVENT_REGISTER = "EVENT_REGISTER";

    /**
     * 事件：注册页，获取验证码
     */
    public static final String EVENT_REGISTER_GET_VERIFY_CODE = "EVENT_REGISTER_GET_VERIFY_CODE";

    /**
     * 事件：注册页，进入下一步
     */
    public static final String EVENT_REGISTER_NEXT_STEP = "EVENT_REGISTER_NEXT_STEP";

    /**
     * Like most EVENT_ constants, the value is the identifier itself, which keeps the logged name
     * readable without a lookup table.
     */
    public static final String EVENT_REGISTER_FILL_INFO = "EVENT_REGISTER_FILL_INFO";

    /**
     * 事件：注册页，填写完资料，点击提交
     */
    public static final String EVENT_REGISTER_SUBMIT = "EVENT_REGISTER_SUBMIT";

    /**
     * 事件：点击手机登录
     */
    public static final String EVENT_LOGIN_PHONE = "EVENT_LOGIN_PHONE";

    /**
     * 事件：点击QQ登录
     */
    public static final String EVENT_LOGIN_QQ = "EVENT_LOGIN_QQ";

    /**
     * 事件：点击新浪微博登录
     */
    public static final String EVENT_LOGIN_SINA = "EVENT_LOGIN_SINA";

    /**
     * 事件：忘记密码
     */
    public static final String EVENT_FORGET_PASSWORD = "EVENT_FORGET_PASSWORD";

    public static final String EVENT_OPEN_MAIN_SUCCESS = "EVENT_OPEN_MAIN_SUCCESS";

    /**
     * A Chinese label rather than an EVENT_ identifier, so it reads as a value or parameter name,
     * not an event id.
     */
    public static final String LOGIN_FAILED = "登录失败";

    /**
     * 事件：导航切换
     */

    public static final String EVENT_NAV_HOME = "EVENT_NAV_HOME";

    public static final String EVENT_NAV_TOPIC = "EVENT_NAV_TOPIC";

    public static final String EVENT_NAV_GAME = "EVENT_NAV_GAME";

    public static final String EVENT_NAV_HALL = "EVENT_NAV_HALL";

    public static final String EVENT_NAV_FRIREND = "EVENT_NAV_FRIREND";

    public static final String EVENT_NAV_DISCUSS = "EVENT_NAV_DISCUSS";

    public static final String EVENT_NAV_CHAT = "EVENT_NAV_CHAT";

    public static final String EVENT_NAV_AVATAR = "EVENT_NAV_AVATAR";

    /**
     * 事件：点击分享
     */
    public static final String EVENT_SHARE = "EVENT_SHARE";

    /**
     * Further navigation events; like the EVENT_NAV_ group above, each value repeats its
     * identifier.
     */
    public static final String EVENT_NAV_HISTORY = "EVENT_NAV_HISTORY";

    public static final String EVENT_NAV_ACHIEVEMENT = "EVENT_NAV_ACHIEVEMENT";

    public static final String EVENT_NAV_AWARD = "EVENT_NAV_AWARD";

    public static final String EVENT_NAV_CONTRIBUTION = "EVENT_NAV_CONTRIBUTION";

    public static final String EVENT_NAV_SETTING = "EVENT_NAV_SETTING";

    public static final String EVENT_NAV_STORE = "EVENT_NAV_STORE";

    /**
     * 事件：点击去答题,进入答题
     */
    public static final String EVENT_PLAY_NOW = "EVENT_PLAY_NOW";

    /**
     * 事件：答题页，匹配失败
     */
    public static final String EVENT_MATCH_PLAYER_FAILED = "EVENT_MATCH_PLAYER_FAILED";

    public static final String EVENT_MATCH_PLAYER_QUIT = "EVENT_MATCH_PLAYER_QUIT";

    /**
     * 事件：点击再来一场
     */
    public static final String EVENT_PLAY_AGAIN = "EVENT_PLAY_AGAIN";

    /**
     * 事件：点击玩另一题
     */
    public static final String EVENT_PLAY_ANOTHER = "EVENT_PLAY_ANOTHER";

    /**
     * 事件：点击分享结果
     */
    public static final String EVENT_SHARE_RESULT = "EVENT_SHARE_RESULT";

    /**
     * 事件：点击分享好友
     */
    public static final String EVENT_SHARE_INVITE = "EVENT_SHARE_INVITE";

    public static final String EVENT_SHARE_CHALLENGE_OUTTER_FRIEND = "EVENT_SHARE_CHALLENGE_OUTTER_FRIEND";

    public static final String EVENT_START_UP = "EVENT_START_UP"; // 启动

    /**
     * Action bar events; the sidebar and back entries are distinct strings, so the two taps are
     * counted separately.
     */
    public static final String EVENT_ACTION_BAR_SIDEBAR = "EVENT_ACTION_BAR_SIDEBAR";

    public static final String EVENT_ACTION_BAR_BACK = "EVENT_ACTION_BAR_BACK";

    public static final String EVENT_FEEDBACK = "EVENT_FEEDBACK";

    /**
     * 事件：点击头像
     */
    public static final String EVENT_AVATAR_VIEW = "EVENT_AVATAR_VIEW";

    public static final String EVENT_CHANAGE_PROFILE = "EVENT_CHANAGE_PROFILE";

    public static final String EVENT_LOGOUT = "EVENT_LOGOUT";

    /**
     * 事件：点击再来一局
     */
    public static final String EVENT_COMPETITION_REPLAY = "EVENT_COMPETITION_REPLAY";

    public static final String EVENT_COMPETITION_CHAT = "EVENT_COMPETITION_CHAT";
    
    /**
     * No spaces around = here, but the value still equals the identifier like its neighbours.
     */
    public static final String EVENT_PUSH_DOWNLOAD_DIALOG="EVENT_PUSH_DOWNLOAD_DIALOG";

    public static final String EVENT_ARGUMENTS = "EVENT_ARGUMENTS";

    public static final String EVENT_PULL_TO_REFRESH = "EVENT_PULL_TO_REFRESH";

    /**
     * 用 "_" 连接各参数组成事件名
     */
    public static String getEventName(String... params) {
        // The builder starts empty, so a null or empty array yields "" instead of throwing.
        StringBuilder sb = new StringBuilder();
        if (params != null) {

            // Each element is appended in order; a null element is appended as the text "null" by
            // string concatenation.
            for (int i = 0; i < params.length; i++) {
                // Only the last element goes without a trailing "_". For example
                // getEventName("EVENT_SHARE", "QQ") runs the else branch for index 0 and this
                // branch for index 1, giving "EVENT_SHARE_QQ"; one argument comes back unchanged.
                if (i == params.length - 1) {
                    sb.append(params[i]);
                } else {
                    // Pieces that already contain "_" make the result ambiguous: ("A_B", "C") and
                    // ("A", "B_C") both give "A_B_C".
                    sb.append(params[i] + "_");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Maps a class to a page label for logging; a null class yields "".
     */
    public static String getPageName(Class<?> clazz) {
        // The empty default is what a null argument returns.
        String pageName = "";
        if (clazz != null) {
            // Class.equals compares the exact class, so a subclass of FriendsActivityFragment does
            // not match and falls to the else branch.
            if (clazz.equals(FriendsActivityFragment.class)) {
                pageName = PAGE_LOG_FRIEND_ACTIVITY;
            } else {
                // Class.toString() prefixes "class " to the full name, e.g. "class
                // com.brireno.quizup.fragment.HomeFragment", so the logged name is neither the
                // simple name nor one of the PAGE_LOG_ texts.
                pageName = clazz.toString();
            }
        }
        // The result is never null: "", the fixed label, or the class text.
        return pageName;
    }

    /**
     * 事件：点击我关注的
     */
    public static final String EVENT_FRIEND_TAB = "EVENT_FRIEND_TAB";

    /**
     * Share events for achievement and rank, kept apart from EVENT_SHARE_RESULT and
     * EVENT_SHARE_QUESTION so each kind is counted separately.
     */
    public static final String EVENT_SHARE_ACHIEVEMENT = "EVENT_SHARE_ACHIEVEMENT";

    public static final String EVENT_SHARE_RANK = "EVENT_SHARE_RANK";

    /**
     * Failure events; the disconnect, upload and match-or-load cases are separate strings, so each
     * is counted on its own.
     */
    public static final String EVENT_REALPLAY_DISCONNECT = "EVENT_REALPLAY_DISCONNECT";

    public static final String EVENT_UPLOAD_RESULT_FAIL = "EVENT_UPLOAD_RESULT_FAIL";

    public static final String EVENT_MATCH_OR_LOAD_FAIL = "EVENT_MATCH_OR_LOAD_FAIL";
    
    public static final String EVENT_VIEW_RESULT="EVENT_VIEW_RESULT";

    public static final String EVENT_VIEW_ALL_TOPIC = "EVENT_VIEW_ALL_TOPIC";

    /**
     * Settings toggles, one event per switch; paired with SWITCH_ON or SWITCH_OFF, they can record
     * which way a switch moved.
     */
    public static final String EVENT_SWITCH_PRIVACY = "EVENT_SWITCH_PRIVACY";

    public static final String EVENT_SWITCH_BG_MUSIC = "EVENT_SWITCH_BG_MUSIC";

    public static final String EVENT_SWITCH_KEY_EFFECT = "EVENT_SWITCH_KEY_EFFECT";

    public static final String EVENT_SWITCH_VIBERATION = "EVENT_SWITCH_VIBERATION";

    public static final String EVENT_SWITCH_CHAT_NOTIFY = "EVENT_SWITCH_CHAT_NOTIFY";

    public static final String EVENT_SWITCH_CHALLENGE_NOTIFY = "EVENT_SWITCH_CHALLENGE_NOTIFY";

    public static final String EVENT_SHARE_QUESTION = "EVENT_SHARE_QUESTION";

    /**
     * 事件：点击查看题目
     */
    public static final String EVENT_CHECK_QUESTION = "EVENT_CHECK_QUESTION";

    /**
     * Settings entries for about, account and profile; each value repeats its identifier.
     */
    public static final String EVENT_ABOUT = "EVENT_ABOUT";

    public static final String EVENT_ACCOUNT = "EVENT_ACCOUNT";

    public static final String EVENT_PROFILE_SETTING = "EVENT_PROFILE_SETTING";

    /**
     * Actions on another user, one event name per action.
     */
    public static final String EVENT_NUDGE = "EVENT_NUDGE";

    public static final String EVENT_CHAT = "EVENT_CHAT";

    public static final String EVENT_DISCUSS = "EVENT_DISCUSS";

    public static final String EVENT_CHALLANGE = "EVENT_CHALLANGE";

    public static final String EVENT_CREATE_QUESTION = "EVENT_CREATE_QUESTION";

    public static final String EVENT_BLOCK_FRIEND = "EVENT_BLOCK_FRIEND";

    public static final String EVENT_REJECT = "EVENT_REJECT";

    public static final String EVENT_ADD_REMOVE_FRIEND = "EVENT_ADD_REMOVE_FRIEND";

    public static final String EVENT_ADD_NOTE_FOR_FRIEND = "EVENT_ADD_NOTE_FOR_FRIEND";

    public static final String EVENT_CANCEL_CHALLENGE = "EVENT_CANCEL_CHALLENGE";

    public static final String EVENT_ACCEPT = "EVENT_ACCEPT";

    /**
     * The last two events follow the same pattern: the value equals the identifier.
     */
    public static final String EVENT_SEARCH = "EVENT_SEARCH";

    public static final String EVENT_RANKING = "EVENT_RANKING";
}
