package com.brireno.quizup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The start command: does the host's part for the app under Robolectric. It starts the manifest's launcher
 * activity (against the game-server stand-in, which it starts in this JVM; the app's services are bound and started as
 * the app asks), then follows the script given as
 * -Dscript (steps split by ';' or new lines), following each activity the app starts (the one below is paused and
 * stopped) and going back to the one below when one finishes (it gets the result and is restarted):
 * <pre>
 *   signin                 save the seed user's login as the login screen does (before the first step only)
 *   start Class [k=v ...]  start an activity (com.brireno.quizup.Class) with extras (ints and booleans as such,
 *                          "quoted" as strings)
 *   click id_name          click the view with that id (in a shown dialog first, else the screen); parent_id/id
 *                          for one of several views sharing an id
 *   clicktext text         click the view showing that text, line breaks as spaces (a list row through its list)
 *   type id_name text      type into that view
 *   back                   press back
 *   jump url               the shown web page's script calls window.dada.jumpTo(url)
 *   wait ms                let that much time pass, its replies arriving meanwhile, then draw a frame
 *   print                  print the visible texts of the screen and its dialogs, and a toast shown since
 *   png name               save the screen as target/screens/name.png
 * </pre>
 * Excluded from the plain test run; run it as mvn -B -q test -Dtest=Launcher -Dscript='...'.
 */
public class Launcher extends AppTestCase {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    private int startId;

    @Test
    public void run() throws Exception {
        List<String> steps = new ArrayList<>();
        for (String s : System.getProperty("script", "wait 2000; print; png start").split("[;\n]")) {
            if (!s.trim().isEmpty()) {
                steps.add(s.trim());
            }
        }
        // Screens that loop animations while they wait (the match) would keep an unpaced looper busy.
        paceFrames();
        if (!steps.isEmpty() && steps.get(0).equals("signin")) {
            signedIn();
            steps.remove(0);
        }
        // The system's part for the app's services: bound on request, started commands delivered (see settle()).
        for (ServiceInfo info : app().getPackageManager().getPackageInfo(app().getPackageName(),
                PackageManager.GET_SERVICES).services) {
            ServiceController<? extends Service> service = Robolectric.buildService(
                    Class.forName(info.name).asSubclass(Service.class)).create();
            services.put(info.name, service);
            shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), info.name),
                    service.get().onBind(new Intent(app(), service.get().getClass())));
        }
        if (steps.isEmpty() || !steps.get(0).startsWith("start ")) {
            show(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        }
        for (String step : steps) {
            System.out.println("> " + step);
            String[] w = step.split("\\s+", 3);
            switch (w[0]) {
                case "start":
                    Intent intent = new Intent(app(), Class.forName("com.brireno.quizup." + w[1]));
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
                    view(w[1]).performClick();
                    break;
                case "clicktext":
                    clickText(step.substring(step.indexOf(' ') + 1));
                    break;
                case "type":
                    ((TextView) view(w[1])).setText(w.length > 2 ? w[2] : "");
                    break;
                case "back":
                    top().onBackPressed();
                    break;
                case "jump":
                    jumpTo((WebViewActivity) top(), w[1]);
                    break;
                case "wait":
                    for (long t = 0; t < Long.parseLong(w[1]); t += 100) {
                        Thread.sleep(100);
                        idle(Duration.ofMillis(100));
                        settle();
                    }
                    drawFrame();
                    break;
                case "print":
                    System.out.println("[" + top().getClass().getSimpleName() + "]");
                    for (View root : roots()) {
                        print(root);
                    }
                    if (lastToast() != null) {
                        System.out.println("  toast: " + lastToast());
                        ShadowToast.reset();
                    }
                    break;
                case "png":
                    png(w[1]);
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + step);
            }
            // A user's next step comes a few frames later.
            idle(Duration.ofMillis(100));
            settle();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> cls(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private Activity top() {
        return stack.peek().get();
    }

    /** Starts the activity on top of the current one, which is paused and stopped as the system does. */
    private void show(Intent intent) {
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) {
            below.pause();
        }
        try {
            System.out.println("  -> " + intent.getComponent().getShortClassName());
            stack.push(Robolectric.buildActivity(cls(intent), intent).setup());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        if (below != null) {
            below.stop();
        }
        idle(Duration.ZERO);
    }

    /** Runs the service commands and builds the activities the app started, and drops finished activities, handing their
     * results to the one below. */
    private void settle() {
        for (Intent started; (started = shadowOf(app()).getNextStartedService()) != null; ) {
            services.get(started.getComponent().getClassName()).withIntent(started).startCommand(0, ++startId);
        }
        for (boolean changed = true; changed; ) {
            changed = false;
            for (ActivityController<? extends Activity> a : new ArrayList<>(stack)) {
                Intent next = shadowOf(a.get()).getNextStartedActivity();
                if (next == null) {
                    next = shadowOf(app()).getNextStartedActivity();
                }
                if (next != null && next.getComponent() != null) {
                    show(next);
                    changed = true;
                    break;
                }
            }
            if (!changed && stack.size() > 1 && top().isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop();
                done.pause();
                try {
                    returnTo(done.get(), top());
                } catch (RuntimeException notForResult) {
                    // it was not started for a result
                }
                stack.peek().restart().resume();
                done.stop().destroy();
                System.out.println("  <- " + top().getClass().getSimpleName());
                changed = true;
            }
        }
    }

    /** The current screen's shown dialogs' windows, newest first, then the screen's. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Context owner = dialogs.get(i).getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (dialogs.get(i).isShowing() && owner == top()) {
                roots.add(dialogs.get(i).getWindow().getDecorView());
            }
        }
        roots.add(top().getWindow().getDecorView());
        return roots;
    }

    private View view(String idName) {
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
            View v = id == 0 ? null : root.findViewById(id);
            if (v != null) {
                return v;
            }
        }
        throw new IllegalArgumentException("no view with id " + idName);
    }

    private void clickText(String text) {
        for (View root : roots()) {
            TextView v = findShown(root, text);
            for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
                if (c.hasOnClickListeners()) {
                    c.performClick();
                    return;
                }
                if (c.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) c.getParent();
                    int pos = list.getPositionForView(c);
                    list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no clickable view showing " + text);
    }

    private static TextView findShown(View v, String text) {
        if (v instanceof TextView && onScreen(v) && text.equals(((TextView) v).getText().toString().replace('\n', ' '))) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = findShown(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Shown and not on a page scrolled off the screen. */
    private static boolean onScreen(View v) {
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    private static void print(View v) {
        if (!onScreen(v)) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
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
        for (int i = roots.size() - 2; i >= 0; i--) {
            View d = roots.get(i);
            canvas.save();
            canvas.translate((bitmap.getWidth() - d.getWidth()) / 2f, (bitmap.getHeight() - d.getHeight()) / 2f);
            drawQuietly(d, canvas);
            canvas.restore();
        }
        save(bitmap, name);
        System.out.println("  saved target/screens/" + name + ".png");
    }
}
