/*
 * Form for saving a search as a named saved search, with an email frequency, or for editing one
 * that already exists. onAttach loads the SavedSearchCriteria from the arguments, gives it to the
 * criteria list adapter and defines the listener that handles the save task's integer result.
 * onCreateView fills in the name, sets up its validator and binds the frequency spinner, which
 * writes its choice straight into that same criteria object. On save the name is validated,
 * trimmed and stored on the criteria, which are then passed to UpdateAgentAsyncTask; a positive
 * result is passed to the main activity and closes the fragment, and any other result shows an
 * error banner.
 */
package com.zenderex.android.Fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.dormelor.android.core.Models.SavedSearchCriteria;
import com.dormelor.core.Tracking.TrackingHelper;
import com.dormelor.core.Tracking.TrackingScreenKeys;
import com.dormelor.core.UI.Views.BannerMessage;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.zenderex.android.Activities.MainActivity;
import com.zenderex.android.Adapter.SaveSearchAdapter;
import com.zenderex.android.AsyncTask.UpdateAgentAsyncTask;
import com.zenderex.android.OldApplicationContext;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Validations.AbstractValidator;
import com.zenderex.android.Validations.EditTextValidator;
import com.zenderex.android.Validations.ValidationResult;
import com.zenderex.android.Validations.ValidationType;
import com.zenderex.android.Views.R;

public class SaveSearchFragment extends ChildFragment {
    private EditText mAgentName;
    private Button mSaveButton;
    /**
     * Receives the save task's Integer result; created in onAttach and handed to each new task.
     */
    private IAsyncTaskListener<Void, Integer> mListener;
    /**
     * Shared object: the spinner and save() write to it, the adapter displays it, and the task
     * sends it.
     */
    private SavedSearchCriteria mSavedSearchCriteria;
    private Spinner mEmailFrequency;
    private SaveSearchAdapter mAdapter;
    private ListView mSearchCriteriaList;
    /**
     * Holds the most recent save task; each save creates a new one.
     */
    private UpdateAgentAsyncTask mAsyncTask;
    private AbstractValidator mAgentNameValidator;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param savedSearchCriteria a <code>SavedSearchCriteria</code>
     * @return A new instance of fragment <code>SaveSearchFragment</code> instance.
     */
    public static SaveSearchFragment newInstance(SavedSearchCriteria savedSearchCriteria) {
        Bundle args = new Bundle();
        args.putSerializable("savedSearchCriteria", savedSearchCriteria);

        SaveSearchFragment saveSearchFragment = new SaveSearchFragment();
        saveSearchFragment.setArguments(args);
        return saveSearchFragment;
    }

    /**
     * Constructor
     */
    public SaveSearchFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();

        mActivity = (MainActivity) activity;
        // newInstance always sets arguments, so this default only survives for a fragment created
        // some other way; otherwise it is replaced by the bundle value, even when that value is
        // null.
        mSavedSearchCriteria = new SavedSearchCriteria();
        if (bundle != null) {
            mSavedSearchCriteria = (SavedSearchCriteria) bundle.getSerializable("savedSearchCriteria");
        }
        setHasOptionsMenu(true);
        mAdapter = new SaveSearchAdapter(activity);

        mAdapter.setData(mSavedSearchCriteria);

        mListener = new IAsyncTaskListener<Void, Integer>() {
            @Override
            public void onPreExecuteCallBack() {
            }

            @Override
            public void onPostExecuteCallBack(Integer result) {
                // Above zero is success and the value is passed to onSavedSearch; -1 shows the
                // saved-search limit message; zero and every other negative value show the generic
                // error. A fragment detached before the task finished shows no error.
                if (result > 0) {
                    if (mSavedSearchCriteria != null) {
                        // Tracked only for a successful save, with the chosen email frequency.
                        TrackingHelper.trackAgentCreate(mSavedSearchCriteria.getEmailFrequencyDays());
                    }
                    MainActivity mainActivity = (MainActivity) getActivity();
                    if (mainActivity != null) {
                        mainActivity.onSavedSearch(result);
                        // Closes this form after the main activity has been given the result;
                        // skipped when the fragment is detached.
                        getFragmentManager().popBackStack();
                    }
                } else if (getActivity() == null) {
                    return;
                } else if (result == -1) {
                    BannerMessage.show(getActivity(), BannerMessage.BannerType.Error, getString(R.string.job_search_result_max_saved_search));
                } else {
                    BannerMessage.show(getActivity(), BannerMessage.BannerType.Error, getString(R.string.Exception_6));
                }
            }

            @Override
            public void onProgressUpdate(Void values) {
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_save_search, container, false);
        mAgentName = (EditText) view.findViewById(R.id.etAgentName);
        mSaveButton = (Button) view.findViewById(R.id.btnSave);
        mSearchCriteriaList = (ListView) view.findViewById(R.id.lvSearchCriteria);
        // Keeps an existing name; otherwise proposes a title summary, using the given strings as
        // fallbacks for all jobs and current location.
        if (mSavedSearchCriteria.getName() != null && !mSavedSearchCriteria.getName().isEmpty()) {
            mAgentName.setText(mSavedSearchCriteria.getName());
        } else {
            mAgentName.setText(mSavedSearchCriteria.getTitleSummary(getString(R.string.all_jobs), getString(R.string.current_location)));
        }

        // Required-only check on the name field, reporting the empty_save_search message when it
        // fails.
        mAgentNameValidator = new EditTextValidator(true, ValidationType.RequiredOnly, "", getString(R.string.empty_save_search), mAgentName);

        mSearchCriteriaList.setAdapter(mAdapter);
        mSaveButton.setOnClickListener(new SaveClickListener());
        initEmailFrequency(view);

        // Records a saved-searches screen view each time the view is created.
        TrackingHelper.trackAppState(OldApplicationContext.MOBILE_DEVICE_TYPE, Utility.getUserBriefChannel().getAlias(), TrackingScreenKeys.SAVED_SEARCHES);

        return view;
    }

    @Override
    public void onStop() {
        // Hides the keyboard before stopping, using the activity stored in onAttach.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mAgentName.getWindowToken(), 0);
        super.onStop();
    }

    @Override
    public CharSequence getTitle() {
        // An id above zero means an existing saved search, so the edit title is shown; otherwise
        // the save title.
        return
                mSavedSearchCriteria.getId() > 0 ? getString(R.string.saved_search_edit) : getString(R.string.job_search_result_save_search);
    }

    @Override
    public int getMenuResourceId() {
        return R.menu.global;
    }

    /**
     * Init the email frequency.
     *
     * @param view a <code>View</code>
     */
    private void initEmailFrequency(View view) {
        // The spinner labels come from one array and the stored day values from
        // email_frequency_values, matched by position.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(view.getContext(), R.array.email_frequency_array, R.layout.spinner_item_field);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mEmailFrequency = (Spinner) view.findViewById(R.id.spnEmailFrequency);
        mEmailFrequency.setAdapter(adapter);
        mEmailFrequency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Get frequency code from res by selected spinner value (position numeration corresponds with) and
                // set search criteria field
                String[] valuesArray = view.getContext().getResources().getStringArray(R.array.email_frequency_values);
                // Parses the value at the same index as the chosen label, so both arrays must keep
                // the same order and length.
                mSavedSearchCriteria.setEmailFrequencyDays(Integer.valueOf(valuesArray[position]));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Selects the entry whose value equals the current frequency; if it is 7 and "7" sits at
        // index 2 of the values array, index 2 is selected.
        int selectedValue = mSavedSearchCriteria.getEmailFrequencyDays();
        setSpinnerDefaultValue(R.array.email_frequency_values, mEmailFrequency, selectedValue);
    }

    /**
     * Select the spinner entry whose value matches the selected value.
     *
     * @param arrayResourceId a int of resource id.
     * @param spinner         a <code>Spinner</code>
     * @param selectedValue   a int of selected value.
     */
    private void setSpinnerDefaultValue(int arrayResourceId, Spinner spinner, int selectedValue) {
        String[] valuesArray = getResources().getStringArray(arrayResourceId);
        for (int index = 0; index < valuesArray.length; index++) {
            // Compares as strings; when no value matches, the spinner keeps its current selection.
            if (valuesArray[index].equals(Integer.toString(selectedValue))) {
                spinner.setSelection(index);
                break;
            }
        }
    }

    private class SaveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard before validating and saving.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            save();
        }
    }

    private void save() {
        // Validation runs first; a failure shows its own error message and nothing is saved.
        ValidationResult validationResult = mAgentNameValidator.validate();
        if (!validationResult.isSuccess()) {
            BannerMessage.show(mActivity, BannerMessage.BannerType.Error, validationResult.getError());
            return;
        }

        // Covers criteria that came in as null through the arguments.
        if (mSavedSearchCriteria == null) {
            BannerMessage.show(getActivity(), BannerMessage.BannerType.Error, getString(R.string.Exception_6));
            return;
        }

        // Trimming turns a name made only of spaces into an empty string, which the check below
        // rejects.
        mSavedSearchCriteria.setName(mAgentName.getText().toString().trim());

        if (mSavedSearchCriteria.getName() == null || mSavedSearchCriteria.getName().isEmpty()) {
            BannerMessage.show(getActivity(), BannerMessage.BannerType.Error, getString(R.string.empty_save_search));
            return;
        }


        // A new task is run for each save, and its result is handled by mListener.
        mAsyncTask = new UpdateAgentAsyncTask(getActivity(), mListener);
        mAsyncTask.execute(mSavedSearchCriteria);
    }
}
