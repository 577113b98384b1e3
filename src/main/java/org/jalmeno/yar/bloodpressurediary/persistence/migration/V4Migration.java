/*
 * Runs four SQL statements stored as string resources, in a fixed order, to rebuild the
 * measurement table for version 4; the copy step needs both the moved-aside table and the new
 * table to exist.
 */
package org.jalmeno.yar.bloodpressurediary.persistence.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.jalmeno.yar.bloodpressurediary.R;

public class V4Migration implements Migration {

    private final Context context;

    public V4Migration(Context context) {
        this.context = context;
    }

    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL(context.getString(R.string.moveCurrentTableToTemp));
        db.execSQL(context.getString(R.string.createBloodPressureTableV4));
        db.execSQL(context.getString(R.string.moveDataFromVersion3ToVersion4));
        db.execSQL(context.getString(R.string.removeTempTable));
    }
}
