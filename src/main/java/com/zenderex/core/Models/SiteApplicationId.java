package com.zenderex.core.Models;

/**
 * String constants only. The values mix upper and lower case, so they must be matched exactly.
 */
public final class SiteApplicationId
{

	/** The Constant of Mobile30. */
	public static final String MOBILE30 = "Mobile30";

	/** The Constant of www. */
	public static final String WWW = "www";

	/** The Constant of .my */
	public static final String MY = "my";

	/** The Constant of MessageCenter */
	public static final String MESSAGE_CENTER = "MessageCenter";

	/** The Constant of JobsearchCenter */
	public static final String JOBSEARCH = "jobsearch";

	/** The Constant of Jobview */
	public static final String JOBVIEW= "jobview";
}
