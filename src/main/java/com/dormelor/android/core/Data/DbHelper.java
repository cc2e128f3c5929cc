package com.dormelor.android.core.Data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;
import com.dormelor.framework.Log.LogData;
import com.dormelor.framework.Log.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks and manage changes in DB
 * Inherited from OrmLiteSqliteOpenHelper
 */
public class DbHelper extends OrmLiteSqliteOpenHelper {

    private final static String LOG_CATEGORY = "DB";
    private final static String LOG_TAG = DbHelper.class.getName();

    private Class<?>[] classes;

    /**
     * Sets DB configuration
     *
     * @param context Application context
     * @param dbName Name of DB
     * @param dbVersion DB version
     * @param classes Entity classes for DB
     */
    public DbHelper(Context context, String dbName, int dbVersion, Class<?>[] classes) {
        // A null cursor factory makes SQLite use its default cursors. The database is not opened
        // here; that happens on first access, which runs onCreate or onUpgrade.
        super(context, dbName, null, dbVersion);
        this.classes = classes;
    }

    /**
     * Creates tables in DB if they aren't exist
     *
     * @param sqLiteDatabase DB for action
     * @param connectionSource Source of connection
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            Log.i(DbHelper.class.getName(), "onCreate");
            for (Class<?> entity : classes) {
                // Uses the if-not-exists form, so a class listed twice or a table already in the
                // file does not fail creation.
                TableUtils.createTableIfNotExists(connectionSource, entity);
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG, LogData.createLog(LOG_CATEGORY, new Exception("Can't create database")));
            // Rethrows so opening the database fails, rather than continuing with some tables
            // missing.
            throw new RuntimeException(e);
        }
    }

    /**
     * Updates DB version and drops tables (if needed) when we need upgrade
     *
     * @param sqLiteDatabase DB for action
     * @param connectionSource Source of connection
     * @param oldVersion Previous version
     * @param newVersion Last version
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            Log.i(DbHelper.class.getName(), "onUpgrade");

            // Rows are not migrated. A table whose columns differ from its entity is dropped and
            // recreated empty. Tables whose columns still match keep their rows across the version
            // change.
            for (Class<?> entity : classes) {
                //Check changes in mapping
                if (hasTableMappingsChanged(sqLiteDatabase, connectionSource, entity)) {
                    //Mapping were changed, drop table and recreate it
                    TableUtils.dropTable(connectionSource, entity, true);
                    // The table was just dropped with errors ignored, so a table that did not
                    // exist yet is simply created here.
                    TableUtils.createTable(connectionSource, entity);
                }
            }

        } catch (Exception e) {
            Logger.e(LOG_TAG, LogData.createLog(LOG_CATEGORY, new Exception("Can't drop database")));
            throw new RuntimeException(e);
        }
    }

    /**
     * Check mapping in passed table. We compare fields in table with fields in entity, if any mapping was changed
     * return true
     *
     * @param sqLiteDatabase DB for action
     * @param connectionSource Source of connection
     * @param clazz Entity class to get info about mapping
     * @return true - if mapping were changed, false - else
     */
    private boolean hasTableMappingsChanged(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource,
                                            Class<?> clazz) {
        try {
            //Get table configuration from entity
            String curTableName = DatabaseTableConfig.extractTableName(clazz);

            //Get list of fields from table in DB
            List<String> curFieldsInDbTable = getColumns(sqLiteDatabase, curTableName);
            //Check whether table exist in database or not
            if (curFieldsInDbTable == null || curFieldsInDbTable.isEmpty()) {
                // An empty list means the table is not in the file, because table_info returns no
                // rows for an unknown table. Null means the query itself failed. Either way the
                // table is recreated.
                return true;
            }

            //Get mapping from entity
            DatabaseTableConfig tableMapping = DatabaseTableConfig.fromClass(connectionSource, clazz);
            tableMapping.extractFieldTypes(connectionSource);

            FieldType[] curFieldsInEntity = tableMapping.getFieldTypes(connectionSource.getDatabaseType());

            //If quantity of fields in table and mapping in entity does not match we need to recreate table
            if (curFieldsInDbTable.size() != curFieldsInEntity.length) {
                // Only column names are compared, and case is ignored. Equal counts plus every
                // database column being found in the entity means both sides have the same names.
                // Changing only a column's type does not trigger recreation.
                return true;
            }

            //Compare each field
            for (String fieldTemp : curFieldsInDbTable) {
                boolean columnExist = false;
                //Check whether mapped field exists or not
                for (FieldType fieldTypeTable : curFieldsInEntity) {
                    columnExist = fieldTypeTable.getColumnName().equalsIgnoreCase(fieldTemp);
                    if (columnExist) {
                        break;
                    }
                }
                if (!columnExist) {
                    return true;
                }
            }
            return false;

        } catch (Exception e) {
            Logger.e(LOG_TAG, LogData.createLog(LOG_CATEGORY, e));
        }
        // Any error while inspecting the mapping counts as unchanged, so the table and its rows
        // are left as they are.
        return false;
    }

    /**
     * Handles a downgrade the same way as an upgrade
     *
     * @param sqLiteDatabase DB for action
     * @param oldVersion Previous version
     * @param newVersion Last version
     */
    @Override
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Android's default downgrade throws. This routes through the base helper's three-argument
        // onUpgrade, which supplies the connection source and applies the same column comparison.
        onUpgrade(sqLiteDatabase, oldVersion, newVersion);
    }

    /**
     * Gets list of fields from table with passer name
     *
     * @param db Database file
     * @param tableName table name
     * @return list of fields in passed table
     */
    public static List<String> getColumns(SQLiteDatabase db, String tableName) {
        List<String> ar = null;
        Cursor c = null;
        try {
            c = db.rawQuery("pragma table_info(" + tableName + ")", null);
            // The list is created only after the query succeeds. If rawQuery throws, the method
            // returns null instead of an empty list.
            ar = new ArrayList<String>();
            if ((c != null) && (c.moveToFirst())) {
                do {
                    // The "name" column of table_info holds each column's name. If reading throws
                    // partway, the columns read so far are still returned.
                    ar.add(c.getString(c.getColumnIndexOrThrow("name")));
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            Log.v(tableName, e.getMessage(), e);
        } finally {
            if (c != null)
                c.close();
        }
        return ar;
    }

    /**
     * Clears data in table with passed class
     *
     * @param dataClass Class of entity
     * @throws SQLException
     */
    public <T> void clearTable(Class<T> dataClass) throws SQLException {
        // Deletes all rows but keeps the table, using the connection source owned by the base
        // helper.
        TableUtils.clearTable(connectionSource, dataClass);
    }
}
