/*
 * Rebuilds the blood pressure measurement table with a timestamp column by running four SQL
 * statements kept as string resources. The Context is needed only to read those strings.
 */
package org.jalmeno.yar.bloodpressurediary.persistence.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.jalmeno.yar.bloodpressurediary.R;

public class V6Migration implements Migration{

    private final Context context;

    public V6Migration(Context context) {
        this.context = context;
    }

    @Override
    public void migrate(SQLiteDatabase db) {
        addTimestampToBloodPressureMeasurementTable(db);
    }

    private void addTimestampToBloodPressureMeasurementTable(SQLiteDatabase db) {
        // Order matters: the copy needs both the temp table and the new table to exist, and
        // dropping the temp table earlier would lose the rows.
        db.execSQL(context.getString(R.string.moveCurrentTableToTemp));
        db.execSQL(context.getString(R.string.createBloodPressureTableV6));
        db.execSQL(context.getString(R.string.moveDataFromVersion5ToVersion6));
        db.execSQL(context.getString(R.string.removeTempTable));
    }


}
