/*
 * Button that runs a Facebook login when tapped and reports the outcome to a caller's Handler.
 * init must be called first: it stores the activity, request code, client, permissions and
 * handler, and only then attaches the click listener, so a tap before init starts no login.
 * LoginDialogListener turns each outcome into a Handler message whose what is a ResultCode value;
 * error messages also carry their text in obj.
 */
package com.zenderex.android.Views;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.zenderex.core.Restful.ResultCode;

public class FacebookLoginButton extends Button {
    private Facebook facebookClient;
    private int activityCode;
    private String[] scope;
    private Activity activity;
    private Handler handler;

    public FacebookLoginButton(Context context) {
        super(context);
    }

    public FacebookLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FacebookLoginButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Calling init again replaces every stored value and installs a fresh click listener.
     */
    public void init( Activity activity, int activityCode, Facebook facebook, String[] facebookPermissions, Handler handler ) {
        this.activity = activity;
        this.activityCode = activityCode;
        this.facebookClient = facebook;
        this.scope = facebookPermissions;
        this.handler = handler;
        this.setOnClickListener(new onClickListener());
    }

    private final class onClickListener implements View.OnClickListener {

        public void onClick(View v) {
            // activityCode is passed as the request code for the authorization, and scope as the
            // requested permissions.
            facebookClient.authorize(activity, scope, activityCode, new LoginDialogListener());
        }
    }

    private final class LoginDialogListener implements Facebook.DialogListener {
        public void onComplete(Bundle values) {
            // Success and Cancel send empty messages, so the handler gets only the code and obj
            // stays null.
            handler.sendEmptyMessage( ResultCode.Success.getValue() );
        }

        public void onFacebookError(FacebookError error) {
            // Both error kinds are reported the same way, with the error text in obj and
            // ResultCode.Error in what.
            handler.sendMessage(createMessage(error.getMessage(), ResultCode.Error));
        }

        public void onError(DialogError error) {
            handler.sendMessage(createMessage(error.getMessage(), ResultCode.Error));
        }

        public void onCancel() {
            handler.sendEmptyMessage( ResultCode.Cancel.getValue() );
        }
    }

    /**
     * Helper method to create a handler message object to be sent to the parent handler.
     * @param messageString A message string
     * @param value A integer message used for status code
     * @return The message object containing a message string and integer
     */
    private Message createMessage(String messageString, ResultCode value) {
        Message message = new Message();
        message.obj = messageString;
        message.what = value.getValue();
        return message;
    }
}
