/*
 * Drives whole apply flows through the app under Robolectric against the stub server. AppRunner
 * starts the activities the app asks for, waits on background work and hands each finished
 * activity's result back to its caller. A test starts from the launcher, either signed in through
 * signedInResults or signed out through JobViewTest's results. It moves through screens by view
 * ids or by visible texts, then checks both what the screens show and what the stub server
 * recorded through applications and records. Results go back innermost first, reversing the order
 * in which the screens were started, and endProcess runs after each test.
 */
package com.zenderex.android;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.zenderex.android.Activities.CoverLetterListActivity;
import com.zenderex.android.Activities.CoverLetterViewActivity;
import com.zenderex.android.Activities.CustomApplyOnlineViewActivity;
import com.zenderex.android.Activities.EEOActivity;
import com.zenderex.android.Activities.FirstSearchActivity;
import com.zenderex.android.Activities.JobApplyActivity;
import com.zenderex.android.Activities.JobViewActivity;
import com.zenderex.android.Activities.LiteRegActivity;
import com.zenderex.android.Activities.ResumeViewActivity;
import com.zenderex.android.Activities.ResumesActivity;
import com.zenderex.android.Activities.WebViewActivity;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static com.zenderex.android.JobViewTest.results;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Applying to a job: with the chosen resume and cover letter, through the EEO form, the confirmation
 * with recommended jobs, the server's answer to a second apply and the rate-the-app question, and the
 * off-site applies: lite registration (with the terms where the site asks for them) and the
 * employer's own page after an application.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyTest {
    private static final String EMAIL = AppRunner.EMAIL;

    /**
     * The app's singletons outlive a test, as they would not outlive its process: the user a test
     * signed in is signed out as the app does, and the settings are read again from the preferences
     * the next test starts without.
     */
    @After
    public void endProcess() {
        AppRunner.endProcess();
    }

    @Test
    public void appliesWithTheChosenResumeAndCoverLetter() {
        // Apply on a signed-out job view starts the login options; signIn walks through them and
        // returns the result to view.
        Activity main = results("engineer");
        Activity view = open(main, "Senior Software Engineer");
        view.findViewById(R.id.btnApply).performClick();
        AppRunner.signIn(view, EMAIL, AppRunner.PASSWORD);

        Activity apply = AppRunner.follow(JobApplyActivity.class);
        // The apply screen loads the default resume in the background, and its title showing marks
        // the screen as ready.
        AppRunner.await("the default resume", () -> AppRunner.texts(AppRunner.root(apply)).contains("Pat Seeker - Software Engineer"));
        assertTrue(AppRunner.texts(AppRunner.root(apply)).contains("Submit application"));
        apply.findViewById(R.id.layoutCellResume).performClick();
        Activity resumes = AppRunner.follow(ResumesActivity.class);
        // The click sits inside await so that it is retried until the list shows the row, because
        // click returns false while nothing shows the text.
        AppRunner.await("the resumes", () -> AppRunner.click(AppRunner.root(resumes), "Pat Seeker - Software Engineer"));
        Activity resume = AppRunner.follow(ResumeViewActivity.class);
        resume.findViewById(R.id.btnUseResume).performClick();
        // Innermost first: the resume view answers the resume list, then the list answers the
        // apply screen.
        AppRunner.returnResult(resume, resumes);
        AppRunner.returnResult(resumes, apply);
        apply.findViewById(R.id.layoutCellCoverLetter).performClick();
        Activity letters = AppRunner.follow(CoverLetterListActivity.class);
        // The cover letters are list rows, so clickRow performs the AdapterView item click rather
        // than a plain view click.
        AppRunner.await("the cover letters", () -> AppRunner.clickRow(AppRunner.root(letters), "General cover letter"));
        Activity letter = AppRunner.follow(CoverLetterViewActivity.class);
        letter.findViewById(R.id.btnCoverLetterViewUse).performClick();
        AppRunner.returnResult(letter, letters);
        AppRunner.returnResult(letters, apply);
        assertTrue(AppRunner.texts(AppRunner.root(apply)).contains("General cover letter"));

        apply.findViewById(R.id.btnApply).performClick();
        // Submitting finishes apply and then view; both results are passed up before the server's
        // record is read.
        AppRunner.returnResult(apply, view);
        AppRunner.returnResult(view, main);
        // What the server recorded, not what the screens showed: JobId, ResumeValue and LetterId
        // must match the job opened and the resume and letter chosen above.
        JsonNode application = lastApplication();
        assertEquals(2002, application.get("JobId").asInt());
        assertEquals("r-1001-1", application.get("ResumeValue").asText());
        assertEquals(501, application.get("LetterId").asInt());

        // The confirmation, and below it the jobs the server recommends after this one.
        AppRunner.await("the confirmation", () -> main.findViewById(R.id.cellRecommended) != null);
        View recommended = main.findViewById(R.id.cellRecommended);
        AppRunner.await("the recommended jobs", () -> AppRunner.texts(recommended).contains("Software Engineer"));
        // The recommendations must leave out the job just applied to.
        assertFalse(AppRunner.texts(recommended).contains("Senior Software Engineer"));
        assertTrue(AppRunner.texts(AppRunner.root(main)).containsAll(List.of("Your application has been sent.", "Senior Software Engineer",
                "Pat Seeker - Software Engineer", "General cover letter")));
        assertTrue(AppRunner.clickRow(recommended, "Software Engineer"));
        Activity next = AppRunner.follow(JobViewActivity.class);
        // The new job view counts as loaded once its details show this text.
        AppRunner.await("the recommended job", () -> AppRunner.texts(AppRunner.root(next)).contains("REF-2001"));
    }

    @Test
    public void aJobWithEeoQuestionsGoesThroughTheEeoForm() {
        // This job asks EEO questions, so its apply button reads Continue rather than Submit
        // application, and it leads to EEOActivity.
        Activity main = signedInResults("engineer");
        Activity view = open(main, "Software Engineer");
        view.findViewById(R.id.btnApply).performClick();
        Activity apply = AppRunner.follow(JobApplyActivity.class);
        AppRunner.await("the default resume", () -> AppRunner.texts(AppRunner.root(apply)).contains("Pat Seeker - Software Engineer"));
        assertTrue(AppRunner.texts(AppRunner.root(apply)).contains("Continue"));
        apply.findViewById(R.id.btnApply).performClick();

        Activity eeo = AppRunner.follow(EEOActivity.class);
        AppRunner.await("the EEO questions", () -> eeo.findViewById(R.id.llEEO).isShown());
        // The count is taken before the empty submit. After a 500 ms settle, which gives any
        // background send time to finish, the count is compared again to show that validation kept
        // the application from reaching the server.
        int applications = AppRunner.server().applications(EMAIL).size();
        eeo.findViewById(R.id.btnSubmitApplication).performClick();
        assertEquals("Please select your Ethnicity.", banner(eeo));
        AppRunner.settle(500);
        assertEquals(applications, AppRunner.server().applications(EMAIL).size());

        eeo.findViewById(R.id.layoutCellGender).performClick();
        // Both pickers are alert dialogs. Clicking item 0 records GenderId 1 and clicking item 1
        // records RevisedEthnicityId 2, shown on screen as Female and White.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        eeo.findViewById(R.id.layoutCellEthnicity).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(AppRunner.texts(AppRunner.root(eeo)).containsAll(List.of("Female", "White")));
        eeo.findViewById(R.id.btnSubmitApplication).performClick();
        AppRunner.returnResult(eeo, apply);
        AppRunner.returnResult(apply, view);
        AppRunner.returnResult(view, main);

        JsonNode application = lastApplication();
        assertEquals(2001, application.get("JobId").asInt());
        assertEquals(1, application.at("/EEO/GenderId").asInt());
        assertEquals(2, application.at("/EEO/RevisedEthnicityId").asInt());
        AppRunner.await("the confirmation", () -> AppRunner.texts(AppRunner.root(main)).contains("Your application has been sent."));
    }

    @Test
    public void aSecondApplyToAJobGetsTheServersAnswerAndTheSecondApplicationAsksToRateTheApp() {
        Activity main = signedInResults("engineer");
        applyTo(main, "Senior Software Engineer");
        AppRunner.await("the confirmation", () -> AppRunner.texts(AppRunner.root(main)).contains("Your application has been sent."));
        // No dialog follows the first application; the rate-the-app question is expected only
        // after the second.
        assertNull(AppRunner.dialogText());
        // Back from the confirmation, so that open can find the result rows again.
        main.findViewById(R.id.btnBack).performClick();
        int applications = AppRunner.server().applications(EMAIL).size();

        Activity view = open(main, "Senior Software Engineer");
        view.findViewById(R.id.btnApply).performClick();
        Activity apply = AppRunner.follow(JobApplyActivity.class);
        AppRunner.await("the default resume", () -> AppRunner.texts(AppRunner.root(apply)).contains("Pat Seeker - Software Engineer"));
        apply.findViewById(R.id.btnApply).performClick();
        // The server refuses the duplicate: its message shows in the banner, apply stays open, and
        // the application count stays the same.
        AppRunner.await("the server's answer", () -> "You have already applied to this job.".equals(banner(apply)));
        assertFalse(apply.isFinishing());
        assertEquals(applications, AppRunner.server().applications(EMAIL).size());
        // Nothing was applied, so back presses unwind apply and view, and only view's finish is
        // handed to main.
        apply.onBackPressed();
        view.onBackPressed();
        AppRunner.returnResult(view, main);

        // A different job, so the server accepts it; this second accepted application is the one
        // that brings up the rating dialog.
        applyTo(main, "Software Engineer - Remote");
        AppRunner.await("the rate-the-app question", () -> AppRunner.dialogText() != null && AppRunner.dialogText().startsWith("Rate this app"));
    }

    @Test
    public void offSiteJobsOpenTheEmployersPageAfterLiteRegistrationOrTheApplication() {
        // Applying to the Sales Representative job leads to lite registration instead of the apply
        // screen.
        Activity main = signedInResults("tailspin");
        Activity view = open(main, "Sales Representative");
        view.findViewById(R.id.btnApply).performClick();

        Activity liteReg = AppRunner.follow(LiteRegActivity.class);
        AppRunner.await("the sign-up features", () -> liteReg.findViewById(R.id.btnAgree).isEnabled());
        TextView email = liteReg.findViewById(R.id.etEmail);
        // The field is prefilled with the signed-in user's e-mail. Clearing it, and then entering
        // a malformed address, checks the two validation banners while the screen stays open.
        assertEquals(EMAIL, email.getText().toString());
        email.setText("");
        liteReg.findViewById(R.id.btnAgree).performClick();
        assertEquals("Please enter your e-mail address.", banner(liteReg));
        email.setText("pat.seeker@");
        liteReg.findViewById(R.id.btnAgree).performClick();
        assertEquals("The e-mail address is not valid.", banner(liteReg));
        assertFalse(liteReg.isFinishing());

        email.setText("pat.jobs@example.com");
        liteReg.findViewById(R.id.btnAgree).performClick();
        Activity cao = AppRunner.follow(CustomApplyOnlineViewActivity.class);
        // The employer's page is checked through the URL the shadow WebView last loaded.
        assertEquals("https://jobs.tailspin.example/sales/2011", shadowOf((WebView) cao.findViewById(R.id.wvCAOWebView)).getLastLoadedUrl());
        // The registration is sent in the background, so the test waits for the server's record
        // instead of reading it at once.
        AppRunner.await("the lite registration on the server", () -> AppRunner.server().records("liteReg").size() == 1);
        assertEquals("pat.jobs@example.com", AppRunner.server().records("liteReg").get(0).get("Email").asText());

        // The e-mail given is kept: the next apply registers with it and opens the apply page at once.
        view.findViewById(R.id.btnApply).performClick();
        Activity again = AppRunner.follow(CustomApplyOnlineViewActivity.class);
        assertEquals("https://jobs.tailspin.example/sales/2011", shadowOf((WebView) again.findViewById(R.id.wvCAOWebView)).getLastLoadedUrl());
        AppRunner.await("the second lite registration", () -> AppRunner.server().records("liteReg").size() == 2);
        assertEquals("pat.jobs@example.com", AppRunner.server().records("liteReg").get(1).get("Email").asText());

        // A job applied to in the app that the employer finishes on its own site: the application, then that site.
        Activity other = open(main, "Marketing Manager");
        other.findViewById(R.id.btnApply).performClick();
        Activity apply = AppRunner.follow(JobApplyActivity.class);
        AppRunner.await("the default resume", () -> AppRunner.texts(AppRunner.root(apply)).contains("Pat Seeker - Software Engineer"));
        // The apply screen names the employer and reads Continue. Submitting opens WebViewActivity
        // on the employer's page, finishes apply, and still records the application.
        assertTrue(AppRunner.texts(AppRunner.root(apply)).containsAll(List.of("Your application will be sent to Tailspin Toys.", "Continue")));
        apply.findViewById(R.id.btnApply).performClick();
        Activity site = AppRunner.follow(WebViewActivity.class);
        assertEquals("https://jobs.tailspin.example/marketing/2010", shadowOf((WebView) site.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(apply.isFinishing());
        assertEquals(2010, lastApplication().get("JobId").asInt());
    }

    @Test
    public void onASiteThatAsksForTheTermsLiteRegistrationNeedsThemAccepted() {
        Activity main = signedInResults("nurse");
        // The row that shows the current site, United States, opens a dialog of sites, and United
        // Kingdom is picked from it.
        AppRunner.drawer(main, "Settings");
        AppRunner.await("the settings", () -> AppRunner.clickRow(AppRunner.root(main), "United States"));
        AppRunner.await("the sites", () -> AppRunner.clickRow(AppRunner.dialog(), "United Kingdom"));
        // The change counts as saved once Utility's cached user setting holds channel 62.
        AppRunner.await("the British site", () -> Utility.getUserSetting().getChannelId() == 62);

        // The app is relaunched so that it starts on the new site; follow skips any other starts
        // until FirstSearchActivity.
        AppRunner.launchApp();
        Activity uk = AppRunner.search(AppRunner.follow(FirstSearchActivity.class), "nurse");
        Activity view = open(uk, "Registered Nurse");
        view.findViewById(R.id.btnApply).performClick();
        Activity liteReg = AppRunner.follow(LiteRegActivity.class);
        AppRunner.await("the terms", () -> liteReg.findViewById(R.id.chkTermsAndPrivacy).isShown());
        // Agreeing without the box checked must show the terms banner and keep the screen open.
        liteReg.findViewById(R.id.btnAgree).performClick();
        assertEquals("Please accept the terms of use and privacy policy.", banner(liteReg));
        assertFalse(liteReg.isFinishing());

        liteReg.findViewById(R.id.chkTermsAndPrivacy).performClick();
        liteReg.findViewById(R.id.btnAgree).performClick();
        Activity cao = AppRunner.follow(CustomApplyOnlineViewActivity.class);
        assertEquals("https://careers.northwind.example/uk/2027", shadowOf((WebView) cao.findViewById(R.id.wvCAOWebView)).getLastLoadedUrl());
        AppRunner.await("the lite registration on the server", () -> AppRunner.server().records("liteReg").size() == 1);
        // The field was left untouched, so the registration carries the prefilled seeded e-mail.
        assertEquals(EMAIL, AppRunner.server().records("liteReg").get(0).get("Email").asText());
    }

    // ---------------------------------------------------------------- helpers

    /** From the launcher: sign in as the seeded user, then the first search with these keywords and its results. */
    private static Activity signedInResults(String keywords) {
        // A fresh stub server for each test, so application counts and liteReg records start from
        // the seed.
        AppRunner.pointAtServer();
        return AppRunner.search(AppRunner.startSignedIn(), keywords);
    }

    /** Opens the result showing the title and waits until its details let the user apply. */
    private static Activity open(Activity main, String title) {
        // clickRow sits inside await so that it is retried until the results list shows the row.
        AppRunner.await("the result " + title, () -> AppRunner.clickRow(AppRunner.root(main), title));
        Activity view = AppRunner.follow(JobViewActivity.class);
        // An enabled btnApply marks the job's details as loaded.
        AppRunner.await("the job's details", () -> view.findViewById(R.id.btnApply).isEnabled());
        return view;
    }

    /** Applies, signed in, to the result showing the title with the default resume and no cover letter. */
    private static void applyTo(Activity main, String title) {
        Activity view = open(main, title);
        view.findViewById(R.id.btnApply).performClick();
        Activity apply = AppRunner.follow(JobApplyActivity.class);
        AppRunner.await("the default resume", () -> AppRunner.texts(AppRunner.root(apply)).contains("Pat Seeker - Software Engineer"));
        apply.findViewById(R.id.btnApply).performClick();
        AppRunner.returnResult(apply, view);
        AppRunner.returnResult(view, main);
    }

    private static JsonNode lastApplication() {
        List<JsonNode> applications = AppRunner.server().applications(EMAIL);
        // The last entry in the server's list is taken as the newest; an empty list throws
        // IndexOutOfBoundsException.
        return applications.get(applications.size() - 1);
    }

    private static String banner(Activity activity) {
        // Returns null when the screen has no tvMessage view, so a missing banner fails
        // assertEquals instead of throwing.
        TextView message = activity.findViewById(R.id.tvMessage);
        return message == null ? null : message.getText().toString();
    }
}
