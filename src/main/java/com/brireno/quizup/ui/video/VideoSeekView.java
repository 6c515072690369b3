/*
 * Shows seek feedback as a centred toast built from the same layout as the volume and brightness
 * bars, with the bar row hidden and the time row shown. setTotalTime only changes the total-time
 * text and shows nothing. setPlayTime changes the play-time text, picks the forward or rewind icon
 * by direction and shows the toast, so the total should be set before the first setPlayTime call
 * for both times to appear together.
 */
package com.brireno.quizup.ui.video;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brireno.quizup.R;

public class VideoSeekView {

	private Context context;
	private Toast toast;
	private TextView playTime;
	private TextView totalTime;
	private ImageView image;

	public VideoSeekView(Context context) {
		this.context = context;

		toast = new Toast(context);
		View view = LayoutInflater.from(context).inflate(R.layout.vv, null);
		view.findViewById(R.id.volume_layout).setVisibility(View.GONE);
		view.findViewById(R.id.time_layout).setVisibility(View.VISIBLE);
		playTime = (TextView) view.findViewById(R.id.play_time);
		totalTime  = (TextView) view.findViewById(R.id.total_time);
		image = (ImageView)view.findViewById(R.id.image);
		image.setImageResource(R.drawable.icon_video_forwarding);
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
	}

	public void setTotalTime(String time) {
		totalTime.setText(time);
	}
	
	/**
	 * Each call resets the icon, so alternating seek directions switch between the forward and
	 * rewind images on the same toast.
	 */
	public void setPlayTime(String time, boolean isForward) {
		playTime.setText(time);
		if (isForward) {
			image.setImageResource(R.drawable.icon_video_forwarding);
		} else {
			image.setImageResource(R.drawable.icon_video_rewind);
		}
		toast.show();
	}

	
}
