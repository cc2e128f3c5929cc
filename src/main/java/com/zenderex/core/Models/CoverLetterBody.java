/*
 * ORMLite row in the coverletterbody table, keyed by a caller-assigned id rather than a generated
 * one.
 */
package com.zenderex.core.Models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName= "coverletterbody")
public class CoverLetterBody {
    @DatabaseField(id = true)
    public int id = 0;
    @DatabaseField
    public String Body ="";
}
