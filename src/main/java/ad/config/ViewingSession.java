package ad.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ViewingSession {
    public final String viewingId;
    public final String token;
    public final List<String> urls;
    public final String rewardToken;
    public final float probability;

    /**
     * A missing viewing_id, token or reward_token becomes an empty string, and missing urls give
     * an empty list. Malformed JSON, including a malformed page_load_js, propagates to the caller.
     */
    public static final ViewingSession parse(final String jsonString) throws JSONException {
        Intrinsics.checkNotNullParameter(jsonString, "jsonString");
        JSONObject json = new JSONObject(jsonString);
        String   viewingId = json.optString("viewing_id");
        String   token = json.optString("token");
        ArrayList<String> urls = new ArrayList<>();
        JSONArray jsonArray = json.optJSONArray("urls");
        if (jsonArray != null) {
            int length = jsonArray.length();
            if (length > 0) {
                int i = 0;
                do {
                    urls.add(jsonArray.getString(i));
                    i++;
                } while (i < length);
            }
        }

        // page_load_js arrives as a string holding JSON. When it is empty or absent, an empty
        // PageLoadJs is used and no parsing is attempted.
        String pageLoadJsString = json.optString("page_load_js");
        Intrinsics.checkNotNullExpressionValue(pageLoadJsString, "json.optString(FIELD_PAGE_LOAD_JS)");
        Intrinsics.checkNotNullParameter(pageLoadJsString, "jsonString");
        final PageLoadJs pageLoadJs;
        if (pageLoadJsString.length() == 0) {
            pageLoadJs = new PageLoadJs(new ArrayList<>(), new HashMap<>());
        } else {
            JSONObject pageLoadJsJson = new JSONObject(pageLoadJsString);
            ArrayList<String> js = new ArrayList<>();
            JSONArray jsJsonArray = pageLoadJsJson.optJSONArray("js");
            if (jsJsonArray != null) {
                int length = jsJsonArray.length();
                if (length > 0) {
                    int i = 0;
                    do {
                        js.add(jsJsonArray.getString(i));
                        i++;
                    } while (i < length);
                }
            }
            // Once page_load_js is present, map is required. Every key must be an integer string
            // and every value an int; otherwise the parse throws, with a non-numeric key raising
            // NumberFormatException.
            JSONObject mapJson = pageLoadJsJson.getJSONObject("map");
            HashMap<Integer, Integer> map = new HashMap<>();
            Iterator<String> keys = mapJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                int value = mapJson.getInt(key);
                Integer keyInt = Integer.valueOf(key);
                Intrinsics.checkNotNullExpressionValue(keyInt, "valueOf(key)");
                map.put(keyInt, value);
            }
            pageLoadJs = new PageLoadJs(js, map);
        }
        // read but not kept
        json.optInt("visit_length");
        json.optInt("maximum_page_load_wait_time_in_seconds");
        String   rewardToken = json.optString("reward_token");
        // A missing value becomes -1.0, which lies outside 0 to 1; the cast to float may lose
        // precision.
        float probability = (float) json.optDouble("probability_of_duration_update", -1.0d);
        Intrinsics.checkNotNullExpressionValue(viewingId, "viewingId");
        Intrinsics.checkNotNullExpressionValue(token, "token");
        Intrinsics.checkNotNullExpressionValue(rewardToken, "rewardToken");
        return new ViewingSession(viewingId, token, urls, pageLoadJs, rewardToken, probability);
    }

    public ViewingSession(String viewingId, String token, List urls, PageLoadJs pageLoadJs, String rewardToken, float probability) {
        Intrinsics.checkNotNullParameter(viewingId, "viewingId");
        Intrinsics.checkNotNullParameter(token, "token");
        Intrinsics.checkNotNullParameter(urls, "urls");
        Intrinsics.checkNotNullParameter(pageLoadJs, "pageLoadJS");
        Intrinsics.checkNotNullParameter(rewardToken, "rewardToken");
        this.viewingId = viewingId;
        this.token = token;
        this.urls = urls;
        this.rewardToken = rewardToken;
        this.probability = probability;
    }

    public static final class PageLoadJs {
        public PageLoadJs(List<String> js, Map<Integer, Integer> map) {
            Intrinsics.checkNotNullParameter(js, "js");
            Intrinsics.checkNotNullParameter(map, "map");
        }
    }
}
