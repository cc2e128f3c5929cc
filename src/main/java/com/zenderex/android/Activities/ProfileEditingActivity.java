/*
 * Shows an editable profile: an expandable list with a header of the user's name, job title and
 * company, and experience and education groups. The groups are first filled from cached
 * experiences, then refreshed by two background loads. Opening an item starts a drill-down screen
 * for a result, and a successful return reloads that group. A delete removes the item from the
 * adapter at once and shows an undo bar; the deletion task is only executed when the bar hides
 * without an undo, and a false result puts the item back. The header is rebuilt from the user info
 * after loads, deletes, undos and each resume.
 */
package com.zenderex.android.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dormelor.core.Entities.Education;
import com.dormelor.core.Entities.WorkExperience;
import com.dormelor.core.Enum.ProfileEditingGroup;
import com.dormelor.core.Services.UserWorkExperienceService;
import com.dormelor.core.Tracking.TrackingHelper;
import com.dormelor.core.Tracking.TrackingScreenKeys;
import com.dormelor.core.UI.Views.UndoBar;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.dormelor.framework.Listener.IUndoListener;
import com.zenderex.android.Adapter.ProfileAdapter;
import com.zenderex.android.AsyncTask.DeleteProfileAsyncTask;
import com.zenderex.android.AsyncTask.GetWorkExperiencesAsyncTask;
import com.zenderex.android.Fragments.GetEducationAsyncTask;
import com.zenderex.android.Interfaces.IProfileEditingCallbacks;
import com.zenderex.android.Models.Profile;
import com.zenderex.android.OldApplicationContext;
import com.zenderex.android.UserContext;
import com.zenderex.android.Utility.ActivityRequestCode;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProfileEditingActivity extends BaseActivity {
	private Activity mActivity;
	private ExpandableListView mProfileListView;
	private TextView mName;
	private TextView mJobTitle;
	private TextView mCompanyName;

	private View mBasicInfoView;
	private ProfileAdapter mAdapter;

	/**
	 * Kept in a field so terminateTasks can cancel it; the education load is never stored, so
	 * nothing here cancels it.
	 */
	private GetWorkExperiencesAsyncTask mGetWorkExperiencesAsyncTask;

	private UndoBar mUndobar;
	/**
	 * Deletion waiting on the undo bar; set to null by an undo, so hiding the bar afterwards
	 * executes nothing.
	 */
	private DeleteProfileAsyncTask mPendingDeletionAsyncTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_editing);
		mActivity = this;

		mProfileListView = (ExpandableListView) findViewById(R.id.elvProfile);
		// Removing the indicator, together with the group click listener that consumes clicks,
		// keeps every group expanded with no collapse affordance.
		mProfileListView.setGroupIndicator(null);

		// Must run before addHeaderView because it creates mBasicInfoView, and after mActivity is
		// set because it reads the profile with it.
		setupHeader();
		// Header and footer are added before setAdapter, which older Android versions require.
		mProfileListView.addHeaderView(mBasicInfoView);

		View footer = View.inflate(this, R.layout.view_space_activity_margin, null);
		mProfileListView.addFooterView(footer);

		UserWorkExperienceService service = new UserWorkExperienceService();
		List<WorkExperience> cachedExperience = service.getCachedExperiences();
		// Cached experiences give the list content immediately while the fresh load below runs.
		mAdapter = new ProfileAdapter(this, cachedExperience, new ProfileEditingCallbacks());
		mProfileListView.setAdapter(mAdapter);

		// Expands each group once; the group click listener below then stops them collapsing.
		for (int i = 0; i < mAdapter.getGroupCount(); i++) {
			mProfileListView.expandGroup(i);
		}

		mProfileListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes the click, so the default expand/collapse never happens.
				return true;
			}

		});
		mProfileListView.setOnChildClickListener(new ProfileEditingChildClickListener());

		// Both loads start together; each listener toggles only its own group's loading flag.
		mGetWorkExperiencesAsyncTask = new GetWorkExperiencesAsyncTask(new GetProfileDataAsyncTaskListener<WorkExperience>(ProfileEditingGroup.Experience));
		mGetWorkExperiencesAsyncTask.execute();
		new GetEducationAsyncTask(new GetProfileDataAsyncTaskListener<Education>(ProfileEditingGroup.Education)).execute();
		
		TrackingHelper.trackAppState(OldApplicationContext.MOBILE_DEVICE_TYPE, Utility.getUserBriefChannel().getAlias(), TrackingScreenKeys.PROFILE_EDIT_MAIN);
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateProfileBasicInfo();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: {
			onBackPressed();
			return true;
		}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled results trigger no reload, so the group keeps what it shows.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// returning from the experience screen
			case ActivityRequestCode.PROFILE_EDITING_EXPERIENCE: {
				
				// Replaces the stored task reference without cancelling one that may still be
				// running.
				mGetWorkExperiencesAsyncTask = new GetWorkExperiencesAsyncTask(new GetProfileDataAsyncTaskListener<WorkExperience>(ProfileEditingGroup.Experience));
				mGetWorkExperiencesAsyncTask.execute();
				break;
			}
			// returning from the education screen
			case ActivityRequestCode.PROFILE_EDITING_EDUCATION:
				new GetEducationAsyncTask(new GetProfileDataAsyncTaskListener<Education>(ProfileEditingGroup.Education)).execute();
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Only the experience load is cancelled; see terminateTasks.
		terminateTasks();
	}

	private void setupHeader() {
		mBasicInfoView = View.inflate(this, R.layout.view_profile_editing_header, null);
		mName = (TextView) mBasicInfoView.findViewById(R.id.tvName);
		mJobTitle = (TextView) mBasicInfoView.findViewById(R.id.tvJobTitle);
		mCompanyName = (TextView) mBasicInfoView.findViewById(R.id.tvCompanyName);
		TextView mUpdateProfile = (TextView) mBasicInfoView.findViewById(R.id.tvUpdateInfo);
		mUpdateProfile.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent i = new Intent(mActivity, UserProfileActivity.class);
				startActivity(i);
			}
			
		});
		updateProfileBasicInfo();
	}

	/**
	 * A new Profile is built from UserContext on each call, so the header reflects experiences
	 * written by updateUserExperience; with no experience, title and company are hidden.
	 */
	private void updateProfileBasicInfo() {
		Profile profile = new Profile(UserContext.getUserInfo(), mActivity);
		mName.setText(profile.getName());
		if (!profile.hasWorkExperience()) {
			mJobTitle.setVisibility(View.GONE);
			mCompanyName.setVisibility(View.GONE);
		} else {
			mJobTitle.setVisibility(View.VISIBLE);
			mCompanyName.setVisibility(View.VISIBLE);
			mJobTitle.setText(profile.getJobTitle());
			mCompanyName.setText(profile.getCompany());
		}
	}

	/**
	 * Experience and Education each map to a screen and the request code that onActivityResult
	 * switches on. A non-null extra goes under the key "extras", and the child click listener
	 * passes null.
	 */
	private void gotoDrillDownScreen(ProfileEditingGroup group, Serializable extra) {
		Class<?> clazz = null;
		int requestCode = 0;
		switch (group) {
		case Experience: {
			clazz = ExperienceActivity.class;
			// request code for the experience screen
			requestCode = ActivityRequestCode.PROFILE_EDITING_EXPERIENCE;
			break;
		}
		case Education: {
			clazz = UserEducationActivity.class;
			// request code for the education screen
			requestCode = ActivityRequestCode.PROFILE_EDITING_EDUCATION;
			break;
		}
		default:
			break;
		}
		Intent intent = new Intent(mActivity, clazz);
		if (extra != null) {
			intent.putExtra("extras", extra);
		}

		startActivityForResult(intent, requestCode);
	}

	private void updateUserExperience(List<WorkExperience> experiences) {
		// The cast requires the list passed in to be an ArrayList.
		UserContext.getUserInfo().setExperiences((ArrayList<WorkExperience>) experiences);
		updateProfileBasicInfo();
	}

	/**
	 * Clears the experience loading flag along with the cancel, so the group is not left showing a
	 * loading state; deleteProfie calls this before removing an item.
	 */
	private void terminateTasks() {
		if (mGetWorkExperiencesAsyncTask != null) {
			mGetWorkExperiencesAsyncTask.forceCancel();
			mAdapter.setIsGroupLoading(ProfileEditingGroup.Experience.getValue(), false);
		}
	}

	private class ProfileEditingCallbacks implements IProfileEditingCallbacks {
		@Override
		public boolean editProfie(ProfileEditingGroup group, int childPosition) {
			// The child is looked up by group, and its runtime type must match the cast in that
			// group's case.
			Object object = mAdapter.getChild(group, childPosition);
			
			switch (group) {
			case Experience: {
				WorkExperience workExperience = (WorkExperience) object;
				gotoDrillDownScreen(group, workExperience);
				break;
			}
			case Education: {
				Education education = (Education) object;
				gotoDrillDownScreen(group, education);
				break;
			}
			default:
				break;
			}

			return true;
		}

		@Override
		public boolean deleteProfie(ProfileEditingGroup group, int childPosition) {
			// The undo bar is created on first delete and reused for later ones.
			if (mUndobar == null) {
				mUndobar = new UndoBar(mActivity, new ProfileEditingUndoListener());
			}

			// A bar still showing for an earlier delete is run with forceRun before
			// mPendingDeletionAsyncTask is replaced by the new one.
			if (mUndobar.isShowing()) {
				mUndobar.forceRun();
			}

			terminateTasks();

			mUndobar.showUndoBar(false, getString(R.string.common_deleted), null);
			// The id is read before adapter.delete, because afterwards the position points at a
			// different item or none.
			int id = mAdapter.getChildId(group, childPosition);
			// Created but not executed here; onUndoHidden runs it, and onUndo discards it.
			mPendingDeletionAsyncTask = new DeleteProfileAsyncTask(group, id, new DeleteProfileAsyncTaskListener());

			mAdapter.delete(group, childPosition);
			updateProfileBasicInfo();
			return true;
		}

	}

	private class ProfileEditingUndoListener implements IUndoListener {
		@Override
		public void onUndo(Parcelable token) {
			// revertDelete puts back the item removed by adapter.delete; clearing the task means
			// the later hide callback executes nothing.
			mAdapter.revertDelete();
			mPendingDeletionAsyncTask = null;
			updateProfileBasicInfo();
		}

		@Override
		public void onUndoHidden() {
			// An AsyncTask can be executed only once, and execute on a RUNNING or FINISHED task
			// throws IllegalStateException, so both statuses are checked.
			if (mPendingDeletionAsyncTask != null && (mPendingDeletionAsyncTask.getStatus() != AsyncTask.Status.FINISHED && mPendingDeletionAsyncTask.getStatus() != AsyncTask.Status.RUNNING)) {
				mPendingDeletionAsyncTask.execute();
			}
		}
	}

	/**
	 * One listener class serves both loads, told apart by mGroup.
	 */
	private class GetProfileDataAsyncTaskListener<T> implements IAsyncTaskListener<Void, List<T>> {
		private ProfileEditingGroup mGroup;

		private GetProfileDataAsyncTaskListener(ProfileEditingGroup group) {
			this.mGroup = group;
		}

		@Override
		public void onPreExecuteCallBack() {
			mAdapter.setIsGroupLoading(mGroup.getValue(), true);
		}

		@Override
		public void onPostExecuteCallBack(List<T> result) {
			// A null or empty result only clears the loading flag and keeps the current rows, e.g.
			// the cached experiences stay when the load returns none.
			if (result == null || result.size() < 1) {
				mAdapter.setIsGroupLoading(mGroup.getValue(), false);
				return;
			}

			// Experiences are also written into the user info so the header shows the current job.
			if (mGroup == ProfileEditingGroup.Experience) {
				updateUserExperience((List<WorkExperience>) result);
			}

			mAdapter.setIsGroupLoading(mGroup.getValue(), false);
			mAdapter.setData(mGroup, result);
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onProgressUpdate(Void progress) {
		}

	}

	private class DeleteProfileAsyncTaskListener implements IAsyncTaskListener<Void, Boolean> {

		@Override
		public void onPreExecuteCallBack() {
		}

		@Override
		public void onPostExecuteCallBack(Boolean result) {
			// Only a false result restores the item; on true the earlier removal stands.
			if (!result) {
				mAdapter.revertDelete();
				updateProfileBasicInfo();
			}
		}

		@Override
		public void onProgressUpdate(Void progress) {
		}

	}

	private class ProfileEditingChildClickListener implements ExpandableListView.OnChildClickListener {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			ProfileEditingGroup group = mAdapter.getGroup(groupPosition);
			// Only the first child of a group opens the drill-down, with no extra; clicks on other
			// children are consumed without action here.
			if (childPosition == 0) {
				gotoDrillDownScreen(group, null);
			}
			return true;
		}
	}
}
