/*
 * Unchecked exception raised for image filter errors, built from a message only.
 */
package com.prisanex.background.hd.module.ImageFilter.exception;

public class CV4JException extends RuntimeException {

    private static final long serialVersionUID = -2565764903880816387L;

    public CV4JException(String message) {
        super(message);
    }

}
