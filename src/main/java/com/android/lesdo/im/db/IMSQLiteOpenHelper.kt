/*
 * Creates the lesdoIM.do database with one Users table keyed by userId, which IMDBManager reads
 * and writes. When the version increases, it drops the table and recreates it empty, so cached
 * users are discarded rather than migrated.
 */
package com.android.lesdo.im.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class IMSQLiteOpenHelper(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    override fun onCreate(db: SQLiteDatabase?) = db!!.execSQL(SQL_CREATE_ENTRIES)

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        db!!.execSQL(SQL_DELETE_ENTRIES)
        onCreate(db)
    }

    companion object {
        @JvmStatic
        val DB_VERSION = 1
        const val DB_NAME = "lesdoIM.do"
        const val TABLE_NAME = "Users"
        const val SQL_CREATE_ENTRIES = "create table if not exists " + TABLE_NAME + " (userId text primary key, userName text, userHeaderMD5 text, vipLevel text )"
        const val SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS " + TABLE_NAME
    }
}
