package com.talvirio.sdk.export.entity;

public class NoxEvent {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public NoxEvent() {
    }

    public NoxEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
