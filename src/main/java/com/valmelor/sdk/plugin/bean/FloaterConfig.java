/*
 * Gson model that maps the JSON keys buoy and buoy_ratio to the int fields gravity and percent;
 * either field stays 0 when its key is absent.
 */
package com.valmelor.sdk.plugin.bean;

import com.google.gson.annotations.SerializedName;

public class FloaterConfig {

    @SerializedName("buoy")
    private int gravity;
    @SerializedName("buoy_ratio")
    private int percent;

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
