package app.parse;

import android.os.Bundle;
import android.text.TextUtils;

import com.prisanex.background.hd.common.bean.ParseBean;

import app.setting.util.FeedbackUtils;
import app.storage.prefs.AnalyticsEvents;
import e.d.a.b.r;
import ext.tools.parse.bean.helper.ParseBeanHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import l.d0;
import l.f0;
import l.j0;
import l.k0;
import l.n0.g.e_2;

import n.c.b_2;

import n.d.c.f_2;
import n.d.c.h_2;
import n.d.e.a_2;
import n.d.e.c_2;
import n.d.e.d_2;

/**
 * 本地解析
 */
public class ParseTask extends r.b_2 {
    public final String url;
    public final ParseCallback callback;

    public ParseTask(String url, ParseCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    /**
     * Fetches url, finds the SIGI_STATE script and builds a ParseBean from the first ItemModule
     * entry. Failures come back as error beans, not exceptions. An empty url returns one without a
     * request and without the start event.
     */
    @Override
    public Object b() throws Throwable {
        ParseBean parseBean;
        if (TextUtils.isEmpty(url)) {
            parseBean = ParseBeanHelper.createErrorParseBean("The address to be resolved cannot be empty");
        } else {
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("local_analysis_start");
            try {
                d0.a_2 clientBuilder = new d0.a_2();
                TimeUnit unit = TimeUnit.SECONDS;
                clientBuilder.b(8L, unit);
                clientBuilder.d(8L, unit);
                d0 client = new d0(clientBuilder);
                f0.a_2 builder = new f0.a_2();
                builder.j(url);
                builder.a("User-Agent",
                        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/87.0.4280.88 Safari/537.36");
                builder.c();
                f0 request = builder.b();
                j0 response = ((e_2) client.a(request)).execute();
                k0 body = response.h;
                // Only an HTTP 200 response with a body is parsed. Any other status gives
                // "Resource request failed".
                if (body != null && response.e_4 == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = body.byteStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder builder2 = new StringBuilder();
                    String line;
                    // readLine drops line breaks, so the page is joined into one string with no
                    // newlines before parsing.
                    while ((line = reader.readLine()) != null) {
                        builder2.append(line);
                    }
                    f_2 document = FeedbackUtils.parseDocument(builder2.toString());
                    if (document == null) {
                        return ParseBeanHelper.createErrorParseBean("document is null");
                    }
                    FeedbackUtils.logScriptId("SIGI_STATE");
                    d_2.p evaluator = new d_2.p("SIGI_STATE");
                    c_2 jsonElements = new c_2();
                    FeedbackUtils.traverse(new a_2(document, jsonElements, evaluator), document);
                    h_2 jsonElement = null;
                    // Only the first matching element is used; any others are ignored.
                    if (jsonElements.size() > 0) {
                        jsonElement = jsonElements.get(0);
                    }
                    if (jsonElement != null) {
                        String json = jsonElement.F();
                        b_2 jsonObject = new b_2(json);
                        b_2 ItemModule = jsonObject.optJSONObject("ItemModule");
                        if (ItemModule == null) {
                            return ParseBeanHelper.createErrorParseBean("ItemModule is null");
                        }
                        Iterator<String> keys = ItemModule.keys();
                        if (!keys.hasNext()) {
                            return ParseBeanHelper.createErrorParseBean("Data empty");
                        }
                        // Only the first key the iterator returns is read. Further items in
                        // ItemModule are ignored.
                        String key = keys.next();
                        b_2 itemObj = ItemModule.optJSONObject(key);
                        if (itemObj != null) {
                            b_2 videoObj = itemObj.optJSONObject("video");
                            if (videoObj != null) {
                                parseBean = new ParseBean();
                                parseBean.title = itemObj.optString("desc");
                                parseBean.thumbnail = videoObj.optString("cover");
                                parseBean.duration = String.valueOf(videoObj.optInt("duration"));
                                parseBean.success = true;
                                ParseBean.Formats format = new ParseBean.Formats();
                                format.url = videoObj.optString("playAddr");
                                format.ext = "mp4";
                                format.width = videoObj.optInt("width");
                                format.height = videoObj.optInt("height");
                                // The Referer is stored with the format so that whoever later
                                // fetches playAddr can send the same header.
                                HashMap<String, String> header = new HashMap<>();
                                header.put("Referer", "https://www.tiktok.com/");
                                format.httpHeaders = header;

                                parseBean.formats = new ArrayList<>();
                                parseBean.formats.add(format);
                                return parseBean;
                            } else {
                                return ParseBeanHelper.createErrorParseBean("Data empty");
                            }
                        } else {
                            return ParseBeanHelper.createErrorParseBean("Data empty");
                        }
                    } else {
                        return ParseBeanHelper.createErrorParseBean("jsonElement is null");
                    }
                } else {
                    parseBean = ParseBeanHelper.createErrorParseBean("Resource request failed");
                }
            } catch (Exception e) {
                parseBean = ParseBeanHelper.createErrorParseBean(e.toString());
            }
        }
        return parseBean;
    }

    @Override
    public void h(Object result) {
        ParseBean parseBean = (ParseBean) result;
        if (callback != null) {
            if (!TextUtils.isEmpty(parseBean.errMessage)) {
                // onError runs first, then local_analysis_failure is logged with the formatted url
                // and message.
                callback.onError(new Exception(parseBean.errMessage));
                AnalyticsEvents analyticsEvents = AnalyticsEvents.InstanceHolder.instance;
                String errMessage = parseBean.errMessage;
                Bundle bundle = new Bundle();
                bundle.putString("url", AnalyticsEvents.formatParam(url));
                if (!TextUtils.isEmpty(errMessage)) {
                    bundle.putString("errorMsg", AnalyticsEvents.formatParam(errMessage));
                }
                analyticsEvents.logEvent("local_analysis_failure", bundle);
            } else {
                callback.onParsed(parseBean);
            }
        }
    }
}
