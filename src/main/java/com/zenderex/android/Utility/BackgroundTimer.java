/*
 * Singleton TimerTask that sends tracked bulk job views through TrackJobViewService on a Timer
 * background thread, once right away and then every interval. Callers must call init before start,
 * because start schedules on mTimer and only init creates it; stop cancels the timer and drops it.
 */
package com.zenderex.android.Utility;

import com.dormelor.core.Services.TrackJobViewService;

import java.util.Timer;
import java.util.TimerTask;

public class BackgroundTimer extends TimerTask {

	private static BackgroundTimer mBackgroundTimer = null;
	private Timer mTimer = null;
	private int mRepeatTimeInterval = 30000;

	private BackgroundTimer() {
	}

	public static BackgroundTimer getInstance()	{
		if (mBackgroundTimer == null) {
			// Create the single shared instance on first use
			mBackgroundTimer = new BackgroundTimer();
		}
		return mBackgroundTimer;
	}

	public void init(int repeatTimeInterval) {
		// Converts seconds to milliseconds, so init(30) gives 30000.
		mRepeatTimeInterval = repeatTimeInterval * 1000;
		mTimer = new Timer();
	}

	// Schedule the job immediately, and that it'll get executed every mRepeatTimeInterval
	public void start() {
		mTimer.schedule(this, 0, this.mRepeatTimeInterval);
	}

	public void stop() {
		if(mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	@Override
	public void run() {
		TrackJobViewService.getInstance().sendTrackedBulkJobViews();
	}
}
