/*
 * Groups the per-channel media-report rules under the JSON keys gdt, jrtt, uc and kuaishou; each
 * is nullable, so a channel missing from the payload stays null.
 */
package com.valmelor.sdk.plugin.base

import com.google.gson.annotations.SerializedName

data class MediaReportRules(
        @SerializedName("gdt")
        var gdtStatsRules: GDTStatsRules?,

        @SerializedName("jrtt")
        var teaStatsRules: TeaStatsRules?,

        @SerializedName("uc")
        var ucStatsRules: UCStatsRules?,

        @SerializedName("kuaishou")
        var ksStatsRules: KsStatsRules?
)
