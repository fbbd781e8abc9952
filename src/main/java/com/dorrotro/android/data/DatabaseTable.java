package com.dorrotro.android.data;

import android.database.sqlite.SQLiteDatabase;

/**
 * A table registered with DatabaseManager, which creates it and steps it through each schema
 * version.
 */
public interface DatabaseTable {

    void create(SQLiteDatabase db);

    /**
     * Applies the change of one schema version; called once for each version from the stored one
     * up to the current.
     */
    void migrate(SQLiteDatabase db, int toVersion);

    void clear();
}
