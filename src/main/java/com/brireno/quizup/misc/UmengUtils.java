/*
 * Wraps Umeng MobclickAgent calls for custom events, page timing and error reports. It adds a
 * "事件来源" (event source) parameter that names the screen an event came from. That name comes from
 * UmengConstants.getPageName, applied to the class of MainActivity's current fragment, a given
 * fragment or the activity. The Activity, Fragment and varargs overloads either pass into one of
 * the two onEvent methods or repeat their logic. An event goes out with a parameter map when the
 * map has entries, and by ID alone otherwise; initConfigs sets the agent's tracking and debug
 * options.
 */
package com.brireno.quizup.misc;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.brireno.log.Logger;
import com.brireno.quizup.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 友盟统计接口封装工具类
 */
public class UmengUtils {

	private static final Logger LOG = Logger.getLogger(UmengUtils.class);
	
	
	/**
	 * 事件统计
	 * @param act Activity界面对象
	 * @param eventId 事件ID
	 * @param args 事件关联Map参数
	 */
	public static void onEvent(Activity act, String eventId, HashMap<String, String> args) {
		
		// The page name comes from the fragment MainActivity reports as current; only when there
		// is none is the activity's own class used.
		Fragment fragment = MainActivity.findCurrentFragment(act);
		String pageName = null;
		if (fragment != null) {
			Class<?> clazz = fragment.getClass();
			pageName = UmengConstants.getPageName(clazz);
		} else {
			pageName = UmengConstants.getPageName(act.getClass());
		}
		// The caller's map is written to directly, so after the call it holds the "事件来源" entry; a
		// null map throws NullPointerException here or at args.size().
		if (!TextUtils.isEmpty(pageName)) {
			args.put("事件来源", pageName);
		}
		
		// An empty map, for example one with no caller entries and no page name found, is sent as
		// a bare event ID.
		if (args.size() > 0) {
			MobclickAgent.onEvent(act, eventId, args);
			LOG.d("onEvent:" + eventId + " (" + args + ") ");
		} else {			
			MobclickAgent.onEvent(act, eventId);
			LOG.d("onEvent:" + eventId);
		}
	}
	
	/**
	 * 统计事件触发
	 * @param ctx Context对象
	 * @param eventId 事件ID 
	 * @param eventSource 事件来源
	 */
	public static void onEvent(Context ctx, String eventId, String eventSource) {
		// A null context drops the event silently. A null or empty eventSource leaves the map
		// empty, so the event goes out with its ID only.
		if (ctx != null) {
			HashMap<String, String> args = new HashMap<String, String>();
			if (!TextUtils.isEmpty(eventSource)) {
				args.put("事件来源", eventSource);
			}
			if (args.size() > 0) {
				MobclickAgent.onEvent(ctx, eventId, args);
				LOG.d("onEvent:" + eventId + " (" + args + ") ");
			} else {			
				MobclickAgent.onEvent(ctx, eventId);
				LOG.d("onEvent:" + eventId);
			}
		}
	}
	
	/**
	 * 统计事件触发(MainActivity内Fragment)
	 * @param act
	 * @param eventId
	 */
	public static void onEventInMainActivityFragment(Activity act, String eventId) {
		Fragment fragment = MainActivity.findCurrentFragment(act);
		// Nothing is recorded when MainActivity has no current fragment.
		if (fragment != null) {
			Class<?> clazz = fragment.getClass();
			String pageName = UmengConstants.getPageName(clazz);
			onEvent(act, eventId, pageName);
		}
	}
	
	/**
	 * 统计事件触发(MainActivity内Fragment) 指定数据来源主界面Fragment
	 * @param context
	 * @param clazz 统计事件来源(主界面Fragment)
	 * @param eventId
	 */
	public static void onEventInMainActivityFragment(Context context, Class<?> clazz, String eventId) {
		// The given class only chooses the page name; the context is what the event is sent with.
		if (clazz != null) {
			String pageName = UmengConstants.getPageName(clazz);
			onEvent(context, eventId, pageName);
		}
	}
	
	/**
	 * Fragment特定的事件统计
	 * @param fragment Fragment
	 * @param eventId 事件ID
	 */
	public static void onEventInFragment(Fragment fragment, String eventId) {
		// A fresh map is passed, so the shared overload can add the source without touching any
		// caller data.
		onEventInFragment(fragment, eventId, new HashMap<String, String>());
	}
	
	/**
	 * Fragment特定的事件统计
	 * @param fragment Fragment
	 * @param eventId 事件ID
	 * @param args 事件参数
	 */
	public static void onEventInFragment(Fragment fragment, String eventId, HashMap<String, String> args) {
		if (fragment != null) {
			Class<?> clazz = fragment.getClass();
			String pageName = UmengConstants.getPageName(clazz);
			if (!TextUtils.isEmpty(pageName)) {
				args.put("事件来源", pageName);
			}
			
			// A detached fragment has no activity, so the event is dropped, even though the map
			// has already been given the source entry.
			if (fragment.getActivity() != null) {				
				if (args.size() > 0) {
					MobclickAgent.onEvent(fragment.getActivity(), eventId, args);
					LOG.d("onEventInFragment:" + eventId + " (" + args + ") ");
				} else {
					MobclickAgent.onEvent(fragment.getActivity(), eventId);
					LOG.d("onEventInFragment:" + eventId);
				}
			}
		}
	}
	
	/**
	 * Fragment特定的事件统计
	 * @param fragment
	 * @param eventId 事件ID
	 * @param args 键值对数组, 数组偶数长度, 如:{"key1", "value", "K2", "V2"}
	 */
	public static void onEventInFragment(Fragment fragment, String eventId, String...args) {
		// A null, empty or odd-length array records nothing. Pairs are read in order, so
		// {"k1","v1","k2","v2"} yields {k1=v1, k2=v2}; a repeated key keeps its last value.
		if (args != null && args.length > 0 && args.length % 2 == 0) {
			HashMap<String, String> map = new HashMap<String, String>();
			for (int i=0; i < args.length - 1; i+=2) {
				map.put(args[i], args[i+1]);
			}
			
			if (fragment != null) {
				Class<?> clazz = fragment.getClass();
				String pageName = UmengConstants.getPageName(clazz);
				if (!TextUtils.isEmpty(pageName)) {
					map.put("事件来源", pageName);
				}
				
				if (fragment.getActivity() != null) {				
					if (map.size() > 0) {
						MobclickAgent.onEvent(fragment.getActivity(), eventId, map);
						LOG.d("onEventInFragment:" + eventId + " (" + map + ") ");
					} else {
						MobclickAgent.onEvent(fragment.getActivity(), eventId);
						LOG.d("onEventInFragment:" + eventId);
					}
				}
			}
		}
	}	
	
	/**
	 * MainActivity内Fragment事件统计
	 * @param act Activity界面对象
	 * @param eventId 事件ID
	 * @param args 事件关联Map参数
	 */
	public static void onEventInMainActivityFragment(Activity act, String eventId, HashMap<String, String> args) {
		
		// When there is no current fragment this step adds nothing, and onEvent falls back to the
		// activity's page name.
		Fragment fragment = MainActivity.findCurrentFragment(act);
		if (fragment != null) {
			Class<?> clazz = fragment.getClass();
			String pageName = UmengConstants.getPageName(clazz);
			if (!TextUtils.isEmpty(pageName)) {
				args.put("事件来源", pageName);
			}
		}
		onEvent(act, eventId, args);
	}
	
	/**
	 * 事件统计(Activity)
	 * @param act Activity对象
	 * @param eventId
	 */
	public static void onEventInActivity(Activity act, String eventId) {
		// The String argument selects onEvent(Context, String, String), so no current-fragment
		// lookup happens and the activity's page name is the source.
		String pageName = UmengConstants.getPageName(act.getClass());
		onEvent(act, eventId, pageName);
	}
	
	/**
	 * 事件统计(Activity)
	 * @param act Activity对象
	 * @param eventId 事件ID
	 * @param args 键值对数组, 数组偶数长度, 如:{"key1", "value", "K2", "V2"}
	 */
	public static void onEventInActivity(Activity act, String eventId, String...args) {
		// The same pair rules as the fragment varargs overload apply: a non-empty, even-length
		// array is required, or nothing is recorded.
		if (args != null && args.length > 0 && args.length % 2 == 0) {
			HashMap<String, String> map = new HashMap<String, String>();
			for (int i=0; i < args.length - 1; i+=2) {
				map.put(args[i], args[i+1]);
			}
			onEventInActivity(act, eventId, map);
		}
	}
	
	/**
	 * 事件统计(Activity)
	 * @param act Activity对象
	 * @param eventId 事件ID
	 * @param args
	 */
	public static void onEventInActivity(Activity act, String eventId, HashMap<String, String> args) {
		// This value is provisional: onEvent overwrites "事件来源" with the current MainActivity
		// fragment's page name whenever that fragment exists and has a non-empty name.
		String pageName = UmengConstants.getPageName(act.getClass());
		if (!TextUtils.isEmpty(pageName)) {
			args.put("事件来源", pageName);
		}
		onEvent(act, eventId, args);
	}
	
	/**
	 * 获取设备信息
	 * @param context
	 * @return
	 */
	public static String getDeviceInfo(Context context) {
	    // Picks an identifier in fallback order: telephony device ID, then the Wi-Fi MAC address,
	    // then Settings.Secure.ANDROID_ID. It returns the result as a JSON string with keys "mac"
	    // and "device_id". Any exception, such as a missing permission or a null system service,
	    // is printed and null is returned.
	    try{
	      org.json.JSONObject json = new org.json.JSONObject();
	      android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
	          .getSystemService(Context.TELEPHONY_SERVICE);
	      String device_id = tm.getDeviceId();
	      android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context
	          .getSystemService(Context.WIFI_SERVICE);
	      String mac = wifi.getConnectionInfo().getMacAddress();
	      // The MAC is stored before the fallback runs, so it is recorded whichever identifier
	      // ends up as device_id.
	      json.put("mac", mac);
	      if( TextUtils.isEmpty(device_id) ){
	        device_id = mac;
	      }
	      if( TextUtils.isEmpty(device_id) ){
	        device_id = android.provider.Settings.Secure.getString(
	            context.getContentResolver(),
	            android.provider.Settings.Secure.ANDROID_ID);
	      }
	      json.put("device_id", device_id);
	      return json.toString();
	    }catch(Exception e){
	      e.printStackTrace();
	    }
	    return null;
	  }

	
	/**
	 * 页面统计开始
	 * @param pagename 页面名称
	 */
	public static void onPageStart(String pagename) {
		LOG.d("onPageStart:" + pagename);
		// The agent matches page start and end by this string, so onPageEnd needs the same name.
		MobclickAgent.onPageStart(pagename);
	}
	
	/**
	 * 页面统计结束
	 * @param pagename 页面名称
	 */
	public static void onPageEnd(String pagename) {
		LOG.d("onPageEnd:" + pagename);
		MobclickAgent.onPageEnd(pagename);
	}
	
	/**
	 * 错误统计
	 * @param ctx Context上下文对象
	 * @param err 错误信息
	 */
	public static void reportError(Context ctx, String err) {
		LOG.d("reportError:" + err);
		MobclickAgent.reportError(ctx, err);
	}
	
	/**
	 * 错误统计
	 * @param ctx Context上下文对象
	 * @param throwable Throwable异常
	 */
	public static void reportError(Context ctx, Throwable throwable) {
		LOG.d("reportError:" + throwable);
		MobclickAgent.reportError(ctx, throwable);
	}
	
	/**
	 * 初始化Umeng配置
	 * @param ctx
	 */
	public static void initConfigs(Context ctx) {
		initUmengConfigs(ctx);
	}
	
	private static void initUmengConfigs(Context ctx) {		
		// Automatic activity duration tracking is off, so page statistics come only from
		// onPageStart and onPageEnd calls. The device info is computed only to write it to the
		// debug log.
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.setDebugMode(false);
		String deviceInfo = UmengUtils.getDeviceInfo(ctx);
		LOG.d("deviceInfo: " + deviceInfo);
	}
}
