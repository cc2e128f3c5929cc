/*
 * Holds string constants that name tracking events. Each one is a single event id, a
 * comma-separated list of ids, or a list of id=1 pairs. The class has no methods or state.
 */
package com.dormelor.core.Tracking;

public class EventKeys {

	public static final String JOBSEARCH = "event1";

	/**
	 * Built from JOBSEARCH, so it resolves to "event1,event2" and reports the plain search event
	 * plus a second one; joining constants keeps it a compile-time constant, which the compiler
	 * inlines into callers, so changing any of these values means recompiling the code that uses
	 * them.
	 */
	public static final String UNSUCCESSFUL_JOBSEARCH = JOBSEARCH + ",event2";

	public static final String JOBSEARCH_RADIUS = "event99";

	public static final String JOBSEARCH_NUMBER_JOB_SEARCHES = "event100";

	public static final String JOBSEARCH_NUMBER_JOB_WITHIN_RADIUS = "event98";

	public static final String JOB_VIEW_LOAD = "event3";

	public static final String EOI = "event4";

	/**
	 * The apply-start keys put =1 on every event and all end with the same two events, so each
	 * start variant also counts those two events.
	 */
	public static final String STANDARD_APPLY_START = "event5=1,event15=1,event35=1";

	public static final String CUSTOM_APPLY_START = "event8=1,event15=1,event35=1";

	public static final String EMAIL_APPLY_START = "event6=1,event15=1,event35=1";

	public static final String SHARED_APPLY_START = "event7=1,event15=1,event35=1";

	public static final String PPC_AGGREGATED_AWM_START = "event5=1,event15=1,event35=1";

	public static final String PPC_AGGREGATED_DURATION_AWM_SHARED_START = "event7=1,event15=1,event35=1";

	public static final String APPLY_CANCEL = "event9";

	public static final String AGGREGATED_APPLY_START = "event8=1,event15=1,event35=1";

	public static final String PPC_AGGREGATED_DURATION_AWM_SHARED_COMPLETE = "event10=1,event19=1";

	/**
	 * Completion keys likewise share their final event, so that event is counted for either kind
	 * of completion.
	 */
	public static final String STANDARD_APPLY_COMPLETE = "event16=1,event19=1";

	public static final String EMAIL_APPLY_COMPLETE = "event17=1,event19=1";

	public static final String LOGIN = "event21";

	public static final String AGENT_CREATED = "event22";

	public static final String RESUME_NEW_CREATION = "event23";

	public static final String LITE_REGISTRATION_DISPLAY = "event11";

	public static final String LITE_REGISTRATION_NOTHANKS = "event12";

	public static final String LITE_REGISTRATION_VALID_EMAIL = "event13";

	public static final String ACCOUNT_CREATION = "event20";

	/**
	 * Resolves to "event40,event3", so this view is also counted as an ordinary job view load.
	 */
	public static final String JOB_VIEW_DIRECT_OFFSITE = "event40," + JOB_VIEW_LOAD;

	public static final String AD_IMPRESSION = "event23";

	public static final String AD_CLICK = "event24";

}
