/*
 * Fetches a file picked from Google Drive and uploads it as a resume. doInBackground reads the
 * file's metadata, checks the MIME type against CloudFile's supported list and the size against
 * the app limit, then opens the contents read-only, copies the bytes into a CloudFile and sends it
 * to ResumeService. Each stage records a step name and, on failure, an error message in one
 * ResumeUploadResult, which is returned to the listener instead of throwing; on success it carries
 * the new resume id. The GoogleApiClient passed in is used for every Drive call.
 */
package com.zenderex.android.AsyncTask;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResource;
import com.google.android.gms.drive.Metadata;
import com.dormelor.core.Entities.CloudFile;
import com.dormelor.core.Entities.ResumeUploadResult;
import com.dormelor.core.Enum.CloudFileMetaDataErrors;
import com.dormelor.core.Enum.CloudProviders;
import com.dormelor.core.Services.ResumeService;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.dormelor.framework.Log.Logger;
import com.dormelor.framework.Utils.InputStreamConvertor;
import com.zenderex.android.OldApplicationContext;

import java.io.InputStream;

/**
 * Async class for cloud service
 */
public class UploadCloudFileAsyncTask extends BaseAsyncTask<DriveId,Void,ResumeUploadResult> {
    private static String LOG_TAG = UploadCloudFileAsyncTask.class.getSimpleName();
    /**
     * Client passed to every Drive call below; the task never connects or disconnects it.
     */
    private GoogleApiClient mGoogleApiClient;
    public UploadCloudFileAsyncTask(Activity activity, GoogleApiClient googleApiClient, IAsyncTaskListener<Void, ResumeUploadResult> callBack)
    {
        super(activity, callBack);
        mGoogleApiClient = googleApiClient;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ResumeUploadResult doInBackground(DriveId... drivesId) {
        ResumeUploadResult result = new ResumeUploadResult();
        // Only the first DriveId is used; a null one ends the task with an error before any Drive
        // call.
        DriveId driveId = drivesId[0];
        boolean stopInProcess = false;
        if (driveId == null)
        {
            result.setErrorMessage("DriveId is null");
            Logger.d(LOG_TAG, result.getErrorMessage());
        }
        else
        {
            CloudFile cloudFile = new CloudFile();
            DriveFile file = Drive.DriveApi.getFile(mGoogleApiClient, driveId);
            // await() blocks until Drive answers, which works here because doInBackground runs off
            // the UI thread.
            DriveResource.MetadataResult metadataResult = file.getMetadata(mGoogleApiClient).await();
            // The step name stays "Metadata" for every failure up to the open call, telling the
            // caller which stage failed.
            result.setStepName("Metadata");
            if (metadataResult == null)
            {
                result.setErrorMessage("DriveResource MetadataResult is null");
                Logger.d(LOG_TAG, result.getErrorMessage());
            }
            else if (!metadataResult.getStatus().isSuccess())
            {
                result.setErrorMessage(metadataResult.getStatus().toString());
                Logger.d(LOG_TAG, result.getErrorMessage());
            }
            else
            {
                Metadata metadata=metadataResult.getMetadata();
                if (metadata == null)
                {
                    result.setErrorMessage("Null");
                    Logger.d(LOG_TAG, "GoogleDriver file Metadata is null");
                }
                else
                {
                    if (!CloudFile.getCloudSupportedMimeTypes().contains(metadata.getMimeType())) {
                        // The rejected MIME type is appended after the enum name, so the caller
                        // can see which type was refused.
                        result.setErrorMessage(CloudFileMetaDataErrors.UnsupportedMimeType.toString()+":"+metadata.getMimeType());
                        Logger.d(LOG_TAG, result.getErrorMessage());
                    } else {
                        /*****MIME Type Supported**************/
                        /*****Check File Size**************/
                        if (metadata.getFileSize() > OldApplicationContext.MAX_FILE_UPLOAD_SIZE) {
                            // Files over the limit are refused before any content is
                            // downloaded; a file of exactly the limit still passes.
                            result.setErrorMessage(CloudFileMetaDataErrors.FileSizeTooLarge.toString());
                            Logger.d(LOG_TAG, result.getErrorMessage());
                        } else {
                            // MIME type and title are copied into cloudFile before opening, so the
                            // upload has them once the bytes are read.
                            cloudFile.setMimeType(metadata.getMimeType());
                            cloudFile.setName(metadata.getTitle());
                            DriveApi.DriveContentsResult driveContentsResult = file.open(mGoogleApiClient, DriveFile.MODE_READ_ONLY, null).await();
                            result.setStepName("FileValidation");
                            if (driveContentsResult == null)
                            {
                                result.setErrorMessage("Null");
                                Logger.d(LOG_TAG, "DriveContentsResult file Metadata is null");
                            }
                            else if (!driveContentsResult.getStatus().isSuccess())
                            {
                                result.setErrorMessage(driveContentsResult.getStatus().toString());
                                Logger.d(LOG_TAG, result.getErrorMessage());
                            }
                            else
                            {
                                DriveContents driveContents = driveContentsResult.getDriveContents();
                                /****Create cloudFile fill bytes**************/
                                try {
                                    InputStream inputStream = driveContents.getInputStream();
                                    // A stream reporting no available bytes is treated as an empty
                                    // file: the message becomes "Null" and stopInProcess skips the
                                    // upload.
                                    if (inputStream.available() > 0)
                                    {
                                        cloudFile.setBytes(InputStreamConvertor.toBytes(inputStream));
                                    }
                                    else
                                    {
                                        result.setErrorMessage("Null");
                                        stopInProcess = true;
                                    }
                                } catch (Exception e) {
                                    // A read failure puts the full stack trace in the error
                                    // message, not just the exception text, and also stops the
                                    // upload.
                                    result.setErrorMessage(Log.getStackTraceString(e));
                                    Logger.d(LOG_TAG, Log.getStackTraceString(e));
                                    stopInProcess = true;
                                }
                                finally {
                                    // discard releases the opened contents whether reading
                                    // succeeded or threw; nothing is written back to Drive.
                                    driveContents.discard(mGoogleApiClient);
                                }
                                if (!stopInProcess) {
                                    if (!cloudFile.getName().equalsIgnoreCase("")){
                                        try
                                        {
                                            ResumeService resumeService = new ResumeService();
                                            // The GoogleDrive provider tag tells the service where
                                            // the file came from; the returned id is the only
                                            // success marker in the result.
                                            String resumeId = resumeService.uploadResume(cloudFile, CloudProviders.GoogleDrive);
                                            result.setResumeId(resumeId);
                                        }
                                        catch (Exception e){
                                            // Service exceptions get their own step name and only
                                            // the exception message, while the full trace goes to
                                            // the log.
                                            result.setStepName("MonsterService");
                                            result.setErrorMessage(e.getMessage());
                                            Logger.d(LOG_TAG, Log.getStackTraceString(e));
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(ResumeUploadResult result) {
        super.onPostExecute(result);
    }
}
