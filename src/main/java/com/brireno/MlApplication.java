package com.brireno;

import android.app.Application;

import com.brireno.quizup.media.MediaUtils;
import com.brireno.util.AppConfigs;

/**
 * Base Application of apps built on this library: at start it records the app version in
 * {@link AppConfigs} and gives the subclass its turn to install a crash handler.
 */
public abstract class MlApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		AppConfigs.appVersion = MediaUtils.getVersionName(this);
		onSetCrashHandler();
	}

	/**
	 * Called from {@link #onCreate()}; install a Thread.UncaughtExceptionHandler here, or leave
	 * the system's in place by doing nothing.
	 */
	public abstract void onSetCrashHandler();
}
