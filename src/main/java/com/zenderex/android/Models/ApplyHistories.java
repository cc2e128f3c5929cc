/*
 * Serializable wrapper holding a list of ApplyHistory items as a single object; the constructor
 * stores the given list reference as is.
 */
package com.zenderex.android.Models;

import com.dormelor.android.core.Models.ApplyHistory;

import java.io.Serializable;
import java.util.List;

public class ApplyHistories implements Serializable {
    public ApplyHistories(List<ApplyHistory> applyHistories) {
        this.applyHistories = applyHistories;
    }

    private static final long serialVersionUID = 1L;

    public List<ApplyHistory> applyHistories;
}
