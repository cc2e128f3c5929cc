/*
 * Wraps message center calls, creating a new MessageCenterProvider for each call and logging
 * failures under "MC" instead of throwing them.
 */
package com.dormelor.core.Services;

import com.dormelor.android.core.Models.MessageActions;
import com.dormelor.core.Providers.MessageCenterProvider;

public class MessageCenterService extends BaseService {

    public MessageCenterService() {
        super();
        mLogCategory = "MC";
    }

    /**
     * Returns 0 when the provider call fails, so a failure looks the same as having no unread
     * messages.
     */
    public int getUnreadCount(String channelDomain, String accessToken) {
        int unreadCount = 0;
        try {
            MessageCenterProvider mcp = new MessageCenterProvider();
            unreadCount = mcp.getUnreadCount(channelDomain, accessToken);
        } catch (Exception ex) {
            logException(ex);
        }

        return unreadCount;
    }

    /**
     * false covers both an action the provider reports as failed and an exception.
     */
    public boolean performAction(String channelDomain, String accessToken, String monsterMessageIds, MessageActions action) {
        boolean success = false;
        try {
            MessageCenterProvider mcp = new MessageCenterProvider();
            success = mcp.performAction(channelDomain, accessToken, monsterMessageIds, action);
        } catch (Exception ex) {
            logException(ex);
        }

        return success;
    }
}
