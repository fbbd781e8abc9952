/*
 * A singleton that registers itself with DatabaseManager when the class loads. It creates the
 * card_pic table when asked, inserts one picture row per call and lists the rows of one posted
 * set. Callers read those rows with the static getPicId helper on cursors from list.
 */
package com.android.lesdo.adapter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorrotro.android.data.DatabaseManager;
import com.dorrotro.android.data.entity.AbstractEntityTable;

/**
 * Pictures of the cards the user is posting: a picture id once uploaded, or a local path/url
 * before, per posted set.
 */
class CardPicTable extends AbstractEntityTable {
    private static final String NAME = "card_pic";

    private static final String[] PROJECTION = new String[] {
            CardPicColumns._ID,
            CardPicColumns.POSTEDSET_ID,
            CardPicColumns.PIC_ID,
            CardPicColumns.PIC_URL,
    };

    private static final CardPicTable instance;

    static {
        // Runs once when the class loads, so the first getInstance call has already registered the
        // table with DatabaseManager.
        instance = new CardPicTable(DatabaseManager.getInstance());
        DatabaseManager.getInstance().addTable(instance);
    }

    static CardPicTable getInstance() {
        return instance;
    }

    private final DatabaseManager databaseManager;

    private CardPicTable(DatabaseManager databaseManager) {
        this.databaseManager = databaseManager;
    }

    @Override
    public void create(SQLiteDatabase db) {
        DatabaseManager.execSQL(db, "CREATE TABLE " + NAME + " ("
                + CardPicColumns._ID + " INTEGER PRIMARY KEY,"
                + CardPicColumns.POSTEDSET_ID + " TEXT,"
                + CardPicColumns.PIC_ID + " TEXT,"
                + CardPicColumns.PIC_URL + " TEXT"
                + ");");
    }

    @Override
    protected String getTableName() {
        return NAME;
    }

    @Override
    protected String[] getProjection() {
        return PROJECTION;
    }

    long add(String postedSetId, String picId, String picUrl) {
        ContentValues cv = new ContentValues();
        cv.put(CardPicColumns.POSTEDSET_ID, postedSetId);
        cv.put(CardPicColumns.PIC_ID, picId);
        cv.put(CardPicColumns.PIC_URL, picUrl);
        // Returns the new row id, or -1 when SQLite's insert fails.
        return databaseManager.getWritableDatabase().insert(NAME, null, cv);
    }

    Cursor list(String postedSetId) {
        // Rows come back in ascending _ID order. The caller owns and closes the cursor.
        return databaseManager.getReadableDatabase().query(NAME, PROJECTION, CardPicColumns.POSTEDSET_ID + " = ?",
                new String[] {postedSetId}, null, null, CardPicColumns._ID);
    }

    static String getPicId(Cursor cursor) {
        // Works on any cursor positioned on a row whose projection includes pic_id, such as one
        // from list.
        return cursor.getString(cursor.getColumnIndex(CardPicColumns.PIC_ID));
    }

    /**
     * _ID is not declared here; it comes through AbstractEntityTable.Fields.
     */
    private static final class CardPicColumns implements AbstractEntityTable.Fields {
        public static final String POSTEDSET_ID = "postedset_id";
        public static final String PIC_ID = "pic_id";
        public static final String PIC_URL = "pic_url";
    }
}
