/*
 * The tests drive the profile screens and check each change twice, once in the text the screens
 * show and once in the records of the stub server that AppRunner points the app at. Every test
 * starts with profile(), which signs in, reaches the profile through the drawer's settings and
 * waits until the server's data is listed. The tests then follow each screen the app opens and act
 * on it the way a user would. section() and delete() work from the rows the profile list has laid
 * out, and the tall screen in @Config lets every row be laid out at once.
 */
package com.zenderex.android;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.zenderex.android.Activities.ExperienceActivity;
import com.zenderex.android.Activities.ProfileEditingActivity;
import com.zenderex.android.Activities.UserEducationActivity;
import com.zenderex.android.Activities.UserProfileActivity;
import com.zenderex.android.Views.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import androidx.test.platform.app.InstrumentationRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile, from the settings' "Edit profile": the basic info, work experience and education
 * the server holds, adding to them, and deleting with the undo bar. A tall screen shows every row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class ProfileTest {
    /**
     * The one account whose records the server is asked for in the assertions.
     */
    private static final String EMAIL = AppRunner.EMAIL;

    /**
     * The app's singletons outlive a test as they would not outlive its process: sign out, read the
     * settings anew, and open the database again on the next test's file.
     */
    @After
    public void endProcess() {
        AppRunner.endProcess();
    }

    @Test
    public void aChangedFirstNameIsSavedAndShowsOnReturn() {
        Activity profile = profile();
        // The header shows first and last name joined, taken from the server's seeded profile.
        assertEquals("Pat Seeker", ((TextView) profile.findViewById(R.id.tvName)).getText().toString());

        AppRunner.click(AppRunner.root(profile), "Edit basic info");
        Activity basic = AppRunner.follow(UserProfileActivity.class);
        // The phone number appearing marks the form as filled from the server, so the typing below
        // lands on a loaded form.
        AppRunner.await("the profile from the server", () -> AppRunner.texts(basic).contains("617-555-0110"));
        AppRunner.type(AppRunner.root(basic), "First name", "Patricia");
        shadowOf(basic).clickMenuItem(R.id.save);
        AppRunner.await("the saved banner", () -> AppRunner.texts(basic).contains("Your profile has been updated."));
        assertEquals("Patricia", AppRunner.server().profile(EMAIL).get("FirstName").asText());
        // The phone was not touched, so this checks that a save sends back the fields that were
        // not edited.
        assertEquals("617-555-0110", AppRunner.server().profile(EMAIL).at("/PhoneInfo/0/Number").asText());

        // The profile is not re-opened, so the new name can only appear if it refreshes when it
        // resumes.
        back(basic, profile);
        AppRunner.await("the new name", () -> "Patricia Seeker".equals(((TextView) profile.findViewById(R.id.tvName)).getText().toString()));
    }

    @Test
    public void anExperienceAddedWithSkillsListsUnderExperience() {
        Activity profile = profile();
        AppRunner.clickRow(AppRunner.root(profile), "Add experience");
        Activity experience = AppRunner.follow(ExperienceActivity.class);
        AppRunner.type(AppRunner.root(experience), "Job title", "Barista");
        AppRunner.type(AppRunner.root(experience), "Employer", "Blue Bottle");
        AppRunner.type(AppRunner.root(experience), "Location", "Oakland, CA");
        AppRunner.type(AppRunner.root(experience), "Skill", "Espresso");

        // Without a start date the screen refuses it.
        shadowOf(experience).clickMenuItem(R.id.menu_save);
        assertTrue(AppRunner.texts(experience).contains("Please enter the start date."));
        assertFalse(experience.isFinishing());

        // The month and year spinners are looked up inside the start-period layout, so the start
        // date is the one that gets set.
        View start = experience.findViewById(R.id.llStartPeriod);
        ((Spinner) start.findViewById(R.id.spnMonth)).setSelection(3);
        ((Spinner) start.findViewById(R.id.spnYear)).setSelection(2);
        ((CheckBox) experience.findViewById(R.id.cbCurrentlyWorkHere)).setChecked(true);
        shadowOf(experience).clickMenuItem(R.id.menu_save);
        // The result the screen set on finishing is handed to the profile, which then reloads its
        // list.
        AppRunner.returnResult(experience, profile);

        AppRunner.await("the new experience", () -> AppRunner.texts(profile).contains("Barista"));
        assertTrue(section(profile, "Experience").contains("Barista"));
        // The server holds two seeded experiences (see the later test), so the new one is at index
        // 2.
        JsonNode saved = AppRunner.server().experiences(EMAIL).get(2);
        assertEquals("Blue Bottle", saved.get("CompanyName").asText());
        assertEquals("Espresso", saved.at("/Skills/0/Name").asText());
        // Position 3 of the month spinner is stored as StartMonth 3, and "currently work here"
        // leaves EndYear at 0.
        assertEquals(3, saved.get("StartMonth").asInt());
        assertEquals(0, saved.get("EndYear").asInt());
    }

    @Test
    public void anEducationAddedListsUnderEducation() {
        Activity profile = profile();
        // Education arrives separately from experience, which profile() already waited for.
        AppRunner.await("the education the server holds", () -> section(profile, "Education").contains("Northeastern University"));
        assertTrue(section(profile, "Education").contains("Bachelor's degree"));

        AppRunner.clickRow(AppRunner.root(profile), "Add education");
        Activity education = AppRunner.follow(UserEducationActivity.class);
        // The countries come from the server; no country is picked by hand, so the one preselected
        // when the list loads is the one checked below.
        AppRunner.await("the countries", () -> AppRunner.texts(education).contains("United States"));
        AppRunner.type(AppRunner.root(education), "School name", "MIT");
        AppRunner.type(AppRunner.root(education), "Field of study", "Physics");
        AppRunner.type(AppRunner.root(education), "Location", "Cambridge, MA");
        AppRunner.click(AppRunner.root(education), "Add another skill");
        AppRunner.type(AppRunner.root(education), "Skill", "Optics");
        shadowOf(education).clickMenuItem(R.id.save);
        AppRunner.returnResult(education, profile);

        AppRunner.await("the new education", () -> section(profile, "Education").contains("MIT"));
        // The seeded education is at index 0, because after its deletion the server holds none.
        JsonNode saved = AppRunner.server().educations(EMAIL).get(1);
        assertEquals("Physics", saved.at("/FieldOfStudies/0/Name").asText());
        assertEquals("Optics", saved.at("/Skills/0/Name").asText());
        assertEquals(164, saved.get("CountryId").asInt());
    }

    @Test
    public void aDeleteThenUndoKeepsTheEntryAndADeleteLeftToRunRemovesIt() {
        Activity profile = profile();
        AppRunner.await("the education", () -> section(profile, "Education").contains("Northeastern University"));

        delete(profile, "Junior Developer");
        AppRunner.click(AppRunner.root(profile), "Undo");
        // The main looper is run past the time the undo bar stays, so any delete still pending
        // would run here if the undo had not cancelled it.
        shadowOf(profile.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(section(profile, "Experience").contains("Junior Developer"));
        assertEquals(2, AppRunner.server().experiences(EMAIL).size());

        // Once the undo bar goes, the delete reaches the server.
        delete(profile, "Northeastern University");
        // Advancing six seconds dismisses the undo bar and lets the pending delete go out.
        shadowOf(profile.getMainLooper()).idleFor(Duration.ofSeconds(6));
        AppRunner.await("the education deleted on the server", () -> AppRunner.server().educations(EMAIL).isEmpty());
        assertFalse(AppRunner.texts(profile).contains("Northeastern University"));
        // Only the education was deleted; the experience count stays at the seeded two.
        assertEquals(2, AppRunner.server().experiences(EMAIL).size());
    }

    // ---------------------------------------------------------------- helpers

    /** Signed in from the launcher, through the first search to the drawer's settings, and its "Edit profile". */
    private static Activity profile() {
        // The app must be pointed at the stub server before it starts, or its first requests go
        // elsewhere.
        AppRunner.pointAtServer();
        // An empty search gets past the first-search screen to the main screen with its drawer.
        Activity main = AppRunner.search(AppRunner.startSignedIn(), "");
        AppRunner.drawer(main, "Settings");
        AppRunner.await("the settings", () -> AppRunner.texts(main).contains("Edit profile"));
        AppRunner.clickRow(AppRunner.root(main), "Edit profile");
        Activity profile = AppRunner.follow(ProfileEditingActivity.class);
        // A seeded experience title appearing means the profile's data has loaded.
        AppRunner.await("the experience from the server", () -> AppRunner.texts(profile).contains("Junior Developer"));
        return profile;
    }

    /** The texts of the rows under a section's header, up to the next header. */
    private static List<String> section(Activity profile, String header) {
        // Texts of the whole screen in layout order, so header and rows appear in the order the
        // list shows them.
        List<String> shown = AppRunner.texts(AppRunner.root(profile));
        int from = shown.indexOf(header);
        // Experience ends where Education starts; any other header runs to the end of the screen.
        int to = header.equals("Experience") ? shown.indexOf("Education") : shown.size();
        // The result starts with the header itself, and each row is cut to its first line. For
        // example, ["Experience","Barista\nOakland","Education"] gives ["Experience","Barista"]
        // for "Experience". A missing header makes from -1 or to less than from, and the result is
        // empty.
        return from < 0 || to < from ? List.of() : shown.subList(from, to).stream()
                .map(t -> t.split("\n")[0]).collect(Collectors.toList());
    }

    /** "Delete" from the overflow menu of the row that shows the title. */
    private static void delete(Activity profile, String title) {
        // Only rows that are laid out are children of the list, which is why the tall screen is
        // needed to reach every row.
        ListView rows = profile.findViewById(R.id.elvProfile);
        for (int i = 0; i < rows.getChildCount(); i++)
            if (AppRunner.texts(rows.getChildAt(i)).contains(title)) {
                // The overflow click opens a popup menu, which is fetched as the latest one shown.
                rows.getChildAt(i).findViewById(R.id.ibOverflow).performClick();
                PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
                // The menu's listener is called directly with the Delete item, as a tap on it
                // would.
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.delete));
                AppRunner.await("the row gone", () -> !AppRunner.texts(profile).contains(title));
                return;
            }
        // No row carries the title, so the test fails here.
        throw new AssertionError("no row " + title);
    }

    /** Back from a screen to the one below it, which resumes. */
    private static void back(Activity top, Activity below) {
        top.onBackPressed();
        // onBackPressed only finishes the top screen, so the one below is resumed by hand to run
        // whatever it does on resume.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(below);
    }
}
