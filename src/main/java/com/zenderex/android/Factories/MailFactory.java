package com.zenderex.android.Factories;

import android.content.Context;
import android.view.View;

import com.dormelor.android.core.Models.MailType;
import com.zenderex.android.Interfaces.IViewHolderFactory;
import com.zenderex.android.Interfaces.OnMailItemUpdateListener;
import com.zenderex.android.ViewHolder.BaseViewHolder;
import com.zenderex.android.ViewHolder.MailViewHolder;
import com.zenderex.android.ViewHolder.ProgressViewHolder;
import com.zenderex.android.Views.R;

/**
 * Factory for creating view holder for mail items
 */
public class MailFactory implements IViewHolderFactory {
    /**
     * Every mail cell this factory creates shares this listener and mail type.
     */
    private OnMailItemUpdateListener mListener;
    private MailType mMailType;

    public MailFactory(MailType mailType, OnMailItemUpdateListener listener) {
        mMailType = mailType;
        mListener = listener;
    }

    @Override
    public BaseViewHolder create(Context context) {
        View view = View.inflate(context, R.layout.cell_mail, null);
        MailViewHolder mailViewHolder = new MailViewHolder(view);
        mailViewHolder.setMailItemUpdateClickListener(mListener);
        mailViewHolder.setMailType(mMailType);
        return mailViewHolder;
    }

    /**
     * Only view type viewItem gets a mail cell with the listener and mail type attached.
     */
    @Override
    public BaseViewHolder create(Context context, int viewType) {
        // View type viewItem is a mail item, anything else is the progress row
        if (viewType == viewItem) {
            return create(context);
        } else {
            // The progress row gets neither the listener nor the mail type.
            return new ProgressViewHolder(View.inflate(context, R.layout.progressbar_item, null));
        }
    }
}
