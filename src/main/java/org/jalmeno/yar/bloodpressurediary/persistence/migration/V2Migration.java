package org.jalmeno.yar.bloodpressurediary.persistence.migration;

import android.database.sqlite.SQLiteDatabase;

/**
 * Kept so that version 2 still has a step, although the schema is unchanged.
 */
public class V2Migration implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) {
        // No schema changes in this version
    }
}
