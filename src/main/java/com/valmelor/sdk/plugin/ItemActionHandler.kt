/*
 * Callback for reacting to a click on a list item and its position.
 */
package com.valmelor.sdk.plugin

interface ItemActionHandler<in T> {

    fun onItemClick(item: T, pos: Int)
}
