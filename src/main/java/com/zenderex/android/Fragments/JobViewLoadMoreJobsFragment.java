/*
 * Shows a loading layout whose dots animate one after another: onCreateView sets up the dots and
 * collects their CyclicTransitionDrawables, and onStart schedules each drawable's transition with
 * an increasing delay, the n-th starting after n × 300 ms.
 */
package com.zenderex.android.Fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormelor.core.UI.Widgets.CyclicTransitionDrawable;
import com.zenderex.android.Views.LoadingOverlay;
import com.zenderex.android.Views.R;

public class JobViewLoadMoreJobsFragment extends Fragment {

    private CyclicTransitionDrawable[] mCtds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.loading, container, false);
        LoadingOverlay.initializeDots(getActivity(), v);
        mCtds = LoadingOverlay.getCyclicTransitionDrawable(v);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The counter is incremented before it is used, so the first delay is 300 ms rather than
        // 0, followed by 600, 900 and so on.
        int i = 0;
        for (CyclicTransitionDrawable ctd : mCtds) {
            ++i;
            // A final copy is needed because the anonymous Runnable captures the loop variable.
            final CyclicTransitionDrawable transDrawable = ctd;
            // The Handler is created in onStart on the main thread, so the transitions start on
            // that thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    transDrawable.startTransition(500, 800);
                }
            }, i * 300);
        }
    }

}
