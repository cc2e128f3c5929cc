/*
 * Shows a swipeable pager of job details built from the search results passed in the launching
 * intent, and keeps the action bar title, options menu and apply footer in step with the visible
 * page. When the user swipes near the end of the loaded pages, the next page of the same criteria
 * is requested and appended. Saving a job and applying to one go through login first when needed;
 * the job or id is stored in a field before the login screen opens, and onActivityResult picks it
 * up again afterwards. Saves update the adapter at once and roll back if the background task
 * fails. On back, the current position and the loaded results are handed back to the caller.
 */
package com.zenderex.android.Activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dormelor.analytics.Contexts.ScreenViewGTMContext;
import com.dormelor.analytics.GTMTracker;
import com.dormelor.android.core.Models.Address;
import com.dormelor.android.core.Models.ApplyMethods;
import com.dormelor.android.core.Models.ContactInfo;
import com.dormelor.core.Enum.Features;
import com.dormelor.android.core.Models.Job;
import com.dormelor.android.core.Models.JobSearchCriteria;
import com.dormelor.android.core.Models.JobSearchResults;
import com.dormelor.android.core.Models.JobSearchTypes;
import com.dormelor.android.core.Models.JobSummary;
import com.dormelor.android.core.Models.SearchEngines;
import com.dormelor.android.core.Services.JobSearchService;
import com.dormelor.android.core.Services.JobService;
import com.dormelor.android.core.Services.RecentSearchService;
import com.dormelor.core.Entities.LiteRegData;
import com.dormelor.core.Enum.Actions;
import com.dormelor.core.Enum.LoginSource;
import com.dormelor.core.ServiceContext;
import com.dormelor.core.Tracking.JobViewTracker;
import com.dormelor.core.Tracking.TrackingHelper;
import com.dormelor.core.Tracking.TrackingScreenKeys;
import com.dormelor.core.UI.Views.BannerMessage;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.dormelor.framework.Log.Logger;
import com.zenderex.android.Adapter.GenericAdapter;
import com.zenderex.android.Adapter.JobViewPagerAdapter;
import com.zenderex.android.ApplicationContext;
import com.zenderex.android.AsyncTask.CAOJobApplyProcessAsyncTask;
import com.zenderex.android.AsyncTask.FavouriteJobsAsyncTask;
import com.zenderex.android.AsyncTask.LiteRegProcessAsyncTask;
import com.zenderex.android.Interfaces.ICallback;
import com.zenderex.android.Interfaces.ISingleChoiceItemClickListener;
import com.zenderex.android.Models.Settings;
import com.zenderex.android.Models.ShareJobData;
import com.zenderex.android.Models.TextCell;
import com.zenderex.android.OldApplicationContext;
import com.zenderex.android.UserContext;
import com.zenderex.android.Utility.ActivityRequestCode;
import com.zenderex.android.Utility.LoginHelper;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.GenericDialog;
import com.zenderex.android.Views.R;
import com.zenderex.android.Views.TextCellView;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class JobViewActivity extends BaseActivity implements ICallback<Job> {
	/**
	 * Pages kept alive on each side of the visible one. The applied-jobs-history flow lowers this
	 * to 1 in onCreate.
	 */
	private final static int OFFSCREEN_PAGE_LIMIT_SIZE = 2;

	private static final String LOG_TAG = JobViewActivity.class.getSimpleName();

	private Activity mContext;
	private LinearLayout mJobViewFooter;
	private ViewPager mJobViewPager;
	private Button mApply;

	/**
	 * Index of the visible page, which every getJob lookup uses. onUpdate sets it to -1 when there
	 * is no job to show.
	 */
	private int mCurrentPagePosition;
	private boolean mIsFromRecommendedJobs;
	/**
	 * Lets only one next-page request run at a time. It is cleared before a request starts, and
	 * updateJobPager sets it again only when more results remain.
	 */
	private boolean mFetchMoreJobs;
	private JobSearchCriteria mCriteria;
	private boolean mIsAppliedJobsHistoryFlow = false;

	private JobViewPagerAdapter mPagerAdapter;
	private GenericDialog mDirectContactDialog;
	private GenericAdapter mDirectContactAdapter;
	private List<TextCell> mDirectContactCellList;

	/**
	 * False until the user selects another page. It is passed to trackJobViewLoad, so a load
	 * caused by a swipe can be told apart from the first page shown.
	 */
	private boolean mPageSwiped = false;
	/**
	 * Turned off by any scroll state change and turned back on only when the pager settles idle
	 * with the footer hidden. trackJob does nothing while it is false.
	 */
	private boolean mEnabledTracking = true;
	private Subscription mJobSearchSubscription;
	private Subscription mJobApplyStartTrackingSubscription;
	private JobSearchService mJobSearchService;
	private JobService mJobService;

	/**
	 * Job id kept across the login screen so the LOGIN_AND_SAVE result can save it.
	 */
	private int mSaveJobId;
	/**
	 * Job kept across the login screen so the apply flow can resume from onActivityResult.
	 */
	private Job mJob;

	/**
	 * Latest save or unsave task. No new one starts while it is running, and it is force-cancelled
	 * on back.
	 */
	private FavouriteJobsAsyncTask mSaveActionTask;

	/**
	 * Reads position, results, criteria and flow flags from the extras. If results are missing, an
	 * empty JobSearchResults is used so the adapter always has data.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_view);
		// Must exist before initDirectContactDialog, because the dialog's adapter is bound to this
		// list.
		mDirectContactCellList = new ArrayList<TextCell>();

		mContext = this;
		mPageSwiped = false;
		mJobViewPager = (ViewPager) findViewById(R.id.jobViewPager);
		mJobViewFooter = (LinearLayout) findViewById(R.id.jobViewFooter);
		mApply = (Button) findViewById(R.id.btnApply);
		initDirectContactDialog();

		JobSearchResults jobResults = null;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mCurrentPagePosition = extras.getInt("jobViewPosition", 0);
			jobResults = (JobSearchResults) extras
					.getSerializable("jobSearchResults");
			mCriteria = (JobSearchCriteria) extras
					.getSerializable("jobSearchCriteria");
			mIsFromRecommendedJobs = extras.getBoolean("fromRecommendedJobs",
					false);
			mIsAppliedJobsHistoryFlow = extras
					.getBoolean("isAppliedJobHistoryFlow");
		}

		if (jobResults == null) {
			jobResults = new JobSearchResults();
		}
		mPagerAdapter = new JobViewPagerAdapter(getFragmentManager(), jobResults);

		// Setup ViewPager
		mJobViewPager.setAdapter(mPagerAdapter);
		// The initial item is set before the listener is added, so this first selection does not
		// run onPageSelected or its fetch check.
		mJobViewPager.setCurrentItem(mCurrentPagePosition);
		mJobViewPager.addOnPageChangeListener(new JobViewPageChangeListener());
		mJobViewPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT_SIZE);

		mApply.setOnClickListener(new ApplyButtonOnClickListener(true));
		setUpActionBar();

		// Loading more is turned on only when fewer pages are loaded than both the app's cap and
		// the total found. For example, with a cap of 100, 250 found and 20 loaded, it turns on;
		// with 15 found and 15 loaded, it stays off.
		if (mPagerAdapter.getCount() < ApplicationContext.getInstance()
				.getMaxSearchResults()
				&& mPagerAdapter.getCount() < jobResults.getRecordsFound()) {
			mFetchMoreJobs = true;
			mPagerAdapter.setCanLoadMoreJobs(true);
			mPagerAdapter.notifyDataSetChanged();
		}

		// Overrides the limit of 2 set above.
		if (mIsAppliedJobsHistoryFlow) {
			mJobViewPager.setOffscreenPageLimit(1);
		}

		trackScreenView();
		trackAppJobViewGTM();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The title depends on the position and count, so it is recomputed when the screen
		// returns.
		if (getActionBar() != null) {
			getActionBar().setTitle(getActionBarTitle());
		}
		setJobViewFooter();
	}

	@Override
	protected void onDestroy() {
		// The search subscription is also cancelled in terminateTasks, which onBackPressed runs.
		if (mJobSearchSubscription != null
				&& !mJobSearchSubscription.isUnsubscribed()) {
			mJobSearchSubscription.unsubscribe();
		}
		// The apply-start tracking subscription is cancelled only here, not in terminateTasks.
		if (mJobApplyStartTrackingSubscription != null
				&& !mJobApplyStartTrackingSubscription.isUnsubscribed()) {
			mJobApplyStartTrackingSubscription.unsubscribe();
		}
		super.onDestroy();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Share is shown for any valid job. Save or unsave is offered only when the job is valid,
		// not applied to, and either has a nonzero id or no posting id.
		Job job = mPagerAdapter.getJob(mCurrentPagePosition);
		if (job != null) {
			menu.findItem(R.id.menu_share).setVisible(job.isValid());
			if (!job.wasAppliedTo()
					&& job.isValid()
					&& (job.getId() != 0 || job.getPostingId() == null || job
							.getPostingId().equalsIgnoreCase(""))) {
				if (job.isSaved()) {
					menu.findItem(R.id.menu_unsave).setVisible(true);
				} else {
					menu.findItem(R.id.menu_save).setVisible(true);
				}

			} else {
				menu.findItem(R.id.menu_unsave).setVisible(false);
				menu.findItem(R.id.menu_save).setVisible(false);
			}

		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up navigation goes through onBackPressed, so the same result is returned to the
			// caller.
			onBackPressed();
			break;
		case R.id.menu_save:
			result = updateSaveState(true);
			break;
		case R.id.menu_unsave:
			result = updateSaveState(false);
			break;
		case R.id.menu_share:
			result = shareJob();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.job_view_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; cancelled or failed results are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ActivityRequestCode.SHOW_JOB_VIEW_ONLINE_APPLY:
				if (mJob != null) {
					// The no-argument listener leaves the explicit flag false, so apply-start is
					// not tracked a second time after login.
					new ApplyButtonOnClickListener().applyJob(mJob);
				}
				break;

			case ActivityRequestCode.SHOW_JOB_VIEW_CAO_APPLY:
				if (mJob != null) {
					new ApplyButtonOnClickListener().applyOffsiteJob(mJob);
				}
				break;

			// Marks both the summary and the full job as applied. If the job also offers the
			// in-app apply method with a nonempty URL, the custom apply view opens, and it reports
			// back here again. Otherwise the result is returned with the criteria and the screen
			// closes.
			case ActivityRequestCode.JOB_APPLY:
				final JobSummary jobSummary = this.mPagerAdapter
						.getJobSummary(mCurrentPagePosition);
				jobSummary.setWasAppliedTo(true);
				final Job job = this.mPagerAdapter.getJob(mCurrentPagePosition);
				job.setWasAppliedTo(true);
				if (job.getApplyMethodSet().contains(ApplyMethods.ApplyWithMonster) && job.getApplyUrl() != null
						&& job.getApplyUrl().length() > 0) {
					openActivity(job, CustomApplyOnlineViewActivity.class);
				} else {
					data.putExtra("jobSearchCriteria", mCriteria);
					setResult(data);
					finish();
				}
				break;
			case ActivityRequestCode.LOGIN_AND_SAVE:
				// This always saves, never unsaves, using the id stored before login.
				saveJob(mSaveJobId, true);
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		terminateTasks();
		// A redirected start returns RESULT_OK with no extras. Otherwise the private overload
		// attaches the position and the results.
		if (OldApplicationContext.isStartedAsJobViewRedirection()) {
			setResult(RESULT_OK);
		} else {
			setResult(null);
		}
		TrackingHelper.trackJobViewEOI(19);
		super.onBackPressed();
	}

	private void trackAppJobViewGTM() {
		ScreenViewGTMContext screenViewContext = ScreenViewGTMContext
				.createJobViewContext(
                    Utility.getUserSetting().getChannelId(),
						ApplicationContext.getInstance().getApplicationBrand().name());
		GTMTracker.track(mContext, screenViewContext);
	}

	/**
	 * Adds the current position and, unless the flow came from recommended jobs, a new ArrayList
	 * copy of the adapter's results, which putExtra stores as a Serializable.
	 */
	private void setResult(Intent data) {
		if (data == null) {
			data = new Intent();
		}
		data.putExtra("jobViewPosition", mCurrentPagePosition);

		if (!mIsFromRecommendedJobs) {
			data.putExtra("jobSearchResults",
					new ArrayList(mPagerAdapter.getResults()));
		}
		setResult(RESULT_OK, data);
	}

	/**
	 * Opens a chooser with a subject line and a title-plus-link text. Returns false when there is
	 * no job at the current position.
	 */
	private boolean shareJob() {
		Job job = mPagerAdapter.getJob(mCurrentPagePosition);
		if (job == null) {
			return false;
		}

		ShareJobData shareJobData = new ShareJobData(job.isCloudJob(),
				job.getNewId(), job.getTitle());
		Intent intent;
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT,
				shareJobData.getEmailSubject());

		sendIntent.putExtra(Intent.EXTRA_TEXT,
				shareJobData.getJobTitleAndLink());
		sendIntent.setType("text/plain");
		intent = Intent.createChooser(sendIntent, getString(R.string.common_share));
		startActivity(intent);
		TrackingHelper.trackJobViewEOI(8);
		return true;
	}

	private boolean updateSaveState(boolean save) {
		Job job = mPagerAdapter.getJob(mCurrentPagePosition);
		// Expects a job at the current position; saveJob ignores an id of 0.
		saveJob(job.getId(), save);
		return true;
	}

	private void terminateTasks() {
		if (mSaveActionTask != null) {
			mSaveActionTask.forceCancel();
		}
		if (mJobSearchSubscription != null
				&& !mJobSearchSubscription.isUnsubscribed()) {
			mJobSearchSubscription.unsubscribe();
		}
	}

	private void setJobViewFooter() {
		// The footer is hidden first, so a missing job, an invalid job or a DirectOffsite job
		// leaves it hidden.
		mJobViewFooter.setVisibility(View.GONE);
		Job job = mPagerAdapter.getJob(mCurrentPagePosition);
		if (job == null || !job.isValid()) {
			return;
		}

		EnumSet<ApplyMethods> applyMethodSet = job.getApplyMethodSet();
		if (!applyMethodSet.contains(ApplyMethods.DirectOffsite)) {
			mJobViewFooter.setVisibility(View.VISIBLE);
			setUpApplyButton(job);
		}
	}

	/**
	 * Ignores id 0. When the user is not logged in, the id is stored and login opens; the
	 * LOGIN_AND_SAVE result then calls this again. A tap while a task runs is dropped. Otherwise
	 * the adapter and menu update before the task runs, and SaveJobAsyncTaskListener reverts them
	 * on failure.
	 */
	public void saveJob(int id, boolean saveAction) {
		if (id == 0) {
			return;
		}
		if (!ServiceContext.isLoggedIn()) {
			Intent intent = LoginHelper.createLoginIntent(this,
					LoginSource.JobView, ActivityRequestCode.LOGIN_AND_SAVE);
			startActivityForResult(intent, ActivityRequestCode.LOGIN_AND_SAVE);
			mSaveJobId = id;

			return;
		}
		if (mSaveActionTask != null
				&& mSaveActionTask.getStatus() == AsyncTask.Status.RUNNING) {
			return;
		}
		mPagerAdapter.updateJob(id, saveAction);
		invalidateOptionsMenu();
		Actions action = (saveAction) ? Actions.Save : Actions.Delete;
		mSaveActionTask = new FavouriteJobsAsyncTask(
				new SaveJobAsyncTaskListener());
		mSaveActionTask.execute(id, action);
	}

	private void setUpActionBar() {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(getActionBarTitle());
		}
	}

	private void setUpApplyButton(Job job) {
		if (job != null) {
			EnumSet<ApplyMethods> applyMethodSet = job.getApplyMethodSet();
			// Screening and SharedApply jobs get the greyed style, but the button's enabled state
			// is left as it was.
			if (applyMethodSet.contains(ApplyMethods.Screening)
					|| applyMethodSet.contains(ApplyMethods.SharedApply)) {
				mApply.setTextColor(getResources().getColor(
						R.color.dark_grey));
				mApply.setBackgroundResource(R.drawable.button_action_not_appliable_selector);
			} else {
				// For other methods, the button is enabled only when the job is cached.
				setApplyActive(job.isCached());
			}
		}
	}

	private void setApplyActive(boolean isActive) {
		mApply.setEnabled(isActive);
		if (isActive) {
			mApply.setTextColor(getResources().getColor(
					com.dormelor.core.R.color.white));
			mApply.setBackgroundResource(R.drawable.button_action_apply_selector);
		} else {
			mApply.setTextColor(getResources().getColor(
					R.color.dark_grey));
			mApply.setBackgroundResource(R.drawable.button_action_not_appliable_selector);
		}
	}

	/**
	 * Fills the title format with the 1-based position and the count. The singular string is used
	 * when the count is 1 or less, and a count over the cap is shown as the cap plus "+". For
	 * example, with a cap of 100, 250 found and position 4, the arguments are 5 and "100+".
	 */
	private String getActionBarTitle() {
		String title = getString(R.string.job_view_jobs_at_row);
		if (mPagerAdapter.getRecordsFound() <= 1) {
			title = getString(R.string.job_view_job_at_row);
		}
		String recordsFound = String.valueOf(mPagerAdapter.getRecordsFound());
		if (mPagerAdapter.getRecordsFound() > ApplicationContext
				.getInstance().getMaxSearchResults()) {
			recordsFound = ApplicationContext.getInstance()
					.getMaxSearchResults() + "+";
		}
		return String.format(title, mCurrentPagePosition + 1, recordsFound);
	}

	public void refreshActionBar() {
		invalidateOptionsMenu();
	}

	/**
	 * Refreshes the footer only when the given id's string matches the current job's new id,
	 * ignoring case, and the job is not DirectOffsite. The id must not be null.
	 */
	public void refreshJobFooter(Object id) {
		if (mPagerAdapter != null) {
			Job job = mPagerAdapter.getJob(mCurrentPagePosition);
			if (job != null
					&& !job.getApplyMethodSet().contains(
							ApplyMethods.DirectOffsite)
					&& (job.getNewId().toString()).equalsIgnoreCase(id
							.toString())) {
				setJobViewFooter();
			}
		}
	}

	public void trackJob(Job job) {
		if (mEnabledTracking) {
			Logger.d(LOG_TAG,
					"trackJob for " + job.getNewId() + " " + job.getTitle());
			TrackingHelper.trackJobViewLoad(job, mPageSwiped);
			JobViewTracker.getInstance().trackJob(job);
		}
	}

	/**
	 * Puts the body text, as given, into one paragraph of a fixed page with a white background and
	 * an 18px font.
	 */
	public String getWebPage(String body) {
		return "<!DOCTYPE html>"
				+ "<html xmlns=\"http://www.w3.org/1999/xhtml\">"
				+ "<head><meta charset=\"utf-8\" />"
				+ "<style type=\"text/css\">"
				+ String.format("body { background : %s; }", "#FFFFFF")
				+ "p { font-family: \"Helvetica Neue\", Helvetica;"
				+ "font-size: 18px;" + "}" + "</style>" + "</head>" + "<body>"
				+ "<p>" + body + "</p>" + "</body></html>";
	}

	/**
	 * Every screen opened here, including LiteRegActivity, uses the JOB_APPLY request code, so
	 * each one reports back through that case in onActivityResult.
	 */
	private void openActivity(Job job, Class<? extends Activity> clazz) {
		Bundle mExtras = new Bundle();
		mExtras.putSerializable("jobViewData", job);
		Intent intent = new Intent(mContext, clazz);
		intent.putExtras(mExtras);
		startActivityForResult(intent, ActivityRequestCode.JOB_APPLY);
	}

	public void trackScreenView() {
		TrackingHelper.trackAppState(
                OldApplicationContext.MOBILE_DEVICE_TYPE,
				Utility.getUserBriefChannel().getAlias(),
				TrackingScreenKeys.JOB_VIEW);
	}

	/**
	 * Built once. The rows are rebuilt for each job in updateDirectContactDialogAdapter.
	 */
	private void initDirectContactDialog() {
		mDirectContactAdapter = new GenericAdapter(mContext,
				R.layout.cell_text, mDirectContactCellList,
				TextCellView.class);
		mDirectContactDialog = new GenericDialog(mContext,
				mDirectContactAdapter, new DirectContactDialogItemClickListener());
		mDirectContactDialog.setTitleStringId(R.string.contact);
        mDirectContactDialog.setNegativeStringId(R.string.saved_search_cancel);
	}

	private void openDirectContactDialog(Job job) {
		if (job != null) {
			ContactInfo contactInfo = job.getContactInfo();
			if (contactInfo != null) {
				updateDirectContactDialogAdapter(contactInfo);
				mDirectContactDialog.showSingleChoice();
			}
		}
	}

	/**
	 * Adds a row only for each contact value that is present, in the order email, phone, map. The
	 * row's string id is what the item click switches on.
	 */
	private void updateDirectContactDialogAdapter(ContactInfo contactInfo) {
		mDirectContactCellList.clear();

		String emailAddress = contactInfo.getEmailAddress();
		String phoneNumber = contactInfo.getPhoneNumber();
		Address address = contactInfo.getAddress();
		if (emailAddress != null && !emailAddress.isEmpty()) {
			mDirectContactCellList.add(new TextCell(R.string.email_hint));
		}
		if (phoneNumber != null && !phoneNumber.isEmpty()) {
			mDirectContactCellList.add(new TextCell(R.string.phone));
		}
		if (address != null && address.exists()) {
			mDirectContactCellList.add(new TextCell(R.string.map));
		}
		mDirectContactAdapter.notifyDataSetChanged();
	}

	public int getCurrentPage() {
		return mCurrentPagePosition;
	}

	public void composeEmail(String emailAddress, String emailSubject,
			String emailText) {
		String[] addresses = { emailAddress };

		Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
		emailIntent.setType("text/html");
		emailIntent.setData(Uri.parse("mailto:"));
		emailIntent.putExtra(Intent.EXTRA_EMAIL, addresses);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
		emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(emailText));
		// Nothing happens when no installed app can handle the intent; the same check guards
		// dialPhone and showMap.
		if (emailIntent.resolveActivity(getPackageManager()) != null) {
			startActivity(emailIntent);
		}
	}

	public void dialPhone(String phoneNumber) {
		Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
		phoneIntent.setData(Uri.parse("tel:" + phoneNumber));
		if (phoneIntent.resolveActivity(getPackageManager()) != null) {
			startActivity(phoneIntent);
		}
	}

	/**
	 * Joins the address parts with "+" into the q parameter of a geo:0,0 URI. A null address
	 * throws here, and the item click handler logs the exception.
	 */
	public void showMap(Address address) throws Exception {
		StringBuilder addressBuilder = new StringBuilder();

		addressBuilder.append(address.getAddress1()).append("+")
				.append(address.getCity()).append("+")
				.append(address.getState()).append("+")
				.append(address.getCountry()).append("+")
				.append(address.getPostalCode());
		Uri geoLocation = Uri.parse("geo:0,0?").buildUpon()
				.appendQueryParameter("q", addressBuilder.toString()).build();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(geoLocation);

		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		}
	}

	final class JobViewPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		/**
		 * Fetches the next page when 5 or fewer loaded pages remain after this one. For example,
		 * with 20 pages at position 14, 20 - 1 - 14 = 5 starts a fetch. The flag is cleared before
		 * subscribing so further swipes do not start a second request. Results are delivered on
		 * the main thread.
		 */
		public void onPageSelected(int position) {
			mPageSwiped = true;
			mCurrentPagePosition = position;
			if (getActionBar() != null) {
				getActionBar().setTitle(getActionBarTitle());
			}
			invalidateOptionsMenu();

			// to fetch more jobs
			if (mPagerAdapter.getCount() - 1 - position <= 5
					&& mFetchMoreJobs) {
				mCriteria.setPage(mCriteria.getPage() + 1);
				Settings settings = Utility.getUserSetting();
				SearchEngines engine = settings.getSearchEngine(settings
						.getJobSearchType());
				mFetchMoreJobs = false;
				mJobSearchSubscription = getJobSearchService()
						.getJobSearchResults(engine, mCriteria)
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Action1() {
							@Override
							public void call(final Object result) {
								updateJobPager((JobSearchResults) result);
							}
						}, new Action1<Throwable>() {
							@Override
							public void call(Throwable throwable) {
								Logger.e(LOG_TAG, throwable);
							}
						});
			}
			trackScreenView();
		}

		/**
		 * Dragging hides the footer. Idle with the footer hidden turns tracking back on and
		 * rebuilds the footer. A settling state leaves tracking off.
		 */
		public void onPageScrollStateChanged(int state) {
			mEnabledTracking = false;
			if (state == ViewPager.SCROLL_STATE_DRAGGING
					&& mJobViewFooter.getVisibility() == View.VISIBLE) {
				mJobViewFooter.setVisibility(View.GONE);
			} else if (state == ViewPager.SCROLL_STATE_IDLE
					&& mJobViewFooter.getVisibility() == View.GONE) {
				mEnabledTracking = true;
				setJobViewFooter();
			}
		}
	}

	private void updateJobPager(JobSearchResults results) {
		// An empty or missing response moves back one page and turns off loading more.
		// mFetchMoreJobs stays false, so no further fetch is tried.
		if (results == null || results.getRecordsReturned() == 0) {
			mJobViewPager.setCurrentItem(--mCurrentPagePosition);
			mPagerAdapter.setCanLoadMoreJobs(false);
			mPagerAdapter.notifyDataSetChanged();
			return;
		}

		mPagerAdapter.addResults(results.getJobSearchResult());
		mPagerAdapter.notifyDataSetChanged();
		// Uses the same rule as onCreate. When nothing more can load and the position is now past
		// the last page, it steps back one page.
		if (mPagerAdapter.getCount() < ApplicationContext.getInstance()
				.getMaxSearchResults()
				&& mPagerAdapter.getCount() < results.getRecordsFound()) {
			mFetchMoreJobs = true;
			mPagerAdapter.setCanLoadMoreJobs(true);
		} else {
			mPagerAdapter.setCanLoadMoreJobs(false);
			if (mCurrentPagePosition >= mPagerAdapter.getCount()) {
				mJobViewPager.setCurrentItem(--mCurrentPagePosition);
			}
		}
		mPagerAdapter.notifyDataSetChanged();
		setJobViewFooter();
		Settings settings = Utility.getUserSetting();
		SearchEngines engine = settings.getSearchEngine(settings
				.getJobSearchType());
		TrackingHelper.trackJobSearchResultDistance(engine, mCriteria, results);
	}

	@Override
	public void onUpdate(Job job) {
		if (job == null) {
			mCurrentPagePosition = -1;
			mPagerAdapter.setRecordsFound(0);
			mJobViewFooter.setVisibility(View.GONE);
			setUpActionBar();
			invalidateOptionsMenu();
			job = new Job();
		}
		// A copy of mCriteria is changed here and in the thread below, which runs off the UI
		// thread. The search is stored only if no recent search exists.
		final JobSearchCriteria criteria = new JobSearchCriteria(mCriteria);
		criteria.setAgentId(mCriteria.getAgentId());
		// The title is cleared so that only the branch below sets the title field.
		criteria.setJobTitle("");
		final String title = job.getTitle();
		// Save Search off the UI thread
		new Thread(new Runnable() {
			@Override
			public void run() {
				RecentSearchService recentSearchService = new RecentSearchService();
				if (!recentSearchService.hasRecentSearch()) {
					// For semantic search, the title goes into keywords when the channel has
					// TwoBoxSearch and into the job title otherwise. Every other search type uses
					// keywords.
					if (Utility.getUserSetting().getJobSearchType()
							.equals(JobSearchTypes.Semantic)) {
						if (Utility
								.getUserSetting()
								.getChannelInfo()
								.hasFeature(
										Features.TwoBoxSearch)) {
							criteria.setKeywords(title);
						} else {
							criteria.setJobTitle(title);
						}
					} else {
						criteria.setKeywords(title);
					}
					recentSearchService.addOrUpdateRecentSearch(criteria);
				}
			}
		}).start();
	}

	/**
	 * Created on first use and reused afterwards, as in getJobService.
	 */
	private JobSearchService getJobSearchService() {
		if (mJobSearchService == null) {
			mJobSearchService = new JobSearchService();
		}

		return mJobSearchService;
	}

	private JobService getJobService() {
		if (mJobService == null) {
			mJobService = new JobService();
		}

		return mJobService;
	}

	private class ApplyDialogButtonListener implements
			DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
		}

	}

	/**
	 * Reads the job at the current position when clicked, not the job the dialog was opened for.
	 */
	private class DirectContactDialogItemClickListener implements
			ISingleChoiceItemClickListener<TextCell> {
		@Override
		public void onItemClick(TextCell item) {
			Job job = mPagerAdapter.getJob(mCurrentPagePosition);
			if (job == null) {
				return;
			}

			ContactInfo contactInfo = job.getContactInfo();
			if (contactInfo == null) {
				return;
			}
			switch (item.getTextId()) {
			case R.string.email_hint:
				composeEmail(contactInfo.getEmailAddress(), job.getTitle(),
						job.getJobDescription());
				break;
			case R.string.phone:
				dialPhone(contactInfo.getPhoneNumber());
				break;
			case R.string.map:
				try {
					showMap(contactInfo.getAddress());
				} catch (Exception ex) {
					Logger.d(LOG_TAG, Log.getStackTraceString(ex));
				}
				break;
			default:
				break;
			}
		}
	}

	private final class ApplyButtonOnClickListener implements View.OnClickListener {
		/**
		 * True only for the footer button's instance. Instances created in onActivityResult skip
		 * apply-start tracking.
		 */
		private final boolean mIsExplicitlyCalledFromJobView;

		public ApplyButtonOnClickListener() {
			this(false);
		}

		public ApplyButtonOnClickListener(boolean isExplicitlyCalledFromJobView) {
			mIsExplicitlyCalledFromJobView = isExplicitlyCalledFromJobView;
		}

		@Override
		public void onClick(View v) {
			Job job = mPagerAdapter.getJob(mCurrentPagePosition);

			Logger.d(LOG_TAG,
					"Apply tapped for " + job.getId() + ", ApplyMethod "
							+ job.getApplyMethod());
			trackJobApplyStart(job);

			EnumSet<ApplyMethods> applyMethodSet = job.getApplyMethodSet();

			// The order of checks matters. DirectContact with non-empty contact info wins, then
			// the online or email methods, then CAO or offsite; anything else shows an advisory
			// dialog. For example, a set holding DirectContact and OnlineApply with empty contact
			// info goes to applyJob.
			if (applyMethodSet.contains(ApplyMethods.DirectContact)
					&& job.getContactInfo() != null
					&& !job.getContactInfo().isEmpty()) {
				openDirectContactDialog(job);
			} else if (applyMethodSet.contains(ApplyMethods.ApplyWithMonster)
					|| applyMethodSet.contains(ApplyMethods.OnlineApply)
					|| applyMethodSet.contains(ApplyMethods.EmailApply)) {
				applyJob(job);
			} else if (applyMethodSet.contains(ApplyMethods.CAO)
					|| applyMethodSet.contains(ApplyMethods.OffSite)) {
				applyOffsiteJob(job);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						mContext);
				builder.setTitle(R.string.apply);
				builder.setMessage(R.string.apply_save_and_apply_from_computer);
				builder.setNeutralButton(R.string.ok,
						new ApplyDialogButtonListener());
				builder.show();
			}
		}

		/**
		 * Login comes first, with the job stored in mJob. After that, a job without lite
		 * registration opens the custom apply view. A job needing lite registration opens that
		 * view too when a lite-reg email is already stored, after logging the registration;
		 * otherwise LiteRegActivity opens.
		 */
		private void applyOffsiteJob(Job job) {
			if (job == null) {
				Logger.d(LOG_TAG, "applyCaoJob - job is null");
				return;
			}
			if (!ServiceContext.isLoggedIn()) {
				mJob = job;
				Intent intent = LoginHelper.createLoginIntent(mContext,
						LoginSource.JobView,
						ActivityRequestCode.SHOW_JOB_VIEW_CAO_APPLY);
				intent.putExtra("jobViewData", job);
				startActivityForResult(intent,
						ActivityRequestCode.SHOW_JOB_VIEW_CAO_APPLY);
			} else if (!job.isRequireLiteReg()) {
				openActivity(job, CustomApplyOnlineViewActivity.class);
			} else if (Utility.getUserSetting().getLiteRegEmail() != null
					&& Utility.getUserSetting().getLiteRegEmail().length() > 0) {
				TrackingHelper.trackLiteRegistration("event13");
				logLiteReg(job, Utility.getUserSetting().getLiteRegEmail());
				openActivity(job, CustomApplyOnlineViewActivity.class);
			} else {
				openActivity(job, LiteRegActivity.class);
			}
		}

		/**
		 * Starts the lite-registration task without waiting for it. The CAO apply task runs only
		 * when the user has opted in.
		 */
		private void logLiteReg(Job job, String emailAddress) {
			LiteRegData liteReg = new LiteRegData(job.getNewId().toString(),
					job.getCompanyId(), emailAddress, job.getCloudLinkId());
			new LiteRegProcessAsyncTask(mContext)
					.execute(liteReg);

			if (UserContext.getUserInfo().hasOptedIn()) {
				final CAOJobApplyProcessAsyncTask task = new CAOJobApplyProcessAsyncTask(
						mContext, new CAOJobApplyProcessAsyncTaskListener());
				task.execute(job);
			}
		}

		private void applyJob(Job job) {
			if (ServiceContext.isLoggedIn()) {
				openActivity(job, JobApplyActivity.class);
			} else {
				mJob = job;
				Intent intent = LoginHelper.createLoginIntent(mContext,
						LoginSource.JobView,
						ActivityRequestCode.SHOW_JOB_VIEW_ONLINE_APPLY);
				intent.putExtra("jobViewData", job);
				startActivityForResult(intent,
						ActivityRequestCode.SHOW_JOB_VIEW_ONLINE_APPLY);
			}
		}

		private void trackJobApplyStart(Job job) {
			// Tracks only taps from the footer button, and only for the single apply method value
			// being online, CAO or offsite.
			if (!mIsExplicitlyCalledFromJobView || !shouldTrackJobApplyStart(job)) {
				return;
			}
			TrackingHelper.trackApplyStart(job);
			// The server call is made only for a positive id, and any earlier call still running
			// is unsubscribed first, so only one is active at a time.
			if (job.getId() > 0) {
				if (mJobApplyStartTrackingSubscription != null
						&& !mJobApplyStartTrackingSubscription
								.isUnsubscribed()) {
					mJobApplyStartTrackingSubscription.unsubscribe();
				}
				mJobApplyStartTrackingSubscription = getJobService()
						.trackApplyStart(job.getNewId(), job.getApplyMethod())
						.subscribe();
			}
		}

		private boolean shouldTrackJobApplyStart(Job job) {
			int applyMethod = job.getApplyMethod();
			// Checks the job's single getApplyMethod value, not the apply method set used for
			// routing in onClick.
			return (applyMethod == ApplyMethods.OnlineApply
					.getValue()) ||
					(applyMethod == ApplyMethods.CAO
							.getValue()) ||
					(applyMethod == ApplyMethods.OffSite
							.getValue());
		}
	}

	private final class SaveJobAsyncTaskListener implements IAsyncTaskListener<Void, Bundle> {
		@Override
		public void onPreExecuteCallBack() {

		}

		@Override
		public void onPostExecuteCallBack(Bundle response) {
			if (response != null) {
				boolean isSuccess = response.getBoolean("success", false);
				if (!isSuccess) {
					boolean isSaveOperation = response.getBoolean(
							"saveOrDelete", false);
					int jobId = response.getInt("jobId", 0);
					boolean isMaxSavedJob = response.getBoolean("isMaxSavedJob", false);
					if (isMaxSavedJob) {
						BannerMessage.show(mContext, BannerMessage.BannerType.Error,
								R.string.saved_jobs_max_saved_jobs);
					} else if (isSaveOperation) {
						BannerMessage.show(mContext, BannerMessage.BannerType.Error,
								R.string.Job_Not_Saved_Error_Message);
					} else {
						BannerMessage.show(mContext, BannerMessage.BannerType.Error,
								R.string.Generic_Error_Message);
					}
					mPagerAdapter.updateJob(jobId, !isSaveOperation);
					invalidateOptionsMenu();
				}
			}
		}

		@Override
		public void onProgressUpdate(Void value) {
		}
	}

	private final class CAOJobApplyProcessAsyncTaskListener implements IAsyncTaskListener<Void, Integer> {

		@Override
		public void onPreExecuteCallBack() {

		}

		@Override
		public void onPostExecuteCallBack(Integer response) {
			// A nonzero response is used as a string resource id and logged as a warning.
			if (response != 0) {
				Logger.w(LOG_TAG, getString(response));
			}
		}

		@Override
		public void onProgressUpdate(Void value) {
		}
	}
}
