package org.jalmeno.yar.bloodpressurediary.persistence.migration;

import android.database.sqlite.SQLiteDatabase;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.R;

/**
 * Rebuilds the measurement table from SQL in string resources. The old table is renamed, the new
 * one is created and filled, and then the temp table is dropped. The copy must run before the
 * drop.
 */
public class V4Migration implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL(BloodPressureDiary.getAppContext().getString(R.string.moveCurrentTableToTemp));
        db.execSQL(BloodPressureDiary.getAppContext().getString(R.string.createBloodPressureTableV4));
        db.execSQL(BloodPressureDiary.getAppContext().getString(R.string.moveDataFromVersion3ToVersion4));
        db.execSQL(BloodPressureDiary.getAppContext().getString(R.string.removeTempTable));
    }
}
