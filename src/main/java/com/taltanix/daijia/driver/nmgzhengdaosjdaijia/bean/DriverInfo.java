/*
 * Loads the DriverInfo row with the given id and copies only its employToken.
 */
package com.taltanix.daijia.driver.nmgzhengdaosjdaijia.bean;

import android.database.Cursor;

import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.db.SqliteHelper;

public class DriverInfo {
    public String employToken;

    public static DriverInfo findByID(long id) {
        Cursor cursor = SqliteHelper.db().rawQuery("SELECT employToken FROM DriverInfo WHERE id = ?",
                new String[]{String.valueOf(id)});
        try {
            // If no row has the id, the result is null, not an empty object.
            if (!cursor.moveToFirst()) {
                return null;
            }
            DriverInfo info = new DriverInfo();
            info.employToken = cursor.getString(0);
            return info;
        } finally {
            cursor.close();
        }
    }
}
