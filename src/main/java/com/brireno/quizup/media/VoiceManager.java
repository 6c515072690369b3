/*
 * Lazy singleton that downloads question voice files on a pool of three worker threads and
 * remembers the path of each completed download by question id. downloadVoice builds a per-segment
 * URL-encoded string from the question's voiceName and starts a VoiceDownloadTask, which fills
 * cachedPaths when it finishes. getFilePath reads that map. clearCache empties the map and deletes
 * the music cache files in the background behind a progress dialog.
 */
package com.brireno.quizup.media;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.brireno.log.Logger;
import com.brireno.quizup.R;
import com.brireno.quizup.data.QuestionModel;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 音频资源
 */
@SuppressLint("NewApi")
public class VoiceManager {
    private static VoiceManager instance;
    private ExecutorService executor;
    final Logger logger = Logger.getLogger(VoiceManager.class);

    /**
     * Maps question id to absolute file path. Written by VoiceDownloadTask.onPostExecute and
     * emptied by clearCache.
     */
    Map<String, String> cachedPaths = new HashMap<String, String>();

    private VoiceManager() {
        // Downloads and cache clearing share these three threads, so a clear can wait behind
        // queued downloads.
        executor = Executors.newFixedThreadPool(3, new PriorityThreadFactory(this));
    }

    public static VoiceManager getInstance() {
        if (null == instance) {
            instance = new VoiceManager();
        }
        return instance;
    }

    public final String getFilePath(String qId) {
        return cachedPaths.get(qId);
    }

    public final void clearCache(Context paramContext, Handler paramHandler) {
        ProgressDialog dialog = ProgressDialog.show(paramContext, paramContext.getResources()
                .getString(R.string.please_wait), paramContext.getResources().getString(
                R.string.op_progress_tip));
        // The map is emptied at once, before the files are deleted, so from here on getFilePath
        // returns null for every id.
        if (cachedPaths.size() > 0) {
            cachedPaths.clear();
        }
        executor.execute(new CacheClearTask(this, paramHandler, dialog));
    }

    public final void downloadVoice(QuestionModel question, VoiceDownloadCallback paramCallback) {
        String[] voiceList = new String[0];
        if (question != null && question.voiceName != null) {
            // Each '/'-separated segment is encoded on its own and rejoined with '/', so the
            // separators survive: "a b/c.mp3" becomes "a+b/c.mp3". A null question or voiceName
            // leaves the list empty, and a task is still started.
            voiceList = question.voiceName.split("/");
        }

        StringBuffer qUrl = new StringBuffer();

        for (int i = 0; i < voiceList.length; i++) {
            if (i == 0) {
                qUrl.append(URLEncoder.encode(voiceList[i]));
            } else {
                qUrl.append("/" + URLEncoder.encode(voiceList[i]));
            }
        }

        String voiceUrl = "" + qUrl.toString();
        VoiceDownloadTask task = new VoiceDownloadTask(this, question, paramCallback);
        // From Honeycomb on, executeOnExecutor runs the task on this class's pool, so up to three
        // downloads proceed at once. Earlier versions use execute() instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(executor, new String[]{
                voiceUrl});
        } else {
            task.execute(new String[]{voiceUrl});
        }
    }

    public final void downloadVoices(List<QuestionModel> questions, VoiceDownloadCallback paramCallback) {
        // A null or empty list does nothing. Otherwise one task is started per question, all
        // sharing the same callback.
        if (questions == null || questions.size() <= 0) {
            return;
        }
        for (int i = 0; i < questions.size(); i++) {
            downloadVoice(questions.get(i), paramCallback);
        }
    }

}
