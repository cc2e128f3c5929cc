package com.zenderex.android.Models;

/**
 * A mailbox row of the message center: its title and icon. The icon resource id also tells which
 * mailbox the row opens.
 */
public class MessageCenterItem {
    private String mTitle;
    private int mIcon;

    public MessageCenterItem(String title, int icon) {
        mTitle = title;
        mIcon = icon;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getIcon() {
        return mIcon;
    }
}
