/*
 * Exercises signing in and out under Robolectric and checks both the screens and the requests the
 * StubServer recorded by kind: authentication, subscription, terms and merge. Before each test
 * pointAtServer keeps the server the app talks to, and after each test endProcess resets the app's
 * state. The e-mail tests tap Sign in on the welcome screen, fill in the form and follow the next
 * activity. The Facebook tests also start FacebookStandIn and send the SDK's connections to it
 * through the ToFacebookStandIn shadow. They build the SDK's login activity by hand, approve its
 * page and hand its result back to the welcome screen.
 */
package com.zenderex.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormelor.core.ServiceContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.zenderex.android.Activities.BeknownMergeAccountActivity;
import com.zenderex.android.Activities.FirstSearchActivity;
import com.zenderex.android.Activities.LoginActivity;
import com.zenderex.android.Activities.LoginOptionsActivity;
import com.zenderex.android.Views.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import stubserver.FacebookStandIn;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in by e-mail, auto-login at the next start, sign out; Facebook sign-in and account merge. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String EMAIL = AppRunner.EMAIL;
    private static final String PASSWORD = AppRunner.PASSWORD;
    /**
     * Kept from pointAtServer before each test; records(kind) gives the requests of that kind as
     * JSON nodes.
     */
    private StubServer server;

    @Before
    public void pointAtServer() {
        server = AppRunner.pointAtServer();
    }

    /**
     * The app's singletons outlive a test, as they would not outlive its process: the user a test signed in is
     * signed out as the app does, and the settings are read again from the preferences the next test starts without.
     */
    @After
    public void endProcess() {
        AppRunner.endProcess();
    }

    @Test
    public void signsInByEmailAndByItselfAtTheNextStart() {
        signIn(AppRunner.startToLoginOptions(), EMAIL, PASSWORD);
        Activity first = AppRunner.follow(FirstSearchActivity.class);
        assertSignedInAsPat(first);
        // Signing in registers one push subscription on the server.
        assertEquals(1, server.records("subscription").size());

        // A second start with the kept session goes straight to the first-search screen instead of
        // the welcome screen.
        AppRunner.launchApp();
        Activity again = AppRunner.follow(FirstSearchActivity.class);
        // A second authentication record shows that the relaunch signed in by itself, without the
        // form.
        assertEquals(2, server.records("authentication").size());
        assertSignedInAsPat(again);
    }

    @Test
    public void emptyFieldsShowTheirBannerAndSendNothing() {
        Activity login = openLogin(AppRunner.startToLoginOptions());
        View root = AppRunner.root(login);
        // The e-mail field is cleared first, so the first click has both fields empty.
        AppRunner.type(root, "E-mail address", "");
        assertTrue(AppRunner.click(root, "Sign in"));
        assertEquals("Please enter your e-mail address and password.", banner(login));
        AppRunner.type(root, "E-mail address", EMAIL);
        assertTrue(AppRunner.click(root, "Sign in"));
        assertEquals("Please enter your password.", banner(login));
        AppRunner.type(root, "E-mail address", "");
        AppRunner.type(root, "Password", PASSWORD);
        assertTrue(AppRunner.click(root, "Sign in"));
        assertEquals("Please enter your e-mail address.", banner(login));
        // Gives any request time to go out; no authentication record and no started activity mean
        // that none of the three clicks left the screen.
        AppRunner.settle(500);
        assertTrue(server.records("authentication").isEmpty());
        assertNull(AppRunner.nextStarted());
    }

    @Test
    public void wrongPasswordShowsTheServersRefusal() {
        Activity login = signIn(AppRunner.startToLoginOptions(), EMAIL, "not-the-password");
        // Waits for the server's one refusal and for the banner, which appears only after the
        // reply.
        AppRunner.await("the refusal", () -> server.records("authentication").size() == 1 && banner(login) != null);
        assertEquals("The e-mail address or password is wrong.", banner(login));
        assertFalse(ServiceContext.isLoggedIn());
        assertNull(AppRunner.nextStarted());
    }

    @Test
    public void signOutReturnsToTheWelcomeAndClearsTheSession() {
        signIn(AppRunner.startToLoginOptions(), EMAIL, PASSWORD);
        Activity first = AppRunner.follow(FirstSearchActivity.class);
        AppRunner.drawer(first, "Sign out");
        Activity options = AppRunner.follow(LoginOptionsActivity.class);
        assertTrue(AppRunner.texts(options).contains("Search now"));
        assertFalse(ServiceContext.isLoggedIn());
        // After sign-out the claim token is empty, not null.
        assertEquals("", ServiceContext.getClaimToken());
        AppRunner.await("the push subscription dropped", () -> server.records("subscription").isEmpty());

        // The relaunch stops at the welcome screen and the count stays at the form's single
        // authentication, so the cleared session sent nothing.
        AppRunner.launchApp();
        AppRunner.follow(LoginOptionsActivity.class);
        assertEquals(1, server.records("authentication").size());
    }

    @Test
    public void revisedTermsAreAgreedToAfterSignIn() {
        // The server reports revised terms, and the app shows a dialog about them after sign-in.
        server.reviseTerms();
        signIn(AppRunner.startToLoginOptions(), EMAIL, PASSWORD);
        AppRunner.await("the revised policies", () -> AppRunner.dialogText() != null && AppRunner.dialogText().contains("Revised policies"));
        assertTrue(AppRunner.click(AppRunner.dialog(), "No thanks"));
        AppRunner.follow(FirstSearchActivity.class);
        AppRunner.await("the agreement", () -> server.records("terms").size() == 1);
        // Even after No thanks, the one terms record the server holds has Agree set to true.
        assertTrue(server.records("terms").get(0).get("Agree").asBoolean());
    }

    /** Facebook's sign-in is answered by its stand-in; the app's own server finds the e-mail's account and merges. */
    @Test
    @Config(shadows = ToFacebookStandIn.class, instrumentedPackages = "com.facebook")
    public void facebookUserWithAKnownEmailMergesAndSignsInByItselfAtTheNextStart() throws Exception {
        FacebookStandIn facebook = FacebookStandIn.start();
        try {
            // Facebook account 4242 carries the test account's e-mail, which lets the server find
            // the account to merge with.
            facebook.addAccount(4242, "Pat", "Seeker", EMAIL);
            signInWithFacebook(facebook, 4242);
            Activity merge = AppRunner.follow(BeknownMergeAccountActivity.class);
            assertTrue(AppRunner.texts(merge).contains("Almost done, Pat!"));
            assertTrue(AppRunner.click(AppRunner.root(merge), "Complete"));
            Activity first = AppRunner.follow(FirstSearchActivity.class);
            List<JsonNode> merged = server.records("merge");
            assertEquals(1, merged.size());
            // The merge links the server's user 1001 to Facebook id 4242.
            assertEquals(1001, merged.get(0).get("UserId").asInt());
            assertEquals(4242, merged.get(0).get("FacebookId").asLong());
            assertSignedInAsPat(first);

            // The next start signs in by itself with the kept Facebook session, now linked to the account.
            server.expireTokens();
            AppRunner.launchApp();
            assertSignedInAsPat(AppRunner.follow(FirstSearchActivity.class));
        } finally {
            // Stopped in finally, so a failed assertion still stops it.
            facebook.stop();
        }
    }

    /** A Facebook user the server does not know is offered to create an account on the web. */
    @Test
    @Config(shadows = ToFacebookStandIn.class, instrumentedPackages = "com.facebook")
    public void facebookUserWithoutAnAccountIsSentToCreateOne() throws Exception {
        FacebookStandIn facebook = FacebookStandIn.start();
        try {
            // An e-mail the server has no account for.
            facebook.addAccount(777, "Sam", "Stranger", "sam.stranger@example.com");
            Activity options = signInWithFacebook(facebook, 777);
            AppRunner.await("the offer", () -> AppRunner.dialogText() != null);
            assertTrue(AppRunner.click(AppRunner.dialog(), "OK"));
            // OK starts a browser view from the welcome screen for a result; the predicate skips
            // any other starts queued ahead of it.
            Intent browser = startedForResult(options, i -> Intent.ACTION_VIEW.equals(i.getAction())).intent;
            assertTrue(browser.getDataString().endsWith("/Become-Member/Create-Account.aspx"));
            assertFalse(ServiceContext.isLoggedIn());
        } finally {
            facebook.stop();
        }
    }

    /**
     * From the welcome screen's "Sign in with Facebook" through Facebook's login screen, as the SDK opens it
     * for the app, whose page answers once the account's user approves; the welcome screen gets its result.
     */
    private static Activity signInWithFacebook(FacebookStandIn facebook, long accountId) {
        // The shadow reads this static port, so it has to be set before the SDK opens any
        // connection.
        ToFacebookStandIn.port = facebook.port();
        // Granted at install on a device, as a normal permission the manifest asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        Activity options = AppRunner.startToLoginOptions();
        assertTrue(AppRunner.click(AppRunner.root(options), "Sign in with Facebook"));
        // Picks the SDK's own LoginActivity out of the activities the welcome screen started for a
        // result.
        ShadowActivity.IntentForResult asked = startedForResult(options,
                i -> i.getComponent() != null && i.getComponent().getClassName().equals(com.facebook.LoginActivity.class.getName()));
        // Robolectric does not launch started activities, so the SDK's activity is built from that
        // intent, with the calling package set as a real start for a result would set it.
        ActivityController<com.facebook.LoginActivity> controller = Robolectric.buildActivity(com.facebook.LoginActivity.class, asked.intent);
        shadowOf(controller.get()).setCallingPackage(options.getPackageName());
        Activity facebookLogin = controller.setup().get();
        // The login page is a WebView inside the dialog that the SDK's activity opens.
        WebView page = webView(AppRunner.dialog());
        // Gives the page's client the URL that approve returns for the loaded page and the
        // account, as though the page had navigated there.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, facebook.approve(shadowOf(page).getLastLoadedUrl(), accountId));
        AppRunner.await("Facebook's answer", facebookLogin::isFinishing);
        // Delivers the SDK activity's result code and data to the welcome screen under the
        // original request.
        shadowOf(options).receiveResult(asked.intent, shadowOf(facebookLogin).getResultCode(), shadowOf(facebookLogin).getResultIntent());
        return options;
    }

    /**
     * Where the Facebook SDK opens its HTTP connections: to Facebook's stand-in, on loopback. The SDK's chunked
     * streaming, which Android's HttpURLConnection allows on a GET and the JDK's refuses, is left out.
     */
    @Implements(value = com.facebook.Request.class, isInAndroidSdk = false)
    public static class ToFacebookStandIn {
        /**
         * Set by signInWithFacebook before each Facebook test.
         */
        static int port;

        @Implementation
        protected static HttpURLConnection createConnection(URL url) throws IOException {
            // Keeps only the path and query of the SDK's URL, which getFile returns, and swaps in
            // plain HTTP to loopback on the given port.
            return (HttpURLConnection) new URL("http", "127.0.0.1", port, url.getFile()).openConnection();
        }
    }

    // ------------------------------------------------------------------ helpers

    private static Activity openLogin(Activity options) {
        // Sign in on the welcome screen opens LoginActivity.
        assertTrue(AppRunner.click(AppRunner.root(options), "Sign in"));
        return AppRunner.follow(LoginActivity.class);
    }

    private static Activity signIn(Activity options, String email, String password) {
        Activity login = openLogin(options);
        AppRunner.type(AppRunner.root(login), "E-mail address", email);
        AppRunner.type(AppRunner.root(login), "Password", password);
        assertTrue(AppRunner.click(AppRunner.root(login), "Sign in"));
        return login;
    }

    /** The drawer offers to sign out, and Settings shows the signed-in user's name. */
    private static void assertSignedInAsPat(Activity main) {
        assertTrue(ServiceContext.isLoggedIn());
        assertTrue(drawerRows(main).contains("Sign out"));
        AppRunner.drawer(main, "Settings");
        AppRunner.await("the settings", () -> AppRunner.texts(main).contains("Pat Seeker"));
    }

    private static List<String> drawerRows(Activity main) {
        // Reads the first text of each row currently laid out as a child, so rows scrolled out of
        // view are not listed.
        ListView list = main.findViewById(R.id.lvNavigationDrawer);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(AppRunner.texts(list.getChildAt(i)).get(0));
        return rows;
    }

    /** Waits until the app asks, from the given activity, to start one for a result that the predicate accepts. */
    private static ShadowActivity.IntentForResult startedForResult(Activity from, Predicate<Intent> which) {
        // One-element array so the lambda can hand the match back.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        AppRunner.await("an activity started for a result", () -> {
            ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
            // Each call takes a start off the queue, so the ones skipped here are gone for later
            // lookups.
            while (next != null && !which.test(next.intent))
                next = shadowOf(from).getNextStartedActivityForResult();
            started[0] = next;
            // false makes await poll again and drain any starts that came in since.
            return next != null;
        });
        return started[0];
    }

    private static String banner(Activity activity) {
        TextView message = activity.findViewById(R.id.tvMessage);
        // null when the screen has no banner view.
        return message == null ? null : message.getText().toString();
    }

    /**
     * Depth-first search of the view tree that returns the first WebView it meets, or null if
     * there is none.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView)
            return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) v).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

}
