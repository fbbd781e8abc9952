/*
 * Defines the SQLite table card_notice, one row per notice, together with its schema, its upgrade
 * steps and the queries CardNoticeManager uses. create builds the full current schema in one step.
 * migrate applies a single numbered step per call, adding the columns that later schemas
 * introduced. Inserts reuse one compiled statement guarded by a lock. Queries filter by account
 * and sort by remind_time descending. A set of static getters reads named columns from a cursor
 * positioned on a row. Boolean flags are stored as 1 or 0.
 */
package com.android.lesdo.adapter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.android.lesdo.util.LogUtil2;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorrotro.android.data.DatabaseManager;
import com.dorrotro.android.data.entity.AbstractEntityTable;

/**
 * A singleton, created and registered with DatabaseManager when the class is first initialised, so
 * getInstance never returns null.
 */
@NBSInstrumented
class CardNoticeTable extends AbstractEntityTable {
    private static final String TAG = CardNoticeTable.class.getSimpleName();
    private static final String NAME = "card_notice";

    /**
     * The getters look columns up by name, so the order here does not matter to them, but any
     * column a getter reads must be listed here for cursors from list to contain it.
     */
    private static final String[] PROJECTION = new String[] {
            CardNoticeColumns._ID,
            CardNoticeColumns.ACCOUNT,
            CardNoticeColumns.POSTEDSET_ID,
            CardNoticeColumns.USER_ID,
            CardNoticeColumns.USER_NAME,
            CardNoticeColumns.USER_PICID,
            CardNoticeColumns.USER_SEX,
            CardNoticeColumns.DISTANCE,
            CardNoticeColumns.POSTED_TITLE,
            CardNoticeColumns.TYPE,
            CardNoticeColumns.CONTENT,
            CardNoticeColumns.REMIND_TIME,
            CardNoticeColumns.READ,
            CardNoticeColumns.POSITION,
            CardNoticeColumns.COMMENT_ID,
            CardNoticeColumns.TOPIC_ID,
            CardNoticeColumns.PIC_ID,
            CardNoticeColumns.USER_ISMEMBER,
            CardNoticeColumns.REPLY_SOMEONE_ID,
            CardNoticeColumns.REPLY_SOMEONE_NAME,
            CardNoticeColumns.SOCIAL_ID,
            CardNoticeColumns.SOCIAL_IMAGE_MD5,
    };

    private static final CardNoticeTable instance;

    static {
        LogUtil2.log(TAG, "addTable " + TAG);
        // The instance is assigned before addTable, so DatabaseManager never receives null.
        instance = new CardNoticeTable(DatabaseManager.getInstance());
        DatabaseManager.getInstance().addTable(instance);
    }

    public static CardNoticeTable getInstance() {
        return instance;
    }

    private final DatabaseManager databaseManager;

    /**
     * Compiled lazily on the first add against the writable database and reused afterwards; read
     * and written only while holding insertNewMessageLock.
     */
    private SQLiteStatement insertNewMessageStatement;

    /**
     * Serialises add, because parameter binding and execution on the shared statement must not
     * interleave between threads.
     */
    private final Object insertNewMessageLock;

    private CardNoticeTable(DatabaseManager databaseManager) {
        this.databaseManager = databaseManager;
        this.insertNewMessageStatement = null;
        this.insertNewMessageLock = new Object();
    }

    @Override
    public void create(SQLiteDatabase db) {
        LogUtil2.log("CardNotic" , "create");
        DatabaseManager.execSQL(db, "CREATE TABLE " + NAME + " ("
                + CardNoticeColumns._ID + " INTEGER PRIMARY KEY,"
                + CardNoticeColumns.POSTEDSET_ID + " TEXT,"
                + CardNoticeColumns.ACCOUNT + " TEXT,"
                + CardNoticeColumns.USER_ID + " TEXT,"
                + CardNoticeColumns.USER_NAME + " TEXT,"
                + CardNoticeColumns.USER_PICID + " TEXT,"
                + CardNoticeColumns.USER_SEX + " TEXT,"
                + CardNoticeColumns.DISTANCE + " TEXT,"
                + CardNoticeColumns.POSTED_TITLE + " TEXT,"
                + CardNoticeColumns.TYPE + " INTEGER,"
                + CardNoticeColumns.CONTENT + " TEXT,"
                + CardNoticeColumns.REMIND_TIME + " LONG,"
                + CardNoticeColumns.READ + " BOOLEAN,"
                + CardNoticeColumns.POSITION + " INTEGER,"
                + CardNoticeColumns.COMMENT_ID + " TEXT,"
                + CardNoticeColumns.TOPIC_ID + " LONG,"
                + CardNoticeColumns.PIC_ID + " TEXT,"
                + CardNoticeColumns.USER_ISMEMBER + " BOOLEAN,"
                + CardNoticeColumns.REPLY_SOMEONE_ID + " TEXT,"
                + CardNoticeColumns.REPLY_SOMEONE_NAME + " TEXT,"
                + CardNoticeColumns.SOCIAL_ID + " TEXT,"
                + CardNoticeColumns.SOCIAL_IMAGE_MD5 + " TEXT"
                + ");");

        // The index leads with account and ends with remind_time descending, matching the filter
        // and sort used by list, listing the newest notices for one account first.
        DatabaseManager.execSQL(db, "CREATE INDEX " + NAME
                + "_list ON " + NAME + " ("
                + CardNoticeColumns.ACCOUNT + ", "
                + CardNoticeColumns.POSTEDSET_ID + ", "
                + CardNoticeColumns.REMIND_TIME + " DESC)");
    }
    @Override
    public void migrate(SQLiteDatabase db, int version) {
        // The base class handles its own migration work first; this switch then adds this table's
        // step for the given version.
        super.migrate(db, version);
        switch (version) {
            case 66:
                // Version 66 creates the table with only the first twelve columns; later cases add
                // the rest.
                DatabaseManager.execSQL(db, "CREATE TABLE " + NAME + " ("
                        + CardNoticeColumns._ID + " INTEGER PRIMARY KEY,"
                        + CardNoticeColumns.POSTEDSET_ID + " TEXT,"
                        + CardNoticeColumns.ACCOUNT + " TEXT,"
                        + CardNoticeColumns.USER_ID + " TEXT,"
                        + CardNoticeColumns.USER_NAME + " TEXT,"
                        + CardNoticeColumns.USER_PICID + " TEXT,"
                        + CardNoticeColumns.USER_SEX + " TEXT,"
                        + CardNoticeColumns.DISTANCE + " TEXT,"
                        + CardNoticeColumns.POSTED_TITLE + " TEXT,"
                        + CardNoticeColumns.TYPE + " INTEGER,"
                        + CardNoticeColumns.CONTENT + " TEXT,"
                        + CardNoticeColumns.REMIND_TIME + " LONG"
                        + ");");
                DatabaseManager.execSQL(db, "CREATE INDEX " + NAME
                        + "_list ON " + NAME + " ("
                        + CardNoticeColumns.ACCOUNT + ", "
                        + CardNoticeColumns.POSTEDSET_ID + ", "
                        + CardNoticeColumns.REMIND_TIME + " DESC)");
                break;
            case 67:
                DatabaseManager.execSQL(db, "ALTER TABLE " + NAME + " ADD COLUMN " + CardNoticeColumns.READ + " BOOLEAN;");
                // Rows stored before this column existed are set to read, so getUnReadNum does not
                // count them as unread.
                DatabaseManager.execSQL(db, "update "+ NAME+" set "+CardNoticeColumns.READ+"=1");
                break;

            case 68:
                DatabaseManager.execSQL(db, "ALTER TABLE " + NAME + " ADD COLUMN " + CardNoticeColumns.POSITION + " INTEGER;");
                // Existing rows get position 0 rather than NULL.
                DatabaseManager.execSQL(db, "update "+ NAME+" set "+CardNoticeColumns.POSITION+"=0");
                break;

            case 69:
                // No backfill here, so older rows keep NULL in comment_id; the same holds for
                // topic_id, pic_id and user_ismember below.
                DatabaseManager.execSQL(db, "ALTER TABLE " + NAME + " ADD COLUMN " + CardNoticeColumns.COMMENT_ID + " TEXT;");
                break;

            case 70:
                DatabaseManager.execSQL(db, "ALTER TABLE " + NAME + " ADD COLUMN " + CardNoticeColumns.TOPIC_ID + " LONG;");
                break;

            case 74:
                DatabaseManager.execSQL(db, "ALTER TABLE " + NAME + " ADD COLUMN " + CardNoticeColumns.PIC_ID + " TEXT;");
                break;

            case 75:
                DatabaseManager.execSQL(db, "ALTER TABLE " + NAME + " ADD COLUMN " + CardNoticeColumns.USER_ISMEMBER + " BOOLEAN;");
                break;

            case 76:
                // The four reply and social columns are added together; add binds NULL into them
                // whenever a value is empty.
                DatabaseManager.execSQL(db, "ALTER TABLE " + NAME + " ADD COLUMN " + CardNoticeColumns.REPLY_SOMEONE_ID + " Text;");
                DatabaseManager.execSQL(db, "ALTER TABLE " + NAME + " ADD COLUMN " + CardNoticeColumns.REPLY_SOMEONE_NAME + " Text;");
                DatabaseManager.execSQL(db, "ALTER TABLE " + NAME + " ADD COLUMN " + CardNoticeColumns.SOCIAL_ID + " Text;");
                DatabaseManager.execSQL(db, "ALTER TABLE " + NAME + " ADD COLUMN " + CardNoticeColumns.SOCIAL_IMAGE_MD5 + " Text;");
                break;
            default:
                break;
        }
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
     * Arguments map in order to placeholders 1 to 21. bindString rejects null with
     * IllegalArgumentException, so the strings bound without an empty check must be non-null, and
     * time must be non-null to unbox. Returns the new row id.
     */
    long add(String account, String postedset_id, String user_id, String user_name, String user_picid, String user_sex, String distance, String posted_title, int type, String content, Long time, boolean isRead, int position, String commentId, long topicId, String picId, boolean ismember, String reply_someone_id, String reply_someone_name, String social_id, String social_image_md5) {
        synchronized (insertNewMessageLock) {
            if (insertNewMessageStatement == null) {
                // Column order in this INSERT fixes the placeholder numbers that the bind calls
                // below use.
                insertNewMessageStatement = databaseManager
                        .getWritableDatabase().compileStatement(
                                "INSERT INTO " + NAME + " ("
                                        + CardNoticeColumns.ACCOUNT + ", "
                                        + CardNoticeColumns.POSTEDSET_ID + ", "
                                        + CardNoticeColumns.USER_ID + ", "
                                        + CardNoticeColumns.USER_NAME + ", "
                                        + CardNoticeColumns.USER_PICID + ", "
                                        + CardNoticeColumns.USER_SEX + ", "
                                        + CardNoticeColumns.DISTANCE + ", "
                                        + CardNoticeColumns.POSTED_TITLE + ", "
                                        + CardNoticeColumns.TYPE + ", "
                                        + CardNoticeColumns.CONTENT + ", "
                                        + CardNoticeColumns.REMIND_TIME + ", "
                                        + CardNoticeColumns.READ + ", "
                                        + CardNoticeColumns.POSITION + ", "
                                        + CardNoticeColumns.COMMENT_ID + ", "
                                        + CardNoticeColumns.TOPIC_ID + ", "
                                        + CardNoticeColumns.PIC_ID + ", "
                                        + CardNoticeColumns.USER_ISMEMBER + ", "
                                        + CardNoticeColumns.REPLY_SOMEONE_ID + ", "
                                        + CardNoticeColumns.REPLY_SOMEONE_NAME + ", "
                                        + CardNoticeColumns.SOCIAL_ID + ", "
                                        + CardNoticeColumns.SOCIAL_IMAGE_MD5
                                        + ") VALUES (?,?,?,?,  ?,?,?,?,  ?,?,?,?,  ?,?,?,?,  ?,?,?,?,  ?);");
            }
            // Bindings persist on a reused statement, so every placeholder from 1 to 21 is rebound
            // on each call and no value carries over from the previous insert.
            insertNewMessageStatement.bindString(1, account);
            insertNewMessageStatement.bindString(2, postedset_id);
            insertNewMessageStatement.bindString(3, user_id);
            insertNewMessageStatement.bindString(4, user_name);
            insertNewMessageStatement.bindString(5, user_picid);
            insertNewMessageStatement.bindString(6, user_sex);
            insertNewMessageStatement.bindString(7, distance);
            insertNewMessageStatement.bindString(8, posted_title);
            insertNewMessageStatement.bindLong(9, type);
            insertNewMessageStatement.bindString(10, content);
            insertNewMessageStatement.bindLong(11, time);
            // Booleans are stored as 1 for true and 0 for false, the form that isRead and
            // getUnReadNum test.
            insertNewMessageStatement.bindLong(12, isRead?1:0);
            insertNewMessageStatement.bindLong(13, position);
            insertNewMessageStatement.bindString(14, commentId);
            insertNewMessageStatement.bindLong(15, topicId);
            // TextUtils.isEmpty is true for both null and an empty string, and either case is
            // stored as SQL NULL instead of throwing.
            if (TextUtils.isEmpty(picId)) {
                insertNewMessageStatement.bindNull(16);
            } else {
                insertNewMessageStatement.bindString(16, picId);
            }
            insertNewMessageStatement.bindLong(17, ismember?1:0);
            if (TextUtils.isEmpty(reply_someone_id)) {
                insertNewMessageStatement.bindNull(18);
            } else {
                insertNewMessageStatement.bindString(18, reply_someone_id);
            }
            if (TextUtils.isEmpty(reply_someone_name)) {
                insertNewMessageStatement.bindNull(19);
            } else {
                insertNewMessageStatement.bindString(19, reply_someone_name);
            }
            if (TextUtils.isEmpty(social_id)) {
                insertNewMessageStatement.bindNull(20);
            } else {
                insertNewMessageStatement.bindString(20, social_id);
            }
            if (TextUtils.isEmpty(social_image_md5)) {
                insertNewMessageStatement.bindNull(21);
            } else {
                insertNewMessageStatement.bindString(21, social_image_md5);
            }
            // executeInsert returns the rowid of the new row, or -1 if the insert fails.
            return insertNewMessageStatement.executeInsert();
        }
    }

    /**
     * Sets read=1 only on the row whose _id matches, with the id passed as a bound string
     * argument.
     */
    void markAsRead(long _id) {
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(CardNoticeColumns.READ, 1);
        String where = CardNoticeColumns._ID + " = ? ";
        String[] whereArgs = new String[] {
                String.valueOf(_id)
        };
        int updateNumber = 0 ;
        // Any SQLiteDatabase takes the second branch, which calls NBSSQLiteInstrumentation.update
        // with the same arguments db.update would get; the other DAO methods branch the same way.
        if (!(db instanceof SQLiteDatabase)) {
            updateNumber = db.update(NAME, cv, where, whereArgs);
        } else {
            updateNumber = NBSSQLiteInstrumentation.update((SQLiteDatabase) db, NAME, cv, where, whereArgs);
        }
        LogUtil2.log(TAG , "update number :" +updateNumber);
    }

    void markAsAllRead() {
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(CardNoticeColumns.READ, 1);
        // A null where clause makes the update apply to every row in the table, whatever its
        // account.
        String where = null;
        String[] whereArgs = null;
        int updateNumber = 0 ;
        if (!(db instanceof SQLiteDatabase)) {
            updateNumber = db.update(NAME, cv, where, whereArgs);
        } else {
            updateNumber = NBSSQLiteInstrumentation.update((SQLiteDatabase) db, NAME, cv, where, whereArgs);
        }
        LogUtil2.log(TAG , "update number :" +updateNumber);
    }

    /**
     * Returns all rows for one account, newest first; the caller owns the cursor and must close
     * it.
     */
    Cursor list(String account) {
        SQLiteDatabase db = databaseManager.getReadableDatabase();
        String where = CardNoticeColumns.ACCOUNT + " = ? ";
        String[] whereArgs = new String[] {
                account
        };
        Cursor cursor ;
        if (!(db instanceof SQLiteDatabase)) {
            cursor =  db.query(NAME, PROJECTION, where, whereArgs, null,
                    null, CardNoticeColumns.REMIND_TIME + " DESC");
        } else {
            cursor =  NBSSQLiteInstrumentation.query((SQLiteDatabase) db, NAME, PROJECTION, where, whereArgs, null,
                    null, CardNoticeColumns.REMIND_TIME + " DESC");       }
        return cursor;
    }

    Cursor list(String account, int offset, int num) {
        SQLiteDatabase db = databaseManager.getReadableDatabase();
        String where = CardNoticeColumns.ACCOUNT + " = ? ";
        String[] whereArgs = new String[] {
                account
        };
        // SQLite reads "offset,num" as skip offset rows, then return up to num; offset 0 and num
        // 50 give "0,50", the 50 newest rows.
        String limit = offset + "," + num;
        Cursor cursor ;
        if (!(db instanceof SQLiteDatabase)) {
            cursor =  db.query(NAME, PROJECTION, where, whereArgs, null,
                    null, CardNoticeColumns.REMIND_TIME + " DESC", limit);
        } else {
            cursor =  NBSSQLiteInstrumentation.query((SQLiteDatabase) db, NAME, PROJECTION, where, whereArgs, null,
                    null, CardNoticeColumns.REMIND_TIME + " DESC", limit);
        }
        return cursor;
    }

    /**
     * Removes only this account's rows and logs how many were deleted.
     */
    void deleteAll(String accountId) {
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        String[] whereArgs = new String[] {
                accountId
        };
        int size = 0 ;
        if (!(db instanceof SQLiteDatabase)) {
            size =  db.delete(NAME, CardNoticeColumns.ACCOUNT + " = ? ", whereArgs);
        } else {
            size =  NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, NAME, CardNoticeColumns.ACCOUNT + " = ? ", whereArgs);
        }
        LogUtil2.log(TAG , "delete size" +size);
    }

    static long getId(Cursor cursor) {
        // These getters read the current row of a cursor from list. getColumnIndex returns -1 for
        // a column the cursor lacks.
        return cursor.getLong(cursor.getColumnIndex(CardNoticeColumns._ID));
    }

    static String getTag(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(CardNoticeColumns.TAG_COLUMN));
    }

    static String getAccountId(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(CardNoticeColumns.ACCOUNT));
    }

    static String getPostedSetId(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(CardNoticeColumns.POSTEDSET_ID));
    }

    static String getCardUserId(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(CardNoticeColumns.USER_ID));
    }

    static String getCardUserName(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(CardNoticeColumns.USER_NAME));
    }

    static String getCardUserPid(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(CardNoticeColumns.USER_PICID));
    }

    static String getSexual(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(CardNoticeColumns.USER_SEX));
    }

    static String getDistance(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(CardNoticeColumns.DISTANCE));
    }

    static String getPsotedTitle(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(CardNoticeColumns.POSTED_TITLE));
    }

    static int getType(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(CardNoticeColumns.TYPE));
    }

    static String getContent(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(CardNoticeColumns.CONTENT));
    }

    static Long getTime(Cursor cursor) {
        return cursor.getLong(cursor.getColumnIndex(CardNoticeColumns.REMIND_TIME));
    }

    static boolean isRead(Cursor cursor) {
        // Any nonzero value counts as read.
        return cursor.getInt(cursor.getColumnIndex(CardNoticeColumns.READ)) == 0 ? false : true ;
    }

    static int getPosition(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(CardNoticeColumns.POSITION));
    }

    static String getCommentId(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(CardNoticeColumns.COMMENT_ID));
    }

    static long getTopicId(Cursor cursor) {
        return cursor.getLong(cursor.getColumnIndex(CardNoticeColumns.TOPIC_ID));
    }

    static String getCardPic(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(CardNoticeColumns.PIC_ID));
    }

    static String getReplySomeoneUid(Cursor cursor) {
       return cursor.getString(cursor.getColumnIndex(CardNoticeColumns.REPLY_SOMEONE_ID));
    }

    static String getReplySomeoneUname(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(CardNoticeColumns.REPLY_SOMEONE_NAME));
    }

    static String getSocialId(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(CardNoticeColumns.SOCIAL_ID));
    }

    static String getSocialImgMD5(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(CardNoticeColumns.SOCIAL_IMAGE_MD5));
    }
    static boolean getCardUserIsMember(Cursor cursor) {
        // Unlike isRead, only a stored value of exactly 1 counts as a member.
        return cursor.getInt(cursor.getColumnIndex(CardNoticeColumns.USER_ISMEMBER)) == 1 ? true : false ;
    }


    /**
     * Column name constants; _ID is not declared here and comes from AbstractEntityTable.Fields.
     */
    private static final class CardNoticeColumns implements AbstractEntityTable.Fields {
        public static final String TAG_COLUMN = "tag";
        public static final String ACCOUNT = "account";
        public static final String POSTEDSET_ID = "postedset_id";
        public static final String USER_ID = "user_id";
        public static final String USER_NAME = "user_name";
        public static final String USER_PICID = "user_picid";
        public static final String USER_SEX = "user_sex";
        public static final String DISTANCE = "distance";
        public static final String POSTED_TITLE = "posted_title";
        public static final String TYPE = "type";
        public static final String CONTENT = "content";
        public static final String REMIND_TIME = "remind_time";
        public static final String READ = "read";
        public static final String POSITION = "position";
        public static final String COMMENT_ID = "comment_id";
        public static final String TOPIC_ID = "topic_id";
        public static final String PIC_ID = "pic_id";
        public static final String USER_ISMEMBER = "user_ismember";
        public static final String REPLY_SOMEONE_ID = "reply_someone_id";
        public static final String REPLY_SOMEONE_NAME = "reply_someone_name";
        public static final String SOCIAL_ID = "social_id";
        public static final String SOCIAL_IMAGE_MD5 = "social_image_md5";
    }

    /**
     * Counts rows with read = 0 across every account. Rows whose read is NULL do not match the
     * comparison and are not counted.
     */
    public int getUnReadNum() {
        SQLiteDatabase db = databaseManager.getReadableDatabase();
        String sql = "select count(*) from "+NAME+" where "+CardNoticeColumns.READ+" = 0";
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor =  db.rawQuery(sql, null);
        } else {
            cursor =  NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, null);
        }
        int result = 0 ;
        try {
            // count(*) yields one row, so moveToNext lands on it; result stays 0 only if no row
            // comes back.
            if (cursor.moveToNext()) {
                result = cursor.getInt(0);
                LogUtil2.log(TAG , "moveToNext unreadcard count \uff1a"+result);
            }
        } finally {
            // Closed in finally so the cursor is released even if reading the count throws.
            cursor.close();
        }
        LogUtil2.log(TAG , "unreadcard count \uff1a"+result);
        return result;
    }
}
