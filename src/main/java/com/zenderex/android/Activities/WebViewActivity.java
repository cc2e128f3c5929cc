/*
 * Shows a web page in a WebView from the "url", "title" and "source" intent extras, with back,
 * forward and refresh controls. The source decides whether the navigation bar is hidden, its
 * buttons wired or an ad click tracked. The inner WebViewClient hides the progress bar and
 * refreshes button states when a page finishes. It also intercepts links whose path ends in a job
 * id, returning that id to the caller as the activity result and finishing.
 */
package com.zenderex.android.Activities;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormelor.core.Tracking.TrackingHelper;
import com.dormelor.framework.Log.Logger;
import com.zenderex.android.Views.R;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Activity which displays a generic web page You can create and show a activity
 * which will be displayed in the web view by initializing the intent with the
 * following extra url = link (mandatory) source = string (example
 * <b>Enum.WebViewSource.JobApply</b>) title = string (optional)
 */
public class WebViewActivity extends BaseActivity {
    @BindView(R.id.ibBack)
    ImageButton mButtonBack;
    @BindView(R.id.ibForward)
    ImageButton mButtonForward;
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.pbLoading)
    ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        Bundle b = getIntent().getExtras();
        // Without extras nothing is loaded, the title stays as is and the navigation buttons get
        // no listeners.
        if (b != null) {
            String url = b.getString("url");
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.setWebViewClient(new MonsterWebCiewClient());
            mWebView.loadUrl(url);

            String title = b.getString("title");
            if (null != title && title.length() > 0) {
                setTitle(title);
            }
            String viewSource = b.getString("source");
            // For JobApply the navigation bar is hidden entirely; for any other source the back
            // and forward buttons drive the WebView's history. Ads additionally records an ad
            // click.
            if (viewSource != null && viewSource.length() >= 1) {
                View navigationView = ButterKnife.findById(this, R.id.navigationBar);
                if (viewSource
                        .equalsIgnoreCase(com.zenderex.android.Utility.Enum.WebViewSource.JobApply.toString())) {
                    navigationView.setVisibility(View.GONE);
                } else {
                    mButtonBack.setOnClickListener(v -> mWebView.goBack());
                    mButtonForward.setOnClickListener(v -> mWebView.goForward());
                    if (viewSource
                            .equalsIgnoreCase(com.zenderex.android.Utility.Enum.WebViewSource.Ads
                                    .toString())) {
                        TrackingHelper.trackAdClick();
                    }
                }
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared, so the share item from the inflated menu never
        // appears here.
        menu.removeItem(R.id.share);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.custom_apply_online_option_menu, menu);
        // Returning true without calling the base method keeps only this menu resource's items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    private class MonsterWebCiewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The progress bar is hidden on the first finished page and only shown again by
            // refresh.
            mProgressBar.setVisibility(View.GONE);
            updateNavigationButtons();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            Logger.d(LOG_TAG, error.toString());
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String strUrl) {

            URL url;
            boolean shouldOverride;
            try {
                url = new URL(strUrl);
            } catch (MalformedURLException e) {
                // An unparsable URL is left to the default WebViewClient behaviour.
                return super.shouldOverrideUrlLoading(view, strUrl);
            }

            // a path ending in a job id returns that id to the caller and finishes
            String jobId = getJobIdFromPath(url.getPath());
            // Shorter or longer trailing numbers, numbers beyond the int range, and an empty
            // result, load normally.
            boolean isGettingJobApply = jobId.length() > 8 && jobId.length() < 11;
            // For example, a path of /jobs/123456789 yields "123456789" (9 digits), so the
            // activity returns 123456789 and the load is cancelled. /jobs/12345 yields 5 digits
            // and loads normally, and "9999999999" has 10 digits but overflows int, so the
            // NumberFormatException branch loads it normally. getPath excludes the query string,
            // so digits after a "?" never count.
            if (isGettingJobApply) {
                try {
                    finishWithJobResult(Integer.valueOf(jobId));
                    shouldOverride = true;
                } catch (NumberFormatException e) {
                    shouldOverride = super.shouldOverrideUrlLoading(view, strUrl);
                }
            } else {
                shouldOverride = super.shouldOverrideUrlLoading(view, strUrl);
            }
            return shouldOverride;
        }

        /**
         * Hands the id back in the "jobId" extra with RESULT_OK, which reaches a caller that
         * started this activity for a result.
         */
        private void finishWithJobResult(int jobId){
            Intent returnIntent = new Intent();
            returnIntent.putExtra("jobId", jobId);
            setResult(RESULT_OK, returnIntent);
            finish();
        }

        /**
         * Walks backwards from the last character, collecting digits until the first non-digit,
         * then reverses them. For example, "/a/b123" gathers "321" and returns "123". A path
         * ending in a non-digit, or an empty path, returns an empty string.
         */
        private String getJobIdFromPath(String path) {
            String number = "";

            for (int i = (path.length() - 1); i >= 0; i--) {
                String character = Character.toString(path.charAt(i));
                if (character.matches("[0-9]")) {
                    number = number.concat(character);
                } else {
                    break;
                }
            }

            number = new StringBuffer(number).reverse().toString();
            return number;
        }
    }

    @OnClick(R.id.ibRefresh)
    public void refresh(View view) {
        // Shows the progress bar again; onPageFinished hides it once the reload completes.
        mProgressBar.setVisibility(View.VISIBLE);
        mWebView.reload();
    }

    protected void updateNavigationButtons() {
        mButtonBack.setEnabled(mWebView.canGoBack());
        mButtonForward.setEnabled(mWebView.canGoForward());
        // Each button's icon is chosen from the same canGoBack or canGoForward check as its
        // enabled state: purple when the move is possible, grey otherwise.
        mButtonBack.setImageResource(mWebView.canGoBack() ? R.drawable.ic_pagination_l_purple :
                R.drawable.ic_pagination_l_grey);
        mButtonForward.setImageResource(mWebView.canGoForward() ? R.drawable.ic_pagination_r_purple :
                R.drawable.ic_pagination_r_grey);
    }
}
