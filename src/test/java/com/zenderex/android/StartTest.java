package com.zenderex.android;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dormelor.core.Enum.LoginType;
import com.zenderex.android.Activities.DeveloperPreferenceActivity;
import com.zenderex.android.Activities.FirstSearchActivity;
import com.zenderex.android.Activities.LoginOptionsActivity;
import com.zenderex.android.Activities.MainActivity;
import com.zenderex.android.Activities.SplashActivity;
import com.zenderex.android.Models.Settings;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (issues 9 and 8): from the launcher's SplashActivity through the bootstrap against the
 * stub server to the welcome screen, "Search now" and a first search, and the start's error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static StubServer sRestarted;

    /**
     * The app's singletons outlive a test, as they would not outlive its process: the user a test signed in is
     * signed out as the app does, the settings are read again from the preferences the next test starts without,
     * and the database (recent searches) is opened again on the next test's own file.
     */
    @After
    public void endProcess() {
        if (sRestarted != null)
            sRestarted.stop();
        sRestarted = null;
        AppRunner.endProcess();
    }

    private static Activity launchApp() {
        return AppRunner.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName()));
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void freshStartShowsWelcomePagesAndSearchNowLeadsToFirstSearchResults() {
        AppRunner.pointAtServer();
        Activity splash = launchApp();
        Activity welcome = AppRunner.follow(LoginOptionsActivity.class);
        assertTrue(splash.isFinishing());
        AppRunner.await("the new-app dialog", () -> AppRunner.dialogText() != null);
        assertTrue(AppRunner.click(dialog(), "OK"));

        View root = welcome.getWindow().getDecorView();
        List<String> shown = AppRunner.texts(welcome);
        assertTrue(shown.toString(), shown.contains("Search jobs and save your searches."));
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.pager);
        pager.setCurrentItem(5);
        AppRunner.settle(200);
        assertTrue(AppRunner.texts(welcome).contains("Read and answer messages from employers."));

        assertTrue(AppRunner.click(root, "Search now"));
        Activity form = AppRunner.follow(FirstSearchActivity.class);
        assertTrue(AppRunner.type(form.getWindow().getDecorView(), "Job title or keywords", "nurse"));
        assertTrue(AppRunner.click(form.getWindow().getDecorView(), "Search"));
        Activity main = AppRunner.follow(MainActivity.class);
        AppRunner.await("the results", () -> AppRunner.texts(main).contains("2 jobs"));
        List<String> results = AppRunner.texts(main);
        assertTrue(results.toString(), results.contains("Registered Nurse") && results.contains("Registered Nurse - Night Shift"));
    }

    @Test
    public void withTheServerDownTheSplashOffersTryAgainWhichCompletesTheBootstrapOnceItIsBack() throws Exception {
        int port = AppRunner.pointAtServer().port();
        AppRunner.server().stop();
        Activity splash = launchApp();
        AppRunner.await("the connection-error dialog", () -> AppRunner.dialogText() != null);
        assertEquals("Attention | No network connection. | Try again | Developer options", AppRunner.dialogText());

        sRestarted = StubServer.start(port);
        assertTrue(AppRunner.click(dialog(), "Try again"));
        AppRunner.follow(LoginOptionsActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void developerOptionsFromTheConnectionErrorPointTheNextBootstrapAtAChangedPort() throws Exception {
        int deadPort = AppRunner.pointAtServer().port();
        AppRunner.server().stop();
        sRestarted = StubServer.start(0);
        Activity splash = launchApp();
        AppRunner.await("the connection-error dialog", () -> AppRunner.dialogText() != null);
        assertTrue(AppRunner.click(dialog(), "Developer options"));

        AppRunner.await("developer options", () -> shadowOf(splash).peekNextStartedActivityForResult() != null);
        Intent options = shadowOf(splash).getNextStartedActivityForResult().intent;
        ActivityController<DeveloperPreferenceActivity> controller = Robolectric.buildActivity(DeveloperPreferenceActivity.class, options).setup();
        DeveloperPreferenceActivity developer = controller.get();
        ListView list = (ListView) developer.findViewById(android.R.id.list);
        int row = 0;
        while (!"Port".equals(((Preference) list.getItemAtPosition(row)).getTitle()))
            row++;
        Preference port = (Preference) list.getItemAtPosition(row);
        assertEquals(String.valueOf(deadPort), port.getSummary());
        list.performItemClick(null, row, row);
        AppRunner.settle(100);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etGeneric)).setText(String.valueOf(sRestarted.port()));
        assertTrue(AppRunner.click(dialog(), "OK"));
        AppRunner.settle(100);
        assertEquals(String.valueOf(sRestarted.port()), port.getSummary());

        developer.onBackPressed();
        assertTrue(developer.isFinishing());
        controller.pause().stop().destroy();
        shadowOf(splash).receiveResult(options, Activity.RESULT_CANCELED, null);
        AppRunner.follow(LoginOptionsActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aSignedInUserWhoMustReviewRevisedTermsIsAskedAtStartAndAgreesByGoingOn() {
        StubServer server = AppRunner.pointAtServer();
        server.reviseTerms();
        // the user signed in at an earlier start and left auto-login on (the default)
        Settings stored = Utility.getUserSetting();
        stored.setLoginType(LoginType.Monster);
        stored.setEmail("pat.seeker@example.com");
        stored.setPassword("Seeker2024!");
        stored.Save();

        launchApp();
        AppRunner.await("the revised-policies dialog", () -> AppRunner.dialogText() != null);
        assertEquals("Revised policies | We have updated our terms of use and privacy policy. Please review them to continue. | No thanks | View",
                AppRunner.dialogText());
        assertTrue(AppRunner.click(dialog(), "View"));
        AppRunner.await("the terms saved", () -> server.records("terms").size() == 1);
        assertEquals(1001, server.records("terms").get(0).get("UserId").asInt());
        // the privacy page and the search start, in either order
        List<String> started = new ArrayList<>();
        AppRunner.await("the privacy page and the search start", () -> {
            for (Intent i = AppRunner.nextStarted(); i != null; i = AppRunner.nextStarted())
                started.add(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction() + " " + i.getDataString());
            return started.size() >= 2;
        });
        assertTrue(started.contains(FirstSearchActivity.class.getName()));
        assertTrue(started.contains(Intent.ACTION_VIEW + " http://inside.jobsite-us.example/summary/inside2.aspx"));
    }
}
