/*
 * Builds LoginRecord values from a database row or from a user profile, through top-level
 * functions named like the class.
 */
package com.valmelor.sdk.plugin.base.data

import android.database.Cursor
import com.valmelor.sdk.plugin.base.PluginHostCompat
import com.valmelor.sdk.plugin.base.UserProfile

/**
 * Reads the cursor's current row by column name, so the caller must have moved the cursor onto a
 * row first.
 */
fun LoginRecord(c: Cursor): LoginRecord {
    return LoginRecord(uid = c.getString(c.getColumnIndex(LoginRecordEntry.COLUMN_UID)),
            sessionId = c.getString(c.getColumnIndex(LoginRecordEntry.COLUMN_SESSION_ID)),
            username = c.getString(c.getColumnIndex(LoginRecordEntry.COLUMN_USERNAME)),
            mobile = c.getString(c.getColumnIndex(LoginRecordEntry.COLUMN_MOBILE)),
            appId = c.getInt(c.getColumnIndex(LoginRecordEntry.COLUMN_APP_ID)),
            loginTime = c.getLong(c.getColumnIndex(LoginRecordEntry.COLUMN_LOGIN_TIME)))
}

/**
 * Stamps the record with the current time in milliseconds and the host's app id, so once saved it
 * compares as newer than earlier logins in getLastLoginRecord.
 */
fun LoginRecord(userProfile: UserProfile): LoginRecord {
    return LoginRecord(uid = userProfile.userId,
            sessionId = userProfile.sessionId,
            username = userProfile.username,
            mobile = userProfile.mobile,
            appId = PluginHostCompat.getAppId(),
            loginTime = System.currentTimeMillis())
}
