/*
 * Robolectric tests that drive the app's search screens against a server reached through
 * AppRunner, then check both what the screens show and what the server holds. Most tests seed
 * saved searches with server(), which posts JAVA_AGENT as the seeded user, and reach the Searches
 * screen through signedInSearches(), which first runs a nurse/Boston search so a recent search
 * exists as well. Server state is read back through agents(), which asks the deltas endpoint with
 * an empty list and collects its UpdatedItems. onlyAgent() also asserts that exactly one agent
 * exists. endProcess runs after each test so that state held by the app's singletons does not
 * carry into the next test.
 */
package com.zenderex.android;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.PopupMenu;
import android.widget.Spinner;

import com.fasterxml.jackson.databind.JsonNode;
import com.zenderex.android.Activities.MainActivity;
import com.zenderex.android.Views.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Saved searches (job alerts) and my searches: saving a search from its results (signing in first),
 * the Searches screen's recent and saved searches, running, editing and deleting them with undo.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedSearchesTest {
    /**
     * A saved search in the server's JSON form, which tests post to me/agents/new; its Name "Java
     * jobs" is the text other tests replace to make distinct names such as "Java jobs 0".
     */
    private static final String JAVA_AGENT = "{\"Name\":\"Java jobs\",\"TypeId\":1,\"EmailFrequencyDays\":7,"
            + "\"SearchCriteria\":{\"Keywords\":\"java\",\"Country\":\"US\",\"Radius\":20}}";

    /** The app's singletons outlive a test: the user is signed out as the app does, and the settings are read again. */
    @After
    public void endProcess() {
        AppRunner.endProcess();
    }

    @Test
    public void aSearchSavedFromItsResultsAfterSigningInIsOnTheServerListedAndRunsToTheSameResults() {
        AppRunner.pointAtServer();
        MainActivity main = SearchTest.search(SearchTest.firstSearch(), "nurse", "Boston");
        List<String> found = SearchTest.titles(main);
        assertEquals(List.of("Registered Nurse", "Registered Nurse - Night Shift"), found);

        // Save is clicked while signed out, and the test signs in only after that; the save form
        // is awaited once signing in is done.
        assertTrue(shadowOf(main).clickMenuItem(R.id.menuitem_save));
        AppRunner.signIn(main, AppRunner.EMAIL, AppRunner.PASSWORD);

        AppRunner.await("the save form", () -> main.findViewById(R.id.etAgentName) != null);
        assertEquals("Save search", main.getActionBar().getTitle());
        assertTrue(AppRunner.texts(main).contains("nurse, Boston"));
        AppRunner.type(main.getWindow().getDecorView(), "Search name", "Boston nurses");
        Spinner frequency = main.findViewById(R.id.spnEmailFrequency);
        // Position 2 of the frequency spinner is checked to show "Weekly", and the server later
        // reports it as EmailFrequencyDays 7.
        frequency.setSelection(2);
        AppRunner.await("weekly picked", () -> frequency.getSelectedView() != null && AppRunner.texts(frequency).contains("Weekly"));
        assertTrue(AppRunner.click(main.getWindow().getDecorView(), "Save search"));
        AppRunner.await("the form closes", () -> main.findViewById(R.id.etAgentName) == null);
        // After the save, the title goes back to the result count, "2 jobs", which matches the two
        // nurse titles found above.
        assertEquals("2 jobs", main.getActionBar().getTitle());

        JsonNode agent = onlyAgent();
        assertEquals("Boston nurses", agent.path("Name").asText());
        assertEquals(7, agent.path("EmailFrequencyDays").asInt());
        assertEquals("nurse", agent.at("/SearchCriteria/Keywords").asText());
        // The location typed in the form is stored under SearchCriteria/Where, while the seeded
        // JAVA_AGENT uses Country and Radius instead.
        assertEquals("Boston", agent.at("/SearchCriteria/Where").asText());
        assertFalse(shadowOf(main).getOptionsMenu().findItem(R.id.menuitem_save).isVisible());

        AppRunner.drawer(main, "Searches");
        // The Searches list shows both groups: the recent search as "nurse, Boston", and the saved
        // one by its name with its e-mail frequency line.
        AppRunner.await("the searches", () -> searchesShown(main).containsAll(List.of("Recent", "nurse, Boston", "Saved", "Boston nurses", "E-mail: weekly")));
        assertTrue(AppRunner.clickRow(main.findViewById(R.id.expListViewSearches), "Boston nurses"));
        // Running the saved search must give the same titles in the same order, because
        // assertEquals compares the two lists element by element.
        SearchTest.results(main);
        assertEquals(found, SearchTest.titles(main));
    }

    @Test
    public void editingASavedSearchRenamesItOnTheServerAndAnEmptyNameSavesNothing() {
        AppRunner.pointAtServer();
        server("POST", "me/agents/new", JAVA_AGENT);
        // signedInSearches waits until a row starting with "Java jobs" is listed, so the seeded
        // agent is on screen before its overflow menu is used.
        MainActivity main = signedInSearches();

        overflow(main, "Java jobs", R.id.editOverflowMenuItem);
        AppRunner.await("the edit form", () -> main.findViewById(R.id.etAgentName) != null);
        assertEquals("Edit search", main.getActionBar().getTitle());
        // An empty name must produce the form's error message, and the server must still hold the
        // old name, "Java jobs".
        AppRunner.type(main.getWindow().getDecorView(), "Search name", "");
        assertTrue(AppRunner.click(main.getWindow().getDecorView(), "Save search"));
        AppRunner.await("the error", () -> AppRunner.texts(main).contains("Please enter a name for this search."));
        assertEquals("Java jobs", onlyAgent().path("Name").asText());

        AppRunner.type(main.getWindow().getDecorView(), "Search name", "Java anywhere");
        assertTrue(AppRunner.click(main.getWindow().getDecorView(), "Save search"));
        AppRunner.await("the form closes", () -> main.findViewById(R.id.etAgentName) == null);
        assertEquals("Java anywhere", onlyAgent().path("Name").asText());
        // The form closing is not enough for this test: the list must also show the new name,
        // which is checked after the server holds it.
        AppRunner.await("the new name", () -> searchesShown(main).contains("Java anywhere"));
    }

    @Test
    public void deleteThenUndoKeepsASavedSearchAndDeleteWithoutUndoRemovesItOnTheServer() {
        AppRunner.pointAtServer();
        server("POST", "me/agents/new", JAVA_AGENT);
        MainActivity main = signedInSearches();

        overflow(main, "Java jobs", R.id.deleteOverflowMenuItem);
        // The delete removes the row at once, which leaves the "No saved searches" placeholder and
        // a "Deleted" message that offers Undo.
        AppRunner.await("the removal", () -> searchesShown(main).contains("No saved searches"));
        assertTrue(AppRunner.texts(main).contains("Deleted"));
        assertTrue(AppRunner.click(main.getWindow().getDecorView(), "Undo"));
        AppRunner.await("the undo", () -> searchesShown(main).contains("Java jobs"));
        // Idling the main looper for ten seconds lets any work the delete put off have its time to
        // run, so the server check that follows shows whether Undo kept the agent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        AppRunner.settle(500);
        assertEquals("Java jobs", onlyAgent().path("Name").asText());

        overflow(main, "Java jobs", R.id.deleteOverflowMenuItem);
        // This time no Undo is given; after the idle, the server's agent list is awaited until it
        // is empty, and then the placeholder on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        AppRunner.await("the delete on the server", () -> agents().size() == 0);
        AppRunner.await("the removal", () -> searchesShown(main).contains("No saved searches"));
    }

    /** The trash action clears the recent searches, on the screen and on the server. */
    @Test
    public void clearingRecentSearchesEmptiesTheirListHereAndOnTheServer() {
        AppRunner.pointAtServer();
        server("POST", "me/agents/new", JAVA_AGENT);
        MainActivity main = signedInSearches();
        assertTrue(searchesShown(main).contains("nurse, Boston"));
        // The rows' job counts are searches too, which the server keeps as recent: they are back first.
        AppRunner.await("the job counts", () -> {
            // The condition stays false while any child row shows its loading dots; a row that
            // lacks that view counts as done.
            ViewGroup list = main.findViewById(R.id.expListViewSearches);
            for (int i = 0; i < list.getChildCount(); i++) {
                View dots = list.getChildAt(i).findViewById(R.id.llLoadingDots);
                if (dots != null && dots.isShown())
                    return false;
            }
            return true;
        });

        assertTrue(shadowOf(main).clickMenuItem(R.id.menuitem_trash));
        // The recent group's placeholder must appear and the recent row must be gone; the server's
        // recent list is awaited on its own afterwards.
        AppRunner.await("no recent searches", () -> searchesShown(main).contains("No recent searches"));
        assertFalse(searchesShown(main).contains("nurse, Boston"));
        AppRunner.await("the recent searches dropped on the server", () -> AppRunner.server().recentSearches(AppRunner.EMAIL).isEmpty());
    }

    /** With five saved searches, saving another from the results says so and opens no form. */
    @Test
    public void theSixthSavedSearchIsRefused() {
        AppRunner.pointAtServer();
        // This seeds five agents named "Java jobs 0" to "Java jobs 4"; the prefix match in
        // signedInSearches accepts any of them.
        for (int i = 0; i < 5; i++)
            server("POST", "me/agents/new", JAVA_AGENT.replace("Java jobs", "Java jobs " + i));
        MainActivity main = signedInSearches();

        // Clicking the recent row runs that search again, so the save action is tried from a
        // results screen.
        assertTrue(AppRunner.clickRow(main.findViewById(R.id.expListViewSearches), "nurse, Boston"));
        SearchTest.results(main);
        assertTrue(shadowOf(main).clickMenuItem(R.id.menuitem_save));
        AppRunner.await("the message", () -> AppRunner.texts(main).contains("You have reached the maximum number of saved searches."));
        assertNull(main.findViewById(R.id.etAgentName));
        // The count is still 5, so the refused save added nothing on the server.
        assertEquals(5, agents().size());
    }

    /** Leaving the form while a save that the server refuses (its limit reached elsewhere) is under way goes back to the results. */
    @Test
    public void leavingTheFormBeforeARefusedSaveEndsKeepsTheResults() {
        AppRunner.pointAtServer();
        // The test starts signed in, so Save opens the form directly with no sign-in step.
        Activity form = AppRunner.startSignedIn();
        AppRunner.await("the countries", () -> AppRunner.texts(form).contains("United States"));
        MainActivity main = SearchTest.search(form, "nurse", "Boston");
        assertTrue(shadowOf(main).clickMenuItem(R.id.menuitem_save));
        AppRunner.await("the save form", () -> main.findViewById(R.id.etAgentName) != null);
        // The ten agents are added only after the form has opened, so the refusal can arrive only
        // once Save is sent.
        for (int i = 0; i < 10; i++)
            server("POST", "me/agents/new", JAVA_AGENT.replace("Java jobs", "Java jobs " + i));

        assertTrue(AppRunner.click(main.getWindow().getDecorView(), "Save search"));
        // The back key pops the form, as Activity.onBackPressed does.
        assertTrue(main.getFragmentManager().popBackStackImmediate());
        // The loading overlay leaving marks the end of the save. After that, the form must stay
        // gone, the results title must be back, and the server must hold just the ten seeded
        // agents.
        AppRunner.await("the save ended", () -> main.findViewById(R.id.rlLoading).getVisibility() != View.VISIBLE);
        assertNull(main.findViewById(R.id.etAgentName));
        assertEquals("2 jobs", main.getActionBar().getTitle());
        assertEquals(10, agents().size());
    }

    /** Signs in from the welcome screen, searches for nurses in Boston, and opens Searches from the drawer. */
    private static MainActivity signedInSearches() {
        Activity form = AppRunner.startSignedIn();
        AppRunner.await("the countries", () -> AppRunner.texts(form).contains("United States"));
        MainActivity main = SearchTest.search(form, "nurse", "Boston");
        AppRunner.drawer(main, "Searches");
        AppRunner.await("the saved searches", () -> searchesShown(main).stream().anyMatch(row -> row.startsWith("Java jobs")));
        return main;
    }

    /**
     * Returns an empty list when the Searches list is not in the layout, so a wait that uses it
     * keeps waiting instead of failing on null.
     */
    private static List<String> searchesShown(Activity main) {
        View list = main.findViewById(R.id.expListViewSearches);
        return list == null ? List.of() : AppRunner.texts(list);
    }

    /** Taps the overflow button of the row that shows the text, then the menu item. */
    private static void overflow(Activity main, String row, int item) {
        // Only the list's current child views are searched, so the row must be laid out; if no row
        // matches, the method fails with an AssertionError that names the text.
        ExpandableListView list = main.findViewById(R.id.expListViewSearches);
        for (int i = 0; i < list.getChildCount(); i++)
            if (AppRunner.texts(list.getChildAt(i)).contains(row)) {
                list.getChildAt(i).findViewById(R.id.ibOverflow).performClick();
                // The latest popup recorded by Robolectric is the one the overflow click just
                // showed; the item must be visible before its click listener is called directly.
                PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
                assertTrue(popup.getMenu().findItem(item).isVisible());
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
                return;
            }
        throw new AssertionError("no row " + row);
    }

    /**
     * Asserts that the server holds exactly one saved search and returns it.
     */
    private static JsonNode onlyAgent() {
        List<JsonNode> agents = agents();
        assertEquals(1, agents.size());
        return agents.get(0);
    }

    /** The seeded user's saved searches on the server. */
    private static List<JsonNode> agents() {
        List<JsonNode> out = new ArrayList<>();
        // The request sends an empty list and reads the reply's UpdatedItems. If that node is
        // absent, path yields a missing node, and iterating it adds nothing.
        server("POST", "me/agents/deltas", "[]").path("UpdatedItems").forEach(out::add);
        return out;
    }

    /** A call of the server's API as the seeded user (signed in for the call); the reply's Data. */
    private static JsonNode server(String method, String path, String body) {
        // Each call signs in afresh through signInOnServer and passes the result to api; the
        // reply's Data node is returned, or a missing node when there is none.
        return AppRunner.api(method, path, AppRunner.signInOnServer(AppRunner.EMAIL, AppRunner.PASSWORD), body).path("Data");
    }
}
