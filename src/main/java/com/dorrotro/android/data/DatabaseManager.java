package com.dorrotro.android.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.lesdo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the app's local database. Tables register themselves with addTable; a new database creates
 * every registered table, an old one has each table migrated one version at a time, and a table
 * registered after the database was opened is created then if it is not there yet.
 */
public class DatabaseManager extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "lesdo.db";

    /** The last schema step the tables know (CardNoticeTable's case 76). */
    private static final int DATABASE_VERSION = 76;

    private static DatabaseManager instance;

    private final List<DatabaseTable> tables = new ArrayList<DatabaseTable>();

    private boolean opened;

    private DatabaseManager() {
        super(Application.getInstance(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    public void addTable(DatabaseTable table) {
        synchronized (tables) {
            tables.add(table);
        }
        if (opened && table instanceof AbstractTable) {
            SQLiteDatabase db = getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{((AbstractTable) table).getTableName()});
            try {
                if (!cursor.moveToFirst()) {
                    table.create(db);
                }
            } finally {
                cursor.close();
            }
        }
    }

    private List<DatabaseTable> tables() {
        synchronized (tables) {
            return new ArrayList<DatabaseTable>(tables);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (DatabaseTable table : tables()) {
            table.create(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            for (DatabaseTable table : tables()) {
                table.migrate(db, version);
            }
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        opened = true;
    }

    public static void execSQL(SQLiteDatabase db, String sql) {
        LogUtil.debug(sql);
        db.execSQL(sql);
    }
}
