package com.zenderex.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.dormelor.core.ServiceContext;
import com.zenderex.android.Activities.FirstSearchActivity;
import com.zenderex.android.Activities.ForgotPasswordActivity;
import com.zenderex.android.Activities.LoginActivity;
import com.zenderex.android.Activities.LoginOptionsActivity;
import com.zenderex.android.Activities.ResetPasswordActivity;
import com.zenderex.android.Activities.SignUpActivity;
import com.zenderex.android.Activities.SplashActivity;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign up, forgot password, and reset password from its link (issue 11). */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    private static final String SEEDED = "pat.seeker@example.com";
    private StubServer server;

    @Before
    public void pointAtServer() {
        server = AppRunner.pointAtServer();
    }

    /**
     * The app's singletons outlive a test, as they would not outlive its process: the user a test signed in is
     * signed out as the app does, and the settings (the channel a test started on) are read again from the
     * preferences, which the next test starts without.
     */
    @After
    public void endProcess() {
        AppRunner.endProcess();
    }

    @Test
    public void newAccountSignsUpIsSignedInAndSignsInAgainAfterSignOut() {
        Activity signUp = openSignUp();
        fill(signUp, "robin.newcomer@example.com", "Welcome2024");

        Activity first = AppRunner.follow(FirstSearchActivity.class);
        assertSignedInAs("robin.newcomer@example.com");
        assertEquals(200, authenticate("robin.newcomer@example.com", "Welcome2024"));

        // Sign out from the drawer, then sign in again with the new account.
        shadowOf(first).clickMenuItem(android.R.id.home);
        tapRow(first.findViewById(R.id.lvNavigationDrawer), "Sign out");
        Activity options = openLoginOptions(AppRunner.follow(LoginOptionsActivity.class));
        assertTrue(!ServiceContext.isLoggedIn());
        assertTrue(AppRunner.click(root(options), "Sign in"));
        Activity login = AppRunner.follow(LoginActivity.class);
        AppRunner.type(root(login), "E-mail address", "robin.newcomer@example.com");
        AppRunner.type(root(login), "Password", "Welcome2024");
        assertTrue(AppRunner.click(root(login), "Sign in"));
        AppRunner.follow(FirstSearchActivity.class);
        assertSignedInAs("robin.newcomer@example.com");
    }

    /** The form's own checks stop the sign-up before anything goes out; the state and terms checks follow the country. */
    @Test
    public void signUpChecksShowTheirErrorsAndSendNothing() {
        Activity signUp = openSignUp();
        fill(signUp, "robin.newcomer@", "Welcome2024");
        assertBanner(signUp, "The e-mail address is not valid.");

        fill(signUp, "robin.newcomer@example.com", "short");
        assertBanner(signUp, "The password must have at least 8 characters.");

        // Canada asks for a state: the spinner starts on its prompt, which is no state.
        pickCountry(signUp, "Canada");
        Spinner states = signUp.findViewById(R.id.spnRegion);
        AppRunner.await("the Canadian states", () -> states.isShown() && states.getCount() > 1);
        fill(signUp, "robin.newcomer@example.com", "Welcome2024");
        assertBanner(signUp, "Please select your state.");

        // The United Kingdom asks for the terms to be accepted.
        pickCountry(signUp, "United Kingdom");
        View terms = signUp.findViewById(R.id.chkTermsAndPrivacy);
        assertTrue(terms.isShown());
        fill(signUp, "robin.newcomer@example.com", "Welcome2024");
        assertBanner(signUp, "Please accept the terms of use and privacy policy.");
        assertNull(AppRunner.nextStarted());
        assertEquals(401, authenticate("robin.newcomer@example.com", "Welcome2024"));
    }

    @Test
    public void emailInUseShowsTheServersAnswer() {
        Activity signUp = openSignUp();
        fill(signUp, SEEDED, "Welcome2024");
        assertBanner(signUp, "This e-mail address is already in use.");
        assertTrue(!ServiceContext.isLoggedIn());
        assertEquals(401, authenticate(SEEDED, "Welcome2024"));
    }

    /** A country without sign-up in the app (here the Dutch channel, the phone's) opens its sign-up page in the browser. */
    @Test
    @Config(qualifiers = "nl-rNL")
    public void withoutNativeSignUpTheCountrysSignUpPageOpensInTheBrowser() {
        Activity options = startToLoginOptions();
        assertTrue(AppRunner.click(root(options), "Create account"));
        Intent[] browser = new Intent[1];
        AppRunner.await("the sign-up page", () -> (browser[0] = AppRunner.nextStarted()) != null);
        assertEquals(Intent.ACTION_VIEW, browser[0].getAction());
        assertEquals("https://login.jobboard-nl.example/MobileSignup.aspx?ch=nl", browser[0].getDataString());
    }

    @Test
    public void forgotPasswordIsAcceptedAndAnEmptyEmailShowsItsBanner() {
        Activity forgot = openForgotPassword();
        assertTrue(AppRunner.texts(forgot).contains(SEEDED));
        AppRunner.type(root(forgot), "E-mail address", "");
        assertTrue(AppRunner.click(root(forgot), "Reset password"));
        assertBanner(forgot, "Please enter your e-mail address.");

        requestReset(forgot, SEEDED);
        assertNotNull(server.resetToken(SEEDED));
        assertEquals(SEEDED, Utility.getUserSetting().getResetPasswordEmail());
    }

    @Test
    public void resetLinkOpensTheResetScreenAndTheNewPasswordSignsIn() {
        requestReset(openForgotPassword(), SEEDED);
        String token = server.resetToken(SEEDED);

        AppRunner.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("monsterjobsandroid://password/" + token))
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName()));
        Activity reset = AppRunner.follow(ResetPasswordActivity.class);
        AppRunner.type(root(reset), "New password", "Fresh2025pass");
        AppRunner.type(root(reset), "Confirm new password", "Fresh2025pass");
        assertTrue(AppRunner.click(root(reset), "Reset password"));
        AppRunner.await("the success dialog", () -> String.valueOf(AppRunner.dialogText()).contains("Your password has been changed."));
        assertTrue(AppRunner.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK"));

        AppRunner.follow(FirstSearchActivity.class);
        assertSignedInAs(SEEDED);
        assertEquals(401, authenticate(SEEDED, "Seeker2024!"));
        assertEquals(200, authenticate(SEEDED, "Fresh2025pass"));
    }

    // ---------------------------------------------------------------- steps

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** From the launcher to the login options, with the welcome dialog closed. */
    private static Activity startToLoginOptions() {
        AppRunner.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName()));
        return openLoginOptions(AppRunner.follow(LoginOptionsActivity.class));
    }

    private static Activity openLoginOptions(Activity options) {
        AppRunner.await("the welcome dialog", () -> AppRunner.dialogText() != null);
        assertTrue(AppRunner.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK"));
        return options;
    }

    private static Activity openSignUp() {
        Activity options = startToLoginOptions();
        assertTrue(AppRunner.click(root(options), "Create account"));
        return AppRunner.follow(SignUpActivity.class);
    }

    /** The seeded e-mail typed on the sign-in screen, then "Forgot your password?". */
    private static Activity openForgotPassword() {
        Activity options = startToLoginOptions();
        assertTrue(AppRunner.click(root(options), "Sign in"));
        Activity login = AppRunner.follow(LoginActivity.class);
        AppRunner.type(root(login), "E-mail address", SEEDED);
        assertTrue(AppRunner.click(root(login), "Forgot your password?"));
        return AppRunner.follow(ForgotPasswordActivity.class);
    }

    private static void requestReset(Activity forgot, String email) {
        AppRunner.type(root(forgot), "E-mail address", email);
        assertTrue(AppRunner.click(root(forgot), "Reset password"));
        AppRunner.await("the reset confirmation", () -> String.valueOf(AppRunner.dialogText()).contains("We sent a password reset link to " + email + "."));
    }

    /** Fills the form as the shown country asks (city for the US and Canada, a state where asked) and taps "Create account". */
    private static void fill(Activity signUp, String email, String password) {
        AppRunner.type(root(signUp), "First name", "Robin");
        AppRunner.type(root(signUp), "Last name", "Newcomer");
        AppRunner.type(root(signUp), "E-mail address", email);
        AppRunner.type(root(signUp), "Password", password);
        AppRunner.type(root(signUp), "City", "Springfield");
        AppRunner.type(root(signUp), "Postal code", "02110");
        assertTrue(AppRunner.click(root(signUp), "Create account"));
    }

    private static void pickCountry(Activity signUp, String name) {
        assertTrue(signUp.findViewById(R.id.llCountry).performClick());
        AppRunner.await("the country list", () -> AppRunner.dialogText() != null && AppRunner.dialogText().contains(name));
        assertTrue(AppRunner.clickRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name));
        AppRunner.await(name + " shown as the country", () -> AppRunner.texts(signUp.findViewById(R.id.llCountry)).contains(name));
    }

    /** Taps the row that shows the text; the drawer's rows count as shown, as its opening slide does not run here. */
    private static void tapRow(View list, String text) {
        ListView l = (ListView) list;
        for (int i = 0; i < l.getChildCount(); i++)
            if (AppRunner.texts(l.getChildAt(i)).contains(text)) {
                assertTrue(l.performItemClick(l.getChildAt(i), l.getFirstVisiblePosition() + i, l.getItemIdAtPosition(l.getFirstVisiblePosition() + i)));
                return;
            }
        throw new AssertionError("no row shows " + text);
    }

    private static void assertBanner(Activity activity, String message) {
        AppRunner.await("the banner \"" + message + "\"", () -> AppRunner.texts(activity).contains(message));
    }

    private static void assertSignedInAs(String email) {
        assertTrue(ServiceContext.isLoggedIn());
        assertEquals(email, UserContext.getUserInfo().getEmail());
    }

    /** The stub server's answer to a sign-in with these credentials: 200 signed in, 401 refused. */
    private int authenticate(String email, String password) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/MobileServices/authentication").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("{\"Username\":\"" + email + "\",\"Password\":\"" + password + "\"}").getBytes(StandardCharsets.UTF_8));
            }
            return c.getResponseCode();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
