/*
 * Keeps process-wide static state for the signed-in user: the user object, a Google Drive account
 * name, and timestamps in epoch seconds of the last update of saved jobs, saved searches, apply
 * histories, cover letters, resumes and the unread mail count. Apart from the user object, each
 * value is mirrored in a private SharedPreferences file. loadUserPreferences reads the stored
 * values into the fields and keeps an editor that every setter writes through. Setters that take a
 * Context load the preferences first if no editor exists, while getters just return the fields,
 * which are 0 or null until a load or set has happened.
 */
package com.zenderex.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.dormelor.core.Entities.User;

import java.util.Calendar;
import java.util.Date;

public class UserContext {
	/**
	 * Starts as an empty User and can never be set back to null.
	 */
	private static User mUserInfo = new User();;
	private static long mLastSavedJobs;
	private static long mLastSavedSearches;
	private static long mLastApplyHistories;
	private static long mLastCoverLetters;
	private static long mLastResumes;
	private static String mGoogleDriveAccount;
	private static long mLastMCUnReadBadgeCountTime;

	private static final String APP_SHARED_PREFS = "com.zenderex.android.usercontext";
	/**
	 * Created by loadUserPreferences; while it is null, the preferences have not been loaded yet.
	 */
	private static SharedPreferences.Editor mEditor;

	public static void setUserInfo(User value) {
		if (value == null)
			throw new NullPointerException("User cannot be null!");
		mUserInfo = value;
	}

	public static User getUserInfo() {
		return mUserInfo;
	}

	public static void loadUserPreferences(Context context) {
		SharedPreferences prefs;

		// Mode 0 is Context.MODE_PRIVATE.
		prefs = context.getSharedPreferences(APP_SHARED_PREFS, 0);
		mEditor = prefs.edit();

		mLastSavedJobs = prefs.getLong("lastSavedJobsUpdate", 0);
		mLastSavedSearches = prefs.getLong("lastSavedSearchesUpdate", 0);
		mLastApplyHistories = prefs.getLong("lastApplyHistoryUpdate", 0);
		mLastCoverLetters = prefs.getLong("lastCoverLetterUpdate", 0);
		mLastResumes = prefs.getLong("lastResumeUpdate", 0);
		mGoogleDriveAccount = prefs.getString("googleDriveAccount", null);
		mLastMCUnReadBadgeCountTime = prefs.getLong(
				"lastMCUnReadMessageTimeUpdate", 0);
	}

	public static long getLastSavedJobsUpdate() {
		return mLastSavedJobs;
	}

	public static void setLastSavedJobsUpdate(Context context) {
		if (mEditor == null) {
			loadUserPreferences(context);
		}

		// Dividing milliseconds by 1000 keeps whole seconds, e.g. 12345678 ms becomes 12345.
		mLastSavedJobs = new Date().getTime() / 1000;
		mEditor.putLong("lastSavedJobsUpdate", mLastSavedJobs);
		// commit writes synchronously, unlike the apply used for the Drive account and the mail
		// count.
		mEditor.commit();
	}

	public static long getLastSavedSearchesUpdate() {
		return mLastSavedSearches;
	}

	public static void setLastSavedSearchesUpdate(Context context) {
		if (mEditor == null) {
			loadUserPreferences(context);
		}

		mLastSavedSearches = new Date().getTime() / 1000;
		mEditor.putLong("lastSavedSearchesUpdate", mLastSavedSearches);
		mEditor.commit();
	}

	public static long getLastApplyHistoriesUpdate() {
		return mLastApplyHistories;
	}

	public static void setLastApplyHistoriesUpdate(Context context) {
		Calendar cal = Calendar.getInstance();
		truncateSeconds(cal);
				
		// Stores one second before the current minute began, e.g. 10:15:42.500 becomes 10:15:00
		// and then 10:14:59.
		cal.add(Calendar.SECOND, -1);
		Date date = cal.getTime();
		
		setLastApplyHistoriesUpdate(context, date);
	}
	
	public static void setLastApplyHistoriesUpdate(Context context, Date date) {
		if (mEditor == null) {
			loadUserPreferences(context);
		}

		mLastApplyHistories = date.getTime() / 1000;
		mEditor.putLong("lastApplyHistoryUpdate", mLastApplyHistories);
		mEditor.commit();
	}

	public static long getLastCoverLettersUpdate() {
		return mLastCoverLetters;
	}

	public static void setLastCoverLettersUpdate(Context context) {
		if (mEditor == null) {
			loadUserPreferences(context);
		}

		mLastCoverLetters = new Date().getTime() / 1000;
		mEditor.putLong("lastCoverLetterUpdate", mLastCoverLetters);
		mEditor.commit();
	}

	/**
	 * This and resetLastResumesUpdate do not load preferences, so loadUserPreferences or a Context
	 * setter must have run first, or mEditor is null.
	 */
	public static void resetCoverLettersUpdate() {
		mLastCoverLetters = 0;
		mEditor.putLong("lastCoverLetterUpdate", mLastCoverLetters);
		mEditor.commit();
	}

	public static void resetLastResumesUpdate() {
		mLastResumes = 0;
		mEditor.putLong("lastResumeUpdate", mLastResumes);
		mEditor.commit();
	}

	public static long getLastResumesUpdate() {
		return mLastResumes;
	}

	public static void setLastResumesUpdate(Context context) {
		if (mEditor == null) {
			loadUserPreferences(context);
		}
		mLastResumes = new Date().getTime() / 1000;
		mEditor.putLong("lastResumeUpdate", mLastResumes);
		mEditor.commit();
	}
	
	public static void deleteUserContextSharedPreference(Context context) {
		if (mEditor == null) {
            loadUserPreferences(context);
        }
        // Removes every stored key; the static fields keep their in-memory values until
        // loadUserPreferences runs again.
        mEditor.clear().apply();
	}

	public static String getGoogleDriveAccount() {
		return mGoogleDriveAccount;
	}

	public static void setGoogleDriveAccount(Context context, String googleDriveAccount) {
		if (mEditor == null) {
			loadUserPreferences(context);
		}
		mGoogleDriveAccount = googleDriveAccount;
		mEditor.putString("googleDriveAccount", mGoogleDriveAccount);
		mEditor.apply();
	}

	public static long getLastMailCountReadTime() {
		return mLastMCUnReadBadgeCountTime;
	}
	
	public static void setMailCountReadTime(Context context) {
		if (mEditor == null) {
			loadUserPreferences(context);
		}
		mLastMCUnReadBadgeCountTime = new Date().getTime() / 1000;
		mEditor.putLong("lastMCUnReadMessageTimeUpdate", mLastMCUnReadBadgeCountTime);
		mEditor.apply();
	}
	
	/**
	 * Trim off the seconds and milliseconds values.
	 */
    private static void truncateSeconds(Calendar cal) {
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND,0);
    }
}
