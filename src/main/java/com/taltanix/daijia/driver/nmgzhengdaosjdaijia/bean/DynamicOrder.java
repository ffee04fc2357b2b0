/*
 * Builds one DynamicOrder per row of the DynamicOrder table. Each object carries no data, so the
 * list reflects only the row count.
 */
package com.taltanix.daijia.driver.nmgzhengdaosjdaijia.bean;

import android.database.Cursor;

import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.db.SqliteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * An order that is running.
 */
public class DynamicOrder {
    public static List<DynamicOrder> findAll() {
        List<DynamicOrder> orders = new ArrayList<>();
        Cursor cursor = SqliteHelper.db().rawQuery("SELECT id FROM DynamicOrder", null);
        try {
            while (cursor.moveToNext()) {
                orders.add(new DynamicOrder());
            }
        } finally {
            // Closed in finally, so an error while stepping through rows still frees the cursor.
            cursor.close();
        }
        return orders;
    }
}
