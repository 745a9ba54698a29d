/*
 * Holds a user's account data as a Gson-mapped data class: each property is read from the JSON key
 * in its SerializedName annotation, so Kotlin names differ from the wire names. Two helpers turn
 * raw fields into booleans, and equality and hashing rest on userId alone.
 */
package com.valmelor.sdk.plugin.base

import com.google.gson.annotations.SerializedName

data class UserProfile(
    @SerializedName("userid") var userId: String,
    @SerializedName("sessionid") var sessionId: String,
    @SerializedName("username") var username: String,
    @SerializedName("mobile") var mobile: String?,
    @SerializedName("nickname") var nickname: String?,
    @SerializedName("photo") var avatar: String?,
    @SerializedName("email") var email: String?,

    @SerializedName("certify")
    var isRealnameAuth: Boolean = false,

    @SerializedName("realnameAuthState")
    var realnameAuthState: Int?,

    @SerializedName("is_real_name")
    var realnameAlertGrade: Int = 0,

    @SerializedName("age")
    var age: Int = 0,

    /**
     * 是否开启防沉迷
     */
    @SerializedName("is_open_addiction")
    var fcmEnabled: Int,

    /**
     * 累积游戏时长
     */
    @SerializedName("sum_duration")
    var playDuration: Int,

    @SerializedName("birth")
    var isSetBirthday: Boolean = false,

    @SerializedName("sumchargemoney")
    var totalCharge: String,

    @SerializedName("vip_grade")
    var vipLevel: String,

    @SerializedName("birthday_rebate")
    var vipPercent: String?,

    @SerializedName("birthday_rebate_limit")
    var vipMoney: String?,

    @SerializedName("unread_message")
    var unread: Int = 0,

    @SerializedName("amount")
    var balance: String,

    @SerializedName("birthday")
    var birthday: String?,

    @SerializedName("isbirthday")
    var isBirthdayToday: Boolean = false,

    @SerializedName("noticeboard_url")
    var noticeLink: String?,

    /**
     * 是否是新注册用户
     */
    @SerializedName("isnewuser")
    private var newRegister: Int = 0,

    //timestamp
    @SerializedName("regdate")
    var registerTime: Int = 0,

    /**
     * 是否首次登陆游戏
     */
    @SerializedName("first_play_game")
    var isFirstLoginGame: Int = 0
) {

    // The wire value is an integer flag; only 1 counts as newly registered, so 0 or any other
    // number gives false.
    fun isNewRegister(): Boolean = newRegister == 1

    // A null and an empty mobile string both count as not bound.
    fun hasBoundMobile(): Boolean = !mobile.isNullOrEmpty()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as UserProfile

        // Only userId is compared, so two profiles with the same id but different session or
        // balance are equal.
        return userId == other.userId
    }

    // Hashing userId alone matches equals, so sets and map keys treat profiles sharing an id as
    // one entry.
    override fun hashCode(): Int = userId.hashCode()
}
