/*
 * Loads a cover letter's body on demand for the row at a given LetterAdapter position. If that
 * letter's body is empty, the body is fetched and written back into the adapter; otherwise nothing
 * is fetched. Afterwards the adapter is refreshed and the view listener gets the letter now at
 * that position. A FaultException is kept; if the letter's id is then missing from the adapter's
 * list, the row is removed instead. The value passed to the base class is always null.
 */
package com.zenderex.android.AsyncTask;

import android.app.Activity;

import com.dormelor.android.core.Models.CoverLetter;
import com.dormelor.core.Services.LetterService;
import com.dormelor.core.Webservices.FaultException;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.dormelor.framework.Log.LogData;
import com.dormelor.framework.Log.Logger;
import com.zenderex.android.Adapter.LetterAdapter;
import com.zenderex.android.Utility.Utility;

public class CoverLetterAsyncTask extends BaseAsyncTask<Void, Void, CoverLetter> {

    private final static String LOG_TAG = CoverLetterAsyncTask.class.getSimpleName();

    private LetterService mLetterService = new LetterService();
    private String mCoverLetterBody;
    /**
     * The adapter is shared with the UI; doInBackground reads and writes it from the worker
     * thread.
     */
    private LetterAdapter mLetterAdapter;
    private FaultException mFaultException;
    private IAsyncTaskListener<Void, CoverLetter> mViewListener;
    private int mLetterId;

    /**
     * The position is used for adapter access, and the id later checks whether the letter still
     * exists.
     */
    private int mLetterPosition;
    private static final String LOG_CATEGORY = "SR";

    public CoverLetterAsyncTask(Activity activity, int position, int id, LetterAdapter adapter, IAsyncTaskListener<Void, CoverLetter> viewListener){
        // The view listener is kept apart from the base listener, so the base hooks only show and
        // dismiss the overlay.
        super(activity);
        this.mLetterPosition=position;
        this.mLetterId=id;
        this.mLetterAdapter=adapter;
        mViewListener=viewListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(mViewListener!=null){

            mViewListener.onPreExecuteCallBack();
        }
    }

    @Override
    protected CoverLetter doInBackground(Void... position) {

        try {
                CoverLetter tempCoverLetter=  mLetterAdapter.getItem(mLetterPosition);
                // mCoverLetterBody also serves as an outcome flag: the fetched text after a fetch,
                // "" when the body was already there, and null when a call threw.
                if(tempCoverLetter.getBody().length()==0){
                    mCoverLetterBody = mLetterService.getLetterBody(tempCoverLetter.getId(), Utility.getUserSetting().getSecretKey());

                    tempCoverLetter.setBody(mCoverLetterBody);
                    mLetterAdapter.set(mLetterPosition,tempCoverLetter);

                }else{
                    mCoverLetterBody="";
                }

            } catch (FaultException fault) {
                // A FaultException is kept so onPostExecute can check for deletion; other
                // exceptions are only logged and leave both fields null, so no callback runs.
                mFaultException =  new FaultException(fault);

            } catch (Exception e) {
            Logger.e(LOG_TAG, LogData.createLog(LOG_CATEGORY, e));
            }
        return null;
        }

    @Override
    protected void onPostExecute(CoverLetter result) {
        super.onPostExecute(result);
        mLetterAdapter.notifyDataSetChanged();

        // Whether fetched or already loaded, the listener gets the letter now at mLetterPosition
        // in the adapter.
        if(mCoverLetterBody!=null) {
            if(mViewListener!=null){
                CoverLetter tempCoverLetter= mLetterAdapter.getCoverLetters().get(mLetterPosition);
                mViewListener.onPostExecuteCallBack(tempCoverLetter);
            }
        }else if(mFaultException !=null) {
            if(isCoverLetterDeleted()){
                mLetterAdapter.removeLetter(mLetterPosition);
            }else{
                if(mViewListener!=null){
                    CoverLetter tempCoverLetter= mLetterAdapter.getCoverLetters().get(mLetterPosition);
                    mViewListener.onPostExecuteCallBack(tempCoverLetter);
                }
            }
        }

        this.cancel(true);
    }

    private boolean isCoverLetterDeleted() {

        // The letter counts as deleted when no entry in the adapter's list has mLetterId.
        for (CoverLetter cl : mLetterAdapter.getCoverLetters()) {
            if (cl.getId() == mLetterId) {
                return false;
            }
        }
        return true;
    }
}
