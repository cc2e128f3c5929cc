/*
 * Constant strings naming site applications; the class is final and holds only static fields.
 * Casing is kept as written: lowercase for the first four values, mixed case for the last three.
 */
package com.dormelor.core.Entities;

public final class SiteApplicationId {

    public static final String WWW = "www";

    public static final String MY = "my";

    public static final String JOBVIEW = "jobview";

    public static final String JOBSEARCH = "jobsearch";

    public static final String MOBILE30 = "Mobile30";

    public static final String CLOUD_JOBVIEW = "CloudJobView";

    public static final String MESSAGE_CENTER = "MessageCenter";

}
