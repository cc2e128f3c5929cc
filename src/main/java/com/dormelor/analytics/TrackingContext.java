/*
 * Starts and pauses the app's analytics libraries. init configures Adobe Mobile, begins loading
 * the Tag Manager container in the background, picks a Branch instance and starts comScore. start
 * and stop forward foreground and background transitions to Adobe lifecycle collection and to
 * comScore. init sets the context the other calls rely on, so it belongs before the first start.
 * start and stop take a context argument but do not use it.
 */
package com.dormelor.analytics;

import android.content.Context;

import com.adobe.mobile.Config;
import com.comscore.analytics.comScore;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.TagManager;

import io.branch.referral.Branch;

import java.util.concurrent.TimeUnit;

public class TrackingContext {
    private static final String CONTAINER_ID = "GTM-NCCQDD";
    /**
     * Longest wait, in milliseconds, for a fresh container before the load result is handed to the
     * callback.
     */
    private static final long TIMEOUT_FOR_CONTAINER_OPEN_MILLISECONDS = 2000;
    private static final String LOG_TAG = TrackingContext.class.getSimpleName();

    /**
     * Initialize analytic libraries.
     *
     * @param applicationContext an application context.
     * @param debug              if true - enable debug logging else - disable
     */
    public static void init(final Context applicationContext, final boolean debug) {
        // Adobe Mobile's Config gets the application context here, before start asks it to collect
        // lifecycle data.
        Config.setContext(applicationContext);
        Config.setDebugLogging(debug);

        // Google Tag Manager
        loadGTMContainer(applicationContext, debug);

        // Branch
        if (debug) {
            // Debug runs use Branch's test instance; other runs use the live one.
            Branch.getAutoTestInstance(applicationContext);
        } else {
            Branch.getAutoInstance(applicationContext);
        }

        // ComScore library
        comScore.setAppContext(applicationContext);
        comScore.start();
    }

    /**
     * Load Google Tag Manager.
     */
    private static void loadGTMContainer(final Context applicationContext, final boolean debug) {
        TagManager tagManager = TagManager.getInstance(applicationContext);
        tagManager.setVerboseLoggingEnabled(debug);

        // Requests the container by CONTAINER_ID, with the bundled raw resource as its default;
        // the result arrives asynchronously, after loading or once the two-second timeout passes.
        PendingResult<ContainerHolder> pending =
                tagManager.loadContainerPreferFresh(CONTAINER_ID, com.dormelor.android.analytics.R.raw.gtm_nccqdd);
        pending.setResultCallback(new ResultCallback<ContainerHolder>() {
                                      @Override
                                      public void onResult(ContainerHolder containerHolder) {
                                          // The holder is stored even when loading fails, so
                                          // readers of ContainerHolderSingleton always get the
                                          // latest result rather than nothing.
                                          ContainerHolderSingleton.setContainerHolder(containerHolder);

                                          if (containerHolder.getStatus().isSuccess()) {
                                              // On success, assign the containerHolder to ContainerHolderSingleton
                                              ContainerHolderSingleton.setContainerHolder(containerHolder);
                                              // Only a successful holder gets a listener for later
                                              // container updates.
                                              containerHolder.setContainerAvailableListener(new ContainerLoadedCallback());
                                          }
                                      }
                                  },
                TIMEOUT_FOR_CONTAINER_OPEN_MILLISECONDS, TimeUnit.MILLISECONDS);
    }

    /**
     * Start collect logs for AppMeasurement library and ComScore library.
     *
     * @param applicationContext an application context.
     */
    public static void start(final Context applicationContext) {
        // Pairs with stop: call from the foreground hook so Adobe and comScore sessions begin
        // together.
        Config.collectLifecycleData();
        comScore.onEnterForeground();
    }

    /**
     * Stop collect logs for AppMeasurement library and ComScore library.
     *
     * @param applicationContext an application context.
     */
    public static void stop(final Context applicationContext) {
        // Pauses both libraries' foreground tracking; it should mirror each earlier start call.
        Config.pauseCollectingLifecycleData();
        comScore.onExitForeground();
    }

    /**
     * Called when a newer container becomes available; it fetches the container and ignores the
     * returned value.
     */
    private static class ContainerLoadedCallback implements ContainerHolder.ContainerAvailableListener {
        @Override
        public void onContainerAvailable(ContainerHolder containerHolder, String containerVersion) {
            containerHolder.getContainer();
        }
    }
}
