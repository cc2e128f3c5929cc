/*
 * Registers and unregisters a device token for notifications and marks notification types as read.
 * Each call forwards its arguments to the API and passes the result through the inherited
 * getResult. Unlike MessageCenterService, each call here uses the two-argument getResult with
 * false as the second value.
 */
package com.dormelor.android.core.Services;

import com.dormelor.android.core.Models.NotificationMessageTypes;
import com.dormelor.android.core.Providers.NotificationApi;
import com.dormelor.android.core.ServiceContext;
import com.dormelor.android.core.Web.RESTClient;

import rx.Observable;

/**
 * Service to register devices for notifications and mark them as read
 */
public class NotificationService extends BaseService {
    private final NotificationApi mApi;

    public NotificationService() {
        this(ServiceContext.getInstance());
    }

    public NotificationService(ServiceContext serviceContext) {
        this(RESTClient.createService(NotificationApi.class, serviceContext));
    }

    public NotificationService(NotificationApi notificationApi) {
        // Passes the tag "NC" to BaseService.
        super("NC");
        mApi = notificationApi;
    }

    public Observable<Boolean> register(String locale, String deviceToken) {
        return getResult(mApi.register(locale, deviceToken), false);
    }

    public Observable<Boolean> unRegister(String deviceToken) {
        return getResult(mApi.unRegister(deviceToken), false);
    }

    public Observable<Boolean> markAsRead(NotificationMessageTypes notificationMessageType) {
        return getResult(mApi.markAsRead(notificationMessageType), false);
    }
}
