/*
 * Declares the Retrofit contract that the plugin's account, message, gift, payment and reporting
 * code uses to reach the backend. Each method only describes a request; a Retrofit instance built
 * elsewhere turns it into a Call, and nothing is sent until execute or enqueue runs on that Call.
 * Nearly every method is a form-encoded POST whose trailing parameters default to the shared
 * values UID, SESSION_ID, APP_ID, CHANNEL_ID, IMEI, ANDROID_ID and MAC, so callers pass only the
 * fields specific to that request. Kotlin evaluates default expressions at each call, so those
 * values are read when the method is called, and login state must be in place before session-bound
 * calls are built. Most replies are parsed into BaseResponse wrapping the bean named in the return
 * type.
 */
package com.valmelor.sdk.plugin.api

import com.valmelor.sdk.bean.BaseResponse
import com.valmelor.sdk.plugin.ANDROID_ID
import com.valmelor.sdk.plugin.APP_ID
import com.valmelor.sdk.plugin.CHANNEL_ID
import com.valmelor.sdk.plugin.IMEI
import com.valmelor.sdk.plugin.MAC
import com.valmelor.sdk.plugin.SESSION_ID
import com.valmelor.sdk.plugin.UID
import com.valmelor.sdk.plugin.bean.BillItem
import com.valmelor.sdk.plugin.bean.DeductionInfo
import com.valmelor.sdk.plugin.bean.ExitAd
import com.valmelor.sdk.plugin.bean.FloaterConfig
import com.valmelor.sdk.plugin.bean.Game
import com.valmelor.sdk.plugin.bean.GiftBag
import com.valmelor.sdk.plugin.bean.GiftBagCode
import com.valmelor.sdk.plugin.bean.Message
import com.valmelor.sdk.plugin.bean.NewAvatar
import com.valmelor.sdk.plugin.bean.UnionOrder
import com.valmelor.sdk.plugin.bean.UserExtraProfile
import com.valmelor.sdk.plugin.bean.UserProfile
import com.valmelor.sdk.plugin.bean.WxH5PayStatus
import com.valmelor.sdk.plugin.bean.resp.CenterGamesResp
import com.valmelor.sdk.plugin.bean.resp.GiftBagsResp
import com.valmelor.sdk.util.DeviceUtils
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Retrofit implements this through a dynamic proxy, and the Kotlin default-argument helpers call
 * through to it. The defaults therefore help Kotlin callers only, and Java callers must pass every
 * argument. Form keys go on the wire exactly as written, including mixed appId and appid
 * spellings, so copy a key rather than normalise it.
 */
interface PluginApiService {

    /**
     * Sends only the new password with no current one, unlike alterPwd, which posts to
     * index/modifyPassword. The account is identified solely by the default userid and sessionid.
     */
    @FormUrlEncoded
    @POST("user/modifyPassword")
    fun firstAlterPwd(
        @Field("newpwd") newPwd: String,
        @Field("userid") uid: String = UID,
        @Field("sessionid") sessionId: String = SESSION_ID,
        @Field("appId") appId: Int = APP_ID
    ): Call<BaseResponse<Any>>

    /**
     * The reply carries no typed payload (Any), so a caller can only inspect BaseResponse's own
     * fields.
     */
    @FormUrlEncoded
    @POST("user/new_nickname")
    fun alterNickname(
        @Field("nickname") nickname: String,
        @Field("userid") uid: String = UID,
        @Field("sessionid") sessionId: String = SESSION_ID,
        @Field("appId") appId: Int = APP_ID
    ): Call<BaseResponse<Any>>

    /**
     * Identifies the device rather than a user: it sends no userid or sessionid, and IMEI goes out
     * under the key device.
     */
    @FormUrlEncoded
    @POST("game/activate")
    fun active(
        @Field("appId") appId: Int = APP_ID,
        @Field("device") device: String = IMEI,
        @Field("channel_id") channelId: String = CHANNEL_ID,
        @Field("android_id") androidId: String = ANDROID_ID,
        @Field("mac") mac: String = MAC
    ): Call<BaseResponse<Any>>

    /**
     * The SMS code travels in the password form field. imei and device_id both default to IMEI, so
     * the same value is sent twice unless overridden. is_android and imflb default to the fixed
     * values 1 and 0.
     */
    @FormUrlEncoded
    @POST("index/mobileRegister")
    fun mobileRegister(
        @Field("username") mobile: String,
        @Field("password") smsCode: String,
        @Field("mobile_brand") brand: String = DeviceUtils.getBrand(),
        @Field("mobile_model") model: String = DeviceUtils.getModel(),
        @Field("is_android") android: Int = 1,
        @Field("imflb") fromXiaoXin: Int = 0,
        @Field("appId") appId: Int = APP_ID,
        @Field("channel_id") channelId: String = CHANNEL_ID,
        @Field("imei") imei: String = IMEI,
        @Field("device_id") deviceId: String = IMEI,
        @Field("android_id") androidId: String = ANDROID_ID,
        @Field("mac") mac: String = MAC
    ): Call<BaseResponse<UserProfile>>

    /**
     * Sends the same device fields as mobileRegister, but here password is the password the user
     * chose, not an SMS code.
     */
    @FormUrlEncoded
    @POST("index/register")
    fun normalRegister(
        @Field("username") username: String,
        @Field("password") pwd: String,
        @Field("mobile_brand") brand: String = DeviceUtils.getBrand(),
        @Field("mobile_model") model: String = DeviceUtils.getModel(),
        @Field("is_android") android: Int = 1,
        @Field("imflb") fromXiaoXin: Int = 0,
        @Field("appId") appId: Int = APP_ID,
        @Field("channel_id") channelId: String = CHANNEL_ID,
        @Field("imei") imei: String = IMEI,
        @Field("device_id") deviceId: String = IMEI,
        @Field("android_id") androidId: String = ANDROID_ID,
        @Field("mac") mac: String = MAC
    ): Call<BaseResponse<UserProfile>>

    /**
     * Only the password is required, and no username is sent. The parameter named device is sent
     * under the key imei.
     */
    @FormUrlEncoded
    @POST("index/oneclick_playgame_register")
    fun quickRegister(
        @Field("password") password: String,
        @Field("appId") appId: Int = APP_ID,
        @Field("mobile_brand") brand: String = DeviceUtils.getBrand(),
        @Field("mobile_model") model: String = DeviceUtils.getModel(),
        @Field("channel_id") channelId: String = CHANNEL_ID,
        @Field("imei") device: String = IMEI,
        @Field("android_id") androidId: String = ANDROID_ID,
        @Field("mac") mac: String = MAC
    ): Call<BaseResponse<UserProfile>>

    /**
     * As in mobileRegister, the SMS code is sent under the password key.
     */
    @FormUrlEncoded
    @POST("user/phoneLogin")
    fun mobileLogin(
        @Field("mobile") mobile: String,
        @Field("password") smsCode: String,
        @Field("appId") appId: Int = APP_ID,
        @Field("channel_id") channelId: String = CHANNEL_ID,
        @Field("imei") device: String = IMEI,
        @Field("android_id") androidId: String = ANDROID_ID,
        @Field("mac") mac: String = MAC
    ): Call<BaseResponse<UserProfile>>

    /**
     * Takes explicit credentials. autoLogin below has no defaults for uid and sessionId, so its
     * caller must supply stored values rather than rely on the current UID and SESSION_ID.
     */
    @FormUrlEncoded
    @POST("index/login")
    fun login(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("device") deviceId: String = IMEI,
        @Field("appId") appId: Int = APP_ID,
        @Field("channel_id") channelId: String = CHANNEL_ID
    ): Call<BaseResponse<UserProfile>>

    @FormUrlEncoded
    @POST("index/checkLogin")
    fun autoLogin(
        @Field("userid") uid: String,
        @Field("sessionid") sessionId: String,
        @Field("device") deviceId: String = IMEI,
        @Field("appId") appId: Int = APP_ID,
        @Field("channel_id") channelId: String = CHANNEL_ID
    ): Call<BaseResponse<UserProfile>>

    /**
     * Keyed only by appId, with no user fields, so it can be called before login.
     */
    @FormUrlEncoded
    @POST("game/recommend_in_app")
    fun games(
        @Field("appId") appId: Int = APP_ID
    ): Call<BaseResponse<List<Game>>>

    @FormUrlEncoded
    @POST("index/guideImageWhenExit")
    fun exitAd(
        @Field("appId") appId: Int = APP_ID
    ): Call<BaseResponse<ExitAd>>

    /**
     * Identity comes from mobile plus smscode with no session, which lets a logged-out user reset
     * a password.
     */
    @FormUrlEncoded
    @POST("index/findback_pwd_in_app")
    fun findBackPassword(
        @Field("mobile") mobile: String,
        @Field("password") password: String,
        @Field("smscode") smsCode: String,
        @Field("appId") appId: Int = APP_ID
    ): Call<BaseResponse<Any>>

    @FormUrlEncoded
    @POST("index/modifyPassword")
    fun alterPwd(
        @Field("password") pwd: String,
        @Field("newpwd") newPwd: String,
        @Field("userid") uid: String = UID,
        @Field("sessionid") sessionId: String = SESSION_ID,
        @Field("appId") appId: Int = APP_ID
    ): Call<BaseResponse<Any>>

    /**
     * The id argument goes out under the key card.
     */
    @FormUrlEncoded
    @POST("index/certify")
    fun authentication(
        @Field("name") name: String,
        @Field("card") id: String,
        @Field("userid") uid: String = UID,
        @Field("sessionid") sessionId: String = SESSION_ID,
        @Field("appId") appId: Int = APP_ID
    ): Call<BaseResponse<Any>>

    /**
     * page has no default but follows type, which does. Kotlin callers either name it, as in
     * message(page = 1), or pass type positionally, as in message(0, 1). pageSize falls back to 10
     * per page.
     */
    @FormUrlEncoded
    @POST("index/message")
    fun message(
        @Field("type") type: Int = 0,
        @Field("page") page: Int,
        @Field("pagesize") pageSize: Int = 10,
        @Field("userid") uid: String = UID,
        @Field("appId") appId: Int = APP_ID,
        @Field("sessionid") sessionId: String = SESSION_ID
    ): Call<BaseResponse<List<Message>>>

    @FormUrlEncoded
    @POST("index/read_message")
    fun readMessage(
        @Field("id") messageId: String,
        @Field("userid") uid: String = UID,
        @Field("appId") appId: Int = APP_ID,
        @Field("sessionid") sessionId: String = SESSION_ID
    ): Call<BaseResponse<Message>>

    /**
     * The SMS code goes under the key encrypt here and in alterMobile, which also sends the old
     * number alongside the new one.
     */
    @FormUrlEncoded
    @POST("index/bindMobile")
    fun bindMobile(
        @Field("mobile") mobile: String,
        @Field("encrypt") smsCode: String,
        @Field("userid") uid: String = UID,
        @Field("sessionid") sessionId: String = SESSION_ID,
        @Field("appId") appId: Int = APP_ID
    ): Call<BaseResponse<Any>>

    @FormUrlEncoded
    @POST("index/changeMobile")
    fun alterMobile(
        @Field("mobile") mobile: String,
        @Field("newmobile") newMobile: String,
        @Field("encrypt") smsCode: String,
        @Field("userid") uid: String = UID,
        @Field("sessionid") sessionId: String = SESSION_ID,
        @Field("appId") appId: Int = APP_ID
    ): Call<BaseResponse<Any>>

    /**
     * Six fields are required. No sessionid is sent, and the app id uses the lowercase key appid.
     */
    @FormUrlEncoded
    @POST("index/myfeedbackgame")
    fun feedback(
        @Field("type") problemType: Int,
        @Field("mobile") contact: String,
        @Field("say") problemDesc: String,
        @Field("rolename") roleName: String,
        @Field("roleLevel") roleLevel: String,
        @Field("serverName") serverName: String,
        @Field("userid") uid: String = UID,
        @Field("appid") appId: Int = APP_ID
    ): Call<BaseResponse<Any>>

    /**
     * max is passed through unchanged as a String.
     */
    @FormUrlEncoded
    @POST("index/chargeListInApp")
    fun bill(
        @Field("max") max: String,
        @Field("userid") uid: String = UID,
        @Field("appId") appId: Int = APP_ID,
        @Field("sessionid") sessionId: String = SESSION_ID
    ): Call<BaseResponse<List<BillItem>>>

    @FormUrlEncoded
    @POST("index/sendMsg")
    fun smsCode(
        @Field("mobile") mobile: String,
        @Field("type") type: String,
        @Field("appId") appId: Int = APP_ID,
        @Field("userid") userId: String? = null,
        @Field("sessionid") sessionId: String? = null
    ): Call<BaseResponse<Any>>

    @POST("user/suggest")
    fun complaint(
        @Body body: MultipartBody
    ): Call<BaseResponse<Any>>

    /**
     * Sends the app id under appid, not appId.
     */
    @FormUrlEncoded
    @POST("user/personalCenter")
    fun getUserExtraProfile(
        @Field("userid") uid: String = UID,
        @Field("appid") appId: Int = APP_ID,
        @Field("sessionid") sessionId: String = SESSION_ID
    ): Call<BaseResponse<UserExtraProfile>>

    /**
     * Works like complaint: the caller's MultipartBody must carry every part, and the reply is
     * parsed as NewAvatar.
     */
    @POST("user/up_header_photo")
    fun uploadAvatar(
        @Body body: MultipartBody
    ): Call<BaseResponse<NewAvatar>>

    /**
     * Sends no app id, and the code goes out under the key name.
     */
    @FormUrlEncoded
    @POST("Aboutshare/wxcodeforaward")
    fun exchangeCode(
        @Field("name") code: String,
        @Field("userid") uid: String = UID,
        @Field("sessionid") sessionId: String = SESSION_ID
    ): Call<BaseResponse<Any>>

    /**
     * The invited username also goes out under the key name.
     */
    @FormUrlEncoded
    @POST("Aboutshare/afterinputname")
    fun invite(
        @Field("name") username: String,
        @Field("userid") uid: String = UID,
        @Field("appId") appId: Int = APP_ID,
        @Field("sessionid") sessionId: String = SESSION_ID
    ): Call<BaseResponse<Any>>

    /**
     * Sends only userid and appId with no sessionid, and giftBox below does the same.
     */
    @FormUrlEncoded
    @POST("game/welfare")
    fun giftBags(
        @Field("userid") uid: String = UID,
        @Field("appId") appId: Int = APP_ID
    ): Call<BaseResponse<GiftBagsResp>>

    @FormUrlEncoded
    @POST("game/my_libao")
    fun giftBox(
        @Field("userid") uid: String = UID,
        @Field("appId") appId: Int = APP_ID
    ): Call<BaseResponse<List<GiftBag>>>

    /**
     * gift_pack_id selects the pack. The reply's GiftBagCode holds what was claimed.
     */
    @FormUrlEncoded
    @POST("game/get_one_card")
    fun takeGiftBags(
        @Field("gift_pack_id") giftId: String,
        @Field("userid") uid: String = UID,
        @Field("sessionid") sessionId: String = SESSION_ID,
        @Field("appId") appId: Int = APP_ID
    ): Call<BaseResponse<GiftBagCode>>

    @FormUrlEncoded
    @POST("game/recommend_in_center")
    fun recommendGames(
        @Field("userid") uid: String = UID,
        @Field("appId") appId: Int = APP_ID
    ): Call<BaseResponse<CenterGamesResp>>

    @FormUrlEncoded
    @POST("index/editBirthday")
    fun setBirthday(
        @Field("birthday") birthday: String,
        @Field("userid") uid: String = UID,
        @Field("sessionid") sessionId: String = SESSION_ID,
        @Field("appId") appId: Int = APP_ID
    ): Call<BaseResponse<Any>>

    /**
     * duration is sent as its decimal text, so 300 becomes "300".
     */
    @FormUrlEncoded
    @POST("userinfoingame/gameDuration")
    fun reportPlayDuration(
        @Field("duration") duration: Int,
        @Field("userid") uid: String = UID,
        @Field("appid") appId: Int = APP_ID,
        @Field("sessionid") sessionId: String = SESSION_ID
    ): Call<BaseResponse<Any>>

    /**
     * All nine required arguments come before the defaults, so positional calls work. offsetAmount
     * is sent as the Float's toString text, so 1.5f becomes "1.5" and 2f becomes "2.0".
     * usedRechargeCard is sent as an Int.
     */
    @FormUrlEncoded
    @POST("Pay/place_order_az")
    fun unionOrder(
        @Field("pay_type") payCode: Int,
        @Field("order_id") orderId: String,
        @Field("pay_price") amount: Int,
        @Field("goods_name") goods_name: String,
        @Field("goods_desc") goods_desc: String,
        @Field("servername") server_name: String,
        @Field("extradata") extra: String,
        @Field("cancel_money_use_pingtaibi") offsetAmount: Float,
        @Field("is_use_shouchongka") usedRechargeCard: Int,
        @Field("userid") uid: String = UID,
        @Field("sessionid") sessionId: String = SESSION_ID,
        @Field("appid") appId: Int = APP_ID
    ): Call<BaseResponse<UnionOrder>>

    /**
     * The orderId argument goes out under the key trade_sn.
     */
    @FormUrlEncoded
    @POST("Pay/check_order_status")
    fun queryWxH5PayStatus(
        @Field("trade_sn") orderId: String,
        @Field("userid") uid: String = UID,
        @Field("sessionid") sessionId: String = SESSION_ID,
        @Field("appId") appId: Int = APP_ID
    ): Call<BaseResponse<WxH5PayStatus>>

    @FormUrlEncoded
    @POST("Game/floatLocation")
    fun getFloaterConfig(
        @Field("appId") appId: Int = APP_ID
    ): Call<BaseResponse<FloaterConfig>>

    @FormUrlEncoded
    @POST
    fun heartbeat(
        @Url url: String = "https://api.example/index/health",
        @Field("imei") imei: String = IMEI,
        @Field("userid") uid: String = UID,
        @Field("appid") appId: Int = APP_ID,
        @Field("sessionid") sessionId: String = SESSION_ID
    ): Call<BaseResponse<Any>>

    /**
     * duration is required but follows a defaulted url, so callers normally name it, as in
     * heartbeatV2(duration = 60).
     */
    @FormUrlEncoded
    @POST
    fun heartbeatV2(
        @Url url: String = "https://api.example/index/healthV2",
        @Field("duration") duration: Int,
        @Field("imei") imei: String = IMEI,
        @Field("userid") uid: String = UID,
        @Field("appid") appId: Int = APP_ID,
        @Field("sessionid") sessionId: String = SESSION_ID
    ): Call<BaseResponse<Any>>

    /**
     * The channel id goes out under the key qid rather than channel_id.
     */
    @FormUrlEncoded
    @POST("game/permission")
    fun reportNoStoragePermission(
        @Field("userid") uid: String = UID,
        @Field("mobile_model") model: String = DeviceUtils.getModel(),
        @Field("appid") appId: Int = APP_ID,
        @Field("imei") imei: String = IMEI,
        @Field("qid") channelId: String = CHANNEL_ID
    ): Call<BaseResponse<Any>>

    /**
     * Returns Call<Int> instead of BaseResponse, so the configured converter must parse the whole
     * body as a bare integer. start defaults to 0 and is sent as isstarttime.
     */
    @FormUrlEncoded
    @POST("index/hangout_8m")
    fun checkTrial(
        @Field("isstarttime") start: Int = 0,
        @Field("userid") uid: String = UID,
        @Field("appid") appId: Int = APP_ID,
        @Field("sessionid") sessionId: String = SESSION_ID
    ): Call<Int>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segments in the base URL; the other methods use relative paths. For example, a base URL
     * ending in /v1/ yields /Pay/pre_pay at the root, not /v1/Pay/pre_pay.
     */
    @FormUrlEncoded
    @POST("/Pay/pre_pay")
    fun getDeductionAmount(
        @Field("pay_price") amount: Int,
        @Field("userid") uid: String = UID,
        @Field("sessionid") sessionId: String = SESSION_ID,
        @Field("appid") appId: Int = APP_ID,
        @Field("imei") imei: String = IMEI
    ): Call<BaseResponse<DeductionInfo>>
}
