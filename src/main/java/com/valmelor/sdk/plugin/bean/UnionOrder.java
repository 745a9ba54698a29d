/*
 * Gson model for an order response: trade_sn fills orderId, pay_id fills payCode and url fills
 * data, so the String named data holds the url value.
 */
package com.valmelor.sdk.plugin.bean;

import com.google.gson.annotations.SerializedName;

public class UnionOrder {

    @SerializedName("trade_sn")
    private String orderId;
    @SerializedName("pay_id")
    private int payCode;
    @SerializedName("url")
    private String data;

    @Override
    public String toString() {
        // String fields are wrapped in quotes, so a null one prints as 'null'.
        return "UnionOrder{"
                + "orderId='" + orderId + '\''
                + ", payCode=" + payCode
                + ", data='" + data + '\''
                + '}';
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getPayCode() {
        return payCode;
    }

    public void setPayCode(int payCode) {
        this.payCode = payCode;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
