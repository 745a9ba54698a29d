/*
 * Brings the internal and external account data sources into agreement by copying records that
 * only one side holds to both sides. sync queues one task that handles the account table and then
 * the login table. Each step reads both sources, takes the elements found in only one of the two
 * lists and saves that list to both sources. With no external source each step returns at once.
 */
package com.valmelor.sdk.plugin.base.data

import com.valmelor.sdk.internal.AsyncExecutor
import com.valmelor.sdk.util.Logger

/**
 * 用于同步两个数据库的数据。
 */
class DatabaseSync(private val internalDataSource: AccountDataSource,
                   private val externalDataSource: AccountDataSource?) {

    // 同步 AccountRecord
    private fun syncAccountRecordTable() {
        if (null == externalDataSource) {
            return
        }

        val srcAccountRecords = internalDataSource.getAccountRecords()
        val dstAccountRecords = externalDataSource.getAccountRecords()
        val diffRecords = diff(srcAccountRecords, dstAccountRecords)
        internalDataSource.saveAccountRecords(diffRecords)
        externalDataSource.saveAccountRecords(diffRecords)
    }

    // 同步 LoginRecord
    private fun syncLoginRecordTable() {
        if (null == externalDataSource) {
            return
        }

        val srcLoginRecords = internalDataSource.getLoginRecords()
        val dstLoginRecords = externalDataSource.getLoginRecords()
        val diffRecords = diff(srcLoginRecords, dstLoginRecords)
        internalDataSource.saveLoginRecords(diffRecords)
        externalDataSource.saveLoginRecords(diffRecords)
    }

    /**
     * 得到两个集合中不一致的元素。
     *
     * 这个元素是任意的，不能保证 [listA] 和 [listB] 同样的下标元素就相等。
     * 严格的来讲这里也不能叫 diff，因为我们不比较集合相同位置的元素。
     *
     * @param listA 元素集合 A
     * @param listB 元素集合 B
     */
    private fun <T> diff(listA: List<T>, listB: List<T>): List<T> {
        // Matching uses the element type's equals, so for LoginRecord a uid on both sides counts
        // as shared even if other fields differ. Example: A=[a,b,c] and B=[b,d] give [a,c] from A
        // plus [d] from B, that is [a,c,d]; the size check only picks which list's leftovers come
        // first.
        if (listA.isEmpty() && listB.isEmpty()) {
            return emptyList()
        }
        if (listA.isEmpty() && listB.isNotEmpty()) {
            return listB
        }
        if (listB.isEmpty() && listA.isNotEmpty()) {
            return listA
        }
        return if (listA.size > listB.size) {
            val diff = listA.toMutableList()
            diff.removeAll(listB)
            diff + (listB - listA)
        } else {
            val diff = listB.toMutableList()
            diff.removeAll(listA)
            diff + (listA - listB)
        }
    }

    fun sync() {
        AsyncExecutor.runOnIoThread {
            syncAccountRecordTable()
            syncLoginRecordTable()
            Logger.debug("DatabaseSync", "Sync databases done.")
        }
    }
}
