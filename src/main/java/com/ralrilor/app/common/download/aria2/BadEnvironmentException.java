/*
 * Checked exception carrying either a message or a wrapped cause, with no other state.
 */
package com.ralrilor.app.common.download.aria2;

import androidx.annotation.NonNull;

public class BadEnvironmentException extends Exception {

    public BadEnvironmentException(String string) {
        super(string);
    }

    public BadEnvironmentException(@NonNull Throwable throwable) {
        super(throwable);
    }

}
