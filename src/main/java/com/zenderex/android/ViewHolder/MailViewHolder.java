/*
 * Binds one mail summary to its row, forwards row taps with the row's position and offers a popup
 * menu of mail actions. bindData keeps the summary for the overflow menu, which picks its menu
 * file by mail type, maps the chosen item to a MessageActions value and sends it through
 * MessageCenterService on the io scheduler. The result comes back on the main thread, and the
 * update listener gets the action and the position captured when it was sent. setMailType must run
 * before bindData and before any overflow tap, as both read it.
 */
package com.zenderex.android.ViewHolder;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormelor.android.core.Models.MailSummary;
import com.dormelor.android.core.Models.MailType;
import com.dormelor.android.core.Models.MessageActions;
import com.dormelor.android.core.Services.MessageCenterService;
import com.dormelor.framework.Log.Logger;
import com.zenderex.android.Interfaces.OnMailItemUpdateListener;
import com.zenderex.android.Interfaces.OnRecyclerViewItemClickListener;
import com.zenderex.android.Views.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Mail list row: sender (recipient in Sent), date, company, subject and the start of the latest
 * message, bold while unread. Its overflow menu runs a mail action and reports it to the list.
 */
public class MailViewHolder extends BaseViewHolder<MailSummary> {
    private static final String TAG = MailViewHolder.class.getSimpleName();

    @BindView(R.id.tvSenderName)
    TextView mTvSender;
    @BindView(R.id.tvDateTime)
    TextView mTvDate;
    @BindView(R.id.tvCompanyName)
    TextView mTvCompanyName;
    @BindView(R.id.tvSubject)
    TextView mTvSubject;
    @BindView(R.id.tvMessageBody)
    TextView mTvBody;
    @BindView(R.id.rlMail)
    View mailView;

    /**
     * Context of the row's layout, used to build the popup menu.
     */
    private Context mContext;
    /**
     * The summary last bound; it is null until the first bindData, and the overflow tap does
     * nothing while it is null.
     */
    private MailSummary mMailSummary;
    private MailType mMailType;
    private int mPosition;
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    private OnMailItemUpdateListener mMailItemUpdateListener;

    public MailViewHolder(View layoutView) {
        super(layoutView);
        // Fills the @BindView fields and wires the @OnClick methods, so it must run before any of
        // those fields is used.
        ButterKnife.bind(this, layoutView);
        mContext = layoutView.getContext();
    }

    public void setMailType(MailType mailType) {
        mMailType = mailType;
    }

    public void setMailItemUpdateClickListener(OnMailItemUpdateListener listener) {
        mMailItemUpdateListener = listener;
    }

    @Override
    public void bindData(MailSummary data) {
        if (data == null) {
            return;
        }
        mMailSummary = data;
        mTvSender.setText(mMailType == MailType.Sent ? data.getTo() : data.getFrom());
        // the summary's date is in seconds
        mTvDate.setText(DateUtils.getRelativeTimeSpanString(data.getDate() * 1000,
                System.currentTimeMillis(), 0L, DateUtils.FORMAT_ABBREV_RELATIVE));
        mTvCompanyName.setText(data.getCompanyName());
        // a thread of several messages shows its count, e.g. "Interview (3)"
        mTvSubject.setText(data.getMessageCount() > 1
                ? String.format("%s (%s)", data.getSubject(), data.getMessageCount())
                : data.getSubject());
        mTvBody.setText(data.getBlurb());

        // Only the sender and the subject turn bold for an unread thread; the company, date and
        // blurb keep the regular face.
        Typeface typeface = data.getUnreadCount() > 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
        mTvSender.setTypeface(typeface);
        mTvSubject.setTypeface(typeface);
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

    @OnClick(R.id.rlMail)
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, mPosition);
        }
    }

    @OnClick(R.id.ibOverflow)
    public void onOverflowClick(View view) {
        // A tap before any data is bound has no thread to act on.
        if (mMailSummary == null) {
            return;
        }
        PopupMenu popupMenu = new PopupMenu(mContext, view);
        popupMenu.inflate(mMailType == MailType.Trash
                ? R.menu.message_center_trash_option_menu
                : R.menu.message_center_inbox_sent_option_menu);
        // a reply is written from the open thread
        popupMenu.getMenu().removeItem(R.id.actionReply);
        // Returning true marks the menu click as handled; an item with no mapped action returns
        // false.
        popupMenu.setOnMenuItemClickListener(menuItem -> {
            MessageActions action = getMessageAction(menuItem.getItemId());
            if (action != null) {
                performAction(action);
            }
            return action != null;
        });
        popupMenu.show();
    }

    /**
     * Any id not listed gives null, and tapping that item does nothing.
     */
    private MessageActions getMessageAction(int menuItemId) {
        switch (menuItemId) {
            case R.id.actionMarkAsUnread:
                return MessageActions.Unread;
            case R.id.actionTrash:
                return MessageActions.Trash;
            case R.id.actionMoveToInbox:
                return MessageActions.Restore;
            case R.id.actionDeletePermanently:
                return MessageActions.Delete;
            default:
                return null;
        }
    }

    /**
     * Sends the action for this row's thread; the list is told only once the server has done it.
     */
    private void performAction(final MessageActions action) {
        // Copied now because the holder can be rebound to another row before the server answers;
        // the listener then still gets the row the action started from.
        final int position = mPosition;
        new MessageCenterService().performAction(mMailType, mMailSummary.getSourceID(), action)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A null or false result leaves the list unchanged, and so does a failed call,
                    // which is only logged.
                    if (result != null && result && mMailItemUpdateListener != null) {
                        mMailItemUpdateListener.updateWithAction(action, position);
                    }
                }, exception -> Logger.e(TAG, exception));
    }
}
