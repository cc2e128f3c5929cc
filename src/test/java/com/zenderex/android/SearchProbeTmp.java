package com.zenderex.android;

import android.app.Activity;

import com.zenderex.android.Views.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchProbeTmp {
    @Test
    public void probe() {
        AppRunner.pointAtServer();
        Activity form = SearchTest.firstSearch();
        AppRunner.type(form.getWindow().getDecorView(), "Job title or keywords", "nurse");
        AppRunner.type(form.getWindow().getDecorView(), "Location", "Boston");
        System.out.println("CLEAR " + shadowOf(form).clickMenuItem(R.id.clearJobSearch));
        AppRunner.settle(200);
        System.out.println("DLG " + AppRunner.dialogText());
        AppRunner.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        AppRunner.settle(200);
        System.out.println("FORM " + AppRunner.texts(form));
        AppRunner.click(form.getWindow().getDecorView(), "Filter");
        AppRunner.settle(300);
        System.out.println("FILTER " + AppRunner.texts(form) + " title " + form.getActionBar().getTitle());
        form.findViewById(R.id.btnJobType).performClick();
        AppRunner.settle(200);
        System.out.println("JT " + AppRunner.dialogText());
        AppRunner.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        AppRunner.settle(200);
        System.out.println("CLEARF " + shadowOf(form).clickMenuItem(R.id.clearFilter));
        AppRunner.settle(200);
        System.out.println("DLG " + AppRunner.dialogText());
        AppRunner.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        AppRunner.settle(200);
        System.out.println("FILTER2 " + AppRunner.texts(form));
        System.out.println("BS " + form.getFragmentManager().getBackStackEntryCount() + " finishing=" + form.isFinishing());
        form.onBackPressed();
        System.out.println("BS " + form.getFragmentManager().getBackStackEntryCount() + " finishing=" + form.isFinishing());
        AppRunner.settle(300);
        System.out.println("BACK " + AppRunner.texts(form) + " title " + form.getActionBar().getTitle());
    }
}
