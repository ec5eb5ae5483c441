package shared.common.download.core.task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One file download over HTTP: writes url to file on a background thread and reports progress,
 * success and failure to its listener. stop() cancels it; start() may run it again.
 */
public class DownloadTask {
    public interface Listener {
        void onProgress(DownloadTask task, int percent);

        void onCompleted(DownloadTask task);

        void onFailed(DownloadTask task, Exception e);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public final long id;
    public final String url;
    public final File file;
    public final Map<String, String> headers;
    public final Listener listener;
    private volatile Call call;
    private volatile boolean stopped;

    public DownloadTask(long id, String url, File file, Map<String, String> headers, Listener listener) {
        this.id = id;
        this.url = url;
        this.file = file;
        this.headers = headers;
        this.listener = listener;
    }

    public void start() {
        stopped = false;
        Thread thread = new Thread(this::run, "download-" + id);
        thread.start();
    }

    public void stop() {
        stopped = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    private void run() {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                builder.addHeader(h.getKey(), h.getValue());
            }
        }
        call = CLIENT.newCall(builder.build());
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            long total = body.contentLength();
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (stopped) {
                        throw new IOException("stopped");
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        listener.onProgress(this, percent);
                    }
                }
            }
            listener.onCompleted(this);
        } catch (Exception e) {
            file.delete();
            if (!stopped) {
                listener.onFailed(this, e);
            }
        }
    }
}
