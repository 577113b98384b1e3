/*
 * Implementations apply one schema version's changes to an open database.
 */
package org.jalmeno.yar.bloodpressurediary.persistence.migration;

import android.database.sqlite.SQLiteDatabase;

public interface Migration {
    void migrate(SQLiteDatabase db);
}
