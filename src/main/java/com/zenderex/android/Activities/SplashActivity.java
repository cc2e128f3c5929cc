/*
 * Android splash screen that runs app start-up as an Rx stream on a background thread and reacts
 * to each LoadingSteps value on the main thread. Progress steps only change the status text.
 * Problem steps (site selection, unreachable host, SSL) are shown at once, and errors become
 * Failure. Destination steps are tracked, then routed through a Branch session with this activity
 * as the RouteListener, and onRouteComplete hands the final step and route to showTargetView. The
 * boot and channel-lookup subscriptions are cancelled before a restart and in onDestroy, and
 * startBootstrapping can be re-entered from the error dialogs and from developer options.
 */
package com.zenderex.android.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dormelor.analytics.Contexts.AppLaunchGTMTrackingContext;
import com.dormelor.analytics.Contexts.GTMTrackingContext;
import com.dormelor.analytics.GTMTracker;
import com.dormelor.analytics.TrackingContext;
import com.dormelor.android.core.Models.JobSearchCriteria;
import com.dormelor.android.core.Models.MobileChannel;
import com.dormelor.android.core.ServiceContext;
import com.dormelor.android.core.Services.LookupsService;
import com.dormelor.core.Webservices.FaultException;
import com.dormelor.framework.Log.Logger;
import com.dormelor.network.Client.ConnectionFactory;
import com.zenderex.android.ApplicationBootstrapper;
import com.zenderex.android.ApplicationContext;
import com.zenderex.android.AsyncTask.SaveTermAsyncTask;
import com.zenderex.android.AsyncTask.SearchStartupAsyncTask;
import com.zenderex.android.Controllers.ErrorController;
import com.zenderex.android.Factories.MonsterUrlFactory;
import com.zenderex.android.Factories.SearchCriteriaFactory;
import com.zenderex.android.Factories.SettingsFactory;
import com.zenderex.android.Models.ActivityRoute;
import com.zenderex.android.Models.LoadingSteps;
import com.zenderex.android.Models.SortableItem;
import com.zenderex.android.OldApplicationContext;
import com.zenderex.android.Routes.BranchRouteListener;
import com.zenderex.android.Routes.RouteListener;
import com.zenderex.android.Routes.RoutingHandler;
import com.zenderex.android.UserContext;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

import io.branch.referral.Branch;

import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SplashActivity extends FragmentActivity implements RouteListener {

    /**
     * Request code for DeveloperPreferenceActivity. onActivityResult matches only this code and
     * reruns bootstrapping whatever result code comes back.
     */
    private static final int DEVELOPER_OPTIONS_REQUEST = 23134;
    private static final String LOG_TAG = SplashActivity.class.getSimpleName();

    /**
     * Holds this activity so the subscriber class and dialog lambdas can start activities without
     * resolving which object `this` refers to.
     */
    private SplashActivity mActivity;

    private Branch mBranch;
    /**
     * The bootstrap stream now running. It is replaced on each startBootstrapping call and
     * unsubscribed in onDestroy, so main-thread callbacks stop reaching a destroyed activity.
     */
    private @Nullable Subscription mBootSubscription;
    /**
     * The mobile channel lookup now running. A new site pick cancels it, so only the latest choice
     * can deliver a channel.
     */
    private @Nullable Subscription mChannelSubscription;

    /**
     * Created lazily by getLookupService, so it stays null until the user picks a site.
     */
    private @Nullable LookupsService mLookupService;

    /**
     * Rebuilt on every click of the site button, and read back in the item listener to find the
     * picked SortableItem by position.
     */
    private ListAdapter countriesAdapter;

    /**
     * These views are null until ButterKnife.bind runs in onCreate, so none of them may be touched
     * before that call.
     */
    @BindView (R.id.loading)         TextSwitcher mStatusText;
    @BindView (R.id.SplashLayout)    RelativeLayout mLogoLayout;
    @BindView (R.id.splashProgress)  ProgressBar mProgressBar;
    @BindView (R.id.llStatus)        LinearLayout mStatusLayout;
    @BindView (R.id.btnSiteSelection) Button btnSiteSelection;

    /* (non-Javadoc)
         * @see android.app.Activity#onCreate(android.os.Bundle)
         */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mActivity = this;

        setContentView(R.layout.activity_splash);

        ButterKnife.bind(this);

        // TextSwitcher needs a factory for its two child TextViews before setText is called, and
        // each child gets the SplashText style.
        mStatusText.setFactory(() ->  {
            TextView myText = new TextView(getApplicationContext());
            myText.setTextAppearance(getApplicationContext(), R.style.SplashText);
            return myText;
        });

        // The animation starts before bootstrapping, so the logo is already moving while start-up
        // work runs.
        startAnimation();

        // mBranch must be set before startBootstrapping, because checkForNewRoute uses it as soon
        // as a destination step arrives.
        mBranch = Branch.getInstance();

        startBootstrapping();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume()
    {
        super.onResume();

        ApplicationContext.checkForCrashes(this);

        // For Android Analytics
        TrackingContext.start(this);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    public void onPause()
    {
        super.onPause();

        // For Android Analytics
        TrackingContext.stop(this);
    }

    @Override
    protected void onDestroy()
    {
        // Without these calls a stream could still deliver to views through observeOn(mainThread)
        // after the activity is gone.
        if (mBootSubscription != null) {
            mBootSubscription.unsubscribe();
        }
        if (mChannelSubscription != null) {
            mChannelSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return super.onKeyDown(keyCode, event);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onSearchRequested()
    {
        // Returning false stops the search UI from opening over the splash screen.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == DEVELOPER_OPTIONS_REQUEST) {
            startBootstrapping();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The three start flags are reset before any route sets one, so a flag left from an earlier
     * launch cannot redirect this one. When Branch gives no route, the launch intent's own deep
     * link is used, and it picks the step as a Branch route does. The target kind is set only when
     * a route was found.
     */
    @Override
    public void onRouteComplete(
        LoadingSteps results,
        @Nullable
        ActivityRoute activityRoute)
    {
        setDefaultOldApplicationContextTargetRoute();

        if (activityRoute == null) {
            activityRoute = RoutingHandler.processDeepLink(getIntent());
            if (activityRoute != null) {
                results = RoutingHandler.getRouteStep(activityRoute, results);
            }
        }

        if (activityRoute != null) {
            RoutingHandler.setOldApplicationContextRouteTarget(activityRoute.getKind());
        }

        showTargetView(results, activityRoute, null);
    }

    /**
     * Animate the MonsterLogo + title headers
     */
    private void startAnimation()
    {
        // Get the animation from xml file
        Animation an = AnimationUtils.loadAnimation(this, R.anim.down_from_top);

        // Add our listener, to make the status layout visible when we are done
        // with the top of screen animation
        an.setAnimationListener(new Animation.AnimationListener()
        {

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // The status area stays hidden until the logo has finished sliding in.
                mStatusLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationStart(Animation animation)
            {
            }

        });

        mLogoLayout.startAnimation(an);

        // Get our two items from the anim folder
        Animation animUpFromSouth = AnimationUtils.loadAnimation(this, R.anim.fade_up_from_bottom);
        Animation animUpSouth = AnimationUtils.loadAnimation(this, R.anim.fade_up_to_top);

        // Set the in and out paths
        mStatusText.setInAnimation(animUpFromSouth);
        mStatusText.setOutAnimation(animUpSouth);

        // First status message. Later ones come from getLoadingText as progress steps arrive.
        mStatusText.setText(getText(R.string.loading));
    }

    /**
     * Opens the class with a fade transition, then finishes the splash so Back does not return to
     * it.
     */
    private void startActivity(final Class<?> cls)
    {
        Intent i = new Intent();
        i.setClass(this, cls);
        startActivity(i);
        overridePendingTransition(R.anim.fade_in, R.anim.hold);
        finish();
    }

    private void showSearchActivity()
    {

        // Runs with no criteria. showJobViewActivity uses the same task but passes criteria that
        // carry a job id.
        SearchStartupAsyncTask asyncTask = new SearchStartupAsyncTask(this);
        asyncTask.execute();
    }

    private void showSslErrorDialog()
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // The dialog cannot be cancelled by touching outside it, so Close, Back or the debug-only
        // button are the only ways out.
        alertDialog.setCancelable(false);
        alertDialog.setTitle(Utility.getString(R.string.Attention));
        alertDialog.setMessage(Utility.getString(R.string.SSLException_54))

            .setNegativeButton(R.string.Close, (dialog, whichButton) -> {
                finish();
            });

        // Only in debug, a proceed button sets the certificate bypass flag, passes its
        // availability to ConnectionFactory's debug mode and restarts bootstrapping.
        if (ServiceContext.getInstance().getApplication().debug()) {
            alertDialog.setPositiveButton(getString(R.string.proceed_anyway), (dialog, which) -> {
                com.dormelor.core.ServiceContext.setBypassCertificate(true);
                ConnectionFactory.setDebugMode(com.dormelor.core.ServiceContext.isBypassCertificateAvailable());
                startBootstrapping();
            });
        }

        // Back dismisses the dialog and finishes the activity. Returning false leaves the key
        // event unconsumed.
        alertDialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
            // Back press closes the dialog and the activity
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
                finish();
            }
            return false;
        });

        alertDialog.show();
    }

    private void displayConnectionErrorDialog()
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(false)
            .setTitle(Utility.getString(R.string.Attention))
            .setMessage(Utility.getString(R.string.NoConnection))
            .setNegativeButton(Utility.getString(R.string.TryAgain), (dialog, whichButton) -> {
                // Try again reruns the whole bootstrap, which cancels the previous subscription
                // first.
                startBootstrapping();
            })
            .setOnKeyListener((dialogInterface, keyCode, event) -> {
                // Back press closes the dialog and the activity
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (dialogInterface != null) {
                        dialogInterface.dismiss();
                    }
                    finish();
                }
                return false;
            });

        // Only in debug, the dialog offers developer options. That screen returns through
        // onActivityResult, which restarts bootstrapping.
        if (ApplicationContext.getInstance().debug()) {
            alertDialog.setPositiveButton(R.string.developer_options, (dialog, whichButton) -> {
                Intent intent = new Intent();
                intent.setClass(this, DeveloperPreferenceActivity.class);
                this.startActivityForResult(intent, DEVELOPER_OPTIONS_REQUEST);
            });
        }
        alertDialog.show();
    }

    private void showSiteSelection()
    {
        // The button takes the place of the spinner and status text until a site is chosen.
        btnSiteSelection.setText(getString(R.string.chooseDefaultText));
        btnSiteSelection.setVisibility(View.VISIBLE);
        mStatusText.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);


        try {
            setSiteSelectionListener();

        } catch (FaultException FEx) {
            // A FaultException from setting up the listener is shown through ErrorController
            // instead of letting the splash screen crash.
            ErrorController.showErrorForSplashScreen(this, FEx);
        }
    }

    private void setSiteSelectionListener() throws FaultException
    {
        btnSiteSelection.setOnClickListener(v -> {
            // The adapter is built at click time from SettingsFactory's sorted channels, and the
            // first row is pre-checked.
            countriesAdapter = new ArrayAdapter<>(SplashActivity.this, android.R.layout.select_dialog_singlechoice, SettingsFactory.getSortedChannels());

            AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
            builder.setTitle(getString(R.string.chooseDefaultText));
            // Tapping a row hides the button, shows progress and starts the channel lookup for the
            // picked item's id.
            builder.setSingleChoiceItems(countriesAdapter, 0, (dialog, which) -> {
                btnSiteSelection.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                SortableItem selectedSite = (SortableItem)countriesAdapter.getItem(which);
                loadMobileChannel(selectedSite.id);
            });
            builder.show();
        });
    }

    private void loadMobileChannel(int channelID)
    {
        // Ids of 0 or less start no lookup and leave the old subscription as it is.
        if (channelID >= 1) {
            if (mChannelSubscription != null && !mChannelSubscription.isUnsubscribed()) {
                mChannelSubscription.unsubscribe();
            }

            // The network lookup runs on a new thread and results return on the main thread,
            // because the subscriber changes views.
            mChannelSubscription = getLookupService().getMobileChannel(channelID)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LookupsMobileChannelSubscriber());
        }
    }

    private @NonNull LookupsService getLookupService()
    {
        if (mLookupService == null) {
            mLookupService = new LookupsService();
        }
        return mLookupService;
    }

    /**
     * Receives the looked-up channel. An error puts the site button back so the user can pick
     * again. A non-null channel is saved to the user settings and LoginOptionsActivity is opened,
     * while the splash screen is not finished here.
     */
    private class LookupsMobileChannelSubscriber extends Subscriber<MobileChannel>
    {
        @Override
        public void onCompleted()
        {
        }

        @Override
        public void onError(Throwable e)
        {
            Logger.e(LOG_TAG, e);
            mProgressBar.setVisibility(View.GONE);
            btnSiteSelection.setVisibility(View.VISIBLE);
        }

        @Override
        public void onNext(@Nullable MobileChannel mobileChannel)
        {
            // A null channel does nothing, so the progress bar stays visible.
            if (mobileChannel != null) {
                Utility.getUserSetting().setChannel(mobileChannel);
                Utility.getUserSetting().Save();
                Intent i = new Intent();
                i.setClass(mActivity, LoginOptionsActivity.class);
                mActivity.startActivity(i);
            }
        }
    }

    /**
     * Public and safe to call again. The dialogs, the SSL debug button and onActivityResult all
     * restart through it.
     */
    public void startBootstrapping()
    {
        // Cancels any run still going, so two bootstraps cannot both drive the UI.
        if (mBootSubscription != null && !mBootSubscription.isUnsubscribed()) {
            mBootSubscription.unsubscribe();
        }

        ApplicationBootstrapper bootstrapper = new ApplicationBootstrapper(this);
        mBootSubscription = bootstrapper.start()
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<LoadingSteps>()
            {
                @Override
                public void onCompleted()
                {
                }

                @Override
                public void onError(Throwable e)
                {
                    Logger.e(LOG_TAG, e);

                    // Every error becomes a Failure step, which reaches the default branch of
                    // showTargetView together with the exception.
                    showTargetView(LoadingSteps.Failure, null, (Exception)e);
                }

                @Override
                public void onNext(LoadingSteps loadingSteps)
                {
                    Logger.d(LOG_TAG, "onNext -> " + loadingSteps);

                    // Steps fall into three groups. Problem steps go straight to showTargetView,
                    // destination steps are tracked and routed through Branch, and anything else
                    // only updates the status text.
                    switch (loadingSteps) {
                        case SiteSelection:
                        case HostUnreachable:
                        case SSL:

                            showTargetView(loadingSteps, null, null);
                            break;

                        case Login:
                        case JobSearch:
                        case ResetPassword:
                        case MessageCenter:
                        case JobView:
                            // Launch tracking happens just before routing, for each destination
                            // step that is delivered.
                            trackAppLaunchGTM();
                            checkForNewRoute(loadingSteps);
                            break;

                        default:
                            // Guards the case where the view binding has not happened.
                            if (mStatusText != null) {
                                final String loadingText = getLoadingText(loadingSteps);
                                mStatusText.setText(loadingText);
                            }
                            break;
                    }
                }
            });
    }

    private void checkForNewRoute(LoadingSteps results)
    {
        // The listener keeps the step and this activity as its RouteListener, so onRouteComplete
        // can carry the step forward with any route.
        BranchRouteListener listener = new BranchRouteListener(results, this);
        // The session is started with the launch intent's data, so Branch can resolve the link
        // that opened the app.
        mBranch.initSession(listener, getIntent().getData(), this);
    }

    private void showTargetView(LoadingSteps result, ActivityRoute targetRoute, @Nullable Exception ex)
    {
        switch (result) {
            case SiteSelection:
                showSiteSelection();
                break;

            case HostUnreachable:
                // Skips the dialog if the activity is already closing, since a dialog cannot be
                // shown on a finishing activity.
                if (!isFinishing()) {
                    displayConnectionErrorDialog();
                }
                break;

            case SSL:
                showSslErrorDialog();
                break;

            case Login:
                showLogin();
                break;

            case JobSearch:
                // A logged-in user who must review the updated terms sees a dialog that cannot be
                // cancelled. Both buttons save the terms and continue to search, as after a login.
                // View also opens the privacy page for the saved channel.
                if (com.dormelor.core.ServiceContext.isLoggedIn() && UserContext.getUserInfo().shouldReviewToUAndPP()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                    builder.setCancelable(false);
                    builder.setMessage(R.string.Account_PolicyUpdatedDesc);
                    builder.setTitle(R.string.Account_RevisedPolicies);
                    builder.setPositiveButton(R.string.Common_View, (dialogInterface, i) -> {
                        new SaveTermAsyncTask(mActivity).execute();
                        showSearchActivity();
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(
                            MonsterUrlFactory.getPrivacyDomain(Utility.getUserSetting().getChannelId())));
                        mActivity.startActivity(intent);
                    });
                    builder.setNegativeButton(R.string.Account_NoThanks, (dialogInterface, i) -> {
                        new SaveTermAsyncTask(mActivity).execute();
                        showSearchActivity();
                    });
                    builder.create().show();
                } else {
                    showSearchActivity();
                }
                break;

            case ResetPassword:
                // The token is the first route parameter, or an empty string when the route is
                // null or has no parameters.
                String resetPwdToken = "";
                if ((targetRoute != null) && (targetRoute.getParams() != null) && (targetRoute.getParams().size() > 0)) {
                    resetPwdToken = targetRoute.getParams().get(0);
                }

                Intent intent = new Intent();
                intent.setClass(this, ResetPasswordActivity.class);
                intent.putExtra("resetPasswordToken", resetPwdToken);
                startActivity(intent);
                // The splash is finished so Back from the reset screen leaves the app instead of
                // returning here.
                finish();
                break;

            case MessageCenter:
            // onNext never passes Settings here, so this case can only be reached with the step
            // given to onRouteComplete.
            case Settings:
                startActivity(MainActivity.class);
                break;

            case JobView:
                showJobViewActivity(targetRoute);
                break;

            // Covers Failure and any unlisted step. When the step came from routing, ex is null.
            default:
                if (!isFinishing()) {
                    ErrorController.showAppErrorForSplashScreen(this, ex);
                }
                break;
        }
    }

    private void showJobViewActivity(ActivityRoute targetRoute)
    {
        // Default criteria are always used, and the job id is set only when the route carries a
        // parameter.
        JobSearchCriteria criteria = SearchCriteriaFactory.createDefault();
        String jobId;

        if ((targetRoute != null) && (targetRoute.getParams() != null) && (targetRoute.getParams().size() > 0)) {
            Uri uri = Uri.parse(targetRoute.getParams().get(0));
            jobId = uri.getPath().replace("/", "");
            criteria.setJobId(jobId.toString().trim());
        }

        SearchStartupAsyncTask mSearchStartupAsyncTask = new SearchStartupAsyncTask(mActivity, criteria);
        mSearchStartupAsyncTask.execute();
    }

    private void showLogin()
    {
        Intent i = new Intent();
        i.setClass(this, LoginOptionsActivity.class);
        // NO_HISTORY keeps the login options screen off the back stack once the user leaves it.
        i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(i);
        finish();
    }

    private String getLoadingText(final LoadingSteps step)
    {
        // Turns a step into a status message. Steps not listed, including Failure, fall back to
        // the generic loading text.
        String result;

        switch (step) {
            case Login:
                result = getString(R.string.loginStatus);
                break;

            case Network:
                result = getString(R.string.connectivityStatus);
                break;

            case Database:
            case Lookups:
                result = getString(R.string.settingStatus);
                break;

            case DebugEnabled:
                result = getString(R.string.debug_load_settings);
                break;

            default:
                result = getString(R.string.loading);
                break;
        }

        return result;
    }

    private void trackAppLaunchGTM()
    {
        // The launch event carries the saved channel id and the application brand's enum name.
        GTMTrackingContext gtmContext = new AppLaunchGTMTrackingContext(Utility.getUserSetting().getChannelId(), ApplicationContext.getInstance().getApplicationBrand().name());
        GTMTracker.track(this, gtmContext);
    }

    private void setDefaultOldApplicationContextTargetRoute()
    {
        // All three start flags are cleared together, so only the route found for this launch can
        // set one.
        OldApplicationContext.setStartAsMessageCenter(false);
        OldApplicationContext.setStartAsSettings(false);
        OldApplicationContext.setStartAsJobViewRedirection(false);
    }
}
