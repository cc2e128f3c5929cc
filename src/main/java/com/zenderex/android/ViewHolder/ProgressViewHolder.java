/*
 * Holder for a loading row that only shows an indeterminate progress bar; it ignores its data, its
 * position and its click listener, so it looks the same whatever item it is bound to.
 */
package com.zenderex.android.ViewHolder;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenderex.android.Interfaces.OnRecyclerViewItemClickListener;
import com.zenderex.android.Views.R;

public class ProgressViewHolder extends BaseViewHolder {

    @BindView(R.id.pbLoading)
    ProgressBar mPbLoading;

    public ProgressViewHolder(View layoutView) {
        super(layoutView);
        ButterKnife.bind(this, layoutView);
    }

    @Override
    public void setPosition(int position) {
    }

    @Override
    public void bindData(Object data) {
        // The data is ignored; each bind only makes sure the bar shows indeterminate progress.
        mPbLoading.setIndeterminate(true);
    }

    @Override
    public void setOnItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener,
                                       int position) {
    }
}
