/*
 * Builds the SQLite schema through ORMLite from the entity classes given at construction. On first
 * creation each class gets a table. On any version change, up or down, every table is dropped and
 * rebuilt empty. SQL failures are logged and rethrown unchecked, so opening fails instead of
 * continuing with a partial schema.
 */
package com.dormelor.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * Database helper class used to manage the creation and upgrading of the database.
 */
public class DatabaseProvider extends OrmLiteSqliteOpenHelper {

    private Class<?>[] classes;

    /**
     * The classes array sets which tables exist and the order in which they are created.
     */
    public DatabaseProvider(Context context,String dataBaseName,int version, Class<?>[] classes) {
        super(context, dataBaseName, null, version);
        this.classes = classes;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {

            Log.i(DatabaseProvider.class.getName(), "onCreate");

            for(Class<?> table : classes)
                TableUtils.createTable(connectionSource, table);

        } catch (SQLException e) {
            Log.e(DatabaseProvider.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVer, int newVer) {
        try {

            Log.i(DatabaseProvider.class.getName(), "onUpgrade");

            // ignoreErrors true skips tables that do not exist yet. All existing rows are lost.
            for(Class<?> table : classes)
                TableUtils.dropTable(connectionSource, table, true);

            // after we drop the old databases, we create the new ones
            onCreate(sqLiteDatabase, connectionSource);

        } catch (SQLException e) {
            Log.e(DatabaseProvider.class.getName(), "Can't drop databases", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This delegates to the base helper's three-argument onUpgrade, which supplies the
        // connection source and ends in the override above. A downgrade therefore also wipes and
        // recreates every table.
        onUpgrade(db, oldVersion, newVersion);
    }

    public <T> void ClearTable(Class<T> table) throws SQLException {
        TableUtils.clearTable(connectionSource, table);
    }
}
