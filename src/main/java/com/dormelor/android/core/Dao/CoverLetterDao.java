/*
 * Applies the generic BaseOrmLite operations to CoverLetter rows keyed by Integer.
 */
package com.dormelor.android.core.Dao;

import com.dormelor.android.core.Models.CoverLetter;

public class CoverLetterDao extends BaseOrmLite<CoverLetter, Integer>{
	public CoverLetterDao() {
		super(CoverLetter.class);
	}
}
