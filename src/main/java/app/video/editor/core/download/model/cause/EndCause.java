package app.video.editor.core.download.model.cause;

/** Why a download task ended. */
public enum EndCause {
    COMPLETED, ERROR, CANCELED
}
