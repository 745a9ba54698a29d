/*
 * Maps the numeric real-name status to a state.
 */
package com.valmelor.sdk.plugin.base

enum class RealnameAuthState(val value: Int) {
    /**没有实名认证*/
    NONE(-1),

    /**实名认证通过*/
    SUCCESS(0),

    /**实名认证中*/
    PROCESSING(1),
    ;

    companion object {

        /**
         * Only 0 and 1 match; 2 or -5 both become NONE.
         */
        fun valueOf(state: Int): RealnameAuthState {
            return when (state) {
                SUCCESS.value -> SUCCESS
                PROCESSING.value -> PROCESSING
                else -> NONE
            }
        }
    }
}
