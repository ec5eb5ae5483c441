package com.ralrilor.common.login.exception;

/** The server no longer accepts the refresh token (code 10404): the user must sign in again. */
public class RefreshTokenInvalidException extends Exception {
    public final int code;

    public RefreshTokenInvalidException(String message, int code) {
        super(message);
        this.code = code;
    }
}
