/*
 * Stores topic ids and counts in the SQLite table card_topic for TopicManager. The single instance
 * registers itself with DatabaseManager at class load, and DatabaseManager uses create and migrate
 * to build the schema. add inserts through one lazily compiled statement, update rewrites the
 * counts of matching rows, replace swaps all rows of a topic for one new row inside a transaction,
 * and list returns every row. The static getters read a column by name from a cursor positioned on
 * a row.
 */
package com.android.lesdo.adapter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.lesdo.util.LogUtil2;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorrotro.android.data.DatabaseManager;
import com.dorrotro.android.data.entity.AbstractEntityTable;

@NBSInstrumented
class TopicTable extends AbstractEntityTable {
  private static final String TAG = TopicTable.class.getSimpleName();
  private static final String NAME = "card_topic";

  private static final String[] PROJECTION = {
          "_id",
          Columns.topicId,
          Columns.topicCount
  };
  private static final TopicTable instance = new TopicTable(DatabaseManager.getInstance());

  static {
    // This block runs after instance is set, since static initialisers run in textual order.
    DatabaseManager.getInstance().addTable(instance);
  }

  public static TopicTable getInstance() {
    return instance;
  }

  private final DatabaseManager databaseManager;

  /**
   * The statement is compiled on the first add and then reused; the lock keeps one thread's bind
   * and execute from interleaving with another's, because the bindings live on the shared
   * statement.
   */
  private SQLiteStatement insertNewMessageStatement;
  private final Object insertNewMessageLock;

  private TopicTable(DatabaseManager databaseManager) {
    this.databaseManager = databaseManager;
    insertNewMessageStatement = null;
    insertNewMessageLock = new Object();
  }

  @Override
  public void create(SQLiteDatabase db) {
    LogUtil2.log(TAG, "create");
    // Only _id is a key; the topic id is indexed but not unique. replace() never passes _id, so it
    // deletes any rows with the same topic id before inserting the new row.
    DatabaseManager.execSQL(db, "CREATE TABLE "
            + NAME
            + " ("
            + "_id" + " INTEGER PRIMARY KEY,"
            + Columns.topicId + " LONG,"
            + Columns.topicCount + " INTEGER"
            + ");");
    // The index is not unique, so duplicate topic ids are allowed, and both delete and update
    // filter on this column.
    DatabaseManager.execSQL(db, "CREATE INDEX "
            + NAME + "_list"
            + " ON "
            + NAME
            + " ("
            + Columns.topicId + " "
            + ")");
  }

  @Override
  public void migrate(SQLiteDatabase db, int oldVersion) {
    super.migrate(db, oldVersion);
    // Only an upgrade from version 72 creates the table and index here, and in this path the count
    // column is declared LONG rather than INTEGER as in create.
    switch (oldVersion) {
      case 72:
        DatabaseManager.execSQL(db, "CREATE TABLE "
                + NAME
                + " ("
                + "_id" + " INTEGER PRIMARY KEY,"
                + Columns.topicId + " LONG,"
                + Columns.topicCount + " LONG"
                + ");");
        DatabaseManager.execSQL(db, "CREATE INDEX "
                + NAME + "_list"
                + " ON "
                + NAME
                + " ("
                + Columns.topicId + " "
                + ")");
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

  long add(long topicId, int count) {
    synchronized (insertNewMessageLock) {
      if (insertNewMessageStatement == null) {
        // The statement is bound to the writable database returned on the first call.
        insertNewMessageStatement = databaseManager.getWritableDatabase().compileStatement(
                "INSERT INTO " + NAME + " (" + Columns.topicId + ", " + Columns.topicCount + ") VALUES " + "(?, ?);");
      }
      insertNewMessageStatement.bindLong(1, topicId);
      insertNewMessageStatement.bindLong(2, count);

      // Returns the new row's _id, or -1 if the insert fails.
      return insertNewMessageStatement.executeInsert();
    }
  }

  long update(long topicId, int count) {
    SQLiteDatabase database = databaseManager.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put(Columns.topicCount, count);
    String where = Columns.topicId + " = ?";
    // database is declared as SQLiteDatabase, so the test is true for any non-null value and the
    // instrumented call runs. The result is the number of rows changed, which is 0 when the topic
    // id is absent.
    return (!(database instanceof SQLiteDatabase)) ? database.update(NAME, values, where, new String[]{String.valueOf(topicId)}) : NBSSQLiteInstrumentation.update((SQLiteDatabase) database, NAME, values, where, new String[]{String.valueOf(topicId)});
  }

  long replace(long topicId, int count) {
    SQLiteDatabase database = databaseManager.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put(Columns.topicId, topicId);
    values.put(Columns.topicCount, count);
    // The delete and the insert commit together; if either throws, endTransaction runs without
    // setTransactionSuccessful and the delete is rolled back.
    database.beginTransaction();
    try {
      // Removes every row for this topic id, including any duplicates left by add.
      database.delete(NAME, Columns.topicId + " = ?", new String[]{String.valueOf(topicId)});
      // No _id is given, so this always inserts a new row and returns its _id, or -1 on failure.
      long id = (!(database instanceof SQLiteDatabase)) ? database.replace(NAME, null, values) : NBSSQLiteInstrumentation.replace((SQLiteDatabase) database, NAME, null, values);
      database.setTransactionSuccessful();
      return id;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * The query has no filter, so every row is returned in no set order, and the caller must close
   * the cursor.
   */
  Cursor list(String packetId) {
    SQLiteDatabase database = databaseManager.getReadableDatabase();
    return (!(database instanceof SQLiteDatabase)) ? database.query(NAME, PROJECTION, null, null, null, null, null) : NBSSQLiteInstrumentation.query((SQLiteDatabase) database, NAME, PROJECTION, null, null, null, null, null);
  }

  static long getId(Cursor cursor) {
    return cursor.getLong(cursor.getColumnIndex("_id"));
  }

  static String getTag(Cursor cursor) {
    return cursor.getString(cursor.getColumnIndex(Columns.tag));
  }

  /**
   * getColumnIndex returns -1 when the cursor lacks the column, so the cursor must come from a
   * query that includes it, such as list.
   */
  static long getTopicId(Cursor cursor) {
    return cursor.getLong(cursor.getColumnIndex(Columns.topicId));
  }

  static int getTopicCount(Cursor cursor) {
    return cursor.getInt(cursor.getColumnIndex(Columns.topicCount));
  }

  /**
   * Column names used both in the SQL and in the cursor getters.
   */
  private static final class Columns implements AbstractEntityTable.Fields {
    public static final String tag = "tag";
    public static final String topicId = "card_topic_id";
    public static final String topicCount = "card_topic_count";
  }
}
