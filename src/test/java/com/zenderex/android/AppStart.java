package com.zenderex.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start (README): runs the app under Robolectric, its host here, against the stub server. The
 * launcher's SplashActivity starts as Android would start it; each screen the app passes through is
 * printed with its visible texts, and the run ends on the screen the app settles on. -Dtaps="A,B=x"
 * acts as the user once a screen settles: "A" taps what shows the text A, "B=x" types x into the
 * field whose hint is B. -Dport=N uses a stub server already running on that port.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        String port = System.getProperty("port", "");
        if (port.isEmpty())
            AppRunner.pointAtServer();
        else
            AppRunner.pointAt("127.0.0.1", Integer.parseInt(port));
        String taps = System.getProperty("taps", "");
        List<String> steps = new ArrayList<>(taps.isEmpty() ? List.of() : Arrays.asList(taps.split(",")));

        Activity current = AppRunner.launchApp();
        String shown = "";
        for (int quiet = 0; quiet < 15; quiet++) {
            AppRunner.settle(300);
            Intent next = AppRunner.nextStarted();
            if (next != null && next.getComponent() == null) {
                System.out.println("(the app hands over to another app: " + next.getAction() + " " + next.getData() + ")");
            } else if (next != null) {
                current = AppRunner.launch(next);
                quiet = 0;
                continue;
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : current.getWindow().getDecorView();
            String now = "== " + current.getClass().getSimpleName() + (root == current.getWindow().getDecorView() ? "" : " (dialog)")
                    + " ==\n  " + String.join("\n  ", AppRunner.texts(root));
            if (!now.equals(shown)) {
                System.out.println(now);
                shown = now;
                quiet = 0;
            } else if (quiet >= 3 && !steps.isEmpty()) {
                String step = steps.remove(0).trim();
                String[] field = step.split("=", 2);
                boolean done = field.length == 2 ? AppRunner.type(root, field[0], field[1]) : AppRunner.click(root, step);
                System.out.println("-> " + step + (done ? "" : " (nothing on the screen shows that)"));
                quiet = 0;
            }
        }
        System.out.println("The app settled on " + current.getClass().getSimpleName() + ".");
    }
}
