/*
 * Builds a saved-job row by inflating the saved_job_list layout into this LinearLayout. It fills
 * the job title, company, location and a status line from a SavedJob, optionally paired with its
 * ApplyHistory.
 */
package com.zenderex.android.Views;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormelor.android.core.Models.ApplyHistory;
import com.dormelor.android.core.Models.SavedJob;
import com.zenderex.android.R;
import com.zenderex.android.Utility.Utility;

public class SavedJobListView extends LinearLayout {

    public SavedJobListView(Context context,SavedJob savedJob, ApplyHistory applyHistory, boolean isEditState) {
        super(context);
        // The view id is the job's id, so the row can be found with findViewById using that id.
        setId(savedJob.jobId);
        View view = View.inflate(context, R.layout.saved_job_list, null);
        
        TextView textJobTitle = (TextView) view.findViewById(R.id.savedJobTitle);
        TextView textCompanyName = (TextView) view.findViewById(R.id.savedJobCompanyName);
        TextView textLocation = (TextView) view.findViewById(R.id.savedJobLocation);
        TextView textDaysLeft = (TextView) view.findViewById(R.id.savedJobDaysLeft);
        CheckBox cbDelete = (CheckBox)view.findViewById(R.id.cbDelete);
       
        // The delete checkbox is only made visible in edit state. Otherwise it keeps the layout's
        // own visibility.
        if(isEditState == true){
        	cbDelete.setVisibility(View.VISIBLE);
        }
        
        textJobTitle.setText(savedJob.jobTitle);
        
        // A null or empty company name shows the confidential-company text instead.
        if (savedJob.companyName == null || savedJob.companyName.length() < 1)
            textCompanyName.setText(R.string.job_search_result_company_confidential);
        else
            textCompanyName.setText(savedJob.companyName);
        
        textLocation.setText(savedJob.state);

        // An apply record takes priority, and the line then reads the applied label followed by
        // the apply date. Otherwise it shows the expired text or the number of days left.
        if(applyHistory != null) {
            textDaysLeft.setText(String.format("%s %s", Utility.getString(R.string.applied_list), applyHistory.getDateApplied()));
        } else {
            textDaysLeft.setText(savedJob.IsExpired() ? context.getResources().getString(R.string.expiredSavedJobText) : String.format(context.getResources().getString(R.string.activeSavedJobText), savedJob.GetDaysLeft()));
        }

        addView(view);
    }
}
