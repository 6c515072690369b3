/*
 * Shows the music stream volume as a centred toast with up to 17 white bars and sets the stream
 * volume to match. The constructor reads the stream's maximum and current volume and scales them
 * to 17 steps. show() adds or subtracts its delta directly in bar steps, clamps the result to
 * 0–17, redraws the bars, scales back to the stream range and writes it. The context must be an
 * Activity because the constructor casts it.
 */
package com.brireno.quizup.ui.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brireno.quizup.R;
import com.brireno.util.DeviceUtils;

public class VolumnController {

	private Context context;
	private int current;
	private AudioManager mAudioManager;

	private int max;
	
	private Toast toast;
	private LinearLayout volumeLayout;
	private int whiteWidth = 0;

	public VolumnController(Context context) {
		this.context = context;
		
		// "audio" is the value of Context.AUDIO_SERVICE.
		mAudioManager = (AudioManager) ((Activity) context).getSystemService("audio");
		max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Example: max 15 and volume 7 give 7 * 17 / 15 = 7.93, so 7 bars.
		current = (int) (current * 17f / max);

		toast = new Toast(context);
		View view = LayoutInflater.from(context).inflate(R.layout.vv, null);
		volumeLayout = (LinearLayout)view.findViewById(R.id.volume_layout);
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		
		float totalWidth = context.getResources().getDimensionPixelSize(R.dimen.margin_val_300px) - context.getResources().getDimensionPixelSize(R.dimen.margin_val_30px) * 2;
		whiteWidth = (int) ((totalWidth - DeviceUtils.dip2px(context, 1)) / 17f - DeviceUtils.dip2px(context, 1));
	}
	
	public void show(int up, boolean isUp) {
		if (isUp) {
			current = current + up;
		} else {
			current = current - up;
		}
		// The floor here is 0, so the stream can be fully muted.
		if (current < 0) {
			current = 0;
		}
		if (current > 17) {
			current = 17;
		}
		volumeLayout.removeAllViews();
		for (int j = 0; j < current; j++) {
			ImageView image = new ImageView(context);
			LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(whiteWidth, -1);
			l.leftMargin = DeviceUtils.dip2px(context, 1);
			l.topMargin = DeviceUtils.dip2px(context, 1);
			l.bottomMargin = DeviceUtils.dip2px(context, 1);
			image.setBackgroundColor(Color.WHITE);
			image.setLayoutParams(l);
			volumeLayout.addView(image);
		}
		
		// Scales back to the stream range, e.g. 7 bars with max 15 give 7 * 15 / 17 = 6.17, so 6;
		// truncating both ways can lower the volume by one unit.
		int volume = (int) (current * max / 17f);
		// Flags 0 means the system's own volume panel is not shown alongside this toast.
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		
		toast.show();
	}
	
}
