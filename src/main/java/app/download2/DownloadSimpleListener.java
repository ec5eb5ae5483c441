/*
 * Declares a smaller set of task callbacks: started, finished with an end cause, info ready, and a
 * resume check. Here task and cause carry no nullness annotations.
 */
package app.download2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.video.editor.core.download.model.breakpoint.BreakpointInfo;
import app.video.editor.core.download.model.cause.EndCause;
import app.video.editor.core.download.model.cause.ResumeFailure;

public interface DownloadSimpleListener {

    void onTaskStarted(DownloadTask task);

    void onTaskFinished(DownloadTask task, EndCause cause, @Nullable Exception realCause);

    void onInfoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info);

    /**
     * failure may be null here, whereas DownloadListener.onInfoReady requires a ResumeFailure.
     */
    void onResumeChecked(@NonNull DownloadTask task, @NonNull BreakpointInfo info, @Nullable ResumeFailure failure);
}
