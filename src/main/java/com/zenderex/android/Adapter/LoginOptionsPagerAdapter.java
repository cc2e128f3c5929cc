/*
 * Feeds a pager with a fixed number of login carousel slides. Each slide is a
 * LoginOptionsSlideFragment built from the LoginCarouselItem that getCarouselItem picks for its
 * position. Positions 0 to 5 map in order to the login, searches, resume, jobs, profile and
 * message-center carousels.
 */
package com.zenderex.android.Adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.zenderex.android.Fragments.LoginOptionsSlideFragment;
import com.zenderex.android.Models.LoginCarouselItem;

/**
 * A simple pager adapter that represents 6 LoginOptionsSlideFragment objects, in
 * sequence.
 */
public class LoginOptionsPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Must match the number of cases in getCarouselItem; a larger count would reach the default
     * branch and get a null item.
     */
    private static final int NUM_PAGES = 6;

    public LoginOptionsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        LoginCarouselItem carouselItem  = getCarouselItem(position);

        if(carouselItem == null) {
            LoginOptionsSlideFragment.newInstance(LoginCarouselItem.createLoginCarousel());
        }
        return LoginOptionsSlideFragment.newInstance(carouselItem);
    }

    @Override
    public int getCount() {
        return NUM_PAGES;
    }

    /**
     * Any position outside 0 to 5 falls to the default branch and returns null.
     */
    public LoginCarouselItem getCarouselItem(int position){
       LoginCarouselItem carouselItem = null;

        switch (position) {
            case 0:
                carouselItem = LoginCarouselItem.createLoginCarousel();
                break;

            case 1:
                carouselItem = LoginCarouselItem.createSearchesLoginCarousel();
                break;

            case 2:
                carouselItem = LoginCarouselItem.createResumeLoginCarousel();
                break;
            case 3:
                carouselItem = LoginCarouselItem.createJobsLoginCarousel();
                break;
            case 4:
                carouselItem = LoginCarouselItem.createProfileLoginCarousel();
                break;

            case 5:
                carouselItem = LoginCarouselItem.createMessageCenterLoginCarousel();
                break;

            default:
                break;
        }

        return carouselItem;
    }
}
