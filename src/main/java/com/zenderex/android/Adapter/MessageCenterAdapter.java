/*
 * Binds each MessageCenterItem of the given list to the mailbox cell, setting its icon from a
 * drawable resource id and its title text. A recycled view is reused as it is, and only its icon
 * and title are set again.
 */
package com.zenderex.android.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenderex.android.Models.MessageCenterItem;
import com.zenderex.android.Views.R;

import java.util.List;

/**
 * Lists the message center's mailboxes, each with its icon and title.
 */
public class MessageCenterAdapter extends ArrayAdapter<MessageCenterItem> {

    public MessageCenterAdapter(Activity activity, List<MessageCenterItem> items) {
        super(activity, R.layout.cell_message_center, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // All rows share one layout, so any recycled view fits any position.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.cell_message_center, null);
        }
        MessageCenterItem item = getItem(position);
        ((ImageView) convertView.findViewById(R.id.ivMailboxIcon)).setImageResource(item.getIcon());
        ((TextView) convertView.findViewById(R.id.tvMailboxTitle)).setText(item.getTitle());
        return convertView;
    }
}
