/*
 * Applies a fixed card style of light gray background, 4dp-based corner radius and no corner
 * overlap, and forwards LoadingButton labels.
 */
package com.valmelor.sdk.plugin.ext

import android.graphics.Color

import com.valmelor.sdk.plugin.base.widget.LoadingButton
import com.valmelor.sdk.util.DensityUtils
import com.valmelor.support.widget.CardView

/**
 * 控件扩展函数
 */

fun CardView.setAttrs() {
    setCardBackgroundColor(Color.parseColor("#f0f0f0"))
    radius = DensityUtils.dip2px(4f).toFloat()
    setPreventCornerOverlap(true)
}

/**
 * @param label 字符串
 */
fun LoadingButton.setLabel(label: String) {
    // Member functions take precedence over extensions, so this calls LoadingButton's own setLabel
    // when it declares one.
    this@setLabel.setLabel(label)
}

/**
 * @param label 字符串资源 id
 */
fun LoadingButton.setLabel(label: Int) {
    this@setLabel.setLabel(label)
}
