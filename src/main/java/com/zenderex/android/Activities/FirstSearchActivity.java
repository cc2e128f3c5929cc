package com.zenderex.android.Activities;

import android.content.Intent;

import com.dormelor.android.core.Models.JobSearchCriteria;
import com.zenderex.android.Factories.SearchCriteriaFactory;

/**
 * First run with no recent search. Started without criteria, MainActivity shows the search form,
 * and JobSearchFragment needs a MainActivity host; here the search opens MainActivity with the
 * criteria sized by the user's result count setting, and this screen closes.
 */
public class FirstSearchActivity extends MainActivity {

    @Override
    public void performJobSearch(JobSearchCriteria jobSearchCriteria) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("SearchCriteria", SearchCriteriaFactory.create(jobSearchCriteria));
        startActivity(intent);
        finish();
    }
}
