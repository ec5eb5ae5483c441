package com.talvirio.sdk.entity;

public class KSResponseEntity<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /** The ad server answers code 0 when it filled the request. */
    public boolean isSuccess() {
        return code == 0 && data != null;
    }
}
