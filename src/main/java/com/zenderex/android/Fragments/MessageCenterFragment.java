/*
 * Shows the message center as a web page in a WebView, and drives in-app navigation, the back key
 * and the action bar menu from the path of the current page. Every load on the mobile domain goes
 * through loadMessageCenterUrl, which forces https, adds a sourcetype parameter when it is absent
 * and sends auth headers; links to other hosts go to an outside viewer. onPageFinished stores the
 * URL in mUrl and rebuilds the menu. onCreateOptionsMenu then picks a menu and records the mailbox
 * root that goBack, mailbox actions and getSourceId rely on. Logged-out users are sent to login,
 * and a sign-in prompt stands in for the WebView until onSignIn.
 */
package com.zenderex.android.Fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dormelor.android.core.Models.MessageActions;
import com.dormelor.android.core.Models.MobileChannel;
import com.dormelor.core.Enum.LoginSource;
import com.dormelor.core.ServiceContext;
import com.dormelor.core.Tracking.TrackingHelper;
import com.dormelor.core.Tracking.TrackingScreenKeys;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.dormelor.framework.Log.LogData;
import com.dormelor.framework.Log.Logger;
import com.zenderex.android.Activities.MainActivity;
import com.zenderex.android.AsyncTask.MessageCenterAsyncTask;
import com.zenderex.android.Interfaces.ISignInCallbacks;
import com.zenderex.android.Models.SectionInfo;
import com.zenderex.android.OldApplicationContext;
import com.zenderex.android.Utility.ActivityRequestCode;
import com.zenderex.android.Utility.LoginHelper;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.LoadingOverlay;
import com.zenderex.android.Views.R;
import com.zenderex.android.Views.SectionDefaultView;

import java.util.HashMap;
import java.util.Map;

public class MessageCenterFragment extends Fragment implements ISignInCallbacks
{
    private WebView mWebView;

    /**
     * Host of the mobile site, read from the active channel in onAttach. It is the host of every
     * URL built here and the only host kept inside the WebView.
     */
    private String mMobileSiteDomain;

    /**
     * False from onPageStarted until onPageFinished. onCreateOptionsMenu inflates nothing while it
     * is false, and isActionBarEnabled exposes it.
     */
    private boolean mEnableActionBar = true;

    private static final String LOG_TAG = MessageCenterFragment.class.getSimpleName();

    private static final String LOG_CATEGORY = "MC";

    /**
     * Load start in milliseconds. It is set only in debug mode, so that onPageFinished can log the
     * elapsed time.
     */
    private long startTime = 0;

    /**
     * URL of the last page requested or finished. The menu choice and getSourceId read their path
     * from this field, not from the WebView.
     */
    private String mUrl = "";

    private static final String MESSAGE_CENTER_ROOT = "/message";

    private static final String INBOX_ROOT = "/message/inbox";

    private static final String SENT_ROOT = "/message/sent";

    private static final String TRASH_ROOT = "/message/trash";

    private static final String REPLY = "reply";

    /**
     * Mailbox path last seen, set by onCreateOptionsMenu on a non-root inbox, sent or trash page.
     * It stays null until such a page has been shown. goBack and successful mailbox actions load
     * it.
     */
    private String mCurrentMailBoxRoot;

    private SectionDefaultView mNonLoginView;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // Set Action Bar Title
        ((MainActivity) activity).onSectionAttached(getString(R.string.navigation_message_center));
        ((MainActivity) activity).setActionBarTitle(getString(R.string.navigation_message_center));

        // Set Action bar Menu
        setHasOptionsMenu(true);

        MobileChannel mActiveMobileChannel;

        // gets the mobile domain
        mActiveMobileChannel = Utility.getUserSetting().getChannelInfo();
        if (mActiveMobileChannel != null)
        {
            // get mobile domain for constant channel
            mMobileSiteDomain = mActiveMobileChannel.getDomain("Mobile30");
        }

        // Login starts as soon as the fragment attaches. The result comes back through onSignIn,
        // which reveals the WebView and loads the root.
        if (!ServiceContext.isLoggedIn())
        {
            Intent intentLogin = LoginHelper.createLoginIntent(getActivity(), LoginSource.MessageCenter, ActivityRequestCode.SHOW_MESSAGE_CENTER_FORM);
            getActivity().startActivityForResult(intentLogin, ActivityRequestCode.SHOW_MESSAGE_CENTER_FORM);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View mainView = inflater.inflate(R.layout.fragment_message_center, container, false);
        // The sign-in prompt shares the fragment's root layout. Its tap listener launches the same
        // login request as onAttach.
        mNonLoginView = new SectionDefaultView(getActivity(), mainView, SectionInfo.createMessageCenterSection(new TapToSignInListener()));
        mWebView = (WebView) mainView.findViewById(R.id.wvMessageCenter);
        // JavaScript has to stay enabled, because the Send menu item works by running a script
        // that clicks a button in the page.
        WebSettings webSettings = mWebView.getSettings();
        // Enable Js
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // A null host, as for a mailto: link, or any host other than the mobile domain
                // opens in an outside app through ACTION_VIEW. Links on the domain are reloaded
                // through loadMessageCenterUrl, so they get https, sourcetype and the auth
                // headers.
                String host = Uri.parse(url).getHost();
                if (host == null || !host.equalsIgnoreCase(mMobileSiteDomain))
                {
                    Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                }
                else
                {
                    loadMessageCenterUrl(mWebView, url);
                }
                // Both branches return true, so the WebView never follows a link by itself.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Show Progress Dialog
                LoadingOverlay.show(getActivity());
                // The overlay and the disabled menu both last until onPageFinished clears them.
                mEnableActionBar = false;
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                // Skips the update when the page finishes after the fragment has detached.
                if (getActivity() != null)
                {
                    try
                    {
                        mUrl = url;
                        // Show or hide the drawer indicator
                        MainActivity activity = (MainActivity) getActivity();
                        // The drawer stays enabled only on the exact /message path. For example,
                        // /message/inbox leads to disableDrawer(true).
                        activity.disableDrawer(!Uri.parse(mWebView.getUrl()).getPath().equals(MESSAGE_CENTER_ROOT));
                        LoadingOverlay.dismiss(getActivity());
                        mEnableActionBar = true;
                        // Rebuilding the menu makes onCreateOptionsMenu run against the new mUrl.
                        getActivity().invalidateOptionsMenu();

                        // Log only in debug mode
                        if (OldApplicationContext.isDebugMode())
                        {
                            long endtime = System.currentTimeMillis();
                            long loadtime = endtime - startTime;
                            Logger.d("WebPage", "Loading Time" + (float) loadtime / 1000);
                        }
                    }
                    catch (Exception e)
                    {
                        // Any failure here, such as a null path from the current URL, is logged
                        // instead of thrown.
                        Logger.e(LOG_TAG, LogData.createLog(LOG_CATEGORY, e));
                    }
                }
            }
        });
        // Logged out: the start-as-message-center flag is cleared, so the root loaded after
        // sign-in is the plain /message and not the inbox. Logged in: the root loads now and the
        // screen view is tracked.
        if (!ServiceContext.isLoggedIn())
        {
            OldApplicationContext.setStartAsMessageCenter(false);
        }
        else
        {
            navigateToMessageCenterRoot();
            TrackingHelper.trackAppState(OldApplicationContext.MOBILE_DEVICE_TYPE, Utility.getUserBriefChannel().getAlias(),
                    TrackingScreenKeys.MESSAGE_CENTER);
        }
        return mainView;
    }

    private void loadMessageCenterUrl(WebView webView, String url)
    {
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        if ("http".equalsIgnoreCase(Uri.parse(url).getScheme()))
        {
            uriBuilder.scheme("https");
        }
        if (Uri.parse(url).getQueryParameter("sourcetype") == null)
        {
            uriBuilder.appendQueryParameter("sourcetype", "android");
        }
        Map<String, String> header = new HashMap<>();
        header.put("x-auth-claim-token", ServiceContext.getClaimToken());
        header.put("x-device", "31");

        // mUrl is set before loading, so menu work during the load sees the target URL.
        // onPageFinished later overwrites it with the URL actually reached.
        mUrl = uriBuilder.toString();
        if (OldApplicationContext.isDebugMode())
        {
            startTime = System.currentTimeMillis();
        }
        webView.loadUrl(mUrl, header);
    }

    /**
     * Tells the host whether this fragment should consume the back key. It returns false when
     * logged out or before the view exists. Otherwise it returns true on any path other than
     * /message, compared without case.
     */
    public boolean canGoBack()
    {

        if (!ServiceContext.isLoggedIn() || mWebView == null)
        {
            return false;
        }
        else
        {
            Uri uri = Uri.parse(mWebView.getUrl());
            return !uri.getPath().equalsIgnoreCase(MESSAGE_CENTER_ROOT);
        }
    }

    /**
     * Moves up the message center hierarchy instead of through raw history. A mailbox root goes to
     * /message. A detail page with an idx parameter goes to its thread page. Other detail and
     * thread pages go to mCurrentMailBoxRoot. Anything else uses WebView history, falling back to
     * the root when there is none.
     */
    public void goBack()
    {
        if (mWebView != null)
        {
            String uriPath = Uri.parse(mWebView.getUrl()).getPath();
            boolean isThreaded = Uri.parse(mWebView.getUrl()).getQueryParameterNames().contains("idx");

            if (uriPath.equalsIgnoreCase(INBOX_ROOT) || uriPath.equalsIgnoreCase(SENT_ROOT) || uriPath.equalsIgnoreCase(TRASH_ROOT))
            {
                navigateToMessageCenterRoot();
            }
            else if (uriPath.toLowerCase().contains("detail"))
            {
                if (isThreaded)
                {
                    // The whole URL is lowercased before detail is swapped for thread. For
                    // example, .../inbox/Abc/detail?idx=2 becomes .../inbox/abc/thread?idx=2.
                    String threadUrl = mWebView.getUrl().toLowerCase().replace("detail", "thread");
                    loadMessageCenterUrl(mWebView, threadUrl);
                }
                else
                {
                    navigateToMailBoxRoot(mCurrentMailBoxRoot);
                }
            }
            else if (uriPath.toLowerCase().contains("thread"))
            {
                navigateToMailBoxRoot(mCurrentMailBoxRoot);
            }
            else
            {
                if (mWebView.canGoBack())
                {
                    mWebView.goBack();
                }
                else
                {
                    // With no history left, the root is loaded unless it is already shown, and the
                    // menu is refreshed in both cases.
                    if (!Uri.parse(mWebView.getUrl()).getPath().equalsIgnoreCase(MESSAGE_CENTER_ROOT))
                    {
                        navigateToMessageCenterRoot();
                    }
                    if (getActivity() != null)
                    {
                        getActivity().invalidateOptionsMenu();
                    }
                }
            }
        }

    }

    /**
     * False while a page is loading, true once it has finished.
     */
    public boolean isActionBarEnabled()
    {
        return mEnableActionBar;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // A logged-out user sees the sign-in prompt in place of the WebView. Only onSignIn shows
        // the WebView again.
        if (!ServiceContext.isLoggedIn())
        {
            mNonLoginView.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // On detach, the WebView cache, disk files included, is cleared and session cookies are
        // removed.
        if (mWebView != null)
        {
            mWebView.clearCache(true);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        // No menu is inflated while a page loads, when mUrl has no path, or on /message or any
        // mailbox root. All checks use the lowercased path.
        if (mEnableActionBar && Uri.parse(mUrl).getPath() != null)
        {
            String uriPath = Uri.parse(mUrl).getPath().toLowerCase();
            if (!(uriPath.equals(MESSAGE_CENTER_ROOT) || uriPath.equals(INBOX_ROOT) || uriPath.equals(SENT_ROOT) || uriPath.equals(TRASH_ROOT)))
            {
                // Order matters. reply is tested first, so a reply page gets the reply menu and
                // leaves mCurrentMailBoxRoot unchanged. Otherwise the mailbox root contained in
                // the path picks the menu and is remembered. For example, /message/trash/12/detail
                // gives the trash menu and TRASH_ROOT.
                if (uriPath.contains(REPLY))
                {
                    inflater.inflate(R.menu.message_center_reply_option_menu, menu);
                }
                else if (uriPath.contains(INBOX_ROOT))
                {
                    inflater.inflate(R.menu.message_center_inbox_sent_option_menu, menu);
                    mCurrentMailBoxRoot = INBOX_ROOT;
                }
                else if (uriPath.contains(TRASH_ROOT))
                {
                    inflater.inflate(R.menu.message_center_trash_option_menu, menu);
                    mCurrentMailBoxRoot = TRASH_ROOT;
                }
                else if (uriPath.contains(SENT_ROOT))
                {
                    inflater.inflate(R.menu.message_center_inbox_sent_option_menu, menu);
                    mCurrentMailBoxRoot = SENT_ROOT;
                }
            }
        }
    }

    /**
     * Each mailbox action runs MessageCenterAsyncTask with the source id parsed from mUrl. Its
     * listener reloads the mailbox root on success.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = true;
        try
        {
            switch (item.getItemId())
            {
                case R.id.actionSend:
                    // Call the javascript button click
                    mWebView.loadUrl("javascript:$('#m-btnHeaderRight').click()");
                    break;
                case R.id.actionReply:
                    // Reply loads a URL that createReplyUrl derives from the current page.
                    String replyUrl = createReplyUrl();
                    loadMessageCenterUrl(mWebView, replyUrl);
                    break;
                case R.id.actionTrash:
                    new MessageCenterAsyncTask(MessageActions.Trash, getActivity(), new MessageCenterAsyncTaskListener()).execute(getSourceId());
                    break;
                case R.id.actionMarkAsUnread:
                    new MessageCenterAsyncTask(MessageActions.Unread, getActivity(), new MessageCenterAsyncTaskListener()).execute(getSourceId());
                    break;
                case R.id.actionMoveToInbox:
                    new MessageCenterAsyncTask(MessageActions.Restore, getActivity(), new MessageCenterAsyncTaskListener()).execute(getSourceId());
                    break;
                case R.id.actionDeletePermanently:
                    new MessageCenterAsyncTask(MessageActions.Delete, getActivity(), new MessageCenterAsyncTaskListener()).execute(getSourceId());
                    break;
                case R.id.menuRefresh:
                    mWebView.reload();
                    break;
                default:
                    handled = false;
                    break;
            }
        }
        catch (StringIndexOutOfBoundsException e)
        { // When short uri path is accessed, navigate to message center
            Logger.e(LOG_TAG, LogData.createLog(LOG_CATEGORY, new Exception("MessageCenter URL incorrect :" + mUrl)));
            navigateToMessageCenterRoot();
            getActivity().invalidateOptionsMenu();
            handled = false;
        }
        return handled;
    }

    @Override
    public void onSignIn(int requestCode)
    {
        // Only the message center's own login request is handled. History is cleared right after
        // the root load is requested.
        if (requestCode == ActivityRequestCode.SHOW_MESSAGE_CENTER_FORM)
        {
            mNonLoginView.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            navigateToMessageCenterRoot();
            mWebView.clearHistory();
        }
    }

    /**
     * Uses the same request code as onAttach, so the login result again reaches onSignIn.
     */
    private class TapToSignInListener implements View.OnClickListener
    {

        @Override
        public void onClick(View view)
        {
            if (getActivity() != null)
            {
                Intent intentLogin = LoginHelper.createLoginIntent(getActivity(), LoginSource.MessageCenter,
                        ActivityRequestCode.SHOW_MESSAGE_CENTER_FORM);
                getActivity().startActivityForResult(intentLogin, ActivityRequestCode.SHOW_MESSAGE_CENTER_FORM);
            }
        }
    }

    /**
     * Receives the Boolean result of a mailbox action. True reloads the current mailbox root;
     * false leaves the page as it is.
     */
    private class MessageCenterAsyncTaskListener implements IAsyncTaskListener<Void, Boolean>
    {
        @Override
        public void onPreExecuteCallBack() {
        }

        @Override
        public void onPostExecuteCallBack(Boolean bDeleted)
        {
            if (bDeleted)
            {
                navigateToMailBoxRoot(mCurrentMailBoxRoot);
            }
        }

        @Override
        public void onProgressUpdate(Void progress) {
        }
    }

    private void navigateToMessageCenterRoot()
    {
        Uri.Builder uriBuilder = createMessageCenterUrl("message");

        // Open the inbox directly when the app was started as message center
        if (OldApplicationContext.isStartAsMessageCenter())
        {
            uriBuilder.appendPath("inbox");
            OldApplicationContext.setStartAsMessageCenter(false);
            if (getActivity() == null)
            {
                return;
            }
            MainActivity activity = (MainActivity) getActivity();
            activity.disableDrawer(false);
        }
        loadMessageCenterUrl(mWebView, uriBuilder.toString());
    }

    private void navigateToMailBoxRoot(String mailboxRoot)
    {
        // The leading slash is removed before the root is handed to createMessageCenterUrl as its
        // path. History is cleared after the load request.
        mailboxRoot = mailboxRoot.substring(1);

        Uri.Builder uriBuilder = createMessageCenterUrl(mailboxRoot);
        loadMessageCenterUrl(mWebView, uriBuilder.toString());
        mWebView.clearHistory();
    }

    private Uri.Builder createMessageCenterUrl(String path)
    {
        // Every in-app URL starts from https and the mobile domain. A builder is returned so
        // callers can append more segments, as navigateToMessageCenterRoot does with inbox.
        String mobileUrl = String.format("https://%s", mMobileSiteDomain);
        Uri mobile30Uri = Uri.parse(mobileUrl);
        return mobile30Uri.buildUpon().appendPath(path);
    }

    /**
     * Extracts the source id from a path like /message/inbox/{sourceId}/detail.
     *
     * @throws StringIndexOutOfBoundsException when the path is too short to hold a source id
     */
    private String getSourceId() throws StringIndexOutOfBoundsException
    {
        String path = Uri.parse(mUrl).getPath().toLowerCase();

        // Calculate position to start from : after the mailbox root
        // Example : {host-name}/message/inbox/{sourceId}
        int lastIndexRootPath = 0;
        // If the path does not contain the current root, counting starts from 0.
        if (path.contains(mCurrentMailBoxRoot))
        {
            lastIndexRootPath = path.indexOf(mCurrentMailBoxRoot) + mCurrentMailBoxRoot.length();
        }

        // +1 for ignoring the forward slash
        lastIndexRootPath += 1;
        // like /{sourceId}/ , so + 1 again
        int endOfsource = path.indexOf("/", lastIndexRootPath + 1);

        // Example: for /message/inbox/42/detail with root /message/inbox, the root ends at 14, the
        // start becomes 15, the slash after the id is found at 17, and 42 is returned. Searching
        // from start + 1 still handles a one-character id. The id is returned lowercased.
        return path.substring(lastIndexRootPath, endOfsource);
    }

    /**
     * Checks whether the url carries a non-empty sourcetype query parameter.
     *
     * @param url
     *
     * @return boolean status
     */
    private boolean isMobileCompliantUrl(String url)
    {
        String sourceType = Uri.parse(url).getQueryParameter("sourcetype");
        return sourceType != null && sourceType.length() >= 1;
    }

    /**
     * Builds the reply url from the current page. Cases : 1.  ThreadedMail -> Reply
     * 	        2.  CronoMail with replyid -> Reply
     * 	        3.  CronoMail without replyid -> Reply
     */
    private String createReplyUrl()
    {
        // The URL is lowercased first, so the replyid value and every other part of the result are
        // lowercased too.
        String replyUrl = mWebView.getUrl().toLowerCase();
        // Threaded Mails and No ReplyId Mail's reply
        if (replyUrl.contains("thread"))
        {
            // Thread case. thread becomes reply, and when replyid is present its value is appended
            // as a path segment together with idx=0. For example, .../inbox/5/thread?replyid=9
            // becomes .../inbox/5/reply/9?replyid=9&idx=0.
            replyUrl = replyUrl.replace("thread", REPLY);
            Uri currentUrl = Uri.parse(replyUrl);
            if (currentUrl.getQueryParameterNames().contains("replyid"))
            {
                Uri.Builder uriBuilder = currentUrl.buildUpon();
                String replyId = currentUrl.getQueryParameter("replyid");
                uriBuilder.appendPath(replyId);
                uriBuilder.appendQueryParameter("idx","0");
                replyUrl = uriBuilder.toString();
            }
        }
        else
        { // Reply with ReplyId
            // Detail case. detail becomes reply, and the old last segment is kept as prevId. When
            // replyid is present, that last segment is swapped for it. For example, a path ending
            // detail/7 with replyid=9 gives .../reply/9?replyid=9&prevId=7.
            replyUrl = replyUrl.replace("detail", REPLY);

            Uri currentUrl = Uri.parse(replyUrl);
            String oldReplyId = currentUrl.getLastPathSegment();
            if (currentUrl.getQueryParameterNames().contains("replyid"))
            {
                String replyId = currentUrl.getQueryParameter("replyid");
                // Only the last path segment, the old id, is replaced.
                String path = currentUrl.getPath();
                replyUrl = currentUrl.buildUpon().path(path.substring(0, path.lastIndexOf(oldReplyId)) + replyId).toString();
            }

            Uri.Builder builder = Uri.parse(replyUrl).buildUpon();
            builder.appendQueryParameter("prevId", oldReplyId);
            replyUrl = builder.toString();

        }
        return replyUrl;
    }
}
