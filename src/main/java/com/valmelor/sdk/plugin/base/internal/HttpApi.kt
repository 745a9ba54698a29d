/*
 * API builds one shared HttpService through createHttpService on first access and reuses it
 * afterwards.
 */
package com.valmelor.sdk.plugin.base.internal

import com.valmelor.sdk.internal.http.createHttpService

private const val HEALTH_BASE_URL = "https://health.sdk.example/"

internal val API: HttpService by lazy {
    createHttpService(HttpService::class.java)
}
