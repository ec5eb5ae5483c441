package app.download;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prisanex.background.hd.common.bean.ParseBean;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.net.ApiUrls;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Tells which site a shared video link comes from and asks the backend's link analyzer for the
 * video behind it: POST {baseUrl}api/parse {url} answers {"code":0,"data":{"gid":n,"result":ParseBean}}.
 */
public final class VideoAnalyzer {
    public static final int PLATFORM_OTHER = 0;
    public static final int PLATFORM_TIKTOK = 1;
    public static final int PLATFORM_INSTAGRAM = 4;
    /** The parse server; remote config "remote_base_url" may set it (null: the feed host as set now). */
    public static String baseUrl;

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(8, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
    private static final Gson GSON = new Gson();

    public interface AnalyzeCallback {
        /** The analyzer found no video at the link. */
        void onNoResult();

        void onParsed(ParseBean result, int gid);

        void onError(String msg);
    }

    private VideoAnalyzer() {
    }

    /** An http(s) link with a host. */
    public static boolean isSupported(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && !TextUtils.isEmpty(uri.getHost());
    }

    public static int platformOf(String url) {
        if (TextUtils.isEmpty(url)) {
            return PLATFORM_OTHER;
        }
        String host = Uri.parse(url).getHost();
        host = host == null ? "" : host.toLowerCase(Locale.ROOT);
        if (host.contains("tiktok")) {
            return PLATFORM_TIKTOK;
        }
        if (host.contains("instagram")) {
            return PLATFORM_INSTAGRAM;
        }
        return PLATFORM_OTHER;
    }

    /** Calls back on a background thread. */
    public static void analyze(String url, AnalyzeCallback callback) {
        String base = baseUrl != null ? baseUrl : ApiUrls.host(ApiUrls.FEED_HOST);
        Request request = new Request.Builder().url(base + ApiUrls.PARSE)
                .post(new FormBody.Builder().add("url", url == null ? "" : url).build()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        callback.onError("HTTP " + response.code());
                        return;
                    }
                    JsonObject json = GSON.fromJson(body.string(), JsonObject.class);
                    JsonObject data = json != null && json.has("data") && json.get("data").isJsonObject()
                            ? json.getAsJsonObject("data") : null;
                    if (data == null || !data.has("result") || !data.get("result").isJsonObject()) {
                        callback.onNoResult();
                        return;
                    }
                    ParseBean bean = GSON.fromJson(data.get("result"), ParseBean.class);
                    int gid = data.has("gid") ? data.get("gid").getAsInt() : 0;
                    callback.onParsed(bean, gid);
                } catch (Exception e) {
                    callback.onError(e.toString());
                }
            }
        });
    }
}
