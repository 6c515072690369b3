/*
 * Static helpers that send analytics events through MobclickAgent, tagging each with a page name
 * from PageNames under one fixed source key. The page name comes from the current fragment, an
 * activity class or a given class. Most entry points build a string map and add the source entry
 * only when the name is non-empty. They then send the event with the map when it has entries and
 * by name alone otherwise, logging each send. initAnalytics configures the agent, and
 * onPageStart/onPageEnd pass page timing straight to it.
 */
package com.brireno.quizup.misc;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.brireno.log.Logger;
import com.brireno.quizup.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

public class AnalyticsUtil {
    private static final Logger LOG = Logger.getLogger(AnalyticsUtil.class);

    // 仅在当前有fragment时上报，来源为该fragment
    public static void trackActivityEvent(Activity context, String name) {

        // Unlike trackEventWithParams, there is no fallback to the activity's own page name when
        // findCurrentFragment returns null.
        Fragment fragment = MainActivity.findCurrentFragment(context);
        if (fragment != null) {
            trackEventWithSource(context, name, PageNames.getPageName(fragment.getClass()));
        }
    }

    /**
     * Writes the source entry into the caller's map in place, so params must be non-null and is
     * changed for the caller; an existing entry under that key is overwritten. The source is the
     * current fragment's page name, or the activity class's name when no fragment is current.
     */
    public static void trackEventWithParams(Activity context, String name, HashMap<String, String> params) {
        Fragment fragment = MainActivity.findCurrentFragment(context);
        String pageSrcValue = null;
        if (fragment != null) {
            pageSrcValue = PageNames.getPageName(fragment.getClass());
        } else {
            pageSrcValue = PageNames.getPageName(context.getClass());
        }
        if (!TextUtils.isEmpty(pageSrcValue)) {
            params.put("\u4e8b\u4ef6\u6765\u6e90", pageSrcValue);
        }

        // With no caller entries and an empty page name, the map is empty and the event goes out
        // by name only.
        if (params.size() > 0) {
            MobclickAgent.onEvent(context, name, params);
            LOG.debug("onEvent:" + name + " (" + params + ") ");
        } else {
            MobclickAgent.onEvent(context, name);
            LOG.debug("onEvent:" + name);
        }
    }

    // params为键、值交替排列
    public static void trackEventWithPairs(Activity activity, String name, String... params) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // Steps through the arguments two at a time, so an odd trailing element is dropped:
        // ("a","1","b") yields only a=1, and zero or one argument yields an empty map.
        for (int i = 0; i <= params.length - 2; i += 2) {
            paramsMap.put(params[i], params[i + 1]);
        }
        String pageSrcValue = null;
        // trackEventWithParams overwrites this entry whenever it finds a non-empty name. The final
        // source is therefore the current fragment's name when that is non-empty, and this
        // activity name otherwise.
        pageSrcValue = PageNames.getPageName(activity.getClass());
        if (!TextUtils.isEmpty(pageSrcValue)) {
            paramsMap.put("\u4e8b\u4ef6\u6765\u6e90", pageSrcValue);
        }
        trackEventWithParams(activity, name, paramsMap);
    }

    /**
     * The source comes from the given class, not from whatever fragment is showing.
     */
    public static void trackEventForClass(Context context, Class<?> cls, String name) {
        String pageSrcValue = PageNames.getPageName(cls);
        trackEventWithSource(context, name, pageSrcValue);
    }

    // 监控一次事件，并注明来源
    public static void trackEventWithSource(Context context, String name, String pageSrc) {
        // A null context sends nothing; an empty pageSrc still sends the event, just without
        // parameters.
        if (context != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            if (!TextUtils.isEmpty(pageSrc)) {
                params.put("\u4e8b\u4ef6\u6765\u6e90", pageSrc);
            }
            if (params.size() > 0) {
                MobclickAgent.onEvent(context, name, params);
                LOG.debug("onEvent:" + name + " (" + params + ") ");
            } else {
                MobclickAgent.onEvent(context, name);
                LOG.debug("onEvent:" + name);
            }
        }
    }

    // 来源为activity本身
    public static void trackActivityPageEvent(Activity activity, String name) {
        trackEventWithSource(activity, name, PageNames.getPageName(activity.getClass()));
    }

    public static void trackEventWithActivitySource(Activity context, String name, HashMap<String, String> params) {
        // Also writes into the caller's non-null map. With a current fragment, only its non-empty
        // page name is used and no activity name is added. With no current fragment,
        // trackEventWithParams supplies the activity's name.
        Fragment fragment = MainActivity.findCurrentFragment(context);
        if (fragment != null) {
            String pageSrcValue = PageNames.getPageName(fragment.getClass());
            if (!TextUtils.isEmpty(pageSrcValue)) {
                params.put("\u4e8b\u4ef6\u6765\u6e90", pageSrcValue);
            }
        }
        trackEventWithParams(context, name, params);
    }

    // 监控fragment内的一次事件，并注明来源
    public static void trackFragmentEvent(Fragment fragment, String eventId) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Nothing is sent when the fragment is null or detached, because getActivity() is then
        // null and the agent call needs that context.
        if (fragment != null) {
            String src = PageNames.getPageName(fragment.getClass());
            if (!TextUtils.isEmpty(src)) {
                params.put("\u4e8b\u4ef6\u6765\u6e90", src);
            }
            if (fragment.getActivity() != null) {
                if (params.size() > 0) {
                    MobclickAgent.onEvent(fragment.getActivity(), eventId, params);
                    LOG.debug("onEventInFragment:" + eventId + " (" + params + ") ");
                } else {
                    MobclickAgent.onEvent(fragment.getActivity(), eventId);
                    LOG.debug("onEventInFragment:" + eventId);
                }
            }
        }
    }

    // 监控fragment内的一次事件，并注明来源；params为键、值交替排列
    public static void trackFragmentEventWithPairs(Fragment fragment, String name, String... params) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // Pairs are parsed as in trackEventWithPairs, before the null check, so for a null
        // fragment the map is built and then dropped.
        for (int i = 0; i <= params.length - 2; i += 2) {
            paramsMap.put(params[i], params[i + 1]);
        }
        // Unlike trackEventWithPairs, the only source here is the fragment's page name, with no
        // activity fallback.
        if (fragment != null) {
            String src = PageNames.getPageName(fragment.getClass());
            if (!TextUtils.isEmpty(src)) {
                paramsMap.put("\u4e8b\u4ef6\u6765\u6e90", src);
            }
            if (fragment.getActivity() != null) {
                if (paramsMap.size() > 0) {
                    MobclickAgent.onEvent(fragment.getActivity(), name, paramsMap);
                    LOG.debug("onEventInFragment:" + name + " (" + paramsMap + ") ");
                } else {
                    MobclickAgent.onEvent(fragment.getActivity(), name);
                    LOG.debug("onEventInFragment:" + name);
                }
            }
        }
    }

    /**
     * The agent matches timing by this string, so onPageEnd must receive the same page name.
     */
    public static void onPageStart(String page) {
        LOG.debug("onPageStart:" + page);
        MobclickAgent.onPageStart(page);
    }

    public static void onPageEnd(String page) {
        LOG.debug("onPageEnd:" + page);
        MobclickAgent.onPageEnd(page);
    }

    public static void reportError(Context context, String errorType) {
        LOG.debug("reportError:" + errorType);
        MobclickAgent.reportError(context, errorType);
    }

    /**
     * Turns off the agent's automatic activity duration tracking, leaving page timing to
     * onPageStart/onPageEnd, and turns on debug mode. The collected device info is only logged
     * here.
     */
    public static void initAnalytics(Context context) {
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setDebugMode(true);
        String deviceInfo = collectDeviceInfo(context);
        LOG.debug("deviceInfo: " + deviceInfo);
    }

    private static String collectDeviceInfo(Context ctx) {
        // The device_id falls back from the telephony device id, to the Wi-Fi MAC, to
        // Settings.Secure.ANDROID_ID, each tried only when the previous one is empty. Any
        // exception is printed and null is returned instead.
        try {
            JSONObject json = new JSONObject();
            android.telephony.TelephonyManager tm = (TelephonyManager) ctx
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = tm.getDeviceId();
            WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            // When the MAC is null, org.json leaves the "mac" key out rather than storing a null.
            json.put("mac", mac);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = mac;
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = android.provider.Settings.Secure.getString(ctx.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", deviceId);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
