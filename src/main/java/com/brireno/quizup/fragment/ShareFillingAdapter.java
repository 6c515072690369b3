/*
 * Builds share content for a medal when the share picker reports a target type. It takes a title
 * from resources, a medal page URL and a sentence naming the medal, then formats them for each
 * target. The two WeChat types get a web-page message, the two QQ types get a bundle, and the
 * generic share gets plain text plus an image. Icons come from the image cache when present,
 * otherwise from the bundled share logo.
 */
package com.brireno.quizup.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.brireno.quizup.QuizUpBaseActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.app.ShareHelper;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.media.BitmapUtil;
import com.brireno.quizup.misc.ShareUrls;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

final class ShareFillingAdapter implements ShareSelectionListener {
    final AchievementDialog fragment;

    ShareFillingAdapter(AchievementDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFillingShareData(int type) {
        String title = null;
        String url = null;
        Bitmap bitmap = null;

        title = fragment.getResourceText(R.string.hair_dressing_achievement);

        UserInfo user = UserSession.getMyUser(fragment.activity);
        String text = "我刚刚获得了 ";

        // Without a user, an achievement or a medal, url stays null and the text keeps only its
        // prefix.
        if (user != null && fragment.achievement != null && fragment.achievement.medal != null) {
            url = ShareUrls.medalUrl(user.uidStr, fragment.achievement.medal.mid);

            text = "我刚刚获得了 ";
            String name = fragment.achievement.medal.name;
            // The medal name is inserted between full-width quotes after the prefix.
            text = text + "“" + name + "”勋章。";
        }

        // Type codes 0 to 4 as passed by the share picker; any other value builds nothing and
        // shares nothing.
        final int TYPE_WEICHAT_WEBPAGE = 0;
        final int TYPE_WEICHAT_2 = 1;
        final int TYPE_QQ_FRIENDS = 2;
        final int TYPE_QQ_ZONE = 3;
        final int TYPE_WEB = 4;

        if (type == TYPE_WEICHAT_WEBPAGE || type == TYPE_WEICHAT_2) {
            WXMediaMessage msg = new WXMediaMessage();
            WXWebpageObject wxPage = new WXWebpageObject();
            wxPage.webpageUrl = url;

            msg.title = title;
            msg.description = text;
            // For type 1 the title is replaced by the description sentence, so that target shows
            // the medal sentence instead of the resource title.
            if (type == TYPE_WEICHAT_2) {
                msg.title = msg.description;
            }

            msg.mediaObject = wxPage;

            Bitmap thumb = null;
            if (!TextUtils.isEmpty(fragment.achievement.medal.iconUrl)) {
                thumb = fragment.app.getBitmapUtils().getBitmapFromCache(BitmapUtil.normalizeUrl(fragment.achievement.medal.iconUrl));
            }

            // Falls back to the bundled logo when the icon URL is empty or the image is not in the
            // cache.
            if (thumb == null) {
                BitmapDrawable drawable = (BitmapDrawable) fragment.activity.getResources().getDrawable(R.drawable.share_logo);
                thumb = drawable.getBitmap();
            }

            msg.setThumbImage(thumb);

            if (type == TYPE_WEICHAT_WEBPAGE) {
                ShareHelper.shareToWeChatSession(fragment.activity, 13, msg);
            } else if (type == TYPE_WEICHAT_2) {
                ShareHelper.shareToWeChatTimeline(fragment.activity, 14, msg);
            }
        } else if (type == TYPE_QQ_FRIENDS || type == TYPE_QQ_ZONE) {
            Bundle bundle = new Bundle();
            bundle.putInt("req_type", 1);
            bundle.putString("title", title);
            bundle.putString("targetUrl", url);

            String img = "http://www.quizgame.example/weixin/images/logo/logo90.png";
            // Without an icon URL a fixed logo image is used; otherwise a square variant of the
            // medal icon, sized 120, is requested.
            if (!TextUtils.isEmpty(fragment.achievement.medal.iconUrl)) {
                img = BitmapUtil.buildUrl(fragment.achievement.medal.iconUrl, "square", 120);
            }

            bundle.putString("imageUrl", img);
            bundle.putString("summary", text);
            // Friends passes true and zone passes false to shareToQQ, each with its own integer
            // code.
            if (type == TYPE_QQ_FRIENDS) {
                ShareHelper.shareToQQ(fragment.activity, true, 24, bundle);
            } else if (type == TYPE_QQ_ZONE) {
                ShareHelper.shareToQQ(fragment.activity, false, 25, bundle);
            }
        } else if (type == TYPE_WEB) {
            if (!TextUtils.isEmpty(fragment.achievement.medal.iconUrl)) {
                String iconUrl = fragment.achievement.medal.iconUrl;
                iconUrl = BitmapUtil.normalizeUrl(iconUrl);
                bitmap = fragment.app.getBitmapUtils().getBitmapFromCache(iconUrl);
            }

            if (bitmap == null) {
                BitmapDrawable drawable = (BitmapDrawable) fragment.activity.getResources().getDrawable(R.drawable.share_logo);
                bitmap = drawable.getBitmap();
            }

            // Example: title T and text S give "#T# S  ", and the shared string is that plus a
            // space and the URL.
            text = "#" + title + "#" + " " + text + "  ";
            ShareHelper.shareContent((QuizUpBaseActivity) fragment.activity, title, text + " " + url, bitmap, "", 26);
        }
    }
}
