/*
 * Names the users table and its columns as constants. Each name matches a column in
 * SQL_CREATE_USER_TABLE.
 */
package com.valmelor.sdk.plugin.base.data

class UserRecordEntry {

    companion object {

        const val TABLE_NAME = "users"
        const val COLUMN_USER_ID = "user_id"
        const val COLUMN_SESSION_ID = "session_id"
        const val COLUMN_USERNAME = "username"
        const val COLUMN_PASSWORD = "password"
        const val COLUMN_MOBILE_NUMBER = "mobile_number"
        const val COLUMN_LOGGED_APP_NAME = "logged_app_name"
        const val COLUMN_LOGGED_TIME = "logged_time"
        const val COLUMN_AVATAR = "avatar_url"
    }
}
