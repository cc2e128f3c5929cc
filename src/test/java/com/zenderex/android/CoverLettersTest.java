/*
 * Drives the app's cover-letter screens under Robolectric against the server that
 * AppRunner.pointAtServer sets up, and checks both what the screens show and the letters that
 * server holds for the test account. Most tests reach the list through letters(). That helper runs
 * a search, opens a job, taps Apply and then the apply screen's cover letter row. It leaves that
 * apply screen in the apply field so a test can return to it. The server's list starts each test
 * with one letter, which letters() asserts through the list's title, and endProcess runs after
 * every test.
 */
package com.zenderex.android;

import android.app.Activity;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.zenderex.android.Activities.ApplyHistoryDetailActivity;
import com.zenderex.android.Activities.CoverLetterEditActivity;
import com.zenderex.android.Activities.CoverLetterListActivity;
import com.zenderex.android.Activities.CoverLetterViewActivity;
import com.zenderex.android.Activities.JobApplyActivity;
import com.zenderex.android.Activities.JobViewActivity;
import com.zenderex.android.Views.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cover letters, from the apply screen's cover letter row: the list, a new letter, viewing and
 * editing one, a letter deleted on the web site; and the letter an applied job was sent with.
 */
@RunWith(RobolectricTestRunner.class)
public class CoverLettersTest {
    /**
     * The account whose letters the server is asked for in every server-side assertion.
     */
    private static final String EMAIL = AppRunner.EMAIL;
    /**
     * Only the start of the seeded letter's body; callers compare with startsWith, so the body may
     * go on past it.
     */
    private static final String SEEDED_BODY = "Dear Hiring Manager,\n\nI am excited to apply for this position.";

    /**
     * Set by letters() to the apply screen it opened, so a test can go back to it and reopen the
     * list; null until letters() has run.
     */
    private Activity apply;

    /**
     * The app's singletons outlive a test as they would not outlive its process: sign out, read the
     * settings anew, and open the database again on the next test's file.
     */
    @After
    public void endProcess() {
        AppRunner.endProcess();
    }

    /**
     * A title alone and a body alone must each leave the editor open and the server at its one
     * letter; only both together save.
     */
    @Test
    public void aNewLetterListsAndShowsTheBodyItWasGiven() {
        Activity list = letters();
        shadowOf(list).clickMenuItem(R.id.menu_add);
        Activity edit = AppRunner.follow(CoverLetterEditActivity.class);
        assertEquals("New cover letter", edit.getActionBar().getTitle());

        // The screen wants both a title and a body.
        AppRunner.type(AppRunner.root(edit), "Title", "For Acme");
        shadowOf(edit).clickMenuItem(R.id.save);
        assertTrue(AppRunner.texts(edit).contains("Please enter a title and a body for the cover letter."));
        AppRunner.type(AppRunner.root(edit), "Title", "");
        AppRunner.type(AppRunner.root(edit), "Cover letter", "Dear Acme team,\nI would love to build your robots.");
        shadowOf(edit).clickMenuItem(R.id.save);
        assertTrue(AppRunner.texts(edit).contains("Cover letter incomplete"));
        assertFalse(edit.isFinishing());
        // Still just the seeded letter, so neither incomplete save reached the server.
        assertEquals(1, AppRunner.server().letters(EMAIL).size());

        AppRunner.type(AppRunner.root(edit), "Title", "For Acme");
        shadowOf(edit).clickMenuItem(R.id.save);
        // The editor's result goes to the list, which is then awaited to show the new title.
        AppRunner.returnResult(edit, list);
        AppRunner.await("the new letter in the list", () -> AppRunner.texts(list).contains("For Acme"));
        // One seeded plus one new gives the plural count; on the server the new letter follows the
        // seeded one, at index 1.
        assertEquals("2 cover letters", list.getActionBar().getTitle());
        JsonNode saved = AppRunner.server().letters(EMAIL).get(1);
        assertEquals("For Acme", saved.get("Title").asText());
        assertEquals("Dear Acme team,\nI would love to build your robots.", saved.get("Body").asText());

        AppRunner.clickRow(AppRunner.root(list), "For Acme");
        Activity view = AppRunner.follow(CoverLetterViewActivity.class);
        List<String> shown = AppRunner.texts(view);
        assertTrue(shown.contains("For Acme"));
        assertTrue(shown.contains("Dear Acme team,\nI would love to build your robots."));
    }

    /**
     * Edits the seeded letter from its view screen, then checks the view, the server and a view
     * opened afresh from the list.
     */
    @Test
    public void anEditedLetterChangesOnTheServerAndShowsWhenOpenedAgain() {
        Activity list = letters();
        AppRunner.clickRow(AppRunner.root(list), "General cover letter");
        Activity view = AppRunner.follow(CoverLetterViewActivity.class);
        assertTrue(body(view).startsWith(SEEDED_BODY));

        shadowOf(view).clickMenuItem(R.id.edit);
        Activity edit = AppRunner.follow(CoverLetterEditActivity.class);
        assertEquals("Edit cover letter", edit.getActionBar().getTitle());
        assertTrue(AppRunner.texts(edit).contains("General cover letter"));
        AppRunner.type(AppRunner.root(edit), "Cover letter", "Dear Acme,\nHire me.");
        shadowOf(edit).clickMenuItem(R.id.save);
        AppRunner.returnResult(edit, view);
        // Checked with no await, right after the result reached the view.
        assertEquals("Dear Acme,\nHire me.", body(view));
        assertEquals("Dear Acme,\nHire me.", AppRunner.server().letters(EMAIL).get(0).get("Body").asText());

        // Opened again from the list, it shows the new text.
        back(view, list);
        // Waits for the list's loading overlay to hide, so the row clicked next belongs to the
        // refreshed list.
        AppRunner.await("the list refreshed", () -> !list.findViewById(R.id.rlLoading).isShown());
        AppRunner.clickRow(AppRunner.root(list), "General cover letter");
        Activity again = AppRunner.follow(CoverLetterViewActivity.class);
        assertEquals("Dear Acme,\nHire me.", body(again));
    }

    /**
     * Deletes the seeded letter through the API while the apply screen is showing, then reopens
     * the list, which has to come back empty.
     */
    @Test
    public void aLetterDeletedOnTheWebSiteLeavesTheList() {
        Activity list = letters();
        back(list, apply);
        deleteOnTheWebSite(501);

        apply.findViewById(R.id.layoutCellCoverLetter).performClick();
        Activity again = AppRunner.follow(CoverLetterListActivity.class);
        AppRunner.await("the letter gone", () -> !AppRunner.texts(again).contains("General cover letter"));
        // The title's count uses the plural form for zero.
        assertEquals("0 cover letters", again.getActionBar().getTitle());
    }

    /**
     * Reaches the letter through My jobs' Applied tab instead of the apply screen, so letters()
     * and the apply field are not used here.
     */
    @Test
    @Config(qualifiers = "h1500dp", shadows = {MyJobsTest.FrameworkTabHost.class, MyJobsTest.FrameworkTabSpec.class})
    public void anAppliedJobShowsTheLetterItWasSentWith() {
        Activity main = results();
        AppRunner.drawer(main, "My jobs");
        // click and clickRow return true once they find their text, so await retries them until
        // the tabs and rows have loaded.
        AppRunner.await("the tabs", () -> AppRunner.click(AppRunner.root(main), "Applied"));
        AppRunner.await("the applied jobs", () -> AppRunner.clickRow(AppRunner.root(main), "Data Analyst"));
        Activity detail = AppRunner.follow(ApplyHistoryDetailActivity.class);
        AppRunner.await("the letter's row", () -> AppRunner.clickRow(AppRunner.root(detail), "Cover letter"));
        Activity view = AppRunner.follow(CoverLetterViewActivity.class);
        AppRunner.await("the body", () -> body(view).startsWith(SEEDED_BODY));
        // A letter that was sent is only shown, not offered for another application.
        assertFalse(AppRunner.texts(view).contains("Use this cover letter"));
    }

    // ---------------------------------------------------------------- helpers

    /** Signed in from the launcher, and the results of a first search. */
    private static Activity results() {
        // The server is set up before the signed-in start, so the start and the search go to it.
        AppRunner.pointAtServer();
        return AppRunner.search(AppRunner.startSignedIn(), "engineer");
    }

    /** From the results, a job's Apply, and the apply screen's cover letter row. */
    private Activity letters() {
        Activity main = results();
        AppRunner.clickRow(AppRunner.root(main), "Software Engineer");
        Activity view = AppRunner.follow(JobViewActivity.class);
        // Apply is tapped only once it is enabled, after the job's details have loaded.
        AppRunner.await("the job's details", () -> view.findViewById(R.id.btnApply).isEnabled());
        view.findViewById(R.id.btnApply).performClick();
        // Kept in the field for tests that go back to the apply screen later.
        apply = AppRunner.follow(JobApplyActivity.class);
        apply.findViewById(R.id.layoutCellCoverLetter).performClick();
        Activity list = AppRunner.follow(CoverLetterListActivity.class);
        AppRunner.await("the letters", () -> AppRunner.texts(list).contains("General cover letter"));
        // The seeded letter alone, and the title's singular form for a count of one.
        assertEquals("1 cover letter", list.getActionBar().getTitle());
        return list;
    }

    private static String body(Activity view) {
        // Whole body text of the view screen; callers compare all of it or its start.
        return ((TextView) view.findViewById(R.id.tvCoverLetterViewBody)).getText().toString();
    }

    /** Back from a screen to the one below it, which resumes. */
    private static void back(Activity top, Activity below) {
        top.onBackPressed();
        // Only the top screen handles back here, so the lower one is resumed by hand, to run
        // whatever it does on resume as it would when the top one finishes.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(below);
    }

    /** The user deletes the letter elsewhere (the web site), through the same API. */
    private static void deleteOnTheWebSite(int letterId) {
        // Signs in on the server directly for the API call's credentials, apart from the app's own
        // session.
        AppRunner.api("DELETE", "me/coverletters/" + letterId, AppRunner.signInOnServer(EMAIL, AppRunner.PASSWORD), null);
        // Makes sure the server's list is empty, so the app's empty list afterwards is not down to
        // a failed delete.
        assertTrue(AppRunner.server().letters(EMAIL).isEmpty());
    }
}
