package com.zenderex.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenderex.android.Activities.FirstSearchActivity;
import com.zenderex.android.Activities.LoginActivity;
import com.zenderex.android.Activities.LoginOptionsActivity;
import com.zenderex.android.Activities.MainActivity;
import com.zenderex.android.Activities.SplashActivity;
import com.zenderex.android.Views.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MyJobsTest.RealTabHost.class, MyJobsTest.RealTabSpec.class})
public class MyJobsTest {
    /** Robolectric's TabHost shadow fakes the tabs (no TabWidget until attached); these let the framework's own run. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Test
    public void explore() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        AppRunner.pointAtServer();
        String token = api("POST", "authentication", null, "{\"Username\":\"pat.seeker@example.com\",\"Password\":\"Seeker2024!\"}").at("/Data/Token/ClaimToken").asText();
        System.out.println("SAVE " + api("POST", "me/jobs/2001", token, null) + api("POST", "me/jobs/2006", token, null));
        AppRunner.launch(new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName()));
        Activity options = AppRunner.follow(LoginOptionsActivity.class);
        AppRunner.await("welcome", () -> AppRunner.dialogText() != null);
        AppRunner.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        AppRunner.click(options.getWindow().getDecorView(), "Search now");
        Activity first = AppRunner.follow(FirstSearchActivity.class);
        AppRunner.settle(500);
        AppRunner.click(first.getWindow().getDecorView(), "Search");
        MainActivity main = (MainActivity) AppRunner.follow(MainActivity.class);
        AppRunner.settle(1000);
        System.out.println("MAIN " + AppRunner.texts(main));
        drawer(main, "My jobs");
        AppRunner.settle(500);
        Intent loginIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        System.out.println("LOGIN INTENT " + loginIntent);
        Activity lo = AppRunner.launch(loginIntent);
        AppRunner.settle(500);
        System.out.println("LO " + AppRunner.texts(lo) + " dialog " + AppRunner.dialogText());
        AppRunner.click(lo.getWindow().getDecorView(), "Sign in");
        Intent li = shadowOf(lo).getNextStartedActivityForResult().intent;
        Activity login = AppRunner.launch(li);
        AppRunner.type(login.getWindow().getDecorView(), "E-mail address", "pat.seeker@example.com");
        shadowOf(login).setCurrentFocus(login.findViewById(R.id.password));
        AppRunner.type(login.getWindow().getDecorView(), "Password", "Seeker2024!");
        AppRunner.click(login.getWindow().getDecorView(), "Sign in");
        AppRunner.await("login finishes", login::isFinishing);
        shadowOf(lo).receiveResult(li, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        AppRunner.settle(300);
        System.out.println("LO finishing " + lo.isFinishing());
        shadowOf(main).receiveResult(loginIntent, shadowOf(lo).getResultCode(), shadowOf(lo).getResultIntent());
        AppRunner.settle(3000);
        System.out.println("MAIN " + AppRunner.texts(main) + " title " + main.getActionBar().getTitle());
        View row = main.findViewById(R.id.lvPlaceholder);
        AppRunner.clickRow(main.getWindow().getDecorView(), "Registered Nurse");
        Intent jv = shadowOf(main).getNextStartedActivityForResult().intent;
        System.out.println("JOBVIEW " + jv + " " + jv.getExtras().keySet());
        Activity view = AppRunner.launch(jv);
        AppRunner.settle(2000);
        System.out.println("VIEW " + AppRunner.texts(view));
        view.finish();
        deliver(view, main);
        AppRunner.settle(1000);
        System.out.println("MAIN " + AppRunner.texts(main) + " title " + main.getActionBar().getTitle());
        // unsave then undo
        overflow(main, "Registered Nurse", R.id.menu_unsave);
        AppRunner.settle(500);
        System.out.println("UNSAVED " + AppRunner.texts(main) + " title " + main.getActionBar().getTitle());
        AppRunner.click(main.getWindow().getDecorView(), "Undo");
        AppRunner.settle(6000);
        System.out.println("UNDONE " + AppRunner.texts(main) + " server " + api("POST", "me/jobs/deltas", token, "[]"));
        overflow(main, "Registered Nurse", R.id.menu_unsave);
        AppRunner.settle(6000);
        System.out.println("UNSAVED2 " + AppRunner.texts(main) + " server " + api("POST", "me/jobs/deltas", token, "[]"));
        overflow(main, "Software Engineer", R.id.menu_share);
        System.out.println("SHARE " + shadowOf(main).getNextStartedActivity());
        overflow(main, "Software Engineer", R.id.menu_email);
        System.out.println("EMAIL " + shadowOf(main).getNextStartedActivity());
        overflow(main, "Software Engineer", R.id.menu_unsave);
        AppRunner.settle(6000);
        System.out.println("EMPTY " + AppRunner.texts(main) + " server " + api("POST", "me/jobs/deltas", token, "[]"));
        TabHost tabs = main.findViewById(R.id.my_jobs_tabhost);
        tabs.setCurrentTabByTag("applied");
        AppRunner.settle(2000);
        System.out.println("APPLIED " + AppRunner.texts(main) + " title " + main.getActionBar().getTitle());
        AppRunner.clickRow(main.getWindow().getDecorView(), "Data Analyst");
        Activity detail = AppRunner.launch(shadowOf(main).getNextStartedActivityForResult().intent);
        AppRunner.settle(2000);
        System.out.println("DETAIL " + AppRunner.texts(detail));
    }

    static void deliver(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    static void overflow(Activity a, String row, int item) {
        View cell = a.findViewById(R.id.lvPlaceholder);
        ListView list = (ListView) cell;
        for (int i = 0; i < list.getChildCount(); i++)
            if (AppRunner.texts(list.getChildAt(i)).contains(row)) {
                list.getChildAt(i).findViewById(R.id.ibMySavedOverflow).performClick();
                android.widget.PopupMenu p = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
                shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(item));
                return;
            }
        throw new AssertionError("no row " + row);
    }

    static com.fasterxml.jackson.databind.JsonNode api(String method, String path, String token, String body) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(AppRunner.server().baseUrl() + "/MobileServices/" + path).openConnection();
            c.setRequestMethod(method);
            if (token != null) c.setRequestProperty("x-auth-claim-token", token);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                c.getOutputStream().write(body.getBytes("UTF-8"));
            }
            return new com.fasterxml.jackson.databind.ObjectMapper().readTree(c.getInputStream());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void drawer(Activity main, String row) {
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
}
