/*
 * Turns custom-scheme link strings, together with the current activity, into in-app navigation,
 * share actions or playback requests. handleDeepLink parses the link, gathers its query parameters
 * into a map, and branches on the host. Most routes either show a fragment inside MainActivity, or
 * start MainActivity with a route_to_fragment extra and finish the caller. The sns route hands off
 * to shareContent, either directly or through a ShareDialogFragment whose ShareDataCallback calls
 * back into it. A single shared instance holds the PlaybackListener that playMusic and stopPlay
 * links are forwarded to, so those links do nothing until setListener has been called.
 */
package com.brireno.quizup.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.brireno.log.Logger;
import com.brireno.quizup.ChatActivity;
import com.brireno.quizup.CreateQuestionActivity;
import com.brireno.quizup.DiscussActivity;
import com.brireno.quizup.LoadPlayInfoActivity;
import com.brireno.quizup.MainActivity;
import com.brireno.quizup.ProfileCenterActivity;
import com.brireno.quizup.QuizUpBaseActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.WebViewActivity;
import com.brireno.quizup.data.QuestionModel;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.TopicCategory;
import com.brireno.quizup.fragment.AchievementMedalFragment;
import com.brireno.quizup.fragment.ChallengeHistoryFragment;
import com.brireno.quizup.fragment.ChatFragment;
import com.brireno.quizup.fragment.CompetitionFragment;
import com.brireno.quizup.fragment.FriendListFragment;
import com.brireno.quizup.fragment.HomeFragment2;
import com.brireno.quizup.fragment.MessageListFragment2;
import com.brireno.quizup.fragment.MissionFragment2;
import com.brireno.quizup.fragment.ProfileEditFragment;
import com.brireno.quizup.fragment.SettingsFragment;
import com.brireno.quizup.fragment.ShareDialogFragment;
import com.brireno.quizup.fragment.ShareFragment;
import com.brireno.quizup.fragment.TopicListFragment3;
import com.brireno.quizup.media.BitmapUtil;
import com.brireno.ui.ToastUtils;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.util.HashMap;
import java.util.Set;

public class DeepLinkRouter {
    /**
     * Created lazily by getInstance and returned to every later caller, so a listener set through
     * one caller is seen by all.
     */
    private static DeepLinkRouter instance;
    private static final Logger log = Logger.getLogger(DeepLinkRouter.class);
    private PlaybackListener listener;

    public static DeepLinkRouter getInstance() {
        if (instance == null) {
            instance = new DeepLinkRouter();
        }
        return instance;
    }

    private DeepLinkRouter() {
    }

    /**
     * Shares to 0/1: WeChat session/timeline, 2/3: QQ/QZone, 4: Weibo.
     */
    static void shareContent(Activity activity, int type, String title, String des, String url, String imageUrl) {
        // A null activity makes the call a no-op, since every branch needs the activity's
        // resources.
        if (activity == null) {
            return;
        }
        // The main_name_en string fills in for any empty title, description or summary below.
        String prefix = activity.getResources().getString(R.string.main_name_en);

        // Types 0 and 1 build the same WeChat message, but only type 0 sets a description; type 1
        // leaves it unset.
        if (type == 0 || type == 1) {
            WXMediaMessage msg = new WXMediaMessage();
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            msg.mediaObject = webpage;
            if (TextUtils.isEmpty(title)) {
                msg.title = prefix;
            } else {
                msg.title = title;
            }
            if (type == 0) {
                if (TextUtils.isEmpty(des)) {
                    msg.description = prefix;
                } else {
                    msg.description = des;
                }
            }
            Bitmap normalBmp = null;
            // A cached bitmap is only looked up when imageUrl is set and the caller is a
            // WebViewActivity; the image loader is read from QuizUpApplication, and thumbData is
            // set from whatever the cache returns.
            if (!TextUtils.isEmpty(imageUrl) && activity instanceof WebViewActivity) {
                normalBmp = ((QuizUpApplication) activity.getApplication()).getImageLoader().getBitmapFromCache(imageUrl);
                msg.thumbData = BitmapUtil.compressToJpegBytes(normalBmp);
            }
            // On a cache miss, or for any other kind of activity, the logo drawable becomes the
            // thumbnail through setThumbImage instead.
            if (normalBmp == null) {
                BitmapDrawable defaultIcon = (BitmapDrawable) activity.getResources().getDrawable(R.drawable.logo);
                normalBmp = defaultIcon.getBitmap();
                msg.setThumbImage(normalBmp);
            }

            // Each target passes its own number to ShareHelper: 32 and 33 here, and 34, 35 and 36
            // for the later branches.
            if (type == 0) {
                ShareHelper.shareToWeChatSession(activity, 32, msg);
            } else if (type == 1) {
                ShareHelper.shareToWeChatTimeline(activity, 33, msg);
            }
        } else if (type == 2 || type == 3) {
            // For types 2 and 3 every field has a fallback: targetUrl falls back to imageUrl,
            // imageUrl to a fixed logo address, and title and summary to the app name. req_type is
            // always 1.
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            if (!TextUtils.isEmpty(title)) {
                params.putString("title", title);
            } else {
                params.putString("title", prefix);
            }

            if (!TextUtils.isEmpty(url)) {
                params.putString("targetUrl", url);
            } else {
                params.putString("targetUrl", imageUrl);
            }

            if (!TextUtils.isEmpty(imageUrl)) {
                // Only this QQ path runs the image URL through BitmapUtil.normalizeUrl before
                // using it.
                imageUrl = BitmapUtil.normalizeUrl(imageUrl);
                params.putString("imageUrl", imageUrl);
            } else {
                params.putString("imageUrl", "http://www.share-host.example/weixin/images/logo/logo90.png");
            }

            if (!TextUtils.isEmpty(des)) {
                params.putString("summary", des);
            } else {
                params.putString("summary", prefix);
            }

            // Both types go through shareToQQ; the boolean is true for type 2 and false for type
            // 3.
            if (type == 2) {
                ShareHelper.shareToQQ(activity, true, 34, params);
            } else if (type == 3) {
                ShareHelper.shareToQQ(activity, false, 35, params);
            }

        } else if (type == 4) {
            // Type 4 chooses its bitmap the same way as the WeChat path but never sets thumbData;
            // the bitmap is passed straight to ShareHelper.shareContent.
            Bitmap normalBmp = null;
            if (!TextUtils.isEmpty(imageUrl) && activity instanceof WebViewActivity) {
                normalBmp = ((QuizUpApplication) activity.getApplication()).getImageLoader().getBitmapFromCache(imageUrl);
            }
            if (normalBmp == null) {
                BitmapDrawable defaultIcon = (BitmapDrawable) activity.getResources().getDrawable(R.drawable.logo);
                normalBmp = defaultIcon.getBitmap();
            }
            // The text reads "#name# #title# : ", so an empty title leaves "##" in place.
            String content = "#" + prefix + "# #" + (TextUtils.isEmpty(title) ? "" : title) + "# : ";
            int count = 0;
            if (!TextUtils.isEmpty(url)) {
                // Only half the URL length is counted against the limit. A missing URL becomes an
                // empty string, because string concatenation below would otherwise append the text
                // "null".
                count = url.length() / 2;
            } else {
                url = "";
            }
            // Keep the text within Weibo's 140 character limit
            if (content.length() + count > 140 && (140 - count > 0)) {
                // Example: content of 130 characters and a 40-character URL give count 20, and 130
                // + 20 > 140, so content is cut to 120 characters before the space and URL are
                // appended. A URL of 280 or more characters makes count at least 140, and the
                // guard then skips the cut.
                content = content.substring(0, 140 - count);
            }
            content = content + " " + url;

            // The activity is cast to QuizUpBaseActivity here, so type 4 needs a caller of that
            // type.
            ShareHelper.shareContent((QuizUpBaseActivity<?>) activity, prefix, content, normalBmp, "", 36);
        }

    }

    /**
     * The suppression covers getQueryParameterNames, which only runs behind the SDK check below.
     */
    @SuppressLint("NewApi")
    public final void handleDeepLink(Activity activity, String targetUrl) {
        log.debug("targetUrl = " + targetUrl);
        Uri uri = Uri.parse(targetUrl);
        // Links with any scheme other than dada (compared ignoring case) fall through and do
        // nothing.
        if ("dada".equalsIgnoreCase(uri.getScheme())) {
            // The path and the raw query are only logged; routing uses the host and the parameter
            // map.
            String type = uri.getPath();
            String params = uri.getQuery();
            String host = uri.getHost();
            HashMap<String, String> hashMap = new HashMap<String, String>();
            // From Honeycomb on, Uri decodes each parameter, and getQueryParameter returns the
            // first value when a key repeats.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                Set<String> keys = uri.getQueryParameterNames();
                if (keys != null && keys.size() > 0) {
                    for (String key : keys) {
                        hashMap.put(key, uri.getQueryParameter(key));
                    }
                }
            } else {
                // On older systems the query is split by hand. getQuery has already decoded it, so
                // an encoded & or = inside a value splits that value. A later duplicate key
                // overwrites an earlier one. Pieces that do not split into exactly two parts, such
                // as "flag", "a=" or "a=b=c", are dropped.
                String query = uri.getQuery();
                if (!TextUtils.isEmpty(query)) {
                    String[] str = query.split("&");
                    for (int i = 0; i < str.length; i++) {
                        String[] keyValue = str[i].split("=");
                        if (keyValue != null && keyValue.length == 2) {
                            hashMap.put(keyValue[0], keyValue[1]);
                        }
                    }
                }
            }

            log.debug("type = " + type + " params = " + params + " host: " + host);

            // A topic link starts play only when tid is a positive number, UserSession finds the
            // topic, and play is exactly "1". In every other case the caller is left as it is.
            if ("topic".equalsIgnoreCase(host)) {
                String tid = hashMap.get("tid");
                String play = hashMap.get("play");
                if (!TextUtils.isEmpty(tid)) {
                    // A non-numeric tid is ignored.
                    int t;
                    try {
                        t = Integer.parseInt(tid);
                    } catch (NumberFormatException e) {
                        t = 0;
                    }
                    if (t > 0) {
                        Topic tp = UserSession.findTopicById(activity, t);
                        if (tp != null && "1".equals(play)) {
                            Intent intent = new Intent(activity, LoadPlayInfoActivity.class);
                            intent.putExtra("topic", tp);
                            // playType is 0 for topic play, 3 for the challenge route and -1 for
                            // competitions.
                            intent.putExtra("playType", 0);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    }
                }
            } else if ("challenge".equalsIgnoreCase(host)) {
                String type2 = hashMap.get("type");
                log.debug("challenge type=" + type2);
                // Only type=3 is handled; any other challenge type does nothing.
                if ("3".equals(type2)) {
                    Intent intent = new Intent(activity, LoadPlayInfoActivity.class);
                    intent.putExtra("playType", 3);
                    activity.startActivity(intent);
                    activity.finish();
                }
            } else if ("settings".equalsIgnoreCase(host)) {
                String isProfile = hashMap.get("profile");
                log.debug("open setting  isProfile=" + isProfile);
                // Most routes share this pattern. Inside MainActivity the fragment is found and
                // shown in place. From any other activity, MainActivity is started with the
                // fragment class in route_to_fragment and the caller is finished.
                if (activity instanceof MainActivity) {
                    // profile must equal "yes" exactly, with case, to pick the profile editor.
                    if ("yes".equals(isProfile)) {
                        MainActivity.showFragment(activity, MainActivity.findFragmentOfType(activity, ProfileEditFragment.class));
                    } else {
                        MainActivity.showFragment(activity, MainActivity.findFragmentOfType(activity, SettingsFragment.class));
                    }
                } else {
                    Intent settingIntent = new Intent(activity, MainActivity.class);
                    if ("yes".equals(isProfile)) {
                        settingIntent.putExtra("route_to_fragment", ProfileEditFragment.class);
                    } else {
                        settingIntent.putExtra("route_to_fragment", SettingsFragment.class);
                    }
                    activity.startActivity(settingIntent);
                    activity.finish();
                }
            } else if ("contribution".equalsIgnoreCase(host)) {
                log.debug("open Contribution  ");
                // A link without a numeric tid and cid is ignored. This route leaves
                // the current activity open.
                int tid2;
                int cid1;
                try {
                    // The map returns null for an absent key, and parseInt throws
                    // NumberFormatException for null too, so a missing tid or cid also ends the
                    // route here.
                    tid2 = Integer.parseInt(hashMap.get("tid"));
                    cid1 = Integer.parseInt(hashMap.get("cid"));
                } catch (NumberFormatException e) {
                    return;
                }
                String tName2 = hashMap.get("tName");
                String cName1 = hashMap.get("cName");
                String qidStr1 = hashMap.get("qidStr");
                // tName, cName and qidStr are passed on as found, and may be null.
                Intent intent = new Intent(activity, CreateQuestionActivity.class);
                intent.putExtra("tid", tid2);
                intent.putExtra("tName", tName2);
                intent.putExtra("cid", cid1);
                intent.putExtra("cName", cName1);
                intent.putExtra("qidStr", qidStr1);
                activity.startActivity(intent);
            } else if ("achievements".equalsIgnoreCase(host)) {
                log.debug("open Achievement  ");
                if (activity instanceof MainActivity) {
                    AchievementMedalFragment fragment = MainActivity.findFragmentOfType(activity, AchievementMedalFragment.class);
                    // setUid(0) is called in both branches, before the fragment is shown or routed
                    // to.
                    AchievementMedalFragment.setUid(0);
                    MainActivity.showFragment(activity, fragment);
                } else {
                    AchievementMedalFragment.setUid(0);
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("route_to_fragment", AchievementMedalFragment.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
            } else if ("rewards".equalsIgnoreCase(host)) {
                log.debug("open Rewards  ");
                if (activity instanceof MainActivity) {
                    MissionFragment2 fragment = MainActivity.findFragmentOfType(activity, MissionFragment2.class);
                    MainActivity.showFragment(activity, fragment);
                } else {
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("route_to_fragment", MissionFragment2.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
            } else if ("discussion".equalsIgnoreCase(host)) {
                String gid = hashMap.get("gid");
                String tid = hashMap.get("tid");

                // gid and tid each stay 0 unless they are non-empty and all digits. When both are
                // set, a group id takes precedence over a topic id.
                int groupId = 0;

                if (!TextUtils.isEmpty(gid) && TextUtils.isDigitsOnly(gid)) {
                    groupId = Integer.parseInt(gid);
                }

                int topicId = 0;
                if (!TextUtils.isEmpty(tid) && TextUtils.isDigitsOnly(tid)) {
                    topicId = Integer.parseInt(tid);
                }
                // Inside MainActivity, the chat or discussion screen opens on top without
                // finishing the caller. A topic that cannot be found shows a toast instead.
                if (activity instanceof MainActivity) {
                    if (groupId > 0) {
                        Intent intent = new Intent(activity, ChatActivity.class);
                        intent.putExtra("discuss_group_id", groupId);
                        activity.startActivity(intent);
                    } else if (topicId > 0) {
                        Topic topic = UserSession.findTopicById(activity, topicId);
                        if (topic != null) {
                            Intent intent = new Intent(activity, DiscussActivity.class);
                            intent.putExtra("discuss_topic", topic);
                            activity.startActivity(intent);
                        } else {
                            ToastUtils.showToast(activity, "找不到该主题的任何信息, id=" + topicId);
                        }
                    }
                } else {
                    // Outside MainActivity, MainActivity is started and the caller finished in
                    // every case. When neither id is usable, or the topic is unknown, the intent
                    // carries no route_to_fragment.
                    Intent intent = new Intent(activity, MainActivity.class);
                    if (groupId > 0) {
                        intent.putExtra("route_to_fragment", ChatFragment.class);
                        intent.putExtra("group_id", groupId);
                        intent.putExtra("topic_id", topicId);
                    } else if (topicId > 0) {
                        // With a topic but no group, the route is FriendListFragment, and it
                        // receives the Topic object rather than the id.
                        Topic topic = UserSession.findTopicById(activity, topicId);
                        if (topic != null) {
                            intent.putExtra("route_to_fragment", FriendListFragment.class);
                            intent.putExtra("topic", topic);
                        } else {
                            ToastUtils.showToast(activity, "找不到该主题的任何信息, id=" + topicId);
                        }
                    }
                    activity.startActivity(intent);
                    activity.finish();
                }
            } else if ("messages".equalsIgnoreCase(host)) {
                log.debug("open Message  ");
                if (activity instanceof MainActivity) {
                    MessageListFragment2 fragment = MainActivity.findFragmentOfType(activity, MessageListFragment2.class);
                    MainActivity.showFragment(activity, fragment);
                } else {
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("route_to_fragment", MessageListFragment2.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
            } else if ("history".equalsIgnoreCase(host)) {
                log.debug("open History  ");
                if (activity instanceof MainActivity) {
                    ChallengeHistoryFragment fragment = MainActivity.findFragmentOfType(activity, ChallengeHistoryFragment.class);
                    MainActivity.showFragment(activity, fragment);
                } else {
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("route_to_fragment", ChallengeHistoryFragment.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
            } else if ("friends".equalsIgnoreCase(host)) {
                String type2 = hashMap.get("type");
                log.debug("open  Friends type: " + type2);
                // In MainActivity the type parameter is ignored. Otherwise "1", "2" and "3" pass
                // through as ints, and anything else, including a missing type, becomes 0.
                if (activity instanceof MainActivity) {
                    ShareFragment fragment = MainActivity.findFragmentOfType(activity, ShareFragment.class);
                    MainActivity.showFragment(activity, fragment);
                } else {
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("route_to_fragment", ShareFragment.class);
                    if ("1".equals(type2)) {
                        intent.putExtra("type", 1);
                    } else if ("2".equals(type2)) {
                        intent.putExtra("type", 2);
                    } else if ("3".equals(type2)) {
                        intent.putExtra("type", 3);
                    } else {
                        intent.putExtra("type", 0);
                    }
                    activity.startActivity(intent);
                    activity.finish();
                }
            } else if ("hall".equalsIgnoreCase(host)) {
                // the hall link opens nothing
            } else if ("category".equalsIgnoreCase(host)) {
                String category = hashMap.get("cid");
                log.debug("open  Category cid: " + category);
                // A missing or empty cid shows the home fragment. An all-digit cid always goes
                // through a new MainActivity to TopicListFragment3, with the category looked up
                // through UserSession. Any other cid does nothing.
                if (TextUtils.isEmpty(category)) {
                    if (activity instanceof MainActivity) {
                        HomeFragment2 fragment = MainActivity.findFragmentOfType(activity, HomeFragment2.class);
                        MainActivity.showFragment(activity, fragment);
                    } else {
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.putExtra("route_to_fragment", HomeFragment2.class);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                } else if (category.matches("\\d+")) {
                    TopicCategory topicCategory = UserSession.getTopicCategory(activity, Integer.parseInt(category));
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("route_to_fragment", TopicListFragment3.class);
                    intent.putExtra("Topic_category", topicCategory);
                    activity.startActivity(intent);
                    activity.finish();
                }
            } else if ("user".equalsIgnoreCase(host)) {
                // uid is only logged and only uidStr reaches ProfileCenterActivity. The caller
                // stays open and receives the result under request code 101.
                String uid = hashMap.get("uid");
                String uidStr = hashMap.get("uidStr");
                log.debug("open User profile uid: " + uid);
                log.debug("open User profile uidStr: " + uidStr);
                Intent intent = new Intent();
                intent.putExtra("uidStr", uidStr);
                intent.setClass(activity, ProfileCenterActivity.class);
                activity.startActivityForResult(intent, 101);
            } else if ("competition".equalsIgnoreCase(host)) {
                log.debug("open competition  ");
                // The presence of comid alone, even an empty one, selects competition play.
                // LoadPlayInfoActivity gets playType -1, a new Topic with tid 0 named from the
                // name parameter, and comid as a string.
                if (hashMap.containsKey("comid")) {
                    Intent intent = new Intent(activity, LoadPlayInfoActivity.class);
                    intent.putExtra("playType", -1);
                    Topic topic = new Topic();
                    topic.tid = 0;
                    topic.name = hashMap.get("name");
                    intent.putExtra("topic", topic);
                    intent.putExtra("competition_id", hashMap.get("comid"));
                    activity.startActivity(intent);
                } else {
                    if (activity instanceof MainActivity) {
                        CompetitionFragment fragment = MainActivity.findFragmentOfType(activity, CompetitionFragment.class);
                        MainActivity.showFragment(activity, fragment);
                    } else {
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.putExtra("route_to_fragment", CompetitionFragment.class);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                }
            } else if ("sns".equalsIgnoreCase(host)) {
                log.debug("open SNS ");
                String type2 = hashMap.get("type");
                String shareTitle = hashMap.get("title");
                String shareContent = hashMap.get("des");
                String normalImageUrl = hashMap.get("imageUrl");
                String shareUrl = hashMap.get("url");
                String shareThumbUrl = hashMap.get("thumbnailUrl");
                log.debug("open SNS type:" + type2);
                // With no type, the caller must be a WebViewActivity, because its fragment manager
                // hosts the share dialog. The dialog's ShareDataCallback later calls shareContent
                // with the type the user chose.
                if (TextUtils.isEmpty(type2)) {
                    FragmentTransaction ft = ((WebViewActivity) activity).getSupportFragmentManager().beginTransaction();
                    ShareDialogFragment d = new ShareDialogFragment();
                    d.setTitle(activity.getResources().getString(R.string.title_share_dialog));
                    d.setShareListener(new ShareDataCallback(this, activity, shareTitle, shareContent, shareUrl, normalImageUrl, shareThumbUrl));
                    d.show(ft, "dialog");
                } else if (type2.equals("0")) {
                    shareContent(activity, 0, shareTitle, shareContent, shareUrl, shareThumbUrl);
                } else if (type2.equals("1")) {
                    shareContent(activity, 1, shareTitle, shareContent, shareUrl, shareThumbUrl);
                } else if (type2.equals("2")) {
                    shareContent(activity, 2, shareTitle, shareContent, shareUrl, shareThumbUrl);
                } else if (type2.equals("3")) {
                    shareContent(activity, 3, shareTitle, shareContent, shareUrl, shareThumbUrl);
                } else if (type2.equals("4")) {
                    shareContent(activity, 4, shareTitle, shareContent, shareUrl, shareThumbUrl);
                }
            } else if ("playMusic".equalsIgnoreCase(host)) {
                // The model carries only qidStr and voiceName from the link, and nothing plays
                // unless setListener has supplied a listener.
                QuestionModel questionModel = new QuestionModel();
                questionModel.qidStr = hashMap.get("qidStr");
                questionModel.voiceName = hashMap.get("voiceName");
                if (listener != null) {
                    listener.playVoice(questionModel);
                }

            } else if ("stopPlay".equalsIgnoreCase(host)) {
                QuestionModel questionModel = new QuestionModel();
                questionModel.qidStr = hashMap.get("qidStr");
                questionModel.voiceName = hashMap.get("voiceName");
                // A stop link does nothing until a listener has been set.
                if (listener != null) {
                    listener.stopPlayback();
                }
            }

        }

    }

    /**
     * Replaces any earlier listener; passing null makes playMusic and stopPlay links do nothing.
     */
    public final void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

}
