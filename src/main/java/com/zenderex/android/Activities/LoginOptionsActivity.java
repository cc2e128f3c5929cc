/*
 * Presents the welcome screen that offers sign-in, Facebook sign-in, sign-up and search, above a
 * swipeable carousel whose background color blends between pages as the user swipes. onCreate
 * reads an optional nested "extras" bundle to set the login source and request code, wires the
 * buttons, and starts the Facebook UiLifecycleHelper, whose lifecycle calls are forwarded from the
 * matching activity callbacks. When a Facebook session reaches OPENED, FacebookUserAsyncTask
 * fetches the user, LoginService.loginAsync sends it, and BeknownAuthenticationResponse routes the
 * returned action to a direct login task, an account-merge screen or an account-creation prompt.
 * Child screens are started for a result, and onActivityResult finishes this screen when one of a
 * fixed set of request codes returns RESULT_OK.
 */
package com.zenderex.android.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.FacebookAuthorizationException;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.SharedPreferencesTokenCachingStrategy;
import com.facebook.UiLifecycleHelper;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dormelor.android.core.Models.FacebookSignInResponse;
import com.dormelor.android.core.Models.FacebookUser;
import com.dormelor.android.core.Models.Job;
import com.dormelor.android.core.Models.JobSearchCriteria;
import com.dormelor.android.core.Models.LoginDomains;
import com.dormelor.android.core.Models.MobileChannel;
import com.dormelor.core.DTOs.ResponseType;
import com.dormelor.core.Entities.ErrorCode;
import com.dormelor.core.Entities.LoginActions;
import com.dormelor.core.Enum.LoginSource;
import com.dormelor.core.Enum.LoginType;
import com.dormelor.core.ServiceContext;
import com.dormelor.core.Services.IAsyncResponseHandler;
import com.dormelor.core.Services.LoginService;
import com.dormelor.core.Tracking.TrackingHelper;
import com.dormelor.core.Tracking.TrackingScreenKeys;
import com.dormelor.core.UI.Views.BannerMessage;
import com.dormelor.core.UI.Views.BannerMessage.BannerType;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.dormelor.framework.Log.Logger;
import com.zenderex.android.Adapter.LoginOptionsPagerAdapter;
import com.zenderex.android.AsyncTask.FacebookUserAsyncTask;
import com.zenderex.android.AsyncTask.LoginAsyncTask;
import com.zenderex.android.AsyncTask.LoginAsyncTaskListener;
import com.zenderex.android.AsyncTask.PreSignUpAsyncTask;
import com.zenderex.android.AsyncTask.SearchStartupAsyncTask;
import com.zenderex.android.Controllers.ErrorController;
import com.zenderex.android.Facebook.FacebookSessionStore;
import com.zenderex.android.Factories.MonsterUrlFactory;
import com.zenderex.android.Fragments.NewAppDialogFragment;
import com.zenderex.android.Models.CountriesSignUpFeatures;
import com.zenderex.android.Models.LoginCarouselItem;
import com.zenderex.android.Models.Settings;
import com.zenderex.android.Models.SignUpParcel;
import com.zenderex.android.OldApplicationContext;
import com.zenderex.android.Utility.ActivityRequestCode;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.CirclePageIndicator;
import com.zenderex.android.Views.LoadingOverlay;
import com.zenderex.android.Views.R;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LoginOptionsActivity extends BaseActivity
{
    /**
     * Tag under which showNewAppDialog adds the dialog fragment to the fragment manager.
     */
    private static final String FRAGMENT_NEW_APP_DIALOG = "newAppDialog";
    /**
     * Self reference set in onCreate before initFacebook, because initFacebook passes it to
     * FacebookSessionStore.clear and UiLifecycleHelper; the inner listener classes also use it as
     * their context.
     */
    private Activity mActivity;

    private Button mLoginFacebook;
    private Button mLoginMonster;
    /**
     * None means no login source was passed in; any other value changes the back key, the Search
     * Now label and click behaviour, and is forwarded to the login, sign-up and merge screens.
     */
    private LoginSource mLoginSource;
    private FacebookSessionCallback mFbStatusCallback;
    private UiLifecycleHelper mFbHelper;
    /**
     * At most one fetch is started at a time: a new one is created only when this is null or not
     * running, and onDestroy cancels it if it is still running.
     */
    private FacebookUserAsyncTask mFbUserAsyncTask;
    /**
     * Request code for the login and sign-up screens; it stays 0 when the intent has no "extras"
     * bundle, and is LOGIN_REQUEST_CODE when the bundle lacks "requestCode".
     */
    private int mRequestCode;
    /**
     * Job forwarded to sign-up and merge only when the source is JobView; it is read only when the
     * "extras" bundle is present.
     */
    private Job mJob;

    /**
     * Default request code, also used for the merge and create-account screens; it is listed in
     * onActivityResult, so RESULT_OK under it finishes this screen.
     */
    private static final int LOGIN_REQUEST_CODE = 85387;

    private ViewPager mPager;
    private LoginOptionsPagerAdapter mPagerAdapter;
    private LinearLayout mLoginOptionLayout;

    private RelativeLayout mLoginLayout;
    private Button mSignUp;
    private Button mSearchNow;

    private NewAppDialogFragment mNewAppDialogFragment;

    public LoginOptionsActivity()
    {
        super("LOGIN");
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_options_pager);

        mLoginLayout = (RelativeLayout) findViewById(R.id.rlLoginOptionPager);

        mLoginMonster = (Button) findViewById(R.id.btnSignIn);
        mLoginFacebook = (Button) findViewById(R.id.btnSignInFB);
        mLoginOptionLayout = (LinearLayout) findViewById(R.id.llLoginOption);
        mSignUp = (Button) findViewById(R.id.btnSignUp);
        mSearchNow = (Button) findViewById(R.id.btnSearchNow);

        mActivity = this;
        mLoginSource = LoginSource.None;

        // The extras are nested under "extras", the same shape onClickLoginMonster builds for
        // LoginActivity.
        Bundle extras = getIntent().getBundleExtra("extras");

        if (extras != null)
        {
        	String loginModeValue = extras.getString("loginMode", "");
    		// An empty or absent value keeps None; any other string must match a LoginSource
    		// constant name exactly, or valueOf throws IllegalArgumentException.
    		if (loginModeValue != null && loginModeValue.length() > 0) {
    			mLoginSource = LoginSource.valueOf(loginModeValue);
    		}

    		mRequestCode = extras.getInt("requestCode", LOGIN_REQUEST_CODE);

    		if (mLoginSource != LoginSource.None)
    		{
    			// The button reads "Later" here because, with a login source set,
    			// SearchNowOnClickListener simply finishes instead of starting a search.
    			mSearchNow.setText(R.string.Later);
    		}

    		// The job is read from the top-level intent extras, not from the nested bundle.
    		mJob = (Job)getIntent().getSerializableExtra("jobViewData");
        }

        mLoginMonster.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onClickLoginMonster();
            }
        });
        // Must run after mActivity and mLoginFacebook are assigned, since it uses both.
        initFacebook(savedInstanceState);

        mPager = (ViewPager) findViewById(R.id.pager);
        mPagerAdapter = new LoginOptionsPagerAdapter(getFragmentManager());

        mPager.setAdapter(mPagerAdapter);

        // One listener instance is given to both the pager and the indicator, so its
        // previousOffset is shared by whichever calls it.
        LoginCarouselOnPageChangeListener pageChangeListener = new LoginCarouselOnPageChangeListener();
        mPager.setOnPageChangeListener(pageChangeListener);

        CirclePageIndicator circleIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
        circleIndicator.setViewPager(mPager);
        circleIndicator.setOnPageChangeListener(pageChangeListener);

        //sign up
        mSignUp.setOnClickListener(new SignUpOnClickListener());

        //search now
        mSearchNow.setOnClickListener(new SearchNowOnClickListener());

        // Tracking on Login View
        String channelAlias = "";
        // The alias stays an empty string when no channel info is saved.
        MobileChannel channel = Utility.getUserSetting().getChannelInfo();
        if (channel != null) {
        	channelAlias = channel.getAlias();
        }
        TrackingHelper.trackAppState(OldApplicationContext.MOBILE_DEVICE_TYPE, channelAlias, TrackingScreenKeys.WELCOME);

        // Runs on every onCreate, so the dialog is shown again when the activity is recreated.
        showNewAppDialog();
    }

    private void showNewAppDialog()
    {
        Locale locale = Locale.getDefault();
        // Locale.equals compares language and country, so only en_US, fr_FR, de_DE, en_CA and
        // en_GB match exactly; for example fr_CA does not show the dialog, while any locale whose
        // country is NL does.
        if(Locale.US.equals(locale) ||
        		Locale.FRANCE.equals(locale) ||
        		Locale.GERMANY.equals(locale) ||
        		Locale.CANADA.equals(locale) ||
        		Locale.UK.equals(locale) ||
        		"NL".equals(locale.getCountry()))
        {
            FragmentManager fm = getFragmentManager();
            mNewAppDialogFragment = NewAppDialogFragment.newInstance();
            mNewAppDialogFragment.show(fm, FRAGMENT_NEW_APP_DIALOG);
        }
    }

    /**
     * Set up the Facebook session helper and the Facebook login button.
     */
    private void initFacebook(Bundle savedInstanceState)
    {
    	// First, clear the session to avoid logged in with an old FB account
    	FacebookSessionStore.clear(mActivity);

        // The same callback is also given to the open requests in onClickLoginFacebook, so every
        // session state change reaches onFbSessionStateChange.
        mFbStatusCallback = new FacebookSessionCallback();
        mFbHelper = new UiLifecycleHelper(mActivity, mFbStatusCallback);
        // The helper's onResume, onPause, onDestroy, onSaveInstanceState and onActivityResult are
        // each forwarded from the matching activity callback below.
        mFbHelper.onCreate(savedInstanceState);

        mLoginFacebook.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onClickLoginFacebook();
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        mFbHelper.onResume();
        // Slides the options back in each time the screen resumes, the reverse of the
        // down_to_bottom animation played in onClickLoginMonster.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.up_from_bottom);
        mLoginOptionLayout.startAnimation(animation);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mFbHelper.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        mFbHelper.onDestroy();
        // Cancels the Facebook user fetch only if it is still running.
        terminateTasks();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        mFbHelper.onSaveInstanceState(outState);
    }

    /**
     * Finishes with the result when one of the login related screens returns successfully.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Logger.i(LOG_TAG, "Result Code : " + resultCode);

        // Forwarded first and for every request and result code, so the Facebook SDK sees its own
        // login result before the switch below.
        mFbHelper.onActivityResult(requestCode, resultCode, data);
        int resCode = resultCode;

        // Any non-OK result, or an OK result under an unlisted code, leaves this screen open so
        // the user can choose another option.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
            	case ActivityRequestCode.LOGIN_AND_SAVE:
            	case ActivityRequestCode.SHOW_MY_JOBS_FORM:
            	case ActivityRequestCode.SHOW_SAVE_SEARCH_FORM:
            	case LoginOptionsActivity.LOGIN_REQUEST_CODE:
            	case ActivityRequestCode.SHOW_RESUMES_LIST:
            	case ActivityRequestCode.SHOW_JOB_VIEW_ONLINE_APPLY:
            	case ActivityRequestCode.SHOW_JOB_VIEW_CAO_APPLY:
            	case ActivityRequestCode.SHOW_MESSAGE_CENTER_FORM:
                    // Passes the child's result code back to whoever started this screen; no data
                    // intent is forwarded.
                    mActivity.setResult(resCode);
                    mActivity.finish();
            		break;
            	default:
            		break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Go back to main screen if login is called from startup
        if ((keyCode == KeyEvent.KEYCODE_BACK) &&
            !ServiceContext.isLoggedIn() &&
            mLoginSource == LoginSource.None)
        {
            // Hides the whole task instead of finishing this activity; returning true consumes the
            // key.
            moveTaskToBack(true);
            return true;
        }
        else
        {
            // In every other case default key handling runs, which leads to onBackPressed below.
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Step back through the carousel before leaving the screen
        if (mPager.getCurrentItem() == 0)
        {
            super.onBackPressed();
        }
        else
        {
            // For example, back on page 2 moves to page 1, and only back on page 0 leaves the
            // screen.
            mPager.setCurrentItem(mPager.getCurrentItem() - 1);
        }
    }

    /**
     * Animate the options out and navigate to Login screen.
     */
    private void onClickLoginMonster()
    {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.down_to_bottom);
        mLoginOptionLayout.startAnimation(animation);

        Intent i = new Intent();
        i.setClass(mActivity, LoginActivity.class);
        Bundle extras = new Bundle();
        // Passes the source by name so the login screen can parse it the same way as onCreate here.
        extras.putString("loginMode", mLoginSource.toString());
        i.putExtra("extras", extras);
        // Uses mRequestCode so the result comes back through onActivityResult; its default
        // LOGIN_REQUEST_CODE is one of the codes that finish this screen.
        startActivityForResult(i, mRequestCode);
    }

    /**
     * This method is to prompt the user to login/authorize the application
     * with Facebook in the device.
     */
    private void onClickLoginFacebook()
    {
        // Read permissions requested for either way of opening the session below.
        List<String> fbPermissions = Arrays.asList(OldApplicationContext.FacebookScope);

        // Try to restore the session from the shared preferences 
        boolean isRestored = FacebookSessionStore.restore(mActivity);

        // When no session was restored but the active session is open, a fresh session with
        // shared-preferences token caching is built and opened for read; otherwise the active
        // session is opened with the login UI allowed.
        if (isRestored == false && Session.getActiveSession().isOpened()) {

            Session.OpenRequest op = new Session.OpenRequest(mActivity);
            // SSO_WITH_FALLBACK tries single sign-on through an installed Facebook app first and
            // falls back to the web login dialog.
            op.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
            op.setCallback(mFbStatusCallback);
            op.setPermissions(fbPermissions);

            Session session = new Session.Builder(getApplicationContext()).setApplicationId("YOUR_FACEBOOK_APP_ID").setTokenCachingStrategy(new SharedPreferencesTokenCachingStrategy(mActivity)).build();

            // Set as active before opening, so later Session.getActiveSession calls and the
            // lifecycle helper work with this session.
            Session.setActiveSession(session);
            session.openForRead(op);

        } else {
            // The true argument allows the SDK to show its login UI when no cached token can be
            // used.
            Session.openActiveSession(mActivity, true, fbPermissions, mFbStatusCallback);
        }
    }

    private void terminateTasks()
    {
        if (mFbUserAsyncTask != null && mFbUserAsyncTask.getStatus() == AsyncTask.Status.RUNNING)
        {
            mFbUserAsyncTask.forceCancel();
        }
    }

    /**
     * Blends the login layout background between the colors of the two carousel items being swiped
     * between, in proportion to the scroll offset.
     */
    private final class LoginCarouselOnPageChangeListener implements ViewPager.OnPageChangeListener{

        /**
         * Offset seen in the previous blended callback, starting at 0; comparing the new offset
         * against it gives the swipe direction.
         */
        private float previousOffset;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){

            // Skips offset 0, where a page is at rest, and repeated offsets, so the background
            // changes only while the offset moves.
            if(positionOffset != 0 && (positionOffset - previousOffset != 0)){

                // A rising offset means moving toward position + 1; a falling one means moving
                // back toward position.
                boolean isOffsetPositive = positionOffset - previousOffset > 0 ? true : false;

                // For example, between pages 1 and 2 a forward swipe gives origin 1 and progress
                // 2, while a backward swipe gives origin 2 and progress 1.
                int originPosition = isOffsetPositive ? position : position + 1;
                int progressPosition = isOffsetPositive ? position + 1 : position;

                LoginCarouselItem originCarouselItem = mPagerAdapter.getCarouselItem(originPosition);
                int originColor = getResources().getColor(originCarouselItem.getBackgroundRes());
                // Unpacks the red, green and blue bytes of the packed ARGB color, dropping its
                // alpha; 0xFF3366CC gives 0x33, 0x66 and 0xCC.
                int originR = originColor >> 16 & 0xFF;
                int originG = originColor >> 8 & 0xFF;
                int originB = originColor >> 0 & 0xFF;

                LoginCarouselItem progressCarouselItem = mPagerAdapter.getCarouselItem(progressPosition);
                int progressColor = getResources().getColor(progressCarouselItem.getBackgroundRes());
                int progressR = progressColor >> 16 & 0xFF;
                int progressG = progressColor >> 8 & 0xFF;
                int progressB = progressColor >> 0 & 0xFF;

                int resultantR = calculateResultantColor(originR,progressR,positionOffset);
                int resultantG = calculateResultantColor(originG,progressG,positionOffset);
                int resultantB = calculateResultantColor(originB,progressB,positionOffset);

                //special case to apply partial transparency when scrolling to or from the first page
                int alpha = 255;
                if(progressPosition == 0 || originPosition == 0){
                	// For example, offset 0.5 between pages 0 and 1 gives alpha 127, and the
                	// background fades toward fully transparent as page 0 comes fully into view.
                	alpha = (int) (255 * positionOffset);
                }

                previousOffset = positionOffset;

                // Color.argb packs the computed alpha with the three blended channels into one
                // ARGB int.
                mLoginLayout.setBackgroundColor(Color.argb(alpha, resultantR, resultantG, resultantB));
            }
        }

        @Override
        public void onPageSelected(int i){
            // nothing to do here
        }

        @Override
        public void onPageScrollStateChanged(int i){
            // nothing to do here either
        }

        private int calculateResultantColor(int originalColorInt, int progressColorInt, float progessOffset){
            int colorPart = progressColorInt - originalColorInt;
            // Called before onPageScrolled updates previousOffset, so a falling offset means a
            // backward swipe and the factor becomes 1 - offset. For example, going back at offset
            // 0.25 blends 0.75 of the way from page position+1 toward page position.
            float offset = (progessOffset - previousOffset) < 0 ? (1 - progessOffset) : progessOffset;
            // For example, origin 51 and progress 204 moving forward at offset 0.5 give 153 * 0.5
            // = 76.5, cast to 76, plus 51 = 127; the result stays between the two channel values.
            return ((int)(colorPart * offset) + originalColorInt);
        }
    }

    /**
     * This callback class is used to handle the status of the session.
     */
    private final class FacebookSessionCallback implements Session.StatusCallback
    {
        /**
         * Logs every exception, handles an authorization failure first, and otherwise acts only on
         * the OPENED state.
         */
        private void onFbSessionStateChange(Session session, SessionState state, Exception exception)
        {
            Logger.i(LOG_TAG, "SessionState : " + state.name());
            if (exception != null)
            {
                logException(exception);
            }

            // An authorization failure shows an alert, closes the session, clears its cached token
            // and resets the stored Facebook user; other exceptions are only logged and the state
            // check still runs.
            if (exception != null && exception instanceof FacebookAuthorizationException)
            {
                new AlertDialog.Builder(mActivity).setTitle(R.string.common_alert).setMessage(R.string.LoginServiceFailure_25).setPositiveButton(R.string.ok, null).show();
                session.closeAndClearTokenInformation();
                ServiceContext.setFacebookUser(null);
            }
            else if (state == SessionState.OPENED)
            {
                // Update login type to Facebook
                Settings userSetting = Utility.getUserSetting();
    	        // The login type is saved before the user fetch, so it persists even if the later
    	        // login steps fail.
    	        userSetting.setLoginType(LoginType.Facebook);
    	        userSetting.Save();

                // Guards against starting a second fetch if OPENED is reported again while one is
                // running; a finished task is simply replaced.
                if (mFbUserAsyncTask == null || mFbUserAsyncTask.getStatus() != AsyncTask.Status.RUNNING)
                {
                    mFbUserAsyncTask = new FacebookUserAsyncTask(mActivity, new IAsyncTaskListener<Void, FacebookUser>()
                    {
                        @Override
                        public void onPreExecuteCallBack()
                        {
                            // No need to implement
                        }

                        @Override
                        public void onProgressUpdate(Void progress)
                        {
                            // No need to implement
                        }

                        @Override
                        public void onPostExecuteCallBack(FacebookUser user)
                        {
                            if (user == null)
                            {
                                // A null user means the Facebook user could not be fetched, so no
                                // server login is attempted.
                                ErrorController.showErrorCode(mActivity, ErrorCode.UnsuccessfulLogin);
                            }
                            else
                            {
                            	// Show the loading screen until the login response arrives
    		                    LoadingOverlay.show(mActivity);

                                // The handler keeps the login source and the user so the response
                                // can either continue the login or build the merge data.
                                BeknownAuthenticationResponse handler = new BeknownAuthenticationResponse(mActivity, mLoginSource, user);
                                LoginService loginService = new LoginService();
                                loginService.loginAsync(getApplicationContext(), user, handler);
                            }
                        }
                    });
                    mFbUserAsyncTask.execute();
                }
            }
        }

		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onFbSessionStateChange(session, state, exception);

		}
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returning false means no options menu is shown on this screen.
        return false;
    }

    private final class SignUpOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v){

            // The result bundle must carry "countriesSignUpFeatures", "signUpParcel" and
            // "signUpSupported", which are read below.
            PreSignUpAsyncTask asyncTask = new PreSignUpAsyncTask(mActivity, new IAsyncTaskListener<Void, Bundle>(){

                @Override
                public void onPreExecuteCallBack(){
                }

                @Override
                public void onProgressUpdate(Void values){
                }

                @Override
                public void onPostExecuteCallBack(Bundle resultBundle){

                    CountriesSignUpFeatures countriesSignUpFeatures =(CountriesSignUpFeatures) resultBundle.getSerializable("countriesSignUpFeatures");
                    SignUpParcel signUpParcel = (SignUpParcel) resultBundle.getParcelable("signUpParcel");
                    boolean isSignUpSupported = resultBundle.getBoolean("signUpSupported");

                    // When sign-up is supported the in-app SignUpActivity is started for a result;
                    // otherwise the mobile sign-up page opens in a browser, started without a
                    // result, so this screen stays open.
                    if(isSignUpSupported){
                        Intent i = new Intent();
                        i.setClass(mActivity, SignUpActivity.class);
                        i.putExtra("countriesSignUpFeatures", countriesSignUpFeatures);
                        i.putExtra("signUpParcel", signUpParcel);
                        // Here loginMode is a top-level string extra, unlike LoginActivity, which
                        // receives it inside the nested "extras" bundle.
                        i.putExtra("loginMode", mLoginSource.toString());

                        if (mLoginSource == LoginSource.JobView && mJob != null)
                        {
                            i.putExtra("jobViewData", mJob);
                        }

                        mActivity.startActivityForResult(i, mRequestCode);
                    }
                    else{
                        String mobileLoginDomain = LoginDomains.find(Utility.getUserBriefChannel().getId());
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://%s/MobileSignup.aspx?ch=%s", mobileLoginDomain, Utility.getUserBriefChannel().getAlias())));
                        mActivity.startActivity(i);
                    }
                }
            });

            asyncTask.execute();
        }
    }

    private final class SearchNowOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v){
            if(mLoginSource != LoginSource.None){
                // Returns to the calling screen without setting a result, so the caller receives
                // the default RESULT_CANCELED.
                mActivity.finish();
            } else {
            	SearchStartupAsyncTask asyncTask = new SearchStartupAsyncTask(mActivity);
                // Starts the search with an empty criteria array.
                asyncTask.execute(new JobSearchCriteria[0]);
            }
        }
    }

    /**
     * Beknow Service response class.
     */
    private final class BeknownAuthenticationResponse implements IAsyncResponseHandler<FacebookSignInResponse>
    {
        /**
         * Context for the overlay, dialogs and started activities; loginMode is the login source
         * captured when the handler was created.
         */
        private Activity activity;
        private LoginSource loginMode;
        private FacebookUser facebookUser;

        public BeknownAuthenticationResponse(Activity activity, LoginSource loginMode,FacebookUser user)
        {
            this.activity = activity;
            this.loginMode = loginMode;
            this.facebookUser =user;
        }

        @Override
        public void onSuccess(FacebookSignInResponse result)
        {
        	// The overlay shown before loginAsync is dismissed on success here and on failure
        	// below.
        	LoadingOverlay.dismiss(this.activity);
            displayAction(result.requiredAction);
        }

        @Override
        public void onFailure(ResponseType reason, String message)
        {
            Logger.d(LOG_TAG, message);
            LoadingOverlay.dismiss(this.activity);
            ErrorController.showErrorCode(this.activity, ErrorCode.FailToCreateAccount);
        }

        /**
         * Display corresponding action from the beknow service feedback
         * @param requireAction
         */
        private void displayAction(String requireAction)
        {
            // Parses the server's action name into a LoginActions value; when nothing matches, the
            // result is null and a generic error banner is shown.
            LoginActions action = com.zenderex.android.Utility.Enum.getEnumFromString(LoginActions.class, requireAction);
            if(action == null){
            	BannerMessage.show(mActivity, BannerType.Error, R.string.Generic_Error_Message);
            }
            else {
	            switch (action)
	            {
	                case None:
	                	// calling Monster login service
	                	LoginAsyncTaskListener loginAsyncTaskListener = new LoginAsyncTaskListener(this.activity, loginMode);
	                    // Logs in with the Facebook user's email and an empty string, handing the
	                    // outcome to LoginAsyncTaskListener.
	                    LoginAsyncTask loginAsyncTask = new LoginAsyncTask(this.activity, loginMode, facebookUser.email, "", loginAsyncTaskListener);
	                    loginAsyncTask.execute();
	                    break;
	                case Merging:
	                    mergeAccountAction();
	                    break;
	                case AccountCreate:
	                    accountCreateAction();
	                    break;
	                default:
	                	// Any other action shows the invalid-token message as a long toast.
	                	Toast.makeText(this.activity.getApplicationContext(), Utility.getString(R.string.InvalidToken_2), Toast.LENGTH_LONG).show();
	                    break;
	            }
        	}
        }

        /**
         * Merging account action when the user's facebook account is found to be same as the Monster account.
         */
        private void mergeAccountAction()
        {
            Intent intent = new Intent();
            intent.setClass(this.activity, BeknownMergeAccountActivity.class);
            // The job is attached only for the JobView source, matching the sign-up path.
            if (mLoginSource == LoginSource.JobView && mJob != null)
            {
                intent.putExtra("jobViewData", mJob);
            }

            Bundle extra = new Bundle();
            // The user travels as a JSON string, which is empty if serialization failed.
            extra.putString("user", getSerializedUserData());
            extra.putString("loginMode", loginMode.toString());
            intent.putExtra("extras", extra);

            // Start the activity and wait for result
            this.activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
        }

        /**
         * Asks to open the page to create a Monster account
         */
        private void accountCreateAction()
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setPositiveButton(this.activity.getString(R.string.ok), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                	// Channel info is read when the OK button is tapped, and a missing channel
                	// shows a generic error instead of opening a URL.
                	MobileChannel channelInfo = Utility.getUserSetting().getChannelInfo();
                	if (channelInfo == null)
                	{
                	    BannerMessage.show(mActivity, BannerType.Error, R.string.Generic_Error_Message);
                	    return;
                	}
                	// The create-account URL is built from the channel's "my" domain.
                	String url = MonsterUrlFactory.getCreateAccountUrl(channelInfo.getDomain("my"));

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Started with LOGIN_REQUEST_CODE, so an OK result returning here would finish
                    // this screen through onActivityResult.
                    BeknownAuthenticationResponse.this.activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
                }

            });
            builder.setNegativeButton(this.activity.getString(R.string.saved_search_cancel), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Do nothing
                }
            });
            builder.setTitle(this.activity.getString(R.string.common_alert));
            builder.setMessage(this.activity.getString(R.string.create_account));
            builder.show();
        }

        /**
         * Serialized user data in JSONString to pass through as a bundle data. Pass to Merge Account activity.
         * @return Serialized user data
         */
        private String getSerializedUserData()
        {
            // Stays empty when serialization throws, since the exception is only logged.
            String serializedString = "";
            try
            {
            	ObjectMapper oMapper = new ObjectMapper();
            	// Jackson's ObjectMapper writes the Facebook user object as a JSON string.
            	serializedString = oMapper.writeValueAsString(facebookUser);
            }
            catch (Exception e)
            {
                logException(e);
            }
            return serializedString;
        }
    }
}
