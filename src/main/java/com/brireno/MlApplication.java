package com.brireno;

import android.app.Application;
import android.content.pm.PackageManager;

import com.brireno.log.Logger;
import com.brireno.util.AppConfigs;

/**
 * Base Application of apps built on this library: at start it records the app version in
 * {@link AppConfigs} and gives the subclass its turn to install a crash handler.
 */
public abstract class MlApplication extends Application {

	private static Logger LOG = Logger.getLogger(MlApplication.class);

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			AppConfigs.appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LOG.e("Can not read the package info of " + getPackageName(), e);
		}
		onSetCrashHandler();
	}

	/**
	 * Called from {@link #onCreate()}; install a Thread.UncaughtExceptionHandler here, or leave
	 * the system's in place by doing nothing.
	 */
	public abstract void onSetCrashHandler();
}
