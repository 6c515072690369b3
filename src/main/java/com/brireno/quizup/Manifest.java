/*
 * Holds permission name strings as compile-time constants, grouped under the nested permission
 * class.
 */
package com.brireno.quizup;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.brireno.quizup.permission.JPUSH_MESSAGE";
		public static final String MIPUSH_RECEIVE = "com.brireno.quizup.permission.MIPUSH_RECEIVE";
		/**
		 * This field shares its enclosing class's name, so code reaches it as
		 * Manifest.permission.permission.
		 */
		public static final String permission = "com.alipay.mobile.command.trigger.permission";
	}
}
