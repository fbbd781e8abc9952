/*
 * Keeps a local SQLite cache of IM user profiles (id, name, header MD5, VIP level) in the table
 * that IMSQLiteOpenHelper defines. The single, lazily built instance opens one writable database
 * in its initializer and reuses it for every call. saveUser is the entry point for writes: it
 * looks the id up with queryUserById, then either updates the existing row or inserts a new one
 * through a one-element batch.
 */
package com.android.lesdo.im.db

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.android.lesdo.im.db.IMSQLiteOpenHelper.Companion.TABLE_NAME
import com.android.lesdo.util.LogUtil
import com.easemob.chatuidemo.domain.IMUser
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension
import com.dorrotro.android.data.Application

class IMDBManager private constructor() {
    private val db: SQLiteDatabase

    init {
        val context = Application.getInstance()
        val dbHelper = IMSQLiteOpenHelper(context)
        db = dbHelper.writableDatabase
    }

    /**
     * 添加用户
     */
    fun saveUser(imUser: IMUser) {
        if (queryUserById(imUser.userId) != null) {
            updateUser(imUser)
        } else {
            val users = ArrayList<IMUser>()
            users.add(imUser)
            insertUserList(users)
        }
    }

    /**
     * 批量插入用户，跳过没有userId的用户
     */
    private fun insertUserList(userList: List<IMUser>) {
        db.beginTransaction()  // 手动设置开始事务
        try {
            for (user in userList) {
                val userId = user.userId
                val userName = user.userName
                val userHeaderMD5 = user.userHeaderMD5
                val vipLevel = user.vipLevel
                if (userId.isNullOrEmpty()) continue
                val values = ContentValues(5)
                values.put("userId", userId)
                values.put("userName", userName)
                values.put("userHeaderMD5", userHeaderMD5)
                values.put("vipLevel", vipLevel)
                // insert returns the new row id, or -1 on failure such as a duplicate userId; the
                // result is only logged.
                val result = db.insert(TABLE_NAME, null, values)
                LogUtil.d("insertUserList result = $result")
            }
            // Reached only when no exception was thrown; otherwise endTransaction rolls back every
            // insert of the batch, and the exception is only printed.
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            ThrowableExtension.printStackTrace(e)
        } finally {
            db.endTransaction()
        }
    }

    fun updateUser(user: IMUser) {
        val values = ContentValues(1)
        values.put("userId", user.userId)
        values.put("userName", user.userName)
        values.put("userHeaderMD5", user.userHeaderMD5)
        values.put("vipLevel", user.vipLevel)
        // When no row has this userId, nothing is written; saveUser inserts in that case instead.
        db.update(TABLE_NAME, values, "userId = ? ", arrayOf(user.userId))
    }

    fun queryUserById(userId: String?): IMUser? {
        var imUser: IMUser? = null
        // userId is the primary key, so at most one row matches and only that row is read.
        val cursor = db.query(true, TABLE_NAME, null, "userId = ? ", arrayOf(userId), null, null, null, null)
        if (cursor.moveToNext()) {
            val userName = cursor.getString(cursor.getColumnIndex("userName"))
            val userHeaderMD5 = cursor.getString(cursor.getColumnIndex("userHeaderMD5"))
            val vipLevel = cursor.getString(cursor.getColumnIndex("vipLevel"))
            cursor.close()
            imUser = IMUser(userId!!, userName, userHeaderMD5, vipLevel)
        } else {
            cursor.close()
        }
        return imUser
    }


    companion object {

        /**
         * Kotlin's lazy is synchronized by default, so the database is opened once, on first
         * access.
         */
        val instance by lazy { IMDBManager() }

    }
}
