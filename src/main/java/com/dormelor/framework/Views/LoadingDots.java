/*
 * Turns a row of ImageViews into animated loading dots. Each view gets its own
 * CyclicTransitionDrawable over an eight-frame sequence. startAnimating starts each drawable 300
 * ms after the previous one, so the colours ripple along the row. initializeDots must run before
 * getCyclicTransitionDrawable, because that method casts each view's drawable.
 */
package com.dormelor.framework.Views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import com.dormelor.core.UI.Widgets.CyclicTransitionDrawable;
import com.zenderex.mobility.framework.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class to show a Loading dots (search progress dots)
 * in the given array of ImageView's
 */
public class LoadingDots {

    public static void initializeDots(Context context, ImageView[] dots, boolean isWhite){

        Drawable dotN = context.getResources().getDrawable(R.drawable.loading_dot_normal);
        Drawable dotR = context.getResources().getDrawable(R.drawable.loading_dot_red);
        Drawable dotO = context.getResources().getDrawable(R.drawable.loading_dot_orange);
        Drawable dotB = context.getResources().getDrawable(R.drawable.loading_dot_blue);
        Drawable dotG = context.getResources().getDrawable(R.drawable.loading_dot_green);

        // Frames alternate the neutral dot with green, orange, blue and red. The second sequence
        // is the same cycle shifted by one frame, so it begins on green.
        Drawable[] dots_whit_first = new Drawable[] {dotN, dotG, dotN, dotO, dotN, dotB, dotN, dotR};
        Drawable[] dots_red_first = new Drawable[] {dotG, dotN, dotO, dotN, dotB, dotN, dotR, dotN};

        Drawable[] dotsToDraw = isWhite ? dots_whit_first : dots_red_first;
        for(ImageView im : dots){
            im.setImageDrawable(new CyclicTransitionDrawable(dotsToDraw));
        }
    }

    public static CyclicTransitionDrawable[] getCyclicTransitionDrawable(ImageView[] dots){

        List<CyclicTransitionDrawable> ctds = new ArrayList<CyclicTransitionDrawable>();
        for(ImageView im : dots){
            // This cast throws ClassCastException for any view that initializeDots has not set up.
            ctds.add((CyclicTransitionDrawable)im.getDrawable());
        }

        return ctds.toArray(new CyclicTransitionDrawable[0]);
    }

    public static void startAnimating(Context context, ImageView[] dots, boolean isWhite){
        initializeDots(context, dots, isWhite);

        CyclicTransitionDrawable[] ctds = getCyclicTransitionDrawable(dots);

        int i = 0;

        for(final CyclicTransitionDrawable transDrawable : ctds){
            // The counter is incremented before it is used, so the first three dots wait 300, 600
            // and 900 ms.
            i++;

            // new Handler() binds to the calling thread's Looper, so this method must be called
            // from a thread that has one.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    transDrawable.startTransition(500, 500);
                }
            }, i * 300);
        }
    }
}
