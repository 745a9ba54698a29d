/*
 * One stored login of a user, read from a cursor row or built from a profile.
 */
package com.valmelor.sdk.plugin.base.data

/**
 * 登录记录
 */
data class LoginRecord(val uid: String,
                       val sessionId: String,
                       val username: String,
                       val mobile: String?,
                       val appId: Int,
                       val loginTime: Long) {
    /**
     * Equality and hashing use uid only, so sets and list removal treat any two logins of one user
     * as the same record.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LoginRecord

        if (uid != other.uid) return false

        return true
    }

    override fun hashCode(): Int {
        return uid.hashCode()
    }

}
