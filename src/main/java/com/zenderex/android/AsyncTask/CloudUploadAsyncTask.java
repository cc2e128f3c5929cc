/*
 * Takes a cloud file's metadata, downloads its bytes through the ICloudService and uploads them as
 * a resume through ResumeService. The ResumeUploadResult holds either the new resume id or a step
 * name and error message. The constructor fixes the provider to Dropbox, so only that switch case
 * downloads anything. The inherited hooks show the overlay and notify the listener.
 */
package com.zenderex.android.AsyncTask;

import android.app.Activity;
import android.util.Log;

import com.dormelor.cloud.Entities.CloudFileMetadata;
import com.dormelor.cloud.Services.ICloudService;
import com.dormelor.core.Entities.CloudFile;
import com.dormelor.core.Entities.ResumeUploadResult;
import com.dormelor.core.Enum.CloudProviders;
import com.dormelor.core.Services.ResumeService;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.dormelor.framework.Log.Logger;

public class CloudUploadAsyncTask extends BaseAsyncTask<CloudFileMetadata, Void, ResumeUploadResult> {

    private static String LOG_TAG = CloudUploadAsyncTask.class.getSimpleName();
    private ICloudService mCloudService;
    private CloudProviders mCloudProvider;

    public CloudUploadAsyncTask(Activity activity, IAsyncTaskListener<Void, ResumeUploadResult> listener, ICloudService cloudService) {
        super(activity, listener);
        mCloudService = cloudService;
        mCloudProvider = CloudProviders.Dropbox;
    }

    @Override
    protected ResumeUploadResult doInBackground(CloudFileMetadata... params) {

        ResumeUploadResult result = new ResumeUploadResult();
        // With no argument or no cloud service, the result comes back with neither an id nor an
        // error.
        if (params != null && params.length >= 1 && this.mCloudService != null) {

            // Download the file from the cloud drive service.
            CloudFileMetadata cloudFileMetadata = params[0];
            CloudFile cloudFile = new CloudFile(cloudFileMetadata);

            switch (mCloudProvider) {

                case Dropbox:
                    // A failed download is only logged; the byte check below then records it as a
                    // FileValidation error.
                    try {
                        byte[] bytes = this.mCloudService.getFile(cloudFileMetadata.getPath());
                        cloudFile.setBytes(bytes);
                    } catch (Exception e) {
                        Logger.d(LOG_TAG, Log.getStackTraceString(e));
                    }
                    break;
                default:
                    break;
            }

            // Null or zero-length bytes skip the upload and set step "FileValidation" with the
            // message "Null".
            if (cloudFile.getBytes() != null && cloudFile.getBytes().length > 0) {
                // Upload the file to Monster web service.
                try {
                    String resumeId = new ResumeService().uploadResume(cloudFile, mCloudProvider);
                    result.setResumeId(resumeId);
                } catch (Exception e) {
                    // An upload failure records a step name and the exception message in the
                    // result instead of throwing.
                    result.setStepName("MonsterService");
                    result.setErrorMessage(e.getMessage());
                    Logger.d(LOG_TAG, Log.getStackTraceString(e));
                }

            }
            else {
                result.setStepName("FileValidation");
                result.setErrorMessage("Null");
            }
        }

        return result;
    }

}
