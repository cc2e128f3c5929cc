/*
 * Builds the list cell for a mail thread. Every view type gets the same holder, stamped with the
 * mail type and unread count fixed when the factory was made.
 */
package com.zenderex.android.Factories;

import android.content.Context;
import android.view.View;

import com.dormelor.android.core.Models.MailType;
import com.zenderex.android.Interfaces.IViewHolderFactory;
import com.zenderex.android.ViewHolder.BaseViewHolder;
import com.zenderex.android.ViewHolder.MailThreadViewHolder;
import com.zenderex.android.Views.R;

/**
 * Factory for creating mail thread view holder for the mail items
 */
public class MailThreadFactory implements IViewHolderFactory {
    private MailType mMailType;
    /**
     * A snapshot of the count; a new value needs a new factory, because each holder created
     * afterwards gets this one.
     */
    private int mUnReadCount;

    public MailThreadFactory(MailType mailType, int unReadCount) {
        mMailType = mailType;
        mUnReadCount = unReadCount;
    }

    @Override
    public BaseViewHolder create(Context context) {
        View view = View.inflate(context, R.layout.cell_mail_thread, null);
        MailThreadViewHolder mailThreadViewHolder = new MailThreadViewHolder(view);
        mailThreadViewHolder.setMailType(mMailType);
        mailThreadViewHolder.setUnReadCount(mUnReadCount);
        return mailThreadViewHolder;
    }

    @Override
    public BaseViewHolder create(Context context, int viewType) {
        // The view type is ignored, so a list using this factory has no progress or other row
        // kinds.
        return create(context);
    }
}
