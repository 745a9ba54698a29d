package com.valmelor.sdk.plugin.base.data

import com.valmelor.sdk.plugin.base.data.database.InternalAccountDatabase

/**
 * 内部账号的数据库。
 */
class InternalAccountDataSource(db: InternalAccountDatabase) : AbstractAccountDataSource(db), AccountDataSource {
}
