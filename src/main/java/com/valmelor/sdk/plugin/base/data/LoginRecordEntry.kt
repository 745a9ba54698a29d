/*
 * Names the table and columns that LoginRecord rows are read from; the loginTime property maps to
 * the logged_time column.
 */
package com.valmelor.sdk.plugin.base.data

/**
 * 已登录的账号。
 */
class LoginRecordEntry {
    companion object {
        // 表名
        const val TABLE_NAME = "logged_records"
        const val COLUMN_UID = "uid"
        const val COLUMN_SESSION_ID = "session_id"
        const val COLUMN_USERNAME = "username"
        const val COLUMN_MOBILE = "mobile"
        const val COLUMN_APP_ID = "app_id"
        const val COLUMN_LOGIN_TIME = "logged_time"
    }
}
