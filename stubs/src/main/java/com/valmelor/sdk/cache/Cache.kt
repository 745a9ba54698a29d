// Stand-in for the host SDK's cache interface.
package com.valmelor.sdk.cache

interface Cache<K, V> {
    operator fun get(key: K): V?
    fun put(key: K, value: V)
    fun exist(key: K): Boolean
    fun refresh(key: K, newValue: V)
    fun invalidate(key: K)
    fun invalidateAll()
    fun cleanUp()
}
