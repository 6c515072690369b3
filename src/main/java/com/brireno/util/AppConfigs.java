package com.brireno.util;

/**
 * Application settings read once at startup; {@link com.brireno.MlApplication#onCreate()} fills
 * them from the package info.
 */
public class AppConfigs {

	/** versionName of the installed package, sent to the server and shown as "v" + appVersion. */
	public static String appVersion;
}
