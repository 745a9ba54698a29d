package com.valmelor.sdk.plugin.base.data

/**
 * 账号登录记录
 *
 * @property uid 账号的 Id
 * @property username 账号的名称
 * @property pwd 账号的密码
 * @property avatar 账号的头像链接
 * @property app 登录时所在的游戏/应用的名称
 * @property loginTime 最后登录时间
 */
data class AccountRecord(
    val uid: String,
    val username: String,
    val pwd: String,
    val avatar: String?,
    val app: String,
    val loginTime: Long
) {
    /**
     * Equality and hash use only uid. Two records of one account with different login times are
     * therefore equal and collapse into one entry in sets and maps.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as AccountRecord
        return uid == other.uid
    }

    override fun hashCode(): Int {
        return uid.hashCode()
    }
}
