/*
 * Static holder for one shared DatabaseProvider. Initialize rejects null, and each later call
 * replaces the stored provider.
 */
package com.dormelor.data;

/**
 * Holds the application wide database helper.
 */
public class CacheManager {

    private static DatabaseProvider dbHelper;

    public static void Initialize(DatabaseProvider databaseTool){
        if(databaseTool == null)
            throw new NullPointerException("DatabaseHelper cannot be null");

        dbHelper = databaseTool;
    }

    public static boolean hasDatabaseHelper(){
        // True only after Initialize and while the helper reports open.
        return dbHelper != null && dbHelper.isOpen();
    }

    public static DatabaseProvider getDatabaseHelper(){ return dbHelper; }
}
