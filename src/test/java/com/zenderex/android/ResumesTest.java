/*
 * The tests sign in through the resumes page of the main screen, act on the screens the app opens,
 * and check both what is shown and the resumes AppRunner's stub server holds for the account. Each
 * test starts from one seeded resume. Because of that, uploaded() expects exactly two resumes
 * after an upload and returns the second. Uploads are fed from three places: the device's document
 * picker through the Documents provider below, and for Dropbox and Drive, files the tests write
 * under the app's files directory before choosing that source. refusesASixthResume instead fills
 * the account to five through the API first.
 */
package com.zenderex.android;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.WebView;
import android.widget.TextView;

import com.dropbox.client2.android.AuthActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.gms.drive.OpenFileActivity;
import com.zenderex.android.Activities.CloudFilePickerActivity;
import com.zenderex.android.Activities.MainActivity;
import com.zenderex.android.Activities.ResumeSettingsActivity;
import com.zenderex.android.Activities.ResumeViewActivity;
import com.zenderex.android.Views.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static com.zenderex.android.AppRunner.EMAIL;
import static com.zenderex.android.AppRunner.PASSWORD;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Resumes (drawer "Resumes", sign-in first): the list, a resume's view with its edit and delete,
 * uploads from the device, Dropbox and Google Drive with the settings that follow, and the limit of
 * five resumes.
 */
@RunWith(RobolectricTestRunner.class)
public class ResumesTest {
    /**
     * Title of the resume the server is seeded with; it stays first in the server's list.
     */
    private static final String SEEDED = "Pat Seeker - Software Engineer";

    @After
    public void endProcess() {
        AppRunner.endProcess();
    }

    @Test
    public void listsTheResumesAndShowsOne() {
        AppRunner.pointAtServer();
        // Signed out, the page shows only the upload prompt and a title of "0 resumes".
        MainActivity main = MyJobsTest.startSignedOut().get();
        AppRunner.drawer(main, "Resumes");
        AppRunner.await("the signed-out resumes", () -> AppRunner.texts(main).contains("Upload a resume"));
        assertEquals("0 resumes", main.getActionBar().getTitle());

        // On the signed-out page the action button leads to sign-in, and the list appears after
        // it.
        main.findViewById(R.id.ibAction).performClick();
        AppRunner.signIn(main, EMAIL, PASSWORD);
        AppRunner.await("the resumes", () -> AppRunner.texts(main).contains(SEEDED));
        // The visibility label and the view count come from the seeded resume's record.
        assertTrue(AppRunner.texts(main).containsAll(List.of("Visible", "23 employer views")));
        assertEquals("1 resume", main.getActionBar().getTitle());

        AppRunner.click(main.getWindow().getDecorView(), SEEDED);
        Activity view = AppRunner.follow(ResumeViewActivity.class);
        assertTrue(AppRunner.texts(view).containsAll(List.of(SEEDED, "Visible")));
        // The body is loaded into the web view through loadDataWithBaseURL, and body() stays null
        // until then.
        AppRunner.await("the resume's body", () -> body(view) != null);
        // The body is passed as the failure message, so a mismatch prints what was loaded.
        assertTrue(body(view), body(view).contains("<p>Litware Inc - Software Engineer (2019-present)</p>"));
    }

    @Test
    public void uploadsFromTheDeviceAndSavesItsSettings() throws IOException {
        ActivityController<MainActivity> main = resumes();
        byte[] file = "Pat Seeker\nPlain text resume".getBytes(StandardCharsets.UTF_8);
        // The provider and the content URI are set up before the picker is opened, so the result
        // can point at a file that can be read.
        Uri picked = Documents.offer(main.get(), "cv.txt", file);

        addFrom(main.get(), "This device");
        // The picker was started for a result; its intent must ask to open a document and accept
        // plain text.
        Intent pick = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        assertTrue(Arrays.asList(pick.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)).contains("text/plain"));
        // The picked URI is delivered as the picker's result, which starts the upload.
        shadowOf(main.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        Activity settings = AppRunner.follow(ResumeSettingsActivity.class);
        JsonNode uploaded = uploaded();
        // The server stored exactly the bytes of the offered file.
        assertArrayEquals(file, uploaded.get("Bytes").binaryValue());
        AppRunner.await("the settings", () -> AppRunner.texts(settings).contains("cv"));
        // The new resume takes the profile's levels, shown by name, and the user's location.
        assertTrue(AppRunner.texts(settings).containsAll(List.of("Experienced (non-manager)", "Bachelor's degree", "Only jobs near Boston, MA")));
        AppRunner.type(settings.getWindow().getDecorView(), "Resume title", "Plain CV");
        AppRunner.click(settings.findViewById(R.id.vVisibility), "Visible");
        // clickRow returns false while the dialog is not yet up, so awaiting it retries until the
        // row can be clicked.
        AppRunner.await("the visibilities", () -> AppRunner.clickRow(AppRunner.dialog(), "Private"));
        AppRunner.click(settings.findViewById(R.id.vEducationLevel), "Bachelor's degree");
        AppRunner.await("the education levels", () -> AppRunner.clickRow(AppRunner.dialog(), "Associate degree"));
        AppRunner.click(settings.getWindow().getDecorView(), "Save changes");
        AppRunner.await("the saved settings", settings::isFinishing);
        assertEquals("Plain CV", uploaded().get("Title").asText());
        assertEquals(1, uploaded().get("VisibilityStatus").asInt());
        // A token is fetched so the settings can be read back through the API. The uploaded
        // resume's Value is its id in that path.
        String token = AppRunner.signInOnServer(EMAIL, PASSWORD);
        assertEquals(9, AppRunner.api("GET", "me/resumes/" + uploaded().get("Value").asText() + "/settings", token, null)
                .at("/Data/EducationLevelId").asInt());

        // Cycling the controller through pause, stop, restart and resume lets the list load again,
        // and the new resume then shows beside the seeded one.
        main.pause().stop().restart().resume();
        AppRunner.await("the new resume", () -> AppRunner.texts(main.get()).containsAll(List.of("Plain CV", "Private", SEEDED)));
        assertEquals("2 resumes", main.get().getActionBar().getTitle());
    }

    @Test
    public void uploadsFromADropboxFolder() throws IOException {
        ActivityController<MainActivity> main = resumes();
        // The files placed under dropbox/Resumes are what the Dropbox picker below is expected to
        // list.
        File folder = new File(main.get().getFilesDir(), "dropbox/Resumes");
        folder.mkdirs();
        byte[] file = "Pat Seeker\nKept in Dropbox".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(folder, "dropbox-cv.txt").toPath(), file);

        addFrom(main.get(), "Dropbox");
        AppRunner.follow(AuthActivity.class);
        // After the auth screen, the main screen is resumed as on returning from it, and that
        // resume opens the file picker.
        main.pause().stop().restart().resume();
        Activity root = AppRunner.follow(CloudFilePickerActivity.class);
        AppRunner.await("the Dropbox folder", () -> AppRunner.clickRow(root.getWindow().getDecorView(), "Resumes"));
        // Clicking a folder opens a second picker for that folder, titled with its name.
        Activity sub = AppRunner.follow(CloudFilePickerActivity.class);
        assertEquals("Resumes", sub.getActionBar().getTitle());
        AppRunner.await("the folder's file", () -> AppRunner.clickRow(sub.getWindow().getDecorView(), "dropbox-cv.txt"));

        AppRunner.follow(ResumeSettingsActivity.class);
        assertArrayEquals(file, uploaded().get("Bytes").binaryValue());
        // Returning the sub-picker's result to the root picker finishes the root too, leaving no
        // picker open.
        AppRunner.returnResult(sub, root);
        assertTrue(root.isFinishing());
    }

    @Test
    public void uploadsFromGoogleDrive() throws IOException {
        ActivityController<MainActivity> main = resumes();
        File folder = new File(main.get().getFilesDir(), "drive");
        folder.mkdirs();
        byte[] file = "Pat Seeker\nKept in Drive".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(folder, "drive-cv.txt").toPath(), file);

        addFrom(main.get(), "Google Drive");
        Intent account = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        // The account chooser's result names a Google account, after which the app asks for the
        // Drive picker.
        shadowOf(main.get()).receiveResult(account, Activity.RESULT_OK, new Intent()
                .putExtra(AccountManager.KEY_ACCOUNT_NAME, "pat.seeker@gmail.com").putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.google"));
        // The Drive picker is started through an IntentSender, so it is awaited as an IntentSender
        // request, not as a started activity.
        AppRunner.await("the Drive picker", () -> shadowOf(main.get()).getLastIntentSenderRequest() != null);
        ShadowActivity.IntentSenderRequest asked = shadowOf(main.get()).getLastIntentSenderRequest();
        // Sending the request starts the picker activity that is followed next.
        asked.send();
        Activity picker = AppRunner.follow(OpenFileActivity.class);
        AppRunner.clickRow(picker.getWindow().getDecorView(), "drive-cv.txt");
        // The picker was started through an IntentSender, whose result Android hands to the activity.
        ReflectionHelpers.callInstanceMethod(Activity.class, main.get(), "dispatchActivityResult",
                ClassParameter.from(String.class, null), ClassParameter.from(int.class, asked.requestCode),
                ClassParameter.from(int.class, shadowOf(picker).getResultCode()),
                ClassParameter.from(Intent.class, shadowOf(picker).getResultIntent()), ClassParameter.from(String.class, "result"));

        AppRunner.follow(ResumeSettingsActivity.class);
        assertArrayEquals(file, uploaded().get("Bytes").binaryValue());
    }

    @Test
    public void editsAndDeletesFromTheResumeView() {
        ActivityController<MainActivity> main = resumes();
        AppRunner.click(main.get().getWindow().getDecorView(), SEEDED);
        Activity view = AppRunner.follow(ResumeViewActivity.class);

        shadowOf(view).clickMenuItem(R.id.menu_edit);
        Activity settings = AppRunner.follow(ResumeSettingsActivity.class);
        // The settings screen fills from the server; waiting for the title means its fields are
        // loaded before typing.
        AppRunner.await("the settings", () -> AppRunner.texts(settings).contains(SEEDED));
        AppRunner.type(settings.getWindow().getDecorView(), "Resume title", "Pat Seeker - Engineer");
        AppRunner.click(settings.getWindow().getDecorView(), "Save changes");
        // The settings' result goes back to the view, which then shows the new title.
        AppRunner.returnResult(settings, view);
        assertTrue(AppRunner.texts(view).contains("Pat Seeker - Engineer"));
        assertEquals("Pat Seeker - Engineer", AppRunner.server().resumes(EMAIL).get(0).get("Title").asText());
        // The label follows each change, also back to the status the view was opened with.
        for (String[] change : new String[][] {{"Visible", "Private"}, {"Private", "Visible"}}) {
            shadowOf(view).clickMenuItem(R.id.menu_edit);
            Activity edit = AppRunner.follow(ResumeSettingsActivity.class);
            // change[0] is the current status, shown on the visibility field, and it is clicked to
            // open the choices.
            AppRunner.await("the settings", () -> AppRunner.texts(edit).contains(change[0]));
            AppRunner.click(edit.findViewById(R.id.vVisibility), change[0]);
            AppRunner.await("the visibilities", () -> AppRunner.clickRow(AppRunner.dialog(), change[1]));
            AppRunner.click(edit.getWindow().getDecorView(), "Save changes");
            AppRunner.returnResult(edit, view);
            assertEquals(change[1], ((TextView) view.findViewById(R.id.tvResumeVisibility)).getText().toString());
        }

        shadowOf(view).clickMenuItem(R.id.menu_trash);
        // dialogText joins the message and the button labels with " | ".
        assertEquals("Delete this resume? | No | Yes", AppRunner.dialogText());
        AppRunner.click(AppRunner.dialog(), "Yes");
        AppRunner.await("the deleted resume", view::isFinishing);
        // After "Yes" the server holds no resume for the account.
        assertEquals(List.of(), AppRunner.server().resumes(EMAIL));
    }

    @Test
    public void refusesASixthResume() {
        AppRunner.pointAtServer();
        String token = AppRunner.signInOnServer(EMAIL, PASSWORD);
        // Four resumes are added, numbered 2 to 5, so with the seeded one the account holds five.
        for (int i = 2; i <= 5; i++)
            AppRunner.api("POST", "me/resumes/new", token, "{\"Name\":\"Resume " + i + "\",\"FileName\":\"r" + i
                    + ".txt\",\"ContentType\":\"text/plain\",\"Bytes\":[80,97,116]}");
        MainActivity main = MyJobsTest.startSignedOut().get();
        AppRunner.drawer(main, "Resumes");
        main.findViewById(R.id.ibAction).performClick();
        AppRunner.signIn(main, EMAIL, PASSWORD);
        AppRunner.await("five resumes", () -> "5 resumes".equals(main.getActionBar().getTitle()));

        // Clearing the recorded dialogs lets the null check below show that the add action opened
        // no dialog at all.
        ShadowDialog.reset();
        shadowOf(main).clickMenuItem(R.id.menu_add);
        // At five resumes the message appears as text on the screen, not as the source dialog.
        AppRunner.await("the message", () -> AppRunner.texts(main).contains("You have reached the maximum number of resumes."));
        assertEquals(null, AppRunner.dialogText());
        // Nothing was uploaded, so the server still holds five.
        assertEquals(5, AppRunner.server().resumes(EMAIL).size());
    }

    // ---------------------------------------------------------------- helpers

    /** From the launcher to the drawer's "Resumes", signed in through its add button, with the seeded resume listed. */
    private static ActivityController<MainActivity> resumes() {
        AppRunner.pointAtServer();
        ActivityController<MainActivity> main = MyJobsTest.startSignedOut();
        AppRunner.drawer(main.get(), "Resumes");
        main.get().findViewById(R.id.ibAction).performClick();
        AppRunner.signIn(main.get(), EMAIL, PASSWORD);
        AppRunner.await("the resumes", () -> AppRunner.texts(main.get()).contains(SEEDED));
        return main;
    }

    /** The add action, then the source in the list of upload sources. */
    private static void addFrom(Activity main, String source) {
        shadowOf(main).clickMenuItem(R.id.menu_add);
        // The whole dialog text is compared, so the sources and their order must match exactly.
        AppRunner.await("the upload sources", () -> "Upload a resume | Google Drive | Dropbox | This device | Cancel".equals(AppRunner.dialogText()));
        AppRunner.clickRow(AppRunner.dialog(), source);
        // Peeking leaves the started activity queued for the test to read with
        // getNextStartedActivityForResult or follow.
        AppRunner.await("what " + source + " starts", () -> shadowOf(main).peekNextStartedActivity() != null);
    }

    /** The resume the server holds besides the seeded one. */
    private static JsonNode uploaded() {
        List<JsonNode> resumes = AppRunner.server().resumes(EMAIL);
        // Exactly the seeded resume and one upload; any other count fails here.
        assertEquals(2, resumes.size());
        // The second resume must not carry the seeded resume's id, so the one returned is the
        // upload.
        assertNotEquals("r-1001-1", resumes.get(1).get("Value").asText());
        return resumes.get(1);
    }

    private static String body(Activity view) {
        org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL data = shadowOf((WebView) view.findViewById(R.id.wvResumeBody)).getLastLoadDataWithBaseURL();
        // Null means nothing was loaded into the web view yet.
        return data == null ? null : data.data;
    }

    /** Stands in for the device's documents provider, which the system's document picker answers with. */
    public static class Documents extends ContentProvider {
        /**
         * The authority the provider is registered under; offered URIs are built on it.
         */
        private static final String AUTHORITY = "documents.test";
        /**
         * Name and size of the last offered file, set by offer() and returned by query(); only one
         * file is offered at a time.
         */
        private static String sName;
        private static int sSize;

        /** Offers a file the picker can return, and returns its content URI. */
        static Uri offer(Activity activity, String name, byte[] bytes) {
            sName = name;
            sSize = bytes.length;
            // The provider is registered after the fields are set, so a query sees this file's
            // name and size.
            Robolectric.setupContentProvider(Documents.class, AUTHORITY);
            Uri uri = Uri.parse("content://" + AUTHORITY + "/" + name);
            // Reading the URI through the resolver gets a new stream over the bytes each time the
            // supplier is called.
            shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
            return uri;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Whatever the URI or projection, the cursor has one row with the display name and
            // size, which is what the app reads for a picked document.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{sName, sSize});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as plain text, matching the type the picker was asked to
            // accept.
            return "text/plain";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Nothing is ever written; inserts, deletes and updates change nothing and report no
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
