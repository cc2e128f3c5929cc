/*
 * Lists a user's resumes, with the maximum count allowed and whether that maximum has been
 * reached.
 */
package com.dormelor.core.Entities;

import com.dormelor.android.core.Models.ResumeData;

import java.util.ArrayList;

public class Resumes {
    public ArrayList<ResumeData> resumes;
    public int maxResumeLimit = 5;
    public boolean isMaxResumeLimitReached = false;

    public Resumes()
    {
        // Overrides the initializer's 5, so a default-built instance reports a limit of 0 and
        // starts with an empty list.
        maxResumeLimit=0;
        resumes = new ArrayList<ResumeData>();
    }

    public Resumes(int maxResumeLimit, boolean isMaxResumeLimitReached, ArrayList<ResumeData> resumes)
    {
        this.maxResumeLimit = maxResumeLimit;
        this.isMaxResumeLimitReached = isMaxResumeLimitReached;
        this.resumes = resumes;

    }

}
