/*
 * Blocks paging on old platforms. On API level 11 and below, both touch hooks return false, so the
 * pager neither intercepts nor consumes touches and swiping is disabled. Above level 11, it
 * behaves like a plain ViewPager.
 */
package com.brireno.quizup.ui;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {  

    // ~ Constructors  
    // ------------------------------------------------------------------------  

    public CustomViewPager(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  

    // ~ Methods  
    // ------------------------------------------------------------------------  

    @Override  
    public boolean onInterceptTouchEvent(MotionEvent event) {  

        // Swiping is only handled on API levels above 11  
        if(Build.VERSION.SDK_INT > 11){
        	return super.onInterceptTouchEvent(event);
        }
        // Returning false leaves the gesture to the child pages.
        return false;  
    }  

    @Override  
    public boolean onTouchEvent(MotionEvent event) {  

        // Swiping is only handled on API levels above 11  
    	if(Build.VERSION.SDK_INT > 11){
    		return super.onTouchEvent(event);
    	}
        return false;                  

    }  
}
