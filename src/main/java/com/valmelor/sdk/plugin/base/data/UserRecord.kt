/*
 * Holds one saved login account. Equality and hashing use only userId, so records with the same
 * userId but a different session or password count as one entry in sets and maps.
 */
package com.valmelor.sdk.plugin.base.data

data class UserRecord(
    val userId: String,
    var sessionId: String? = null,
    val username: String,
    val password: String,
    val mobileNumber: String? = null,
    val avatarUrl: String? = null,
    val loggedAppName: String,
    val loggedTime: Long,
) {

    /**
     * Falls back to username when mobileNumber is null or empty. For example, a mobileNumber of ""
     * gives username.
     */
    val displayUsername: String?
        get() = if (mobileNumber.isNullOrEmpty()) username else mobileNumber

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as UserRecord

        if (userId != other.userId) return false

        return true
    }

    override fun hashCode(): Int {
        return userId.hashCode()
    }
}
