/*
 * Fetches the body of one cover letter by id on a background thread. It returns a CoverLetter
 * carrying that id and body, or null if the service call throws. The inherited hooks show and
 * dismiss the loading overlay and pass the result to the listener.
 */
package com.zenderex.android.AsyncTask;

import android.app.Activity;

import com.dormelor.android.core.Models.CoverLetter;
import com.dormelor.core.Services.LetterService;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.dormelor.framework.Log.Logger;
import com.zenderex.android.Utility.Utility;

public class AppliedJobCoverLetterAsyncTask extends BaseAsyncTask<Void, Void, CoverLetter> {
    private static final String LOG_TAG = AppliedJobCoverLetterAsyncTask.class.getSimpleName();

    private LetterService mLetterService = new LetterService();
    private CoverLetter mCoverLetter;
    private String mCoverLetterBody;
    private int mLetterId;

    public  AppliedJobCoverLetterAsyncTask(Activity activity, int coverLetterID, IAsyncTaskListener<Void, CoverLetter> viewListener){
        super(activity,viewListener);
        this.mLetterId=coverLetterID;
        mCoverLetter=new CoverLetter();
        this.mCoverLetter.setId(mLetterId);
    }

    @Override
    protected CoverLetter doInBackground(Void... params) {

        try{
            // The user's secret key from settings goes with the id to authorise the lookup.
            mCoverLetterBody = mLetterService.getLetterBody(mLetterId, Utility.getUserSetting().getSecretKey());
            // An empty body is not copied onto the letter, which keeps its default body.
            if(!mCoverLetterBody.isEmpty()){

                this.mCoverLetter.setBody(mCoverLetterBody);
            }
        }catch(Exception e){
            Logger.e(LOG_TAG,e);
            return null;
        }

        return mCoverLetter;
    }
}
