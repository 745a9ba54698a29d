/*
 * Wraps database access on an SQLiteOpenHelper so no exception escapes. write prints the stack
 * trace and drops the error. read returns null on failure, and readList returns an empty list.
 */
package com.valmelor.sdk.plugin.base.data.ktx

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

internal fun SQLiteOpenHelper.write(block: (SQLiteDatabase) -> Unit) {
    try {
        block(writableDatabase)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * A null result can mean either a failure or a block that itself returned null.
 */
internal fun <T> SQLiteOpenHelper.read(block: (SQLiteDatabase) -> T): T? {
    return try {
        block(readableDatabase)
    } catch (e: Exception) {
        null
    }
}

internal fun <T> SQLiteOpenHelper.readList(block: (SQLiteDatabase) -> List<T>): List<T> {
    return try {
        block(readableDatabase)
    } catch (e: Exception) {
        emptyList()
    }
}
