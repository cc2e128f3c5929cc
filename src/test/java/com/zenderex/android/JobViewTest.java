package com.zenderex.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.dormelor.android.core.Models.JobSummary;
import com.zenderex.android.Activities.JobViewActivity;
import com.zenderex.android.Activities.WebViewActivity;
import com.zenderex.android.Views.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Viewing a job from the results: its details, description and links, paging through the results,
 * save / unsave / share (signing in first), the row's save, and contacting a direct-contact employer.
 */
@RunWith(RobolectricTestRunner.class)
public class JobViewTest {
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
    public void opensAResultAndPagesThroughAllResults() {
        Activity main = results("");
        assertTrue(AppRunner.texts(main).contains("38 jobs"));
        AppRunner.clickRow(AppRunner.root(main), "Software Engineer");
        Activity view = AppRunner.follow(JobViewActivity.class);
        ViewPager pager = view.findViewById(R.id.jobViewPager);

        AppRunner.await("the job's details", () -> AppRunner.texts(page(pager)).contains("REF-2001"));
        List<String> shown = AppRunner.texts(page(pager));
        assertEquals(List.of("Software Engineer", "Acme Robotics", " \u2022 Boston, MA"), shown.subList(0, 3));
        assertTrue(shown.contains("110,000.00 - 140,000.00 USD per year"));
        AppRunner.await("the description", () -> description(pager).contains("design, build and ship well-tested software"));
        assertEquals("2 of 38 jobs", view.getActionBar().getTitle());

        // A link in the description opens in the app's web view.
        WebView body = page(pager).findViewById(R.id.wvJobDescription);
        assertTrue(shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, "https://www.acme.example/careers"));
        Activity web = AppRunner.follow(WebViewActivity.class);
        assertEquals("https://www.acme.example/careers", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        // The next job but one is an employer's own page, shown as it is, without the app's Apply.
        swipeTo(pager, 2);
        assertEquals("3 of 38 jobs", view.getActionBar().getTitle());
        AppRunner.await("the employer's page", () -> "https://careers.litware.example/jobs/2018"
                .equals(shadowOf((WebView) page(pager).findViewById(R.id.wvDirectJobView)).getLastLoadedUrl()));
        assertFalse(view.findViewById(R.id.jobViewFooter).isShown());

        // The first page holds 25 of the 38 jobs; swiping near its end fetches the next page.
        swipeTo(pager, 20);
        AppRunner.await("the next page of results", () -> pager.getAdapter().getCount() == 38);
        assertEquals("the last page arriving leaves the job shown", 20, pager.getCurrentItem());
        swipeTo(pager, 37);
        AppRunner.await("the last job", () -> AppRunner.texts(page(pager)).size() > 3);
        String last = AppRunner.texts(page(pager)).get(0);
        assertEquals("38 of 38 jobs", view.getActionBar().getTitle());

        // Back in the list: all 38 jobs, the last one the job view showed.
        view.onBackPressed();
        AppRunner.returnResult(view, main);
        ListView list = main.findViewById(R.id.lvPlaceholder);
        List<JobSummary> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i) instanceof JobSummary)
                rows.add((JobSummary) list.getAdapter().getItem(i));
        assertEquals(38, rows.size());
        assertEquals(last, rows.get(37).getTitle());
    }

    @Test
    public void savesUnsavesAndSharesFromTheJobViewAfterSigningIn() {
        Activity main = results("engineer");
        AppRunner.clickRow(AppRunner.root(main), "Software Engineer");
        Activity view = AppRunner.follow(JobViewActivity.class);
        AppRunner.await("the job's menu", () -> visibleItems(view).contains("Save"));
        assertFalse(visibleItems(view).contains("Remove from saved"));

        shadowOf(view).clickMenuItem(R.id.menu_save);
        AppRunner.signIn(view, EMAIL, AppRunner.PASSWORD);
        // The screen ignores a tap while its save is still running (as it means to), so the save has finished first.
        AppRunner.await("the saved job on the server", () -> AppRunner.server().savedJobs(EMAIL).contains(2001)
                && ((AsyncTask<?, ?, ?>) ReflectionHelpers.getField(view, "mSaveActionTask")).getStatus() == AsyncTask.Status.FINISHED);
        assertTrue(visibleItems(view).contains("Remove from saved"));
        assertFalse(visibleItems(view).contains("Save"));

        shadowOf(view).clickMenuItem(R.id.menu_unsave);
        AppRunner.await("the job gone from the server's saved jobs", () -> !AppRunner.server().savedJobs(EMAIL).contains(2001));
        assertTrue(visibleItems(view).contains("Save"));

        shadowOf(view).clickMenuItem(R.id.menu_share);
        Intent chooser = AppRunner.nextStarted();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Software Engineer - http"));
    }

    @Test
    public void savingFromAResultRowWhileSignedOutAsksToSignInFirst() {
        Activity main = results("engineer");
        ListView list = main.findViewById(R.id.lvPlaceholder);
        View row = list.getChildAt(0);
        assertEquals("Software Engineer", AppRunner.texts(row).get(0));
        row.findViewById(R.id.ibOverflow).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(popup.getMenu().findItem(R.id.menu_save).isVisible());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menu_save));

        assertTrue(AppRunner.server().savedJobs(EMAIL).isEmpty());
        AppRunner.signIn(main, EMAIL, AppRunner.PASSWORD);
        AppRunner.await("the saved job on the server", () -> AppRunner.server().savedJobs(EMAIL).contains(2001));
    }

    @Test
    public void applyingToADirectContactJobOffersItsEmailPhoneAndAddress() {
        resolvable("mailto", Intent.ACTION_SENDTO);
        resolvable("tel", Intent.ACTION_DIAL);
        resolvable("geo", Intent.ACTION_VIEW);
        Activity main = results("nurse");
        AppRunner.clickRow(AppRunner.root(main), "Registered Nurse - Night Shift");
        Activity view = AppRunner.follow(JobViewActivity.class);
        AppRunner.await("the job's details", () -> view.findViewById(R.id.btnApply).isEnabled());

        view.findViewById(R.id.btnApply).performClick();
        AlertDialog contact = ShadowAlertDialog.getLatestAlertDialog();
        AppRunner.await("the contact choices", () -> AppRunner.texts(contact.getWindow().getDecorView()).containsAll(List.of("E-mail", "Phone", "Map")));

        shadowOf(contact).clickOnItem(0);
        Intent email = AppRunner.nextStarted();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("nursing.jobs@northwind.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Registered Nurse - Night Shift", email.getStringExtra(Intent.EXTRA_SUBJECT));

        view.findViewById(R.id.btnApply).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent dial = AppRunner.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:617-555-0142"), dial.getData());

        view.findViewById(R.id.btnApply).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Intent map = AppRunner.nextStarted();
        assertEquals("250 Highland Ave+Somerville+MA+US+02143", map.getData().getQueryParameter("q"));
    }

    // ---------------------------------------------------------------- helpers

    /** From the launcher as a guest: "Search now", the first search with these keywords, and its results. */
    static Activity results(String keywords) {
        AppRunner.pointAtServer();
        return AppRunner.search(AppRunner.searchNow(), keywords);
    }

    /** The user's swipe from the page before to this one (the pages between are passed at once). */
    private static void swipeTo(ViewPager pager, int position) {
        pager.setCurrentItem(position - 1, false);
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        // The pager settles as the device draws its frames.
        for (int frame = 0; frame < 3; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            pager.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the job view's current page. */
    static View page(ViewPager pager) {
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    private static String description(ViewPager pager) {
        WebView body = page(pager).findViewById(R.id.wvJobDescription);
        return shadowOf(body).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(body).getLastLoadDataWithBaseURL().data;
    }

    private static List<String> visibleItems(Activity activity) {
        Menu menu = shadowOf(activity).getOptionsMenu();
        List<String> out = new ArrayList<>();
        for (int i = 0; menu != null && i < menu.size(); i++)
            if (menu.getItem(i).isVisible())
                out.add(menu.getItem(i).getTitle().toString());
        return out;
    }

    /** A device app that handles the scheme (mail, dialer, maps), so the app's intent for it resolves. */
    private static void resolvable(String scheme, String action) {
        ComponentName handler = new ComponentName("device." + scheme, "Handler");
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        ShadowPackageManager device = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        device.addActivityIfNotPresent(handler);
        device.addIntentFilterForActivity(handler, filter);
    }
}
