/*
 * Contract for screens that show and hide a loading indicator.
 */
package com.valmelor.sdk.plugin

interface LoadIndicatorView {

    fun showLoadIndicator()

    fun dismissLoadIndicator()
}
