/*
 * Collects what an application needs: the job, the chosen resume's value and title, an optional
 * cover letter and apply settings. toApplyRequest turns these into an ApplyRequestData. isValid
 * reports whether a job id and a non-empty resume value are present.
 */
package com.dormelor.core.Entities;

import com.dormelor.android.core.Models.CoverLetter;
import com.dormelor.android.core.Models.ResumeData;
import com.dormelor.core.DTOs.ApplyRequestData;
import com.dormelor.core.Enum.EEOTypes;

import java.io.Serializable;

public class JobApply implements Serializable{
	private com.dormelor.android.core.Models.Job job;
	/**
	 * Throws if job is null, which is why isValid tests job before calling this.
	 */
	public Object getJobId(){
		return this.job.getNewId();
	}

	
	public com.dormelor.android.core.Models.Job getJob(){
		return job;
	}
	public JobApply(com.dormelor.android.core.Models.Job job){
		this.job = job;
	}
	

	private String resumeValue = "";
	public String getResumeValue(){
		return this.resumeValue;
	}
	public void setResumeValue(String value){
		this.resumeValue = value;
	}

	private String resumeTitle = "";
	public String getResumeTitle(){
		return this.resumeTitle;
	}
	public void setResumeTitle(String value){
		this.resumeTitle = value;
	}

	private ApplySettings settings;
	public ApplySettings getSettings()	{		return this.settings;	}
	public void setSettings(ApplySettings settings)	{		this.settings = settings;	}

	public String getCoverLetterTitle()	{		return this.letter.getTitle();	}
	public int getCoverLetterId()	{		return this.letter.getId();	}

	/**
	 * Never null: it starts as an empty CoverLetter, and setLetter swaps null for a new one, so
	 * the cover letter getters need no null check.
	 */
	private CoverLetter letter = new CoverLetter();
	
	/**
	 * A null resume clears both value and title to "", which makes isValid return false.
	 */
	public void setResume(ResumeData resume){
		if(resume == null){
			this.setResumeValue("");
			this.setResumeTitle("");
		} else {
			this.setResumeValue(resume.getValue());
			this.setResumeTitle(resume.getTitle());
		}
	}
	
	public void setLetter(CoverLetter letter){
		if(letter == null){
			this.letter = new CoverLetter();
		} else {
			this.letter = letter;			
		}
	}
	
	public boolean isValid(){
		if(this.job == null	|| this.getJobId() == null 	|| this.resumeValue == null	|| this.resumeValue.equals("")) return false;
		return true;
	}
	
	/**
	 * Settings are attached only when the job lists at least one EEO type and settings exist. If
	 * Ethnicity is among the types, the revised ethnicity id is copied into ethnicityId.
	 */
	public ApplyRequestData toApplyRequest(){
		ApplyRequestData request = new ApplyRequestData();
		request.setResumeValue(this.getResumeValue());
		request.setCoverLetterId(this.letter.getId());
		request.setCoverLetterBody(this.letter.getBody());
		
		if(this.job != null	&& this.job.getAvailableEEOs() != null 
		&& this.job.getAvailableEEOs().size() > 0 && this.getSettings() != null){
				request.setSettings(this.getSettings());
				if(this.job.getAvailableEEOs().contains(EEOTypes.Ethnicity.getValue())){
					int id  = request.getSettings().getRevisedEthnicityId();
					request.getSettings().setEthnicityId(id);
				}
		}
		return request;
	}
}
