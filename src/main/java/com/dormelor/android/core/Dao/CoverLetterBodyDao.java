/*
 * Applies the generic BaseOrmLite operations to CoverLetterBody rows keyed by Integer.
 */
package com.dormelor.android.core.Dao;

import com.dormelor.android.core.Models.CoverLetterBody;

public class CoverLetterBodyDao extends BaseOrmLite<CoverLetterBody, Integer>{
	public CoverLetterBodyDao() {
		super(CoverLetterBody.class);
	}
}
