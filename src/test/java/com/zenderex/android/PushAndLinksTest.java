package com.zenderex.android;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;

import com.dormelor.analytics.Contexts.CampaignContext;
import com.dormelor.analytics.SCTracker;
import com.dormelor.core.Enum.LoginType;
import com.fasterxml.jackson.databind.JsonNode;
import com.zenderex.android.Activities.FirstSearchActivity;
import com.zenderex.android.Activities.JobViewActivity;
import com.zenderex.android.Activities.LoginActivity;
import com.zenderex.android.Activities.LoginOptionsActivity;
import com.zenderex.android.Activities.MainActivity;
import com.zenderex.android.Activities.SplashActivity;
import com.zenderex.android.Models.Settings;
import com.zenderex.android.Services.GCMInstanceIDListenerService;
import com.zenderex.android.Services.InstallReferrerReceiver;
import com.zenderex.android.Services.NotificationListenerService;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import io.branch.referral.InstallListener;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push registration and received pushes, and links in the app's own scheme: the device's token is
 * subscribed on the server, a push while the app is hidden posts a notification that opens the app where it
 * points, and a link opens the screen it names. The store's install referrer and a change of connectivity reach
 * their receivers.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAndLinksTest {
    private static final String EMAIL = AppRunner.EMAIL;

    /**
     * The app's singletons outlive a test, as they would not outlive its process: the user a test signed in is
     * signed out as the app does, the settings are read again from the preferences the next test starts without,
     * the database is opened again on the next test's own file, and the push registration reads the next test's
     * preferences.
     */
    @After
    public void endProcess() {
        AppRunner.endProcess();
    }

    /**
     * At the start the device subscribes its token as a guest; signing in subscribes it for the user; when
     * Instance ID renews the token, the server drops the old one and holds the new one.
     */
    @Test
    public void theServerHoldsTheDevicesTokenForTheSignedInUserAndItsRenewal() {
        StubServer server = AppRunner.pointAtServer();
        AppRunner.launchApp();
        Activity options = AppRunner.follow(LoginOptionsActivity.class);
        AppRunner.await("the guest's subscription", () -> server.records("subscription").size() == 1 && !storedToken().isEmpty());
        String token = storedToken();
        assertEquals(token, server.records("subscription").get(0).path("Token").asText());
        assertEquals(0, server.records("subscription").get(0).path("UserId").asInt());

        AppRunner.await("the new app dialog", () -> AppRunner.dialogText() != null);
        AppRunner.click(AppRunner.dialog(), "OK");
        assertTrue(AppRunner.click(AppRunner.root(options), "Sign in"));
        Activity login = AppRunner.follow(LoginActivity.class);
        AppRunner.type(AppRunner.root(login), "E-mail address", EMAIL);
        AppRunner.type(AppRunner.root(login), "Password", AppRunner.PASSWORD);
        assertTrue(AppRunner.click(AppRunner.root(login), "Sign in"));
        AppRunner.follow(FirstSearchActivity.class);
        AppRunner.await("the user's subscription", () -> subscription(server).path("UserId").asInt() == 1001);
        assertEquals(token, subscription(server).path("Token").asText());

        Robolectric.buildService(GCMInstanceIDListenerService.class, new Intent("com.google.android.gms.iid.InstanceID")).create().startCommand(0, 1);
        AppRunner.await("the renewed subscription", () -> !storedToken().equals(token) && !storedToken().isEmpty());
        AppRunner.await("the server holds the new token", () -> server.records("subscription").size() == 1
                && subscription(server).path("Token").asText().equals(storedToken()));
        assertEquals(1001, subscription(server).path("UserId").asInt());
    }

    /**
     * While the app shows, a push only keeps its counts; once it is hidden, a push for two new messages posts a
     * notification whose tap opens the message center's inbox.
     */
    @Test
    public void aPushForNewMessagesWhileHiddenPostsANotificationThatOpensTheInbox() {
        startSignedIn();
        // The drawer stores the server's counts when they arrive; a push before that would be overwritten.
        AppRunner.await("the server's counts", () -> prefs().contains("MessagesCount"));
        receivePush("MessageCenter", "{\"4\":1}");
        assertEquals(1, prefs().getInt("MessagesCount", 0));
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());

        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        receivePush("MessageCenter", "{\"4\":2}");
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
        Notification posted = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("New mail", shadowOf(posted).getContentTitle().toString());
        assertEquals("2 new messages", shadowOf(posted).getContentText().toString());
        assertEquals(2, prefs().getInt("MessagesCount", 0));

        AppRunner.launch(shadowOf(posted.contentIntent).getSavedIntent());
        Activity main = AppRunner.follow(MainActivity.class);
        AppRunner.await("the inbox", () -> AppRunner.texts(main).contains("Your application status"));
        assertEquals("Inbox", main.getActionBar().getTitle());
    }

    /** A jobs/<id> link opens that job's view. */
    @Test
    public void aJobLinkOpensThatJobsView() {
        AppRunner.pointAtServer();
        AppRunner.launch(link("monsterjobsandroid://jobs/2003"));
        AppRunner.follow(MainActivity.class);
        Activity view = AppRunner.follow(JobViewActivity.class);
        ViewPager pager = view.findViewById(R.id.jobViewPager);
        AppRunner.await("the job's details", () -> pager.getChildCount() > 0 && AppRunner.texts(pager).contains("Android Developer"));
    }

    /** A referring link without utm tags holds no campaign, so no campaign hit goes out; one with a tag does. */
    @Test
    public void onlyALinkWithCampaignTagsSendsACampaignHit() {
        CampaignContext campaign = new CampaignContext();
        campaign.addReferrerCampaignTags(Uri.parse("https://app.link/jobs?id=2003"));
        assertFalse(SCTracker.getInstance().trackCampaign(campaign));
        campaign.addReferrerCampaignTags(Uri.parse("https://app.link/jobs?utm_source=mail"));
        assertTrue(SCTracker.getInstance().trackCampaign(campaign));
    }

    /** A settings link opens the settings. */
    @Test
    public void aSettingsLinkOpensTheSettings() {
        startSignedIn();
        AppRunner.launch(link("monsterjobsandroid://settings"));
        Activity main = AppRunner.follow(MainActivity.class);
        AppRunner.await("the settings", () -> AppRunner.texts(main).contains("Pat Seeker"));
    }

    /** A link the app has no route for starts it as the launcher does. */
    @Test
    public void anUnknownLinkStartsTheAppNormally() {
        AppRunner.pointAtServer();
        Activity splash = AppRunner.launch(link("monsterjobsandroid://nowhere/123"));
        AppRunner.follow(LoginOptionsActivity.class);
        assertTrue(splash.isFinishing());
    }

    /** The store's install broadcast marks the install as the store's and hands Branch the link's click id. */
    @Test
    public void theInstallReferrerReachesTheAppAndBranch() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=store&link_click_id=4711"));
        AppRunner.await("the referrer received", () -> InstallReferrerReceiver.isInstalledFromPlayStore);
        assertEquals("4711", InstallListener.getInstallationID());
    }

    /** A change of connectivity reaches the app's network receiver, which logs it. */
    @Test
    public void aConnectivityChangeIsLoggedByTheNetworkReceiver() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRunner.await("the change logged", () -> ShadowLog.getLogsForTag("NetworkStatusBroadcastReceiver").stream()
                .anyMatch(entry -> entry.msg.startsWith("Network connectivity change - ")));
    }

    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
    }

    /** The user signed in at an earlier start and left auto-login on; the app starts and signs in by itself. */
    private static void startSignedIn() {
        AppRunner.pointAtServer();
        Settings stored = Utility.getUserSetting();
        stored.setLoginType(LoginType.Monster);
        stored.setEmail(EMAIL);
        stored.setPassword(AppRunner.PASSWORD);
        stored.Save();
        AppRunner.launchApp();
        AppRunner.follow(FirstSearchActivity.class);
    }

    /** GCM's broadcast of a push, as the system hands it to the app's receiver, and the service it starts, until it is done. */
    private static void receivePush(String collapseKey, String itemizedCount) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle data = new Bundle();
        data.putString("from", "gcm-sender");
        data.putString("collapse_key", collapseKey);
        data.putString("title", "New mail");
        data.putString("itemizedCount", itemizedCount);
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()).putExtras(data));
        AppRunner.await("the push service started", () -> shadowOf(app).peekNextStartedService() != null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("com.google.android.c2dm.intent.RECEIVE", started.getAction());
        NotificationListenerService service = Robolectric.buildService(NotificationListenerService.class, started).create().startCommand(0, 1).get();
        AppRunner.await("the push handled", () -> shadowOf(service).isStoppedBySelf());
    }

    private static String storedToken() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PREF_GCM", Context.MODE_PRIVATE).getString("registration_id", "");
    }

    private static JsonNode subscription(StubServer server) {
        List<JsonNode> held = server.records("subscription");
        return held.get(held.size() - 1);
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
