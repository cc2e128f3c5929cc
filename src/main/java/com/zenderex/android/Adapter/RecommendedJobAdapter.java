/*
 * Gives recommended jobs the same rows, callbacks and behaviour as the job search result adapter.
 */
package com.zenderex.android.Adapter;

import android.content.Context;

import com.zenderex.android.Interfaces.ISearchResultPopupMenuCallbacks;

public class RecommendedJobAdapter extends JobSearchResultAdapter {

    public RecommendedJobAdapter(Context context, ISearchResultPopupMenuCallbacks callbacks)
    {
        super(context, callbacks);
    }

}
