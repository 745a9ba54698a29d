// Stand-in for the host SDK's older API response bean.
package com.valmelor.sdk.bean;

public class BaseResponse<T> {
    private int code;
    private String errorMsg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public T getData() {
        return data;
    }
}
