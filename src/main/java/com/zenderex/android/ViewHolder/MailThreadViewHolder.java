/*
 * Shows one message of a thread and reports row taps with the row's position. The adapter must
 * call setMailType, setUnReadCount and setPosition before bindData, since bindData reads all three
 * to pick the shown name and the bold face. The click handler reads mPosition at tap time, so
 * whichever of setPosition or setOnItemClickListener ran last decides it.
 */
package com.zenderex.android.ViewHolder;

import android.graphics.Typeface;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.dormelor.android.core.Models.MailMessage;
import com.dormelor.android.core.Models.MailType;
import com.zenderex.android.Interfaces.OnRecyclerViewItemClickListener;
import com.zenderex.android.Views.R;

/**
 * One message of a mail thread: sender (recipient in Sent), date and the text of its body. The
 * newest unread messages, which come first in the list, are bold.
 */
public class MailThreadViewHolder extends BaseViewHolder<MailMessage> {

    private TextView mTvSender;
    private TextView mTvDate;
    private TextView mTvBody;

    private MailType mMailType;
    /**
     * Count of unread messages at the top of the thread; rows whose position is below it are drawn
     * bold.
     */
    private int mUnReadCount;
    private int mPosition;
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public MailThreadViewHolder(View layoutView) {
        super(layoutView);
        mTvSender = (TextView) layoutView.findViewById(R.id.tvSenderName);
        mTvDate = (TextView) layoutView.findViewById(R.id.tvDateTime);
        mTvBody = (TextView) layoutView.findViewById(R.id.tvMessageBody);
        // The listener is read on every tap, so one set after construction still takes effect;
        // taps before it is set do nothing.
        layoutView.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, mPosition);
            }
        });
    }

    public void setMailType(MailType mailType) {
        mMailType = mailType;
    }

    public void setUnReadCount(int unReadCount) {
        mUnReadCount = unReadCount;
    }

    @Override
    public void bindData(MailMessage data) {
        if (data == null) {
            return;
        }
        mTvSender.setText(mMailType == MailType.Sent ? data.getTo() : data.getFrom());
        // A null date shows nothing; otherwise the date is shown as a span relative to now,
        // abbreviated, with no minimum resolution.
        mTvDate.setText(data.getDate() == null ? "" : DateUtils.getRelativeTimeSpanString(
                data.getDate().getTime(), System.currentTimeMillis(), 0L, DateUtils.FORMAT_ABBREV_RELATIVE));
        // The body is HTML: Html.fromHtml drops the markup and trim removes the surrounding
        // whitespace, so "<p>Hi</p>" shows as "Hi".
        mTvBody.setText(data.getBody() == null ? "" : Html.fromHtml(data.getBody()).toString().trim());

        // With an unread count of 2, positions 0 and 1 are bold and later positions are regular; a
        // count of 0 leaves every row regular.
        Typeface typeface = mPosition < mUnReadCount ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
        mTvSender.setTypeface(typeface);
        mTvBody.setTypeface(typeface);
    }

    @Override
    public void setPosition(int position) {
        mPosition = position;
    }

    @Override
    public void setOnItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener, int position) {
        mOnItemClickListener = onRecyclerViewItemClickListener;
        mPosition = position;
    }
}
