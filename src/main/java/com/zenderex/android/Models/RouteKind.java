/*
 * Kinds of target that a route can open, stored on each ActivityRoute.
 */
package com.zenderex.android.Models;

public enum RouteKind {
    ResetPassword,
    MessageCenter,
    Settings,
    JobView
}
