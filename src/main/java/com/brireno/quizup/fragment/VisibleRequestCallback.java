package com.brireno.quizup.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.ui.ToastUtils;

/**
 * 请求回调代理类，仅在Fragment可见时处理并转发回调
 */
final class VisibleRequestCallback extends SimpleRequestCallback {

    /**
     * 对应的Fragment
     */
    final BaseProfileFragment fragment;

    /**
     * 请求回调实际代理方法
     */
    private final SimpleRequestCallback callback;

    /**
     * 构造请求回调处理类
     *
     * @param fragment 请求对应的Fragment类
     * @param context 请求对应的上下文
     * @param cb 回调方法具体实现(将被代理的委托方法)
     */
    VisibleRequestCallback(BaseProfileFragment fragment, Context context,
            SimpleRequestCallback cb) {
        super(context);
        this.fragment = fragment;
        this.callback = cb;
    }

    /*
     * (non-Javadoc)
     * @see com.brireno.net.SimpleRequestCallback#
     * afterResponseEnd()
     */
    @Override
    public final void afterResponseEnd() {
        // The delegate is called only while the fragment is visible, so a response that arrives
        // after it is hidden or detached never reaches it.
        if (fragment.isVisible()) {
            super.afterResponseEnd();
            if (callback != null) {
                callback.afterResponseEnd();
            }
        }
        // Progress is cleared on every path, so a request that ends while the fragment is hidden
        // leaves no spinner behind.
        fragment.hideProgress();
        fragment.setProgressVisible(false);
    }

    /*
     * (non-Javadoc)
     * @see com.brireno.net.SimpleRequestCallback#
     * beforeRequestStart()
     */
    @Override
    public final void beforeRequestStart() {
        if (fragment.isVisible()) {
            super.beforeRequestStart();
            if (callback != null) {
                callback.beforeRequestStart();
            }
            // The progress overlay is shown only for immersive fragments, and the second progress
            // flag follows isBackEnabled, so fragments returning false get false here.
            if (fragment.isImmersive()) {
                fragment.showProgress();
            }
            fragment.setProgressVisible(fragment.isBackEnabled());
        }
    }

    /*
     * (non-Javadoc)
     * @see com.brireno.net.SimpleRequestCallback#onLoading(long
     * , long)
     */
    @Override
    public final void onLoading(long count, long current) {
        if (fragment.isVisible()) {
            super.onLoading(count, current);
            if (callback != null) {
                callback.onLoading(count, current);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.brireno.net.SimpleRequestCallback#
     * onRequestCancelled()
     */
    @Override
    public final void onRequestCancelled() {
        if (fragment.isVisible()) {
            super.onRequestCancelled();
            if (callback != null) {
                callback.onRequestCancelled();
            }
        }
    }

    @Override
    public final void onRequestError(int errorCode, String message) {
        if (fragment.isVisible()) {
            super.onRequestError(errorCode, message);
            if (callback != null) {
                callback.onRequestError(errorCode, message);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.brireno.net.SimpleRequestCallback#
     * onResponseFailure
     * (com.brireno.net.Response)
     */
    @Override
    public final void onResponseFailure(Response response) {
        // Unlike the other callbacks, super.onResponseFailure is not called; a non-empty message
        // is toasted, then the delegate runs and the message is logged.
        if (fragment.isVisible()) {
            if (!TextUtils.isEmpty(response.message)) {
                ToastUtils.showToast(fragment.getActivity(), response.message);
            }
            if (callback != null) {
                callback.onResponseFailure(response);
            }
            BaseProfileFragment.LOG.error("onResponseFailure:" + response.message);
        }
    }

    @Override
    public final void onResponseSucceed(Object data) {
        // The cast runs before the visibility check, so data that is not a Response throws even
        // while hidden; super.onResponseSucceed is never called.
        Response response = (Response)data;
        if (fragment.isVisible()) {
            if (callback != null) {
                callback.onResponseSucceed(response);
            }
        }
    }
}
