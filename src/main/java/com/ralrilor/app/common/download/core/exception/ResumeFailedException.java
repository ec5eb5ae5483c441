package com.ralrilor.app.common.download.core.exception;

import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import java.io.IOException;

/**
 * The failed exception for resume a download task because of {@link ResumeFailedCause}.
 */
public class ResumeFailedException extends IOException {

    /**
     * The message embeds the cause's string form, so a null cause reads "because of null".
     */
    public ResumeFailedException(ResumeFailedCause resumeFailure) {
        super("Resume failed because of " + resumeFailure);
    }
}
