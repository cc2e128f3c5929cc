/*
 * Records when each cached table was last refreshed, in rows keyed by table name. The epoch is the
 * default for a table never refreshed.
 */
package com.dormelor.android.core.Models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

@DatabaseTable(tableName = "cacheDataHistory")
public class CacheDataHistory implements Serializable {
    public static final String COL_TABLE_NAME = "tableName";
    public static final String COL_DATE_LAST_REFRESH = "lastRefresh";

    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
    private int autoId = 0;

    @DatabaseField
    private String tableName = "";

    @DatabaseField
    private Date lastRefresh = new Date(0);


    public CacheDataHistory()
    {
        super();
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * Stores Class.toString(), which puts "class " before the full name, so lookups by
     * COL_TABLE_NAME must use that same text.
     */
    public void setTableName(Class<?> tableName) {
        this.tableName = tableName.toString();
    }

    public Date getLastRefresh() {
        return lastRefresh;
    }

    public void setLastRefresh(Date refreshDate) {
        this.lastRefresh = refreshDate;
    }
}
