/*
 * Shows a red error or green success banner with an icon and message over an Activity's content,
 * then hides it after a 3.5 second wait or when tapped. The view, the pending wait task and the
 * activity are held in static fields, so only one banner is tracked at a time and each show call
 * replaces the last one. show styles the banner and starts the show animation. When that animation
 * ends, ShowAnimationListener starts SleepAsyncTask. When the wait finishes,
 * SleepAsyncTaskListener slides the banner down, and DismissAnimationListener sets it to GONE.
 * Views and AsyncTask.execute are touched here, so calls must come from the UI thread.
 */
package com.dormelor.core.UI.Views;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelor.core.R;
import com.dormelor.framework.Listener.ISimpleAsyncTaskListener;
import com.dormelor.framework.Log.Logger;

public class BannerMessage {
    private static final String TAG = "BannerMessage";

    /**
     * These statics are shared by every call and by all inner listeners, which read them instead
     * of holding their own references.
     */
    private static View mBannerView;
    private static SleepAsyncTask mSleepAsyncTask;
    private static Activity mActivity;

    public enum BannerType {
        Error , Success
    }

    public static void show(Activity activity , BannerType type , String message ) {

        mActivity = activity;
        // A banner already in this activity's layout is reused. Otherwise sliding_banner is
        // inflated onto the content root. With attachToRoot true, inflate returns the root rather
        // than the banner, so a second lookup is needed.
        mBannerView = activity.findViewById(R.id.rlSlidingBanner);
        if(mBannerView == null){
            // Bring in sliding banner view
            ViewGroup viewGroup = (ViewGroup)activity.findViewById(android.R.id.content);
            final View sliding_banner =  LayoutInflater.from(activity).inflate(R.layout.sliding_banner, viewGroup, true);
            mBannerView = sliding_banner.findViewById(R.id.rlSlidingBanner);
        }

        ImageView bannerLogo = (ImageView)mBannerView.findViewById(R.id.ivBannerIcon);
        TextView messageText = (TextView)mBannerView.findViewById(R.id.tvMessage);
        // Error gets a red background and a close icon; any other type (Success) gets green and a
        // checkmark.
        mBannerView.setBackgroundResource(type == BannerType.Error ? R.color.red : R.color.green );
        bannerLogo.setImageResource(type == BannerType.Error ? R.drawable.ic_close_white : R.drawable.ic_checkmark);
        messageText.setText(message);
        // This instance exists only because the listeners are inner classes that need an enclosing
        // object; all the state they use is static.
        BannerMessage bannerMessage = new BannerMessage();

        int animid = R.anim.slide_up_from_bottom;
        // If the previous banner's wait is still running, the banner is still showing. The wait is
        // cancelled so its dismissal never fires, and the banner shakes instead of sliding up
        // again.
        if(mSleepAsyncTask != null && mSleepAsyncTask.getStatus() == AsyncTask.Status.RUNNING)
        {
            mSleepAsyncTask.cancel(true);
            animid = R.anim.shake;
        }
        Animation animation = AnimationUtils.loadAnimation(activity, animid);
        // When the show animation ends, this listener starts the auto-dismiss timer.
        animation.setAnimationListener(bannerMessage.new ShowAnimationListener());

        mBannerView.setOnClickListener(bannerMessage.new BannerClickListener());
        mBannerView.startAnimation(animation);
    }

    public static void show(Activity activity , BannerType type , int messageRSC ) {
        show(activity , type , activity.getString(messageRSC));
    }

    private class DismissAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
            // Turning clicks off for the length of the slide-down keeps taps from restarting the
            // dismissal.
            mBannerView.setClickable(false);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // GONE is the state the other listeners check before they start a timer or a
            // dismissal.
            mBannerView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}
    }

    private class ShowAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
            mBannerView.setClickable(true);
            mBannerView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // No timer is started if the banner was already hidden by the time the show animation
            // ended.
            if(mBannerView.getVisibility() != View.GONE)
            {
                mSleepAsyncTask = new SleepAsyncTask(new SleepAsyncTaskListener());
                mSleepAsyncTask.execute();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    private class SleepAsyncTaskListener implements ISimpleAsyncTaskListener
    {
        @Override
        public void onPostExecuteCallBack() {

            // animate dismissal of sliding banner
            if(mBannerView.getVisibility() != View.GONE)
            {
                // The animation is loaded with the activity from the most recent show call.
                Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_down_from_top);
                animation.setAnimationListener(new DismissAnimationListener());
                mBannerView.startAnimation(animation);
            }
        }
    }

    private class BannerClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view) {
            // A tap runs the same slide-down as the timer but does not cancel the wait task. When
            // that task finishes, its listener finds the banner GONE and does nothing.
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_down_from_top);
            animation.setAnimationListener(new DismissAnimationListener());
            mBannerView.startAnimation(animation);
        }
    }

    private class SleepAsyncTask extends AsyncTask<Void, Void, Void> {

        ISimpleAsyncTaskListener mListener;
        public SleepAsyncTask(ISimpleAsyncTaskListener listener)
        {
            mListener = listener;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The wait runs off the UI thread. cancel(true) interrupts it, and the exception
                // is logged before returning.
                Thread.sleep(3500);
            } catch (InterruptedException e) {
                Logger.w(TAG , e.getCause());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void results) {
            super.onPostExecute(results);
            // AsyncTask calls this on the UI thread, and only when the task was not cancelled.
            if(mListener != null)
                mListener.onPostExecuteCallBack();
        }
    }
}
