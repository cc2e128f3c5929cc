// Stand-in for Google Tag Manager's TagManager: works offline, so the container is the default one in
// the raw resource the app names; nothing fresher is ever fetched.
package com.google.android.gms.tagmanager;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.IOException;

public final class TagManager {
    /** Play services' CommonStatusCodes.INTERNAL_ERROR. */
    private static final int INTERNAL_ERROR = 8;

    private static TagManager sInstance;

    private final Context mContext;
    private final DataLayer mDataLayer = new DataLayer();

    private TagManager(Context context) {
        mContext = context;
    }

    public static synchronized TagManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TagManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public void setVerboseLoggingEnabled(boolean enableVerboseLogging) {
        mDataLayer.mVerbose = enableVerboseLogging;
    }

    public DataLayer getDataLayer() {
        return mDataLayer;
    }

    /** Succeeds when the default container resource can be opened. */
    public PendingResult<ContainerHolder> loadContainerPreferFresh(String containerId, int defaultContainerResourceId) {
        Status status;
        try {
            mContext.getResources().openRawResource(defaultContainerResourceId).close();
            status = new Status(0, null);
        } catch (Resources.NotFoundException | IOException e) {
            status = new Status(INTERNAL_ERROR, null);
        }
        return new PendingResult<>(new ContainerHolder(status, status.isSuccess() ? new Container() : null));
    }
}
