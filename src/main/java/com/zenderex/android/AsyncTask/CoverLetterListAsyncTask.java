/*
 * Runs one cover-letter action chosen by an Actions value. Create, Edit and Delete call the
 * matching LetterService method for a single letter and report a boolean to the update listener.
 * Any other action fetches letters changed since the last update and reports the list to the list
 * listener. Create, Edit and Delete show a ProgressDialog, and None uses the base overlay. An
 * exception is stored and shown through ErrorController instead of reaching a listener; the
 * integer result is always 0.
 */
package com.zenderex.android.AsyncTask;

import android.app.Activity;
import android.app.ProgressDialog;

import com.dormelor.android.core.Models.CoverLetter;
import com.dormelor.core.Services.LetterService;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.zenderex.android.Controllers.ErrorController;
import com.zenderex.android.UserContext;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

import java.util.List;

public class CoverLetterListAsyncTask extends BaseAsyncTask<Void, Integer, Integer>{

	/**
	 * Set only by the update/delete constructor, so Create, Edit and Delete must use that
	 * constructor.
	 */
	private CoverLetter mLetter = null;
	private int mPosition;
	private Exception mException;
	private IAsyncTaskListener<Void, Boolean> mUpdateListener;
	private IAsyncTaskListener<Void, Integer> mDeleteListener;
	private IAsyncTaskListener<Void, Object> mListListener;
	private com.dormelor.core.Enum.Actions mAction;
	private List<CoverLetter> mLetters;
	/**
	 * Holds the boolean outcome of Create, Edit or Delete for the update listener.
	 */
	private boolean mCoverLetterStatus = false;
	
	// Constructor for Update/Delete action
	public CoverLetterListAsyncTask(Activity activity, CoverLetter letter, com.dormelor.core.Enum.Actions action, IAsyncTaskListener<Void, Boolean> listener){
		super(activity);
		mLetter = letter;
		mAction = action;
		this.mUpdateListener = listener;
	}
	
	// Constructor for Other action
	public CoverLetterListAsyncTask(Activity activity, com.dormelor.core.Enum.Actions action, IAsyncTaskListener<Void, Object> listener){
		super(activity);
		mAction = action;
		this.mListListener = listener;
	}

	@Override
	protected void onPreExecute() {
		switch (mAction) {
		case None:
			// None shows the base overlay; the base listener is null, so no pre-callback fires.
			super.onPreExecute();
			break;
		case Create:
		case Edit:
			dialog = ProgressDialog.show(activity, "",activity.getString(R.string.apply_history_updating), true);
			break;
		case Delete:
			dialog = ProgressDialog.show(activity, "",activity.getString(R.string.apply_history_deleting), true);
			break;
		default:
			// Other actions only notify the list listener and show no dialog.
			mListListener.onPreExecuteCallBack();
			break;
		}		
	}

	@Override
    protected Integer doInBackground(Void... params) {
		

		LetterService letterService = new LetterService();
		
		try {

			switch (mAction) {
		
			case Create:
				mCoverLetterStatus = letterService.createNewCoverLetter(mLetter);
				break;
	
			case Edit:
				// Editing passes the user's secret key; create and delete do not.
				mCoverLetterStatus = letterService.updateCoverLetter(mLetter, Utility.getUserSetting().getSecretKey());
				break;
	
			case Delete:
				mCoverLetterStatus = letterService.deleteLetter(mLetter);
				break;
	
				default:
					mLetters = letterService.getDeltas(UserContext.getLastCoverLettersUpdate());
					if (mLetters != null) {
						// The timestamp advances only when deltas come back, so a null reply is
						// fetched again from the same point.
						UserContext.setLastCoverLettersUpdate(activity);
					}
					break;

			}
			
		} catch (Exception e) {
			mException = e;
		}

		return 0;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// On error the dialog is closed if open and the error is shown; no action listener is
		// called.
		if (mException != null) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			ErrorController.showAppError(activity, mException);
			super.onPostExecute(result);
		} else {
			switch (mAction) {
			case Create:
			case Edit:
				mUpdateListener.onPostExecuteCallBack(mCoverLetterStatus);
				dialog.dismiss();
				break;
			case Delete:
				mUpdateListener.onPostExecuteCallBack(mCoverLetterStatus);
				dialog.dismiss();
				break;
			default:
				mListListener.onPostExecuteCallBack(mLetters);
				break;
			}
			
			// The base call dismisses the overlay shown for None; its listener is null, so nothing
			// more is called.
			super.onPostExecute(result);
		}
	}

}
