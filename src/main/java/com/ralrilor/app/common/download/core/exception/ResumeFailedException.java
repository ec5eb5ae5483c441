package com.ralrilor.app.common.download.core.exception;

import lib.toolkit.common.download.core.state.cause.ResumeFailure;

import java.io.IOException;

/**
 * The failed exception for resume a download task because of {@link ResumeFailure}.
 */
public class ResumeFailedException extends IOException {

    /**
     * The message embeds the cause's string form, so a null cause reads "because of null".
     */
    public ResumeFailedException(ResumeFailure resumeFailure) {
        super("Resume failed because of " + resumeFailure);
    }
}
