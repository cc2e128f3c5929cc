/*
 * Collects what an application needs (a job, a chosen resume, a cover letter and optional
 * settings) and turns it into an ApplyRequestData. Callers set the resume, letter and settings,
 * check isValid, then call toApplyRequest. The letter field is never null, because the constructor
 * and setLetter both fall back to a new CoverLetter.
 */
package com.zenderex.core.Models;

import com.dormelor.android.core.Models.CoverLetter;
import com.dormelor.android.core.Models.Job;
import com.zenderex.core.DTOs.ApplyRequestData;
import com.zenderex.core.Utility.Enum.EEOTypes;

import java.io.Serializable;

public class JobApply implements Serializable
{

    // Instance Variables
    // ------------------
    private CoverLetter letter;
    private Job job;
    private String resumeTitle = "";
    private String resumeValue = "";
    private ApplySettings settings;

    // Constructor
    // -----------
    public JobApply(Job job)
    {
        letter = new CoverLetter();
        this.job = job;
    }

    // Public Methods
    // --------------
    public Object getJobId()
    {
        // Dereferences job directly, so a null job throws here; isValid checks job first to avoid
        // that.
        return job.getNewId();
    }

    public Job getJob()
    {
        return job;
    }

    public String getResumeValue()
    {
        return resumeValue;
    }

    public void setResumeValue(String resumeValue)
    {
        this.resumeValue = resumeValue;
    }

    public String getResumeTitle()
    {
        return resumeTitle;
    }

    public void setResumeTitle(String resumeTitle)
    {
        this.resumeTitle = resumeTitle;
    }

    public ApplySettings getSettings()
    {
        return settings;
    }

    public void setSettings(ApplySettings settings)
    {
        this.settings = settings;
    }

    public String getCoverLetterTitle()
    {
        return letter.getTitle();
    }

    public void setResume(ResumeData resume)
    {
        // A null resume clears both the value and the title to empty strings rather than leaving
        // the old ones in place.
        if (resume == null)
        {
            setResumeValue("");
            setResumeTitle("");
        }
        else
        {
            setResumeValue(resume.getValue());
            setResumeTitle(resume.getTitle());
        }
    }

    public void setLetter(CoverLetter letter)
    {
        if (letter == null)
        {
            this.letter = new CoverLetter();
        }
        else
        {
            this.letter = letter;
        }

    }

    public boolean isValid()
    {
        // Valid only with a job, a non-null job id and a non-empty resume value; neither a cover
        // letter nor settings is required.
        return job != null && getJobId() != null && resumeValue != null && !resumeValue.equals("");

    }

    public ApplyRequestData toApplyRequest()
    {
        ApplyRequestData applyRequest = new ApplyRequestData();
        applyRequest.setResumeValue(getResumeValue());
        applyRequest.setCoverLetterId(letter.getId());
        applyRequest.setCoverLetterBody(letter.getBody());

        // Settings are attached only when the job lists at least one available EEO type and
        // settings were given; otherwise this method puts no settings on the request.
        if (this.job != null && this.job.getAvailableEEOs() != null && this.job.getAvailableEEOs().size() > 0 
        		&& this.getSettings() != null)
        {
        	applyRequest.setSettings(this.getSettings());

        	// When ethnicity is among the job's EEO types, the revised ethnicity id is copied into
        	// the ethnicity id of the request's settings.
        	if (job.getAvailableEEOs().contains(EEOTypes.Ethnicity.getValue()))
        	{
        		int revisedEthnicity = applyRequest.getSettings().getRevisedEthnicityId();
        		applyRequest.getSettings().setEthnicityId(revisedEthnicity);
        	}        	
        }      

        return applyRequest;
    }

}
