/*
 * Robolectric tests of the job search flow against AppRunner's server, along with static helpers
 * that SavedSearchesTest reuses. firstSearch goes through the welcome screen to a form whose
 * country list has loaded. search types the keywords and location and follows the results into
 * MainActivity, and results waits for a count title such as "12 jobs". titles reads rows through
 * the result list's adapter rather than its laid-out children, so rows off screen are counted too.
 * endProcess runs after each test.
 */
package com.zenderex.android;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dormelor.android.core.Models.BaseJob;
import com.zenderex.android.Activities.MainActivity;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Searching for jobs: from the launcher's first search through the form (keywords, location with its
 * typeahead and the device's location, country, filters) to the results with their pages, the empty state, and
 * the search kept for the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * The twelve titles the server returns for biotech in Worcester, in this order; the paging
     * test compares the first ten, then all twelve.
     */
    private static final List<String> BIOTECH_IN_WORCESTER = List.of("Cell Culture Specialist", "Biostatistician",
            "Regulatory Affairs Specialist", "Validation Specialist", "Laboratory Aide", "Assay Development Lead",
            "Microbiologist", "Clinical Trial Coordinator", "Process Chemist", "Quality Control Chemist",
            "Bioinformatician", "Lab Operations Planner");

    /** The app's singletons outlive a test: its settings are read again from the preferences the next test starts without. */
    @After
    public void endProcess() {
        AppRunner.endProcess();
    }

    /** From the launcher through the welcome screen's "Search now" to the first search form. */
    static Activity firstSearch() {
        Activity form = AppRunner.searchNow();
        // The form is treated as ready once "United States" appears among its texts.
        AppRunner.await("the countries", () -> AppRunner.texts(form).contains("United States"));
        return form;
    }

    /** Fills the form and searches; the results open in MainActivity. */
    static MainActivity search(Activity form, String keywords, String where) {
        AppRunner.type(form.getWindow().getDecorView(), "Job title or keywords", keywords);
        AppRunner.type(form.getWindow().getDecorView(), "Location", where);
        assertTrue(AppRunner.click(form.getWindow().getDecorView(), "Search"));
        // follow returns the MainActivity that the Search click started, and results then waits
        // until that activity has a count title.
        return results((MainActivity) AppRunner.follow(MainActivity.class));
    }

    /** Waits for the results, whose title counts the jobs found. */
    static MainActivity results(MainActivity main) {
        // The pattern takes digits, an optional "+", and then "job" or "jobs". So "12 jobs", "1
        // job" and "100+ jobs" match, while "Search" and "Save search" do not.
        AppRunner.await("the results", () -> main.getActionBar().getTitle().toString().matches("\\d+\\+? jobs?"));
        return main;
    }

    /** The job titles the result list shows, row by row. */
    static List<String> titles(MainActivity main) {
        ListView list = main.findViewById(R.id.lvPlaceholder);
        ListAdapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            if (adapter.getItem(i) != null)
                titles.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.tvJobTitle)).getText().toString());
        return titles;
    }

    /**
     * True while the result list has any footer view, which the paging test takes to mean there
     * are more pages to load.
     */
    static boolean footerShown(MainActivity main) {
        return ((ListView) main.findViewById(R.id.lvPlaceholder)).getFooterViewsCount() > 0;
    }

    @Test
    public void keywordsAndLocationListTheServersJobsInOrderAndTheFooterLoadsTheNextPage() {
        AppRunner.pointAtServer();
        // With a page size of 10 set before searching, the 12 Worcester jobs come in two pages: 10
        // first, then 2 more once the list reaches its end.
        Utility.getUserSetting().setJobSearchResultCount(10);
        MainActivity main = search(firstSearch(), "biotech", "Worcester");

        assertEquals("12 jobs", main.getActionBar().getTitle());
        assertEquals("biotech, Worcester", main.getActionBar().getSubtitle());
        assertEquals(BIOTECH_IN_WORCESTER.subList(0, 10), titles(main));
        assertTrue(footerShown(main));

        ListView list = main.findViewById(R.id.lvPlaceholder);
        // The list scrolls by one list height at a time and settles after each step until its last
        // item is visible; the footer must be gone once the second page has loaded.
        while (list.getLastVisiblePosition() < list.getCount() - 1) {
            list.scrollListBy(list.getHeight());
            AppRunner.settle(50);
        }
        AppRunner.await("the second page", () -> titles(main).size() == 12);
        assertEquals(BIOTECH_IN_WORCESTER, titles(main));
        assertFalse(footerShown(main));
    }

    @Test
    public void aJobsLocationJoinsTheCityToTheStateOrPostalCodeOnly() {
        // For example, a null second argument and an empty third give "Boston" alone, while an
        // empty second and "02108" as the third give "Boston, 02108".
        assertEquals("Boston", BaseJob.getCityAndStateLocation("Boston", null, ""));
        assertEquals("Boston, 02108", BaseJob.getCityAndStateLocation("Boston", "", "02108"));
    }

    @Test
    public void aPostingDateFilterNarrowsTheSearch() {
        AppRunner.pointAtServer();
        Activity form = firstSearch();
        AppRunner.type(form.getWindow().getDecorView(), "Job title or keywords", "biotech");
        AppRunner.type(form.getWindow().getDecorView(), "Location", "Worcester");
        assertTrue(AppRunner.click(form.getWindow().getDecorView(), "Filter"));
        AppRunner.await("the filters", () -> form.findViewById(R.id.spPostingDate) != null);
        Spinner postingDate = form.findViewById(R.id.spPostingDate);
        // Position 3 of the posting-date spinner is checked to show "Last 7 days"; the wait also
        // covers the case where the selected view is not yet built.
        postingDate.setSelection(3);
        AppRunner.await("the posting date picked", () -> postingDate.getSelectedView() != null
                && "Last 7 days".equals(((TextView) postingDate.getSelectedView()).getText().toString()));
        assertTrue(AppRunner.click(form.getWindow().getDecorView(), "Apply filters"));

        MainActivity main = results((MainActivity) AppRunner.follow(MainActivity.class));
        // The filter keeps four of the twelve Worcester titles, still in the server's order.
        assertEquals(List.of("Cell Culture Specialist", "Biostatistician", "Microbiologist", "Clinical Trial Coordinator"), titles(main));
    }

    @Test
    public void aLocationTypedInPartOffersTheServersMatchingLocations() {
        AppRunner.pointAtServer();
        Activity form = firstSearch();
        AutoCompleteTextView where = form.findViewById(R.id.etWhere);
        AppRunner.type(form.getWindow().getDecorView(), "Location", "Ca");
        // Typing "Ca" must offer exactly one suggestion, "Cambridge, MA", which is read straight
        // from the field's adapter once it has items.
        AppRunner.await("suggestions", () -> where.getAdapter().getCount() > 0);
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < where.getAdapter().getCount(); i++)
            offered.add((String) where.getAdapter().getItem(i));
        assertEquals(List.of("Cambridge, MA"), offered);
    }

    @Test
    public void currentLocationFillsFromTheDevicesLastKnownLocation() {
        AppRunner.pointAtServer();
        Location worcester = new Location(LocationManager.GPS_PROVIDER);
        worcester.setLatitude(42.27);
        worcester.setLongitude(-71.80);
        worcester.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The last known GPS location is set before the form opens, so the form can fill in
        // "Current location" as it starts.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, worcester);

        Activity form = firstSearch();
        AppRunner.await("current location", () -> AppRunner.texts(form).contains("Current location"));
        AppRunner.type(form.getWindow().getDecorView(), "Job title or keywords", "biotech");
        assertTrue(AppRunner.click(form.getWindow().getDecorView(), "Search"));
        MainActivity main = results((MainActivity) AppRunner.follow(MainActivity.class));
        // No location was typed, yet the subtitle shows "Current location" and twelve jobs are
        // listed.
        assertEquals("biotech, Current location", main.getActionBar().getSubtitle());
        assertEquals(12, titles(main).size());
    }

    /** With location off, the locator asks for the location settings; back from them, the form fills in the fix. */
    @Test
    public void withLocationOffTheLocatorOpensTheSettingsAndFillsOnReturn() {
        AppRunner.pointAtServer();
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With location disabled, the geolocate button must start the system location settings for
        // a result, with request code 90001.
        shadowOf(locations).setLocationEnabled(false);
        Activity form = firstSearch();
        form.findViewById(R.id.ibGeoLocate).performClick();
        AppRunner.await("the location settings asked for", () -> shadowOf(form).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, asked.intent.getAction());
        assertEquals(90001, asked.requestCode);

        shadowOf(locations).setLocationEnabled(true);
        // Location is enabled again before the result is delivered. No last known location is set
        // in this test, so "Current location" can only come from the fix simulated afterwards.
        shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, null);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(42.27);
        fix.setLongitude(-71.80);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        AppRunner.await("current location", () -> AppRunner.texts(form).contains("Current location"));
    }

    @Test
    public void aSearchThatMatchesNothingShowsTheEmptyStateLeadingBackToTheForm() {
        AppRunner.pointAtServer();
        // The location is left empty; "zookeeper" matches nothing, and the full text list serves
        // as the failure message if the empty-state texts are missing.
        MainActivity main = search(firstSearch(), "zookeeper", "");
        List<String> shown = AppRunner.texts(main);
        assertTrue(shown.toString(), shown.containsAll(List.of("No results", "No jobs match your search.")));
        assertEquals(List.of(), titles(main));

        // The empty state's action button brings back the search form inside MainActivity itself,
        // whose title then reads "Search".
        main.findViewById(R.id.ibAction).performClick();
        AppRunner.await("the search form", () -> main.findViewById(R.id.etJobTitle) != null && main.findViewById(R.id.etJobTitle).isShown());
        assertEquals("Search", main.getActionBar().getTitle());
    }

    @Test
    public void aCountryPickedFromTheListSearchesThere() {
        AppRunner.pointAtServer();
        Activity form = firstSearch();
        // Clicking the shown country opens a dialog; the wait needs that dialog to exist and to
        // list Canada before a row is clicked.
        assertTrue(AppRunner.click(form.getWindow().getDecorView(), "United States"));
        AppRunner.await("the country list", () -> AppRunner.dialogText() != null && AppRunner.dialogText().contains("Canada"));
        assertTrue(AppRunner.clickRow(AppRunner.dialog(), "Canada"));
        AppRunner.await("Canada", () -> AppRunner.texts(form).contains("Canada"));
        MainActivity main = search(form, "java", "");
        assertEquals(List.of("Java Developer"), titles(main));
        // The row's company and location line shows a Toronto job, so the country choice reached
        // the search.
        assertTrue(AppRunner.texts(main).contains("Maple Leaf Systems · Toronto, ON"));
    }

    @Test
    public void theSearchIsKeptAsARecentSearchForTheNextStart() {
        AppRunner.pointAtServer();
        search(firstSearch(), "nurse", "Boston");

        // A fresh launch must go straight to results, and the kept search must return the same two
        // titles.
        AppRunner.launchApp();
        MainActivity again = results((MainActivity) AppRunner.follow(MainActivity.class));
        assertEquals("nurse, Boston", again.getActionBar().getSubtitle());
        assertEquals(List.of("Registered Nurse", "Registered Nurse - Night Shift"), titles(again));
    }
}
