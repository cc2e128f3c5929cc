/*
 * Fixed set of named steps, from None through Failure and DebugEnabled, with no values or behavior
 * of their own.
 */
package com.zenderex.android.Models;

/**
 * Steps reported while the application loads.
 */
public enum LoadingSteps {
    None,
    Network,
    Database,
    Lookups,
    Login,
    JobSearch,
    JobView,
    MySearches,
    SiteSelection,
    ResetPassword,
    MessageCenter,
    Settings,
    HostConnected,
    HostUnreachable,
    SSL,
    LoadDataCompleted,
    Failure,
    DebugEnabled,
}
