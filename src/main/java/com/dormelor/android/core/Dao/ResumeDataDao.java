/*
 * Applies the generic BaseOrmLite operations to ResumeData rows keyed by String.
 */
package com.dormelor.android.core.Dao;

import com.dormelor.android.core.Models.ResumeData;

public class ResumeDataDao extends BaseOrmLite<ResumeData,String>{
	public ResumeDataDao() {
		super(ResumeData.class);
	}
}
