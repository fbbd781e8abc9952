/*
 * A singleton over the card table. It registers itself with DatabaseManager on class load, creates
 * the table, and inserts one row per card. It also pages through one account's rows, newest
 * save_time first, and deletes all of an account's rows. The static getters read single columns
 * from cursors returned by list, whose projection holds every column. Booleans are stored as 1 and
 * 0 and picture ids as one comma-joined string; the getters turn both back.
 */
package com.android.lesdo.adapter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dorrotro.android.data.DatabaseManager;
import com.dorrotro.android.data.entity.AbstractEntityTable;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Local cache of the user's own cards, one row per card, kept apart per user by the account
 * column. Picture ids are stored joined with commas.
 */
class CardTable extends AbstractEntityTable {
    private static final String NAME = "card";

    /**
     * Holds every column, so any getter works on a cursor from list.
     */
    private static final String[] PROJECTION = new String[] {
            CardColumns._ID,
            CardColumns.ACCOUNT,
            CardColumns.POSTEDSET_ID,
            CardColumns.ENJOY_NUM,
            CardColumns.COMMENT_NUM,
            CardColumns.BROWSE_NUM,
            CardColumns.CONTINUE_NUM,
            CardColumns.POSTED_ID,
            CardColumns.DISTANCE,
            CardColumns.POSTED_TIME,
            CardColumns.POSTED_TITLE,
            CardColumns.TYPE,
            CardColumns.CONTENT,
            CardColumns.SAVE_TIME,
            CardColumns.IS_ENJOY,
            CardColumns.IS_VISIBLE,
            CardColumns.POSITION,
            CardColumns.COMMENT_ID,
            CardColumns.TOPIC_ID,
            CardColumns.VIDEO_PIC_URL,
            CardColumns.PICS,
    };

    private static final CardTable instance;

    static {
        // Runs once on class load, so the first getInstance call has already registered the table
        // with DatabaseManager.
        instance = new CardTable(DatabaseManager.getInstance());
        DatabaseManager.getInstance().addTable(instance);
    }

    static CardTable getInstance() {
        return instance;
    }

    private final DatabaseManager databaseManager;

    private CardTable(DatabaseManager databaseManager) {
        this.databaseManager = databaseManager;
    }

    @Override
    public void create(SQLiteDatabase db) {
        // SQLite gives the LONG and BOOLEAN column types numeric affinity; add stores whole
        // numbers in them.
        DatabaseManager.execSQL(db, "CREATE TABLE " + NAME + " ("
                + CardColumns._ID + " INTEGER PRIMARY KEY,"
                + CardColumns.ACCOUNT + " TEXT,"
                + CardColumns.POSTEDSET_ID + " TEXT,"
                + CardColumns.ENJOY_NUM + " INTEGER,"
                + CardColumns.COMMENT_NUM + " INTEGER,"
                + CardColumns.BROWSE_NUM + " INTEGER,"
                + CardColumns.CONTINUE_NUM + " INTEGER,"
                + CardColumns.POSTED_ID + " TEXT,"
                + CardColumns.DISTANCE + " TEXT,"
                + CardColumns.POSTED_TIME + " TEXT,"
                + CardColumns.POSTED_TITLE + " TEXT,"
                + CardColumns.TYPE + " INTEGER,"
                + CardColumns.CONTENT + " TEXT,"
                + CardColumns.SAVE_TIME + " LONG,"
                + CardColumns.IS_ENJOY + " BOOLEAN,"
                + CardColumns.IS_VISIBLE + " BOOLEAN,"
                + CardColumns.POSITION + " INTEGER,"
                + CardColumns.COMMENT_ID + " TEXT,"
                + CardColumns.TOPIC_ID + " LONG,"
                + CardColumns.VIDEO_PIC_URL + " TEXT,"
                + CardColumns.PICS + " TEXT"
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

    /**
     * Inserts a new row on every call without looking for an existing posted set, so adding the
     * same card twice gives two rows. Returns the row id, or -1 if the insert fails.
     */
    long add(String account, String postedSetId, int enjoyNum, int commentNum, int browseNum, int continueNum,
             String postedId, String distance, String postedTime, String title, int type, String content,
             long saveTime, boolean isEnjoy, boolean isVisible, int position, String commentId, long topicId,
             String videoPicUrl, ArrayList<String> pics) {
        ContentValues cv = new ContentValues();
        cv.put(CardColumns.ACCOUNT, account);
        cv.put(CardColumns.POSTEDSET_ID, postedSetId);
        cv.put(CardColumns.ENJOY_NUM, enjoyNum);
        cv.put(CardColumns.COMMENT_NUM, commentNum);
        cv.put(CardColumns.BROWSE_NUM, browseNum);
        cv.put(CardColumns.CONTINUE_NUM, continueNum);
        cv.put(CardColumns.POSTED_ID, postedId);
        cv.put(CardColumns.DISTANCE, distance);
        cv.put(CardColumns.POSTED_TIME, postedTime);
        cv.put(CardColumns.POSTED_TITLE, title);
        cv.put(CardColumns.TYPE, type);
        cv.put(CardColumns.CONTENT, content);
        cv.put(CardColumns.SAVE_TIME, saveTime);
        // Stored as 1 or 0; isEnjoy and isVisible read back true only for 1.
        cv.put(CardColumns.IS_ENJOY, isEnjoy ? 1 : 0);
        cv.put(CardColumns.IS_VISIBLE, isVisible ? 1 : 0);
        cv.put(CardColumns.POSITION, position);
        cv.put(CardColumns.COMMENT_ID, commentId);
        cv.put(CardColumns.TOPIC_ID, topicId);
        cv.put(CardColumns.VIDEO_PIC_URL, videoPicUrl);
        // For example, ["a", "b"] is stored as "a,b". A null list is stored as an empty string,
        // which getPics reads back as an empty list.
        cv.put(CardColumns.PICS, pics == null ? "" : TextUtils.join(",", pics));
        return databaseManager.getWritableDatabase().insert(NAME, null, cv);
    }

    Cursor list(String account, int offset, int num) {
        // Filters by account and orders newest save_time first. It uses SQLite's "offset,count"
        // limit: offset 20 and num 10 give "20,10", the 21st to 30th newest cards. The caller
        // closes the cursor.
        return databaseManager.getReadableDatabase().query(NAME, PROJECTION, CardColumns.ACCOUNT + " = ?",
                new String[] {account}, null, null, CardColumns.SAVE_TIME + " DESC", offset + "," + num);
    }

    void deleteAll(String account) {
        // Removes only this account's cards; other accounts' rows stay.
        databaseManager.getWritableDatabase().delete(NAME, CardColumns.ACCOUNT + " = ?", new String[] {account});
    }

    static String getPostedSetId(Cursor cursor) {
        // Each getter looks its column up by name on the cursor's current row, so the cursor must
        // be positioned on a row.
        return cursor.getString(cursor.getColumnIndex(CardColumns.POSTEDSET_ID));
    }

    static String getPostedId(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(CardColumns.POSTED_ID));
    }

    static String getDistance(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(CardColumns.DISTANCE));
    }

    static String getPsotedTitle(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(CardColumns.POSTED_TITLE));
    }

    static String getContent(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(CardColumns.CONTENT));
    }

    static String getCreateTime(Cursor cursor) {
        // Reads posted_time, the value add stored as postedTime.
        return cursor.getString(cursor.getColumnIndex(CardColumns.POSTED_TIME));
    }

    static String getCommentId(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(CardColumns.COMMENT_ID));
    }

    static int getEnjoyNum(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(CardColumns.ENJOY_NUM));
    }

    static int getCommentNum(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(CardColumns.COMMENT_NUM));
    }

    static int getbrowseNum(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(CardColumns.BROWSE_NUM));
    }

    static int getcontinueNum(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(CardColumns.CONTINUE_NUM));
    }

    static int getType(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(CardColumns.TYPE));
    }

    static int getPosition(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(CardColumns.POSITION));
    }

    static boolean isEnjoy(Cursor cursor) {
        // True only when the column holds 1, as add writes for true.
        return cursor.getInt(cursor.getColumnIndex(CardColumns.IS_ENJOY)) == 1;
    }

    static boolean isVisible(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(CardColumns.IS_VISIBLE)) == 1;
    }

    static ArrayList<String> getPics(Cursor cursor) {
        // A null or empty column gives an empty list. Otherwise the string is split on commas, so
        // "a,b" gives two ids.
        String pics = cursor.getString(cursor.getColumnIndex(CardColumns.PICS));
        ArrayList<String> list = new ArrayList<String>();
        if (!TextUtils.isEmpty(pics)) {
            list.addAll(Arrays.asList(pics.split(",")));
        }
        return list;
    }

    /**
     * Column names shared by create, add, the projection and the getters; _ID comes through
     * AbstractEntityTable.Fields.
     */
    private static final class CardColumns implements AbstractEntityTable.Fields {
        public static final String ACCOUNT = "account";
        public static final String POSTEDSET_ID = "postedset_id";
        public static final String ENJOY_NUM = "enjoy_num";
        public static final String COMMENT_NUM = "comment_num";
        public static final String BROWSE_NUM = "browse_num";
        public static final String CONTINUE_NUM = "continue_num";
        public static final String POSTED_ID = "posted_id";
        public static final String DISTANCE = "distance";
        public static final String POSTED_TIME = "posted_time";
        public static final String POSTED_TITLE = "posted_title";
        public static final String TYPE = "type";
        public static final String CONTENT = "content";
        public static final String SAVE_TIME = "save_time";
        public static final String IS_ENJOY = "is_enjoy";
        public static final String IS_VISIBLE = "is_visible";
        public static final String POSITION = "position";
        public static final String COMMENT_ID = "comment_id";
        public static final String TOPIC_ID = "topic_id";
        public static final String VIDEO_PIC_URL = "video_pic_url";
        public static final String PICS = "pics";
    }
}
