package com.zenderex.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.webkit.WebView;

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
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResumesTest {
    @Test
    public void explore() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        AppRunner.pointAtServer();
        AppRunner.launch(new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName()));
        Activity options = AppRunner.follow(LoginOptionsActivity.class);
        AppRunner.await("welcome", () -> AppRunner.dialogText() != null);
        AppRunner.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        AppRunner.click(options.getWindow().getDecorView(), "Search now");
        Activity first = AppRunner.follow(FirstSearchActivity.class);
        AppRunner.settle(500);
        AppRunner.click(first.getWindow().getDecorView(), "Search");
        Intent[] mi = new Intent[1];
        AppRunner.await("main", () -> { Intent i = AppRunner.nextStarted(); while (i != null && !i.getComponent().getClassName().equals(MainActivity.class.getName())) i = AppRunner.nextStarted(); mi[0] = i; return i != null; });
        org.robolectric.android.controller.ActivityController<MainActivity> mc = org.robolectric.Robolectric.buildActivity(MainActivity.class, mi[0]).setup();
        MainActivity main = mc.get();
        AppRunner.settle(1000);
        drawer(main, "Resumes");
        AppRunner.settle(1000);
        System.out.println("RESUMES " + AppRunner.texts(main) + " title " + main.getActionBar().getTitle());
        main.findViewById(R.id.ibAction).performClick();
        AppRunner.settle(300);
        Intent loginIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity lo = AppRunner.launch(loginIntent);
        AppRunner.click(lo.getWindow().getDecorView(), "Sign in");
        Intent li = shadowOf(lo).getNextStartedActivityForResult().intent;
        Activity login = AppRunner.launch(li);
        AppRunner.type(login.getWindow().getDecorView(), "E-mail address", "pat.seeker@example.com");
        AppRunner.type(login.getWindow().getDecorView(), "Password", "Seeker2024!");
        shadowOf(login).setCurrentFocus(login.findViewById(R.id.password));
        AppRunner.click(login.getWindow().getDecorView(), "Sign in");
        AppRunner.await("login finishes", login::isFinishing);
        deliver(login, lo);
        deliver(lo, main);
        AppRunner.settle(3000);
        System.out.println("RESUMES " + AppRunner.texts(main) + " title " + main.getActionBar().getTitle());
        AppRunner.click(main.getWindow().getDecorView(), "Pat Seeker - Software Engineer");
        Intent rv = AppRunner.nextStarted();
        System.out.println("RV " + rv);
        Activity view = AppRunner.launch(rv);
        AppRunner.settle(2000);
        WebView body = view.findViewById(R.id.wvResumeBody);
        System.out.println("VIEW " + AppRunner.texts(view) + " body " + (shadowOf(body).getLastLoadData() == null ? null : shadowOf(body).getLastLoadData().data));
        // add from device
        shadowOf(main).clickMenuItem(R.id.menu_add);
        AppRunner.settle(300);
        System.out.println("DIALOG " + AppRunner.dialogText());
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        AppRunner.clickRow(dialog.getWindow().getDecorView(), "This device");
        AppRunner.settle(300);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        System.out.println("PICK " + pick + " " + pick.getType() + " " + java.util.Arrays.toString(pick.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)));
        java.io.File dir = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "docs");
        dir.mkdirs();
        try { java.nio.file.Files.write(new java.io.File(dir, "cv.txt").toPath(), "Pat Seeker\nPlain text resume".getBytes("UTF-8")); } catch (Exception e) { throw new RuntimeException(e); }
        Docs.dir = dir;
        org.robolectric.Robolectric.setupContentProvider(Docs.class, "docs");
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace(System.out));
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(android.net.Uri.parse("content://docs/cv.txt"), () -> { try { return new java.io.FileInputStream(new java.io.File(Docs.dir, "cv.txt")); } catch (Exception e) { throw new RuntimeException(e); } });
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://docs/cv.txt")));
        Activity settings = AppRunner.follow(com.zenderex.android.Activities.ResumeSettingsActivity.class);
        AppRunner.settle(2000);
        System.out.println("SETTINGS " + AppRunner.texts(settings) + " banner " + AppRunner.texts(main));
        AppRunner.type(settings.getWindow().getDecorView(), "Resume title", "Plain CV");
        AppRunner.click(settings.findViewById(R.id.vVisibility), "Visible");
        AppRunner.settle(300);
        System.out.println("VIS DIALOG " + AppRunner.dialogText());
        AppRunner.clickRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Private");
        AppRunner.settle(300);
        AppRunner.click(settings.getWindow().getDecorView(), "Save changes");
        AppRunner.await("settings saved", settings::isFinishing);
        try { for (com.dormelor.android.core.Models.ResumeData d : new com.dormelor.android.core.Dao.ResumeDataDao().getAll()) System.out.println("CACHED " + d.getValue() + " " + d.getTitle() + " ea=" + d.getEmployerActivity() + " since=" + UserContext.getLastResumesUpdate()); } catch (Exception e) { e.printStackTrace(System.out); }
        mc.pause().stop().restart().resume();
        AppRunner.settle(2000);
        System.out.println("RESUMES " + AppRunner.texts(main) + " title " + main.getActionBar().getTitle());
    }

    public static class Docs extends android.content.ContentProvider {
        static java.io.File dir;
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri uri, String[] p, String s, String[] a, String o) {
            java.io.File f = new java.io.File(dir, uri.getLastPathSegment());
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[]{android.provider.OpenableColumns.DISPLAY_NAME, android.provider.OpenableColumns.SIZE});
            c.addRow(new Object[]{f.getName(), f.length()});
            return c;
        }
        @Override public String getType(android.net.Uri uri) { return uri.getPath().endsWith(".pdf") ? "application/pdf" : "text/plain"; }
        @Override public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
            return android.os.ParcelFileDescriptor.open(new java.io.File(dir, uri.getLastPathSegment()), android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    static void deliver(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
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
