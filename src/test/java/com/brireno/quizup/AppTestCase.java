/*
 * Base for Robolectric tests that drive the app from SplashActivity through every activity it
 * starts, against one game server shared by the whole run. Before each test the server and a long
 * list of the app's static fields are reset so that each test behaves like a new install; after
 * each test, the app's HTTP, picture and AsyncTask pools must drain before the next test begins. A
 * test normally calls launch() or a setup helper first, then moves with follow() or next(), timing
 * the app with idle(), await() or run() and checking what the server recorded with last(), count()
 * and awaitRequest(). The rest finds views, types text and saves screenshots.
 */
package com.brireno.quizup;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.LoginResult;
import com.brireno.quizup.data.QuestionModel;
import com.brireno.quizup.data.SettingInfo;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.fragment.BannerFragment;
import com.brireno.quizup.misc.SharedPreferenceUtil;
import com.brireno.quizup.push.MessageCenter;
import com.brireno.quizup.push.PushInterceptorHolder;
import com.brireno.quizup.standin.GameServer;
import com.brireno.ui.views.RoundedImageView;
import com.brireno.util.Md5Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.brireno.quizup.standin.NativeKeyStandIn;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric the way a user drives it: from SplashActivity, following the
 * intents the app itself starts, against the game-server stand-in (stubs/server).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = NativeKeyStandIn.class, instrumentedPackages = "com.brireno.quizup.misc")
public abstract class AppTestCase {

    /**
     * Static and started once, so every test class in the run talks to the same server; per-test
     * state is cleared by reset().
     */
    protected static GameServer server;

    @BeforeClass
    public static void startServer() {
        // @BeforeClass runs for each subclass, and this null check keeps the run to a single
        // server.
        if (server == null) {
            server = GameServer.start();
        }
    }

    @Before
    public void resetServer() {
        server.reset();
        // The machine has no media device: every sound the app plays reports a one-second clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Each test starts as a fresh install: the app keeps the signed-in user in a static that outlives a test.
        BasicDataManager.logout(app());
        // Statics a new process starts without: the older main screen's push filter (only its onPause clears it),
        // the picture loader made for an earlier test's application, the start-up requests' once-per-process flag,
        // the server data both generations of screens cache (catalogue, rules, users, items, recommendations) and
        // the singletons that hold an earlier test's application, screens or storage paths.
        PushInterceptorHolder.interceptor = null;
        QuizUpApplication.isRequiredTaskInitialized = false;
        BannerFragment.isShowEnable = true;
        MessageCenter.mMessageCallback = null;
        BasicDataManager.saveCacheSquareTopics(null);
        // The chained assignment clears the same kind of value in both classes at once.
        BasicDataManager.gameRule = UserSession.gameRule = null;
        BasicDataManager.apiVersion = null;
        BasicDataManager.selectedTopics = null;
        BasicDataManager.phoneContacts = UserSession.contacts = null;
        // Each entry is "package.Class.field" relative to com.brireno.quizup and is set to null,
        // so the app builds a new instance on first use.
        for (String f : new String[] {"app.QuizUpApplication.mFinalBitmap", "app.BasicDataManager.mSinaUsers",
                "app.UserSession.squareTopicData", "app.UserSession.sinaFriends", "app.RecommendCache.instance",
                "app.AppCacheDataManager.mInstance", "app.QuizUpRouter.mInstance", "chat.ServiceManager.instance",
                "chat.ServiceManager.xmppManager", "chat.XmppChatManager.instance", "chat.ChatManager.instance",
                "chat.SendMessageManager.instance", "manager.ImageCacheManager.instance", "utils.FilePathUtils.mInstance",
                "media.MusicFileCache.instance"}) {
            // The field name is whatever follows the last dot: "app.RecommendCache.instance" →
            // "instance".
            ReflectionHelpers.setStaticField(loadClass(f), f.substring(f.lastIndexOf('.') + 1), null);
        }
        // These caches are emptied through their own clear() rather than nulled, so the app keeps
        // the same object it already holds.
        for (String f : new String[] {"app.BasicDataManager.listCategory", "app.BasicDataManager.mCacheUserInfos",
                "app.UserSession.topicCategories", "app.UserSession.friendCache", "app.ItemManager.cacheItem",
                "app.ItemCache.itemsById"}) {
            Object cache = ReflectionHelpers.getStaticField(loadClass(f), f.substring(f.lastIndexOf('.') + 1));
            ReflectionHelpers.callInstanceMethod(cache, "clear");
        }
    }

    /** The app class named by "package.Class.field" below com.brireno.quizup. */
    private static Class<?> loadClass(String field) {
        // Drops the field part: "chat.ServiceManager.xmppManager" → class
        // com.brireno.quizup.chat.ServiceManager.
        return ReflectionHelpers.loadClass(AppTestCase.class.getClassLoader(),
                "com.brireno.quizup." + field.substring(0, field.lastIndexOf('.')));
    }

    /**
     * A test ends once the app's requests, picture loads and background tasks have: what they post to the main
     * thread then goes with the test, instead of reaching the next one (a new process hears no earlier replies).
     */
    @After
    public void endBackgroundWork() throws InterruptedException {
        // Polls every 20 ms for up to 15 s of wall-clock time, and the test fails if the pools are
        // still busy after that.
        for (long end = System.currentTimeMillis() + 15000; !backgroundIdle(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                fail("the app's background work did not end");
            }
        }
    }

    /** No request, picture load or AsyncTask of the app is running or waiting to run. */
    private static boolean backgroundIdle() {
        // FinalHttp and FinalBitmap keep their pools in private static EXECUTOR fields, read here
        // by reflection; all three are treated as ThreadPoolExecutors.
        for (Object pool : new Object[] {ReflectionHelpers.getStaticField(FinalHttp.class, "EXECUTOR"),
                ReflectionHelpers.getStaticField(FinalBitmap.class, "EXECUTOR"), AsyncTask.THREAD_POOL_EXECUTOR}) {
            // A pool counts as busy while a thread is running a task or a task is still queued.
            if (((ThreadPoolExecutor) pool).getActiveCount() > 0 || !((ThreadPoolExecutor) pool).getQueue().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** The seed account of the stand-in server (stubs/server/seed.json). */
    protected static final String MOBILE = "13800000001", PASSWORD = "123456";

    /**
     * A returning user: the guide was seen and the seed account signed in by phone, saved the way
     * LoginFragment saves a login reply (the login screens have their own test).
     */
    protected UserInfo signedIn() {
        // Stored so that launch() goes past the guide, as for a user who has already seen it.
        SharedPreferenceUtil.getSharedPreferenceEditor(app(), Context.MODE_PRIVATE).putInt("voice_guide_page", 102).commit();
        try {
            long time = System.currentTimeMillis();
            // Logs in by POST with digest = md5(password + time); for time 1000 that is
            // md5("1234561000").
            JsonObject reply = post("/dada/user/login", "mobile=" + MOBILE + "&digest=" + Md5Utils.md5(PASSWORD + time) + "&time=" + time);
            // The reply's "data" object is read as a LoginResult, and only its user is kept.
            UserInfo user = new Gson().fromJson(reply.get("data"), LoginResult.class).user;
            BasicDataManager.saveMyUserInfo(app(), user);
            // LoginFragment also saves the user's local settings (on a fresh install the defaults), the reply's flags copied in.
            SettingInfo settings = new SettingInfo();
            settings.isPrivacyMode = user.privateFlag;
            settings.challengePushFlag = user.pushSetting.challengePushFlag;
            settings.chatPushFlag = user.pushSetting.chatPushFlag;
            settings.addFriendPushFlag = user.pushSetting.addFriendPushFlag;
            BasicDataManager.saveUserSettings(app(), settings);
            // Forgets the login request, so a test sees only the requests its own steps cause.
            server.clearRequests();
            return user;
        } catch (Exception e) {
            // Checked exceptions become an AssertionError so that the calling test fails.
            throw new AssertionError(e);
        }
    }

    /** Sends a form straight to the stand-in server (setting up its state) and returns the JSON reply. */
    protected static JsonObject post(String path, String form) throws java.io.IOException {
        // setDoOutput(true) makes the request a POST with the form as a UTF-8 body.
        HttpURLConnection c = (HttpURLConnection) new URL("http://server.example" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        // The reply must be a JSON object; getAsJsonObject throws for anything else.
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject();
    }

    /** A returning user, not signed in: the start screen's sign-in choices (the launch's requests cleared). */
    protected Activity startScreen() {
        SharedPreferenceUtil.getSharedPreferenceEditor(app(), Context.MODE_PRIVATE).putInt("voice_guide_page", 102).commit();
        Activity start = follow(launch());
        // Launching sends the app's start-up requests, which are dropped so the test counts only
        // its own.
        server.clearRequests();
        return start;
    }

    /** The signed-in seed user's main screen showing the 'me' tab. */
    protected Activity meTab() {
        signedIn();
        Activity main = follow(launch());
        main.findViewById(R.id.main_activity_me_tab).performClick();
        // Runs the tab switch's posted work, so the 'me' tab is showing when this returns.
        idle(Duration.ZERO);
        return main;
    }

    /** For the signed-in seed user, once the topics are in: the screen a button of the centre tab's dialog opens. */
    protected Activity fromCentre(int button) {
        signedIn();
        Activity main = follow(launch());
        // The centre dialog needs both the square topics and the categories, so the test waits for
        // both before opening it.
        await("topics", () -> BasicDataManager.getSquareTopics() != null && !BasicDataManager.getTopicCategories(main).isEmpty());
        main.findViewById(R.id.main_activity_add_tab).performClick();
        // One second of app time passes before the latest dialog is looked up.
        idle(Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // The button starts the next screen from the main activity, not from the dialog.
        return follow(main);
    }

    /** The web page the main screen's banner opens. */
    protected WebViewActivity bannerPage(Activity main) {
        await("banner", () -> banner(main) != null);
        banner(main).performClick();
        return (WebViewActivity) follow(main);
    }

    /** The page the banner's pager shows once the banners are in (the discover tab's banner), else null. */
    protected static View banner(Activity main) {
        View pager = main.findViewById(R.id.banner_viewpager);
        // Null until the pager exists and holds a RoundedImageView page.
        return pager == null ? null : find(pager, RoundedImageView.class);
    }

    /** What the page's script does with window.dada.jumpTo(url). */
    protected void jumpTo(WebViewActivity web, String url) {
        ((WebViewActivity.JsInterfaceAction) shadowOf(web.mWebView).getJavascriptInterface("dada")).jumpTo(url);
        // Runs what the jump posted, so follow() can pick up any screen it started.
        idle(Duration.ZERO);
    }

    /** Starts SplashActivity as the launcher does and lets its start delay run out. */
    protected Activity launch() {
        // setup() takes the activity through create, start and resume, using the intent a launcher
        // start uses.
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Advances the app clock until the splash's delay has started a screen; peek leaves that
        // intent for follow() to take.
        run("the splash's next screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    /** Builds the activity that {@code from} started last, the way the system would. */
    protected Activity follow(Activity from) {
        // getNextStartedActivity takes the intent, so a second follow() from the same activity
        // won't rebuild it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity act = Robolectric.buildActivity(cls, next).setup().get();
            // Runs what the new screen posted for the current instant before the caller inspects
            // it.
            idle(Duration.ZERO);
            return act;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the app's reply handling to start the next activity, then follows it. */
    protected Activity next(Activity from) {
        // Reply handling runs in real time on background threads, so this polls rather than
        // advancing the app clock.
        await("an activity started from " + from.getClass().getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from);
    }

    /** Hands the result a finished {@code child} set back to the {@code parent} that started it for a result. */
    protected void returnTo(Activity child, Activity parent) {
        // The child's own starting intent is passed as the request, together with the code and
        // data it set as its result.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle(Duration.ZERO);
    }

    /** Writes a comment from a question detail's toolbar and comes back to the detail. */
    protected void comment(Activity detail, String text) {
        detail.findViewById(R.id.toolbar_comment).performClick();
        Activity reply = follow(detail);
        type(reply, R.id.question_detail_et, text);
        reply.findViewById(R.id.two_header_bar_right_layout).performClick();
        await("reply sent", () -> reply.isFinishing());
        returnTo(reply, detail);
    }

    /**
     * JUnit makes a new instance for each test, so pacing lasts only for the test that asked for
     * it.
     */
    private boolean frameByFrame;

    /** For the match screens, which loop their animations while they wait: frames run only as the clock advances. */
    protected void paceFrames() {
        // With the choreographer paused, frames are produced only when the looper's clock moves.
        ShadowChoreographer.setPaused(true);
        frameByFrame = true;
    }

    /** Runs the main looper for the given time of the app's clock (after paceFrames(), one 16 ms frame at a time). */
    protected void idle(Duration d) {
        // In 16 ms steps: d = 40 ms runs idleFor 16, 16 and 8; d = 0 skips the loop entirely.
        for (long t = 0; frameByFrame && t < d.toMillis(); t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, d.toMillis() - t)));
        }
        // Unpaced, the whole duration runs in one call; paced, the loop already spent it, so only
        // work due now runs.
        shadowOf(Looper.getMainLooper()).idleFor(frameByFrame ? Duration.ZERO : d);
    }

    /** Waits, running the main looper, until the app's background work makes cond true. */
    protected void await(String what, BooleanSupplier cond) {
        // The 15 s limit is wall-clock time, since background threads answer in real time.
        long end = System.currentTimeMillis() + 15000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Handles whatever background threads have posted; the 20 ms sleep gives them time to
            // post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last pass runs any work posted together with the change that made cond true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's clock run (and its background replies arrive) until cond holds; fails after 60 s of app time. */
    protected void run(String what, BooleanSupplier cond) {
        // t counts app time in 100 ms steps: a condition that holds at t = 400 costs four idles;
        // the failure comes once t passes 60000.
        for (int t = 0; !cond.getAsBoolean(); t += 100) {
            if (t > 60000) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idle(Duration.ofMillis(100));
            try {
                // A short real pause lets background replies arrive between steps of app time.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the app's clock for d, then waits until its requests, picture loads and tasks have ended and their replies were handled. */
    protected void awaitReplies(Duration d) {
        idle(d);
        // Both must hold: the pools are empty and the main looper has nothing left to run.
        await("the app's background work", () -> backgroundIdle() && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Waits until the stand-in server has answered a request for the path. */
    protected void awaitRequest(String path) {
        // Polls the server's record of requests until one matches the path exactly.
        await(path, () -> server.requests().stream().anyMatch(r -> r.path.equals(path)));
    }

    /** The last request the server received for the path. */
    protected static GameServer.Recorded last(String path) {
        // reduce keeps the later of each pair and so ends on the last match; with no match, the
        // AssertionError names the path.
        return server.requests().stream().filter(r -> r.path.equals(path)).reduce((a, b) -> b)
                .orElseThrow(() -> new AssertionError("no request " + path));
    }

    protected static long count(String path) {
        // Counts exact path matches among everything recorded since the last reset or
        // clearRequests().
        return server.requests().stream().filter(r -> r.path.equals(path)).count();
    }

    /** The userReply of the last match upload. */
    protected static JsonObject lastUpload() {
        // The userReply form field is itself JSON, parsed here into an object.
        return JsonParser.parseString(last("/dada/challenge/reply/put").params.get("userReply")).getAsJsonObject();
    }

    /** The first view of the type (a TextView showing {@code text}, if given) in the tree, or null. */
    protected static <T extends View> T find(View v, Class<T> type, String... text) {
        // With a text given, the view is cast to TextView and compared through contentEquals, so
        // styled text matches by its characters.
        if (type.isInstance(v) && (text.length == 0 || text[0].contentEquals(((TextView) v).getText()))) {
            return type.cast(v);
        }
        // Depth-first in child order; the first match found wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The option of the match's current question showing its right (or a wrong) answer, once it can be clicked; else null. */
    protected static View option(PlayerActivity player, boolean right) {
        QuestionModel q = player.questions.get(player.currentStep);
        for (int i = 0; i < q.answerArray.length; i++) {
            View v = find(player.mQuestionOptionsViewController, TextView.class, q.answerArray[i]);
            // (i == answerSeq) == right chooses the right answer when right is true and any wrong
            // one otherwise; with answerSeq 2 and right false, index 0 is tried first.
            if ((i == q.answerSeq) == right && v != null && v.isShown() && v.isEnabled()) {
                return v;
            }
        }
        return null;
    }

    /** The header bar's right (submit) button of one of the app's screens. */
    protected static View rightButton(Activity act) {
        // Works only for screens built on QuizUpBaseActivity, which expose that button.
        return ((QuizUpBaseActivity<?>) act).getHeaderBarRightButton();
    }

    protected static void type(Activity act, int id, String text) {
        ((TextView) act.findViewById(id)).setText(text);
    }

    protected static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** Saves what the activity's window shows as target/screens/NAME.png. */
    protected void screenshot(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        // A window not yet laid out has no size, so 480×800 is used instead.
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        save(bitmap, name);
    }

    /** Writes the picture as target/screens/NAME.png. */
    protected static void save(Bitmap bitmap, String name) {
        File dir = new File("target/screens");
        // The directory is relative to the working directory and is created if needed.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Draws as the next frame would, without disturbing the animations in flight: a drawn view animation
     * starts, runs and ends by the drawing time, and Robolectric's own animation runner stops following an
     * animation that a draw has started. So each animation is swapped for a silent copy while drawing, and the
     * window's drawing time (which only a real frame sets) is the app's clock.
     */
    protected static void drawQuietly(View root, Canvas canvas) {
        java.util.Map<View, android.view.animation.Animation> running = new java.util.HashMap<>();
        // Gathers every view in the tree that has an animation set, each paired with that
        // animation.
        collectAnimated(root, running);
        try {
            java.lang.reflect.Field current = View.class.getDeclaredField("mCurrentAnimation");
            current.setAccessible(true);
            // Animation.clone is protected, so the copy is made by reflection.
            java.lang.reflect.Method copy = android.view.animation.Animation.class.getDeclaredMethod("clone");
            copy.setAccessible(true);
            for (java.util.Map.Entry<View, android.view.animation.Animation> e : running.entrySet()) {
                android.view.animation.Animation silent = (android.view.animation.Animation) copy.invoke(e.getValue());
                // The copy has no listener, so its start and end callbacks don't reach the app
                // while drawing.
                silent.setAnimationListener(null);
                // Drawing reads mCurrentAnimation, so the copy is what this draw advances.
                current.set(e.getKey(), silent);
            }
            java.lang.reflect.Field info = View.class.getDeclaredField("mAttachInfo");
            info.setAccessible(true);
            Object attach = info.get(root);
            if (attach != null) {
                java.lang.reflect.Field time = attach.getClass().getDeclaredField("mDrawingTime");
                time.setAccessible(true);
                // The looper's clock, so animated views are drawn at the app's current time; a
                // detached root has no attach info and skips this.
                time.setLong(attach, android.os.SystemClock.uptimeMillis());
            }
            try {
                root.draw(canvas);
            } finally {
                // The originals go back even if drawing throws, so the real animations carry on
                // from where they were.
                for (java.util.Map.Entry<View, android.view.animation.Animation> e : running.entrySet()) {
                    current.set(e.getKey(), e.getValue());
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void collectAnimated(View v, java.util.Map<View, android.view.animation.Animation> into) {
        // Records each animated view, including the root, before walking its children.
        if (v.getAnimation() != null) {
            into.put(v, v.getAnimation());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collectAnimated(((ViewGroup) v).getChildAt(i), into);
        }
    }

    protected static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The text of the toast shown last (the app's own toast layout or a plain one), null if none. */
    protected static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        // Plain text toasts have no view of their own, so Robolectric's recorded text is used.
        if (toast == null || toast.getView() == null) {
            return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        }
        View text = toast.getView().findViewById(com.brireno.ui.ToastUtils.CUSTOM_LAYOUT_TEXT_VIEW_ID);
        // Null when the toast's view holds no TextView under the app's custom id.
        return text instanceof android.widget.TextView ? ((android.widget.TextView) text).getText().toString() : null;
    }
}
