/*
 * Shows an indeterminate loading dialog before background work and dismisses it afterwards. The
 * background step itself does nothing and returns null.
 */
package com.zenderex.android.Controllers;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

@Deprecated
public class SimpleAsyncTask extends AsyncTask<String, Void, String> {

	public Context context;
	public ProgressDialog dialog;

	public SimpleAsyncTask(Context context){
		this.context = context;
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected String doInBackground(String... params) {
		return null;
	}

	@Override
	protected void onPreExecute(){		
		// The dialog has an empty title and is kept in the public field so onPostExecute can
		// dismiss it.
		dialog = ProgressDialog.show(context, "", Utility.getString(R.string.loading_please_wait), true);
	}

	@Override
	protected void onPostExecute(String result) {
		// Any exception thrown while dismissing is ignored, so the post-execution step never
		// fails.
		try{
			Utility.dismissDialog(dialog);
		}catch(Exception e){}
	}

}
