/*
 * Groups the app's small enumerations as nested types, together with a generic helper that turns
 * text into a constant of any enum class without throwing.
 */
package com.zenderex.android.Utility;

import java.io.Serializable;

public class Enum
{
	/** Generates an enumeration from a string; null if it doesn't match. */
	public static <T extends java.lang.Enum<T>> T getEnumFromString(Class<T> c, String string)
	{
	    // A null class, null text or empty text skips the lookup and returns null.
	    if( c != null && string != null && string.length() >= 1 )
	        try
	        {
	            // Lookup is exact and case-sensitive after trimming: (TermsType.class, " Privacy
	            // ") gives Privacy and "privacy" gives null. Whitespace-only text trims to empty,
	            // which makes valueOf throw, so it also returns null.
	            return java.lang.Enum.valueOf(c, string.trim());
	        }
	        catch(IllegalArgumentException ignored) {}
	    return null;
	}

	
	/**
	 *  controls the item types within a list view
	 */
	public static enum ListItemRowType
	{
		LIST_ITEM,
		HEADER_ITEM
	}

	public static enum WebViewSource 
	{
		Offsite,
		Ads,
		JobApply
	}
	    
    public static enum ApplyHistoryDetailType
    {
		Standard, 
		Email, 
		Custom, 
		ApplyWithMonster
    }
            	
    public static enum ApplyHistoryDetailItemFields
    {
        JobDetail,
        ResumeUsed,
        CoverLetter,
        Status,
        ApplyType
    }
         
    public static enum SearchesGroup
    {
        RecentSearch(0),                  
        SavedSearch(1);

        /**
         * The number is kept explicitly rather than taken from ordinal(), so reordering the
         * constants does not change getValue(): RecentSearch stays 0 and SavedSearch stays 1.
         */
        private int value;

        private SearchesGroup(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return this.value;
        }
    }
    
    /**
     * java.lang.Enum already implements Serializable, so this clause, like those on TermsType and
     * InitializationSteps, adds nothing; any enum here can go into a Bundle with putSerializable.
     */
    public static enum SearchGroup implements Serializable
    {
        None,
        FirstSearch,
        JobSearch,
        MySearches
    } 
    
    public static enum TypeAhead
    {
        JobTitle,
        SkillsKeywords,
        Location
    }
    
    public static enum NotificationAction
    {
        Register,
        Unregister,
        GetSegments,
        MarkAsRead
    }

    public static enum TermsType implements Serializable {
        Terms,
        Privacy
    }

    public static enum InitializationSteps implements Serializable {
        Login,
        JobSearch,
        MySearches,
        SiteSelection,
        ResetPassword,
        MessageCenter,
        Settings,
        HostConnected,
        HostUnreachable,
        SSL,
        LoadDataCompleted,
        Failure
    }

    /**
     * The navigation sections of the app
     */
    public static enum NavigationSections {
        None,
        Searches,
        MyJobs,
        Resumes,
        Settings,
        MessageCenter,
        LoginOptions
    }
}
