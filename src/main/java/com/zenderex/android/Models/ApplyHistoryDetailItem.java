package com.zenderex.android.Models;

import com.zenderex.android.Interfaces.ICellNameValue;
import com.zenderex.android.Utility.Enum.ApplyHistoryDetailItemFields;

/**
 * A row of the apply history detail list. A row without an item id is a section label; an enabled
 * row can be opened.
 */
public class ApplyHistoryDetailItem implements ICellNameValue<ApplyHistoryDetailItemFields> {
    private ApplyHistoryDetailItemFields mItemId;
    private String mItemValue;
    private boolean mEnabled;

    @Override
    public ApplyHistoryDetailItemFields getItemId() {
        return mItemId;
    }

    public void setItemID(ApplyHistoryDetailItemFields itemId) {
        mItemId = itemId;
    }

    public String getItemValue() {
        return mItemValue;
    }

    public void setItemValue(String itemValue) {
        mItemValue = itemValue;
    }

    @Override
    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}
