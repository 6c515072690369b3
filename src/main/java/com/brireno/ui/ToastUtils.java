package com.brireno.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows toasts, in the application's own toast layout when one is configured. Calls from a
 * background thread are carried over to the main thread; a null context shows nothing.
 */
public class ToastUtils {

	/** Layout of a custom toast; 0 uses the system toast. */
	public static int CUSTOM_LAYOUT_RES_ID = 0;

	/** Id of the TextView inside {@link #CUSTOM_LAYOUT_RES_ID} that receives the text. */
	public static int CUSTOM_LAYOUT_TEXT_VIEW_ID = 0;

	/** Duration given to toasts shown without an explicit one. */
	public static int DURATION = Toast.LENGTH_SHORT;

	private static Toast sLastToast;

	private static Handler sMainHandler;

	public static void showToast(Context context, String text) {
		showToast(context, text, DURATION);
	}

	public static void showToast(Context context, int textResId) {
		showToast(context, textResId, DURATION);
	}

	public static void showToast(Context context, int textResId, int duration) {
		if (context != null) {
			showToast(context, context.getString(textResId), duration);
		}
	}

	/**
	 * Shows the text of textResId followed by the detail, e.g. "Request failure: timeout".
	 */
	public static void showToast(Context context, int textResId, String detail) {
		if (context != null) {
			showToast(context, context.getString(textResId) + ": " + detail, DURATION);
		}
	}

	public static void showToast(final Context context, final String text, final int duration) {
		if (context == null) {
			return;
		}
		if (Looper.myLooper() != Looper.getMainLooper()) {
			if (sMainHandler == null) {
				sMainHandler = new Handler(Looper.getMainLooper());
			}
			sMainHandler.post(new Runnable() {
				@Override
				public void run() {
					showToast(context, text, duration);
				}
			});
			return;
		}
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		Toast toast = null;
		if (CUSTOM_LAYOUT_RES_ID != 0) {
			View view = LayoutInflater.from(appContext).inflate(CUSTOM_LAYOUT_RES_ID, null);
			View textView = view.findViewById(CUSTOM_LAYOUT_TEXT_VIEW_ID);
			if (textView instanceof TextView) {
				((TextView) textView).setText(text);
				toast = new Toast(appContext);
				toast.setView(view);
				toast.setDuration(duration);
			}
		}
		if (toast == null) {
			toast = Toast.makeText(appContext, text, duration);
		}
		sLastToast = toast;
		toast.show();
	}

	/**
	 * Hides the toast shown last, if it is still up.
	 */
	public static void cancelLastToast() {
		if (sLastToast != null) {
			sLastToast.cancel();
			sLastToast = null;
		}
	}
}
