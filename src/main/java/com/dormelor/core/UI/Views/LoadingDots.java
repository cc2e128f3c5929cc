/*
 * Gives each dot ImageView its own CyclicTransitionDrawable over eight frames that alternate a
 * plain dot with a colored one. It then starts each dot's transition at staggered times, 300 ms
 * apart. startAnimating calls initializeDots first because getCyclicTransitionDrawable casts each
 * dot's current drawable to that type. The Handlers are created on the calling thread, so that
 * thread must have a Looper, such as the main thread.
 */
package com.dormelor.core.UI.Views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import com.dormelor.core.R;
import com.dormelor.core.UI.Widgets.CyclicTransitionDrawable;

import java.util.ArrayList;
import java.util.List;

public class LoadingDots {

    public static void initializeDots(final Context activity, ImageView[] dots,
                                      boolean startWithWhite) {
        Drawable drawable_normal = activity.getResources().getDrawable(
                R.drawable.loading_dot_normal);
        Drawable drawable_red = activity.getResources().getDrawable(R.drawable.loading_dot_red);
        Drawable drawable_orange = activity.getResources().getDrawable(R.drawable.loading_dot_orange);
        Drawable drawable_blue = activity.getResources().getDrawable(R.drawable.loading_dot_blue);
        Drawable drawable_green = activity.getResources().getDrawable(R.drawable.loading_dot_green);
        Drawable[] drawable_list;
        // The two frame orders are the same cycle shifted by one frame: frame 0 is the plain dot
        // when startWithWhite is true and green when it is false.
        if (startWithWhite)
            drawable_list = new Drawable[]{drawable_normal, drawable_green,
                    drawable_normal, drawable_orange, drawable_normal,
                    drawable_blue, drawable_normal, drawable_red};
        else
            drawable_list = new Drawable[]{drawable_green, drawable_normal,
                    drawable_orange, drawable_normal, drawable_blue,
                    drawable_normal, drawable_red, drawable_normal};

        // Each dot gets a new cycling drawable, but all of them share the same five frame Drawable
        // objects loaded above.
        for (int i = 0; i < dots.length; i++) {
            CyclicTransitionDrawable drawable = new CyclicTransitionDrawable(
                    drawable_list);
            dots[i].setImageDrawable(drawable);
        }
    }

    public static CyclicTransitionDrawable[] getCyclicTransitionDrawable(
            ImageView[] dots) {
        List<CyclicTransitionDrawable> ctds = new ArrayList<>();
        for (ImageView dot : dots) {
            // This cast throws ClassCastException if a dot holds any other drawable type, for
            // example if initializeDots was not called first.
            ctds.add((CyclicTransitionDrawable) dot.getDrawable());
        }
        return ctds.toArray(new CyclicTransitionDrawable[0]);
    }

    public static void startAnimating(final Context activity, final ImageView[] dots,
                                      boolean startWithWhite) {

        initializeDots(activity, dots, startWithWhite);

        final int duration = 500;
        CyclicTransitionDrawable[] cyclicTransitionDrawable = getCyclicTransitionDrawable(dots);
        int counter = 0;
        for (final CyclicTransitionDrawable transDrawable : cyclicTransitionDrawable) {
            counter++;
            final Handler h = new Handler();
            // counter is incremented before use, so even the first dot waits; with three dots the
            // delays are 300, 600 and 900 ms.
            final int delay = counter * 300; // milliseconds
            h.postDelayed(new Runnable() {
                public void run() {
                    transDrawable.startTransition(duration, duration);
                }
            }, delay);
        }
    }

}
