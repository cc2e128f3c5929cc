/*
 * Builds the list cell for a resume, with the popup-menu callback given to the factory attached to
 * every holder. Every view type gets the same cell.
 */
package com.zenderex.android.Factories;

import android.content.Context;
import android.view.View;

import com.zenderex.android.Interfaces.IResumePopupMenuCallbacks;
import com.zenderex.android.Interfaces.IViewHolderFactory;
import com.zenderex.android.ViewHolder.BaseViewHolder;
import com.zenderex.android.ViewHolder.ResumesViewHolder;
import com.zenderex.android.Views.R;

public class ResumesFactory implements IViewHolderFactory {
    private IResumePopupMenuCallbacks mCallback;

    public ResumesFactory(IResumePopupMenuCallbacks callback) {

        // Every holder this factory creates shares this one callback object.
        mCallback = callback;
    }

    @Override
    public BaseViewHolder create(Context context) {

        View view = View.inflate(context, R.layout.cell_resume, null);
        ResumesViewHolder resumesViewHolder = new ResumesViewHolder(view);
        resumesViewHolder.setResumePopupMenuClickListner(mCallback);
        return resumesViewHolder;
    }

    @Override
    public BaseViewHolder create(Context context, int viewType) {

        // The view type is ignored, so every row is a resume cell.
        return create(context);
    }


}
