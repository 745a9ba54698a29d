package com.valmelor.sdk.plugin.base.data

import com.valmelor.sdk.plugin.base.data.database.ExternalAccountDatabase

/**
 * 外部账号的数据库。
 */
class ExternalAccountDataSource(db: ExternalAccountDatabase) : AbstractAccountDataSource(db), AccountDataSource {
}
