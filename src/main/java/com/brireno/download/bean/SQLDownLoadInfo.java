package com.brireno.download.bean;

/**
 * The stored record of one download, handed to every {@link com.brireno.download.DownLoadListener}
 * callback; no caller reads a member of it yet.
 */
public class SQLDownLoadInfo {
}
