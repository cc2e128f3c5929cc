/*
 * Message-center calls over folders named by MailType: unread count, a page of a folder's mails,
 * one conversation or message, bulk actions, and replies. Folder, source and message ids are all
 * path segments, so each call targets a URL built from those values' toString().
 */
package com.dormelor.android.core.Providers;

import com.dormelor.android.core.Models.MailMessage;
import com.dormelor.android.core.Models.MailResult;
import com.dormelor.android.core.Models.MailThread;
import com.dormelor.android.core.Models.MailThreadReply;
import com.dormelor.android.core.Models.MailType;
import com.dormelor.android.core.Models.MessageActions;
import com.dormelor.framework.Web.MonsterResponse;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface MessageCenterApi {
    @GET("/me/messages/unreadcount")
    Observable<MonsterResponse<Integer>> getUnreadCount();

    /**
     * The showBody=true flag is fixed in the URL for every conversation request.
     */
    @GET("/me/messages/{folderName}/{sourceId}/thread?showBody=true")
    Observable<MonsterResponse<MailThread>> getMessageConversation(@Path("folderName") MailType folderName,
                                                                   @Path("sourceId") String sourceId);
    @GET("/me/messages/{folderName}/{sourceId}/detail/{messageId}")
    Observable<MonsterResponse<MailThread>> getMessageDetail(@Path("folderName") MailType folderName,
                                                             @Path("sourceId") String sourceId,
                                                             @Path("messageId") String messageId);
    /**
     * All paging values are boxed and null ones are dropped; e.g. pageSize 20, page 2 and since
     * null give ?pageSize=20&page=2 with no minDate.
     */
    @GET("/me/messages/{folderName}")
    Observable<MonsterResponse<MailResult>> getMails(@Path("folderName") MailType folderName,
                                                     @Query("pageSize") Integer pageSize,
                                                     @Query("page") Integer page,
                                                     @Query("minDate") Long since);

    /**
     * The MessageActions value is a path segment, and bulkData is typed Object, so its serialized
     * shape depends only on what the caller passes.
     */
    @PUT("/me/messages/{folderName}/{sourceId}/{action}")
    Observable<MonsterResponse<Boolean>> performAction(@Path("folderName") MailType mailType,
                                                       @Path("sourceId") String sourceId,
                                                       @Path("action") MessageActions action,
                                                       @Body Object bulkData
                                                       );

    @PUT("/me/messages/{sourceId}/reply")
    Observable<MonsterResponse<MailMessage>> reply(@Path("sourceId") String sourceId,
                                                  @Body MailThreadReply reply);
}
