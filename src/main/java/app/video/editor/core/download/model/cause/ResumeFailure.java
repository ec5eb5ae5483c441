package app.video.editor.core.download.model.cause;

/** Why a download could not go on from where an earlier one stopped, so it starts over. */
public enum ResumeFailure {
    INFO_DIRTY, FILE_NOT_EXIST, RESPONSE_ETAG_CHANGED, CONTENT_LENGTH_CHANGED
}
