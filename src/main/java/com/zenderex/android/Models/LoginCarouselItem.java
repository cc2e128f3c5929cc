/*
 * Describes one login carousel slide as Android resource ids plus two flags, built through static
 * factories that each fill a fixed set of resources. The first factory gives a logo slide on a
 * transparent background with a learn-more link and no ring. The other five each give a colored
 * slide with a title and a ring, and no learn-more link. The class is Serializable and holds only
 * ints and booleans.
 */
package com.zenderex.android.Models;

import com.zenderex.android.Views.R;

import java.io.Serializable;

public class LoginCarouselItem implements Serializable
{
    /**
     * Every resource field stays 0 unless its setter is called.
     */
    private int mBackgroundRes;
    private int mTitleRes;
    private int mImageRes;
    private int mDescRes;
    private boolean mHasRing;
    private boolean mHasLearnMore;

    /**
     * No title is set, so getTitleRes returns 0 for this slide, which is never a valid Android
     * resource id.
     */
    public static LoginCarouselItem createLoginCarousel() {
        LoginCarouselItem loginItem = new LoginCarouselItem();
        loginItem.setBackgroundRes(R.color.transparent);
        loginItem.setImageRes(R.drawable.brand_logo);
        loginItem.setDescRes(R.string.login_options_slide1);
        loginItem.setHasRing(false);
        loginItem.setHasLearnMore(true);
        return loginItem;
    }

    public static LoginCarouselItem createSearchesLoginCarousel() {
        LoginCarouselItem loginItem = new LoginCarouselItem();
        // The background colors for this slide and the later ones come from another module's R
        // class, not the R imported here.
        loginItem.setBackgroundRes(com.dormelor.core.R.color.loading_dot_orange);
        loginItem.setImageRes(R.drawable.ic_highlight_searches);
        loginItem.setTitleRes(R.string.navigation_searches);
        loginItem.setDescRes(R.string.login_options_slide2);
        loginItem.setHasRing(true);
        loginItem.setHasLearnMore(false);
        return loginItem;
    }

    public static LoginCarouselItem createResumeLoginCarousel() {
        LoginCarouselItem loginItem = new LoginCarouselItem();
        loginItem.setBackgroundRes(com.dormelor.core.R.color.loading_dot_blue);
        loginItem.setImageRes(R.drawable.ic_highlight_resumes);
        loginItem.setTitleRes(R.string.navigation_resumes);
        loginItem.setDescRes(R.string.login_options_slide3);
        loginItem.setHasRing(true);
        loginItem.setHasLearnMore(false);
        return loginItem;
    }

    public static LoginCarouselItem createJobsLoginCarousel() {
        LoginCarouselItem loginItem = new LoginCarouselItem();
        loginItem.setBackgroundRes(com.dormelor.core.R.color.loading_dot_green);
        loginItem.setImageRes(R.drawable.ic_highlight_jobs);
        loginItem.setTitleRes(R.string.navigation_jobs);
        loginItem.setDescRes(R.string.login_options_slide4);
        loginItem.setHasRing(true);
        loginItem.setHasLearnMore(false);
        return loginItem;
    }

    public static LoginCarouselItem createProfileLoginCarousel() {
        LoginCarouselItem loginItem = new LoginCarouselItem();
        loginItem.setBackgroundRes(com.dormelor.core.R.color.loading_dot_violet);
        loginItem.setImageRes(R.drawable.ic_highlight_profile);
        loginItem.setTitleRes(R.string.navigation_profile);
        loginItem.setDescRes(R.string.login_options_slide5);
        loginItem.setHasRing(true);
        loginItem.setHasLearnMore(false);
        return loginItem;
    }

    public static LoginCarouselItem createMessageCenterLoginCarousel() {
        LoginCarouselItem loginItem = new LoginCarouselItem();
        loginItem.setBackgroundRes(com.dormelor.core.R.color.loading_dot_vividRed);
        loginItem.setImageRes(R.drawable.ic_highlight_message_center);
        loginItem.setTitleRes(R.string.navigation_message_center);
        loginItem.setDescRes(R.string.login_options_slide6);
        loginItem.setHasRing(true);
        loginItem.setHasLearnMore(false);
        return loginItem;
    }

    public int getBackgroundRes() {
        return mBackgroundRes;
    }

    public void setBackgroundRes(int backgroundRes) {
        this.mBackgroundRes = backgroundRes;
    }

    public int getTitleRes() {
        return mTitleRes;
    }

    /**
     * Here and in setImageRes, setDescRes and setHasRing, the parameter has the field's own name,
     * so this. is required. Without it, the parameter would be assigned to itself and the field
     * would stay unchanged.
     */
    public void setTitleRes(int mTitleRes) {
        this.mTitleRes = mTitleRes;
    }

    public int getImageRes() {
        return mImageRes;
    }

    public void setImageRes(int mImageRes) {
        this.mImageRes = mImageRes;
    }

    public int getDescRes() {
        return mDescRes;
    }


    public void setDescRes(int mDescRes) {
        this.mDescRes = mDescRes;
    }

    public boolean getHasRing() {
        return mHasRing;
    }

    public void setHasRing(boolean mHasRing) {
        this.mHasRing = mHasRing;
    }

    public boolean hasLearnMore() {
        return mHasLearnMore;
    }

    public void setHasLearnMore(boolean hasLearnMore) {
        this.mHasLearnMore = hasLearnMore;
    }

}
