package com.dormelor.framework.Views;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelor.framework.interfaces.AsyncTaskListener;
import com.zenderex.mobility.framework.R;

/**
 * One shared banner: the view, activity and timer are static, so each show call takes over
 * whatever a previous call left running.
 */
public class BannerMessage {

    public enum BannerType {
        Error, Success
    }

    private static final String TAG = "BannerMessage";

    private static View mBannerView;

    private static Activity mActivity;

    private static SleepAsyncTask mSleepAsyncTask;

    /**
     * Display the banner message
     *
     * @param activity - Activity from which this is called
     * @param bannerType - Type of banner message to be shown
     * @param message - Message text to be displayed on banner
     */
    public static void show(Activity activity, BannerType bannerType, String message) {
        mActivity = activity;

        // A banner already in the activity layout is reused. Only when none exists is it inflated
        // into the content root.
        mBannerView = activity.findViewById(R.id.rlSlidingBanner);

        if (mBannerView == null) {
            // inflate the banner layout
            ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
            // Inflating with attachToRoot true returns the root view, not the banner, which is why
            // the banner is looked up again on the next line.
            View inflatedView = LayoutInflater.from(activity).inflate(R.layout.sliding_banner, rootView, true);
            mBannerView = inflatedView.findViewById(R.id.rlSlidingBanner);
        }

        ImageView bannerImageView = (ImageView) mBannerView.findViewById(R.id.ivBannerIcon);
        TextView bannerTextView = (TextView) mBannerView.findViewById(R.id.tvMessage);

        // set the right background color based on message type
        mBannerView.setBackgroundResource(bannerType == BannerType.Error ? R.color.red : R.color.green);

        bannerImageView.setImageResource(bannerType == BannerType.Error ? R.drawable.ic_close_white : R.drawable.ic_apply_check_white);

        bannerTextView.setText(message.toString());

        int animIdRes = R.anim.slide_up_from_bottom;
        // The listeners are inner classes and need an enclosing instance. They only touch the
        // static fields.
        BannerMessage bannerMessage = new BannerMessage();
        // if the sleep async task is running when the show method is called, stop the task and
        // run shake animation so that the user knows that a new message has arrived
        if (mSleepAsyncTask != null && mSleepAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            // A cancelled AsyncTask never reaches onPostExecute, so the old timer cannot hide the
            // new message. The shake replaces the slide-up because the banner is already on
            // screen.
            mSleepAsyncTask.cancel(true);

            if (mBannerView.getVisibility() != View.GONE) {
                animIdRes = R.anim.shake;
            }
        }

        Animation showAnimation = AnimationUtils.loadAnimation(activity, animIdRes);

        showAnimation.setAnimationListener(bannerMessage.new ShowAnimationListener());

        mBannerView.setOnClickListener(bannerMessage.new BannerClickListener());

        mBannerView.startAnimation(showAnimation);
    }

    /**
     * Display the banner message
     *
     * @param activity - Activity from which this is called
     * @param bannerType - Type of banner message to be shown
     * @param messageResourceId - Message text resource id to be displayed on banner
     */
    public static void show(Activity activity, BannerType bannerType, int messageResourceId) {
        show(activity, bannerType, activity.getString(messageResourceId));
    }

    /**
     * AsyncTask class that simply sleeps for 4 seconds. It can be stopped with a call to cancel on the object
     */
    private class SleepAsyncTask extends AsyncTask<Void, Void, Void> {

        AsyncTaskListener mListener;

        public SleepAsyncTask(AsyncTaskListener listener) {
            mListener = listener;
        }

        @Override
        protected Void doInBackground(Void... v) {
            try {
                // The banner stays up 4000 ms before sliding down. cancel(true) interrupts this
                // sleep, and that path ends up logged here.
                Thread.sleep(4000);
            } catch (InterruptedException e) {
                Log.e(TAG, "Exception: " + Log.getStackTraceString(e));
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (mListener != null) {
                mListener.onPostExecuteCallBack();
            }
        }
    }

    /**
     * Show animation listener class used to enable click on the banner and
     * start the sleeping async task
     */
    private class ShowAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
            // Clicks are enabled as soon as the banner starts showing, so it can be dismissed
            // mid-animation.
            mBannerView.setClickable(true);

            mBannerView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // A banner already dismissed by a tap is GONE, so no hide timer is started for it.
            if (mBannerView.getVisibility() != View.GONE) {
                mSleepAsyncTask = new SleepAsyncTask(new SleepAsyncTaskListener());

                mSleepAsyncTask.execute();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Sleep Async Task listener to start slide down animation for the banner
     */
    private class SleepAsyncTaskListener implements AsyncTaskListener {
        @Override
        public void onPostExecuteCallBack() {
            // Skips the timed hide if a tap has already hidden the banner.
            if (mBannerView.getVisibility() != View.GONE) {
                Animation hideAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_down_from_top);

                hideAnimation.setAnimationListener(new DismissAnimationListener());

                mBannerView.startAnimation(hideAnimation);
            }
        }
    }

    /**
     * Disable the banner click event immediately once the animation has started
     * and hide the banner view at the end of the animation
     */
    private class DismissAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
            // Clicks are disabled at once, so a second tap cannot restart the hide animation.
            mBannerView.setClickable(false);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // GONE marks the banner as dismissed. The listeners above check for this state.
            mBannerView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    private class BannerClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A tap hides the banner at once. A running timer still fires later but finds the view
            // GONE.
            Animation hideAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_down_from_top);

            hideAnimation.setAnimationListener(new DismissAnimationListener());

            mBannerView.startAnimation(hideAnimation);
        }
    }
}
