/*
 * Collects the outcome of a resume upload: either the new resume id, or an error message with the
 * step it came from.
 */
package com.dormelor.core.Entities;

public class ResumeUploadResult {

    private String resumeId = "";
    private String stepName = "";
    private String errorMessage = "";

    public ResumeUploadResult()
    {
        super();
    }

    public String getResumeId()
    {
        return resumeId;
    }

    /**
     * A null or empty id is not stored. resumeId keeps its earlier value, and a fixed error
     * message and step name are recorded instead.
     */
    public void setResumeId(String resumeId)
    {
        if ((resumeId != null) && ( resumeId.length()>=1))
        {
            this.resumeId = resumeId;
        }
        else
        {
            this.errorMessage = "Resume id is null or Empty";
            this.stepName = "MonsterService";
        }
    }


    public String getStepName()
    {
        return stepName;
    }


    public void setStepName(String errorType)
    {
        this.stepName = errorType;
    }


    public String getErrorMessage()
    {
        return errorMessage;
    }


    public void setErrorMessage(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }
}
