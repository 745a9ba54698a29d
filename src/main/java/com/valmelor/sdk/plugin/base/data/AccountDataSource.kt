package com.valmelor.sdk.plugin.base.data

/**
 * 账号信息管理接口
 */
interface AccountDataSource {

    /**
     * 获取所有的用户账号信息
     * @return List<UserRecord>
     */
    fun getUserRecords(): List<UserRecord>

    /**
     * 获取所有登陆过的账号
     *
     * @return
     */
    fun getAccountRecords(): List<AccountRecord>

    /**
     * 保存账号
     *
     * @param record
     */
    @Deprecated("Use saveAccountRecord2 instead.")
    fun saveAccountRecord(record: AccountRecord)

    /**
     * Saves or updates a record by uid. With updatePassword false, an existing stored password is
     * kept, and a new one is written only when none is stored. An empty pwd never clears one.
     */
    fun saveAccountRecord2(record: AccountRecord, updatePassword: Boolean)

    /**
     * 保存多条账号数据
     * @param records List<AccountRecord>
     */
    fun saveAccountRecords(records: List<AccountRecord>)

    /**
     * 记录某个账号的密码
     *
     * @param userId
     * @param newPwd
     */
    fun updateAccountPassword(userId: String, newPwd: String)

    /**
     * 删除一个账号的密码
     *
     * @param userId
     */
    fun deleteAccountPassword(userId: String)

    /**
     * 记录某个账号的头像
     *
     * @param userId
     * @param avatar
     */
    fun updateAccountAvatar(userId: String, avatar: String)

    /**
     * 获取最后一次登录记录
     *
     * @return
     */
    fun getLastLoginRecord(): LoginRecord?

    /**
     * 获取登录记录
     *
     * @return
     */
    fun getLoginRecords(): List<LoginRecord>

    /**
     * 保存登录记录。
     *
     * @param record
     */
    fun saveLoginRecord(record: LoginRecord)

    /**
     * 保存多条登录记录数据
     *
     * @param records
     */
    fun saveLoginRecords(records: List<LoginRecord>)

    /**
     * 删除所有登录记录
     */
    fun deleteAllLoginRecords()

    /**
     * 清空某个账号的登录记录
     *
     * @param userId
     */
    fun deleteLoginRecordByUserId(userId: String)
}
