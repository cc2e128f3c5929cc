/*
 * Shows the signed-in user's resumes in a vertical list and switches between that list and an
 * empty-state view, with the count in the action bar title. The list is filled first from a cached
 * read when the fragment attaches, then from a full fetch each time the fragment resumes. New
 * resumes come from a provider dialog leading to Dropbox OAuth and a picker activity, to a Google
 * account pick and the Drive file opener, or to the system document picker, and an async task
 * uploads the chosen file. Deletion removes the row at once and parks it in a limbo slot while an
 * undo bar shows. The server delete starts when the bar hides, and the row is put back if the
 * server reports failure.
 */
package com.zenderex.android.Fragments;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.OpenFileActivityBuilder;
import com.dormelor.android.core.Models.Job;
import com.dormelor.android.core.Models.ResumeData;
import com.dormelor.android.core.Services.ResumeService;
import com.dormelor.cloud.Services.DropboxAuthService;
import com.dormelor.core.Entities.CloudFile;
import com.dormelor.core.Enum.CloudProviders;
import com.dormelor.core.Enum.LoginSource;
import com.dormelor.core.ServiceContext;
import com.dormelor.core.Tracking.TrackingHelper;
import com.dormelor.core.Tracking.TrackingScreenKeys;
import com.dormelor.core.UI.Views.BannerMessage;
import com.dormelor.core.UI.Views.UndoBar;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.dormelor.framework.Listener.IUndoListener;
import com.dormelor.framework.Log.Logger;
import com.zenderex.android.Activities.CloudFilePickerActivity;
import com.zenderex.android.Activities.MainActivity;
import com.zenderex.android.Activities.ResumeSettingsActivity;
import com.zenderex.android.Activities.ResumeViewActivity;
import com.zenderex.android.Adapter.CloudProviderAdapter;
import com.zenderex.android.Adapter.RecyclerViewAdapter;
import com.zenderex.android.ApplicationContext;
import com.zenderex.android.AsyncTask.DeleteResumeAsyncTask;
import com.zenderex.android.AsyncTask.UploadCloudFileAsyncTask;
import com.zenderex.android.AsyncTask.UploadLocalFileAsyncTask;
import com.zenderex.android.AsyncTaskListeners.ResumeUploadAsyncTaskListener;
import com.zenderex.android.Factories.ResumesFactory;
import com.zenderex.android.Interfaces.IActionBarCallbacks;
import com.zenderex.android.Interfaces.IResumePopupMenuCallbacks;
import com.zenderex.android.Interfaces.ISignInCallbacks;
import com.zenderex.android.Interfaces.OnRecyclerViewItemClickListener;
import com.zenderex.android.Interfaces.RecyclerViewScrollListener;
import com.zenderex.android.Models.SectionInfo;
import com.zenderex.android.OldApplicationContext;
import com.zenderex.android.UserContext;
import com.zenderex.android.Utility.ActivityRequestCode;
import com.zenderex.android.Utility.LoginHelper;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.LoadingOverlay;
import com.zenderex.android.Views.R;
import com.zenderex.android.Views.SectionDefaultView;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.schedulers.Schedulers;

public class ResumesFragment extends Fragment
    implements ISignInCallbacks, GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener, IResumePopupMenuCallbacks {

  /**
   * Log tag passed to Logger for every error this fragment records.
   */
  private static final String TAG = ResumesFragment.class.getSimpleName();

  /**
   * Read from the arguments in onAttach and passed on to the view screen, the cloud picker and the
   * upload listeners; it also decides whether a resume click waits for a result.
   */
  private boolean mIsApplyFlow;
  private Job mJob;
  private RecyclerView mRecyclerView;
  private LinearLayoutManager mLayoutManager;
  private boolean mIsSignLater;
  private SectionDefaultView mDefaultView;
  /**
   * Set by addResume for Dropbox. onResume checks it to finish OAuth on return, and
   * showCloudFilePicker clears it so that finishing runs once per link.
   */
  private DropboxAPI<AndroidAuthSession> mDropboxApi;
  /**
   * Provider chosen most recently; showCloudFilePicker sends its int value to the picker activity.
   */
  private CloudProviders mCloudProviders;
  /**
   * Built in onCreateView and rebuilt after an account is picked, so it carries the stored account
   * name; its callbacks are this fragment.
   */
  private GoogleApiClient mGoogleApiClient;

  private ResumeService mResumeService;
  /**
   * Both subscriptions are cancelled by terminateTasks, and loadResumes also replaces the second
   * one.
   */
  private Subscription mCachedResumesSubscription;
  private Subscription mResumesSubscription;

  /**
   * Row removed by the latest deleteResume, with its adapter position, kept so undo can reinsert
   * it at the same place and the delete task knows which id to send.
   */
  private ResumeData mLimboItem;
  private int mLimboItemIndex;
  private UndoBar mUndoBar;

  private RecyclerViewAdapter mRecyclerViewAdapter;
  private RecyclerViewScrollListener mRecyclerViewScrollListener;
  private UploadCloudFileAsyncTask mUploadCloudFileAsyncTask;
  /**
   * Created lazily by showCloudProvider and reused for later dialogs.
   */
  private CloudProviderAdapter mCloudProviderAdapter;

  /**
   * Instantiate and return a fresh instance of the ResumeFragment to use via its constructor.
   *
   * @return New ResumesFragment instance.
   */
  public static ResumesFragment newInstance(boolean isApplyFlow, Job job) {
    // These keys must match the ones onAttach reads back.
    Bundle bundle = new Bundle();
    bundle.putBoolean("isApplyFlow", isApplyFlow);
    bundle.putSerializable("jobViewData", job);
    ResumesFragment fragment = new ResumesFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Default Constructor
   */
  public ResumesFragment() {
    // The service must exist before onAttach, which uses it for the cached read.
    mResumeService = new ResumeService();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    if (activity instanceof MainActivity) {
      ((MainActivity) activity).onSectionAttached(getString(R.string.navigation_resumes));
    }
    // Without arguments, mIsApplyFlow stays false and mJob stays null.
    Bundle argument = getArguments();
    if (argument != null) {
      mIsApplyFlow = argument.getBoolean("isApplyFlow", false);
      mJob = (Job) argument.getSerializable("jobViewData");
    }
    // The adapter is created here, before onCreateView attaches it to the RecyclerView, so the
    // cached read below has somewhere to put its rows.
    mRecyclerViewAdapter = new RecyclerViewAdapter<>(new ResumesFactory(this));

    // Cached rows go straight into the adapter without refreshLayout, so visibility and title wait
    // for loadResumes.
    if (ServiceContext.isLoggedIn()) {
      mCachedResumesSubscription = getCachedResumesSubscription(
          resumeDatas -> onCachedResumeDataUpdate(resumeDatas));
    }
    // Needed so that the options menu callbacks below are called for this fragment.
    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_recyclerview, container, false);
    mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rvList);
    // The empty-state add action goes through ResumeAddListener to showCloudProvider, the same
    // path as the add menu item.
    mDefaultView =
        new SectionDefaultView(getActivity(), rootView,
            SectionInfo.createResumeSection(new ResumeAddListener()));
    // The client is only built here; connect is called later by addResume or after a resolution
    // succeeds.
    mGoogleApiClient = getGoogleApiClient();

    mLayoutManager = new LinearLayoutManager(getActivity());
    mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

    mRecyclerView.setHasFixedSize(true);
    mRecyclerView.setLayoutManager(mLayoutManager);
    mRecyclerView.addItemDecoration(
        new DividerItemDecoration(getActivity(), 1));
    mRecyclerViewScrollListener = new RecyclerViewScrollListener(mLayoutManager);
    mRecyclerView.addOnScrollListener(mRecyclerViewScrollListener);
    mRecyclerViewAdapter.setOnItemClickListener(new ResumeClickListener());
    mRecyclerView.setAdapter(mRecyclerViewAdapter);

    TrackingHelper.trackAppState(OldApplicationContext.MOBILE_DEVICE_TYPE,
        Utility.getUserBriefChannel().getAlias(), TrackingScreenKeys.RESUMES);
    return rootView;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.resumes_action_items, menu);
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    // Trash stays hidden every time the menu is prepared, including after refreshLayout calls
    // invalidateOptionsMenu.
    MenuItem trash = menu.findItem(R.id.menu_trash);
    if (trash != null) {
      trash.setVisible(false);
    }
    super.onPrepareOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    // Trash is consumed and returns true without any action; unknown items fall through to the
    // superclass.
    boolean retVal = true;

    switch (item.getItemId()) {
      case R.id.menu_add:
        showCloudProvider();
        retVal = true;
        break;
      case R.id.menu_trash:
        break;
      default:
        retVal = super.onOptionsItemSelected(item);
        break;
    }
    return retVal;
  }

  @Override
  public void onResume() {
    super.onResume();
    // After the Dropbox OAuth round trip, the session reports success. finishAuthentication
    // completes the link, storeAuth saves it, and the picker opens. An IllegalStateException is
    // logged and the picker is skipped.
    if (mDropboxApi != null && mDropboxApi.getSession().authenticationSuccessful()) {
      try {
        mDropboxApi.getSession().finishAuthentication();
        DropboxAuthService.storeAuth(mDropboxApi.getSession(), getActivity());
        mCloudProviders = CloudProviders.Dropbox;
        showCloudFilePicker();
      } catch (IllegalStateException e) {
        Logger.e(TAG, e);
      }
    }
    // Runs on every resume, so the list refreshes after the upload, view and settings screens
    // return.
    loadResumes();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dismisses the overlay and cancels both subscriptions, so that no results are delivered after
    // the views are gone.
    terminateTasks();
    if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
      mGoogleApiClient.disconnect();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Activity activity = getActivity();
    switch (requestCode) {
      // The view screen returns the chosen resume under "resume". The whole intent becomes the
      // host activity's result, and the host closes.
      case ActivityRequestCode.JOB_APPLY_SELECT_RESUME:
        if (resultCode == Activity.RESULT_OK) {
          ResumeData resumeData = (ResumeData) data.getExtras().getSerializable("resume");
          if (resumeData != null) {
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
          }
        }
        break;
      // The document picker returns a content Uri, which is uploaded with a LocalDrive listener
      // carrying the apply flag and job.
      case ActivityRequestCode.RESUME_UPLOAD_LOCAL_FILE:
        if (resultCode == Activity.RESULT_OK && data != null) {
          Uri filePath = data.getData();
          UploadLocalFileAsyncTask uploadLocalFileAsyncTask = new UploadLocalFileAsyncTask(
              getActivity(), new ResumeUploadAsyncTaskListener(getActivity(),
              CloudProviders.LocalDrive, mIsApplyFlow, mJob));
          uploadLocalFileAsyncTask.execute(filePath);
        }
        break;
      // The opener returns a DriveId, and the upload task reads it through the same connected
      // client.
      case ActivityRequestCode.G_DRIVE_CODE_OPENER:
        if (resultCode == Activity.RESULT_OK && data != null) {
          DriveId driveId = data.getParcelableExtra(OpenFileActivityBuilder.EXTRA_RESPONSE_DRIVE_ID);
          mUploadCloudFileAsyncTask = new UploadCloudFileAsyncTask(getActivity(), mGoogleApiClient,
              new ResumeUploadAsyncTaskListener(getActivity(), CloudProviders.GoogleDrive,
                  mIsApplyFlow, mJob));
          mUploadCloudFileAsyncTask.execute(driveId);
        }
        break;
      case ActivityRequestCode.G_DRIVE_CODE_RESOLUTION:
        if (resultCode == Activity.RESULT_OK) {
          // Builds a fresh client with the stored account and connects it, and a successful
          // connection reaches onConnected.
          getGoogleApiClient().connect();
        }
        break;
      // The account is stored first so the rebuilt client gets setAccountName. Then addResume
      // re-enters the Drive branch, which now finds an account.
      case ActivityRequestCode.GOOGLE_ACCOUNT_PICKER:
        if (resultCode == Activity.RESULT_OK && data != null) {
          String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
          UserContext.setGoogleDriveAccount(getActivity(), accountName);
          mGoogleApiClient = getGoogleApiClient();
          addResume(CloudProviders.GoogleDrive);
        }
        break;
    }
  }

  /*========== ISignInCallbacks ==========*/
  @Override
  public void onSignIn(int signInSource) {
    // Only the SHOW_RESUMES_LIST source, used by showCloudProvider's login intent, reloads the
    // list; other sources are ignored.
    switch (signInSource) {
      case ActivityRequestCode.SHOW_RESUMES_LIST:
        loadResumes();
        break;
    }
  }

  /*========== GoogleApiClient.ConnectionCallbacks ==========*/
  @Override
  public void onConnected(Bundle bundle) {
    // connect is only requested when a Drive pick is wanted, so a successful connection goes
    // straight to the file opener.
    openFilePicker();
  }

  @Override
  public void onConnectionSuspended(int i) {

  }

  /*========== GoogleApiClient.OnConnectionFailedListener ==========*/
  @Override
  public void onConnectionFailed(ConnectionResult connectionResult) {
    // Without a resolution only the Play services error dialog is shown. With one, its result
    // comes back to onActivityResult as G_DRIVE_CODE_RESOLUTION, and if it cannot be sent the
    // connection is simply retried.
    if (!connectionResult.hasResolution()) {
      GooglePlayServicesUtil
          .getErrorDialog(connectionResult.getErrorCode(), getActivity(), 0).show();
    } else {
      try {
        connectionResult.startResolutionForResult(getActivity(), ActivityRequestCode.G_DRIVE_CODE_RESOLUTION);
      } catch (IntentSender.SendIntentException e) {
        mGoogleApiClient.connect();
      }
    }
  }

  /*========== IResumePopupMenuCallbacks ==========*/
  @Override
  public boolean deleteResume(ResumeData resumeData) {
    // Pending loads are cancelled first, so a fetch finishing later cannot call updateAll and
    // bring back the removed row.
    terminateTasks();
    if (mUndoBar == null) {
      mUndoBar = new UndoBar(getActivity(), new DeleteUndoBarListener());
    }
    // forceRun runs before removeItemId overwrites mLimboItem, so the earlier pending item is
    // handled while it is still in limbo.
    if (mUndoBar.isShowing()) {
      mUndoBar.forceRun();
    }
    removeItemId(resumeData.getValue());
    mUndoBar.showUndoBar(false, getString(R.string.common_delete), null);
    // Example: deleting the only resume gives a count of 0, which shows the empty view and sets
    // the title to "0" followed by the listing title.
    refreshLayout(mRecyclerViewAdapter.getItemCount());
    return true;
  }

  @Override
  public void editResume(ResumeData resumeData) {
    Bundle bundle = new Bundle();
    // The settings screen gets the resume's value as its id and its builder id.
    bundle.putString("resumeValue", resumeData.getValue());
    bundle.putInt("resumeBuilderId", resumeData.getBuilderId());
    Intent intent = new Intent(getActivity(), ResumeSettingsActivity.class);
    intent.putExtras(bundle);
    startActivity(intent);
  }

  /*========== Internals ==========*/
  private class ResumeClickListener implements OnRecyclerViewItemClickListener {

    @Override
    public void onItemClick(View view, int parentPosition) {
      // A null item from the adapter makes the click do nothing.
      ResumeData resume = (ResumeData) mRecyclerViewAdapter.getItem(parentPosition);
      if (resume != null) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isApplyFlow", mIsApplyFlow);
        bundle.putSerializable("resume", resume);
        Intent intent = new Intent(getActivity(), ResumeViewActivity.class);
        intent.putExtras(bundle);
        // Only the apply flow waits for a result, handled in onActivityResult.
        if (mIsApplyFlow) {
          startActivityForResult(intent, ActivityRequestCode.JOB_APPLY_SELECT_RESUME);
        } else {
          startActivity(intent);
        }
      }
    }
  }

  private class DeleteUndoBarListener implements IUndoListener {

    @Override
    public void onUndo(Parcelable token) {
      // Puts the limbo row back at its old position and recounts.
      revertLimboItem();
      refreshLayout(mRecyclerViewAdapter.getItemCount());
    }

    @Override
    public void onUndoHidden() {
      // When the bar hides without undo, the server delete starts. The item and index are copied
      // into the listener now, so a later deletion that replaces mLimboItem cannot change what is
      // restored on failure.
      new DeleteResumeAsyncTask(new DeleteResumeListener(mLimboItem, mLimboItemIndex))
          .execute(mLimboItem.getValue());
    }
  }

  /**
   * Rolls back an optimistic removal when the server delete fails; progress and pre-execute
   * callbacks are unused.
   */
  private class DeleteResumeListener implements IAsyncTaskListener<String, Boolean> {

    private final ResumeData mItem;
    private final int mItemIndex;

    DeleteResumeListener(ResumeData item, int itemIndex) {
      mItem = item;
      mItemIndex = itemIndex;
    }

    @Override
    public void onProgressUpdate(String progress) {
    }

    @Override
    public void onPreExecuteCallBack() {
    }

    @Override
    public void onPostExecuteCallBack(Boolean serverSuccess) {
      // On failure, the row is reinserted at its recorded index and the layout and title are
      // recounted.
      if (!serverSuccess) {
        mRecyclerViewAdapter.add(mItemIndex, mItem);
        refreshLayout(mRecyclerViewAdapter.getItemCount());
      }
    }
  }

  private class ResumeAddListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
      showCloudProvider();
    }
  }

  /**
   * Example: 1 gives "1" followed by the singular resume string, and 3 or 0 gives the count
   * followed by the listing title.
   */
  private String getActionBarTitle(int resumeCount) {
    String suffix = getString(R.string.resume_listing_title);
    if (resumeCount == 1) {
      suffix = getString(R.string.resume);
    }
    return String.format("%s %s", resumeCount, suffix);
  }

  /**
   * A count below 1 shows the empty view in place of the list. The title and menu are updated only
   * while the fragment is attached to an activity.
   */
  private void refreshLayout(int count) {
    if (count < 1) {
      mDefaultView.setVisibility(View.VISIBLE);
      mRecyclerView.setVisibility(View.GONE);
    } else {
      mDefaultView.setVisibility(View.GONE);
      mRecyclerView.setVisibility(View.VISIBLE);
    }

    if (getActivity() != null) {
      ((IActionBarCallbacks) getActivity()).setActionBarTitle(getActionBarTitle(count));
      getActivity().invalidateOptionsMenu();
    }
  }

  /**
   * Reads on the io scheduler and delivers on the main thread. Errors are logged in doOnError and
   * then absorbed by the empty error handler, so RxJava does not raise its missing-handler error.
   */
  private Subscription getCachedResumesSubscription(Action1<? super List<ResumeData>> onNext) {
    return mResumeService.getCachedResumes()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnError(exception -> Logger.e(TAG, exception))
        .subscribe(results -> {
          if (onNext != null) {
            onNext.call(results);
          }
        }, exception -> {
        });
  }

  /**
   * Replaces the adapter contents only; visibility and title are left to later calls.
   */
  void onCachedResumeDataUpdate(List<ResumeData> resumeDataList) {
    mRecyclerViewAdapter.updateAll(resumeDataList);
  }

  private Subscription getAllResumesSubscription(Action2<? super Boolean, ? super List<ResumeData>> onNext) {
    // The overlay is shown only on a first load: no recorded last update (0) and an empty adapter.
    // For example, if cached rows have already arrived, no overlay is shown.
    boolean showLoadingOverlay = UserContext.getLastResumesUpdate() == 0
        && mRecyclerViewAdapter.getItemCount() == 0;
    return mResumeService.getAll(UserContext.getLastResumesUpdate())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(() -> {
          if (showLoadingOverlay) {
            LoadingOverlay.show(getActivity());
          }
        })
        .doOnError(exception -> {
          LoadingOverlay.dismiss(getActivity());
          Logger.e(TAG, exception);
        })
        .subscribe(results -> {
          if (onNext != null) {
            onNext.call(showLoadingOverlay, results);
          }
        }, exception -> {
        });
  }

  /**
   * A null or empty result shows the empty state but leaves the adapter and the last-update time
   * untouched. A non-empty result records the update time, recounts and then replaces the rows.
   */
  void onResumesUpdate(boolean showLoadingOverlay, List<ResumeData> resumeDataList) {
    if (showLoadingOverlay) {
      LoadingOverlay.dismiss(getActivity());
    }
    if (resumeDataList == null || resumeDataList.size() < 1) {
      refreshLayout(0);
    } else {
      UserContext.setLastResumesUpdate(Utility.getApplicationContext());
      refreshLayout(resumeDataList.size());
      mRecyclerViewAdapter.updateAll(resumeDataList);
    }
  }

  /**
   * Dispatches on the chosen provider: Dropbox and Drive may first need linking or an account,
   * while a local pick opens the document picker at once.
   */
  private void addResume(CloudProviders cloudProvider) {
    TrackingHelper.trackAppState(OldApplicationContext.MOBILE_DEVICE_TYPE,
        Utility.getUserBriefChannel().getAlias(),
        TrackingScreenKeys.CLOUD_OVERLAY);
    mCloudProviders = cloudProvider;
    switch (mCloudProviders) {
      case Dropbox:
        // A session built from stored auth that is already linked goes straight to the picker.
        // Otherwise OAuth leaves the app, and onResume finishes it.
        AndroidAuthSession session = DropboxAuthService.buildSession(getActivity());
        mDropboxApi = new DropboxAPI<>(session);
        if (mDropboxApi.getSession().isLinked()) {
          showCloudFilePicker();
        } else {
          mDropboxApi.getSession().startOAuth2Authentication(getActivity());
        }
        break;
      case GoogleDrive:
        // Drive has three states. With no account, the account picker opens. With an account and a
        // disconnected client, connect leads to onConnected. With a connected client, the opener
        // opens at once.
        if (UserContext.getGoogleDriveAccount() == null) {
          pickUserAccount();
        } else {
          if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
          } else {
            openFilePicker();
          }
        }
        break;
      case LocalDrive:
        openLocalFilePicker();
        break;
    }
  }

  /**
   * Fetches only when signed in and the adapter exists; otherwise the empty state is shown.
   */
  private void loadResumes() {
    if (!mIsSignLater && ServiceContext.isLoggedIn() && mRecyclerViewAdapter != null) {
      // Any previous fetch is unsubscribed first, so at most one full fetch delivers results.
      if (mResumesSubscription != null && !mResumesSubscription.isUnsubscribed()) {
        mResumesSubscription.unsubscribe();
      }
      mResumesSubscription = getAllResumesSubscription(
          (showLoadingOverlay, resumeDataList) -> onResumesUpdate(showLoadingOverlay, resumeDataList));
    } else {
      refreshLayout(0);
    }
  }

  public void showCloudProvider() {
    // A user who is not logged in is sent to login with SHOW_RESUMES_LIST, the source that
    // onSignIn reloads on. The limit check compares against the items currently in the adapter.
    if (!ServiceContext.isLoggedIn()) {
      Intent intent = LoginHelper.createLoginIntent(getActivity(), LoginSource.Resumes, ActivityRequestCode.SHOW_RESUMES_LIST);
      getActivity().startActivityForResult(intent, ActivityRequestCode.SHOW_RESUMES_LIST);
    } else if (mRecyclerViewAdapter.getItemCount() >=
        ApplicationContext.getInstance().getMaxResumes()) {
      BannerMessage.show(getActivity(), BannerMessage.BannerType.Error, R.string.resume_alert_max_limit);
    } else {
      // One adapter is reused across dialogs, and it maps a row position to a CloudProviders
      // value.
      if (mCloudProviderAdapter == null) {
        mCloudProviderAdapter = new CloudProviderAdapter(getActivity());
      }

      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      builder.setTitle(R.string.resume_upload_title);
      DialogInterface.OnClickListener onClick = (dialog, which) -> {
        if (which > mCloudProviderAdapter.getCount() - 1 || which < 0) {
          dialog.cancel();
        }
        CloudProviders cloudProviders = (CloudProviders) mCloudProviderAdapter.getItem(which);
        addResume(cloudProviders);
        dialog.cancel();
      };
      builder.setNegativeButton(R.string.saved_search_cancel,
          (dialog, which) -> dialog.cancel());
      // Row 0 starts checked. Tapping a row calls onClick immediately, which starts that provider
      // and closes the dialog in a single tap.
      builder.setSingleChoiceItems(mCloudProviderAdapter, 0, onClick);
      builder.create().show();
    }
  }

  private void pickUserAccount() {
    // "com.google" limits the picker to Google accounts, and the true argument always shows the
    // chooser even when there is only one account.
    String[] accountTypes = new String[]{"com.google"};
    Intent intent = AccountPicker
        .newChooseAccountIntent(null, null, accountTypes, true, null, null, null, null);
    startActivityForResult(intent, ActivityRequestCode.GOOGLE_ACCOUNT_PICKER);
  }

  private void showCloudFilePicker() {
    TrackingHelper.trackAppState(OldApplicationContext.MOBILE_DEVICE_TYPE,
        Utility.getUserBriefChannel().getAlias(),
        TrackingScreenKeys.CLOUD_DROPBOX_START);
    // Cleared so the next onResume does not try to finish Dropbox authentication again.
    mDropboxApi = null;
    Bundle bundle = new Bundle();
    // The picker gets a null title, query "/", the provider's int value and the apply-flow data,
    // so it can upload in the same flow.
    bundle.putString("title", null);
    bundle.putString("query", "/");
    bundle.putInt("cloudProvider", mCloudProviders.getValue());
    bundle.putBoolean("isApplyFlow", mIsApplyFlow);
    bundle.putSerializable("jobViewData", mJob);
    Intent i = new Intent();
    i.setClass(getActivity(), CloudFilePickerActivity.class);
    i.putExtras(bundle);
    i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    startActivity(i);
  }

  private void openFilePicker() {
    // Does nothing unless the client is connected.
    if (mGoogleApiClient.isConnected()) {
      TrackingHelper.trackAppState(OldApplicationContext.MOBILE_DEVICE_TYPE,
          Utility.getUserBriefChannel().getAlias(),
          TrackingScreenKeys.CLOUD_GDRIVE_START);
      // The array is sized to the list so toArray fills it in place.
      String[] mimeTypes = new String[CloudFile.getCloudSupportedMimeTypes().size()];
      IntentSender intentSender = Drive.DriveApi
          .newOpenFileActivityBuilder()
          .setMimeType(CloudFile.getCloudSupportedMimeTypes().toArray(mimeTypes))
          .build(mGoogleApiClient);
      try {
        // Started through the host activity with the opener request code, no fill-in intent and
        // zero flags; a SendIntentException is swallowed and nothing opens.
        getActivity().startIntentSenderForResult(intentSender, ActivityRequestCode.G_DRIVE_CODE_OPENER, null,
            0, 0, 0);
      } catch (IntentSender.SendIntentException e) {
      }
    }
  }

  private void openLocalFilePicker() {
    TrackingHelper.trackAppState(OldApplicationContext.MOBILE_DEVICE_TYPE,
        Utility.getUserBriefChannel().getAlias(),
        TrackingScreenKeys.CLOUD_LOCAL_START);
    List<String> mimeType = CloudFile.getLocallySupportedMimeType();
    // The wildcard type is required for EXTRA_MIME_TYPES to narrow the choice, and
    // CATEGORY_OPENABLE limits results to files that can be opened as streams.
    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
    intent.addCategory(Intent.CATEGORY_OPENABLE);
    intent.setType("*/*");
    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeType.toArray(new String[mimeType.size()]));
    startActivityForResult(intent, ActivityRequestCode.RESUME_UPLOAD_LOCAL_FILE);
  }

  /**
   * Requests the Drive API with file scope and routes callbacks to this fragment. Without a stored
   * account, no account name is set on the builder.
   */
  private GoogleApiClient getGoogleApiClient() {
    GoogleApiClient.Builder builder = new GoogleApiClient.Builder(getActivity());
    builder.addApi(Drive.API)
        .addScope(Drive.SCOPE_FILE)
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this);

    if (UserContext.getGoogleDriveAccount() != null) {
      builder.addApi(Drive.API)
          .setAccountName(UserContext.getGoogleDriveAccount());
    }

    return builder.build();
  }

  /**
   * Called from onDestroyView and deleteResume; leaves no loading overlay or live subscription
   * behind.
   */
  private void terminateTasks() {
    LoadingOverlay.dismiss(getActivity());
    if (mCachedResumesSubscription != null && !mCachedResumesSubscription.isUnsubscribed()) {
      mCachedResumesSubscription.unsubscribe();
    }
    if (mResumesSubscription != null && !mResumesSubscription.isUnsubscribed()) {
      mResumesSubscription.unsubscribe();
    }
  }

  /**
   * Linear search by value; the first match is recorded in limbo and removed. If no row matches,
   * the adapter and the previous limbo item stay as they were.
   */
  private void removeItemId(String id) {
    List<ResumeData> resumeDataList = mRecyclerViewAdapter.getTotalItems();
    for (ResumeData resumeData : resumeDataList) {
      if (resumeData.getValue().equals(id)) {
        mLimboItem = resumeData;
        mLimboItemIndex = resumeDataList.indexOf(resumeData);
        mRecyclerViewAdapter.remove(mLimboItemIndex);
        break;
      }
    }
  }

  /**
   * The null check covers an undo before any item has entered limbo.
   */
  private void revertLimboItem() {
    if (mLimboItem != null) {
      mRecyclerViewAdapter.add(mLimboItemIndex, mLimboItem);
    }
  }
}
