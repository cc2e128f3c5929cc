package com.zenderex.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.zenderex.android.Activities.FirstSearchActivity;
import com.zenderex.android.Activities.LoginOptionsActivity;
import com.zenderex.android.Activities.MainActivity;
import com.zenderex.android.Activities.SplashActivity;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @org.junit.After
    public void endSession() throws ReflectiveOperationException {
        new ApplicationBootstrapper(RuntimeEnvironment.getApplication()).clearUserSession();
        java.lang.reflect.Field settings = Utility.class.getDeclaredField("userSettings");
        settings.setAccessible(true);
        settings.set(null, null);
    }
    static Activity firstSearch() {
        AppRunner.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName()));
        Activity options = AppRunner.follow(LoginOptionsActivity.class);
        AppRunner.settle(300);
        if (AppRunner.dialogText() != null) org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        AppRunner.click(options.getWindow().getDecorView(), "Search now");
        Activity first = AppRunner.follow(FirstSearchActivity.class);
        AppRunner.settle(500);
        return first;
    }

    @Test
    public void typeahead() {
        AppRunner.pointAtServer();
        Activity first = firstSearch();
        AutoCompleteTextView where = (AutoCompleteTextView) first.findViewById(R.id.etWhere);
        where.requestFocus();
        AppRunner.type(first.getWindow().getDecorView(), "Location", "Bo");
        AppRunner.settle(1500);
        System.out.println("TA " + where.getAdapter().getCount() + " popup=" + where.isPopupShowing());
        for (int i = 0; i < where.getAdapter().getCount(); i++) System.out.println(" " + where.getAdapter().getItem(i));
    }

    @Test
    public void currentLocation() {
        AppRunner.pointAtServer();
        Activity first = firstSearch();
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        System.out.println("LOC enabled=" + lm.isLocationEnabled() + " providers=" + lm.getProviders(true));
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(42.36); l.setLongitude(-71.06); l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
        first.findViewById(R.id.ibGeoLocate).performClick();
        AppRunner.settle(500);
        System.out.println("FORM " + AppRunner.texts(first));
        AppRunner.type(first.getWindow().getDecorView(), "Job title or keywords", "nurse");
        AppRunner.click(first.getWindow().getDecorView(), "Search");
        Activity main = AppRunner.follow(MainActivity.class);
        AppRunner.settle(1500);
        System.out.println("MAIN " + AppRunner.texts(main) + " title=" + main.getActionBar().getTitle() + " / " + main.getActionBar().getSubtitle());
        System.out.println("DIALOG " + AppRunner.dialogText());
    }

    @Test
    public void countryEmptyAndRecent() {
        AppRunner.pointAtServer();
        Activity first = firstSearch();
        AppRunner.click(first.getWindow().getDecorView(), "United States");
        AppRunner.settle(500);
        System.out.println("DIALOG " + AppRunner.dialogText());
        AppRunner.clickRow(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Canada");
        AppRunner.settle(500);
        System.out.println("FORM " + AppRunner.texts(first));
        AppRunner.type(first.getWindow().getDecorView(), "Job title or keywords", "java");
        AppRunner.click(first.getWindow().getDecorView(), "Search");
        Activity main = AppRunner.follow(MainActivity.class);
        AppRunner.settle(1500);
        System.out.println("MAIN " + AppRunner.texts(main) + " title=" + main.getActionBar().getTitle() + " / " + main.getActionBar().getSubtitle());

        Activity again = AppRunner.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName()));
        for (int i = 0; i < 10; i++) {
            AppRunner.settle(500);
            Intent next = AppRunner.nextStarted();
            if (next != null) { System.out.println("STARTED " + next.getComponent()); again = AppRunner.launch(next); }
        }
        System.out.println("AGAIN " + again.getClass().getSimpleName() + " " + AppRunner.texts(again));
    }

    @Test
    public void empty() {
        AppRunner.pointAtServer();
        Activity first = firstSearch();
        AppRunner.type(first.getWindow().getDecorView(), "Job title or keywords", "zookeeper");
        AppRunner.click(first.getWindow().getDecorView(), "Search");
        Activity main = AppRunner.follow(MainActivity.class);
        AppRunner.settle(1500);
        System.out.println("MAIN " + AppRunner.texts(main) + " title=" + main.getActionBar().getTitle() + " / " + main.getActionBar().getSubtitle());
        main.findViewById(R.id.ibAction).performClick();
        AppRunner.settle(800);
        System.out.println("MAIN2 " + AppRunner.texts(main) + " title=" + main.getActionBar().getTitle());
    }
}
