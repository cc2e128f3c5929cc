/*
 * Shared base for services: each gets a log tag from its runtime class and a category for
 * exception logs, plus helpers that unwrap a MonsterResponse's data and turn errors or missing
 * data into a default value.
 */
package com.dormelor.android.core.Services;

import com.dormelor.framework.Log.LogData;
import com.dormelor.framework.Log.Logger;
import com.dormelor.framework.Web.MonsterResponse;

import rx.Observable;

public abstract class BaseService {
    /**
     * Taken from the runtime subclass, so ApplyHistoryService logs under its own name.
     */
    protected  final String LOG_TAG = this.getClass().getSimpleName();
    protected String mLogCategory = "OTHER";

    public BaseService(String category){
        mLogCategory = category;
    }

    protected void logException(Throwable t){
        Logger.e(LOG_TAG,LogData.createLog(mLogCategory, t));
    }

    protected void logException(String cat, Throwable ex) {
        Logger.e(LOG_TAG,LogData.createLog(cat, ex));
    }

    protected <T> Observable<T> getResult(Observable<MonsterResponse<T>> observable){
        return getResult(observable, null);
    }

    /**
     * A null observable gives an empty stream; errors are logged and become a null response, which
     * mapResult turns into defaultVal.
     */
    protected <T> Observable<T> getResult(Observable<MonsterResponse<T>> observable, T defaultVal){
        return observable == null? Observable.empty() :
                observable.doOnError(error -> logException(error))
                .onErrorReturn(error -> null)
                .map(result -> mapResult(result,defaultVal));
    }

    protected <T> T mapResult(MonsterResponse<T> monsterResponse){
        return mapResult(monsterResponse, null);
    }

    /**
     * Returns data when present, else defaultVal, logging any meta message at debug level.
     */
    protected <T> T mapResult(MonsterResponse<T> monsterResponse, T defaultVal){
        T results = defaultVal;
        if(monsterResponse != null){
            if(monsterResponse.data == null){
                if(monsterResponse.meta != null && monsterResponse.meta.getMessage() != null){
                    Logger.d(LOG_TAG, monsterResponse.meta.getMessage());
                }
            }else{
                results = monsterResponse.data;
            }
        }
        return results;
    }
}
