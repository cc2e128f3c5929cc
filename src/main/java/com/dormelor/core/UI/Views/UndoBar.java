/*
 * The bar is built in code and added, hidden, to the activity's content frame. showUndoBar sets
 * the token and text and posts mHideRunnable on mHideHandler. That one runnable serves as both the
 * timeout and forceRun. Every path that ends the bar goes through hide(), which cancels the
 * pending timer first.
 */
package com.dormelor.core.UI.Views;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormelor.core.R;
import com.dormelor.framework.Listener.IUndoListener;

/**
 * A bar at the bottom of the activity that offers to undo an action for a few seconds. Undo calls
 * onUndo; when the bar goes away without it (time out or forceRun), onUndoHidden lets the action run.
 */
public class UndoBar {
    /**
     * Milliseconds the bar stays up before the timeout hides it and reports onUndoHidden.
     */
    private static final int HIDE_DELAY = 5000;
    private static final int FADE_DURATION = 200;

    private final View mBarView;
    private final TextView mMessageView;
    private final IUndoListener mUndoListener;
    private final Handler mHideHandler = new Handler();
    /**
     * Token handed back to onUndo; each showUndoBar call replaces it.
     */
    private Parcelable mUndoToken;

    /**
     * hide() runs before the listener, so the bar is gone and the timer is cancelled by the time
     * onUndoHidden acts.
     */
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
            mUndoListener.onUndoHidden();
        }
    };

    public UndoBar(Activity activity, IUndoListener undoListener) {
        mUndoListener = undoListener;

        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.DKGRAY);
        // Eight density-independent pixels in pixels; at density 2.0 this gives 16 px, and the
        // left side gets twice that, 32 px.
        int padding = (int) (8 * activity.getResources().getDisplayMetrics().density);
        bar.setPadding(2 * padding, padding, padding, padding);

        mMessageView = new TextView(activity);
        mMessageView.setTextColor(Color.WHITE);
        // Zero width with weight 1 gives the message all the room the button leaves.
        bar.addView(mMessageView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        Button undoButton = new Button(activity, null, android.R.attr.borderlessButtonStyle);
        undoButton.setText(R.string.undo);
        undoButton.setTextColor(Color.WHITE);
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                mUndoListener.onUndo(mUndoToken);
            }
        });
        bar.addView(undoButton);

        bar.setVisibility(View.GONE);
        // The bar is added to android.R.id.content, the frame holding the activity's layout, at
        // full width and aligned to the bottom, so it draws over that layout.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mBarView = bar;
    }

    /**
     * @param immediate show the bar at once instead of fading it in
     */
    public void showUndoBar(boolean immediate, CharSequence message, Parcelable undoToken) {
        mUndoToken = undoToken;
        mMessageView.setText(message);
        // Cancelling the earlier timeout means a second call restarts the full five seconds
        // instead of hiding early.
        mHideHandler.removeCallbacks(mHideRunnable);
        mHideHandler.postDelayed(mHideRunnable, HIDE_DELAY);

        mBarView.setVisibility(View.VISIBLE);
        if (immediate) {
            mBarView.setAlpha(1);
        } else {
            // Starting from alpha 0 makes the fade begin from invisible even when the bar was
            // already showing.
            mBarView.setAlpha(0);
            mBarView.animate().alpha(1).setDuration(FADE_DURATION);
        }
    }

    public boolean isShowing() {
        return mBarView.getVisibility() == View.VISIBLE;
    }

    /**
     * Hides the bar at once and lets the pending action run.
     */
    public void forceRun() {
        // Hides the bar, cancels the timer and calls onUndoHidden at once, even when the bar is
        // not showing.
        mHideRunnable.run();
    }

    private void hide() {
        // Cancelling here keeps an already hidden bar, for example after Undo, from firing
        // onUndoHidden later.
        mHideHandler.removeCallbacks(mHideRunnable);
        mBarView.setVisibility(View.GONE);
    }
}
