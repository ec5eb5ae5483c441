package com.talvirio.sdk.core.response;

/** The data of an ad server answer, or null with the reason when the request failed. */
public class ResponseEntityWrapper<T> {
    private final T data;
    private final int code;
    private final String message;

    public ResponseEntityWrapper(T data, int code, String message) {
        this.data = data;
        this.code = code;
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
