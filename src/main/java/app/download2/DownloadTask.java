package app.download2;

import android.content.Context;
import android.net.Uri;

import app.video.editor.core.download.model.breakpoint.BreakpointInfo;
import app.video.editor.core.download.model.cause.EndCause;
import app.video.editor.core.download.model.cause.ResumeFailure;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One file download on a worker thread with OkHttp: to a file under the target folder (a file
 * Uri, or the app's files folder for internal storage) or into a content Uri.
 */
public class DownloadTask {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    public final String url;
    public final Uri uri;
    public final boolean internalStorage;
    public final String subDir;
    public final int timeout;
    public final boolean resumable;
    /** The written file (null for a content Uri) once the task has run. */
    public volatile File file;
    private volatile boolean canceled;

    private DownloadTask(DownloadRequest request) {
        url = request.url;
        uri = request.uri;
        internalStorage = request.internalStorage;
        subDir = request.subDir;
        timeout = request.timeout;
        resumable = request.resumable;
    }

    public File getFile() {
        return file;
    }

    public void cancel() {
        canceled = true;
    }

    public void enqueue(DownloadSimpleListener listener) {
        EXECUTOR.execute(() -> {
            listener.onTaskStarted(this);
            Exception error = run(listener, null);
            listener.onTaskFinished(this, canceled ? EndCause.CANCELED : error == null ? EndCause.COMPLETED : EndCause.ERROR, error);
        });
    }

    public void enqueue(DownloadListener listener) {
        EXECUTOR.execute(() -> {
            listener.onTaskStart(this);
            Exception error = run(null, listener);
            listener.onTaskEnd(this, canceled ? EndCause.CANCELED : error == null ? EndCause.COMPLETED : EndCause.ERROR, error);
        });
    }

    private Exception run(DownloadSimpleListener simple, DownloadListener full) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(Math.max(timeout, 1000), TimeUnit.MILLISECONDS)
                .readTimeout(Math.max(timeout, 30000), TimeUnit.MILLISECONDS).build();
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) throw new IOException("HTTP " + response.code());
            File target = target();
            BreakpointInfo info = new BreakpointInfo(url, target, response.body().contentLength(), response.header("ETag"));
            if (simple != null) simple.onInfoReady(this, info);
            if (full != null) {
                full.onResponseHeaders(this, response.headers().toMultimap());
                full.onConnected(this, 0, info.totalLength);
                full.onInfoReady(this, info, ResumeFailure.FILE_NOT_EXIST);
                full.onFetchStart(this, 0, 0);
            }
            long written = 0;
            try (InputStream in = response.body().byteStream(); OutputStream out = open(target)) {
                byte[] buffer = new byte[8192];
                for (int n; !canceled && (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    written += n;
                }
            }
            if (full != null) full.onFetchEnd(this, 0, written);
            file = target;
            return null;
        } catch (IOException e) {
            return e;
        }
    }

    private File target() {
        if (uri != null && "content".equals(uri.getScheme())) return null;
        Context context = app.base.AppContext.getApp();
        File dir = internalStorage || uri == null ? context.getFilesDir() : new File(uri.getPath());
        if (subDir != null) dir = new File(dir, subDir);
        dir.mkdirs();
        String name = Uri.parse(url).getLastPathSegment();
        return new File(dir, name == null ? String.valueOf(url.hashCode()) : name);
    }

    private OutputStream open(File target) throws IOException {
        if (target != null) return new FileOutputStream(target);
        OutputStream out = app.base.AppContext.getApp().getContentResolver().openOutputStream(uri);
        if (out == null) throw new IOException("cannot write " + uri);
        return out;
    }

    /** What to download and where; build() makes the task. */
    public static class DownloadRequest {
        public final String url;
        public final Uri uri;
        public boolean internalStorage;
        public String subDir;
        public int timeout = 30000;
        public boolean resumable = true;

        public DownloadRequest(String url, Uri uri) {
            this.url = url;
            this.uri = uri;
        }

        public DownloadTask build() {
            return new DownloadTask(this);
        }
    }
}
