/*
 * Uploads a resume chosen from local storage with the same checks as the Drive upload: metadata
 * from LocalStorage, supported MIME type, size limit, the file bytes, then ResumeService with the
 * LocalDrive provider. Every outcome, including failure, is written into one ResumeUploadResult as
 * a step name plus either an error message or a resume id, and returned to the listener.
 */
package com.zenderex.android.AsyncTask;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.dormelor.core.Data.LocalStorage;
import com.dormelor.core.Entities.CloudFile;
import com.dormelor.core.Entities.LocalFileMetadata;
import com.dormelor.core.Entities.ResumeUploadResult;
import com.dormelor.core.Enum.CloudFileMetaDataErrors;
import com.dormelor.core.Enum.CloudProviders;
import com.dormelor.core.Services.ResumeService;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.dormelor.framework.Log.Logger;
import com.zenderex.android.OldApplicationContext;

/**
 * Async class for Local stroge service
 */
public class UploadLocalFileAsyncTask extends BaseAsyncTask<Uri,Void,ResumeUploadResult> {
    private static String LOG_TAG = UploadLocalFileAsyncTask.class.getSimpleName();
    public UploadLocalFileAsyncTask(Activity activity, IAsyncTaskListener<Void, ResumeUploadResult> callBack)
    {
        super(activity, callBack);
    }
    @Override
    protected ResumeUploadResult doInBackground(Uri... uri) {
        // The value returned by the base class is discarded; the result is built from scratch
        // below.
        super.doInBackground(uri);
        ResumeUploadResult result = new ResumeUploadResult();
        // A null or empty argument list skips all work and is reported as a FileValidation failure
        // in the else branch.
        if ((uri != null) && (uri.length >= 1)) {
            Uri fileUri = uri[0];
            // Metadata comes from LocalStorage using the activity held by BaseAsyncTask; a null
            // return stops the task at the Metadata step.
            LocalFileMetadata metadata = LocalStorage.getFileMetaData(activity, fileUri);
            result.setStepName("Metadata");
            if (metadata == null) {
                result.setErrorMessage("Null");
                Logger.d(LOG_TAG, "Metadata is null");
            } else {
                if (!CloudFile.getCloudSupportedMimeTypes().contains(metadata.getMimeType())){
                    // Unlike the Drive task, the message holds only the enum name, without the
                    // rejected MIME type.
                    result.setErrorMessage(CloudFileMetaDataErrors.UnsupportedMimeType.toString());
                    Logger.d(LOG_TAG, result.getErrorMessage());
                } else {
                    /*****MIME Type Supported**************/
                    /*****Check File Size**************/
                    if (metadata.getSize() > OldApplicationContext.MAX_FILE_UPLOAD_SIZE) {
                        // A size above MAX_FILE_UPLOAD_SIZE is rejected before any bytes are read;
                        // a size equal to the limit is accepted.
                        result.setErrorMessage(CloudFileMetaDataErrors.FileSizeTooLarge.toString());
                        Logger.d(LOG_TAG, "Metadata is null");
                    } else {
                        CloudFile file = new CloudFile();
                        file.setName(metadata.getName());
                        file.setMimeType(metadata.getMimeType());
                        // The whole file is read into memory, bounded by the size check above; a
                        // null array ends the task at the FileValidation step.
                        byte[] data = LocalStorage.getByteArray(activity, fileUri);
                        result.setStepName("FileValidation");
                        if (data == null) {
                            result.setErrorMessage("Null");
                            Logger.d(LOG_TAG, "File data is null");
                        } else {
                            file.setBytes(data);
                            /*****File  internal validation**************/
                            if (!file.getName().equalsIgnoreCase("")){
                                // Upload runs only when the file has a non-empty name; the
                                // returned id marks success, and a thrown exception is reported
                                // with step MonsterService and its message.
                                try {
                                    ResumeService resumeService = new ResumeService();
                                    String resumeId = resumeService.uploadResume(file, CloudProviders.LocalDrive);
                                    result.setResumeId(resumeId);
                                } catch (Exception e) {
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
        else
        {
            result.setStepName("FileValidation");
            result.setErrorMessage("File URI not found");
            Logger.d(LOG_TAG, result.getErrorMessage());
        }
        return result;
    }
}
