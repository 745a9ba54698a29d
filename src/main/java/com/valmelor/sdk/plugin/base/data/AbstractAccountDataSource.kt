/*
 * Stores account records and login records in the SQLite database held by db. Account rows go in
 * the logged_user table and login rows in logged_records, and both are matched by uid. Every write
 * is built as ContentValues by a private helper. Passwords pass through Encipher.encryptPassword
 * before storage, and AccountRecord(cursor) decrypts them on read. Single saves look up the uid
 * first and then update or insert, while bulk saves insert everything inside one transaction.
 * Every method catches exceptions: reads then return an empty list or null, and writes print the
 * stack trace and return.
 */
package com.valmelor.sdk.plugin.base.data

import android.content.ContentValues

import com.valmelor.sdk.internal.Encipher
import com.valmelor.sdk.plugin.base.data.database.AccountDatabase

/**
 * @property db AccountDatabase
 * 账号信息相关数据管理类
 */
abstract class AbstractAccountDataSource(
    protected val db: AccountDatabase
) : AccountDataSource {

    /**
     * Returns an empty list whatever the database holds; a subclass has to override it to return
     * anything.
     */
    override fun getUserRecords(): List<UserRecord> {
        return emptyList()
    }

    override fun getAccountRecords(): List<AccountRecord> {
        return try {
            val database = db.readableDatabase
            val data = mutableListOf<AccountRecord>()
            // Newest first: rows sort by logged_time descending, so a record with loginTime 200
            // comes before one with loginTime 100.
            val cursor =
                database.rawQuery("SELECT * FROM ${AccountRecordEntry.TABLE_NAME} ORDER BY ${AccountRecordEntry.COLUMN_LOGIN_TIME} DESC", null)
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // AccountRecord(cursor) decrypts the stored password, so each returned record
                    // holds the plain pwd, or "" where the column was empty.
                    data.add(AccountRecord(cursor))
                }
                cursor.close()
            }
            data
        } catch (e: Exception) {
            // A failure part way through discards the rows read so far and yields an empty list,
            // not a partial one.
            emptyList()
        }
    }

    override fun saveAccountRecord(record: AccountRecord) {
        // Passes updatePassword = true, so any non-empty pwd replaces the stored one.
        return saveAccountRecord2(record, true)
    }

    override fun saveAccountRecord2(record: AccountRecord, updatePassword: Boolean) {
        try {
            val database = db.writableDatabase
            val cursor = database.rawQuery(
                "SELECT * FROM ${AccountRecordEntry.TABLE_NAME} WHERE ${AccountRecordEntry.COLUMN_UID} = ?",
                arrayOf(record.uid)
            )
            // When the uid exists, the old row is read back so the update builder can check
            // whether it already had a password. Only the password, app name and login time
            // change; username and avatar keep their stored values.
            if (cursor != null && cursor.count > 0) {
                cursor.moveToFirst()
                val old = AccountRecord(cursor)
                cursor.close()
                database.update(
                    AccountRecordEntry.TABLE_NAME,
                    createAccountRecordUpdateContentValues(old, record, updatePassword),
                    "${AccountRecordEntry.COLUMN_UID} = ?", arrayOf(record.uid)
                )
            } else {
                cursor?.close()
                // A new row gets every column, and an empty pwd is stored as the encrypted
                // DEFAULT_PASSWORD rather than left blank.
                database.insert(
                    AccountRecordEntry.TABLE_NAME,
                    null,
                    createAccountRecordContentValues(record)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun saveAccountRecords(records: List<AccountRecord>) {
        try {
            val database = db.writableDatabase
            // One transaction covers the whole list. Rows that fail to insert, which the comment
            // below ties to an existing uid, are skipped so the rest still commit. Unlike
            // saveAccountRecord2, existing rows are never changed here.
            database.beginTransaction()
            for (r in records) {
                val values = createAccountRecordContentValues(r)
                try {
                    // 如果存在相同的 uid 会插入失败
                    database.insertOrThrow(AccountRecordEntry.TABLE_NAME, null, values)
                } catch (e: Exception) {
                }
            }
            database.setTransactionSuccessful()
            database.endTransaction()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun updateAccountPassword(userId: String, newPwd: String) {
        try {
            val database = db.writableDatabase
            val values = ContentValues()
            // Stored encrypted, so AccountRecord(cursor) can decrypt it later; if no row has this
            // userId, nothing changes.
            values.put(AccountRecordEntry.COLUMN_PASSWORD, Encipher.encryptPassword(newPwd))
            database.update(
                AccountRecordEntry.TABLE_NAME,
                values,
                "${AccountRecordEntry.COLUMN_UID} = ?",
                arrayOf(userId)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun deleteAccountPassword(userId: String) {
        try {
            val database = db.writableDatabase
            val values = ContentValues()
            // The row stays and only the password column is blanked; AccountRecord(cursor) reads a
            // blank column back as "" without calling decryptPassword.
            values.put(AccountRecordEntry.COLUMN_PASSWORD, "")
            database.update(
                AccountRecordEntry.TABLE_NAME,
                values,
                "${AccountRecordEntry.COLUMN_UID} = ?",
                arrayOf(userId)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun updateAccountAvatar(userId: String, avatar: String) {
        try {
            val database = db.writableDatabase
            val values = ContentValues()
            // The avatar is stored as given, without encryption.
            values.put(AccountRecordEntry.COLUMN_AVATAR, avatar)
            database.update(
                AccountRecordEntry.TABLE_NAME,
                values,
                "${AccountRecordEntry.COLUMN_UID} = ?",
                arrayOf(userId)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getLastLoginRecord(): LoginRecord? {
        return try {
            val database = db.readableDatabase
            val cursor =
                database.rawQuery("SELECT * FROM logged_records ORDER BY logged_time DESC LIMIT 0,1", null)
            // On an empty table moveToFirst returns false and the result is null.
            val data = if (cursor != null && cursor.moveToFirst()) {
                LoginRecord(cursor)
            } else {
                null
            }
            cursor?.close()
            data
        } catch (e: Exception) {
            null
        }
    }

    override fun getLoginRecords(): List<LoginRecord> {
        return try {
            val database = db.readableDatabase
            val data = mutableListOf<LoginRecord>()
            val cursor =
                database.rawQuery("SELECT * FROM logged_records order by logged_time DESC", null)
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    data.add(LoginRecord(cursor))
                }
                cursor.close()
            }
            data
        } catch (e: Exception) {
            emptyList()
        }
    }

    override fun saveLoginRecord(record: LoginRecord) {
        try {
            val database = db.writableDatabase
            val values = createLoginRecordContentValues(record)
            val cursor = database.rawQuery(
                "SELECT * FROM logged_records WHERE uid = ?",
                arrayOf(record.uid)
            )
            // If the uid exists, every login column is overwritten with the new record's values,
            // unlike the account upsert, which keeps the username and avatar.
            if (cursor != null && cursor.count > 0) {
                database.update(
                    "logged_records",
                    values,
                    "uid = ?",
                    arrayOf(record.uid)
                )
                cursor.close()
            } else {
                cursor?.close()
                database.insert("logged_records", null, values)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun saveLoginRecords(records: List<LoginRecord>) {
        try {
            val database = db.writableDatabase
            database.beginTransaction()
            // This works like saveAccountRecords: one transaction, failed inserts skipped, and
            // existing login rows left unchanged.
            for (r in records) {
                val values = createLoginRecordContentValues(r)
                try {
                    // 如果存在相同的 uid 会插入失败
                    database.insertOrThrow("logged_records", null, values)
                } catch (e: Exception) {
                }
            }
            database.setTransactionSuccessful()
            database.endTransaction()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun deleteAllLoginRecords() {
        try {
            val database = db.writableDatabase
            // A null where clause deletes every row in logged_records; logged_user is not touched.
            database.delete("logged_records", null, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun deleteLoginRecordByUserId(userId: String) {
        try {
            val database = db.writableDatabase
            val values = ContentValues()
            // The row stays and only session_id is cleared, so the user still appears in
            // getLoginRecords and getLastLoginRecord.
            values.put("session_id", "")
            database.update(
                "logged_records",
                values,
                "uid = ?",
                arrayOf(userId)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun createAccountRecordContentValues(record: AccountRecord): ContentValues {
        val values = ContentValues()
        values.put(AccountRecordEntry.COLUMN_UID, record.uid)
        values.put(AccountRecordEntry.COLUMN_USERNAME, record.username)
        // An empty pwd is replaced with DEFAULT_PASSWORD before encryption, so new account rows
        // never hold a blank password.
        values.put(
            AccountRecordEntry.COLUMN_PASSWORD,
            Encipher.encryptPassword(if (record.pwd.isEmpty()) DEFAULT_PASSWORD else record.pwd)
        )
        values.put(AccountRecordEntry.COLUMN_AVATAR, record.avatar)
        values.put(AccountRecordEntry.COLUMN_APP_NAME, record.app)
        values.put(AccountRecordEntry.COLUMN_LOGIN_TIME, record.loginTime)
        return values
    }

    private fun createAccountRecordUpdateContentValues(
        o: AccountRecord, n: AccountRecord, updatePassword: Boolean
    ): ContentValues {
        val values = ContentValues()
        // Example: a stored "" with a new "abc" writes the password in both modes. A stored "x"
        // with a new "abc" writes it only when updatePassword is true. An empty new pwd never
        // touches the column.
        if (updatePassword) {
            if (n.pwd.isNotEmpty()) {
                values.put(AccountRecordEntry.COLUMN_PASSWORD, Encipher.encryptPassword(n.pwd))
            }
        } else {
            if (o.pwd.isEmpty() && n.pwd.isNotEmpty()) {
                values.put(AccountRecordEntry.COLUMN_PASSWORD, Encipher.encryptPassword(n.pwd))
            }
        }
        // Username and avatar are left out of the values, so the update keeps whatever is stored
        // for them.
        values.put(AccountRecordEntry.COLUMN_APP_NAME, n.app)
        values.put(AccountRecordEntry.COLUMN_LOGIN_TIME, n.loginTime)
        return values
    }

    private fun createLoginRecordContentValues(r: LoginRecord): ContentValues {
        val values = ContentValues()
        // The logged_records column names are written as literals here and must match the ones
        // used in the queries above.
        values.put("uid", r.uid)
        values.put("username", r.username)
        values.put("mobile", r.mobile)
        values.put("session_id", r.sessionId)
        values.put("app_id", r.appId)
        values.put("logged_time", r.loginTime)
        return values
    }

    companion object {
        private const val TAG = "AccountDataSource"
        /**
         * Used only by createAccountRecordContentValues, for inserted rows whose pwd is empty.
         */
        private const val DEFAULT_PASSWORD = "Xksdk520"
    }
}
