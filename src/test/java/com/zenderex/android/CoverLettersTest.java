package com.zenderex.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zenderex.android.Activities.ApplyHistoryDetailActivity;
import com.zenderex.android.Activities.CoverLetterEditActivity;
import com.zenderex.android.Activities.CoverLetterListActivity;
import com.zenderex.android.Activities.CoverLetterViewActivity;
import com.zenderex.android.Activities.FirstSearchActivity;
import com.zenderex.android.Activities.JobApplyActivity;
import com.zenderex.android.Activities.JobViewActivity;
import com.zenderex.android.Activities.LoginActivity;
import com.zenderex.android.Activities.LoginOptionsActivity;
import com.zenderex.android.Activities.MainActivity;
import com.zenderex.android.Activities.SplashActivity;
import com.zenderex.android.Views.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cover letters, from the apply screen's cover letter row: the list, a new letter, viewing and
 * editing one, choosing it for the application, a letter deleted on the web site; and the letter an
 * applied job was sent with.
 */
@RunWith(RobolectricTestRunner.class)
public class CoverLettersTest {
    private static final String EMAIL = "pat.seeker@example.com";
    private static final String SEEDED_BODY = "Dear Hiring Manager,\n\nI am excited to apply for this position.";

    private Activity apply;

    /**
     * The app's singletons outlive a test as they would not outlive its process: sign out, read the
     * settings anew, and open the database again on the next test's file.
     */
    @After
    public void endProcess() {
        AppRunner.endProcess();
    }

    @Test
    public void aNewLetterListsAndShowsTheBodyItWasGiven() {
        Activity list = letters();
        shadowOf(list).clickMenuItem(R.id.menu_add);
        Activity edit = AppRunner.follow(CoverLetterEditActivity.class);
        assertEquals("New cover letter", edit.getActionBar().getTitle());

        // The screen wants both a title and a body.
        AppRunner.type(root(edit), "Title", "For Acme");
        shadowOf(edit).clickMenuItem(R.id.save);
        assertTrue(AppRunner.texts(edit).contains("Please enter a title and a body for the cover letter."));
        AppRunner.type(root(edit), "Title", "");
        AppRunner.type(root(edit), "Cover letter", "Dear Acme team,\nI would love to build your robots.");
        shadowOf(edit).clickMenuItem(R.id.save);
        assertTrue(AppRunner.texts(edit).contains("Cover letter incomplete"));
        assertFalse(edit.isFinishing());
        assertEquals(1, AppRunner.server().letters(EMAIL).size());

        AppRunner.type(root(edit), "Title", "For Acme");
        shadowOf(edit).clickMenuItem(R.id.save);
        AppRunner.returnResult(edit, list);
        AppRunner.await("the new letter in the list", () -> AppRunner.texts(list).contains("For Acme"));
        assertEquals("2 cover letters", list.getActionBar().getTitle());
        JsonNode saved = AppRunner.server().letters(EMAIL).get(1);
        assertEquals("For Acme", saved.get("Title").asText());
        assertEquals("Dear Acme team,\nI would love to build your robots.", saved.get("Body").asText());

        AppRunner.clickRow(root(list), "For Acme");
        Activity view = AppRunner.follow(CoverLetterViewActivity.class);
        List<String> shown = AppRunner.texts(view);
        assertTrue(shown.contains("For Acme"));
        assertTrue(shown.contains("Dear Acme team,\nI would love to build your robots."));
    }

    @Test
    public void anEditedLetterChangesOnTheServerAndIsTheOneChosen() {
        Activity list = letters();
        AppRunner.clickRow(root(list), "General cover letter");
        Activity view = AppRunner.follow(CoverLetterViewActivity.class);
        assertTrue(body(view).startsWith(SEEDED_BODY));

        shadowOf(view).clickMenuItem(R.id.edit);
        Activity edit = AppRunner.follow(CoverLetterEditActivity.class);
        assertEquals("Edit cover letter", edit.getActionBar().getTitle());
        assertTrue(AppRunner.texts(edit).contains("General cover letter"));
        AppRunner.type(root(edit), "Cover letter", "Dear Acme,\nHire me.");
        shadowOf(edit).clickMenuItem(R.id.save);
        AppRunner.returnResult(edit, view);
        assertEquals("Dear Acme,\nHire me.", body(view));
        assertEquals("Dear Acme,\nHire me.", AppRunner.server().letters(EMAIL).get(0).get("Body").asText());

        // Opened again from the list, it shows the new text.
        back(view, list);
        AppRunner.await("the list refreshed", () -> !list.findViewById(R.id.rlLoading).isShown());
        AppRunner.clickRow(root(list), "General cover letter");
        Activity again = AppRunner.follow(CoverLetterViewActivity.class);
        assertEquals("Dear Acme,\nHire me.", body(again));

        AppRunner.click(root(again), "Use this cover letter");
        AppRunner.returnResult(again, list);
        AppRunner.returnResult(list, apply);
        assertTrue(AppRunner.texts(apply).contains("General cover letter"));
    }

    @Test
    public void aLetterDeletedOnTheWebSiteLeavesTheList() throws Exception {
        Activity list = letters();
        back(list, apply);
        deleteOnTheWebSite(501);

        apply.findViewById(R.id.layoutCellCoverLetter).performClick();
        Activity again = AppRunner.follow(CoverLetterListActivity.class);
        AppRunner.await("the letter gone", () -> !AppRunner.texts(again).contains("General cover letter"));
        assertEquals("0 cover letters", again.getActionBar().getTitle());
    }

    /** Robolectric's TabHost shadow fakes the tabs (no TabWidget before the view is attached); these let the framework's own TabHost run. */
    @Implements(TabHost.class)
    public static class FrameworkTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class FrameworkTabSpec {
    }

    @Test
    @Config(qualifiers = "h1500dp", shadows = {FrameworkTabHost.class, FrameworkTabSpec.class})
    public void anAppliedJobShowsTheLetterItWasSentWith() {
        Activity main = results();
        ListView drawer = main.findViewById(R.id.lvNavigationDrawer);
        for (int i = 0; i < drawer.getChildCount(); i++)
            if (AppRunner.texts(drawer.getChildAt(i)).contains("My jobs"))
                drawer.performItemClick(drawer.getChildAt(i), i, drawer.getItemIdAtPosition(i));
        AppRunner.await("the tabs", () -> AppRunner.click(root(main), "Applied"));
        AppRunner.await("the applied jobs", () -> AppRunner.clickRow(root(main), "Data Analyst"));
        Activity detail = AppRunner.follow(ApplyHistoryDetailActivity.class);
        AppRunner.await("the letter's row", () -> AppRunner.clickRow(root(detail), "Cover letter"));
        Activity view = AppRunner.follow(CoverLetterViewActivity.class);
        AppRunner.await("the body", () -> body(view).startsWith(SEEDED_BODY));
        // A letter that was sent is only shown, not offered for another application.
        assertFalse(AppRunner.texts(view).contains("Use this cover letter"));
    }

    // ---------------------------------------------------------------- helpers

    /** Signed in from the launcher, and the results of a first search. */
    private static Activity results() {
        AppRunner.pointAtServer();
        AppRunner.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName()));
        Activity options = AppRunner.follow(LoginOptionsActivity.class);
        AppRunner.click(root(options), "Sign in");
        Activity login = AppRunner.follow(LoginActivity.class);
        AppRunner.type(root(login), "E-mail address", EMAIL);
        AppRunner.type(root(login), "Password", "Seeker2024!");
        login.findViewById(R.id.login).performClick();
        Activity first = AppRunner.follow(FirstSearchActivity.class);
        AppRunner.type(root(first), "Job title or keywords", "engineer");
        AppRunner.click(root(first), "Search");
        Activity main = AppRunner.follow(MainActivity.class);
        AppRunner.await("the results", () -> AppRunner.texts(main).stream().anyMatch(t -> t.endsWith(" jobs")));
        return main;
    }

    /** From the results, a job's Apply, and the apply screen's cover letter row. */
    private Activity letters() {
        Activity main = results();
        AppRunner.clickRow(root(main), "Software Engineer");
        Activity view = AppRunner.follow(JobViewActivity.class);
        AppRunner.await("the job's details", () -> view.findViewById(R.id.btnApply).isEnabled());
        view.findViewById(R.id.btnApply).performClick();
        apply = AppRunner.follow(JobApplyActivity.class);
        apply.findViewById(R.id.layoutCellCoverLetter).performClick();
        Activity list = AppRunner.follow(CoverLetterListActivity.class);
        AppRunner.await("the letters", () -> AppRunner.texts(list).contains("General cover letter"));
        assertEquals("1 cover letter", list.getActionBar().getTitle());
        return list;
    }

    private static String body(Activity view) {
        return ((TextView) view.findViewById(R.id.tvCoverLetterViewBody)).getText().toString();
    }

    /** Back from a screen to the one below it, which resumes. */
    private static void back(Activity top, Activity below) {
        top.onBackPressed();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(below);
    }

    /** The user deletes the letter elsewhere (the web site), through the same API. */
    private static void deleteOnTheWebSite(int letterId) throws Exception {
        HttpClient http = HttpClient.newHttpClient();
        String api = AppRunner.server().baseUrl() + "/MobileServices/";
        String login = http.send(HttpRequest.newBuilder(URI.create(api + "authentication")).header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString("{\"Username\":\"" + EMAIL + "\",\"Password\":\"Seeker2024!\"}")).build(),
                HttpResponse.BodyHandlers.ofString()).body();
        String token = new ObjectMapper().readTree(login).at("/Data/Token/ClaimToken").asText();
        http.send(HttpRequest.newBuilder(URI.create(api + "me/coverletters/" + letterId)).header("x-auth-claim-token", token).DELETE().build(),
                HttpResponse.BodyHandlers.discarding());
        assertTrue(AppRunner.server().letters(EMAIL).isEmpty());
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }
}
