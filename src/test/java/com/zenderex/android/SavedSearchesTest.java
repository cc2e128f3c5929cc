package com.zenderex.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zenderex.android.Activities.FirstSearchActivity;
import com.zenderex.android.Activities.LoginActivity;
import com.zenderex.android.Activities.LoginOptionsActivity;
import com.zenderex.android.Activities.MainActivity;
import com.zenderex.android.Views.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Saved searches (job alerts) and my searches (issue 13): saving a search from its results (signing in first),
 * the Searches screen's recent and saved searches, running, editing and deleting them with undo.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedSearchesTest {
    private static final String JAVA_AGENT = "{\"Name\":\"Java jobs\",\"TypeId\":1,\"EmailFrequencyDays\":7,"
            + "\"SearchCriteria\":{\"Keywords\":\"java\",\"Country\":\"US\",\"Radius\":20}}";

    /** The app's singletons outlive a test: the user is signed out as the app does, and the settings are read again. */
    @After
    public void endProcess() {
        AppRunner.endProcess();
    }

    @Test
    public void aSearchSavedFromItsResultsAfterSigningInIsOnTheServerListedAndRunsToTheSameResults() throws IOException {
        AppRunner.pointAtServer();
        MainActivity main = SearchTest.search(SearchTest.firstSearch(), "nurse", "Boston");
        List<String> found = SearchTest.titles(main);
        assertEquals(List.of("Registered Nurse", "Registered Nurse - Night Shift"), found);

        assertTrue(shadowOf(main).clickMenuItem(R.id.menuitem_save));
        Intent askedLogin = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity options = AppRunner.launch(askedLogin);
        assertTrue(AppRunner.click(options.getWindow().getDecorView(), "Sign in"));
        Intent askedCredentials = shadowOf(options).getNextStartedActivityForResult().intent;
        Activity login = signIn(AppRunner.launch(askedCredentials));
        shadowOf(options).receiveResult(askedCredentials, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        AppRunner.await("login options close", options::isFinishing);
        shadowOf(main).receiveResult(askedLogin, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());

        AppRunner.await("the save form", () -> main.findViewById(R.id.etAgentName) != null);
        assertEquals("Save search", main.getActionBar().getTitle());
        assertTrue(AppRunner.texts(main).contains("nurse, Boston"));
        AppRunner.type(main.getWindow().getDecorView(), "Search name", "Boston nurses");
        Spinner frequency = main.findViewById(R.id.spnEmailFrequency);
        frequency.setSelection(2);
        AppRunner.settle(100);
        assertTrue(AppRunner.click(main.getWindow().getDecorView(), "Save search"));
        AppRunner.await("the form closes", () -> main.findViewById(R.id.etAgentName) == null);
        assertEquals("2 jobs", main.getActionBar().getTitle());

        JsonNode agent = onlyAgent();
        assertEquals("Boston nurses", agent.path("Name").asText());
        assertEquals(7, agent.path("EmailFrequencyDays").asInt());
        assertEquals("nurse", agent.at("/SearchCriteria/Keywords").asText());
        assertEquals("Boston", agent.at("/SearchCriteria/Where").asText());
        assertFalse(shadowOf(main).getOptionsMenu().findItem(R.id.menuitem_save).isVisible());

        drawer(main, "Searches");
        AppRunner.await("the searches", () -> searchesShown(main).containsAll(List.of("Recent", "nurse, Boston", "Saved", "Boston nurses", "E-mail: weekly")));
        assertTrue(AppRunner.clickRow(main.findViewById(R.id.expListViewSearches), "Boston nurses"));
        SearchTest.results(main);
        assertEquals(found, SearchTest.titles(main));
    }

    @Test
    public void editingASavedSearchRenamesItOnTheServerAndAnEmptyNameSavesNothing() throws IOException {
        AppRunner.pointAtServer();
        server("POST", "me/agents/new", JAVA_AGENT);
        MainActivity main = signedInSearches();

        overflow(main, "Java jobs", R.id.editOverflowMenuItem);
        AppRunner.await("the edit form", () -> main.findViewById(R.id.etAgentName) != null);
        assertEquals("Edit search", main.getActionBar().getTitle());
        AppRunner.type(main.getWindow().getDecorView(), "Search name", "");
        assertTrue(AppRunner.click(main.getWindow().getDecorView(), "Save search"));
        AppRunner.await("the error", () -> AppRunner.texts(main).contains("Please enter a name for this search."));
        assertEquals("Java jobs", onlyAgent().path("Name").asText());

        AppRunner.type(main.getWindow().getDecorView(), "Search name", "Java anywhere");
        assertTrue(AppRunner.click(main.getWindow().getDecorView(), "Save search"));
        AppRunner.await("the form closes", () -> main.findViewById(R.id.etAgentName) == null);
        assertEquals("Java anywhere", onlyAgent().path("Name").asText());
        AppRunner.await("the new name", () -> searchesShown(main).contains("Java anywhere"));
    }

    @Test
    public void deleteThenUndoKeepsASavedSearchAndDeleteWithoutUndoRemovesItOnTheServer() throws IOException {
        AppRunner.pointAtServer();
        server("POST", "me/agents/new", JAVA_AGENT);
        MainActivity main = signedInSearches();

        overflow(main, "Java jobs", R.id.deleteOverflowMenuItem);
        AppRunner.await("the removal", () -> searchesShown(main).contains("No saved searches"));
        assertTrue(AppRunner.texts(main).contains("Deleted"));
        assertTrue(AppRunner.click(main.getWindow().getDecorView(), "Undo"));
        AppRunner.await("the undo", () -> searchesShown(main).contains("Java jobs"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        AppRunner.settle(500);
        assertEquals("Java jobs", onlyAgent().path("Name").asText());

        overflow(main, "Java jobs", R.id.deleteOverflowMenuItem);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        AppRunner.await("the delete on the server", () -> agents().size() == 0);
        AppRunner.await("the removal", () -> searchesShown(main).contains("No saved searches"));
    }

    /** With five saved searches, saving another from the results says so and opens no form. */
    @Test
    public void theSixthSavedSearchIsRefused() throws IOException {
        AppRunner.pointAtServer();
        for (int i = 0; i < 5; i++)
            server("POST", "me/agents/new", JAVA_AGENT.replace("Java jobs", "Java jobs " + i));
        MainActivity main = signedInSearches();

        assertTrue(AppRunner.clickRow(main.findViewById(R.id.expListViewSearches), "nurse, Boston"));
        SearchTest.results(main);
        assertTrue(shadowOf(main).clickMenuItem(R.id.menuitem_save));
        AppRunner.await("the message", () -> AppRunner.texts(main).contains("You have reached the maximum number of saved searches."));
        assertNull(main.findViewById(R.id.etAgentName));
        assertEquals(5, agents().size());
    }

    private static Activity signIn(Activity login) {
        AppRunner.type(login.getWindow().getDecorView(), "E-mail address", "pat.seeker@example.com");
        AppRunner.type(login.getWindow().getDecorView(), "Password", "Seeker2024!");
        assertTrue(AppRunner.click(login.getWindow().getDecorView(), "Sign in"));
        AppRunner.await("the sign-in", login::isFinishing);
        return login;
    }

    /** Signs in from the welcome screen, searches for nurses in Boston, and opens Searches from the drawer. */
    private static MainActivity signedInSearches() {
        SearchTest.launchApp();
        Activity welcome = AppRunner.follow(LoginOptionsActivity.class);
        assertTrue(AppRunner.click(welcome.getWindow().getDecorView(), "Sign in"));
        signIn(AppRunner.follow(LoginActivity.class));
        Activity form = AppRunner.follow(FirstSearchActivity.class);
        AppRunner.await("the countries", () -> AppRunner.texts(form).contains("United States"));
        MainActivity main = SearchTest.search(form, "nurse", "Boston");
        drawer(main, "Searches");
        AppRunner.await("the saved searches", () -> searchesShown(main).stream().anyMatch(row -> row.startsWith("Java jobs")));
        return main;
    }

    private static void drawer(Activity main, String row) {
        ListView list = main.findViewById(R.id.lvNavigationDrawer);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (AppRunner.texts(v).contains(row)) {
                list.performItemClick(v, i, i);
                return;
            }
        }
        throw new AssertionError("no drawer row " + row);
    }

    private static List<String> searchesShown(Activity main) {
        View list = main.findViewById(R.id.expListViewSearches);
        return list == null ? List.of() : AppRunner.texts(list);
    }

    /** Taps the overflow button of the row that shows the text, then the menu item. */
    private static void overflow(Activity main, String row, int item) {
        ExpandableListView list = main.findViewById(R.id.expListViewSearches);
        for (int i = 0; i < list.getChildCount(); i++)
            if (AppRunner.texts(list.getChildAt(i)).contains(row)) {
                list.getChildAt(i).findViewById(R.id.ibOverflow).performClick();
                PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
                assertTrue(popup.getMenu().findItem(item).isVisible());
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
                return;
            }
        throw new AssertionError("no row " + row);
    }

    private static JsonNode onlyAgent() throws IOException {
        List<JsonNode> agents = agents();
        assertEquals(1, agents.size());
        return agents.get(0);
    }

    /** The seeded user's saved searches on the server. */
    private static List<JsonNode> agents() {
        try {
            List<JsonNode> out = new ArrayList<>();
            server("POST", "me/agents/deltas", "[]").path("UpdatedItems").forEach(out::add);
            return out;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A call of the server's API as the seeded user (signed in for the call); the reply's Data. */
    private static JsonNode server(String method, String path, String body) throws IOException {
        ObjectMapper json = new ObjectMapper();
        String token = json.readTree(call("POST", "authentication", null,
                "{\"Username\":\"pat.seeker@example.com\",\"Password\":\"Seeker2024!\"}")).at("/Data/Token/ClaimToken").asText();
        return json.readTree(call(method, path, token, body)).path("Data");
    }

    private static InputStream call(String method, String path, String token, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(AppRunner.server().baseUrl() + "/MobileServices/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null)
            c.setRequestProperty("x-auth-claim-token", token);
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return c.getInputStream();
    }
}
