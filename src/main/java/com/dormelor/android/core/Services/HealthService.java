/*
 * Checks whether the server answers by calling HealthApi.hello, blocking the calling thread until
 * a boolean is ready. Errors go to logException and trigger retries. Failures one and two are
 * paired with counters 1 and 2 and wait 1 s and 2 s before resubscribing. The third failure maps
 * to an empty stream, so the chain completes with no item and singleOrDefault yields false instead
 * of throwing. Any non-null reply gives true.
 */
package com.dormelor.android.core.Services;

import com.dormelor.android.core.Models.Bonjour;
import com.dormelor.android.core.Providers.HealthApi;
import com.dormelor.android.core.ServiceContext;
import com.dormelor.android.core.Web.RESTClient;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import rx.Observable;

public class HealthService extends BaseService {
   private HealthApi mProviderApi;

   public HealthService() {this(ServiceContext.getInstance());}

   public HealthService(ServiceContext context) {
      super("NAT");
      mProviderApi = RESTClient.createService(HealthApi.class, context);
   }

   /**
    *
    * @return True if the hello call returned a Bonjour
    * @throws SSLException
    */
   public boolean alive() throws SSLException {
      // Retries twice with a growing delay, then gives up and falls back to false
      return mProviderApi.hello()
                         .doOnError(this::logException)
                         .retryWhen(attempts ->
                                       attempts.zipWith(Observable.range(1, 3), (Throwable n, Integer i) -> i)
                                         .flatMap(i -> (i == 3) ? Observable.empty() : Observable.timer(i, TimeUnit.SECONDS)))
                         .map(result -> result != null)
                         .toBlocking()
                         .singleOrDefault(false);
   }
}
