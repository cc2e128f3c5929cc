/*
 * Lists the files of one cloud folder in an expandable list and lets the user open a subfolder or
 * upload a chosen file. onCreate reads the folder path, title, provider, apply-flow flag and job
 * from the intent. Only when the Dropbox session is linked does it create the cloud service and
 * load the folder's metadata with CloudFileAsyncTask, whose listener fills the adapter. Tapping a
 * folder starts another instance of this activity for that path, carrying the same extras along,
 * while tapping a file checks its MIME type and size before starting CloudUploadAsyncTask. The
 * adapter asks for icons through callback, and a finished upload unwinds the stack of folder
 * screens through onActivityResult.
 */
package com.zenderex.android.Activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dormelor.android.core.Models.Job;
import com.dormelor.cloud.Entities.CloudFileMetadata;
import com.dormelor.cloud.Services.DropboxAuthService;
import com.dormelor.cloud.Services.DropboxCloudService;
import com.dormelor.cloud.Services.ICloudService;
import com.dormelor.core.Entities.CloudFile;
import com.dormelor.core.Enum.CloudFileMetaDataErrors;
import com.dormelor.core.Enum.CloudProviders;
import com.dormelor.core.Tracking.TrackingMessage;
import com.dormelor.core.UI.Views.BannerMessage;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.zenderex.android.Adapter.CloudFileAdapter;
import com.zenderex.android.AsyncTask.CloudFileAsyncTask;
import com.zenderex.android.AsyncTask.CloudUploadAsyncTask;
import com.zenderex.android.AsyncTask.IconAsyncTask;
import com.zenderex.android.AsyncTaskListeners.ResumeUploadAsyncTaskListener;
import com.zenderex.android.Interfaces.ICallbacks2;
import com.zenderex.android.OldApplicationContext;
import com.zenderex.android.Utility.ActivityRequestCode;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

import java.util.ArrayList;
import java.util.List;

public class CloudFilePickerActivity extends BaseActivity implements ICallbacks2<IAsyncTaskListener<Void, Bitmap>, String>
{
    //region Fields

    private Activity mActivity;
    private ExpandableListView mFileList;
    private TextView mNoFile;
    private CloudFileAdapter mFileAdapter;
    private RelativeLayout mLoadingLayout;
    /**
     * Stays null when no Dropbox session is linked, in which case the listing is never loaded.
     */
    private ICloudService mCloudService;
    /**
     * Folder path sent to CloudFileAsyncTask; each deeper screen receives its folder's path under
     * the "query" key.
     */
    private String mPath;
    private String mTitle;
    private CloudProviders mCloudProviders;
    private boolean mIsApplyFlow;
    private Job mJob;
    /**
     * Kept so onBackPressed can tell whether an upload is still running.
     */
    private CloudUploadAsyncTask mCloudUploadAsyncTask;

    //endregion

    //region Constructor

    public CloudFilePickerActivity()
    {
        super("RES");
    }

    //endregion

    //region Event Handlers

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_file_picker);

        mActivity = this;

        // Callers must supply intent extras; getExtras returns null otherwise and the reads below
        // would throw.
        Bundle bundle = getIntent().getExtras();
        mPath = bundle.getString("query");
        mTitle = bundle.getString("title");
        // The provider travels as its integer value: getValue writes it when a subfolder is
        // opened, and it is turned back into the enum here.
        mCloudProviders = CloudProviders.getCloudProviders(bundle.getInt("cloudProvider"));
        mIsApplyFlow = bundle.getBoolean("isApplyFlow");
        mJob = (Job) bundle.getSerializable("jobViewData");

        mLoadingLayout = (RelativeLayout) findViewById(R.id.rlStatus);
        mFileList = (ExpandableListView) findViewById(R.id.lvFiles);
        mNoFile = (TextView) findViewById(R.id.tvNoFile);

        // Subfolder screens receive the folder's title. Only a screen opened without one falls
        // back to the provider's name, and providers other than the two listed leave the title
        // null.
        if (mTitle == null)
        {
            switch (mCloudProviders)
            {
                case Dropbox:
                    mTitle = Utility.getString(R.string.resume_upload_dropbox);
                    break;
                case GoogleDrive:
                    mTitle = Utility.getString(R.string.resume_upload_google_drive);
                    break;
                default:
                    break;
            }
        }

        // App title
        ActionBar actionBar = this.getActionBar();

        if (actionBar != null)
        {
            actionBar.setTitle(mTitle);
        }

        // Gets the listview ready to display groups
        mFileAdapter = new CloudFileAdapter(this, this, mCloudProviders);
        mFileList.setAdapter(mFileAdapter);
        // With no indicator, every group expanded and group clicks swallowed by
        // CloudFileOnGroupClickListener, groups act as fixed section headers.
        mFileList.setGroupIndicator(null);
        mFileList.setOnChildClickListener(new CloudFileOnChildClickListener());
        mFileList.setOnGroupClickListener(new CloudFileOnGroupClickListener());

        // Makes it look like they're normal groups for no expanding
        for (int i = 0; i < mFileAdapter.getGroupCount(); ++i)
        {
            mFileList.expandGroup(i);
        }

        // When the session is not linked, nothing below runs, so the list stays as the layout
        // first shows it.
        AndroidAuthSession session = DropboxAuthService.buildSession(this);
        DropboxAPI mDropboxApi = new DropboxAPI<AndroidAuthSession>(session);

        if (mDropboxApi.getSession().isLinked()) // Only when a Dropbox account is linked
        {
            mCloudService = new DropboxCloudService(mDropboxApi);

            // Loads the file metadata under the path
            new CloudFileAsyncTask(this, new CloudFileAsyncTaskListener(), mCloudService).execute(mPath);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean bHandled;

        switch (item.getItemId())
        {
            case android.R.id.home:
                // This is called when the Home (Up) button is pressed in the action bar.
                onBackPressed();
                bHandled = true;
                break;
            default:
                bHandled = super.onOptionsItemSelected(item);
        }

        return bHandled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Each folder opens a new instance of this screen with CLOUD_FILE_PICKER. When a deeper
        // one finishes with RESULT_OK, this one does the same, so a finished upload unwinds every
        // folder level back to the first caller.
        if ((resultCode == Activity.RESULT_OK) && (requestCode == ActivityRequestCode.CLOUD_FILE_PICKER))
        {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    //endregion

    //region Inner Classes

    private class CloudFileAsyncTaskListener implements IAsyncTaskListener<Void, List<CloudFileMetadata>>
    {
        /**
         * Runs before loading: shows the loading layout and hides the list until results arrive.
         */
        @Override
        public void onPreExecuteCallBack()
        {
            mLoadingLayout.setVisibility(View.VISIBLE);
            mFileList.setVisibility(View.GONE);
        }

        @Override
        public void onPostExecuteCallBack(List<CloudFileMetadata> result)
        {
            // An empty result shows the no-file message, but the adapter still receives the list
            // and the list view is shown again.
            if (result.size() < 1)
            {
                mNoFile.setVisibility(View.VISIBLE);
            }

            mFileAdapter.setFiles(result);
            mLoadingLayout.setVisibility(View.GONE);
            mFileList.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgressUpdate(Void progress)
        {
        }
    }

    //endregion

    //region ICallbacks Members

    @Override
    public void callback(IAsyncTaskListener<Void, Bitmap> dataContext, String value)
    {
        // Handles Icon Flow
        IconAsyncTask iconAsyncTask = new IconAsyncTask(this, dataContext);
        // Each call starts a separate IconAsyncTask that reports the loaded Bitmap to the listener
        // passed in, so icons load independently of each other.
        iconAsyncTask.execute(value);
    }

    //endregion

    //region OnClickListeners

    private class CloudFileOnChildClickListener implements ExpandableListView.OnChildClickListener
    {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
        {
            // The steps list is the path passed to logError. For example, an unsupported file of
            // type text/plain logs ResumeUpload, the provider's tracking name, Metadata, the
            // UnsupportedMimeType constant's string and text/plain.
            CloudFileMetadata fileMetadata = mFileAdapter.getChild(groupPosition, childPosition);
            List<String> steps = new ArrayList<String>();

            steps.add("ResumeUpload");
            steps.add(TrackingMessage.getCloudProvider(mCloudProviders));

            // A null entry is logged without a banner, so the tap shows nothing to the user.
            if (fileMetadata == null)
            {
                steps.add("Metadata");
                steps.add("Null");

                logError(steps);
            }
            // Files within the folder
            else if (fileMetadata.isIsDirectory())
            {
                // Display new, filtered files
                Bundle bundle = new Bundle();
                // Directories are tested before MIME type and size, so folders are never rejected
                // by those checks. The new screen gets the folder path as its query plus the same
                // provider, apply-flow flag and job, so every level builds uploads with the same
                // settings.
                bundle.putString("title", fileMetadata.getTitle());
                bundle.putString("query", fileMetadata.getPath());
                bundle.putInt("cloudProvider", mCloudProviders.getValue());
                bundle.putBoolean("isApplyFlow", mIsApplyFlow);
                bundle.putSerializable("jobViewData", mJob);

                Intent i = new Intent();
                i.setClass(mActivity, CloudFilePickerActivity.class);
                i.putExtras(bundle);
                i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // CLOUD_FILE_PICKER is the code onActivityResult matches to close this screen when
                // a deeper one succeeds.
                startActivityForResult(i, ActivityRequestCode.CLOUD_FILE_PICKER);
            }
            // File chosen is not supported
            else if (!CloudFile.getCloudSupportedMimeTypes().contains(fileMetadata.getMimeType()))
            {
                steps.add("Metadata");
                steps.add(CloudFileMetaDataErrors.UnsupportedMimeType.toString());
                steps.add(fileMetadata.getMimeType());
                logError(steps);

                BannerMessage.show(mActivity, BannerMessage.BannerType.Error, R.string.CloudUpload_ErrorFileTypeNotSupported);
            }
            // File chosen is too large
            else if (CloudFile.parseIntFileSize(fileMetadata.getSize()) > OldApplicationContext.MAX_FILE_UPLOAD_SIZE)
            {
                steps.add("Metadata");
                steps.add(CloudFileMetaDataErrors.FileSizeTooLarge.toString());
                logError(steps);

                BannerMessage.show(mActivity, BannerMessage.BannerType.Error, R.string.CloudUpload_ErrorFileSizeTooLarge);
            }
            // File chosen is good, upload it
            else
            {
                // The task is stored in the field before execute so onBackPressed can see it. The
                // listener receives the provider, apply-flow flag and job for the steps that
                // follow the upload.
                mCloudUploadAsyncTask = new CloudUploadAsyncTask(mActivity, new ResumeUploadAsyncTaskListener(mActivity, mCloudProviders, mIsApplyFlow, mJob), mCloudService);
                mCloudUploadAsyncTask.execute(fileMetadata);
            }

            // Returns true from every branch, marking each child click as handled.
            return true;
        }
    }

    private class CloudFileOnGroupClickListener implements ExpandableListView.OnGroupClickListener
    {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
        {
            return true;    // Disables opening groups
        }
    }

    //endregion

    //region Private Members

    @Override
    public void onBackPressed()
    {
        // While an upload task is running, back presses are ignored, and so is the action bar's Up
        // button, which calls this method. Once the task has finished, or if none was started,
        // normal back navigation applies.
        if ((mCloudUploadAsyncTask == null) || (!mCloudUploadAsyncTask.getStatus().equals(AsyncTask.Status.RUNNING)))
        {
            super.onBackPressed();
        }
    }

    //endregion
}
