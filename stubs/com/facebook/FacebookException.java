// Stand-in for the Facebook share SDK (outside SDK, not rebuilt): the SDK's error type.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
