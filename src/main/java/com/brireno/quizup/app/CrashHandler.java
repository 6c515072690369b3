/*
 * Handles uncaught exceptions by logging them, starting a CrashReportThread that shows a toast and
 * saves the crash as JSON in shared preferences under crash_info, and then killing the process. On
 * a later start, getLastCrash reads that entry back and clearCrashInfo removes it.
 */
package com.brireno.quizup.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brireno.log.Logger;
import com.brireno.quizup.data.CrashInfo;
import com.brireno.quizup.misc.PrefsKeys;

public class CrashHandler implements Thread.UncaughtExceptionHandler
{
    static Logger log = Logger.getLogger(CrashHandler.class, true);

    Context context;

    public static CrashInfo getLastCrash(Context context)
    {
        // Returns null when no entry exists, when the entry is empty, or when Gson cannot parse
        // it.
        CrashInfo result = null;
        SharedPreferences prefs = PrefsKeys.getPreferences(context, 0);
        if (prefs.contains("crash_info"))
        {
            String s = prefs.getString("crash_info", "");
            if (!TextUtils.isEmpty(s))
            {
                Gson gson = new Gson();
                try
                {
                    result = gson.fromJson(s, CrashInfo.class);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    log.error(e);
                }
            }
        }
        return result;
    }

    public static void clearCrashInfo(Context context)
    {
        try
        {
            SharedPreferences.Editor editor = PrefsKeys.getEditor(context, 0);
            editor.remove("crash_info").commit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        if (ex != null)
        {
            log.error(ex);
            new CrashReportThread(this, thread, ex).start();
        }

        // The 3-second pause gives the report thread time to show its toast and commit the crash
        // before the process is killed. The kill happens even when ex is null.
        try
        {
            Thread.sleep(3000);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }
}
