package app.video.editor.core.download.model.breakpoint;

import java.io.File;

/** What is known about a download before its bytes arrive: where from, where to and how long. */
public class BreakpointInfo {
    public final String url;
    public final File file;
    public final long totalLength;
    public final String etag;

    public BreakpointInfo(String url, File file, long totalLength, String etag) {
        this.url = url;
        this.file = file;
        this.totalLength = totalLength;
        this.etag = etag;
    }
}
