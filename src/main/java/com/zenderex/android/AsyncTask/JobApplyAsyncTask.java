/*
 * Chooses which resume to preselect for a job application. It loads the apply history, tries the
 * resume named by the first history entry, and otherwise falls back to the first of the user's
 * resumes. Along the way it records update times for apply histories and resumes in UserContext.
 */
package com.zenderex.android.AsyncTask;

import android.app.Activity;

import com.dormelor.android.core.Models.ApplyHistory;
import com.dormelor.android.core.Models.ResumeData;
import com.dormelor.android.core.Services.ApplyHistoryService;
import com.dormelor.core.Services.ResumeService;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.zenderex.android.UserContext;
import com.zenderex.android.Utility.Utility;

import java.util.List;

public class JobApplyAsyncTask extends BaseAsyncTask<Void, Void, ResumeData> {

    public JobApplyAsyncTask(Activity activity, IAsyncTaskListener<Void, ResumeData> listener) {
        super(activity, listener);
    }

    @Override
    protected void onPreExecute() {
        listener.onPreExecuteCallBack();
    }

    @Override
    protected ResumeData doInBackground(Void... params) {
        ApplyHistoryService applyHistoryService = new ApplyHistoryService();
        // Blocks the background thread until the observable emits its first list, or yields null
        // if it completes without emitting.
        List<ApplyHistory> list = applyHistoryService.getAll(0L).toBlocking().firstOrDefault(null);
        UserContext.setLastApplyHistoriesUpdate(Utility.getApplicationContext());

        ResumeData selectedResume = null;
        ResumeService resumeService = new ResumeService();
        if (list != null && list.size() > 0) {
            selectedResume = resumeService.getResume(list.get(0).getResumeValue());
            UserContext.setLastResumesUpdate(Utility.getApplicationContext());
        }

        List<ResumeData> resumeDataList = resumeService.getAll();
        if (resumeDataList != null && !resumeDataList.isEmpty()) {
            UserContext.setLastResumesUpdate(Utility.getApplicationContext());
            // The history resume is kept only when the full resume list also contains it;
            // otherwise the first listed resume wins. A null or empty resume list gives null, even
            // if a history resume was found.
            if (selectedResume == null || !resumeDataList.contains(selectedResume)) {
                selectedResume = resumeDataList.get(0);
            }
        } else {
            selectedResume = null;
        }


        return selectedResume;
    }

}
