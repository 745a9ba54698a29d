/*
 * Finds the last visible item position of a RecyclerView, asking linear and staggered-grid layout
 * managers in different ways.
 */
package com.valmelor.sdk.plugin.ext

import com.valmelor.support.widget.LinearLayoutManager
import com.valmelor.support.widget.RecyclerView
import com.valmelor.support.widget.StaggeredGridLayoutManager

/**
 * RecyclerView扩展函数
 */

/**
 * 找到最后一个可见的Item的Position
 */
fun RecyclerView.findLastVisiblePosition(): Int {
    // Returned unchanged for any other layout manager, or when none is set.
    var lastVisibleItemPosition = 0
    if (layoutManager is LinearLayoutManager) {
        // Linear layouts report the last completely visible item, so a partly shown one is not
        // counted.
        lastVisibleItemPosition = (layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
    } else if (layoutManager is StaggeredGridLayoutManager) {
        val slm = layoutManager as StaggeredGridLayoutManager
        // With no items, the spans are not queried and 0 is returned.
        if (layoutManager.itemCount > 0) {
            val lastVisibleItemPositions = slm.findLastVisibleItemPositions(null)
            // The largest position over all spans.
            lastVisibleItemPosition = lastVisibleItemPositions.max()
        } else {
            lastVisibleItemPosition = 0
        }
    }
    return lastVisibleItemPosition
}
