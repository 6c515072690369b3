/*
 * Vibrates the device through a static Vibrator and keeps the last one obtained so cancelVibrate
 * can stop it. The single-duration form checks the user's vibration setting and caps the length at
 * 5000 ms, while the pattern form ignores the setting.
 */
package com.brireno.quizup.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;

import com.brireno.quizup.data.SettingInfo;

public class VibrationManager {
    public static Vibrator vib = null;
    public static void Vibrate(Activity activity, long milliseconds){
    	SettingInfo info = BasicDataManager.getUserSettings(activity);
        if(info.enableVibration){
	    	// Example: a request of 8000 ms vibrates for 5000.
	    	if(milliseconds > 5000){
	    		milliseconds = 5000;
	    	}
	        vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
	        vib.vibrate(milliseconds);
        }
    }
    
    public static void Vibrate(Activity activity, long[] pattern, boolean isRepeat){
        vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Repeat index 1 loops from the pattern's second element; -1 plays it once.
        vib.vibrate(pattern, isRepeat ? 1 : -1);
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB) 
    public static void cancelVibrate(){
    	if(vib != null){
	    	// hasVibrator exists from API 11, so it is checked only above Honeycomb.
	    	if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
	    		if(vib.hasVibrator()){
	    			vib.cancel();
	    		}
	    	} else {
	    		vib.cancel();
	    	}
    	}
    	
    }
}
