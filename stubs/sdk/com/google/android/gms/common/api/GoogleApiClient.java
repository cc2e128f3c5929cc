// Stand-in for Google Play services' GoogleApiClient: the stand-in services need no connection, so
// connect() always succeeds and onConnected is posted to the main thread, unless disconnect() comes first.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public final class GoogleApiClient {
    private final Context mContext;
    private final ConnectionCallbacks mConnectionCallbacks;
    private boolean mConnected;

    private GoogleApiClient(Context context, ConnectionCallbacks connectionCallbacks) {
        mContext = context;
        mConnectionCallbacks = connectionCallbacks;
    }

    /** The context the client was built with, for the stand-in services. */
    public Context getContext() {
        return mContext;
    }

    public void connect() {
        if (!mConnected) {
            mConnected = true;
            if (mConnectionCallbacks != null) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (mConnected) {
                        mConnectionCallbacks.onConnected(null);
                    }
                });
            }
        }
    }

    public void disconnect() {
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    /** connect() completes at once, so the client is never between the two states. */
    public boolean isConnecting() {
        return false;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    /** APIs, scopes and the account need no set-up in the stand-in services. */
    public static final class Builder {
        private final Context mContext;
        private ConnectionCallbacks mConnectionCallbacks;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addApi(Api api) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public Builder setAccountName(String accountName) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks connectionCallbacks) {
            mConnectionCallbacks = connectionCallbacks;
            return this;
        }

        /** A connection never fails, so the listener is never called. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(mContext, mConnectionCallbacks);
        }
    }
}
