package com.zenderex.android;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zenderex.android.Activities.FirstSearchActivity;
import com.zenderex.android.Activities.LoginActivity;
import com.zenderex.android.Activities.LoginOptionsActivity;
import com.zenderex.android.Activities.SplashActivity;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @After
    public void endSession() throws ReflectiveOperationException {
        new ApplicationBootstrapper(RuntimeEnvironment.getApplication()).clearUserSession();
        Field settings = Utility.class.getDeclaredField("userSettings");
        settings.setAccessible(true);
        settings.set(null, null);
    }

    @Test
    public void probe() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        StubServer server = AppRunner.pointAtServer();
        AppRunner.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName()));
        Activity options = AppRunner.follow(LoginOptionsActivity.class);
        AppRunner.await("dialog", () -> AppRunner.dialogText() != null);
        AppRunner.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        AppRunner.click(options.getWindow().getDecorView(), "Sign in");
        Activity login = AppRunner.follow(LoginActivity.class);
        AppRunner.type(login.getWindow().getDecorView(), "E-mail address", "pat.seeker@example.com");
        AppRunner.type(login.getWindow().getDecorView(), "Password", "Seeker2024!");
        AppRunner.click(login.getWindow().getDecorView(), "Sign in");
        Activity main = AppRunner.follow(FirstSearchActivity.class);
        drawer(main, "Settings");
        AppRunner.settle(2000);
        System.out.println("SETTINGS " + AppRunner.texts(main));
    }

    private static void drawer(Activity main, String row) {
        shadowOf(main).clickMenuItem(android.R.id.home);
        ListView list = main.findViewById(R.id.lvNavigationDrawer);
        for (int i = 0; i < list.getChildCount(); i++)
            if (AppRunner.texts(list.getChildAt(i)).contains(row)) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                AppRunner.settle(300);
                return;
            }
        throw new AssertionError(row);
    }
}
