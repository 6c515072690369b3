/*
 * Combines four child controllers into one LoadViewFrame and gives each child the same show and
 * hide calls. The children's views are placed into the frame once, in the constructor. onShow and
 * onHide then pass the caller's ViewGroup to every child in a fixed order: self info, bottom,
 * bottom cover, VS.
 */
package com.brireno.quizup.loadinfo.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brireno.quizup.loadinfo.view.LoadViewFrame;

public class LoadActivityViewController implements LoadViewController {

    private final Context mContext;
    private final LoadViewFrame mView;
    
    private final LoadSelfInfoViewController mLoadSelfInfoViewController;
    private final LoadBottomViewController mLoadBottomViewController;
    private final LoadBottomCoverViewController mLoadBottomCoverViewController;
    private final LoadVSViewController mLoadVSViewController;

    public LoadActivityViewController(Context context, LoadSelfInfoViewController loadSelfInfoViewController, LoadBottomViewController loadBottomViewController,
            LoadBottomCoverViewController loadBottomCoverViewController, LoadVSViewController loadVSViewController) {
        mContext = context;
        // The frame is created here and owned by this controller, and it is the view getView
        // returns.
        mView = new LoadViewFrame(mContext);

        mLoadSelfInfoViewController = loadSelfInfoViewController;
        mLoadBottomViewController = loadBottomViewController;
        mLoadBottomCoverViewController = loadBottomCoverViewController;
        mLoadVSViewController = loadVSViewController;
        
        // All four controllers must be non-null, since their views are read here; each child view
        // is attached once and never swapped.
        mView.setLoadView(mLoadSelfInfoViewController.getView(), mLoadBottomViewController.getView(), mLoadBottomCoverViewController.getView(), mLoadVSViewController.getView()); 
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void onHide(ViewGroup viewGroup) {
        // Hides the children in the same order in which onShow shows them.
        mLoadSelfInfoViewController.onHide(viewGroup);
        mLoadBottomViewController.onHide(viewGroup);
        mLoadBottomCoverViewController.onHide(viewGroup);
        mLoadVSViewController.onHide(viewGroup);
    }

    @Override
    public void onShow(ViewGroup viewGroup) {
        mLoadSelfInfoViewController.onShow(viewGroup);
        mLoadBottomViewController.onShow(viewGroup);
        mLoadBottomCoverViewController.onShow(viewGroup);
        mLoadVSViewController.onShow(viewGroup);
    }
}
