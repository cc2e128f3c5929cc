/*
 * Popup menu actions on a resume: edit it, or delete it with a boolean result.
 */
package com.zenderex.android.Interfaces;

import com.dormelor.android.core.Models.ResumeData;

public interface IResumePopupMenuCallbacks {

	void editResume(ResumeData resume);
	boolean deleteResume(ResumeData resume);//handles deleteing
}
