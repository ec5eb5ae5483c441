package com.talvirio.sdk.agreement.utils;

/** A url led through more redirects than allowed. */
public class MaxRedirectException extends Exception {
    public MaxRedirectException(String message) {
        super(message);
    }
}
