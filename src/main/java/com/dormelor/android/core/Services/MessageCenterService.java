/*
 * Thin facade over the message center API covering mail listing, conversations, single messages,
 * unread counts, message actions and replies. Each method forwards its arguments to the matching
 * API call and passes the resulting observable through the inherited getResult. The constructors
 * chain from the ServiceContext singleton, to a client built by RESTClient, to an injectable API
 * instance.
 */
package com.dormelor.android.core.Services;

import com.dormelor.android.core.Models.MailMessage;
import com.dormelor.android.core.Models.MailResult;
import com.dormelor.android.core.Models.MailThread;
import com.dormelor.android.core.Models.MailThreadReply;
import com.dormelor.android.core.Models.MailType;
import com.dormelor.android.core.Models.MessageActions;
import com.dormelor.android.core.Providers.MessageCenterApi;
import com.dormelor.android.core.ServiceContext;
import com.dormelor.android.core.Web.RESTClient;

import java.util.Date;

import rx.Observable;

public class MessageCenterService extends BaseService {
    private final MessageCenterApi mApi;

    public MessageCenterService() {
        this(ServiceContext.getInstance());
    }

    public MessageCenterService(ServiceContext serviceContext) {
        this(RESTClient.createService(MessageCenterApi.class, serviceContext));
    }

    public MessageCenterService(MessageCenterApi messageCenterApi) {
        // Passes the tag "MC" to BaseService.
        super("MC");
        mApi = messageCenterApi;
    }

    public Observable<MailResult> getMails(MailType folder, Integer pageSize, Integer page, Date minDate) {
        Long epochInSeconds = null;
        if (minDate != null) {
            // Integer division turns milliseconds into epoch seconds, e.g. 1500 ms becomes 1. A
            // null minDate is sent as null so the API call gets no date.
            epochInSeconds = (minDate.getTime() / 1000);
        }

        return getResult(mApi.getMails(folder, pageSize, page, epochInSeconds));
    }

    public Observable<MailThread> getMessageConversation(MailType folder, String sourceId) {
        return getResult(mApi.getMessageConversation(folder, sourceId));
    }

    public Observable<MailThread> getMessageDetail(MailType folder, String sourceId, String messageId) {
        return getResult(mApi.getMessageDetail(folder, sourceId, messageId));
    }

    public Observable<Integer> getUnreadCount() {
        return getResult(mApi.getUnreadCount());
    }

    public Observable<Boolean> performAction(MailType folder, String sourceId, MessageActions messageAction) {
        // The fourth API argument is always sent as an empty string.
        return getResult(mApi.performAction(folder, sourceId, messageAction, ""));
    }

    public Observable<MailMessage> submitReply(String sourceId, MailThreadReply reply) {
        return getResult(mApi.reply(sourceId, reply));
    }
}
