/*
 * Copies build facts into static fields once, when the class is first loaded; the fields can still
 * be reassigned afterwards.
 */
package com.brireno.util;

import android.os.Build;

/**
 * Facts about the device and its system, sent along with device reports.
 */
public class SystemConfigs {

	public static String osVersion = Build.VERSION.RELEASE;

	public static String deviceManufacturer = Build.MANUFACTURER;

	public static String deviceModel = Build.MODEL;
}
