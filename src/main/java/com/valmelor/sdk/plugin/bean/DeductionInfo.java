/*
 * Holds deduction details parsed by Gson from JSON, where each field's @SerializedName key differs
 * from its Java name; for example spend_amount fills offsetAmount. Amounts are floats, and the
 * other values are integer codes or flags.
 */
package com.valmelor.sdk.plugin.bean;

import com.google.gson.annotations.SerializedName;

public class DeductionInfo {

    /**
     * A key absent from the JSON leaves its field at 0, which isRechargeCardUsable reads as not
     * usable.
     */
    @SerializedName("spend_amount")
    private float offsetAmount;
    @SerializedName("can_cancel_money")
    private float deductPlatformCoin;
    @SerializedName("can_use_sck")
    private int usableRechargeCard;
    @SerializedName("weixin")
    private int wxPayCode;
    @SerializedName("alipay")
    private int zfbPayCode;

    /**
     * True only for exactly 1; 0, 2 or any other value counts as not usable.
     */
    public boolean isRechargeCardUsable() {
        return usableRechargeCard == 1;
    }

    @Override
    public String toString() {
        // Lists fields by their Java names, not their JSON keys.
        return "DeductionInfo{"
                + "offsetAmount=" + offsetAmount
                + ", deductPlatformCoin=" + deductPlatformCoin
                + ", usableRechargeCard=" + usableRechargeCard
                + ", wxPayCode=" + wxPayCode
                + ", zfbPayCode=" + zfbPayCode
                + "}";
    }

    public float getOffsetAmount() {
        return offsetAmount;
    }

    public void setOffsetAmount(float offsetAmount) {
        this.offsetAmount = offsetAmount;
    }

    public float getDeductPlatformCoin() {
        return deductPlatformCoin;
    }

    public void setDeductPlatformCoin(float deductPlatformCoin) {
        this.deductPlatformCoin = deductPlatformCoin;
    }

    public int getUsableRechargeCard() {
        return usableRechargeCard;
    }

    public void setUsableRechargeCard(int usableRechargeCard) {
        this.usableRechargeCard = usableRechargeCard;
    }

    public int getWxPayCode() {
        return wxPayCode;
    }

    public void setWxPayCode(int wxPayCode) {
        this.wxPayCode = wxPayCode;
    }

    public int getZfbPayCode() {
        return zfbPayCode;
    }

    public void setZfbPayCode(int zfbPayCode) {
        this.zfbPayCode = zfbPayCode;
    }
}
