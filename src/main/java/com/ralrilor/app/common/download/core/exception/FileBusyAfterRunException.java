package com.ralrilor.app.common.download.core.exception;

import java.io.IOException;

/**
 * The exception which means the target file is still busy after run.
 */
public class FileBusyAfterRunException extends IOException {

    /**
     * A single shared instance, so its stack trace is filled in once at class load and not at each
     * throw.
     */
    public static final FileBusyAfterRunException BUSY_INSTANCE = new FileBusyAfterRunException();

    private FileBusyAfterRunException() {
        super("File busy after run");
    }


}
