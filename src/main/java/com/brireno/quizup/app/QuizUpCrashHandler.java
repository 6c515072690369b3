/*
 * Uncaught-exception handler that logs the throwable, shows a crash toast and stores the crash as
 * JSON in shared preferences under "crash_info", then kills the process. A later launch can read
 * the record with retrieveCrashInfo and remove it with cleanCrashInfo.
 */
package com.brireno.quizup.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brireno.log.Logger;
import com.brireno.quizup.R;
import com.brireno.quizup.data.CrashInfo;
import com.brireno.quizup.misc.SharedPreferenceUtil;
import com.brireno.ui.ToastUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class QuizUpCrashHandler implements Thread.UncaughtExceptionHandler {
	private static Logger LOG = Logger.getLogger(QuizUpCrashHandler.class,true);
	private Thread.UncaughtExceptionHandler mOriginalHanlder;
	private Context mContext;

	public QuizUpCrashHandler(Context context) {
		this.mContext = context;
		// Captures whatever default handler is installed at the moment this object is built.
		this.mOriginalHanlder = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		handleException(thread, ex);
		try {
			// The toast and save run on another thread; the 3-second sleep gives them time to
			// finish before the process is killed.
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);
	}

	/**
	 * A null throwable does nothing here, yet uncaughtException still sleeps and kills the
	 * process.
	 */
	public void handleException(final Thread thread, final Throwable paramThrowable) {
		if (paramThrowable == null)
			return;

		LOG.e(paramThrowable);

		new Thread() {
			@Override
			public void run() {
				// A Looper is prepared on this new thread so the toast can be shown from it;
				// loop() keeps the thread running until the process dies.
				Looper.prepare();
				ToastUtils.showToast(mContext, R.string.crash_info);
				saveCrashInfo(thread, paramThrowable);
				Looper.loop();
			}
		}.start();

	}

	private void saveCrashInfo(Thread thread, Throwable paramThrowable) {
		CrashInfo crashInfo = new CrashInfo();
		crashInfo.threadName = thread.getName();
		crashInfo.summary = paramThrowable.getMessage();
		try {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			paramThrowable.printStackTrace(pw);
			crashInfo.content = sw.toString();
			String jsonStr = new Gson().toJson(crashInfo);
			if (!TextUtils.isEmpty(jsonStr)) {
				// commit writes synchronously, and each crash overwrites the previous record.
				SharedPreferenceUtil.getSharedPreferenceEditor(mContext, Context.MODE_PRIVATE)
						.putString("crash_info", jsonStr).commit();
			}
			pw.close();
			sw.close();
		} catch (IOException e) {
			e.printStackTrace();
			LOG.e(e);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when no record exists, when it is empty, or when it cannot be parsed.
	 */
	public static CrashInfo retrieveCrashInfo(Context context) {
		CrashInfo crashInfo = null;
		SharedPreferences sp = SharedPreferenceUtil.getSharedPreferences(context, Context.MODE_PRIVATE);
		if (sp.contains("crash_info")) {
			String jsonStr = sp.getString("crash_info", "");
			if (!TextUtils.isEmpty(jsonStr)) {
				try {
					crashInfo = new Gson().fromJson(jsonStr, CrashInfo.class);
				} catch (Exception e) {
					e.printStackTrace();
					LOG.e(e);
				}
			}
		}
		return crashInfo;
	}

	public static void cleanCrashInfo(Context context) {
		try {
			SharedPreferenceUtil.getSharedPreferenceEditor(context, Context.MODE_PRIVATE)
					.remove("crash_info").commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
