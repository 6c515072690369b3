/*
 * Shared download constants: two directory path fragments, key names for request fields, and one
 * mutable cached path.
 */
package com.umeng.common;

public class DownloadConstants {
	/**
	 * Both path fragments begin with a slash and have no trailing one.
	 */
	public static final String downloadPath = "/download/.um";
	public static final String umDownloadPath = "/umdownload";
	public static final String typeKey = "type";
	public static final String packageKey = "package";
	public static final String channelKey = "channel";
	public static final String idmd5Key = "idmd5";
	public static final String versionCodeKey = "version_code";
	public static final String appKeyKey = "appkey";
	public static final String sdkVersionKey = "sdk_version";
	public static final String protoVerKey = "proto_ver";
	public static final String oldMd5Key = "old_md5";
	public static final String deltaKey = "delta";
	/**
	 * Only this field is not final, so it stays null until some code assigns it.
	 */
	public static String cachedPath = null;
}
