/*
 * Wraps one SQLite file in a single helper. init must run before db(). db() returns the writable
 * database, and onCreate creates the three tables on first open.
 */
package com.taltanix.daijia.driver.nmgzhengdaosjdaijia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own database: the driver, the running orders and the stored locations.
 */
public class SqliteHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "daijia_driver.db";
    /**
     * Raising this number makes the helper call onUpgrade on devices that already have the file.
     */
    private static final int DB_VERSION = 1;

    private static SqliteHelper instance;

    private SqliteHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static void init(Context context) {
        instance = new SqliteHelper(context.getApplicationContext());
    }

    public static SQLiteDatabase db() {
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE DriverInfo (id INTEGER PRIMARY KEY, employToken TEXT)");
        db.execSQL("CREATE TABLE DynamicOrder (id INTEGER PRIMARY KEY)");
        // AUTOINCREMENT ids only grow, so the largest id is the newest location.
        // LocationInfo.findOneByDriverId relies on this order.
        db.execSQL("CREATE TABLE LocationInfo (id INTEGER PRIMARY KEY AUTOINCREMENT, driverId INTEGER,"
                + " latitude REAL, longitude REAL, direction REAL, radius REAL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
