package com.zenderex.android;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fasterxml.jackson.databind.JsonNode;
import com.zenderex.android.Activities.FeedbackActivity;
import com.zenderex.android.Activities.FirstSearchActivity;
import com.zenderex.android.Activities.LoginOptionsActivity;
import com.zenderex.android.Views.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen: site, result count, push notifications, e-mail digest, automatic sign-in,
 * feedback, and the about entries. The screen is tall enough to show every setting without scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SettingsTest {
    private static final String EMAIL = AppRunner.EMAIL;
    private static final String CHOOSE_ACCOUNT = "android.accounts.ChooseTypeAndAccountActivity";
    private StubServer server;

    @Before
    public void pointAtServer() {
        server = AppRunner.pointAtServer();
    }

    /**
     * The app's singletons outlive a test, as they would not outlive its process: the user a test signed in is
     * signed out as the app does, and the settings (the channel a test moved to) are read again from the
     * preferences, which the next test starts without.
     */
    @After
    public void endProcess() {
        AppRunner.endProcess();
    }

    /**
     * Another site takes the channel's settings, drops the recent searches here and on the server, and moves the
     * push subscription to its locale; the next start opens an empty search form whose search finds that country's jobs.
     */
    @Test
    public void anotherSiteIsWhereTheNextSearchGoesAndClearsRecentSearches() {
        Activity results = AppRunner.search(AppRunner.startSignedIn(), "java");
        assertTrue(AppRunner.texts(results).contains("Initech · Austin, TX"));
        assertEquals(1, server.recentSearches(EMAIL).size());

        openSettings(results);
        tapSetting(results, "United States");
        choose("Canada (en)");
        AppRunner.await("the Canadian site", () -> AppRunner.texts(results).containsAll(List.of("Canada (en)", "25 km")));
        AppRunner.await("the subscription in the site's locale",
                () -> server.records("subscription").size() == 1 && server.records("subscription").get(0).get("Locale").asText().equals("en-ca"));
        AppRunner.await("the recent searches dropped on the server", () -> server.recentSearches(EMAIL).isEmpty());

        AppRunner.launchApp();
        Activity next = AppRunner.search(AppRunner.follow(FirstSearchActivity.class), "java");
        AppRunner.await("the Canadian result", () -> AppRunner.texts(next).stream().anyMatch(t -> t.contains("Toronto")));
        assertFalse(AppRunner.texts(next).contains("Initech · Austin, TX"));
        assertEquals("CA", server.recentSearches(EMAIL).get(0).get("Country").asText());
    }

    @Test
    public void theResultCountIsThePageSizeOfTheNextSearch() {
        Activity results = AppRunner.search(AppRunner.startSignedIn(), "experience");
        assertEquals(25, server.recentSearches(EMAIL).get(0).get("PageSize").asInt());

        openSettings(results);
        tapSetting(results, "Results per page");
        choose("10");
        AppRunner.await("10 results per page", () -> AppRunner.texts(results).contains("10"));

        // The recent search runs again with the new page size (the list's own count asks for no page).
        AppRunner.drawer(results, "Searches");
        AppRunner.await("the recent search", () -> AppRunner.clickRow(results.getWindow().getDecorView(), "experience"));
        AppRunner.await("the search with 10 per page", () -> server.recentSearches(EMAIL).stream()
                .anyMatch(c -> c.get("Page").asInt() == 1 && c.get("PageSize").asInt() == 10));
    }

    @Test
    public void pushNotificationsTurnedOffUnsubscribeAndTurnedOnSubscribeAgain() {
        Activity main = AppRunner.startSignedIn();
        // The app acts on a choice by the registration it holds, which it stores once the server has answered.
        AppRunner.await("the registration", () -> server.records("subscription").size() == 1 && registered(main));
        openSettings(main);

        tapSetting(main, "Push notifications");
        choose("Off");
        AppRunner.await("notifications off", () -> AppRunner.texts(main).contains("Off"));
        // The choice takes effect once it has stood for five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        AppRunner.await("the unsubscription", () -> server.records("subscription").isEmpty() && !registered(main));

        tapSetting(main, "Push notifications");
        choose("Silent");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        AppRunner.await("the subscription", () -> server.records("subscription").size() == 1 && registered(main));
    }

    /** The flag the app stores when its push registration on the server is done or undone. */
    private static boolean registered(Activity main) {
        return main.getSharedPreferences(NotificationContext.PREF_GCM, 0).getBoolean(NotificationContext.GCM_IS_REGISTERED, false);
    }

    @Test
    public void theEmailDigestIsSavedOnTheServerAndReadBack() {
        Activity main = AppRunner.startSignedIn();
        openSettings(main);
        AppRunner.await("the digest the server holds", () -> AppRunner.texts(main).contains("Daily"));

        tapSetting(main, "E-mail digest");
        choose("Weekly");
        String token = AppRunner.signInOnServer(EMAIL, AppRunner.PASSWORD);
        AppRunner.await("the weekly digest on the server",
                () -> AppRunner.api("GET", "me/settings", token, null).at("/Data/MessageCenter/EmailDigestFrequency").asInt() == 2);

        // Settings opened again read the digest from the server.
        AppRunner.drawer(main, "Searches");
        openSettings(main);
        AppRunner.await("the saved digest", () -> AppRunner.texts(main).contains("Weekly"));
        assertFalse(AppRunner.texts(main).contains("Daily"));
    }

    @Test
    public void feedbackWithAValidEmailReachesTheServerAndAnInvalidOneIsRefused() {
        Activity main = AppRunner.searchNow();
        openSettings(main);
        tapSetting(main, "Send feedback");
        Activity feedback = AppRunner.follow(FeedbackActivity.class);
        View root = feedback.getWindow().getDecorView();

        AppRunner.type(root, "Your e-mail address", "pat@example");
        AppRunner.type(root, "Your feedback", "The alerts are very helpful.");
        assertTrue(AppRunner.click(root, "Send feedback"));
        AppRunner.await("the refusal", () -> AppRunner.texts(feedback).contains("The e-mail address is not valid."));
        assertFalse(feedback.isFinishing());

        AppRunner.type(root, "Your e-mail address", "pat@example.com");
        assertTrue(AppRunner.click(root, "Send feedback"));
        AppRunner.await("the feedback sent", feedback::isFinishing);
        List<JsonNode> sent = server.records("feedback");
        assertEquals(1, sent.size());
        assertEquals("pat@example.com", sent.get(0).get("Email").asText());
        assertEquals("The alerts are very helpful.", sent.get(0).get("Body").asText());
    }

    /** Unlinked in the settings, Google Drive asks for the account again at the next upload from it. */
    @Test
    public void unlinkingGoogleDriveAsksForTheAccountAgain() {
        Activity main = AppRunner.startSignedIn();
        AppRunner.drawer(main, "Resumes");
        Intent chooser = uploadFromGoogleDrive(main);
        assertEquals(CHOOSE_ACCOUNT, chooser.getComponent().getClassName());
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "pat.seeker@gmail.com"));

        openSettings(main);
        assertTrue(AppRunner.texts(main).containsAll(List.of("Cloud services", "Google Drive")));
        tapSetting(main, "Google Drive");
        AppRunner.await("no cloud services", () -> !AppRunner.texts(main).contains("Cloud services"));

        AppRunner.drawer(main, "Resumes");
        assertEquals(CHOOSE_ACCOUNT, uploadFromGoogleDrive(main).getComponent().getClassName());
    }

    /** Signed in automatically by default; with the setting off, the next start asks to sign in. */
    @Test
    public void automaticSignInTurnedOffMakesTheNextStartAskToSignIn() {
        Activity main = AppRunner.startSignedIn();
        openSettings(main);
        tapSetting(main, "Sign in automatically");

        AppRunner.launchApp();
        AppRunner.follow(LoginOptionsActivity.class);
        assertEquals(1, server.records("authentication").size());
    }

    /** Terms and privacy open the site's pages in the browser, the licence shows in a dialog, rating opens the store. */
    @Test
    public void aboutEntriesOpenTermsPrivacyLicenceAndTheStore() {
        Activity main = AppRunner.searchNow();
        openSettings(main);

        tapSetting(main, "Terms of use");
        assertEquals(server.baseUrl() + "/Terms/Default.aspx?isMobile=True", browsed());
        tapSetting(main, "Privacy policy");
        assertEquals(server.baseUrl() + "/Privacy/Default.aspx?isMobile=True", browsed());
        tapSetting(main, "Rate this app");
        assertEquals("market://details?id=" + main.getPackageName(), browsed());

        tapSetting(main, "End user licence agreement");
        AppRunner.await("the licence", () -> AppRunner.dialogText() != null);
        assertTrue(AppRunner.dialogText().contains("By using this app you agree to the end user licence agreement."));
    }

    // ---------------------------------------------------------------- steps

    private static void openSettings(Activity main) {
        AppRunner.drawer(main, "Settings");
        AppRunner.await("the settings", () -> AppRunner.texts(main).contains("Send feedback"));
    }

    /** The resumes' add action, then Google Drive among the upload sources; what it starts for a result. */
    private static Intent uploadFromGoogleDrive(Activity main) {
        AppRunner.await("the resumes", () -> AppRunner.texts(main).contains("Pat Seeker - Software Engineer"));
        shadowOf(main).clickMenuItem(R.id.menu_add);
        AppRunner.await("the upload sources", () -> AppRunner.dialogText() != null && AppRunner.dialogText().contains("Google Drive"));
        assertTrue(AppRunner.clickRow(AppRunner.dialog(), "Google Drive"));
        AppRunner.await("the account chooser", () -> shadowOf(main).peekNextStartedActivityForResult() != null);
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    private static void tapSetting(Activity main, String title) {
        assertTrue("no setting " + title, AppRunner.clickRow(main.getWindow().getDecorView(), title));
    }

    /** Taps the row of the shown choice dialog once it shows. */
    private static void choose(String row) {
        AppRunner.await("the choice " + row, () -> AppRunner.clickRow(AppRunner.dialog(), row));
    }

    /** The address the app last asked the browser (or the store) to open. */
    private static String browsed() {
        Intent[] started = new Intent[1];
        AppRunner.await("the browser", () -> (started[0] = AppRunner.nextStarted()) != null);
        Intent view = started[0];
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertNull(AppRunner.nextStarted());
        return view.getDataString();
    }
}
