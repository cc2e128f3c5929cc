package com.zenderex.core.Models;

import java.util.ArrayList;

/**
 * Resume list with its limit information. The no-argument constructor sets the limit to 0,
 * replacing the initializer's 5.
 */
public class Resumes
{
	public int maxResumeLimit = 5;	
	public boolean isMaxResumeLimitReached = false;	
	public ArrayList<ResumeData> resumes;
	
	public Resumes()
	{
		this.maxResumeLimit = 0;
		this.resumes = new ArrayList<ResumeData>();
	}
	
	public Resumes(int maxResumeLimit, boolean isMaxResumeLimitReached, ArrayList<ResumeData> resumes)
	{
		this.maxResumeLimit = maxResumeLimit;
		this.isMaxResumeLimitReached = isMaxResumeLimitReached;
		this.resumes = resumes;
	}
}
