/*
 * Handles uncaught exceptions for the service by clearing every session held by SessionManager,
 * then recording the throwable in LogReporter under the tag "uncatch crash", then passing it to
 * ErrorReporter.
 */
package com.alipay.android.app;

import com.alipay.android.app.session.SessionManager;
import com.alipay.android.app.statistic.LogReporter;
import com.alipay.android.app.util.ErrorReporter;

final class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	final MspService service;

	CrashHandler(MspService mspService) {
		super();
		service = mspService;
	}

  @Override
  public final void uncaughtException(Thread thread, Throwable throwable)
  {
		SessionManager.getInstance().clearSessions();
		LogReporter.getInstance().recordException(throwable, "uncatch crash");
		ErrorReporter.report(throwable);
  }
}
