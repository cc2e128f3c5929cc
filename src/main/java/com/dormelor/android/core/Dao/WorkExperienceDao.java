/*
 * Applies the generic BaseOrmLite operations to WorkExperience rows, with Object as the key type.
 */
package com.dormelor.android.core.Dao;

import com.dormelor.android.core.Models.WorkExperience;

public class WorkExperienceDao extends BaseOrmLite<WorkExperience, Object>{
	public WorkExperienceDao() {
		super(WorkExperience.class);
	}
}
