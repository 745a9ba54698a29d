/*
 * Builds AccountRecord values from a database cursor row, from a UserProfile plus a password, or
 * from raw fields. The cursor form restores the stored login time and decrypts the password. The
 * other two set app to the host app's name and loginTime to the current time, so a record built by
 * them sorts as the newest login once saved.
 */
package com.valmelor.sdk.plugin.base.data

import android.database.Cursor

import com.valmelor.sdk.internal.Encipher
import com.valmelor.sdk.plugin.base.PluginHostCompat
import com.valmelor.sdk.plugin.base.UserProfile
import com.valmelor.sdk.util.getAppName
import com.valmelor.sdk.util.isNotNullOrEmpty

/**
 * Each column is looked up by name, so the column order in the table doesn't matter. A null or
 * empty stored password becomes "" rather than being passed to decryptPassword.
 */
fun AccountRecord(c: Cursor): AccountRecord {
    return AccountRecord(
        c.getString(c.getColumnIndex(AccountRecordEntry.COLUMN_UID)),
        c.getString(c.getColumnIndex(AccountRecordEntry.COLUMN_USERNAME)),
        c.getString(c.getColumnIndex(AccountRecordEntry.COLUMN_PASSWORD))
            .run { if (isNotNullOrEmpty()) Encipher.decryptPassword(this) else "" },
        c.getString(c.getColumnIndex(AccountRecordEntry.COLUMN_AVATAR)),
        c.getString(c.getColumnIndex(AccountRecordEntry.COLUMN_APP_NAME)),
        c.getLong(c.getColumnIndex(AccountRecordEntry.COLUMN_LOGIN_TIME))
    )
}

/**
 * @param userProfile UserProfile
 * @param pwd String
 * @return AccountRecord
 */
fun AccountRecord(userProfile: UserProfile, pwd: String): AccountRecord =
    AccountRecord(
        uid = userProfile.userId,
        username = userProfile.username,
        pwd = pwd,
        avatar = userProfile.avatar
    )

/**
 * 账号登录记录
 * @param uid String 用户id
 * @param username String 用户名称
 * @param pwd String 登陆密码
 * @param avatar String 用户头像
 */
fun AccountRecord(
    uid: String,
    username: String,
    pwd: String,
    avatar: String?,
): AccountRecord {
    // loginTime is set when the record is built, so saving it through saveAccountRecord2 moves
    // that account to the top of getAccountRecords.
    return AccountRecord(
        uid = uid,
        username = username,
        pwd = pwd,
        avatar = avatar,
        app = PluginHostCompat.getContext().getAppName(),
        loginTime = System.currentTimeMillis()
    )
}
