package com.zenderex.android;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zenderex.android.Activities.FirstSearchActivity;
import com.zenderex.android.Activities.LoginActivity;
import com.zenderex.android.Activities.LoginOptionsActivity;
import com.zenderex.android.Activities.MainActivity;
import com.zenderex.android.Activities.SplashActivity;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SavedSearchesTest {
    @org.junit.After
    public void endSession() throws ReflectiveOperationException {
        new ApplicationBootstrapper(RuntimeEnvironment.getApplication()).clearUserSession();
        java.lang.reflect.Field settings = Utility.class.getDeclaredField("userSettings");
        settings.setAccessible(true);
        settings.set(null, null);
    }

    static void drawer(Activity main, String row) {
        ListView list = main.findViewById(R.id.lvNavigationDrawer);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View v = list.getAdapter().getView(i, null, list);
            if (AppRunner.texts(v).contains(row)) {
                list.performItemClick(v, i, i);
                return;
            }
        }
        throw new AssertionError("no drawer row " + row);
    }

    @Test
    public void explore() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        StubServer server = AppRunner.pointAtServer();
        AppRunner.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName()));
        Activity options = AppRunner.follow(LoginOptionsActivity.class);
        AppRunner.settle(300);
        if (AppRunner.dialogText() != null) org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        AppRunner.click(options.getWindow().getDecorView(), "Search now");
        Activity first = AppRunner.follow(FirstSearchActivity.class);
        AppRunner.settle(500);
        AppRunner.type(first.getWindow().getDecorView(), "Job title or keywords", "nurse");
        AppRunner.type(first.getWindow().getDecorView(), "Location", "Boston");
        AppRunner.click(first.getWindow().getDecorView(), "Search");
        MainActivity main = (MainActivity) AppRunner.follow(MainActivity.class);
        AppRunner.settle(1500);
        System.out.println("MAIN " + AppRunner.texts(main));
        shadowOf(main).clickMenuItem(R.id.menuitem_save);
        AppRunner.settle(300);
        Intent loginIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity lo = AppRunner.launch(loginIntent);
        AppRunner.settle(300);
        System.out.println("LO " + AppRunner.texts(lo) + " dialog " + AppRunner.dialogText());
        AppRunner.click(lo.getWindow().getDecorView(), "Sign in");
        Intent li = shadowOf(lo).getNextStartedActivityForResult().intent;
        Activity login = AppRunner.launch(li);
        AppRunner.type(login.getWindow().getDecorView(), "E-mail address", "pat.seeker@example.com");
        AppRunner.type(login.getWindow().getDecorView(), "Password", "Seeker2024!");
        AppRunner.click(login.getWindow().getDecorView(), "Sign in");
        AppRunner.await("login finishes", login::isFinishing);
        shadowOf(lo).receiveResult(li, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        AppRunner.await("lo finishes", lo::isFinishing);
        shadowOf(main).receiveResult(loginIntent, shadowOf(lo).getResultCode(), shadowOf(lo).getResultIntent());
        AppRunner.settle(1000);
        System.out.println("FORM " + AppRunner.texts(main) + " title " + main.getActionBar().getTitle());
        AppRunner.type(main.getWindow().getDecorView(), "Search name", "Nurse jobs in Boston");
        AppRunner.click(main.getWindow().getDecorView(), "Save search");
        AppRunner.settle(1500);
        System.out.println("AFTER " + AppRunner.texts(main) + " title " + main.getActionBar().getTitle());
        shadowOf(main).clickMenuItem(android.R.id.home);
        AppRunner.settle(300);
        drawer(main, "Searches");
        AppRunner.settle(2000);
        System.out.println("SEARCHES " + AppRunner.texts(main) + " title " + main.getActionBar().getTitle());
        System.out.println("AGENTS " + server.records("x"));
    }
}
