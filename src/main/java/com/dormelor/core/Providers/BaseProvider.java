/*
 * Base for providers that log exceptions with the subclass's simple name as tag, using
 * mLogCategory unless a category is passed in.
 */
package com.dormelor.core.Providers;

import com.dormelor.framework.Log.LogData;
import com.dormelor.framework.Log.Logger;

@Deprecated
public abstract class BaseProvider {
	
	protected final String LOG_TAG = getClass().getSimpleName();
	
	protected String mLogCategory = "OTHER";

	protected void logException(Exception ex)
	{
		Logger.e(LOG_TAG, LogData.createLog(mLogCategory,ex));
	}
	protected void logException(String cat,Exception ex)
	{
		Logger.e(LOG_TAG, LogData.createLog(cat,ex));
	}

}
