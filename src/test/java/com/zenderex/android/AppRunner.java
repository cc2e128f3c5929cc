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
import android.widget.ListView;
import android.widget.TextView;

import com.dormelor.android.core.Data.DbStorage;
import com.facebook.Session;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.iid.InstanceID;
import com.zenderex.android.Activities.FirstSearchActivity;
import com.zenderex.android.Activities.LoginActivity;
import com.zenderex.android.Activities.LoginOptionsActivity;
import com.zenderex.android.Activities.MainActivity;
import com.zenderex.android.Activities.SplashActivity;
import com.zenderex.android.Contexts.ApplicationContextFactory;
import com.zenderex.android.Services.InstallReferrerReceiver;
import com.zenderex.android.Services.NotificationManager;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stub server: the server, the debug setting that points
 * the app at it, waiting for the app's background work, following the activities it starts,
 * reading what a screen shows, the steps many tests begin with, and calls of the server's API as
 * another client makes them. Used by the start (AppStart) and the job tests.
 */
public final class AppRunner {
    /** The stub server's seeded user. */
    public static final String EMAIL = "pat.seeker@example.com";
    public static final String PASSWORD = "Seeker2024!";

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
        clearStatic(InstanceID.class, "sInstance");
        Session.setActiveSession(null);
        InstallReferrerReceiver.isInstalledFromPlayStore = false;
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

    /** Starts the app as the launcher does: its SplashActivity. */
    public static Activity launchApp() {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName()));
    }

    /** From the launcher to the welcome screen, its "new app" dialog closed. */
    public static Activity startToLoginOptions() {
        launchApp();
        Activity options = follow(LoginOptionsActivity.class);
        await("the new app dialog", () -> dialogText() != null);
        click(dialog(), "OK");
        return options;
    }

    /** From the launcher through the welcome screen's "Search now" to the first search form, signed out. */
    public static Activity searchNow() {
        click(root(startToLoginOptions()), "Search now");
        return follow(FirstSearchActivity.class);
    }

    /** From the launcher through the welcome screen's "Sign in" as the seeded user to the first search form. */
    public static Activity startSignedIn() {
        click(root(startToLoginOptions()), "Sign in");
        Activity login = follow(LoginActivity.class);
        type(root(login), "E-mail address", EMAIL);
        type(root(login), "Password", PASSWORD);
        click(root(login), "Sign in");
        return follow(FirstSearchActivity.class);
    }

    /** Signs in where a screen asked for it: the login options, then the e-mail sign-in, whose results go back as Android hands them. */
    public static void signIn(Activity caller, String email, String password) {
        Activity options = follow(LoginOptionsActivity.class);
        click(root(options), "Sign in");
        Activity login = follow(LoginActivity.class);
        type(root(login), "E-mail address", email);
        type(root(login), "Password", password);
        click(root(login), "Sign in");
        returnResult(login, options);
        returnResult(options, caller);
    }

    /** Searches the keywords from the first search form; the results screen once its list shows. */
    public static Activity search(Activity form, String keywords) {
        type(root(form), "Job title or keywords", keywords);
        click(root(form), "Search");
        Activity main = follow(MainActivity.class);
        await("the results", () -> {
            ListView jobs = main.findViewById(R.id.lvPlaceholder);
            return jobs != null && jobs.getChildCount() > 0;
        });
        return main;
    }

    /** Opens the drawer with the home button, as the user does, and taps its row. */
    public static void drawer(Activity main, String row) {
        shadowOf(main).clickMenuItem(android.R.id.home);
        ListView list = main.findViewById(R.id.lvNavigationDrawer);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (texts(v).contains(row)) {
                list.performItemClick(v, i, list.getItemIdAtPosition(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no drawer row " + row);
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

    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The window of the dialog the app showed last. */
    public static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : String.join(" | ", texts(d.getWindow().getDecorView()));
    }

    /** Signs in to the stub server as another client (the web site) would, and returns the claim token. */
    public static String signInOnServer(String email, String password) {
        return api("POST", "authentication", null, "{\"Username\":\"" + email + "\",\"Password\":\"" + password + "\"}")
                .at("/Data/Token/ClaimToken").asText();
    }

    /** A call to the stub server's API as another client would make it; the whole reply. */
    public static JsonNode api(String method, String path, String token, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(sServer.baseUrl() + "/MobileServices/" + path).openConnection();
            c.setRequestMethod(method);
            if (token != null)
                c.setRequestProperty("x-auth-claim-token", token);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            return new ObjectMapper().readTree(c.getInputStream());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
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
