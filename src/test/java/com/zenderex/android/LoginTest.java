package com.zenderex.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormelor.core.ServiceContext;
import com.zenderex.android.Activities.BeknownMergeAccountActivity;
import com.zenderex.android.Activities.FirstSearchActivity;
import com.zenderex.android.Activities.LoginActivity;
import com.zenderex.android.Activities.LoginOptionsActivity;
import com.zenderex.android.Activities.SplashActivity;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.FacebookStandIn;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in by e-mail, auto-login at the next start, sign out; Facebook sign-in and account merge (issue 10). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String EMAIL = "pat.seeker@example.com";
    private static final String PASSWORD = "Seeker2024!";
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
    public void endSession() throws ReflectiveOperationException {
        new ApplicationBootstrapper(RuntimeEnvironment.getApplication()).clearUserSession();
        Field settings = Utility.class.getDeclaredField("userSettings");
        settings.setAccessible(true);
        settings.set(null, null);
    }

    @Test
    public void signsInByEmailAndByItselfAtTheNextStart() {
        signIn(startToLoginOptions(), EMAIL, PASSWORD);
        Activity first = AppRunner.follow(FirstSearchActivity.class);
        assertSignedInAsPat(first);
        assertEquals(1, server.records("subscription").size());

        launchApp();
        Activity again = AppRunner.follow(FirstSearchActivity.class);
        assertEquals(2, server.records("authentication").size());
        assertSignedInAsPat(again);
    }

    @Test
    public void emptyFieldsShowTheirBannerAndSendNothing() {
        Activity login = openLogin(startToLoginOptions());
        View root = root(login);
        assertTrue(AppRunner.click(root, "Sign in"));
        assertEquals("Please enter your e-mail address and password.", banner(login));
        AppRunner.type(root, "E-mail address", EMAIL);
        assertTrue(AppRunner.click(root, "Sign in"));
        assertEquals("Please enter your password.", banner(login));
        AppRunner.type(root, "E-mail address", "");
        AppRunner.type(root, "Password", PASSWORD);
        assertTrue(AppRunner.click(root, "Sign in"));
        assertEquals("Please enter your e-mail address.", banner(login));
        AppRunner.settle(500);
        assertTrue(server.records("authentication").isEmpty());
        assertNull(AppRunner.nextStarted());
    }

    @Test
    public void wrongPasswordShowsTheServersRefusal() {
        Activity login = signIn(startToLoginOptions(), EMAIL, "not-the-password");
        AppRunner.await("the refusal", () -> server.records("authentication").size() == 1 && banner(login) != null);
        assertEquals("The e-mail address or password is wrong.", banner(login));
        assertFalse(ServiceContext.isLoggedIn());
        assertNull(AppRunner.nextStarted());
    }

    @Test
    public void signOutReturnsToTheWelcomeAndClearsTheSession() {
        signIn(startToLoginOptions(), EMAIL, PASSWORD);
        Activity first = AppRunner.follow(FirstSearchActivity.class);
        drawer(first, "Sign out");
        Activity options = AppRunner.follow(LoginOptionsActivity.class);
        assertTrue(AppRunner.texts(options).contains("Sign in with Facebook"));
        assertFalse(ServiceContext.isLoggedIn());
        assertEquals("", ServiceContext.getClaimToken());
        AppRunner.await("the push subscription dropped", () -> server.records("subscription").isEmpty());

        launchApp();
        AppRunner.follow(LoginOptionsActivity.class);
        assertEquals(1, server.records("authentication").size());
    }

    @Test
    public void revisedTermsAreAgreedToAfterSignIn() {
        server.reviseTerms();
        Activity login = signIn(startToLoginOptions(), EMAIL, PASSWORD);
        AppRunner.await("the revised policies", () -> AppRunner.dialogText() != null && AppRunner.dialogText().contains("Revised policies"));
        assertTrue(AppRunner.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "No thanks"));
        AppRunner.follow(FirstSearchActivity.class);
        AppRunner.await("the agreement", () -> server.records("terms").size() == 1);
        assertTrue(server.records("terms").get(0).get("Agree").asBoolean());
    }

    /** Facebook's sign-in is answered by its stand-in; the app's own server finds the e-mail's account and merges. */
    @Test
    public void facebookUserWithAKnownEmailMergesAndIsSignedIn() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        FacebookStandIn facebook = FacebookStandIn.start();
        try {
            facebook.trust();
            com.facebook.Settings.setFacebookDomain(facebook.domain());
            facebook.addAccount(4242, "Pat", "Seeker", EMAIL);
            // Granted at install on a device, as a normal permission the manifest asks for.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
            Activity options = startToLoginOptions();
            assertTrue(AppRunner.click(root(options), "Sign in with Facebook"));

            // Facebook's login screen, as the SDK opens it for the app; its page answers once the user approves.
            ShadowActivity.IntentForResult asked = shadowOf(options).getNextStartedActivityForResult();
            while (!asked.intent.getComponent().getClassName().equals(com.facebook.LoginActivity.class.getName()))
                asked = shadowOf(options).getNextStartedActivityForResult();
            ActivityController<com.facebook.LoginActivity> controller = Robolectric.buildActivity(com.facebook.LoginActivity.class, asked.intent);
            shadowOf(controller.get()).setCallingPackage(options.getPackageName());
            Activity facebookLogin = controller.setup().get();
            AppRunner.settle(500);
            System.out.println("DIALOG " + AppRunner.dialogText() + " " + ShadowDialog.getShownDialogs() + " fin=" + facebookLogin.isFinishing() + " res=" + shadowOf(facebookLogin).getResultCode() + " " + shadowOf(facebookLogin).getResultIntent() + " started=" + shadowOf(facebookLogin).peekNextStartedActivityForResult());
            if (shadowOf(facebookLogin).getResultIntent() != null) { Object r = shadowOf(facebookLogin).getResultIntent().getExtras().get("com.facebook.LoginActivity:Result"); for (String f : new String[]{"code","errorMessage","errorCode","token"}) { java.lang.reflect.Field x = r.getClass().getDeclaredField(f); x.setAccessible(true); System.out.println("RESULT " + f + "=" + x.get(r)); } }
            WebView page = webView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, facebook.approve(shadowOf(page).getLastLoadedUrl(), 4242));
            AppRunner.await("Facebook's answer", facebookLogin::isFinishing);
            shadowOf(options).receiveResult(asked.intent, shadowOf(facebookLogin).getResultCode(), shadowOf(facebookLogin).getResultIntent());

            Activity merge = AppRunner.follow(BeknownMergeAccountActivity.class);
            assertTrue(AppRunner.texts(merge).contains("Almost done, Pat!"));
            assertTrue(AppRunner.click(root(merge), "Complete"));
            Activity first = AppRunner.follow(FirstSearchActivity.class);
            List<com.fasterxml.jackson.databind.JsonNode> merged = server.records("merge");
            assertEquals(1, merged.size());
            assertEquals(1001, merged.get(0).get("UserId").asInt());
            assertEquals(4242, merged.get(0).get("FacebookId").asLong());
            assertSignedInAsPat(first);
        } finally {
            com.facebook.Settings.setFacebookDomain("facebook.com");
            facebook.stop();
        }
    }

    // ------------------------------------------------------------------ helpers

    private static void launchApp() {
        AppRunner.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName()));
    }

    /** From the launcher to the welcome screen, its "new app" dialog closed. */
    private static Activity startToLoginOptions() {
        launchApp();
        Activity options = AppRunner.follow(LoginOptionsActivity.class);
        AppRunner.await("the new app dialog", () -> AppRunner.dialogText() != null);
        AppRunner.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        return options;
    }

    private static Activity openLogin(Activity options) {
        assertTrue(AppRunner.click(root(options), "Sign in"));
        return AppRunner.follow(LoginActivity.class);
    }

    private static Activity signIn(Activity options, String email, String password) {
        Activity login = openLogin(options);
        AppRunner.type(root(login), "E-mail address", email);
        AppRunner.type(root(login), "Password", password);
        assertTrue(AppRunner.click(root(login), "Sign in"));
        return login;
    }

    /** The drawer offers to sign out, and Settings shows the signed-in user's name. */
    private static void assertSignedInAsPat(Activity main) {
        assertTrue(ServiceContext.isLoggedIn());
        assertTrue(drawerRows(main).contains("Sign out"));
        drawer(main, "Settings");
        AppRunner.await("the settings", () -> AppRunner.texts(main).contains("Pat Seeker"));
    }

    /** Taps the home button, which opens the drawer, and the drawer's row. */
    private static void drawer(Activity main, String row) {
        shadowOf(main).clickMenuItem(android.R.id.home);
        ListView list = main.findViewById(R.id.lvNavigationDrawer);
        int i = drawerRows(main).indexOf(row);
        assertTrue("no drawer row " + row, i >= 0);
        list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
        AppRunner.settle(300);
    }

    private static List<String> drawerRows(Activity main) {
        ListView list = main.findViewById(R.id.lvNavigationDrawer);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(AppRunner.texts(list.getChildAt(i)).get(0));
        return rows;
    }

    private static String banner(Activity activity) {
        TextView message = activity.findViewById(R.id.tvMessage);
        return message == null ? null : message.getText().toString();
    }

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

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }
}
