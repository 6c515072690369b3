/*
 * Gives feed-card parts one life cycle: views are found in setupView, and data is shown in
 * fillData. They share mActivity, mView and data, plus mCollapsedStatus and position for
 * collapsible text, as protected fields. The constructors call both abstract methods before a
 * subclass constructor's body runs, so those methods must not read fields the subclass sets there.
 * refreshData reuses the views already found.
 */
package com.brireno.quizup.viewholder.base;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;

import com.facebook.drawee.view.DraweeView;
import com.brireno.quizup.utils.FrescoUtils;

/**
 * Holds one part of a feed card: setupView finds the part's views once, fillData shows an item in
 * them and runs again on every refreshData.
 */
public abstract class BaseViewHolder<T> {

    protected Activity mActivity;
    protected View mView;
    protected T data;
    /** Which cards have their text expanded, by position; null where nothing collapses. */
    protected SparseBooleanArray mCollapsedStatus;
    protected int position;

    /** For subclasses that call init themselves once their own fields are set. */
    public BaseViewHolder() {
    }

    /**
     * Only activity, view and data are set here, so mCollapsedStatus stays null and position stays
     * 0.
     */
    public BaseViewHolder(Activity activity, View view, T data) {
        init(activity, view, data);
    }

    public BaseViewHolder(Activity activity, View view, T data, SparseBooleanArray collapsedStatus, int position) {
        this(activity, view, data, collapsedStatus, position, true);
    }

    /**
     * @param fillNow false when the subclass calls fillData itself, after setting fields that
     *            fillData reads
     */
    public BaseViewHolder(Activity activity, View view, T data, SparseBooleanArray collapsedStatus, int position,
            boolean fillNow) {
        this.mActivity = activity;
        this.mView = view;
        this.data = data;
        this.mCollapsedStatus = collapsedStatus;
        this.position = position;
        // setupView must come first because fillData writes into the views it finds.
        setupView();
        if (fillNow) {
            fillData(data);
        }
    }

    /**
     * Calling init again binds to another view and runs setupView anew before filling it.
     */
    public void init(Activity activity, View view, T data) {
        this.mActivity = activity;
        this.mView = view;
        this.data = data;
        setupView();
        fillData(data);
    }

    /**
     * Unlike init, this keeps the views found earlier and runs only fillData.
     */
    public void refreshData(T data) {
        this.data = data;
        fillData(data);
    }

    public void showView() {
        mView.setVisibility(View.VISIBLE);
    }

    /** An empty url leaves the view as it is. */
    public void displayImageWithFullUrl(DraweeView view, String fullUrl) {
        if (!TextUtils.isEmpty(fullUrl)) {
            FrescoUtils.displayImage(fullUrl, view);
        }
    }

    protected abstract void setupView();

    protected abstract void fillData(T data);
}
