package com.zenderex.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateUtils;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TabHost;

import com.zenderex.android.Activities.ApplyHistoryDetailActivity;
import com.zenderex.android.Activities.JobViewActivity;
import com.zenderex.android.Activities.MainActivity;
import com.zenderex.android.Activities.ResumeViewActivity;
import com.zenderex.android.Fragments.SearchesFragment;
import com.zenderex.android.Views.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowViewGroup;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My jobs (drawer "My jobs", sign-in first): the saved jobs with their popup and the undo of an
 * unsave, and the applied jobs with their detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MyJobsTest.FrameworkTabHost.class, MyJobsTest.FrameworkTabSpec.class})
public class MyJobsTest {
    private static final String EMAIL = AppRunner.EMAIL;
    private static final String PASSWORD = AppRunner.PASSWORD;

    /** Robolectric's TabHost shadow fakes the tabs (no TabWidget before the view is attached); these let the framework's own TabHost run. */
    @Implements(TabHost.class)
    public static class FrameworkTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class FrameworkTabSpec {
    }

    /**
     * The app's singletons outlive a test, as they would not outlive its process: the signed-in user
     * is signed out as the app does, the settings are read again from the next test's preferences and
     * the database is opened again on the next test's file.
     */
    @After
    public void endProcess() {
        AppRunner.endProcess();
    }

    @Test
    public void savedJobsListAndOpen() {
        MainActivity main = twoSavedJobs();
        List<String> shown = AppRunner.texts(main);
        assertTrue(shown.toString(), shown.contains("Software Engineer") && shown.contains("Northwind Health · Boston, MA"));
        assertEquals("2 jobs saved", main.getActionBar().getTitle());

        popup(main, "Software Engineer", R.id.menu_share);
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains("Software Engineer"));
        popup(main, "Software Engineer", R.id.menu_email);
        assertEquals("message/rfc822", ((Intent) shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        AppRunner.clickRow(main.getWindow().getDecorView(), "Registered Nurse");
        Activity view = AppRunner.follow(JobViewActivity.class);
        AppRunner.await("the job", () -> AppRunner.texts(view).contains("REF-2006"));
        assertTrue(AppRunner.texts(view).toString(), AppRunner.texts(view).contains("1 of 2 jobs"));
    }

    @Test
    public void unsaveWithUndo() {
        MainActivity main = twoSavedJobs();

        popup(main, "Registered Nurse", R.id.menu_unsave);
        AppRunner.await("the row gone", () -> !AppRunner.texts(main).contains("Registered Nurse"));
        assertTrue(AppRunner.texts(main).contains("Job removed from saved jobs"));
        AppRunner.click(main.getWindow().getDecorView(), "Undo");
        passTime();
        assertTrue(AppRunner.texts(main).contains("Registered Nurse"));
        assertEquals(List.of(2001, 2006), AppRunner.server().savedJobs(EMAIL));

        popup(main, "Registered Nurse", R.id.menu_unsave);
        passTime();
        AppRunner.await("the unsave on the server", () -> AppRunner.server().savedJobs(EMAIL).equals(List.of(2001)));
        assertFalse(AppRunner.texts(main).contains("Job removed from saved jobs"));
        assertEquals("1 job saved", main.getActionBar().getTitle());

        popup(main, "Software Engineer", R.id.menu_unsave);
        passTime();
        AppRunner.await("the empty list", () -> AppRunner.texts(main).contains("No saved jobs"));
        assertEquals(List.of(), AppRunner.server().savedJobs(EMAIL));
        main.findViewById(R.id.ibAction).performClick();
        AppRunner.await("the searches", () -> main.getFragmentManager().findFragmentById(R.id.container) instanceof SearchesFragment);
    }

    @Test
    public void appliedJobAndItsDetail() {
        AppRunner.pointAtServer();
        // Applied a moment ago, as the apply screen does (ApplyTest), besides the seeded older application.
        AppRunner.api("POST", "jobs/2002/apply", AppRunner.signInOnServer(EMAIL, PASSWORD), "{\"ResumeValue\":\"r-1001-1\"}");
        MainActivity main = myJobs(EMAIL, PASSWORD).get();
        AppRunner.await("the tabs", () -> AppRunner.click(main.getWindow().getDecorView(), "Applied"));
        AppRunner.await("the applied jobs", () -> AppRunner.texts(main).contains("Data Analyst") && AppRunner.texts(main).contains("Senior Software Engineer"));
        assertEquals("2 applications", main.getActionBar().getTitle());

        AppRunner.clickRow(main.getWindow().getDecorView(), "Senior Software Engineer");
        Activity detail = AppRunner.follow(ApplyHistoryDetailActivity.class);
        AppRunner.await("the resume sent", () -> AppRunner.texts(detail).contains("Pat Seeker - Software Engineer"));
        List<String> shown = AppRunner.texts(detail);
        String today = DateUtils.formatDateTime(detail, System.currentTimeMillis(), DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_YEAR);
        assertTrue(shown.toString(), shown.containsAll(List.of("Senior Software Engineer", "Acme Robotics", "Applied: " + today)));
        assertFalse(shown.toString(), shown.contains("Expired"));

        AppRunner.clickRow(detail.getWindow().getDecorView(), "Pat Seeker - Software Engineer");
        Activity resume = AppRunner.follow(ResumeViewActivity.class);
        WebView body = resume.findViewById(R.id.wvResumeBody);
        AppRunner.await("the resume's body", () -> shadowOf(body).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("<h1>Pat Seeker</h1>"));
    }

    @Test
    public void appliedTabOfUserWithoutApplications() {
        AppRunner.pointAtServer();
        AppRunner.api("POST", "me", null, "{\"Email\":\"sam.new@example.com\",\"Password\":\"Newcomer2024\",\"FirstName\":\"Sam\",\"LastName\":\"New\",\"CountryAbbrev\":\"US\"}");
        MainActivity main = myJobs("sam.new@example.com", "Newcomer2024").get();
        AppRunner.await("the tabs", () -> AppRunner.click(main.getWindow().getDecorView(), "Applied"));
        AppRunner.await("the empty state", () -> AppRunner.texts(main).contains("No applications yet"));
        assertEquals("0 application", main.getActionBar().getTitle());
    }

    // ---------------------------------------------------------------- helpers

    /** The seeded user's My jobs with two jobs saved on the server (2001 and 2006), once the list shows them. */
    private static MainActivity twoSavedJobs() {
        AppRunner.pointAtServer();
        String token = AppRunner.signInOnServer(EMAIL, PASSWORD);
        AppRunner.api("POST", "me/jobs/2001", token, null);
        AppRunner.api("POST", "me/jobs/2006", token, null);
        MainActivity main = myJobs(EMAIL, PASSWORD).get();
        AppRunner.await("the saved jobs", () -> AppRunner.texts(main).contains("Registered Nurse"));
        return main;
    }

    /**
     * From the launcher through "Search now" and the first search to the results, then the drawer's
     * row "My jobs", whose sign-in comes first; returns the controller of the main screen.
     */
    static ActivityController<MainActivity> myJobs(String email, String password) {
        ActivityController<MainActivity> main = startSignedOut();
        AppRunner.drawer(main.get(), "My jobs");
        AppRunner.signIn(main.get(), email, password);
        return main;
    }

    /** From the launcher through "Search now" and the first search to the main screen, signed out. */
    static ActivityController<MainActivity> startSignedOut() {
        Activity form = AppRunner.searchNow();
        AppRunner.click(form.getWindow().getDecorView(), "Search");
        Intent[] started = new Intent[1];
        AppRunner.await("the main screen", () -> {
            Intent i = AppRunner.nextStarted();
            while (i != null && !i.getComponent().getClassName().equals(MainActivity.class.getName()))
                i = AppRunner.nextStarted();
            started[0] = i;
            return i != null;
        });
        // Kept as a controller, so a test can take the screen through the pause and resume of a screen opened over it.
        return Robolectric.buildActivity(MainActivity.class, started[0]).setup();
    }

    /** Lets the undo bar's time run out. */
    private static void passTime() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        AppRunner.settle(100);
    }

    /** Picks the item of the popup menu of the saved job's row. */
    private static void popup(Activity main, String title, int item) {
        ListView list = main.findViewById(R.id.lvPlaceholder);
        for (int i = 0; i < list.getChildCount(); i++)
            if (AppRunner.texts(list.getChildAt(i)).contains(title)) {
                list.getChildAt(i).findViewById(R.id.ibMySavedOverflow).performClick();
                PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
                return;
            }
        throw new AssertionError("no saved job " + title);
    }
}
