/*
 * Shows the screen brightness as a centred toast with a row of up to 17 white bars, and applies
 * the matching brightness both to the system setting and to the current window. The constructor
 * reads the system brightness (0–255) and scales it to the 17-step level. setLightness(int,
 * boolean) moves that level by a scaled delta, redraws the bars and passes the result to
 * setLightness(int) to write it back. The context given to the constructor must be an Activity,
 * because the constructor and setLightness(int) cast it. Auto-brightness mode is read, enabled or
 * disabled by separate methods that do not touch the bar level.
 */
package com.brireno.quizup.ui.video;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brireno.quizup.R;
import com.brireno.util.DeviceUtils;

public class LightnessController {

	private Context context;
	/**
	 * Top of the system brightness scale, used to convert between 0–255 and the 17 bar steps.
	 */
	private int max = 255;

	/**
	 * Bar count; starts at 0–17 from the constructor and is clamped to 1–17 by every
	 * setLightness(int, boolean) call.
	 */
	private int current;
	
	private LinearLayout layout;
	private Toast toast;
	private int whiteWidth;

	public LightnessController(Context context) {
		this.context = context;

		toast = new Toast(context);
		
		View view = LayoutInflater.from(context).inflate(R.layout.vv, null);
		layout = (LinearLayout) view.findViewById(R.id.volume_layout);
		((ImageView)view.findViewById(R.id.image)).setImageResource(R.drawable.icon_video_brightness);
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		
		// Bar row width is the 300px dimension minus two 30px margins; each of the 17 bars gets an
		// equal share after a 1dp trim, minus its own 1dp left margin. Example with 300, 30 and
		// 1dp = 2px: total 240, (240 - 2) / 17 = 14, minus 2 gives 12px bars.
		float totalWidth = context.getResources().getDimensionPixelSize(R.dimen.margin_val_300px) - context.getResources().getDimensionPixelSize(R.dimen.margin_val_30px) * 2;
		whiteWidth = (int) ((totalWidth - DeviceUtils.dip2px(context, 1)) / 17f - DeviceUtils.dip2px(context, 1));
		
		// A missing setting gives -1, which truncates to 0 bars; a reading of 128 gives 128 * 17 /
		// 255 = 8.53, so 8 bars.
		int value = getLightness((Activity) context);
		current = (int) (value * 17f / max);
	}
	
	public boolean isAutoBrightness(Activity act) {
		boolean automicBrightness = false;
		ContentResolver contentResolver = act.getContentResolver();
		try {
			automicBrightness = Settings.System.getInt(contentResolver,
					Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} catch (Exception e) {
			// On failure the user sees a toast and the method reports manual mode (false).
			Toast.makeText(act, "无法获取亮度", Toast.LENGTH_SHORT).show();
		}
		return automicBrightness;
	}

	public void setLightness(int up, boolean isUp) {
		// Converts a raw 0–255 delta into bar steps, e.g. up = 60 gives 4 steps; any delta under
		// 15 gives 0 steps, so the level stays put but the toast is still shown.
		int i = (int) ((up * 17) / 255f);
		try {
			if (isUp) {
				current = current + i;
			} else {
				current = current - i;
			}
			// The floor is 1, not 0, so this path never asks for zero brightness.
			if (current < 1) {
				current = 1;
			}
			if (current > 17) {
				current = 17;
			}
			layout.removeAllViews();
			for (int j = 0; j < current; j++) {
				ImageView image = new ImageView(context);
				LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(whiteWidth, -1);
				l.leftMargin = DeviceUtils.dip2px(context, 1);
				l.topMargin = DeviceUtils.dip2px(context, 1);
				l.bottomMargin = DeviceUtils.dip2px(context, 1);
				image.setBackgroundColor(Color.WHITE);
				image.setLayoutParams(l);
				layout.addView(image);
			}

			// Converts bars back to 0–255, e.g. 8 bars give 8 * 255 / 17 = 120.
			int volume = (int) (current * max / 17f);
			setLightness(volume);
			toast.show();
		} catch (Exception e) {
		}
	}

	public void setLightness(int lightness) {
		try {
			// Writing the system setting and updating the window share one try, so if the write
			// throws, the window brightness is not changed either.
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, lightness);
			WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
			// Window brightness is a 0–1 fraction; values of 0 or below become 1/255 so the window
			// is never set fully dark, and 120 becomes about 0.47.
			lp.screenBrightness = (lightness <= 0 ? 1 : lightness) / 255f;
			((Activity) context).getWindow().setAttributes(lp);
		} catch (Exception e) {
		}

	}

	public  int getLightness(Activity act) {
		// Returns -1 when the setting has no value.
		int nowBrightnessValue = Settings.System.getInt(act.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, -1);

		return nowBrightnessValue;
	}
	
	public void stopAutoBrightness(Activity activity) {
		Settings.System.putInt(activity.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}
	
	public void startAutoBrightness(Activity activity) {
		Settings.System.putInt(activity.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}
	
	
}
