/*
 * Gives services shared exception logging. The tag is the runtime subclass name, and the category
 * is mLogCategory, which defaults to OTHER and is set by subclasses, unless a call passes its own.
 */
package com.dormelor.core.Services;

import com.dormelor.framework.Log.LogData;
import com.dormelor.framework.Log.Logger;

public class BaseService {

    protected final String LOG_TAG = this.getClass().getSimpleName();
    protected String mLogCategory = "OTHER";

    protected void logException(Exception ex) {
        Logger.e(LOG_TAG, LogData.createLog(mLogCategory, ex));
    }

    protected void logException(String logCategory, Exception ex){
        Logger.e(LOG_TAG, LogData.createLog(logCategory, ex));
    }
}
