/*
 * Keeps crash reports in a local SQLite table until they are handled. saveCrash inserts a report
 * as pending (upload_status 1), and getPendingCrashes reads back every pending row. removeCrash
 * either deletes a row or, when markUploaded is set, sets its status to 2 so the pending query
 * stops returning it. Row ids returned by saveCrash or carried in the records identify the row for
 * removeCrash. Each method opens its own connection through the shared database field and closes
 * it in finally.
 */
package com.megvii.zhimasdk.crash;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.megvii.zhimasdk.util.CrashInfo;
import com.megvii.zhimasdk.util.Logger;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class CrashDao {

    private Context context;
    private CrashDbHelper dbHelper;
    private SQLiteDatabase database;
    // When set, handled crashes are flagged as uploaded instead of being deleted.
    public static boolean markUploaded = false;

    public CrashDao(Context context) {
        this.context = context;
        this.dbHelper = new CrashDbHelper(context);
    }

    public int saveCrash(CrashInfo crashInfo) {
        int id;
        // Reset so that, if getWritableDatabase throws, finally does not end a transaction on a
        // connection left from an earlier call.
        database = null;
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            database.execSQL("insert into tb_zm_crash(crash_info,upload_status,create_time) values (?,?,?)",
                    new Object[]{crashInfo.toString(), 1, System.currentTimeMillis()});
            // Because it runs on the same connection inside the transaction, last_insert_rowid
            // gives the id of the row just inserted, and the first row is enough.
            Cursor cursor = NBSSQLiteInstrumentation.rawQuery(database, "select last_insert_rowid() from tb_zm_crash", null);
            cursor.moveToFirst();
            id = cursor.getInt(0);
            database.setTransactionSuccessful();
            cursor.close();
        } catch (SQLException e) {
            Logger.log("logException：", e.toString());
            ThrowableExtension.printStackTrace(e);
            // Failure returns -1. The finally block still runs, and since the transaction was
            // never marked successful, the insert is rolled back.
            return -1;
        } finally {
            if (database != null) {
                database.endTransaction();
                database.close();
            }
        }

        return id;
    }

    public void removeCrash(int crashID) {
        database = null;
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            // Either branch drops the row from getPendingCrashes, which only selects rows with
            // upload_status 1.
            if (!markUploaded) {
                NBSSQLiteInstrumentation.delete(database, "tb_zm_crash", "id=?",
                        new String[]{crashID + ""});
            } else {
                ContentValues values = new ContentValues();
                values.put("upload_status", 2);
                NBSSQLiteInstrumentation.update(database, "tb_zm_crash", values, "id=?",
                        new String[]{crashID + ""});
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.log("logException：", e.toString());
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (database != null) {
                database.endTransaction();
                database.close();
            }
        }
    }

    /**
     * Returns an empty list when nothing is pending and null when the query fails.
     */
    public List<CrashRecord> getPendingCrashes() {
        Cursor cursor;
        List<CrashRecord> recors;
        try {
            database = dbHelper.getReadableDatabase();
            cursor = NBSSQLiteInstrumentation.query(database, "tb_zm_crash", new String[]{"id", "crash_info", "upload_status", "create_time"}, "upload_status=?", new String[]{"1"}, null, null, null);

            recors = new ArrayList<CrashRecord>();
            while (cursor.moveToNext()) {
                CrashRecord crashRecord = new CrashRecord();
                crashRecord.setCrashInfo(cursor.getString(cursor.getColumnIndex("crash_info")));
                // create_time holds the millisecond timestamp written by saveCrash and is read
                // back as a string because the column is declared text.
                crashRecord.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
                crashRecord.setId(cursor.getInt(cursor.getColumnIndex("id")));
                crashRecord.setUploadStatus(cursor.getInt(cursor.getColumnIndex("upload_status")));
                recors.add(crashRecord);
            }
            cursor.close();
            return recors;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (database != null) {
                database.close();
            }
        }
        return null;

    }
}
