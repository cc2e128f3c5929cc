/*
 * Holds the text lines, button image, click listener and two flags that describe one display
 * section, and builds preset sections through static factory methods. Each factory starts from a
 * blank instance, in which strings are empty and flags are false. It then fills in strings looked
 * up from the application context's resources, a drawable resource and, in most cases, the
 * caller's listener. The factories differ only in which fields they set, so any field a factory
 * skips keeps its default.
 */
package com.zenderex.android.Models;

import android.os.Build;
import android.view.View;

import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

public class SectionInfo {

    /**
     * Stays null unless setButtonClickListener is called, which is the case for the factories that
     * take no listener argument.
     */
    private View.OnClickListener btnClickListener;
    /**
     * Zero when never set, as in createJobViewRedirectionSection; createAppliedJobsSection also
     * sets zero explicitly.
     */
    private int btnImageResource;
    /**
     * Among the factories, only createMessageCenterSection turns this on.
     */
    private boolean hasRing = false;
    /**
     * The text fields start as empty strings rather than null, so a section built with only some
     * setters still returns non-null text from the other getters, unless a caller passes null to a
     * setter.
     */
    private String title = "";
    private String descLine1 = "";
    private String descLine2 = "";
    /**
     * Among the factories, only createSearchResultSection sets this, and it writes the field
     * directly.
     */
    private boolean hasAds = false;

    public SectionInfo() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescLine1() {
        return descLine1;
    }

    public void setDescLine1(String descLine1) {
        this.descLine1 = descLine1;
    }

    public String getDescLine2() {
        return descLine2;
    }

    public void setDescLine2(String descLine2) {
        this.descLine2 = descLine2;
    }

    public int getButtonImageResource() {
        return btnImageResource;
    }

    public void setButtonImageResource(int imageResId) {
        this.btnImageResource = imageResId;
    }

    public boolean hasAds() {
        return hasAds;
    }

    public void setHasAds(boolean hasAds) {
        this.hasAds = hasAds;
    }


    public boolean isHasRing() {
        return hasRing;
    }

    public void setHasRing(boolean hasRing) {
        this.hasRing = hasRing;
    }


    public void setButtonClickListener(View.OnClickListener listener) {
        btnClickListener = listener;
    }


    public View.OnClickListener getButtonClickListener() {
        return btnClickListener;
    }

    /**
     * Sets all three text lines, the message-center image, the ring flag and the caller's
     * listener.
     */
    public static SectionInfo createMessageCenterSection(View.OnClickListener listener) {
        SectionInfo section = new SectionInfo();
        section.setTitle(Utility.getApplicationContext().getString(R.string.message_center_not_logged_in_title));
        section.setDescLine1(Utility.getApplicationContext().getString(R.string.message_center_not_logged_in_desc));
        section.setDescLine2(Utility.getApplicationContext().getString(R.string.message_center_tap_to_login));
        section.setButtonImageResource(R.drawable.ic_highlight_message_center);
        section.setHasRing(true);

        section.setButtonClickListener(listener);
        return section;
    }

    /**
     * Sets only the second line and the image, so getTitle and getDescLine1 return empty strings
     * and getButtonClickListener returns null.
     */
    public static SectionInfo createMessageCenterItemDefaultSection() {
        SectionInfo section = new SectionInfo();
        section.setDescLine2(Utility.getApplicationContext().getString(R.string.message_center_mail_default));
        section.setButtonImageResource(R.drawable.ic_highlight_message_center);
        return section;
    }

    public static SectionInfo createResumeSection(View.OnClickListener listener) {
        SectionInfo section = new SectionInfo();
        section.setTitle(Utility.getApplicationContext().getString(R.string.resume_upload_title));
        section.setDescLine1(Utility.getApplicationContext().getString(R.string.resume_upload_desc));
        // API 19 and later use a separate description string.
        if (Build.VERSION.SDK_INT >= 19) {
            // Overwrites the description set just above, so on API 19 and later only the v19
            // string remains.
            section.setDescLine1(Utility.getApplicationContext().getString(R.string.resume_upload_desc_v19));
        }
        section.setDescLine2(Utility.getApplicationContext().getString(R.string.tap_to_get_started));
        section.setButtonImageResource(R.drawable.ic_resume_upload);

        section.setButtonClickListener(listener);
        return section;
    }

    public static SectionInfo createSearchResultSection(View.OnClickListener listener) {
        SectionInfo section = new SectionInfo();
        section.setTitle(Utility.getApplicationContext().getString(R.string.job_search_result_empty_title));
        section.setDescLine1(Utility.getApplicationContext().getString(R.string.job_search_result_empty_desc1));
        section.setDescLine2(Utility.getApplicationContext().getString(R.string.job_search_result_empty_desc2));
        // Writing the field directly has the same effect as setHasAds(true).
        section.hasAds = true;
        section.setButtonImageResource(R.drawable.ic_search_large);
        section.setButtonClickListener(listener);
        return section;
    }

    /**
     * A text-only section: the image resource stays 0 and there is no listener.
     */
    public static SectionInfo createJobViewRedirectionSection() {
        SectionInfo section = new SectionInfo();
        section.setTitle(Utility.getApplicationContext().getString(R.string.job_search_result_jobiew_redirection_empty_title));
        section.setDescLine1(Utility.getApplicationContext().getString(R.string.job_search_result_jobview_redirection_empty_desc1));
        return section;
    }

    public static SectionInfo createMyJobsSection(View.OnClickListener listener) {
        SectionInfo section = new SectionInfo();
        section.setTitle(Utility.getApplicationContext().getString(R.string.savedJobs_list_empty_title));
        section.setDescLine2(Utility.getApplicationContext().getString(R.string.savedJobs_list_empty_desc));
        section.setButtonImageResource(R.drawable.ic_search_large);
        section.setButtonClickListener(listener);
        return section;
    }

    public static SectionInfo createCoverLetterSection(View.OnClickListener listener) {
        SectionInfo section = new SectionInfo();
        section.setTitle(Utility.getApplicationContext().getString(R.string.noletter));
        // Resolves this string through Utility.getString rather than through the application
        // context, unlike the other lookups here.
        section.setDescLine2(Utility.getString(R.string.tap_create));
        section.setButtonImageResource(R.drawable.ic_add);
        section.setButtonClickListener(listener);
        return section;
    }

    public static SectionInfo createAppliedJobsSection(View.OnClickListener listener) {
        SectionInfo section = new SectionInfo();
        section.setTitle(Utility.getApplicationContext().getString(R.string.no_apply_history));
        // The empty second line and the zero image both match the defaults, so the section shows
        // only its title.
        section.setDescLine2("");
        section.setButtonImageResource(0);
        section.setButtonClickListener(listener);
        return section;
    }

}
