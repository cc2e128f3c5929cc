/*
 * Shows one cover letter passed in the "extras" bundle, or loads one by id for the applied job
 * history flow. In that flow the title, date and use button are hidden and the edit menu item is
 * removed. Edit opens CoverLetterEditActivity, and any returned data replaces the shown letter,
 * with today's date as its modified date. The use button returns the letter to the caller with
 * RESULT_OK and closes the screen.
 */
package com.zenderex.android.Activities;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dormelor.android.core.Models.CoverLetter;
import com.dormelor.core.Tracking.TrackingHelper;
import com.dormelor.core.Tracking.TrackingScreenKeys;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.zenderex.android.AsyncTask.AppliedJobCoverLetterAsyncTask;
import com.zenderex.android.OldApplicationContext;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CoverLetterViewActivity extends BaseActivity
{
	/**
	 * The letter on screen; it is read by edit and use, and replaced by onActivityResult.
	 */
	private CoverLetter mCoverLetter;
	private TextView mTvTitle, mTvDateModified, mTvBody;
	private TextView mBtnUse;
	private Bundle mExtras;
	
	//applied job history
	private IAsyncTaskListener<Void, CoverLetter> mAppliedJobHistoryCoverLetterAsyncTask;
	private AppliedJobCoverLetterAsyncTask mAppliedJobCoverLetterAsyncTask;
	/**
	 * Set in onCreate and read by onCreateOptionsMenu to hide the edit item.
	 */
	private boolean ifAppliedHistoryFlow = false;

	public CoverLetterViewActivity()
	{
	    // Passes "CL", the same string the list activity uses as its log category, to
	    // BaseActivity.
	    super("CL");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cover_letter_view);

		mTvTitle = (TextView) findViewById(R.id.tvCoverLetterViewTitle);
		mTvDateModified = (TextView) findViewById(R.id.tvCoverLetterViewModifiedDate);
		mTvBody = (TextView) findViewById(R.id.tvCoverLetterViewBody);

		mBtnUse = (Button) findViewById(R.id.btnCoverLetterViewUse);
		mBtnUse.setOnClickListener(new SelectCoverLetterListener());

		// Same "extras" key that CoverLetterListActivity.viewCoverLetter writes.
		mExtras = this.getIntent().getBundleExtra("extras");

		if (mExtras != null)
		{
		
			// A letter passed in directly wins; the history flag is checked only when none is
			// present.
			mCoverLetter = (CoverLetter) mExtras.getSerializable("coverLetter");
			
			if (mCoverLetter != null )
			{
				populateCoverLetter(mCoverLetter);
			}
			else
			{
				// A missing flag reads as false, so nothing is loaded and the screen stays empty.
				ifAppliedHistoryFlow = mExtras.getBoolean("isAppliedJobHistoryFlow");
				if (ifAppliedHistoryFlow)
				{
					
					// INVISIBLE rather than GONE keeps the layout's spacing while the fetched
					// letter fills the body.
					mTvTitle.setVisibility(View.INVISIBLE);
					mBtnUse.setVisibility(View.INVISIBLE);
					mTvDateModified.setVisibility(View.INVISIBLE);
					
					
					mAppliedJobHistoryCoverLetterAsyncTask = new IAsyncTaskListener<Void, CoverLetter>()
					{
						
						@Override
						public void onPreExecuteCallBack()
						{		
						}
						
						@Override
						public void onProgressUpdate(Void progress)
						{						
						}
						
						@Override
						public void onPostExecuteCallBack(CoverLetter result)
						{
							// A null result leaves the screen blank.
							if (result != null)
							{
								populateCoverLetter(result);
							}
						}
					};
					
					// The id comes from "appliedJobHistoryCoverLetterID"; getInt gives 0 if that
					// key is missing.
					mAppliedJobCoverLetterAsyncTask = new AppliedJobCoverLetterAsyncTask(this, mExtras.getInt("appliedJobHistoryCoverLetterID"), mAppliedJobHistoryCoverLetterAsyncTask);
					
					mAppliedJobCoverLetterAsyncTask.execute();
				}
			}
		}
		
		TrackingHelper.trackAppState(OldApplicationContext.MOBILE_DEVICE_TYPE, Utility.getUserBriefChannel().getAlias(), TrackingScreenKeys.COVER_LETTER_DETAILS);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		setUpActionBar();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.cover_letter_view_option_menu, menu);
		
		//hide edit button if path from applied job history
		
		
		if (ifAppliedHistoryFlow)
		{
			// In the history flow the letter cannot be edited, so the edit item is hidden.
			MenuItem appliedHistoryMenuItem = menu.findItem(R.id.edit);
		
			appliedHistoryMenuItem.setVisible(false);
			
		}
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean ret = true;
		
		switch(item.getItemId())
		{
		case android.R.id.home:
			onBackPressed();
			break;
		
		case R.id.edit:			
		      // Returns false when starting the edit screen throws, so the menu event counts as
		      // not handled.
		      ret = editCoverLetter();
		      
		      break;
		default:
		    ret = super.onOptionsItemSelected(item);
		    break;
		}
		
		return ret;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any returned data refreshes the screen, whatever the request or result code.
		if(data != null)
		{
			//refresh New modified cover letter
			Bundle bundle = data.getBundleExtra("extras");
			// The edit screen returns the updated letter in an "extras" bundle under
			// "coverLetter".
			mCoverLetter = (CoverLetter) bundle.getSerializable("coverLetter");
			
			try
			{
				// Formatting and then parsing with M/d/yyyy drops the time of day; e.g. today at
				// 15:42 becomes today at midnight in the default time zone. On a ParseException
				// the date is left unchanged.
				SimpleDateFormat sdf = new SimpleDateFormat("M/d/yyyy");
				mCoverLetter.setModifiedDate(sdf.parse(sdf.format(new Date())));
			} catch (ParseException pe) 
			{
				logException(pe);
			}
			
			populateCoverLetter(mCoverLetter);	
		}
	}

	private boolean editCoverLetter()
	{
	      boolean ret = true;
	      
	      try
	      {
	      
	          Intent intent = new Intent();
	          
	          Bundle bundle = new Bundle();
	          bundle.putSerializable("coverLetter", this.mCoverLetter);
	          intent.putExtra("extras", bundle);
	        
	          intent.setClass(CoverLetterViewActivity.this, CoverLetterEditActivity.class);
              
	          // Uses request code 1, though onActivityResult does not check it.
	          startActivityForResult(intent, 1);
	      }
	      catch(Exception e)
	      {
	          logException(e);
	          ret = false;
	      }
	      
	      return ret;
	}
	
	private void setUpActionBar()
    {
    	ActionBar actionBar = getActionBar();
    	if(actionBar != null)
    	{
    		actionBar.setDisplayShowTitleEnabled(true);
        	actionBar.setDisplayHomeAsUpEnabled(true); 
        	actionBar.setTitle(getString(R.string.view_cover_letter));
    	}
    }
	
	private void populateCoverLetter(CoverLetter coverLetter)
	{
		String title = coverLetter.getTitle();
		mTvTitle.setText(title);

		// Numeric date with year, in the device's locale format.
		String modifiedDate = DateUtils.formatDateTime(
			this, 
			coverLetter.getModifiedDate().getTime(),
			DateUtils.FORMAT_NUMERIC_DATE 
			| DateUtils.FORMAT_SHOW_YEAR);
		
		mTvDateModified.setText(getString(R.string.date_modified, modifiedDate));

		String body = coverLetter.getBody();
		// Windows line endings are changed to single newlines before the body is shown.
		body = body.replace("\r\n", "\n");
		mTvBody.setText(body);
	}

	private class SelectCoverLetterListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			 Intent intent = new Intent();
			 // Returned under "coverLetter", the key CoverLetterListActivity reads before
			 // forwarding the result to its own caller.
			 intent.putExtra("coverLetter", mCoverLetter);
			 
			 setResult(RESULT_OK, intent);
			 finish();
		}
	}
	

}
