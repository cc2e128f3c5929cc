package com.dormelor.android.core.Data;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;

/**
 * Singletone wrapper for some type of data storage that will be hosted by this singleton.
 * Helper class for application database initialization
 *
 */
public class DbStorage {
    private static final String DB_NAME = "monster.db";
    private static DbHelper sDb;

    private DbStorage() {}

    /**
     * Initiates database by creating DbHelper instance and linking it with android application.
     *
     * @param context Context of application
     * @param dbEntities Array of classes which are representation tables in data base
     * @param dbVersion application database version
     */
    public static void init(Context context, Class<?>[] dbEntities, int dbVersion) {
        // A later call replaces sDb and the registered helper with a new instance.
        sDb = new DbHelper(context, DB_NAME, dbVersion, dbEntities);
        OpenHelperManager.setHelper(sDb);
    }

    /**
     * Gets an instance of application database if present.
     * @return instance of application database
     * @exception IllegalArgumentException if database is not hosted by this wrapper
     */
    public static DbHelper getInstance() {
        // A helper that exists but has been closed counts as not initialized.
        if(!active()) {
            throw new IllegalArgumentException("Database is not initialized");
        }
        return sDb;
    }

    /**
     * Destroys currently active application database.
     */
    public static void destroy() {
        // When the database is not active, getInstance throws, so destroy also throws
        // IllegalArgumentException and never sees null.
        if(getInstance() != null) {
            OpenHelperManager.releaseHelper();
            sDb = null;
        }
    }

    /**
     * Checks whether application database is currently active or not.
     * @return True if database is active, False otherwise
     */
    public static boolean active() {
        return sDb != null && sDb.isOpen();
    }
}
