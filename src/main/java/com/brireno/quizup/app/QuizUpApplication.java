/*
 * Application object that holds process-wide state: the running instance, an event bus, the
 * channel id from manifest meta-data, one shared image loader, and manager references with getters
 * and setters. onCreate fills the static fields and starts push service and UmengUtils setup. The
 * image loader is created lazily on first use, then paused, resumed or cleared from lifecycle and
 * low-memory callbacks. Static helpers send the user back to StartActivity and check whether the
 * process is in the background.
 */
package com.brireno.quizup.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.widget.ImageView;

import com.brireno.MlApplication;
import com.brireno.log.Logger;
import com.brireno.quizup.R;
import com.brireno.quizup.StartActivity;
import com.brireno.quizup.misc.UmengUtils;
import com.brireno.quizup.push.PushServiceManager;
import com.brireno.ui.ToastUtils;
import com.squareup.otto.Bus;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class QuizUpApplication extends MlApplication {

    private static final Logger LOG = Logger.getLogger(QuizUpApplication.class);

    /**
     * Disk cache limit for images: 1024 * 1024 * 20 = 20,971,520 bytes.
     */
    private static final int IMAGE_DISK_CACHE_SIZE = 1024 * 1024 * 20;
    /**
     * Set only by createFinalBitmap when external storage is mounted, to
     * <storage>/<package>/images/; otherwise it keeps its earlier value, null at start.
     */
    public static String imageCachePath = null;
    private static FinalBitmap mFinalBitmap = null;
    private static Bus bus;
    private static QuizUpApplication instance;

    private SoundMusicManager mSoundMusicManager;
    private ItemManager mItemManager;
    private SoundManager mSoundManager;
    private ItemCache mItemCache;

    public static boolean isRequiredTaskInitialized = false;
    public static String channelId;

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onCreate() {
        super.onCreate();

        // instance and bus are set before anything else so later code can use getInstance and
        // getBus; getMetaValue throws if UMENG_CHANNEL is missing, which stops onCreate at this
        // point.
        instance = this;
        bus = new Bus();
        channelId = getMetaValue(getApplicationContext(), "UMENG_CHANNEL");
        setCustomToast();
        PushServiceManager.init(this);
        UmengUtils.initConfigs(this);
    }

    /**
     * Creates the bus if it is still null, for callers that run before onCreate has set it.
     */
    public static Bus getBus() {
        if (bus == null) {
            bus = new Bus();
        }

        return bus;
    }

    /**
     * The running application, set in onCreate.
     */
    public static QuizUpApplication getInstance() {
        return instance;
    }

    private void setCustomToast() {
        ToastUtils.CUSTOM_LAYOUT_RES_ID = R.layout.toast;
        ToastUtils.CUSTOM_LAYOUT_TEXT_VIEW_ID = R.id.toast_tv_content;
        ToastUtils.DURATION = 200;
    }

    public static void goToLoginActivity(final Activity act) {
        Intent intent = new Intent(act, StartActivity.class);
        // NEW_TASK with CLEAR_TASK finishes every activity in the task, so StartActivity starts as
        // the only one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        act.startActivity(intent);
    }

    public static void goToLoginActivity(final Activity act, String openId) {
        Intent intent = new Intent(act, StartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("QQ_open_id", openId);
        act.startActivity(intent);
    }

    /**
     * Logs out, releases the music manager and resets the initialization flag before navigating,
     * so the login screen starts from cleared state.
     */
    public static void reLogin(Activity act) {
        BasicDataManager.logout(act);
        SoundMusicManager.getInstance(act).release();
        isRequiredTaskInitialized = false;
        goToLoginActivity(act);
    }

    @Override
    public void onLowMemory() {
        LOG.i("Memory is low, clearing the memory cache...");
        clearImageMemoryCache();
        if (mSoundMusicManager != null) {
            mSoundMusicManager.stopAll();
        }

        super.onLowMemory();
    }

    /**
     * Builds a new loader and stores it in the static field each time it is called, configured
     * with the disk path and size above, immediate recycling and a memory-cache fraction of 0.4.
     */
    public FinalBitmap createFinalBitmap() {
        mFinalBitmap = FinalBitmap.create(getApplicationContext());

        if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment.getExternalStorageState())) {
            imageCachePath = new StringBuilder().append(Environment.getExternalStorageDirectory().getPath()).append("/")
                    .append(getApplicationContext().getPackageName()).append("/images/").toString();

        }

        mFinalBitmap.configDiskCachePath(imageCachePath);
        mFinalBitmap.configDiskCacheSize(IMAGE_DISK_CACHE_SIZE);
        mFinalBitmap.configRecycleImmediately(true);

        mFinalBitmap.configMemoryCachePercent(0.4F);

        return mFinalBitmap;
    }

    /**
     * The first call creates the loader; every later call also calls onResume on it, undoing an
     * earlier onPause.
     */
    public FinalBitmap getImageLoader() {

        if (mFinalBitmap == null) {
            mFinalBitmap = createFinalBitmap();
        } else {
            mFinalBitmap.onResume();
        }

        return mFinalBitmap;
    }

    public FinalBitmap getBitmapUtils() {
        return getImageLoader();
    }

    /**
     * Shows the image at url (a full URL or a local path) in view through the image loader.
     */
    public void display(ImageView view, String url) {
        getImageLoader().display(view, url);
    }

    /**
     * Both skip the loader before it exists; onResume still passes this application to
     * BasicDataManager.onResume.
     */
    public void onPause() {
        if (mFinalBitmap != null) {
            mFinalBitmap.onPause();
        }
    }

    public void onResume() {
        if (mFinalBitmap != null) {
            mFinalBitmap.onResume();
        }

        BasicDataManager.onResume(this);
    }

    public void clearImageMemoryCache() {
        if (mFinalBitmap != null) {
            mFinalBitmap.clearMemoryCache();
        }
    }

    /**
     * Static so it can be called without the instance; unlike clearImageMemoryCache it calls
     * clearCache, and it does nothing before the loader exists.
     */
    public static void clearImageAllCache() {
        if (mFinalBitmap != null) {
            mFinalBitmap.clearCache();
        }
    }

    /**
     * Reads a manifest meta-data entry by name and returns it as a string, so an integer entry 5
     * comes back as "5"; an absent entry or unreadable package info throws RuntimeException rather
     * than returning null.
     */
    public static String getMetaValue(Context ctx, String name) {
        Object value = null;
        PackageManager packageManager = ctx.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                value = applicationInfo.metaData.get(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not read the name in the manifest file.", e);
        }
        if (value == null) {
            throw new RuntimeException("The name '" + name + "' is not defined in the manifest file's meta data.");
        }
        return value.toString();
    }

	public SoundMusicManager getSoundMusicManager(){
		return mSoundMusicManager;
	}

	public void setSoundMusicManager(SoundMusicManager mgr){
		mSoundMusicManager = mgr;
	}

    public ItemManager getItemManager(){
        return mItemManager;
    }

    public void setItemManager(ItemManager mgr){
        mItemManager = mgr;
    }

    public SoundManager getAppState(){
        return mSoundManager;
    }

    public void setAppState(SoundManager mgr){
        mSoundManager = mgr;
    }

    public ItemCache getDataHolder(){
        return mItemCache;
    }

    public void setDataHolder(ItemCache cache){
        mItemCache = cache;
    }

    /**
     * Returns true only when this package's process is listed with importance 130 or 400; any
     * other importance, or no matching process, gives false. The loop stops at the first process
     * whose name equals the package name.
     */
    public static boolean isRunningBackground(Context context) {
        boolean background = false;
        android.app.ActivityManager am = (android.app.ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> tasks = am
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo task : tasks) {
            if (task.processName.equals(context.getPackageName())) {
                LOG.d("appProcess.importance:" + task.importance);
                if (task.importance == 130 || task.importance == 400) {
                    background = true;
                }
                break;
            }
        }
        return background;
    }

    @Override
    public void onSetCrashHandler() {
    }
}
