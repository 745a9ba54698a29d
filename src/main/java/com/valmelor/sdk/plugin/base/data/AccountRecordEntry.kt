/*
 * Holds the table and column names for saved accounts. AbstractAccountDataSource builds its
 * logged_user queries and values from these constants, and AccountRecord(cursor) looks up columns
 * by them.
 */
package com.valmelor.sdk.plugin.base.data

/**
 * 保存账号的数据库表结构
 */
class AccountRecordEntry {
    companion object {
        // 表名
        const val TABLE_NAME = "logged_user"

        // 账号Id
        const val COLUMN_UID = "uid"

        // 账号名
        const val COLUMN_USERNAME = "username"

        // 账号密码
        const val COLUMN_PASSWORD = "pwd"

        // 账号头像
        const val COLUMN_AVATAR = "avatar"

        // 账号登录时所在的游戏/应用的名称
        const val COLUMN_APP_NAME = "app_name"

        // 账号登录时间
        const val COLUMN_LOGIN_TIME = "logged_time"
    }
}
