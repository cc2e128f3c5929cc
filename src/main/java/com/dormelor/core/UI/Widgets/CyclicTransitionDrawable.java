/*
 * LayerDrawable that draws its frames itself: the current frame fully opaque, with the next frame
 * on top at a rising alpha. While running, each draw invalidates again, so it keeps redrawing
 * until stopTransition. Once a transition plus a pause has elapsed, the next frame becomes current
 * and the clock restarts.
 */
package com.dormelor.core.UI.Widgets;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;

/**
 * Cross-fades through its frames in a loop: each frame fades into the next one, the next one stays
 * for the pause, and so on, back to the first after the last.
 */
public class CyclicTransitionDrawable extends LayerDrawable {
    private final Drawable[] mFrames;
    private int mCurrent = 0;
    private long mStartTime;
    private int mTransitionDuration;
    private int mPauseDuration;
    private boolean mRunning = false;

    public CyclicTransitionDrawable(Drawable[] frames) {
        super(frames);
        mFrames = frames;
    }

    public void startTransition(int transitionDuration, int pauseDuration) {
        mTransitionDuration = transitionDuration;
        mPauseDuration = pauseDuration;
        mStartTime = SystemClock.uptimeMillis();
        mRunning = true;
        invalidateSelf();
    }

    public void stopTransition() {
        mRunning = false;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        int alpha = 0;
        if (mRunning) {
            long elapsed = SystemClock.uptimeMillis() - mStartTime;
            if (elapsed >= mTransitionDuration + mPauseDuration) {
                // Wraps to the first frame after the last; with 3 frames, index 2 goes to 0.
                mCurrent = (mCurrent + 1) % mFrames.length;
                mStartTime = SystemClock.uptimeMillis();
                elapsed = 0;
            }
            // Linear fade: with a 1000 ms transition, 250 ms elapsed gives 255*250/1000 = 63, and
            // the value stays capped at 255 through the pause. A zero or negative duration shows
            // the next frame at once.
            alpha = mTransitionDuration <= 0 ? 255 : (int) Math.min(255, 255 * elapsed / mTransitionDuration);
        }

        // When stopped, alpha stays 0, so only the frame reached at that moment is drawn.
        Drawable from = mFrames[mCurrent];
        from.setAlpha(255);
        from.draw(canvas);
        if (alpha > 0) {
            Drawable to = mFrames[(mCurrent + 1) % mFrames.length];
            to.setAlpha(alpha);
            to.draw(canvas);
        }

        if (mRunning) {
            invalidateSelf();
        }
    }
}
