/*
 * Opens a feed post's link in LinkWebViewActivity. When built for the send-content page, it starts
 * that page for a result with code 120 and passes only the URL. Otherwise it passes the URL, the
 * title, a from-list flag and the whole feed item.
 */
package com.brireno.quizup.clickevent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.brireno.quizup.LinkWebViewActivity;
import com.brireno.quizup.clickevent.base.BaseClick;
import com.brireno.quizup.data.NewFriendFeedInfo;

/**
 * 链接点击
 */
public class LinkClick extends BaseClick<NewFriendFeedInfo> {

    private NewFriendFeedInfo info;

    /**
     * Set only by the three-argument constructor; the other two constructors leave it false.
     */
    private boolean isSendContentView = false;

    private int x, y;

    private Handler handler;

    public LinkClick(NewFriendFeedInfo info, Context context) {
        super(context, info);
        this.info = info;
    }

    public LinkClick(NewFriendFeedInfo info, Context context, int x, int y, Handler handler) {
        super(context, info);
        this.info = info;
        this.x = x;
        this.y = y;
        this.handler = handler;
    }

    /**
     *
     * @param info
     * @param context
     * @param isSendContentView 是否为发送内容页上面点击链接
     */
    public LinkClick(NewFriendFeedInfo info, Context context, boolean isSendContentView) {
        super(context, info);
        this.info = info;
        this.isSendContentView = isSendContentView;
    }

    @Override
    public void onClick(View v) {
        // Both branches read getPostContentInfo().getLinkInfo(), so the item must carry link info.
        if (isSendContentView) {
            // Here the context must be an Activity, because startActivityForResult is called on
            // the cast.
            Intent linkIntent = new Intent(context, LinkWebViewActivity.class);
            linkIntent.putExtra("start_activity_tag", 120);
            linkIntent.putExtra("url", info.getPostContentInfo().getLinkInfo().link);
            ((Activity)context).startActivityForResult(linkIntent, 120);
        } else {
            Intent intent = new Intent(context, LinkWebViewActivity.class);
            intent.putExtra("url", info.getPostContentInfo().getLinkInfo().link);
            intent.putExtra("title", info.getPostContentInfo().getLinkInfo().linkTitle);
            // Always true in this branch, since isSendContentView is false here.
            intent.putExtra("FROM_LIST", !isSendContentView);
            intent.putExtra("new_feed_info", info);
            context.startActivity(intent);
        }
    }
}
