/*
 * Wraps a REST API for the message center email frequency setting in Rx pipelines that log
 * failures and turn them into plain values instead of error signals. Both calls share one
 * SettingsApi built in the constructor; each logs any error, swaps it for a null response, then
 * maps the response wrapper to its payload. A read yields null when the call fails or carries no
 * data; a write yields false on failure or missing meta or data, else the server's boolean.
 */
package com.dormelor.android.core.Services;

import com.dormelor.android.core.Models.MessageCenterSettings;
import com.dormelor.android.core.Providers.SettingsApi;
import com.dormelor.android.core.ServiceContext;
import com.dormelor.android.core.Web.RESTClient;
import com.dormelor.framework.Web.MonsterResponse;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The service for reading and updating the message center email frequency settings.
 */
public class SettingsService extends BaseService {
    /**
     * Built once per service by the REST client and reused by both calls.
     */
    private SettingsApi settingsApi;

    public SettingsService() {
        // Falls back to the ServiceContext singleton.
        this(ServiceContext.getInstance());
    }

    public SettingsService(ServiceContext serviceContext) {
        super("SET");
        this.settingsApi = RESTClient.createService(SettingsApi.class, serviceContext);
    }

    public Observable<MessageCenterSettings> getMessageCenterEmailFrequency() {

        // doOnError sits before onErrorReturn so the exception is logged before it is swallowed;
        // without the recovery step subscribers would receive onError instead of a value.
        return this.settingsApi.getMessageCenterEmailFrequency().doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                logException(throwable);
            }
        }).onErrorReturn(new Func1<Throwable, MonsterResponse<MessageCenterSettings>>() {
            @Override
            public MonsterResponse<MessageCenterSettings> call(Throwable throwable) {
                // Emitting null keeps the stream alive and lets the map step treat a failed call
                // the same as an empty response.
                return null;
            }
        }).map(new Func1<MonsterResponse<MessageCenterSettings>, MessageCenterSettings>() {
            @Override
            public MessageCenterSettings call(MonsterResponse<MessageCenterSettings> messageCenterSettingsMonsterResponse) {
                // Subscribers get null, not an error, both on failure and on a missing payload, so
                // they must check for null.
                if (messageCenterSettingsMonsterResponse == null || messageCenterSettingsMonsterResponse.data == null) {
                    return null;
                }
                return messageCenterSettingsMonsterResponse.data;
            }
        });
    }

    public Observable<Boolean> setMessageCenterEmailFrequency(MessageCenterSettings messageCenterSettings) {
        return this.settingsApi.setMessageCenterEmailFrequency(messageCenterSettings).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                logException(throwable);
            }
        }).onErrorReturn(new Func1<Throwable, MonsterResponse<Boolean>>() {
            @Override
            public MonsterResponse<Boolean> call(Throwable throwable) {
                return null;
            }
        }).map(new Func1<MonsterResponse<Boolean>, Boolean>() {
            @Override
            public Boolean call(MonsterResponse<Boolean> booleanMonsterResponse) {
                if (booleanMonsterResponse == null) {
                    return false;
                }

                // Unlike the read path, a response that has data but no meta also counts as
                // failure.
                if (booleanMonsterResponse.meta == null || booleanMonsterResponse.data == null) {
                    return false;
                }

                // Unboxes the server's answer, so true comes only from the server saying so.
                return booleanMonsterResponse.data;
            }
        });
    }
}
