/*
 * The app runs on a stack of Robolectric controllers that this class keeps itself, newest on top,
 * so it can drive each activity's lifecycle as the system would. Every script step is followed by
 * idle and settle. settle turns the intents the app started into show calls and service commands,
 * and turns finished activities into pops. idle is overridden to pace the app's clock against the
 * wall clock in 16 ms frames. View lookups search roots(), shown dialogs before the screen, so a
 * dialog's view wins over one on the screen behind it.
 */
package com.brireno.quizup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brireno.quizup.push.XiaoMiMessageReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Predicate;

/**
 * The start command: does the host's part for the app under Robolectric. It starts the manifest's launcher
 * activity (against the game-server stand-in, which it starts in this JVM; the app's services are bound and started as
 * the app asks), then follows the script given as
 * -Dscript (steps split by ';' or new lines), following each activity the app starts (the one below is paused and
 * stopped) and going back to the one below when one finishes (it gets the result and is restarted; one that finishes
 * below the top is dropped, and so are those that an intent with FLAG_ACTIVITY_CLEAR_TOP clears):
 * <pre>
 *   signin                 save the seed user's login as the login screen does (before the first step only)
 *   start Class [k=v ...]  start an activity (com.brireno.quizup.Class) with extras (ints and booleans as such,
 *                          "quoted" as strings)
 *   click id_name [n]      click the view with that id (in a shown dialog first, else the screen); parent_id/id
 *                          for one of several views sharing an id; with n, the nth shown view with that id, or where
 *                          one list or pager has it, its nth shown row or page (the shown banner: banner_viewpager 1)
 *   clicktext text         click the view showing that text, line breaks as spaces (a list row through its list)
 *   type id_name text      type into that view
 *   scroll id_name [n]     scroll the list or scroll view that is or holds that view down by its height (n times)
 *   swipe id_name          swipe a finger leftward across that view (a pager's next page; then wait for it to settle)
 *   back                   press back (a shown dialog takes it first)
 *   jump url               the shown web page's script calls window.dada.jumpTo(url)
 *   wait ms                let that much time pass, its replies arriving meanwhile, then draw a frame
 *   print                  print the visible texts of the screen and its dialogs, and a toast shown since
 *   png name               save the screen as target/screens/name.png
 *   push json              the push service delivers that message to the app's receiver (XiaoMiMessageReceiver)
 *   notification           tap the latest notification: it is cleared and its intent sent
 * </pre>
 * The app's clock moves with real time (the app also reads the wall clock, e.g. to wait for a typing pause).
 * Excluded from the plain test run; run it as mvn -B -q test -Dtest=Launcher -Dscript='...'.
 */
public class Launcher extends AppTestCase {

    /**
     * Top first: push and peek use the head, so peek is always the shown activity.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    /**
     * Keyed by the manifest's service class name; settle matches a started service intent to its
     * controller by its component's class name.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    /**
     * Counts up across all services, so each delivered start command gets the next id, starting at
     * 1.
     */
    private int startId;

    @Test
    public void run() throws Exception {
        List<String> steps = new ArrayList<>();
        // With no -Dscript, the run waits 2 s, prints, and saves start.png. Steps are trimmed and
        // blanks dropped, so "click a; ;wait 10" gives two steps.
        for (String s : System.getProperty("script", "wait 2000; print; png start").split("[;\n]")) {
            if (!s.trim().isEmpty()) {
                steps.add(s.trim());
            }
        }
        // Screens that loop animations while they wait (the match) would keep an unpaced looper busy.
        paceFrames();
        // signin is honoured only as the first step; later it reaches default and throws.
        if (!steps.isEmpty() && steps.get(0).equals("signin")) {
            signedIn();
            steps.remove(0);
        }
        // The system's part for the app's services: bound on request, started commands delivered (see settle()).
        for (ServiceInfo info : app().getPackageManager().getPackageInfo(app().getPackageName(),
                PackageManager.GET_SERVICES).services) {
            // Each manifest service is created once, up front, so later binds and starts reach the
            // same instance.
            ServiceController<? extends Service> service = Robolectric.buildService(
                    Class.forName(info.name).asSubclass(Service.class)).create();
            services.put(info.name, service);
            // A bind to that component gets the binder the service returned for a plain intent to
            // itself.
            shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), info.name),
                    service.get().onBind(new Intent(app(), service.get().getClass())));
        }
        // A script that begins with start gets that screen first, with no launcher screen beneath
        // it.
        if (steps.isEmpty() || !steps.get(0).startsWith("start ")) {
            show(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        }
        for (String step : steps) {
            System.out.println("> " + step);
            // Limit 3 keeps the third part whole, so "type content_et a b" types "a b".
            String[] w = step.split("\\s+", 3);
            switch (w[0]) {
                case "start":
                    Intent intent = new Intent(app(), Class.forName("com.brireno.quizup." + w[1]));
                    // Extras are split on spaces, so a quoted string cannot hold a space. "\"x\""
                    // puts x, -12 an int, true a boolean, and anything else the raw text.
                    for (String extra : w.length > 2 ? w[2].split("\\s+") : new String[0]) {
                        String k = extra.substring(0, extra.indexOf('=')), v = extra.substring(extra.indexOf('=') + 1);
                        if (v.matches("\".*\"")) {
                            intent.putExtra(k, v.substring(1, v.length() - 1));
                        } else if (v.matches("-?\\d+")) {
                            intent.putExtra(k, Integer.parseInt(v));
                        } else if (v.matches("true|false")) {
                            intent.putExtra(k, Boolean.parseBoolean(v));
                        } else {
                            intent.putExtra(k, v);
                        }
                    }
                    show(intent);
                    break;
                case "click":
                    if (w.length > 2) {
                        // With n, tap may click a clickable parent or a list row; without it, the
                        // found view itself is clicked.
                        tap(nth(w[1], Integer.parseInt(w[2])));
                    } else {
                        view(w[1]).performClick();
                    }
                    break;
                case "clicktext":
                    // Takes everything after the first space, spaces kept, since shown texts may
                    // contain them.
                    clickText(step.substring(step.indexOf(' ') + 1));
                    break;
                // With no text given, the view is cleared.
                case "type":
                    ((TextView) view(w[1])).setText(w.length > 2 ? w[2] : "");
                    break;
                case "scroll":
                    View list = view(w[1]);
                    // Climbs to the nearest list or scroll view; if none is found, the outermost
                    // view reached is scrolled.
                    while (!(list instanceof AbsListView || list instanceof ScrollView) && list.getParent() instanceof View) {
                        list = (View) list.getParent();
                    }
                    // Defaults to one scroll; each scroll moves by the view's own height.
                    for (int i = w.length > 2 ? Integer.parseInt(w[2]) : 1; i > 0; i--) {
                        if (list instanceof AbsListView) {
                            ((AbsListView) list).scrollListBy(list.getHeight());
                        } else {
                            list.scrollBy(0, list.getHeight());
                        }
                    }
                    break;
                case "swipe":
                    View pager = view(w[1]);
                    // Eleven events 20 ms apart: DOWN at 95% of the width, moving 9% left each
                    // time, UP at i = 10 at 5%. That is 200 ms across 90% of the width.
                    long t0 = SystemClock.uptimeMillis();
                    for (int i = 0; i <= 10; i++) {
                        pager.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 20 * i, i == 0 ? MotionEvent.ACTION_DOWN
                                : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                                pager.getWidth() * (0.95f - 0.09f * i), pager.getHeight() / 2f, 0));
                    }
                    break;
                case "back":
                    // The newest shown dialog takes back if there is one; a Dialog and an Activity
                    // are both Window.Callback.
                    Window.Callback window = dialogs().isEmpty() ? top() : dialogs().get(0);
                    window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                    break;
                case "jump":
                    // The top activity must be a WebViewActivity, or the cast fails.
                    jumpTo((WebViewActivity) top(), w[1]);
                    break;
                case "wait":
                    // Runs in 100 ms slices, settling after each, so screens the app starts appear
                    // during the wait. "wait 250" runs three slices, 300 ms.
                    for (long t = 0; t < Long.parseLong(w[1]); t += 100) {
                        idle(Duration.ofMillis(100));
                        settle();
                    }
                    // Draws once so scrolls in progress move on before the next step reads the
                    // views.
                    drawFrame();
                    break;
                case "print":
                    System.out.println("[" + top().getClass().getSimpleName() + "]");
                    for (View root : roots()) {
                        print(root);
                    }
                    // The toast is reset after printing, so the next print shows only newer
                    // toasts.
                    if (lastToast() != null) {
                        System.out.println("  toast: " + lastToast());
                        ShadowToast.reset();
                    }
                    break;
                case "png":
                    png(w[1]);
                    break;
                case "push":
                    // The broadcast is aimed at the receiver class explicitly, with the rest of
                    // the step as its "content".
                    app().sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setClass(app(), XiaoMiMessageReceiver.class)
                            .putExtra("content", step.substring(step.indexOf(' ') + 1)));
                    break;
                case "notification":
                    NotificationManager shade = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
                    // Picks the newest by post time; with no active notification, get() throws and
                    // the run stops.
                    StatusBarNotification latest = Arrays.stream(shade.getActiveNotifications())
                            .max(Comparator.comparingLong(StatusBarNotification::getPostTime)).get();
                    // Cancelled before sending, so the notification is gone when the app handles
                    // its intent.
                    shade.cancel(latest.getId());
                    latest.getNotification().contentIntent.send();
                    break;
                default:
                    // A misspelled step stops the run here rather than being skipped.
                    throw new IllegalArgumentException("unknown step: " + step);
            }
            // A user's next step comes a few frames later.
            idle(Duration.ofMillis(100));
            // Settling after every step means the next step sees any screen the last one opened or
            // closed.
            settle();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> cls(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's explicit component; the cast is unchecked.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private Activity top() {
        // peek gives null on an empty stack, so this needs at least one shown activity.
        return stack.peek().get();
    }

    /** Runs the app's clock frame by frame, each frame once as much real time has passed (the app reads both clocks). */
    @Override
    protected void idle(Duration d) {
        // Each frame's deadline is set on the wall clock. For d = 40 ms the frames are 16, 16 and
        // 8 ms, each run once real time reaches its deadline.
        long end = System.currentTimeMillis();
        for (long t = 0; t < d.toMillis(); t += 16) {
            end += Math.min(16, d.toMillis() - t);
            // Loops because parkNanos may return before the time is up.
            for (long now; (now = System.currentTimeMillis()) < end; ) {
                LockSupport.parkNanos((end - now) * 1000000);
            }
            super.idle(Duration.ofMillis(Math.min(16, d.toMillis() - t)));
        }
        // A last zero-length idle runs whatever became due in the final frame.
        super.idle(Duration.ZERO);
    }

    /** Starts the activity on top of the current one, which is paused and stopped as the system does. */
    private void show(Intent intent) {
        // The lifecycle order is: pause the old screen, set up the new one, then stop the old one,
        // which is the order the system uses.
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) {
            below.pause();
        }
        // CLEAR_TOP: an earlier one of that class, and those above it, finish (a standard one is made anew).
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && stack.stream()
                .anyMatch(a -> a.get().getClass().getName().equals(intent.getComponent().getClassName()))) {
            for (ActivityController<? extends Activity> gone = null; gone == null
                    || !gone.get().getClass().getName().equals(intent.getComponent().getClassName()); ) {
                gone = stack.pop();
                (gone == below ? gone.stop() : gone).destroy();
            }
            // below is gone after the clear, so it is not stopped a second time at the end.
            below = null;
        }
        try {
            System.out.println("  -> " + intent.getComponent().getShortClassName());
            // setup runs the new activity through create, start and resume before it is pushed.
            stack.push(Robolectric.buildActivity(cls(intent), intent).setup());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        if (below != null) {
            below.stop();
        }
        idle(Duration.ZERO);
    }

    /** Runs the service commands and builds the activities the app started, and drops finished activities (the top one
     * handing its result to the one below, which is restarted). */
    private void settle() {
        // Drains every queued service start; each command gets the next startId.
        for (Intent started; (started = shadowOf(app()).getNextStartedService()) != null; ) {
            services.get(started.getComponent().getClassName()).withIntent(started).startCommand(0, ++startId);
        }
        // Repeats until a pass changes nothing, because showing or popping one activity can queue
        // more intents or finishes.
        for (boolean changed = true; changed; ) {
            changed = false;
            for (ActivityController<? extends Activity> a : new ArrayList<>(stack)) {
                // An activity's own starts are checked first, then starts made through the
                // application context.
                Intent next = shadowOf(a.get()).getNextStartedActivity();
                if (next == null) {
                    next = shadowOf(app()).getNextStartedActivity();
                }
                // An intent with no component has already been taken from the queue, so it is
                // dropped.
                if (next != null && next.getComponent() != null) {
                    show(next);
                    changed = true;
                    break;
                }
            }
            // Finished activities below the top are removed quietly, but only in a pass that
            // showed nothing new.
            for (ActivityController<? extends Activity> a : new ArrayList<>(stack)) {
                if (!changed && a != stack.peek() && a.get().isFinishing()) {
                    stack.remove(a);
                    a.destroy();
                }
            }
            // The bottom activity is never popped, so the stack never empties and top() stays
            // valid.
            if (!changed && stack.size() > 1 && top().isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop();
                done.pause();
                try {
                    // returnTo hands the finished activity's result to the one now on top.
                    returnTo(done.get(), top());
                } catch (RuntimeException notForResult) {
                    // it was not started for a result
                }
                // The revealed activity is restarted and resumed before the finished one is
                // stopped and destroyed.
                stack.peek().restart().resume();
                done.stop().destroy();
                System.out.println("  <- " + top().getClass().getSimpleName());
                changed = true;
            }
        }
    }

    /** The current screen's shown dialogs, newest first. */
    private List<Dialog> dialogs() {
        // Shown dialogs are walked from the end of the list to get newest first.
        List<Dialog> shown = new ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Context owner = dialogs.get(i).getContext();
            // A dialog's context may wrap its activity, so wrappers are peeled until an Activity
            // or a plain context remains.
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            // Dialogs belonging to other activities, and dismissed ones, are left out.
            if (dialogs.get(i).isShowing() && owner == top()) {
                shown.add(dialogs.get(i));
            }
        }
        return shown;
    }

    /** The current screen's shown dialogs' windows, newest first, then the screen's. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        for (Dialog d : dialogs()) {
            // The screen's decor view comes last, which png relies on when it treats all earlier
            // entries as dialogs.
            roots.add(d.getWindow().getDecorView());
        }
        roots.add(top().getWindow().getDecorView());
        return roots;
    }

    private View view(String idName) {
        // "a/b" finds a first, then b inside it. The search is recursive, so "a/b/c" works too.
        if (idName.contains("/")) {
            String child = idName.substring(idName.lastIndexOf('/') + 1);
            View v = view(idName.substring(0, idName.lastIndexOf('/')))
                    .findViewById(app().getResources().getIdentifier(child, "id", app().getPackageName()));
            if (v == null) {
                throw new IllegalArgumentException("no view with id " + idName);
            }
            return v;
        }
        int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
        for (View root : roots()) {
            // An unknown name gives id 0, which is never searched, so the lookup throws below.
            View v = id == 0 ? null : root.findViewById(id);
            if (v != null) {
                return v;
            }
        }
        throw new IllegalArgumentException("no view with id " + idName);
    }

    private void clickText(String text) {
        for (View root : roots()) {
            List<View> found = new ArrayList<>();
            // Line breaks are compared as spaces, matching how print shows texts.
            findShown(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString().replace('\n', ' ')), found);
            // If the first match in one root takes no tap, the search goes on in the next root.
            if (!found.isEmpty() && tap(found.get(0))) {
                return;
            }
        }
        throw new IllegalArgumentException("no clickable view showing " + text);
    }

    /** The nth (from 1) shown view with that id; where one list or pager has it, its nth shown row or page. */
    private View nth(String idName, int n) {
        int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
        List<View> found = new ArrayList<>();
        for (View root : roots()) {
            // Collects across dialogs and screen in drawing order.
            findShown(root, v -> id != 0 && v.getId() == id, found);
        }
        // One list or pager holding the id is replaced by its shown children, so "banner_viewpager
        // 1" means the shown banner page.
        if (found.size() == 1 && (found.get(0) instanceof AdapterView || found.get(0) instanceof ViewPager)) {
            ViewGroup group = (ViewGroup) found.remove(0);
            for (int i = 0; i < group.getChildCount(); i++) {
                if (onScreen(group.getChildAt(i))) {
                    found.add(group.getChildAt(i));
                }
            }
        }
        if (found.size() < n) {
            throw new IllegalArgumentException("no view " + n + " with id " + idName);
        }
        // n counts from 1.
        return found.get(n - 1);
    }

    /** Clicks the view or the first of its parents that takes clicks (a list row through its list); false if none does. */
    private static boolean tap(View v) {
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            // The view's own listener is tried before its list, so a button inside a row takes the
            // tap rather than the row.
            if (c.hasOnClickListeners()) {
                c.performClick();
                return true;
            }
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                // The list's position for the row gives both the position and the item id that
                // performItemClick passes on.
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                return true;
            }
        }
        return false;
    }

    /** Adds the shown views of the tree that match, in drawing order. */
    private static void findShown(View v, Predicate<View> match, List<View> into) {
        // Parents are added before their children.
        if (onScreen(v) && match.test(v)) {
            into.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            findShown(((ViewGroup) v).getChildAt(i), match, into);
        }
    }

    /** Shown and not on a page scrolled off the screen. */
    private static boolean onScreen(View v) {
        // getGlobalVisibleRect is false for a view clipped out entirely, such as a pager page
        // beside the shown one.
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    private static void print(View v) {
        if (!onScreen(v)) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // An empty EditText prints its hint in parentheses; blank texts are skipped.
            String text = t.getText().length() > 0 || !(v instanceof EditText) ? t.getText().toString() : "(" + t.getHint() + ")";
            if (!text.trim().isEmpty()) {
                String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) + ": " : "";
                System.out.println("  " + id + text.replace('\n', ' '));
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            print(((ViewGroup) v).getChildAt(i));
        }
    }

    /** Draws the screen once, as a frame would: scrolls in progress (computeScroll) move on. */
    private void drawFrame() {
        View screen = top().getWindow().getDecorView();
        // A zero-size screen is skipped, since createBitmap needs a positive width and height.
        if (screen.getWidth() > 0 && screen.getHeight() > 0) {
            drawQuietly(screen, new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /** The screen with its shown dialogs drawn over it, centred. */
    private void png(String name) {
        View screen = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawQuietly(screen, canvas);
        List<View> roots = roots();
        // Starts at size − 2, the oldest dialog, so newer dialogs are drawn over older ones.
        for (int i = roots.size() - 2; i >= 0; i--) {
            View d = roots.get(i);
            canvas.save();
            // Centres each dialog: a 900-wide dialog on a 1080-wide screen is shifted 90 right.
            canvas.translate((bitmap.getWidth() - d.getWidth()) / 2f, (bitmap.getHeight() - d.getHeight()) / 2f);
            drawQuietly(d, canvas);
            canvas.restore();
        }
        save(bitmap, name);
        System.out.println("  saved target/screens/" + name + ".png");
    }
}
