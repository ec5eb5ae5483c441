package com.ralrilor.app.common.download.core.exception;

import java.io.IOException;

/**
 * The exception which means pre-allocate failed because of there is not enough free space in the disk.
 */
public class PreAllocateException extends IOException {

    /**
     * The message puts free space first, so requiring 100 with 40 free reads "40 < 100".
     */
    public PreAllocateException(long requireSpace, long freeSpace) {
        super("There is Free space less than Require space: "
                + freeSpace + " < " + requireSpace);
    }
}
