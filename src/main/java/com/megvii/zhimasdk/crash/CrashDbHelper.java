/*
 * Opens megvii_zm.db and creates the single crash table that CrashDao reads and writes.
 */
package com.megvii.zhimasdk.crash;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class CrashDbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "megvii_zm.db";
	private static final int DATABASE_VERSION = 1;
	private static final String CRASH_TABLE = "tb_zm_crash";

	public CrashDbHelper(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The autoincrement id is what saveCrash returns and removeCrash matches. upload_status 1
		// means pending and 2 means marked uploaded.
		NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS " + CRASH_TABLE + "(id INTEGER primary key autoincrement, crash_info text,upload_status INTEGER, create_time text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change discards every stored crash, pending ones included, before the table
		// is rebuilt.
		NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS " + CRASH_TABLE);
		onCreate(db);
	}
}
