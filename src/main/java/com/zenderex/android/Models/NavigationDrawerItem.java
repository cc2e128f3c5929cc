/*
 * One navigation drawer entry: its section, a display name and an image resource id.
 */
package com.zenderex.android.Models;

import com.zenderex.android.Utility.Enum.NavigationSections;

public class NavigationDrawerItem {
    private NavigationSections mSection;
    private String mItemName;
    private int mImgResourceId;

    public NavigationDrawerItem(NavigationSections section, String item, int imgResourceId) {
        mSection = section;
        mItemName = item;
        mImgResourceId = imgResourceId;
    }

    /**
     * Section-only constructor, which leaves the name null and the image id 0.
     */
    public NavigationDrawerItem(NavigationSections section) {
        mSection = section;
    }

    public NavigationSections getSection() {
        return mSection;
    }

    public String getItemName() {
        return mItemName;
    }

    public int getImageResourceId() {
        return mImgResourceId;
    }
}
