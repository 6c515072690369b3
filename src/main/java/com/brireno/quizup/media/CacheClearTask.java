/*
 * Runnable queued by VoiceManager.clearCache on its download pool. It deletes everything under the
 * music cache directory, then sends empty message 0 to the optional handler, and finally dismisses
 * the progress dialog it was given.
 */
package com.brireno.quizup.media;

import android.app.ProgressDialog;
import android.os.Handler;

import java.io.File;

final class CacheClearTask implements Runnable {
    private final Handler mHandler;

    private final ProgressDialog mPdialog;

    CacheClearTask(VoiceManager paramVoiceManager,
                    Handler paramHandler, ProgressDialog paramProgressDialog) {
        mHandler = paramHandler;
        mPdialog = paramProgressDialog;

    }

    public final void run() {
        MusicFileCache.getInstance().deleteRecursive(
                new File(MusicFileCache.getInstance().getMusicCacheDir()));
        if (mHandler != null) {
            mHandler.sendEmptyMessage(0);
        }
        mPdialog.dismiss();
    }
}
