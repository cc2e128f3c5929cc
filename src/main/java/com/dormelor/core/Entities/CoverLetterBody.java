/*
 * ORMLite table row holding a cover letter's text, keyed by an id that is set by hand rather than
 * generated.
 */
package com.dormelor.core.Entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "coverletterbody")
public class CoverLetterBody {
	@DatabaseField(id = true)
	public int id = 0;
	
	@DatabaseField
	public String Body = "";
}
