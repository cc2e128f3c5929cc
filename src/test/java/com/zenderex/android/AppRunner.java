package com.zenderex.android;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.dormelor.android.core.Data.DbStorage;
import com.facebook.Session;
import com.zenderex.android.Contexts.ApplicationContextFactory;
import com.zenderex.android.Services.NotificationManager;
import com.zenderex.android.Utility.Utility;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stub server: the server, the debug setting that points
 * the app at it, waiting for the app's background work, following the activities it starts, and
 * reading what a screen shows. Used by the start (AppStart) and the job tests.
 */
public final class AppRunner {
    private static StubServer sServer;

    static {
        // A spinner's selection reaches its listener as on a device, with the selected row's view, rather than
        // through Robolectric's legacy shortcut that calls the listener at once with no view.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // An uncaught exception ends the test as it would end the app's process: the crash reporter hands it on
        // to the default handler, which a device always has and a bare JVM has not.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            throw e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e);
        });
    }

    private AppRunner() {
    }

    /** The stub server the app was last pointed at. */
    public static StubServer server() {
        return sServer;
    }

    /**
     * Starts a stub server with its seeded state on a free loopback port (stopping the previous one), and points the
     * app at it through the developer options' host, port and scheme, re-applied as leaving that screen does.
     */
    public static StubServer pointAtServer() {
        if (sServer != null)
            sServer.stop();
        try {
            sServer = StubServer.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        pointAt("127.0.0.1", sServer.port());
        return sServer;
    }

    public static void pointAt(String host, int port) {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("debugHost", host).putInt("debugPort", port).putBoolean("debugUseHttps", false).commit();
        ApplicationContextFactory.initializeOverridingEndpointValues(PreferenceManager.getDefaultSharedPreferences(app));
    }

    /**
     * Ends the app's process after a test, as Android would: Robolectric keeps the app's statics across the
     * tests of one JVM (the open database, the cached user settings, the session, the push singletons,
     * Facebook's active session and the local broadcasts its screens listen to),
     * while a real process starts with none of them.
     */
    public static void endProcess() {
        // Work still in flight finishes first, while the state it expects is there (a process would die with it).
        long quietSince = System.currentTimeMillis();
        for (long end = quietSince + 3000; System.currentTimeMillis() - quietSince < 300 && System.currentTimeMillis() < end; ) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                quietSince = System.currentTimeMillis();
            }
            sleep(20);
        }
        new ApplicationBootstrapper(RuntimeEnvironment.getApplication()).clearUserSession();
        clearStatic(Utility.class, "userSettings");
        clearStatic(NotificationContext.class, "mNotificationContext");
        clearStatic(NotificationManager.class, "mNotificationManagerService");
        Session.setActiveSession(null);
        clearStatic(LocalBroadcastManager.class, "mInstance");
        DbStorage.destroy();
    }

    private static void clearStatic(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper and waits for background work until the condition holds; fails after 20 s. */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what);
            sleep(20);
        }
    }

    /** Lets the main looper and background work run for a while. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity an intent names, through its whole start (create, start, resume, visible). */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next activity the app has asked to start, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits until the app starts an activity of the given class, and starts it. */
    public static Activity follow(Class<? extends Activity> type) {
        Intent[] started = new Intent[1];
        await("start of " + type.getSimpleName(), () -> {
            Intent i = nextStarted();
            while (i != null && (i.getComponent() == null || !i.getComponent().getClassName().equals(type.getName())))
                i = nextStarted();
            started[0] = i;
            return i != null;
        });
        return launch(started[0]);
    }

    /** Waits until the activity finishes, then hands its result to the activity that started it for one, as Android does. */
    public static void returnResult(Activity finished, Activity caller) {
        await(finished.getClass().getSimpleName() + " to finish", finished::isFinishing);
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The texts a screen shows: every visible TextView (buttons and fields too), in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : String.join(" | ", texts(d.getWindow().getDecorView()));
    }

    /** Clicks the shown view whose text (or a child's text) is the label; false when none shows it. */
    public static boolean click(View root, String label) {
        View v = find(root, label, false);
        while (v != null && !v.isClickable() && v.getParent() instanceof View)
            v = (View) v.getParent();
        return v != null && v.performClick();
    }

    /** Taps the shown list row that shows the text, as a user's tap on it; false when no row shows it. */
    public static boolean clickRow(View root, String label) {
        View v = find(root, label, false);
        while (v != null && !(v.getParent() instanceof android.widget.AdapterView) && v.getParent() instanceof View)
            v = (View) v.getParent();
        if (v == null || !(v.getParent() instanceof android.widget.AdapterView))
            return false;
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
        int position = list.getPositionForView(v);
        return list.performItemClick(v, position, list.getItemIdAtPosition(position));
    }

    /** Types a value into the shown field whose hint is the given one; false when none shows it. */
    public static boolean type(View root, String hint, String value) {
        View v = find(root, hint, true);
        if (v == null)
            return false;
        // The user's tap gives the field the focus; Robolectric's activity keeps its own record of it.
        v.requestFocus();
        android.content.Context c = v.getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity))
            c = ((android.content.ContextWrapper) c).getBaseContext();
        if (c instanceof Activity)
            shadowOf((Activity) c).setCurrentFocus(v);
        ((TextView) v).setText(value);
        return true;
    }

    private static View find(View v, String text, boolean byHint) {
        if (!v.isShown())
            return null;
        if (v instanceof TextView) {
            CharSequence t = byHint ? ((TextView) v).getHint() : ((TextView) v).getText();
            if (t != null && t.toString().equalsIgnoreCase(text))
                return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text, byHint);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0)
                out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++)
                collect(g.getChildAt(i), out);
        }
    }
}
