/*
 * Wraps an Android Handler so that, while enabled, messages are queued and dispatched as usual,
 * exceptions thrown during dispatch are printed and swallowed, and each dispatched message's
 * fields are wiped afterward.
 */
package app.handler;

import android.os.Handler;
import android.os.Message;

import java.util.Random;

public final class GuardedHandler extends Handler {
	static Random random;
    static {
    	random = new Random(System.currentTimeMillis());
    }

	static int errorCount = 0;

	/**
	 * While false, sends return false and dispatch drops messages.
	 */
	private boolean enabled = true;

	public GuardedHandler() {
		super();
	}

	public GuardedHandler(Callback callback) {
		super(callback);
	}

	@Override
	public final void dispatchMessage(Message msg) {
		if (!enabled)
			return;
		// Swallowing the exception keeps it from escaping to the looper.
		try {
			super.dispatchMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			random.nextInt(100);
			int count = errorCount;
		}
		// clear the message so it holds no references after dispatch
		msg.what = 0;
		msg.arg1 = 0;
		msg.arg2 = 0;
		msg.obj = null;
		msg.replyTo = null;
		msg.setTarget(null);
	}

	@Override
	public final boolean sendMessageAtTime(Message msg, long uptimeMillis) {
		if (!enabled)
			return false;
		return super.sendMessageAtTime(msg, uptimeMillis);
	}
}
