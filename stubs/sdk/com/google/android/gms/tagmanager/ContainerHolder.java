// Stand-in for Google Tag Manager's ContainerHolder: holds the default container; offline, no newer
// container ever becomes available.
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class ContainerHolder implements Result {
    private final Status mStatus;
    private final Container mContainer;

    ContainerHolder(Status status, Container container) {
        mStatus = status;
        mContainer = container;
    }

    @Override
    public Status getStatus() {
        return mStatus;
    }

    public Container getContainer() {
        return mContainer;
    }

    /** Never called back: no newer container arrives offline. */
    public void setContainerAvailableListener(ContainerAvailableListener listener) {
    }

    public interface ContainerAvailableListener {
        void onContainerAvailable(ContainerHolder containerHolder, String containerVersion);
    }
}
