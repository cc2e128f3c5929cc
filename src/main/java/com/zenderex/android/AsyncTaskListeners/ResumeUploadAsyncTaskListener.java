package com.zenderex.android.AsyncTaskListeners;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dormelor.android.core.Models.ApplyMethods;
import com.dormelor.android.core.Models.Job;
import com.dormelor.core.Entities.ResumeUploadResult;
import com.dormelor.core.Enum.Actions;
import com.dormelor.core.Enum.CloudFileMetaDataErrors;
import com.dormelor.core.Enum.CloudProviders;
import com.dormelor.core.Tracking.TrackingHelper;
import com.dormelor.core.Tracking.TrackingMessage;
import com.dormelor.core.Tracking.TrackingScreenKeys;
import com.dormelor.core.UI.Views.BannerMessage;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.dormelor.framework.Log.LogData;
import com.dormelor.framework.Log.Logger;
import com.zenderex.android.Activities.ResumeSettingsActivity;
import com.zenderex.android.OldApplicationContext;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This class implements the IAsyncTaskListener interface.  This class is usually implemented
 * when creating an object from a class that derives from the ResumeUploadAsyncTask class.
 * This class handles the onPostExecuteCallBack method of the interface.  This is where any UI
 * control manipulation occurs and maybe where any errors from the AsyncTask are handled.
 */
public class ResumeUploadAsyncTaskListener implements IAsyncTaskListener<Void, ResumeUploadResult> {

    private String LOG_TAG = ResumeUploadAsyncTaskListener.class.getSimpleName();

    private Activity mActivity;
    private CloudProviders mCloudProviders;
    private boolean mIsApplyFlow;
    private Job mJob;

    /**
     * This is the constructor of this class
     */
    public ResumeUploadAsyncTaskListener(Activity activity, CloudProviders cloudProviders, boolean isApplyFlow, Job job) {
        this.mActivity = activity;
        this.mCloudProviders = cloudProviders;
        this.mIsApplyFlow = isApplyFlow;
        this.mJob = job;
    }

    @Override
    public void onPreExecuteCallBack() {
    }

    @Override
    public void onProgressUpdate(Void progress) {
    }

    @Override
    public void onPostExecuteCallBack(ResumeUploadResult result) {
        // A null provider is treated as a failure. There is no tracking and no navigation, just a
        // generic error banner and a log entry, with a new Throwable to carry a stack trace.
        if (mCloudProviders == null) {
            BannerMessage.show(mActivity, BannerMessage.BannerType.Error, R.string.CloudUpload_ErrorGenericFailure);
            // logging the error for the monitoring tools to pick up
            LogData logData = new LogData();
            logData.setCategory("RES");
            logData.setThrowable(new Throwable());
            logData.setMessage("CloudProviders:" + mCloudProviders);
            Logger.e(LOG_TAG, logData);
        } else {
            String trackingScreenKey;
            // Any provider other than Dropbox and GoogleDrive, including local files, is tracked
            // as a local upload.
            switch (mCloudProviders) {
                case Dropbox:
                    trackingScreenKey = TrackingScreenKeys.CLOUD_DROPBOX_COMPLETE;
                    break;
                case GoogleDrive:
                    trackingScreenKey = TrackingScreenKeys.CLOUD_GDRIVE_COMPLETE;
                    break;
                default:
                    trackingScreenKey = TrackingScreenKeys.CLOUD_LOCAL_COMPLETE;
                    break;
            }
            // The completion screen is tracked before the result is checked, so failed uploads are
            // counted here too.
            TrackingHelper.trackAppState(OldApplicationContext.MOBILE_DEVICE_TYPE, Utility.getUserBriefChannel().getAlias(), trackingScreenKey);

            if (isResumeUploaded(result)) {
                // In the apply flow a null job skips resume tracking entirely. Jobs offering
                // ApplyWithMonster use the apply-specific event instead of the generic resume
                // event.
                if (mIsApplyFlow) {
                    if (mJob != null) {
                        if (mJob.getApplyMethodSet().contains(ApplyMethods.ApplyWithMonster)) {
                            TrackingHelper.trackUpOnResumeCreate(mJob);
                        } else {
                            TrackingHelper.trackResume(Actions.Create, mCloudProviders, "");
                        }
                    }
                } else {
                    TrackingHelper.trackResume(Actions.Create, mCloudProviders, "");
                }

                // Dropbox uploads also close the calling screen with RESULT_OK. The settings
                // screen below is still started for every provider.
                if (this.mCloudProviders == CloudProviders.Dropbox) {
                    mActivity.setResult(Activity.RESULT_OK);
                    mActivity.finish();
                }

                Bundle params = new Bundle();
                // ResumeSettingsActivity reads these keys. "isCloudUploadFlow" marks that the
                // resume came from this upload.
                params.putString("resumeValue", result.getResumeId());
                params.putBoolean("isCloudUploadFlow", true);

                Intent intent = new Intent(mActivity, ResumeSettingsActivity.class);
                intent.putExtras(params);
                mActivity.startActivity(intent);
            }
        }
    }

    /**
     * Determines if the resume was successfully uploaded or not
     *
     * @param result The result of the request.
     * @return The result of the upload: false for no, true for yes.
     */
    private boolean isResumeUploaded(ResumeUploadResult result) {

        // Checks if no resume was uploaded
        if (result.getResumeId() == null || result.getResumeId().length() < 1) {
            // A null or empty resume id means the upload failed. The log lists this step label,
            // the provider, and the returned step name and error message, in that order.
            String resumeStepIdentified = "ResumeUpload";


            List<String> dataList = new ArrayList<>();
            dataList.add(resumeStepIdentified);
            dataList.add(TrackingMessage.getCloudProvider(mCloudProviders));
            dataList.add(result.getStepName());
            dataList.add(result.getErrorMessage());

            // logging the error for the monitoring tools to pick up
            Logger.e(LOG_TAG, LogData.createLog("RES", dataList));

            // Setting up the banner message; generic unless a known error is reported
            int bannerMessage = R.string.CloudUpload_ErrorGenericFailure;
            // Error text is matched case-insensitively against the enum names. Any other text
            // keeps the generic message.
            if (result.getStepName().length() > 0 || result.getErrorMessage().length() > 0) {
                if (result.getErrorMessage().equalsIgnoreCase(CloudFileMetaDataErrors.FileSizeTooLarge.toString())) {
                    bannerMessage = R.string.CloudUpload_ErrorFileSizeTooLarge;
                } else if (result.getErrorMessage().equalsIgnoreCase(CloudFileMetaDataErrors.UnsupportedMimeType.toString())) {
                    bannerMessage = R.string.CloudUpload_ErrorFileTypeNotSupported;
                }
            }

            // Sending message to the banner
            BannerMessage.show(mActivity, BannerMessage.BannerType.Error, bannerMessage);

            // The banner is already shown here, so the caller only needs to skip navigation.
            return false;

        }
        return true;
    }

}
