/*
 * Drives sign-up, forgot password and the reset link through the app's screens against the stub
 * server, and then checks the result outside the app with a direct POST to the server's
 * authentication endpoint, where 200 means the credentials now sign in and 401 means they do not.
 * Each test gets the server in the @Before method and ends in endProcess, so no signed-in user or
 * stored setting carries into the next test. The helpers at the bottom reach each screen from the
 * login options. A call to fill is one full submission, because it always ends by tapping "Create
 * account".
 */
package com.zenderex.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Spinner;

import com.dormelor.core.ServiceContext;
import com.zenderex.android.Activities.FirstSearchActivity;
import com.zenderex.android.Activities.ForgotPasswordActivity;
import com.zenderex.android.Activities.LoginActivity;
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

/** Sign up, forgot password, and reset password from its link. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    /**
     * The account the stub server already holds; its password is AppRunner.PASSWORD, as the reset
     * test's final checks show.
     */
    private static final String SEEDED = AppRunner.EMAIL;
    private StubServer server;

    @Before
    public void pointAtServer() {
        // Kept so tests can read the reset tokens the server issued and build the authentication
        // URL from its base address.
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
    public void newAccountSignsUpAndIsSignedIn() {
        Activity signUp = openSignUp();
        // A well-formed address and a password of eight or more characters, on the phone's default
        // country, so no form check should stop it.
        fill(signUp, "robin.newcomer@example.com", "Welcome2024");

        // Reaching the first search screen is the sign that the sign-up finished.
        AppRunner.follow(FirstSearchActivity.class);
        assertSignedInAs("robin.newcomer@example.com");
        // The account must exist on the server, not only in the app's signed-in state.
        assertEquals(200, authenticate("robin.newcomer@example.com", "Welcome2024"));
    }

    /** The form's own checks stop the sign-up before anything goes out; the state and terms checks follow the country. */
    @Test
    public void signUpChecksShowTheirErrorsAndSendNothing() {
        Activity signUp = openSignUp();
        // The address has no domain after the "@", so the form refuses it before the password is
        // checked.
        fill(signUp, "robin.newcomer@", "Welcome2024");
        assertBanner(signUp, "The e-mail address is not valid.");

        // "short" has five characters, under the eight the banner names.
        fill(signUp, "robin.newcomer@example.com", "short");
        assertBanner(signUp, "The password must have at least 8 characters.");

        // Canada asks for a state: the spinner starts on its prompt, which is no state.
        pickCountry(signUp, "Canada");
        Spinner states = signUp.findViewById(R.id.spnRegion);
        // The prompt entry counts as one item, so a count above 1 means the Canadian states have
        // loaded.
        AppRunner.await("the Canadian states", () -> states.isShown() && states.getCount() > 1);
        // fill types city and postal code but never picks a state, so the spinner stays on its
        // prompt.
        fill(signUp, "robin.newcomer@example.com", "Welcome2024");
        assertBanner(signUp, "Please select your state.");

        // The United Kingdom asks for the terms to be accepted.
        pickCountry(signUp, "United Kingdom");
        View terms = signUp.findViewById(R.id.chkTermsAndPrivacy);
        // fill never ticks this check box, so the submission below is refused for the unaccepted
        // terms.
        assertTrue(terms.isShown());
        fill(signUp, "robin.newcomer@example.com", "Welcome2024");
        assertBanner(signUp, "Please accept the terms of use and privacy policy.");
        // None of the refused submissions started another screen.
        assertNull(AppRunner.nextStarted());
        // 401 shows that none of the attempts in this test created the account on the server.
        assertEquals(401, authenticate("robin.newcomer@example.com", "Welcome2024"));
    }

    @Test
    public void emailInUseShowsTheServersAnswer() {
        Activity signUp = openSignUp();
        // The form's own checks pass, so this banner carries the server's refusal.
        fill(signUp, SEEDED, "Welcome2024");
        assertBanner(signUp, "This e-mail address is already in use.");
        assertTrue(!ServiceContext.isLoggedIn());
        // The seeded password is not this one, so 401 shows the attempt did not overwrite the
        // existing account.
        assertEquals(401, authenticate(SEEDED, "Welcome2024"));
    }

    /** A country without sign-up in the app (here the Dutch channel, the phone's) opens its sign-up page in the browser. */
    @Test
    @Config(qualifiers = "nl-rNL")
    public void withoutNativeSignUpTheCountrysSignUpPageOpensInTheBrowser() {
        // The nl-rNL qualifier sets the phone's locale, and with it the channel the app starts on.
        Activity options = AppRunner.startToLoginOptions();
        assertTrue(AppRunner.click(AppRunner.root(options), "Create account"));
        // A one-element array lets the await lambda hand back the intent it found, since a lambda
        // cannot assign a local variable.
        Intent[] browser = new Intent[1];
        AppRunner.await("the sign-up page", () -> (browser[0] = AppRunner.nextStarted()) != null);
        assertEquals(Intent.ACTION_VIEW, browser[0].getAction());
        assertEquals("https://login.jobboard-nl.example/MobileSignup.aspx?ch=nl", browser[0].getDataString());
    }

    @Test
    public void forgotPasswordIsAcceptedAndAnEmptyEmailShowsItsBanner() {
        Activity forgot = openForgotPassword();
        // The address typed on the sign-in screen is carried over to this screen.
        assertTrue(AppRunner.texts(forgot).contains(SEEDED));
        // The field is cleared so that the empty-address check fires.
        AppRunner.type(AppRunner.root(forgot), "E-mail address", "");
        assertTrue(AppRunner.click(AppRunner.root(forgot), "Reset password"));
        assertBanner(forgot, "Please enter your e-mail address.");

        requestReset(forgot, SEEDED);
        // A token exists only if the reset request reached the server.
        assertNotNull(server.resetToken(SEEDED));
        // The app keeps the address it asked a reset for.
        assertEquals(SEEDED, Utility.getUserSetting().getResetPasswordEmail());
    }

    @Test
    public void resetLinkOpensTheResetScreenAndTheNewPasswordSignsIn() {
        requestReset(openForgotPassword(), SEEDED);
        // The token the server issued for the seeded address goes into the link below.
        String token = server.resetToken(SEEDED);

        // A VIEW intent for the link, addressed to SplashActivity, is how the link reaches the
        // app; the next line expects it routed to the reset screen.
        AppRunner.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("monsterjobsandroid://password/" + token))
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName()));
        Activity reset = AppRunner.follow(ResetPasswordActivity.class);
        AppRunner.type(AppRunner.root(reset), "New password", "Fresh2025pass");
        AppRunner.type(AppRunner.root(reset), "Confirm new password", "Fresh2025pass");
        assertTrue(AppRunner.click(AppRunner.root(reset), "Reset password"));
        // String.valueOf turns a null dialogText into "null", so the check does not throw while no
        // dialog shows yet.
        AppRunner.await("the success dialog", () -> String.valueOf(AppRunner.dialogText()).contains("Your password has been changed."));
        assertTrue(AppRunner.click(AppRunner.dialog(), "OK"));

        // After OK the app signs in with the new password and opens the first search.
        AppRunner.follow(FirstSearchActivity.class);
        assertSignedInAs(SEEDED);
        // The old password is refused and the new one accepted, so the reset changed the password
        // on the server.
        assertEquals(401, authenticate(SEEDED, AppRunner.PASSWORD));
        assertEquals(200, authenticate(SEEDED, "Fresh2025pass"));
    }

    // ---------------------------------------------------------------- steps

    private static Activity openSignUp() {
        Activity options = AppRunner.startToLoginOptions();
        assertTrue(AppRunner.click(AppRunner.root(options), "Create account"));
        return AppRunner.follow(SignUpActivity.class);
    }

    /** The seeded e-mail typed on the sign-in screen, then "Forgot your password?". */
    private static Activity openForgotPassword() {
        Activity options = AppRunner.startToLoginOptions();
        assertTrue(AppRunner.click(AppRunner.root(options), "Sign in"));
        Activity login = AppRunner.follow(LoginActivity.class);
        AppRunner.type(AppRunner.root(login), "E-mail address", SEEDED);
        assertTrue(AppRunner.click(AppRunner.root(login), "Forgot your password?"));
        return AppRunner.follow(ForgotPasswordActivity.class);
    }

    private static void requestReset(Activity forgot, String email) {
        AppRunner.type(AppRunner.root(forgot), "E-mail address", email);
        assertTrue(AppRunner.click(AppRunner.root(forgot), "Reset password"));
        // String.valueOf keeps this check from throwing while no dialog shows, and the expected
        // message includes the address that was sent.
        AppRunner.await("the reset confirmation", () -> String.valueOf(AppRunner.dialogText()).contains("We sent a password reset link to " + email + "."));
    }

    /** Fills the form as the shown country asks (city for the US and Canada, a state where asked) and taps "Create account". */
    private static void fill(Activity signUp, String email, String password) {
        AppRunner.type(AppRunner.root(signUp), "First name", "Robin");
        AppRunner.type(AppRunner.root(signUp), "Last name", "Newcomer");
        AppRunner.type(AppRunner.root(signUp), "E-mail address", email);
        AppRunner.type(AppRunner.root(signUp), "Password", password);
        AppRunner.type(AppRunner.root(signUp), "City", "Springfield");
        AppRunner.type(AppRunner.root(signUp), "Postal code", "02110");
        // Each call is one submission, whether the form accepts it or shows a banner.
        assertTrue(AppRunner.click(AppRunner.root(signUp), "Create account"));
    }

    private static void pickCountry(Activity signUp, String name) {
        // performClick returns true only when the country row has a click listener, so this also
        // checks that the row opens the list.
        assertTrue(signUp.findViewById(R.id.llCountry).performClick());
        AppRunner.await("the country list", () -> AppRunner.dialogText() != null && AppRunner.dialogText().contains(name));
        assertTrue(AppRunner.clickRow(AppRunner.dialog(), name));
        // Waiting until the row shows the new country lets the form switch its fields before the
        // next fill.
        AppRunner.await(name + " shown as the country", () -> AppRunner.texts(signUp.findViewById(R.id.llCountry)).contains(name));
    }

    private static void assertBanner(Activity activity, String message) {
        // Waits until the message appears among the activity's texts, so a banner that arrives
        // after a server round trip is also seen.
        AppRunner.await("the banner \"" + message + "\"", () -> AppRunner.texts(activity).contains(message));
    }

    private static void assertSignedInAs(String email) {
        assertTrue(ServiceContext.isLoggedIn());
        // The stored user must be the one just signed up or reset, not a leftover from an earlier
        // step.
        assertEquals(email, UserContext.getUserInfo().getEmail());
    }

    /** The stub server's answer to a sign-in with these credentials: 200 signed in, 401 refused. */
    private int authenticate(String email, String password) {
        try {
            // Posts straight to the stub server, outside the app, so the app's own signed-in state
            // is left as it is.
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/MobileServices/authentication").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("{\"Username\":\"" + email + "\",\"Password\":\"" + password + "\"}").getBytes(StandardCharsets.UTF_8));
            }
            // getResponseCode gives a 401 back as a number and does not throw, so a refusal can be
            // compared like a success.
            return c.getResponseCode();
        } catch (IOException e) {
            // Wrapped in an unchecked exception so that the tests need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
