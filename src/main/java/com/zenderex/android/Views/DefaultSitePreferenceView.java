/*
 * Preference row that shows a country title and flag, or animated loading dots while data loads.
 * The setters only store values, and refreshCell stores the loading flag. Each change takes effect
 * the next time onBindView runs, which refreshCell requests by notifying the hierarchy. During
 * loading the title is removed and the flag made invisible, and the dots come from a view stub on
 * first use or from the already inflated view afterwards.
 */
package com.zenderex.android.Views;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dormelor.core.UI.Views.LoadingDots;

public class DefaultSitePreferenceView extends Preference {

    private String mCountryTitle;
    private int mCountryFlagIconId;
    private boolean isDataLoading = false;

    public DefaultSitePreferenceView(Context context) {
        super(context);
    }

    public DefaultSitePreferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultSitePreferenceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getCountryTitle() {
        return mCountryTitle;
    }

    public void setCountryTitle(String countryTitle) {
        this.mCountryTitle = countryTitle;
    }

    public int getCountryFlagIconId() {
        return mCountryFlagIconId;
    }

    public void setCountryFlagIconId(int countryFlagIconId) {
        this.mCountryFlagIconId = countryFlagIconId;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        TextView countryTitle = (TextView) view.findViewById(R.id.tvCountry);
        countryTitle.setText(getCountryTitle());

        ImageView countryFlagIcon = (ImageView) view.findViewById(R.id.imgCountryIcon);
        countryFlagIcon.setImageResource(getCountryFlagIconId());

        if (isDataLoading) {
            countryTitle.setVisibility(View.GONE);
            // INVISIBLE keeps the flag's space in the row, while GONE drops the title's space.
            countryFlagIcon.setVisibility(View.INVISIBLE);
            startLoadingDotsAnimation(view);
        } else {
            hideLoadingDots(view);
            countryTitle.setVisibility(View.VISIBLE);
            countryFlagIcon.setVisibility(View.VISIBLE);
        }
    }

    public void refreshCell(boolean isDataLoading) {
        this.isDataLoading = isDataLoading;
        // The flag is stored before notifying so that the bind that follows sees the new state.
        this.notifyHierarchyChanged();
    }

    private void startLoadingDotsAnimation(View cellView) {
        View loadingDots;

        ViewStub loadingDotsStub = (ViewStub) cellView.findViewById(R.id.loadingDots);

        // The stub exists only until its first inflate; later binds find the dots by the id of the
        // inflated view.
        if (loadingDotsStub != null)
            loadingDots = loadingDotsStub.inflate();
        else
            loadingDots = cellView.findViewById(R.id.loadingDotsInflatedId);

        loadingDots.setVisibility(View.VISIBLE);

        ImageView dot1 = ButterKnife.findById(loadingDots, R.id.ivDot1);
        ImageView dot2 = ButterKnife.findById(loadingDots, R.id.ivDot2);
        ImageView dot3 = ButterKnife.findById(loadingDots, R.id.ivDot3);

        ImageView[] dots = {dot1, dot2, dot3};

        LoadingDots.startAnimating(this.getContext(), dots, false);
    }

    public void hideLoadingDots(View cellView) {
        View loadingDots = cellView.findViewById(R.id.loadingDotsInflatedId);

        // Before the first loading bind nothing has been inflated, so there is nothing to hide.
        if (loadingDots != null)
            loadingDots.setVisibility(View.GONE);
    }

}
