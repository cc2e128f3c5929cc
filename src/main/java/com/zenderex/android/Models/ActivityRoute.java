/*
 * Holds one deep-link route: the activity class it opens, the host and path it answers to, and its
 * kind. After matching, the source Uri and a parameter list are attached through the setters.
 */
package com.zenderex.android.Models;

import android.net.Uri;

import java.util.List;

public class ActivityRoute {
    private Class<?> mTargetClassType;
    private String mHost;
    private String mPath;
    private Uri mSourceUri;
    private RouteKind mKind;
    private List<String> mParams;

    public ActivityRoute(Class<?> classType, String host, String path, RouteKind kind) {
        mTargetClassType = classType;
        mHost = host;
        mPath = path;
        mKind = kind;
    }

    public Class<?> getClassType() {
        return mTargetClassType;
    }

    public String getHost() {
        return mHost;
    }

    public String getPath() {
        return mPath;
    }

    public RouteKind getKind() {
        return mKind;
    }

    public void setParams(List<String> params) {
        mParams = params;
    }

    public List<String> getParams() {
        return mParams;
    }

    /**
     * A route with a null or empty path accepts any target. Otherwise the target must be non-empty
     * and equal the path ignoring case, so "Jobs" matches "jobs" but null does not.
     */
    public boolean isPathIdentical(String target) {
        if (mPath != null && !mPath.isEmpty()) {
            return target != null && !target.isEmpty() && mPath.equalsIgnoreCase(target);
        }

        return true;
    }

    public void setSource(Uri uri) {
        mSourceUri = uri;
    }

    public Uri getSource() {
        return mSourceUri;
    }
}
