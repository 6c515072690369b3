/*
 * Runs on its own thread after an uncaught exception. It shows an error toast, then puts the
 * crashed thread's name, the message and the full stack trace into a CrashInfo. It stores that as
 * JSON under crash_info, where CrashHandler.getLastCrash reads it later, using the context held by
 * its CrashHandler.
 */
package com.brireno.quizup.app;

import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brireno.quizup.R;
import com.brireno.quizup.data.CrashInfo;
import com.brireno.quizup.misc.PrefsKeys;
import com.brireno.ui.ToastUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

final class CrashReportThread extends Thread {

	final CrashHandler handler;

	private final Throwable error;
	private final Thread crashedThread;

	CrashReportThread(CrashHandler handler, Thread crashedThread,
			Throwable error) {
		super();
		this.handler = handler;
		this.crashedThread = crashedThread;
		this.error = error;
	}

	@Override
	public final void run() {
		// A toast needs a Looper on the calling thread, so one is prepared here. The loop() call
		// at the end keeps the thread alive while the toast shows.
		Looper.prepare();

		ToastUtils.showToast(handler.context, R.string.error_uncaught_exception);

		// Store the crash details so they can be read on the next start
		CrashInfo crashInfo = new CrashInfo();

		crashInfo.threadName = crashedThread.getName();
		crashInfo.summary = error.getMessage();
		try {
			StringWriter stringWriter = new StringWriter();
			PrintWriter pw = new PrintWriter(stringWriter);
			error.printStackTrace(pw);
			crashInfo.content = stringWriter.toString();

			Gson gson = new Gson();
			String jsonCrashInfo = gson.toJson(crashInfo);
			if (!TextUtils.isEmpty(jsonCrashInfo)) {
				SharedPreferences.Editor editor = PrefsKeys.getEditor(
						handler.context, 0);
				// commit writes synchronously, so the entry is stored before CrashHandler kills
				// the process.
				editor.putString("crash_info", jsonCrashInfo)
						.commit();
			}

			pw.close();
			stringWriter.close();
		} catch (IOException ioException) {
			ioException.printStackTrace();
			CrashHandler.log.error(ioException);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Looper.loop();
		return;

	}
}
