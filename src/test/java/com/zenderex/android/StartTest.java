/*
 * Starts the app from SplashActivity through AppRunner and checks where the start leads: the
 * welcome pages on a fresh start, the connection-error dialog when the stub server is down, and
 * the revised-terms prompt for a stored user. There is no @Before method, so each test calls
 * pointAtServer itself. This lets a test stop that server before launching. A test that stops the
 * server starts a replacement and keeps it in sRestarted, and endProcess stops that replacement
 * before ending the app's state. The recovery tests bring the server back either on the same port,
 * where "Try again" reaches it, or on a new port that the developer options save for the next
 * bootstrap.
 */
package com.zenderex.android;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import com.dormelor.core.Enum.LoginType;
import com.zenderex.android.Activities.DeveloperPreferenceActivity;
import com.zenderex.android.Activities.FirstSearchActivity;
import com.zenderex.android.Activities.LoginOptionsActivity;
import com.zenderex.android.Models.Settings;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: from the launcher's SplashActivity through the bootstrap against the
 * stub server to the welcome screen and "Search now" (the search itself: SearchTest), and the start's error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The replacement server a test started after stopping the first one; null when there is none,
     * and it is stopped and cleared after each test.
     */
    private static StubServer sRestarted;

    /**
     * The app's singletons outlive a test, as they would not outlive its process: the user a test signed in is
     * signed out as the app does, the settings are read again from the preferences the next test starts without,
     * and the database (recent searches) is opened again on the next test's own file.
     */
    @After
    public void endProcess() {
        // Stopped before endProcess so that the replacement server does not outlive the test.
        if (sRestarted != null)
            sRestarted.stop();
        sRestarted = null;
        AppRunner.endProcess();
    }

    @Test
    public void freshStartShowsWelcomePagesAndSearchNowOpensTheFirstSearch() {
        AppRunner.pointAtServer();
        Activity splash = AppRunner.launchApp();
        Activity welcome = AppRunner.follow(LoginOptionsActivity.class);
        // The splash finishes once it has handed over to the welcome screen.
        assertTrue(splash.isFinishing());
        AppRunner.await("the new-app dialog", () -> AppRunner.dialogText() != null);
        // The new-app dialog shows over the welcome screen, and it is dismissed before the welcome
        // pages are read.
        assertTrue(AppRunner.click(AppRunner.dialog(), "OK"));

        List<String> shown = AppRunner.texts(welcome);
        assertTrue(shown.toString(), shown.contains("Search jobs and save your searches."));
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.pager);
        // Item 5 is the sixth page, which the next wait expects to be the last one.
        pager.setCurrentItem(5);
        AppRunner.await("the last page", () -> AppRunner.texts(welcome).contains("Read and answer messages from employers."));

        assertTrue(AppRunner.click(AppRunner.root(welcome), "Search now"));
        AppRunner.follow(FirstSearchActivity.class);
    }

    @Test
    public void withTheServerDownTheSplashOffersTryAgainWhichCompletesTheBootstrapOnceItIsBack() throws Exception {
        // The port is kept because the app still points at it, so a server restarted there is
        // reached by "Try again".
        int port = AppRunner.pointAtServer().port();
        AppRunner.server().stop();
        Activity splash = AppRunner.launchApp();
        AppRunner.await("the connection-error dialog", () -> AppRunner.dialogText() != null);
        // dialogText joins the title, message and buttons with " | ", so this one check covers
        // both the dialog's wording and its choices.
        assertEquals("Attention | No network connection. | Try again | Developer options", AppRunner.dialogText());

        // The server is back before "Try again" is tapped, so the retried bootstrap can complete.
        sRestarted = StubServer.start(port);
        assertTrue(AppRunner.click(AppRunner.dialog(), "Try again"));
        AppRunner.follow(LoginOptionsActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void developerOptionsFromTheConnectionErrorPointTheNextBootstrapAtAChangedPort() throws Exception {
        // The app still points at this port, but nothing answers there after the next line stops
        // the server.
        int deadPort = AppRunner.pointAtServer().port();
        AppRunner.server().stop();
        // The replacement runs on another port, read back with port(), so the app finds it only
        // after the port is changed.
        sRestarted = StubServer.start(0);
        Activity splash = AppRunner.launchApp();
        AppRunner.await("the connection-error dialog", () -> AppRunner.dialogText() != null);
        assertTrue(AppRunner.click(AppRunner.dialog(), "Developer options"));

        // The splash starts developer options for a result; the test builds that activity itself
        // from the started intent.
        AppRunner.await("developer options", () -> shadowOf(splash).peekNextStartedActivityForResult() != null);
        Intent options = shadowOf(splash).getNextStartedActivityForResult().intent;
        ActivityController<DeveloperPreferenceActivity> controller = Robolectric.buildActivity(DeveloperPreferenceActivity.class, options).setup();
        DeveloperPreferenceActivity developer = controller.get();
        ListView list = (ListView) developer.findViewById(android.R.id.list);
        // Finds the "Port" preference by scanning the rows from the top, so the test does not
        // depend on the order of the preferences.
        int row = 0;
        while (!"Port".equals(((Preference) list.getItemAtPosition(row)).getTitle()))
            row++;
        Preference port = (Preference) list.getItemAtPosition(row);
        // The summary shows the port the app is using now, which is the dead one.
        assertEquals(String.valueOf(deadPort), port.getSummary());
        // Clicking the row opens the preference's edit dialog, whose text field the next lines
        // fill.
        list.performItemClick(null, row, row);
        AppRunner.await("the port dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.etGeneric) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etGeneric)).setText(String.valueOf(sRestarted.port()));
        assertTrue(AppRunner.click(AppRunner.dialog(), "OK"));
        // The summary changes once the new port is saved.
        AppRunner.await("the new port", () -> String.valueOf(sRestarted.port()).equals(port.getSummary()));

        developer.onBackPressed();
        assertTrue(developer.isFinishing());
        // Takes the activity through pause, stop and destroy, as when the user leaves it.
        controller.pause().stop().destroy();
        // A cancel with no data is enough here: the test expects the splash to run the bootstrap
        // again on return, now against the saved port.
        shadowOf(splash).receiveResult(options, Activity.RESULT_CANCELED, null);
        AppRunner.follow(LoginOptionsActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aSignedInUserWhoMustReviewRevisedTermsIsAskedAtStartAndAgreesByGoingOn() {
        StubServer server = AppRunner.pointAtServer();
        // The server now requires the user to review the changed terms.
        server.reviseTerms();
        // the user signed in at an earlier start and left auto-login on (the default)
        Settings stored = Utility.getUserSetting();
        stored.setLoginType(LoginType.Monster);
        stored.setEmail(AppRunner.EMAIL);
        stored.setPassword(AppRunner.PASSWORD);
        stored.Save();

        AppRunner.launchApp();
        AppRunner.await("the revised-policies dialog", () -> AppRunner.dialogText() != null);
        assertEquals("Revised policies | We have updated our terms of use and privacy policy. Please review them to continue. | No thanks | View",
                AppRunner.dialogText());
        assertTrue(AppRunner.click(AppRunner.dialog(), "View"));
        AppRunner.await("the terms saved", () -> server.records("terms").size() == 1);
        assertEquals(1001, server.records("terms").get(0).get("UserId").asInt());
        // the privacy page and the search start, in either order
        List<String> started = new ArrayList<>();
        // Each poll drains every intent started so far, naming a screen by its class and a browser
        // page by its action and address, until at least two have been collected, because the
        // order in which they start is not fixed.
        AppRunner.await("the privacy page and the search start", () -> {
            for (Intent i = AppRunner.nextStarted(); i != null; i = AppRunner.nextStarted())
                started.add(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction() + " " + i.getDataString());
            return started.size() >= 2;
        });
        assertTrue(started.contains(FirstSearchActivity.class.getName()));
        assertTrue(started.contains(Intent.ACTION_VIEW + " http://inside.jobsite-us.example/summary/inside2.aspx"));
    }
}
