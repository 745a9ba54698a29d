/*
 * Declares no fields or methods, so an instance holds no data.
 */
package com.valmelor.sdk.plugin.bean;

public class WxH5PayStatus {
}
