/*
 * Declares the callbacks an observer of a DownloadTask receives: task start and end, breakpoint
 * info with its resume check, per-chain connect and fetch events, retries, and response headers.
 * Parameters marked @IntRange(from = 0) are non-negative. The only object parameter marked
 * @Nullable is realCause in onTaskEnd.
 */
package app.download2;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.video.editor.core.download.model.breakpoint.BreakpointInfo;
import app.video.editor.core.download.model.cause.EndCause;
import app.video.editor.core.download.model.cause.ResumeFailure;

import java.util.List;
import java.util.Map;

public interface DownloadListener {

    void onTaskStart(@NonNull DownloadTask task);

    /**
     * The final modifier on resumeFailure has no effect on callers or implementers of an interface
     * method.
     */
    void onInfoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info,
                     @NonNull final ResumeFailure resumeFailure);

    void onFetchStart(@NonNull DownloadTask task, @IntRange(from = 0) int chainIndex,
                      @IntRange(from = 0) long offset);

    void onFetchEnd(@NonNull DownloadTask task, @IntRange(from = 0) int chainIndex,
                    @IntRange(from = 0) long contentLength);

    /**
     * cause is always supplied, but realCause may be null, so implementations must handle an end
     * with no exception.
     */
    void onTaskEnd(@NonNull DownloadTask task, @NonNull EndCause cause,
                   @Nullable Exception realCause);

    void onResponseHeaders(@NonNull DownloadTask task, @NonNull Map<String, List<String>> headerFields);

    void onBreakpointInfo(@NonNull DownloadTask task, @NonNull BreakpointInfo info);

    void onConnected(@NonNull DownloadTask task, @IntRange(from = 0) int chainIndex,
                     @IntRange(from = 0) long contentLength);

    void onRetry(@NonNull DownloadTask task, @IntRange(from = 0) int chainIndex,
                 @NonNull Map<String, List<String>> headerFields);

    /**
     * code carries no range annotation, unlike the index, offset and length parameters.
     */
    void onRetryResponse(@NonNull DownloadTask task, int code,
                         @NonNull Map<String, List<String>> headerFields);

    void onBlockFetchEnd(@NonNull DownloadTask task, @IntRange(from = 0) int chainIndex,
                         int code, @NonNull Map<String, List<String>> headerFields);
}
