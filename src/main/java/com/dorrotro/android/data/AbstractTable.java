package com.dorrotro.android.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/**
 * Supports operations over table in the database.
 * 
 */
@NBSInstrumented
public abstract class AbstractTable implements DatabaseTable {

	/**
	 * Does nothing by default, so a table without schema changes need not override it.
	 */
	@Override
	public void migrate(SQLiteDatabase db, int version) {
	}

	/**
	 * @return Name of table.
	 */
	protected abstract String getTableName();

	/**
	 * @return Name of all fields that should be selected.
	 */
	protected abstract String[] getProjection();

	/**
	 * @return Order to sort items in returned cursor. Can be <code>null</code>.
	 */
	protected String getListOrder() {
		return null;
	}

	/**
	 * Returns every row with the projected columns, sorted by getListOrder, or in SQLite's own
	 * order when that is null.
	 */
	public Cursor list() {
		SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
		String tableName = getTableName();
		String[] projection = getProjection();
		String orderBy = getListOrder();

		// Any non-null database goes through the instrumentation wrapper.
		return !(db instanceof SQLiteDatabase) ? db.query(tableName, projection, null, null, null, null, orderBy)
				: NBSSQLiteInstrumentation.query((SQLiteDatabase) db, tableName, projection, null, null, null, null,
				orderBy);

	}

	/**
	 * Removes all rows but keeps the table.
	 */
	@Override
	public void clear() {
		final SQLiteDatabase db = DatabaseManager.getInstance().getWritableDatabase();
		String tableName = getTableName();

		if(!(db instanceof SQLiteDatabase)) {
			db.delete(tableName, null, null);
		} else {
			NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, tableName, null, null);
		}
	}

}
