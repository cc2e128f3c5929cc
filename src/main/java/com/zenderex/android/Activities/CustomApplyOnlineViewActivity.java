/*
 * Shows the job's external apply page in a WebView, below the job title and the company and
 * location. The job arrives as the "jobViewData" extra. CaoWebViewClient keeps every link inside
 * the WebView, shows a progress bar while pages load, and updates the back and forward buttons
 * after each page. The screen also offers refresh and share, and pressing back is tracked as an
 * apply cancel.
 */
package com.zenderex.android.Activities;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormelor.android.core.Models.Job;
import com.dormelor.core.Tracking.TrackingHelper;
import com.zenderex.android.Models.ShareJobData;
import com.zenderex.android.Utility.JobHelper;
import com.zenderex.android.Views.R;

/**
 * This class enables user to apply to a job through the job's custom
 * apply online url, shown in a WebView.
 *
 */
public class CustomApplyOnlineViewActivity extends BaseActivity
{

    /**
     * ButterKnife fills these fields in onCreate, which is why they are not private.
     */
    @BindView(R.id.tvCAOJobTitle)
    TextView mCaoJobTitle;
    @BindView(R.id.tvCAOCompanyLocation)
    TextView mCaoCompanyLocation;

    @BindView(R.id.wvCAOWebView)
    WebView mCaoWebView;

    @BindView(R.id.pbCAOLoading)
    ProgressBar mProgressBar;


    @BindView(R.id.ibBack)
    ImageButton mBackButton;

    @BindView(R.id.ibForward)
    ImageButton mForwardButton;

    /**
     * Stays null when the intent has no extras; onBackPressed checks for that before tracking.
     */
    private Job mCaoJob;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_apply_online_view);

        // Must run after setContentView so the bound ids can be found in the layout.
        ButterKnife.bind(this);

        Bundle args = getIntent().getExtras();

        if (args != null)
        {
            mCaoJob = (Job) args.getSerializable("jobViewData");

            mCaoJobTitle.setText(mCaoJob.getTitle());
            mCaoCompanyLocation.setText(JobHelper.getCompanyNameLocation(mCaoJob.getCompanyName(), mCaoJob.getPositionLocationTypeId(), mCaoJob.getLocation()));

            mCaoWebView.getSettings().setJavaScriptEnabled(true);

            // The client is set before loadUrl, so the first page's finish already updates the
            // buttons.
            mCaoWebView.setWebViewClient(new CaoWebViewClient());

            String caoUrl = mCaoJob.getApplyUrl();
            mCaoWebView.loadUrl(caoUrl);

            mBackButton.setOnClickListener(view -> {
                mCaoWebView.goBack();
            });

            mForwardButton.setOnClickListener(view -> {
                mCaoWebView.goForward();
            });
        }


    }

    @Override
    protected void onResume()
    {
        super.onResume();
        ActionBar actionBar = getActionBar();

        if (actionBar != null)
        {
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.apply_title));
        }

        // Before any page has loaded there is no history, so both buttons start disabled and grey.
        updateNavigationButtons();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.custom_apply_online_option_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean ret = true;

        switch (item.getItemId())
        {

            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                onBackPressed();
                break;
            case R.id.share:
                shareJob();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }

    @Override
    public void onBackPressed()
    {
        if (mCaoJob != null)
        {
            // A cancel is tracked only when a job was loaded.
            TrackingHelper.trackApplyCancel(mCaoJob);
        }

        super.onBackPressed();
    }

    @OnClick(R.id.btnCAORefresh)
    public void refresh(View view)
    {
        // The bar is hidden again by onPageFinished once the reload completes.
        mProgressBar.setVisibility(View.VISIBLE);
        mCaoWebView.reload();
    }

    /**
     * Handles various aspects of the CaoWebView control
     */
    private class CaoWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Load every page inside the WebView and show the loading indicator
            mProgressBar.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            // Loading the URL here and returning true keeps navigation in this WebView instead of
            // an outside browser.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            mProgressBar.setVisibility(View.GONE);

            updateNavigationButtons();
        }
    }

    /**
     * Enables or disables the navigation buttons according to the WebView state.
     */
    protected void updateNavigationButtons()
    {
        // The enabled state and the icon both follow canGoBack and canGoForward: purple when a
        // move is possible, grey otherwise.
        mBackButton.setEnabled(mCaoWebView.canGoBack());
        mForwardButton.setEnabled(mCaoWebView.canGoForward());

        int purple = R.drawable.ic_pagination_l_purple;
        int grey = R.drawable.ic_pagination_l_grey;

        mBackButton.setImageResource(mCaoWebView.canGoBack() ? purple : grey);
        mForwardButton.setImageResource(mCaoWebView.canGoForward() ? R.drawable.ic_pagination_r_purple : R.drawable.ic_pagination_r_grey);
    }

    private void shareJob() {
        // The shared text and link are built from the job's cloud flag, new id and title.
        ShareJobData shareData = new ShareJobData(mCaoJob.isCloudJob(), mCaoJob.getNewId(), mCaoJob.getTitle());

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareData.getJobTitleAndLink());
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getString(R.string.common_share)));

        // Records the share with TrackingHelper after the chooser has been started.
        TrackingHelper.trackJobViewEOI(8);
    }
}
