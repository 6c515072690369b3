package com.brireno.download;

import java.io.Serializable;

/**
 * A download task attached to posted content. It travels inside the Serializable
 * PostContentInfo, so it is Serializable too; no caller reads a member of it yet.
 */
public class TaskInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
