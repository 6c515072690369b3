/*
 * Shows a PlusFragment in a full-screen activity without action or status bar. It hands the
 * fragment an optional thumbnail decoded from the intent's byte array and a topic, and lets the
 * fragment close the screen through a callback. On start it also requests the app tools data and
 * stores it through BasicDataManager. Opening and finishing both use the same dialog enter and
 * exit animations.
 */
package com.brireno.quizup;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.brireno.net.Response;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.AppToolsInfo;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.fragment.PlusFragment;

public class PlusActivity extends QuizUpBaseActivity<AppToolsInfo> {
    PlusFragment fragment;
    private Bitmap thumpBitmap;
    private Topic mTopic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        byte[] b = getIntent().getByteArrayExtra("bitmap");
        // A missing or empty array leaves the bitmap null, and null is what the fragment receives.
        if (b != null && b.length > 0) {
            thumpBitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
        }
        mTopic = (Topic) getIntent().getSerializableExtra("topic");
        setContentView(R.layout.main_plus_activity);
        overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
        hideActionBar();
        hideStatusBar();
        initView();
    }

    private void initView() {
        FragmentManager fm = getSupportFragmentManager();
        fragment = (PlusFragment) fm.findFragmentById(R.id.fragment_layout);
        // A fragment restored after recreation is reused and added only when new. The callback,
        // bitmap and topic are set on it in both cases, so it is wired to this activity instance.
        boolean restored = fragment != null;
        if (!restored) {
            fragment = new PlusFragment();
        }
        fragment.setCallBack(new PlusFragment.CallBack() {
            @Override
            public void close(Boolean isColse) {
                // Closing from the fragment goes through onBackPressed, whatever value the
                // fragment passes.
                onBackPressed();
            }
        });
        fragment.setThumpBitmap(thumpBitmap);
        fragment.setTopic(mTopic);
        if (!restored) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.fragment_layout, fragment);
            ft.commit();
        }

        requestTools();


    }

    private void requestTools() {
        AuthorizedRequest req = new AuthorizedRequest(this, "/dada/app/tools");
        doRequest(req, AppToolsInfo.class);
    }

    @Override
    public void onResponseSucceed(Response<AppToolsInfo> result) {
        // Saved only when raw JSON came back. Any exception from saving is printed and ignored, so
        // the screen stays open.
        if (result != null && !TextUtils.isEmpty(result.dataJson)) {
            try {
                BasicDataManager.saveAppTools(this,result.data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so the closing transition uses the dialog animations.
        overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
    }
}
