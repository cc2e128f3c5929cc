/*
 * Shows the license agreement text in a cancelable information dialog tied to the activity given
 * at construction.
 */
package com.zenderex.android.Controllers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zenderex.android.Views.R;

/**
 * Controller for End User License Agreement
 */
public class EulaController {
	
	private Activity _activity;
	
	public EulaController(Activity activity){
		_activity = activity;
	}
	
	public void show(){				
	    AlertDialog.Builder builder = new AlertDialog.Builder(_activity);	    
	    builder.setIcon(android.R.drawable.ic_dialog_info);
	    builder.setTitle(_activity.getString(R.string.eula_title));
	    builder.setCancelable(true);
	    // The listener is empty because an AlertDialog button dismisses its dialog by itself, so
	    // OK only closes it.
	    builder.setPositiveButton(_activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which){	            
	        }
	    });	    
	    builder.setMessage(_activity.getString(R.string.eula_body));	    
	    builder.create().show();
	}
}
