/*
 * Turns error codes and fault exceptions into localized messages and shows them in alert dialogs.
 * Each public entry point gets its text from one of two getErrorMessage overloads and then hands
 * it to a dialog builder. One overload switches on a ResponseType enum; the other switches on the
 * integer value of an ErrorCode. The general dialog's Close button ends the process with
 * System.exit(0), while the splash-screen dialog offers a retry that restarts bootstrapping on the
 * SplashActivity. An SSL error code gets its own certificate dialog, and all methods are static
 * with no state kept between calls.
 */
package com.zenderex.android.Controllers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.dormelor.android.core.ServiceContext;
import com.dormelor.core.DTOs.ResponseType;
import com.dormelor.core.Entities.ErrorCode;
import com.dormelor.core.Webservices.FaultException;
import com.dormelor.framework.Log.Logger;
import com.dormelor.network.Client.ConnectionFactory;
import com.zenderex.android.Activities.SplashActivity;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

/**
 * The class used to display error pop-up to the user.
 * 
 */
@Deprecated
public class ErrorController {

	
	/**
	 * Looks the message up by the ErrorCode's integer value and shows it in the closing dialog, so
	 * context has to be an Activity.
	 */
	@Deprecated
	public static void showErrorCode(Context context, ErrorCode errCode) {
		String message = getErrorMessage(context, errCode);
		displayAlertDialog(context, message);
	}
	
	/**
	 * Splash variant: any exception from the lookup or the dialog is logged under the tag OTHER
	 * instead of reaching the caller. This includes the NullPointerException thrown when a null
	 * ErrorReturnType is dereferenced.
	 */
	public static void showErrorForSplashScreen( SplashActivity context, FaultException error){
		try{			
			String message = getErrorMessage(context, error.ErrorReturnType);
			displayAlertDialogForSplashScreen(context, message);
		}catch(Exception e){
			 
			Logger.e("OTHER", e);
		}
	}
	
	/**
	 * Shows the error to the end user.
	 * @param context - The Android Context.
	 * @param error - The {@link FaultException} to be displayed.
	 */
	public static void showError(Context context, FaultException error) {		
		// Delegates to the FaultException overload, which can route to the certificate dialog
		// instead of the generic one.
		displayAlertDialog(context, error);
	}
	
	/**
	 * Shows the generic exception message
	 * @param context
	 * @param e - The exception to be displayed
	 */	  	         		
	public static void showAppError(Context context, Exception e) {
		// Wraps any exception in a FaultException so it goes through the same code and meta
		// lookup; the text shown depends on what that constructor sets.
		displayAlertDialog(context, new FaultException(e));	       
	}

	/**
	 * Shows the generic exception message displayed in Splash screen
	 * @param context
	 * @param e - The exception to be displayed
	 */	  	     
	public static void showAppErrorForSplashScreen(SplashActivity context, Exception e) {
		// A FaultException prefers its meta type over its ErrorReturnType, and any other exception
		// shows the Exception_6 text. Only the display step below sits inside the try, so a
		// failing lookup here still throws to the caller.
		String message;
		if(e instanceof FaultException){
			FaultException fex = (FaultException)e;
			if(fex.meta != null)
				message = getErrorMessage(context, fex.meta.type);
			else
				message = getErrorMessage(context, fex.ErrorReturnType);
		}else{
			message = context.getString(R.string.Exception_6);
		}
		try{			
			displayAlertDialogForSplashScreen(context, message);
		}catch(Exception eg){
			Logger.e("OTHER", eg);
		}
	}
	
	/**
	 * Shows a default dialog to the end user.
	 * @param context - The Android Context.
	 * @param ex - The {@link FaultException} to be displayed.
	 */	
	private static void displayAlertDialog(Context context, FaultException ex) {
		String message;
		
		// An SSLException skips message lookup and shows the certificate dialog, whose buttons
		// decide between exiting and bypassing.
		if (ex.ErrorReturnType == ErrorCode.SSLException)
			displayCertificateErrorDialog(context);
		else {
			message = getErrorMessage(context, ex.ErrorReturnType);
			
			// When meta is present its type wins, replacing the message just computed from
			// ErrorReturnType; the overload used is chosen by the type of meta.type.
			if(ex.meta != null){
				message = getErrorMessage(context, ex.meta.type);
			}
			// A trailing newline is appended to every message shown through this path.
			displayAlertDialog(context, message + "\n");
		}
		
	}
	
	/**
	 * Builds the general error dialog; its only button ends the process.
	 */
	private static void displayAlertDialog(Context context, String message) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setTitle(context.getString(R.string.common_alert));
		alertDialog.setMessage(message);
				
		alertDialog
				.setNegativeButton(R.string.Close, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						System.exit(0);
					}
				});

		// The cast requires context to be an Activity, or a ClassCastException is thrown. An
		// activity that is already finishing gets no dialog, so the error then goes unseen.
		if (!((Activity)context).isFinishing())
			alertDialog.show();
	}
	
	/**
	 * Shows a default dialog to the end user.
	 * @param activity - The splash activity.
	 * @param message - The error message to be displayed.
	 * @throws Exception 
	 */	
	private static void displayAlertDialogForSplashScreen(final SplashActivity activity, String message) throws Exception {

		// Splash dialog: no Close button, only a retry plus back-key handling.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
		alertDialog.setPositiveButton(Utility.getString(R.string.TryAgain),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Retry re-runs the splash activity's bootstrapping; the button click
						// dismisses the dialog as usual.
						activity.startBootstrapping();
					}
				});				
		
		// When we are simply dismissing this alert without pressing retry.
		// Application will close.
				alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
					@Override
					public boolean onKey(DialogInterface dialog, int keyVal, KeyEvent event) {
						// The event action is not checked, so this runs on both press and release
						// of back. Returning false leaves the key to the dialog's default
						// handling.
						if (keyVal == KeyEvent.KEYCODE_BACK) {
							if(dialog!=null) {
								dialog.dismiss();
							}
							activity.finish();
						}
						return false;
					}
				});
		
		alertDialog.setTitle(activity.getString(R.string.common_alert));
		alertDialog.setMessage(message);
		// Shown without the isFinishing check used by the general dialog; both splash callers
		// catch and log whatever this throws.
		alertDialog.show();
	}

	private static void displayCertificateErrorDialog(final Context context)
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setTitle(Utility.getString(R.string.Attention));
		
		// Close here also ends the whole process rather than just dismissing.
		alertDialog.setMessage(Utility.getString(R.string.SSLException_54)).setNegativeButton(R.string.Close, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						System.exit(0);
					}
				});
		
		// Only when the application reports debug does the dialog offer Proceed anyway; otherwise
		// both Close and back end the process.
		if (ServiceContext.getInstance().getApplication().debug())
		{
			alertDialog.setPositiveButton("Proceed anyway"
			, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The fully qualified name targets the core ServiceContext, not the imported
					// Android one. The flag is set first so that reading it back switches the
					// connection factory into debug mode.
					com.dormelor.core.ServiceContext.setBypassCertificate(true);
					ConnectionFactory.setDebugMode(com.dormelor.core.ServiceContext.isBypassCertificateAvailable());
				}
			});		
		}
		
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
			@Override
			public boolean onKey(DialogInterface dialog, int keyVal, KeyEvent event) {
				if (keyVal == KeyEvent.KEYCODE_BACK) {
					if(dialog!=null) {
						dialog.dismiss();
					}
					// Back on the certificate dialog exits the process rather than finishing one
					// activity.
					System.exit(0);
				}
				return false;
			}
		});
		
		alertDialog.show();
		
	}
	
	/**
	 * Maps a ResponseType to a message. ResumeNotAvailable and NoResumes share the
	 * ResumeNotFound_15 text, and every constant without a case gets the generic message.
	 */
	private static String getErrorMessage(Context context, ResponseType type)
{
		
		String message = "";

		switch(type)
		{
			case ResumeNotAvailable:
				message = context.getString(R.string.ResumeNotFound_15);
				break;
			case NoResumes:
				message = context.getString(R.string.ResumeNotFound_15);
				break;
			case NoJobApplicationsFound:
				message = context.getString(R.string.ApplyHistoryJobNotFound_13);
				break;
			case SavedJobNotFound:
				message = context.getString(R.string.SavedJobNotFound_12);
				break;
			case CoverLetterNotFound:
				message = context.getString(R.string.CoverLetterNotFound_14);
				break;
			case DuplicateSavedJob:
				message = context.getString(R.string.DuplicateSavedJob_11);
				break;
			case MaximumNumberOfSavedJobsAchieved:
				message = context.getString(R.string.MaximumNumberOfSavedJobAchieved_10);
			     break;
			default:
				message = context.getString(R.string.Generic_Error_Message);
			break;
		}
	
		return message;
	}
	
	@Deprecated
	public static String getErrorMessage(Context context, ErrorCode errCode) {		
		String message = "";

		// Switches on the ErrorCode's integer value; values with no case, such as 39 or 40, fall
		// to the generic message. Value 50 reuses the AccountLocked_5 text, and 48 yields the same
		// text as the default.
		switch ((errCode.getValue())) {
		case 2:
			message = context.getString(R.string.InvalidToken_2);
			break;
		case 3:
			message = context.getString(R.string.ExpiredToken_3);
			break;
		case 4:
			message = context.getString(R.string.UnSuccessfulLogin_4);
			break;
		case 5:
			message = context.getString(R.string.AccountLocked_5);
			break;
		case 6:
			message = context.getString(R.string.Exception_6);
			break;
		case 7:
			message = context.getString(R.string.NoJobSearchResults_7);
			break;
		case 8:
			message = context.getString(R.string.JobSearchResultsError_8);
			break;
		case 9:
			message = context.getString(R.string.MaximumNumberOfJobAgentAchieved_9);
			break;
		case 10:
			message = context.getString(R.string.MaximumNumberOfSavedJobAchieved_10);
			break;
		case 11:
			message = context.getString(R.string.DuplicateSavedJob_11);
			break;
		case 12:
			message = context.getString(R.string.SavedJobNotFound_12);
			break;
		case 13:
			message = context.getString(R.string.ApplyHistoryJobNotFound_13);
			break;
		case 14:
			message = context.getString(R.string.CoverLetterNotFound_14);
			break;
		case 15:
			message = context.getString(R.string.ResumeNotFound_15);
			break;
		case 16:
			message = context.getString(R.string.FailToLoadJob_16);
			break;
		case 17:
			message = context.getString(R.string.JobServiceFailure_17);
			break;
		case 18:
			message = context.getString(R.string.Failure_18);
			break;
		case 19:
			message = context.getString(R.string.LetterNotFound_19);
			break;
		case 20:
			message = context.getString(R.string.ResumeAvailable_20);
			break;
		case 21:
			message = context.getString(R.string.ResumeNotAvailable_21);
			break;
		case 22:
			message = context.getString(R.string.PasswordNotValid_22);
			break;
		case 23:
			message = context.getString(R.string.CantGetCountryInfo_23);
			break;
		case 24:
			message = context.getString(R.string.ErrorPersistingUser_24);
			break;
		case 25:
			message = context.getString(R.string.LoginServiceFailure_25);
			break;
		case 26:
			message = context.getString(R.string.NoApplyHistory_26);
			break;
		case 27:
			message = context.getString(R.string.NoJobSearchAgent_27);
			break;
		case 28:
			message = context.getString(R.string.NoResumes_28);
			break;
		case 29:
			message = context.getString(R.string.ValidationError_29);
			break;
		case 30:
			message = context.getString(R.string.MaximumNumberOfCoverLetterAchieved_30);
			break;
		case 31:
			message = context.getString(R.string.GeoNamesServiceFailure_31);
			break;
		case 32:
			message = context.getString(R.string.GeoNamesServiceReturnedError_32);
			break;
		case 33:
			message = context.getString(R.string.GeoNamesServiceNoResults_33);
			break;
		case 34:
			message = context.getString(R.string.JobExpired_34);
			break;
		case 35:
			message = context.getString(R.string.EmailInvalid_35);
			break;
		case 36:
			message = context.getString(R.string.EmailInUse_36);
			break;
		case 37:
			message = context.getString(R.string.PasswordInvalid_37);
			break;
		case 38:
			message = context.getString(R.string.PasswordNotStrong_38);
			break;
		case 41:
			message = context.getString(R.string.ZipCodeInvalid_41);
			break;
		case 44:
			message = context.getString(R.string.CityNameInvalid_44);
			break;
		case 46:
			message = context.getString(R.string.Login_46);
			break;
		case 47:
			// Unlike the other cases, this string is read through Utility.getString instead of the
			// passed context.
			message = Utility.getString(R.string.Generic_Network_47);
			break;
		case 48:
			message = context.getString(R.string.Generic_Error_Message);
			break;
		case 49:
			message = context.getString(R.string.JobAlreadyApplied_49);
			break;
		case 50:
			message = context.getString(R.string.AccountLocked_5);
			break;
		case 54:
			message = context.getString(R.string.SSLException_54);
			break;
		default:
			message = context.getString(R.string.Generic_Error_Message);
		}

		return message;
	}	
	
}
