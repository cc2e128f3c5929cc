/*
 * Serializable holder exposing a saved-job list through a public field, with a fixed
 * serialVersionUID of 1.
 */
package com.zenderex.android.Models;

import com.dormelor.android.core.Models.SavedJob;

import java.io.Serializable;
import java.util.List;

public class SaveJobs implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<SavedJob> saveJobs;

    public SaveJobs(List<SavedJob> value) {
        this.saveJobs = value;
    }
}
