/*
 * Sends a Feedback object through a REST-built FeedbackApi and reduces the reply to one Boolean.
 * Errors are passed to logException and then replaced by false, so subscribers never receive
 * onError from sendFeedback.
 */
package com.dormelor.android.core.Services;

import com.dormelor.android.core.Models.Feedback;
import com.dormelor.android.core.Providers.FeedbackApi;
import com.dormelor.android.core.ServiceContext;
import com.dormelor.android.core.Web.RESTClient;
import com.dormelor.framework.Web.MonsterResponse;

import rx.Observable;

public class FeedbackService extends BaseService {
   private FeedbackApi mFeedbackApi;

   public FeedbackService() { this(ServiceContext.getInstance()); }

   public FeedbackService(ServiceContext serviceContext) {
      super("SET");
      mFeedbackApi = RESTClient.createService(FeedbackApi.class, serviceContext);
   }

   public Observable<Boolean> sendFeedback(Feedback feedback) {
      return mFeedbackApi
         .sendFeedback(feedback)
         .map(result ->            result == null ?       false  :
                           result.data != null && (result.meta == null || result.meta.getMessage() == null) ?       result.data : false)
         .doOnError(this::logException)
         .onErrorReturn(error -> false);
   }
}
