/*
 * Lists the file metadata at a cloud path through the given ICloudService on a background thread
 * and hands the list to the listener. These hooks replace the base ones, so no overlay appears.
 */
package com.zenderex.android.AsyncTask;

import android.app.Activity;

import com.dormelor.cloud.Entities.CloudFileMetadata;
import com.dormelor.cloud.Services.ICloudService;
import com.dormelor.framework.Listener.IAsyncTaskListener;

import java.util.List;

public class CloudFileAsyncTask extends BaseAsyncTask<String, Void, List<CloudFileMetadata>> {

    private ICloudService mCloudService;

    public CloudFileAsyncTask(Activity activity, IAsyncTaskListener<Void, List<CloudFileMetadata>> listener, ICloudService cloudService) {
        super(activity, listener);
        this.mCloudService = cloudService;
    }

    @Override
    protected List<CloudFileMetadata> doInBackground(String... params) {

        // With no argument the root path "/" is listed.
        String path = params == null || params.length == 0 ? "/" : params[0];
        return this.mCloudService.getFileMetaData(path);
    }

    @Override
    protected void onPostExecute(List<CloudFileMetadata> result) {

        // listener is called without a null check, so a listener is required.
        listener.onPostExecuteCallBack(result);
    }

    @Override
    protected void onPreExecute()
    {
        listener.onPreExecuteCallBack();
    }
}
