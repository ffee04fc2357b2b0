/*
 * Reads the newest stored position of one driver and can clear the stored positions of every
 * driver. The lookup returns null when that driver has no row.
 */
package com.taltanix.daijia.driver.nmgzhengdaosjdaijia.bean;

import android.database.Cursor;

import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.db.SqliteHelper;

public class LocationInfo {
    public double latitude;
    public double longitude;
    public float direction;
    public float radius;

    public static LocationInfo findOneByDriverId(long driverId) {
        // ORDER BY id DESC LIMIT 1 takes the highest id, which is the last row inserted. For
        // example, rows 3 and 5 for driver 7 give row 5.
        Cursor cursor = SqliteHelper.db().rawQuery("SELECT latitude, longitude, direction, radius"
                + " FROM LocationInfo WHERE driverId = ? ORDER BY id DESC LIMIT 1",
                new String[]{String.valueOf(driverId)});
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            LocationInfo info = new LocationInfo();
            // Indexes follow the SELECT order: latitude 0, longitude 1, direction 2, radius 3.
            info.latitude = cursor.getDouble(0);
            info.longitude = cursor.getDouble(1);
            info.direction = cursor.getFloat(2);
            info.radius = cursor.getFloat(3);
            return info;
        } finally {
            cursor.close();
        }
    }

    public static void deleteAll() {
        // A null where clause deletes every row.
        SqliteHelper.db().delete("LocationInfo", null, null);
    }
}
