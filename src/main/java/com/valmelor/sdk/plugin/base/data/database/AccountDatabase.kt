/*
 * Shared SQLiteOpenHelper base for the internal and external account stores. Each subclass
 * supplies the file name or path and the schema version.
 */
package com.valmelor.sdk.plugin.base.data.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

abstract class AccountDatabase(ctx: Context, name: String, version: Int) :
    SQLiteOpenHelper(ctx, name, null, version) {

    /**
     * Runs only when the file has no database yet. It creates logged_user and logged_records, but
     * not the users table.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(SQL_CREATE_ACCOUNT_RECORD)
        db.execSQL(SQL_CREATE_LOGIN_RECORD)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {

    }

}
