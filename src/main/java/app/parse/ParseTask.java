/*
 * Background task that downloads a page, finds the element with id SIGI_STATE, parses its JSON and
 * builds a ParseBean with one mp4 format from the first ItemModule entry. Failures are not thrown:
 * each failure path becomes an error bean from WallpaperUtils.createErrorParseBean. onSuccess then
 * sends the bean to callback.onParsed, or to callback.onError when errMessage is set, and logs an
 * analytics event on failure.
 */
package app.parse;

import android.os.Bundle;
import android.text.TextUtils;

import com.prisanex.background.hd.common.bean.ParseBean;

import app.storage.prefs.AnalyticsEvents;
import com.blankj.utilcode.util.ThreadUtils;
import app.wallpaper.util2.WallpaperUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import org.jsoup.Jsoup;
import org.jsoup.helper.Validate;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.NodeTraversor;
import org.jsoup.select.NodeVisitor;
import org.jsoup.select.Elements;
import org.jsoup.select.Evaluator;

/**
 * 本地解析
 */
public class ParseTask extends ThreadUtils.SimpleTask {
    public final String url;
    /**
     * May be null, in which case the finished result is dropped.
     */
    public final ParseCallback callback;

    public ParseTask(String url, ParseCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public Object doInBackground() throws Throwable {
        // Set on every path that reaches the final return; the success path and most parse
        // failures return directly instead.
        ParseBean parseBean;
        if (TextUtils.isEmpty(url)) {
            parseBean = WallpaperUtils.createErrorParseBean("The address to be resolved cannot be empty");
        } else {
            // The start event is logged only for a non-empty url.
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("local_analysis_start");
            try {
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                TimeUnit unit = TimeUnit.SECONDS;
                // A connect or read taking over 8 seconds throws; the catch below turns it into an
                // error bean carrying e.toString().
                clientBuilder.connectTimeout(8L, unit);
                clientBuilder.readTimeout(8L, unit);
                OkHttpClient client = clientBuilder.build();
                Request.Builder builder = new Request.Builder();
                builder.url(url);
                builder.addHeader("User-Agent",
                        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/87.0.4280.88 Safari/537.36");
                builder.get();
                Request request = builder.build();
                // try-with-resources closes the response on every exit, including the early error
                // returns inside.
                try (Response response = client.newCall(request).execute()) {
                ResponseBody body = response.body();
                // A null body or any status other than 200 yields "Resource request failed".
                if (body != null && response.code() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = body.byteStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder builder2 = new StringBuilder();
                    String line;
                    // readLine strips line breaks and nothing is put back, so "a\nb" becomes "ab"
                    // before parsing.
                    while ((line = reader.readLine()) != null) {
                        builder2.append(line);
                    }
                    Document document = Jsoup.parse(builder2.toString());
                    if (document == null) {
                        return WallpaperUtils.createErrorParseBean("document is null");
                    }
                    Validate.notEmpty("SIGI_STATE");
                    Evaluator.Id evaluator = new Evaluator.Id("SIGI_STATE");
                    Elements jsonElements = new Elements();
                    // Visits every node in document order and collects each Element whose id is
                    // SIGI_STATE; only the first match is used below.
                    NodeTraversor.traverse((NodeVisitor) (node, depth) -> {
                        if (node instanceof Element && evaluator.matches(document, (Element) node)) {
                            jsonElements.add((Element) node);
                        }
                    }, document);
                    Element jsonElement = null;
                    if (jsonElements.size() > 0) {
                        jsonElement = jsonElements.get(0);
                    }
                    if (jsonElement != null) {
                        // data() gives the element's data content, such as script text, rather
                        // than its visible text.
                        String json = jsonElement.data();
                        // Text that is not valid JSON throws a JSONException, which the outer
                        // catch turns into an error bean.
                        JSONObject jsonObject = new JSONObject(json);
                        JSONObject ItemModule = jsonObject.optJSONObject("ItemModule");
                        if (ItemModule == null) {
                            return WallpaperUtils.createErrorParseBean("ItemModule is null");
                        }
                        // Only the first key the iterator yields is used; any other entries in
                        // ItemModule are ignored.
                        Iterator<String> keys = ItemModule.keys();
                        if (!keys.hasNext()) {
                            return WallpaperUtils.createErrorParseBean("Data empty");
                        }
                        String key = keys.next();
                        JSONObject itemObj = ItemModule.optJSONObject(key);
                        if (itemObj != null) {
                            JSONObject videoObj = itemObj.optJSONObject("video");
                            if (videoObj != null) {
                                parseBean = new ParseBean();
                                parseBean.title = itemObj.optString("desc");
                                parseBean.thumbnail = videoObj.optString("cover");
                                // Missing fields fall back to defaults: optInt gives 0, so
                                // duration becomes "0", and optString gives "".
                                parseBean.duration = String.valueOf(videoObj.optInt("duration"));
                                parseBean.success = true;
                                ParseBean.Formats format = new ParseBean.Formats();
                                format.url = videoObj.optString("playAddr");
                                format.ext = "mp4";
                                format.width = videoObj.optInt("width");
                                format.height = videoObj.optInt("height");
                                // The Referer header is stored on the format's httpHeaders.
                                HashMap<String, String> header = new HashMap<>();
                                header.put("Referer", "https://www.tiktok.com/");
                                format.httpHeaders = header;

                                parseBean.formats = new ArrayList<>();
                                parseBean.formats.add(format);
                                return parseBean;
                            } else {
                                return WallpaperUtils.createErrorParseBean("Data empty");
                            }
                        } else {
                            return WallpaperUtils.createErrorParseBean("Data empty");
                        }
                    } else {
                        return WallpaperUtils.createErrorParseBean("jsonElement is null");
                    }
                } else {
                    parseBean = WallpaperUtils.createErrorParseBean("Resource request failed");
                }
                }
            } catch (Exception e) {
                parseBean = WallpaperUtils.createErrorParseBean(e.toString());
            }
        }
        return parseBean;
    }

    @Override
    public void onSuccess(Object result) {
        // The cast holds because doInBackground returns only ParseBean values.
        ParseBean parseBean = (ParseBean) result;
        if (callback != null) {
            // Failure is detected from a non-empty errMessage, not from the success flag; the
            // success bean built above sets no errMessage.
            if (!TextUtils.isEmpty(parseBean.errMessage)) {
                callback.onError(new Exception(parseBean.errMessage));
                AnalyticsEvents analyticsEvents = AnalyticsEvents.InstanceHolder.instance;
                String errMessage = parseBean.errMessage;
                Bundle bundle = new Bundle();
                // The url and message are shortened with truncateParam before they go into the
                // event bundle.
                bundle.putString("url", AnalyticsEvents.truncateParam(url));
                if (!TextUtils.isEmpty(errMessage)) {
                    bundle.putString("errorMsg", AnalyticsEvents.truncateParam(errMessage));
                }
                // The failure event is logged after the callback has already been called.
                analyticsEvents.logFirebaseEvent("local_analysis_failure", bundle);
            } else {
                callback.onParsed(parseBean);
            }
        }
    }
}
