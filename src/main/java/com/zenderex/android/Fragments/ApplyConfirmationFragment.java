/*
 * Confirms a finished job application. It reads the JobApply from the arguments, counts the apply
 * once for the rate-the-app prompt, and shows the job, company, resume and cover letter titles
 * above a nested list of recommended jobs. The views are found in onCreateView but filled in
 * onResume through setApplyInfo. The back button, the hardware back key and the home item all end
 * in callParentActivityAction. That method may rerun the last search through a callback kept in a
 * static field, then asks MainActivity to remove this child fragment.
 */
package com.zenderex.android.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormelor.android.core.Models.Job;
import com.dormelor.core.Entities.JobApply;
import com.dormelor.core.Tracking.TrackingHelper;
import com.dormelor.core.Tracking.TrackingScreenKeys;
import com.zenderex.android.Activities.MainActivity;
import com.zenderex.android.Controllers.RateTheAppController;
import com.zenderex.android.Interfaces.JobSearchFormCallbacks;
import com.zenderex.android.OldApplicationContext;
import com.zenderex.android.Utility.JobHelper;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

public class ApplyConfirmationFragment extends ChildFragment
{
    //region Constants 
    private static final String LOG_TAG = ApplyConfirmationFragment.class.getSimpleName();
    //endregion
    
    //region Private Fields 
    private static JobSearchFormCallbacks IJobSearchFormCallbacks;
    private TextView mJobTitle;
    private TextView mCompanyNameAndLocation;
    private TextView mResumeTitle;
    private TextView mLetterTitle;
    private Button mBackButton;
    /**
     * Created in onAttach and used in onCreateView to show the rating dialog when required.
     */
    RateTheAppController mRateController;

    /**
     * Read from the "jobApply" argument and stays null if the fragment has no arguments;
     * setApplyInfo then leaves the views unfilled.
     */
    private JobApply mJobApply;
    //endregion

   //region Constructor 
    public ApplyConfirmationFragment()
    {

    }

    public static ApplyConfirmationFragment newInstance(JobApply jobApply)
    {
        return getFragment(jobApply);
    }

    public static ApplyConfirmationFragment newInstance(JobApply jobApply, JobSearchFormCallbacks jobSearchFormCallbacks)
    {
        // The callback is static, so every instance shares it and it outlives this fragment. The
        // one-argument newInstance leaves whatever was stored here last in place.
        IJobSearchFormCallbacks = jobSearchFormCallbacks;
        return getFragment(jobApply);
    }

    private static ApplyConfirmationFragment getFragment(JobApply jobApply)
    {
        Bundle extras = new Bundle();
        // The JobApply must be Serializable to go into the bundle, and onAttach reads it back
        // under the same "jobApply" key.
        extras.putSerializable("jobApply", jobApply);
        ApplyConfirmationFragment f = new ApplyConfirmationFragment();
        f.setArguments(extras);
        return f;
    }
    //endregion
   
   //region Overridden Methods 
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The cast requires the host to be MainActivity; mActivity is the field inherited from
        // ChildFragment.
        mActivity = (MainActivity) activity;
        mActivity.onChildSectionAttached(getString(R.string.apply_confirmation_title));

        Bundle arguments = getArguments();
        if (arguments != null)
        {
            mJobApply = (JobApply)arguments.getSerializable("jobApply");
        }

        mRateController = new RateTheAppController(mActivity);
        // update apply count
        if (arguments == null || !arguments.getBoolean("applyCounted"))
        {
            mRateController.updateAppliedNumber();
            if (arguments != null)
            {
                arguments.putBoolean("applyCounted", true);
            }
        }

        // Needed so ChildFragment.onCreateOptionsMenu is called to inflate R.menu.global.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_apply_confirmation, container, false);

        mJobTitle = (TextView)rootView.findViewById(R.id.tvJobTitle);
        mCompanyNameAndLocation = (TextView)rootView.findViewById(R.id.tvCompanyNameAndLocation);
        mBackButton = (Button)rootView.findViewById(R.id.btnBack);

        RelativeLayout relativeLayoutResume = (RelativeLayout)rootView.findViewById(R.id.layoutCellResume);
        RelativeLayout relativeLayoutLetter = (RelativeLayout)rootView.findViewById(R.id.layoutCellCoverLetter);

        relativeLayoutResume.setBackgroundColor(getResources().getColor(R.color.default_background_2));
        relativeLayoutLetter.setBackgroundColor(getResources().getColor(R.color.default_background_2));

        View dividerDetailResume = relativeLayoutResume.findViewById(R.id.vwDivider);
        View dividerDetailLetter = relativeLayoutLetter.findViewById(R.id.vwDivider);

        dividerDetailResume.setBackgroundColor(getResources().getColor(R.color.light_gray));
        dividerDetailLetter.setBackgroundColor(getResources().getColor(R.color.light_gray));

        TextView labelResume = (TextView)relativeLayoutResume.findViewById(R.id.tvTitle);
        labelResume.setText(getString(R.string.apply_resume));

        TextView labelCoverLetter = (TextView)relativeLayoutLetter.findViewById(R.id.tvTitle);
        labelCoverLetter.setText(getString(R.string.apply_cover_letter));

        mResumeTitle = (TextView)relativeLayoutResume.findViewById(R.id.tvSelected);
        mLetterTitle = (TextView)relativeLayoutLetter.findViewById(R.id.tvSelected);

        mBackButton.setOnClickListener(new BackButtonClickListener());

        // Uses the apply count updated in onAttach, which runs before onCreateView.
        mRateController.showDialogIfRequired();

        // The recommended list is placed into cellRecommended each time the view is created. It
        // goes through getChildFragmentManager, a child manager, not the host's manager.
        RecommendedJobsFragment appliedJobsFragment = RecommendedJobsFragment.newInstance(mJobApply);
        getChildFragmentManager().beginTransaction().replace(R.id.cellRecommended, appliedJobsFragment).commit();


        // Records the screen view, with the user's channel alias, each time the view is created.
        TrackingHelper.trackAppState(OldApplicationContext.MOBILE_DEVICE_TYPE, Utility.getUserSetting().getChannelInfo().getAlias(), TrackingScreenKeys.APPLY_CONFIRMATION);
        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The root view must be focusable in touch mode and hold focus, or this key listener never
        // sees the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release triggers the action; returning true for it keeps the event
                // from being handled further.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {

                    callParentActivityAction();
                    return true;
                }

                return false;
            }
        });

        // Runs on every resume, after onCreateView has found the views; the null check on
        // mJobApply is inside setApplyInfo.
        setApplyInfo();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean operationResult;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The action bar home item reuses the back button's listener, so both leave the
                // screen the same way.
                mBackButton.performClick();
                operationResult = true;
                break;
            default:
                operationResult = super.onOptionsItemSelected(item);
                break;
        }

        return operationResult;
    }
    //endregion

    //region Private Methods
    private void setApplyInfo()
    {
        if(mJobApply != null) {
            Job job = mJobApply.getJob();

            mJobTitle.setText(job.getTitle());
            // JobHelper combines the company name, location type id and location into one line.
            mCompanyNameAndLocation.setText(JobHelper.getCompanyNameLocation(job.getCompanyName(), job.getPositionLocationTypeId(), job.getLocation()));

            mResumeTitle.setText(mJobApply.getResumeTitle());
            mLetterTitle.setText(mJobApply.getCoverLetterTitle());
        }
    }
    //endregion

    //region Inherited Methods 
    @Override
    public CharSequence getTitle()
    {
        // A null title makes ChildFragment leave the action bar title alone and skip its call to
        // super.onCreateOptionsMenu.
        return null;
    }

    @Override
    public int getMenuResourceId()
    {
        return R.menu.global;
    }
    //endregion
    
    //region Inner Classes 
    private class BackButtonClickListener  implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            callParentActivityAction();
        }
    }

    private void callParentActivityAction(){
        // Does nothing before onAttach has set mActivity.
        if(mActivity == null)
            return;

        if(IJobSearchFormCallbacks != null){
            // The search callback runs before the child fragment is removed.
            IJobSearchFormCallbacks.performJobSearchWithRecentSearchCriteria();
        }

        mActivity.removeChildFragment();
    }
    //endregion
}
