/*
 * Connects the share dialog that DeepLinkRouter opens for an sns link without a type back to
 * DeepLinkRouter.shareContent. The share fields are captured once, at construction. When the user
 * picks a target, onFillingShareData receives that target's type code and shares the captured
 * values.
 */
package com.brireno.quizup.app;

import android.app.Activity;

import com.brireno.quizup.fragment.ShareSelectionListener;

final class ShareDataCallback implements ShareSelectionListener {

    final DeepLinkRouter router;

    private final Activity activity;

    private final String title;

    private final String description;

    private final String url;

    private final String imageUrl;

    private final String thumbnailUrl;

    ShareDataCallback(DeepLinkRouter router, Activity activity, String title, String description, String url, String imageUrl, String thumbnailUrl) {
        super();
        this.router = router;
        this.activity = activity;
        this.title = title;
        this.description = description;
        this.url = url;
        this.imageUrl = imageUrl;
        this.thumbnailUrl = thumbnailUrl;
    }

    @Override
    public final void onFillingShareData(int type) {
        // thumbnailUrl, not imageUrl, is passed as the image, the same as in the direct sns
        // branches.
        DeepLinkRouter.shareContent(activity, type, title, description, url, thumbnailUrl);
    }

}
