/*
 * Merges account and login records from an internal data source and an optional external one and
 * keeps the two in step. Building the single instance through getInstance starts a DatabaseSync
 * between the two sources. Reads query both sources, merge the results and drop duplicates by the
 * record types' equals. Writes go to the internal source first and then to the external one when
 * it exists. getUserRecords joins the merged account records with the merged login records by uid
 * to build the list of local users.
 */
package com.valmelor.sdk.plugin.base.data

import com.valmelor.sdk.plugin.base.data.database.provideExternalAccountDatabase
import com.valmelor.sdk.plugin.base.data.database.provideInternalAccountDatabase

/**
 * 内部数据库和外部数据库的统一入口。
 */
class AccountRepository private constructor( // 内部数据库
        private val mInternalDataSource: AccountDataSource,
        private val mExternalDataSource: AccountDataSource?
) : AccountDataSource {

    /**
     * Only getInstance can run this, and it does so once; whether the sync has finished when the
     * constructor returns depends on AsyncExecutor, so reads right after creation may see the two
     * sources before they are aligned.
     */
    init {
        val sync = DatabaseSync(mInternalDataSource, mExternalDataSource)
        sync.sync()
    }

    /**
     * 获取本地所有的游戏用户，去重之后输出。
     */
    override fun getUserRecords(): List<UserRecord> {
        // 最后用户的记录
        val localUserRecords = mutableListOf<UserRecord>()

        val accRecords = getAccountRecords()
        val loginRecords = getLoginRecords()

        for (accRecord in accRecords) {
            var sessionId: String? = null
            var mobile: String? = null
            var loggedTime: Long = accRecord.loginTime

            // 查找同一个用户的登录记录。
            val loginRecord = loginRecords.find { it.uid == accRecord.uid }
            // An account without a matching login record keeps null sessionId and mobile and uses
            // the account's own loginTime.
            if (null != loginRecord) {
                sessionId = loginRecord.sessionId
                mobile = loginRecord.mobile
                // The later of the two times wins, for example account time 1000 and login time
                // 1500 give 1500; on a tie either value is the same.
                loggedTime = if (loginRecord.loginTime > accRecord.loginTime) {
                    loginRecord.loginTime
                } else {
                    accRecord.loginTime
                }
            }
            localUserRecords.add(UserRecord(userId = accRecord.uid,
                    sessionId = sessionId,
                    username = accRecord.username,
                    password = accRecord.pwd,
                    mobileNumber = mobile,
                    avatarUrl = accRecord.avatar,
                    loggedAppName = accRecord.app,
                    loggedTime = loggedTime))
        }

        // 按照登录时间倒序排序
        if (localUserRecords.size > 1) {
            // Newest first; sortByDescending is stable, so users with equal times keep the
            // account-record order.
            localUserRecords.sortByDescending { it.loggedTime }
        }

        return localUserRecords
    }

    override fun getAccountRecords(): List<AccountRecord> {
        val src = mInternalDataSource.getAccountRecords()
        val dst = mExternalDataSource?.getAccountRecords()
        // LinkedHashSet keeps insertion order and ignores an element equal to one it already
        // holds, so external records come first and, on a duplicate by AccountRecord's equals, the
        // external copy is returned.
        val total = LinkedHashSet<AccountRecord>()
        if (null != dst) {
            total.addAll(dst)
        }
        total.addAll(src)

        if (total.isEmpty()) {
            return emptyList()
        }

        return total.toList()
    }

    /**
     * Internal is written before external; if the internal call throws, the external source is not
     * touched.
     */
    override fun saveAccountRecord(record: AccountRecord) {
        mInternalDataSource.saveAccountRecord(record)
        mExternalDataSource?.saveAccountRecord(record)
    }

    override fun saveAccountRecord2(record: AccountRecord, updatePassword: Boolean) {
        mInternalDataSource.saveAccountRecord2(record, updatePassword)
        mExternalDataSource?.saveAccountRecord2(record, updatePassword)
    }

    override fun saveAccountRecords(records: List<AccountRecord>) {
        mInternalDataSource.saveAccountRecords(records)
        mExternalDataSource?.saveAccountRecords(records)
    }

    override fun updateAccountPassword(userId: String, newPwd: String) {
        mInternalDataSource.updateAccountPassword(userId, newPwd)
        mExternalDataSource?.updateAccountPassword(userId, newPwd)
    }

    override fun deleteAccountPassword(userId: String) {
        mInternalDataSource.deleteAccountPassword(userId)
        mExternalDataSource?.deleteAccountPassword(userId)
    }

    override fun updateAccountAvatar(userId: String, avatar: String) {
        mInternalDataSource.updateAccountAvatar(userId, avatar)
        mExternalDataSource?.updateAccountAvatar(userId, avatar)
    }

    override fun getLoginRecords(): List<LoginRecord> {
        val src = mInternalDataSource.getLoginRecords()
        val dst = mExternalDataSource?.getLoginRecords()
        // LoginRecord equality is by uid alone, so for a uid present in both sources the external
        // record is kept and the internal one dropped, even if its loginTime or sessionId differs.
        val total = LinkedHashSet<LoginRecord>()
        if (null != dst) {
            total.addAll(dst)
        }
        total.addAll(src)

        if (total.isEmpty()) {
            return emptyList()
        }

        return total.toList()
    }

    override fun getLastLoginRecord(): LoginRecord? {
        // Without an external source the internal result is returned as is, including null.
        if (null == mExternalDataSource) {
            return mInternalDataSource.getLastLoginRecord()
        }
        var src = mInternalDataSource.getLastLoginRecord()
        val dst = mExternalDataSource.getLastLoginRecord()

        if (null == dst && null != src) {
            return src
        }
        if (null == src && null != dst) {
            return dst
        }
        if (null != src && null != dst) {
            // 取登录时间较新的记录，相同时取内部记录
            val diff = src.loginTime - dst.loginTime

            return if (diff >= 0) {
                src
            } else if (diff < 0) {
                dst
            } else {
                null
            }
        }

        return null
    }

    override fun saveLoginRecord(record: LoginRecord) {
        mInternalDataSource.saveLoginRecord(record)
        mExternalDataSource?.saveLoginRecord(record)
    }

    override fun saveLoginRecords(records: List<LoginRecord>) {
        mInternalDataSource.saveLoginRecords(records)
        mExternalDataSource?.saveLoginRecords(records)
    }

    override fun deleteAllLoginRecords() {
        mInternalDataSource.deleteAllLoginRecords()
        mExternalDataSource?.deleteAllLoginRecords()
    }

    override fun deleteLoginRecordByUserId(userId: String) {
        mInternalDataSource.deleteLoginRecordByUserId(userId)
        mExternalDataSource?.deleteLoginRecordByUserId(userId)
    }

    companion object {
        @Volatile
        private var sInstance: AccountRepository? = null

        @JvmStatic
        fun getInstance(): AccountRepository {
            // Double-checked creation: the volatile field lets the unlocked read see a fully built
            // instance, and the second check inside the lock stops two threads from both
            // constructing one. When provideExternalAccountDatabase returns null, the repository
            // runs on the internal source alone.
            if (null == sInstance) {
                synchronized(AccountRepository::javaClass) {
                    if (null == sInstance) sInstance = AccountRepository(
                            InternalAccountDataSource(provideInternalAccountDatabase()),
                            provideExternalAccountDatabase()?.let {
                                ExternalAccountDataSource(it)
                            }
                    )
                }
            }
            return sInstance!!
        }
    }
}
