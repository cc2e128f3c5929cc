package com.zenderex.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenderex.android.Activities.FirstSearchActivity;
import com.zenderex.android.Activities.LoginActivity;
import com.zenderex.android.Activities.LoginOptionsActivity;
import com.zenderex.android.Activities.MainActivity;
import com.zenderex.android.Activities.ProfileEditingActivity;
import com.zenderex.android.Activities.SplashActivity;
import com.zenderex.android.Views.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h1500dp")
public class ProfileTest {
    @Test
    public void explore() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        AppRunner.pointAtServer();
        AppRunner.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName()));
        Activity options = AppRunner.follow(LoginOptionsActivity.class);
        AppRunner.click(options.getWindow().getDecorView(), "Sign in");
        Activity login = AppRunner.follow(LoginActivity.class);
        View root = login.getWindow().getDecorView();
        AppRunner.type(root, "E-mail address", "pat.seeker@example.com");
        AppRunner.type(root, "Password", "Seeker2024!");
        shadowOf(login).setCurrentFocus(login.findViewById(R.id.password));
        login.findViewById(R.id.login).performClick();
        Activity first = AppRunner.follow(FirstSearchActivity.class);
        AppRunner.click(first.getWindow().getDecorView(), "Search");
        Activity main = AppRunner.follow(MainActivity.class);
        AppRunner.settle(1000);
        System.out.println("MAIN " + AppRunner.texts(main));
        shadowOf(main).clickMenuItem(android.R.id.home);
        AppRunner.settle(500);
        android.support.v4.widget.DrawerLayout dl = (android.support.v4.widget.DrawerLayout) main.findViewById(R.id.drawerLayout);
        android.widget.ListView lv = (android.widget.ListView) main.findViewById(R.id.lvNavigationDrawer);
        System.out.println("DRAWER " + dl.isDrawerOpen(lv) + " " + dl.getDrawerLockMode(lv) + " " + lv.getChildCount() + " " + lv.getCount() + " " + lv.getVisibility() + " " + lv.isShown() + " " + AppRunner.texts(lv));
        for (int i = 0; i < lv.getChildCount(); i++)
            if (AppRunner.texts(lv.getChildAt(i)).contains("Settings"))
                lv.performItemClick(lv.getChildAt(i), i, i);
        AppRunner.settle(2000);
        System.out.println("SETTINGS " + AppRunner.texts(main));
        System.out.println("ROW " + AppRunner.clickRow(main.getWindow().getDecorView(), "Pat Seeker"));
        Activity profile = AppRunner.follow(ProfileEditingActivity.class);
        AppRunner.settle(3000);
        System.out.println("PROFILE " + AppRunner.texts(profile));
        android.widget.ExpandableListView elv = profile.findViewById(R.id.elvProfile);
        System.out.println("ELV " + elv.getCount() + " groups " + elv.getExpandableListAdapter().getGroupCount());
        for (int i = 0; i < elv.getExpandableListAdapter().getGroupCount(); i++)
            for (int c = 0; c < elv.getExpandableListAdapter().getChildrenCount(i); c++)
                System.out.println("CHILD " + i + "/" + c + " " + AppRunner.texts(elv.getExpandableListAdapter().getChildView(i, c, false, null, elv)));
        AppRunner.click(profile.getWindow().getDecorView(), "Edit basic info");
        Activity user = AppRunner.follow(com.zenderex.android.Activities.UserProfileActivity.class);
        AppRunner.settle(2000);
        System.out.println("USER " + AppRunner.texts(user));
        AppRunner.type(user.getWindow().getDecorView(), "First name", "Patricia");
        shadowOf(user).clickMenuItem(R.id.save);
        AppRunner.settle(2000);
        System.out.println("USER2 " + AppRunner.texts(user));
        user.finish();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(profile);
        System.out.println("PROFILE2 " + AppRunner.texts(profile));
        AppRunner.clickRow(profile.getWindow().getDecorView(), "Add experience");
        Activity exp = AppRunner.follow(com.zenderex.android.Activities.ExperienceActivity.class);
        AppRunner.settle(2000);
        System.out.println("EXP " + AppRunner.texts(exp));
        View e = exp.getWindow().getDecorView();
        AppRunner.type(e, "Job title", "Barista");
        AppRunner.type(e, "Employer", "Blue Bottle");
        AppRunner.type(e, "Location", "Oakland, CA");
        AppRunner.type(e, "Skill", "Espresso");
        ((android.widget.Spinner) exp.findViewById(R.id.llStartPeriod).findViewById(R.id.spnMonth)).setSelection(3);
        ((android.widget.Spinner) exp.findViewById(R.id.llStartPeriod).findViewById(R.id.spnYear)).setSelection(4);
        ((android.widget.CheckBox) exp.findViewById(R.id.cbCurrentlyWorkHere)).setChecked(true);
        shadowOf(exp).clickMenuItem(R.id.menu_save);
        AppRunner.await("exp saved", exp::isFinishing);
        shadowOf(profile).receiveResult(exp.getIntent(), shadowOf(exp).getResultCode(), shadowOf(exp).getResultIntent());
        AppRunner.settle(2000);
        System.out.println("PROFILE3 " + AppRunner.texts(profile));
        android.widget.ExpandableListView elv2 = profile.findViewById(R.id.elvProfile);
        for (int i = 0; i < elv2.getExpandableListAdapter().getGroupCount(); i++)
            for (int c = 0; c < elv2.getExpandableListAdapter().getChildrenCount(i); c++)
                System.out.println("CHILD " + i + "/" + c + " " + AppRunner.texts(elv2.getExpandableListAdapter().getChildView(i, c, false, null, elv2)));
        AppRunner.clickRow(profile.getWindow().getDecorView(), "Add education");
        Activity edu = AppRunner.follow(com.zenderex.android.Activities.UserEducationActivity.class);
        AppRunner.settle(2000);
        System.out.println("EDU " + AppRunner.texts(edu));
        View d = edu.getWindow().getDecorView();
        AppRunner.type(d, "School name", "MIT");
        AppRunner.type(d, "Field of study", "Physics");
        AppRunner.type(d, "Location", "Cambridge, MA");
        shadowOf(edu).clickMenuItem(R.id.save);
        AppRunner.settle(2000);
        System.out.println("EDU2 " + AppRunner.texts(edu) + " " + edu.isFinishing());
        shadowOf(profile).receiveResult(edu.getIntent(), shadowOf(edu).getResultCode(), shadowOf(edu).getResultIntent());
        AppRunner.settle(2000);
        for (int i = 0; i < elv2.getExpandableListAdapter().getGroupCount(); i++)
            for (int c = 0; c < elv2.getExpandableListAdapter().getChildrenCount(i); c++)
                System.out.println("CHILD " + i + "/" + c + " " + AppRunner.texts(elv2.getExpandableListAdapter().getChildView(i, c, false, null, elv2)));
        View row = null;
        for (int i = 0; i < elv2.getChildCount(); i++)
            if (AppRunner.texts(elv2.getChildAt(i)).contains("Junior Developer")) row = elv2.getChildAt(i);
        System.out.println("ROW " + row);
        row.findViewById(R.id.ibOverflow).performClick();
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) System.out.println("MENU " + popup.getMenu().getItem(i).getTitle());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.delete));
        AppRunner.settle(500);
        System.out.println("DELETED " + AppRunner.texts(profile));
        AppRunner.click(profile.getWindow().getDecorView(), "Undo");
        AppRunner.settle(500);
        System.out.println("UNDONE " + AppRunner.texts(profile));
    }
}
