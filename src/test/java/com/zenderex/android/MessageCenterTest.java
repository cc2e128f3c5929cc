/*
 * Robolectric tests that drive the app's message center through its screens and check each result
 * against the server's own API, called directly as the seeded user through server(). Each test
 * starts from a main screen got from AppRunner, goes from the drawer to a mailbox, a thread and a
 * message, and compares list rows, options-menu titles and WebView bodies with the JSON the server
 * returns. Server state carries from step to step within a test: opening a thread lowers the
 * unread count, and replying, trashing, moving and deleting change the folders, so each assertion
 * depends on the actions before it. The helpers at the end read rows by adapter position, visible
 * menu titles, drawer row texts and sorted SourceIDs.
 */
package com.zenderex.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.zenderex.android.Activities.MainActivity;
import com.zenderex.android.Activities.SplashActivity;
import com.zenderex.android.Views.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {
    /**
     * Runs before every test, so the app and the server() helper both start from
     * AppRunner.pointAtServer().
     */
    @Before
    public void pointAtServer() {
        AppRunner.pointAtServer();
    }

    /**
     * The app's singletons outlive a test, as they would not outlive its process: the user a test
     * signed in is signed out as the app does, and the settings are read again from the preferences
     * the next test starts without.
     */
    @After
    public void endProcess() {
        AppRunner.endProcess();
    }

    /**
     * Signed out, the drawer's message center asks to sign in first; signed in, it lists the
     * mailboxes, and the inbox lists the server's threads newest first, the unread ones in bold.
     */
    @Test
    public void signInFirstThenInbox() {
        // The test starts signed out, so the first tap on the drawer's message center row shows
        // the sign-in prompt instead of the mailboxes.
        Activity main = AppRunner.searchNow();
        AppRunner.drawer(main, "Message center");
        AppRunner.await("sign-in prompt", () -> AppRunner.texts(main).contains("Sign in to read your messages."));

        AppRunner.signIn(main, AppRunner.EMAIL, AppRunner.PASSWORD);
        AppRunner.await("mailboxes", () -> AppRunner.texts(main).containsAll(List.of("Inbox", "Sent", "Trash")));
        assertFalse(AppRunner.texts(main).contains("Sign in to read your messages."));

        AppRunner.clickRow(main.getWindow().getDecorView(), "Inbox");
        AppRunner.await("inbox", () -> AppRunner.texts(main).contains("Your application status"));
        // Only the first page of 25 is read; the seeded inbox holds 3 threads, so all of them are
        // on it and in the same order as the app's rows.
        JsonNode inbox = serverGet("me/messages/Inbox?pageSize=25&page=1").path("Items");
        assertEquals(3, inbox.size());
        RecyclerView rows = main.findViewById(R.id.rvMailItems);
        assertEquals(inbox.size(), rows.getAdapter().getItemCount());
        for (int i = 0; i < inbox.size(); i++) {
            // All 3 rows are laid out here; findViewHolderForAdapterPosition gives null for a
            // position that is not bound, which would fail with a NullPointerException.
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            TextView subject = row.findViewById(R.id.tvSubject);
            // The shown subject may carry a count in parentheses after the server's subject, as
            // "(2)" below, so only the start is compared.
            assertTrue(subject.getText().toString().startsWith(inbox.get(i).path("Subject").asText()));
            assertEquals(inbox.get(i).path("From").asText(), ((TextView) row.findViewById(R.id.tvSenderName)).getText().toString());
            // A thread is bold exactly when the server reports unread messages in it, and plain
            // otherwise.
            assertEquals(inbox.get(i).path("UnreadCount").asInt() > 0, bold(subject));
        }
        assertEquals("Interview request: Software Engineer (2)", subjectAt(rows, 0));
        assertEquals("Thanks for applying", subjectAt(rows, 1));
        assertEquals("Inbox", main.getActionBar().getTitle());
    }

    /** The drawer's message center row shows the unread count the server gives. */
    @Test
    public void drawerBadgeShowsServerUnreadCount() {
        Activity main = AppRunner.startSignedIn();
        int unread = serverGet("me/messages/unreadcount").asInt();
        assertEquals(2, unread);
        // drawerTexts joins each row's texts with "/", so the row label followed by its badge of 2
        // reads "Message center/2".
        AppRunner.await("badge", () -> drawerTexts(main).contains("Message center/" + unread));
        assertTrue(drawerTexts(main).contains("Sign out"));
    }

    /**
     * A thread lists its messages newest first and is read on the server once opened; a message
     * opens in full; a reply is stored on the server and shows on top of the thread, in the inbox
     * row and in the sent folder.
     */
    @Test
    public void threadDetailsAndReply() {
        Activity main = openMailbox(AppRunner.startSignedIn(), "Inbox", "Your application status");
        View root = main.getWindow().getDecorView();
        AppRunner.click(root, "Interview request: Software Engineer (2)");
        // The number in the thread screen's title matches its 3 rows, while the inbox row shows
        // (2); the reply below raises it to (4).
        AppRunner.await("thread", () -> AppRunner.texts(main).contains("Interview request: Software Engineer (3)"));
        // Opening the thread marks it read on the server, so the seeded count of 2 drops to 1.
        AppRunner.await("read on the server", () -> unreadCount() == 1);
        RecyclerView thread = main.findViewById(R.id.rvMailThread);
        assertEquals(3, thread.getAdapter().getItemCount());
        // Position 0 is the newest message and position 2 the oldest of the 3.
        assertEquals("Great, let's do Thursday at 2pm. I'll call you at the number on your resume.", bodyAt(thread, 0));
        assertEquals("Hi Pat, thanks for your interest in Acme Robotics. Would you be available for a phone interview this week?", bodyAt(thread, 2));

        // The middle message is opened, so the details must differ from the first and last bodies
        // checked above.
        thread.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppRunner.await("details", () -> main.findViewById(R.id.wvMessageBody) != null && main.findViewById(R.id.wvMessageBody).isShown());
        assertEquals("Pat Seeker", text(main, R.id.tvFrom));
        assertEquals("Jordan Lee", text(main, R.id.tvTo));
        // The body goes into a WebView, so it is read from the data of the shadow's last
        // loadDataWithBaseURL call.
        assertEquals("Hi Jordan, yes - Thursday or Friday afternoon works for me.",
                shadowOf((WebView) main.findViewById(R.id.wvMessageBody)).getLastLoadDataWithBaseURL().data);
        back(main);
        AppRunner.await("thread again", () -> thread.isShown());

        // The reply form's options menu holds only "Send", and sending with an empty body shows an
        // error without sending.
        menu(main, "Reply");
        AppRunner.await("reply form", () -> AppRunner.texts(main).contains("Re: "));
        assertEquals(List.of("Send"), menuTitles(main));
        menu(main, "Send");
        AppRunner.await("empty reply refused", () -> AppRunner.texts(main).contains("Please write a reply."));
        AppRunner.type(root, "Reply", "Thursday 2pm is confirmed, thanks!");
        menu(main, "Send");
        AppRunner.await("reply on top", () -> AppRunner.texts(main).contains("Interview request: Software Engineer (4)"));
        assertEquals("Thursday 2pm is confirmed, thanks!", bodyAt(thread, 0));
        assertEquals("Pat Seeker", ((TextView) thread.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvSenderName)).getText().toString());
        // Item 0 of the sent folder's first page is the newest, so it must be the reply just sent,
        // tied to the inbox thread by its SourceID.
        JsonNode sent = serverGet("me/messages/Sent?pageSize=25&page=1").path("Items").get(0);
        assertEquals("mc-7001", sent.path("SourceID").asText());
        assertEquals("Thursday 2pm is confirmed, thanks!", sent.path("Blurb").asText());
        assertEquals("Jordan Lee", sent.path("To").asText());

        back(main);
        AppRunner.await("inbox", () -> AppRunner.texts(main).contains("Thursday 2pm is confirmed, thanks!"));
        // "home" taps the action bar's up arrow, which leaves the inbox for the list of mailboxes.
        menu(main, "home");
        AppRunner.await("mailboxes", () -> AppRunner.texts(main).contains("Trash"));
        AppRunner.clickRow(root, "Sent");
        AppRunner.await("sent", () -> AppRunner.texts(main).contains("Question about the Product Manager role"));
        RecyclerView rows = main.findViewById(R.id.rvMailItems);
        assertEquals("Interview request: Software Engineer (2)", subjectAt(rows, 0));
        assertTrue(AppRunner.texts(rows.findViewHolderForAdapterPosition(0).itemView).contains("Thursday 2pm is confirmed, thanks!"));
    }

    /**
     * Moving an opened message to the trash takes it out of the inbox, on the server too; in the
     * trash, "Move to inbox" brings it back.
     */
    @Test
    public void trashAndMoveBackToInbox() {
        Activity main = openMailbox(AppRunner.startSignedIn(), "Inbox", "Thanks for applying");
        View root = main.getWindow().getDecorView();
        AppRunner.click(root, "Thanks for applying");
        // text() gives "" until the view shows, so this check can run before the message screen
        // exists.
        AppRunner.await("message", () -> text(main, R.id.tvFrom).equals("Northwind Talent Team"));
        assertEquals("We received your application and will be in touch if your background matches our needs.",
                shadowOf((WebView) main.findViewById(R.id.wvMessageBody)).getLastLoadDataWithBaseURL().data);
        // Opening this unread thread also drops the server's count from 2 to 1.
        AppRunner.await("read on the server", () -> unreadCount() == 1);
        assertEquals(List.of("Reply", "Mark as unread", "Move to trash"), menuTitles(main));

        menu(main, "Move to trash");
        AppRunner.await("back in the inbox", () -> AppRunner.texts(main).contains("Your application status"));
        assertFalse(AppRunner.texts(main).contains("Thanks for applying"));
        // sourceIds sorts the ids, so the comparison does not depend on the server's order; the
        // trash already held one seeded thread.
        assertEquals(List.of("mc-7001", "mc-7003"), sourceIds("Inbox"));
        assertEquals(List.of("mc-7002", "mc-7005"), sourceIds("Trash"));

        menu(main, "home");
        AppRunner.await("mailboxes", () -> AppRunner.texts(main).contains("Trash"));
        AppRunner.clickRow(root, "Trash");
        AppRunner.await("trash", () -> AppRunner.texts(main).contains("New openings at Globex"));
        AppRunner.click(root, "Thanks for applying");
        AppRunner.await("message", () -> menuTitles(main).contains("Move to inbox"));
        // A message opened from the trash gets another menu than one opened from the inbox.
        assertEquals(List.of("Move to inbox", "Delete permanently"), menuTitles(main));
        menu(main, "Move to inbox");
        // Moving the message back returns to the trash list, which keeps its other thread.
        AppRunner.await("back in the trash", () -> !AppRunner.texts(main).contains("Thanks for applying")
                && AppRunner.texts(main).contains("New openings at Globex"));
        assertEquals(List.of("mc-7001", "mc-7002", "mc-7003"), sourceIds("Inbox"));
        assertEquals(List.of("mc-7005"), sourceIds("Trash"));
    }

    /**
     * "Mark as unread" on a thread makes it unread again on the server and bold in the list;
     * "Delete permanently" in a trash row's menu removes the thread from the list and the server.
     */
    @Test
    public void markUnreadAndDeletePermanently() {
        Activity main = openMailbox(AppRunner.startSignedIn(), "Inbox", "Your application status");
        View root = main.getWindow().getDecorView();
        AppRunner.click(root, "Interview request: Software Engineer (2)");
        AppRunner.await("read on the server", () -> unreadCount() == 1);
        menu(main, "Mark as unread");
        AppRunner.await("back in the inbox", () -> AppRunner.texts(main).contains("Your application status"));
        // Marking the thread unread raises the server's count from 1 back to 2.
        AppRunner.await("unread on the server", () -> unreadCount() == 2);
        RecyclerView inbox = main.findViewById(R.id.rvMailItems);
        // The thread just marked unread is the newest, so it sits at position 0 and is bold again.
        assertTrue(bold((TextView) inbox.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvSubject)));

        menu(main, "home");
        AppRunner.await("mailboxes", () -> AppRunner.texts(main).contains("Trash"));
        AppRunner.clickRow(root, "Trash");
        AppRunner.await("trash", () -> AppRunner.texts(main).contains("New openings at Globex"));
        RecyclerView rows = main.findViewById(R.id.rvMailItems);
        // Row 0's overflow button opens a PopupMenu, which the Robolectric shadow hands back as
        // the latest one.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ibOverflow).performClick();
        PopupMenu rowMenu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Delete permanently", rowMenu.getMenu().getItem(1).getTitle().toString());
        // The popup's second item is picked by calling its click listener directly, as a tap on it
        // would.
        shadowOf(rowMenu).getOnMenuItemClickListener().onMenuItemClick(rowMenu.getMenu().getItem(1));
        AppRunner.await("trash emptied", () -> AppRunner.texts(main).contains("You have no messages here."));
        // The trash held one thread before, so its removal leaves the server's trash empty.
        assertEquals(List.of(), sourceIds("Trash"));
    }

    /** An action the server refuses (the thread went away meanwhile) shows an error and keeps the message open. */
    @Test
    public void refusedActionShowsError() {
        Activity main = openMailbox(AppRunner.startSignedIn(), "Inbox", "Your application status");
        AppRunner.click(main.getWindow().getDecorView(), "Your application status");
        AppRunner.await("message", () -> text(main, R.id.tvFrom).equals("Sam Rivera"));
        // The thread is deleted on the server behind the app's back, so the app's own move to the
        // trash is then refused.
        assertTrue(server("PUT", "me/messages/Inbox/mc-7003/Delete").asBoolean());
        menu(main, "Move to trash");
        AppRunner.await("error", () -> AppRunner.texts(main).contains("The message could not be deleted."));
        // After the refusal the message body is still shown instead of the app going back to the
        // list.
        assertTrue(main.findViewById(R.id.wvMessageBody).isShown());
    }

    /** A link to the message center, opened while signed in, starts the app in the inbox. */
    @Test
    public void linkStartsInInbox() {
        AppRunner.startSignedIn();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("monsterjobsandroid://messagecenter/inbox"));
        // Resolving the link through the package manager checks that the manifest routes it to the
        // splash screen.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(SplashActivity.class.getName(), handler.activityInfo.name);
        // setClassName makes the link explicit for the resolved splash screen, which then starts
        // the main screen followed below.
        AppRunner.launch(link.setClassName(RuntimeEnvironment.getApplication(), handler.activityInfo.name));
        Activity main = AppRunner.follow(MainActivity.class);
        AppRunner.await("inbox", () -> AppRunner.texts(main).contains("Your application status"));
        assertEquals("Inbox", main.getActionBar().getTitle());
    }

    /** A mailbox shows the server's first page of 25 threads; scrolling to its end loads the next page. */
    @Test
    public void scrollingLoadsTheNextPage() {
        Activity main = openMailbox(AppRunner.startSignedIn(), "Sent", "Question about the Product Manager role");
        // 26 threads in all with pages of 25 leave exactly 1 thread for page 2.
        assertEquals(26, serverGet("me/messages/Sent?pageSize=25&page=1").path("GrandTotal").asInt());
        RecyclerView rows = main.findViewById(R.id.rvMailItems);
        assertEquals(25, rows.getAdapter().getItemCount());

        // A scroll far past the end brings the list to its last row, where the next page is asked
        // for.
        rows.scrollBy(0, 100000);
        // The user then scrolls on to the row below the loading row.
        AppRunner.await("next page", () -> {
            rows.scrollToPosition(25);
            RecyclerView.ViewHolder last = rows.findViewHolderForAdapterPosition(25);
            // The loading row has no tvSenderName, so the check passes only once page 2's single
            // thread has taken position 25.
            return last != null && last.itemView.findViewById(R.id.tvSenderName) != null;
        });
        // 25 rows of page 1 plus 1 of page 2 give 26, with the loading row gone.
        assertEquals(26, rows.getAdapter().getItemCount());
        assertEquals("Consolidated Messenger Recruiting",
                ((TextView) rows.findViewHolderForAdapterPosition(25).itemView.findViewById(R.id.tvSenderName)).getText().toString());
    }

    // ------------------------------------------------------------------ helpers

    /** From the drawer's message center into a mailbox, waiting for a text its list shows. */
    private static Activity openMailbox(Activity main, String mailbox, String shown) {
        // The mailbox row is clicked only after the list shows its name, and the call returns only
        // once the mailbox shows the given text.
        AppRunner.drawer(main, "Message center");
        AppRunner.await("mailboxes", () -> AppRunner.texts(main).contains(mailbox));
        AppRunner.clickRow(main.getWindow().getDecorView(), mailbox);
        AppRunner.await(mailbox, () -> AppRunner.texts(main).contains(shown));
        return main;
    }

    /** The text of the shown view with the id, or "" while none shows. */
    private static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown() ? ((TextView) view).getText().toString() : "";
    }

    private static boolean bold(TextView text) {
        // A TextView without a typeface counts as not bold; otherwise the BOLD bit of its style
        // decides.
        return text.getTypeface() != null && (text.getTypeface().getStyle() & Typeface.BOLD) != 0;
    }

    private static String subjectAt(RecyclerView rows, int position) {
        // Fails with a NullPointerException when the position is not laid out, so only rows on
        // screen can be read.
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvSubject)).getText().toString();
    }

    private static String bodyAt(RecyclerView rows, int position) {
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvMessageBody)).getText().toString();
    }

    private static int unreadCount() {
        // Each call signs in on the server afresh through server(), so it can be polled inside
        // await.
        return serverGet("me/messages/unreadcount").asInt();
    }

    private static List<String> drawerTexts(Activity main) {
        // Only the drawer rows currently laid out as children are read, each one's texts joined
        // with "/".
        ListView list = main.findViewById(R.id.lvNavigationDrawer);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            out.add(String.join("/", AppRunner.texts(list.getChildAt(i))));
        return out;
    }

    private static List<String> menuTitles(Activity main) {
        // Hidden items are left out, and a missing options menu gives an empty list.
        Menu menu = shadowOf(main).getOptionsMenu();
        List<String> out = new ArrayList<>();
        for (int i = 0; menu != null && i < menu.size(); i++)
            if (menu.getItem(i).isVisible())
                out.add(String.valueOf(menu.getItem(i).getTitle()));
        return out;
    }

    /** Taps the options menu item with the title; "home" is the action bar's up arrow. */
    private static void menu(Activity main, String title) {
        MenuItem item = null;
        if (title.equals("home")) {
            // The up arrow is not in the options menu, so a fake item carries android.R.id.home,
            // the id that arrow reports.
            item = new org.robolectric.fakes.RoboMenuItem(android.R.id.home);
        } else {
            Menu menu = shadowOf(main).getOptionsMenu();
            // If several visible items share the title, the last one wins.
            for (int i = 0; menu != null && i < menu.size(); i++)
                if (menu.getItem(i).isVisible() && title.contentEquals(menu.getItem(i).getTitle()))
                    item = menu.getItem(i);
        }
        // The error lists the visible titles, so a failing test shows what the menu offered
        // instead.
        if (item == null)
            throw new AssertionError("no menu item " + title + " in " + menuTitles(main));
        // The item goes through onMenuItemSelected with the options panel, the way a tap on the
        // menu reaches the activity.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
    }

    private static void back(Activity activity) {
        // A key down followed by a key up makes one full press of the back key.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static List<String> sourceIds(String folder) {
        List<String> ids = new ArrayList<>();
        // Only the first page of 25 threads is read, which covers every folder these tests
        // inspect.
        serverGet("me/messages/" + folder + "?pageSize=25&page=1").path("Items").forEach(item -> ids.add(item.path("SourceID").asText()));
        // Sorted, so tests compare folder contents without relying on the server's order.
        Collections.sort(ids);
        return ids;
    }

    private static JsonNode serverGet(String path) {
        return server("GET", path);
    }

    /** What the server holds: a call of its API as the seeded user, the reply's Data. */
    private static JsonNode server(String method, String path) {
        // A fresh token each call keeps these checks apart from the app's own signed-in session.
        String token = AppRunner.signInOnServer(AppRunner.EMAIL, AppRunner.PASSWORD);
        // PUT calls send a JSON string literal as body and other methods send none; path("Data")
        // gives a missing node rather than null when the reply has no Data, and a missing node
        // reads as 0 or false.
        return AppRunner.api(method, path, token, method.equals("PUT") ? "\"\"" : null).path("Data");
    }
}
