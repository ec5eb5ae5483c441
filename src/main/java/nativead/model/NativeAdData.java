/*
 * Holds one native ad's content (text, background colour, minimum height, up to two images and a
 * placeholder flag) and builds it from a JSON object. fromJson turns the first two entries of the
 * images array into ImageAsset values, then reads the top-level fields. A null input yields the
 * shared EMPTY instance.
 */
package nativead.model;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NativeAdData implements Serializable {
    public static final NativeAdData NONE = null;
    /**
     * Mask 31 sets bits 1 through 0x10, so every field defaults to null or 0 except placeholder,
     * whose bit 0x20 is clear. EMPTY is therefore the only instance built here with placeholder
     * true.
     */
    public static final NativeAdData EMPTY = new NativeAdData(null, null, 0, null, null, true, 31);
    public final ImageAsset firstImage;
    public final boolean placeholder;
    public final ImageAsset secondImage;
    public final int minHeight;
    public final String text;
    /**
     * Unlike the other fields it is not final, so it can be reassigned after construction.
     */
    public String backgroundColor;

    // Each set bit of defaultsMask replaces the matching argument (in order) with its default value.
    public NativeAdData(String text, String backgroundColor, int minHeight, ImageAsset firstImage, ImageAsset secondImage, boolean placeholder, int defaultsMask) {
        this.text = (defaultsMask & 1) != 0 ? null : text;
        this.backgroundColor = (defaultsMask & 2) != 0 ? null : backgroundColor;
        this.minHeight = (defaultsMask & 4) != 0 ? 0 : minHeight;
        this.firstImage = (defaultsMask & 8) != 0 ? null : firstImage;
        this.secondImage = (defaultsMask & 0x10) != 0 ? null : secondImage;
        this.placeholder = (defaultsMask & 0x20) != 0 ? false : placeholder;
    }

    public static final NativeAdData fromJson(JSONObject json) throws JSONException {
        ImageAsset second = null;
        NativeAdData nativeAdData = null;
        if (json != null) {
            ImageAsset first;
            if (json.has("images")) {
                JSONArray jsonArray = json.getJSONArray("images");
                JSONObject firstImageJson;
                // The first entry is used only when the array is non-empty and that entry holds an
                // image object; otherwise first stays null. A missing portrait_url makes getString
                // throw JSONException, which propagates to the caller.
                if (jsonArray.length() > 0 && (firstImageJson = ((JSONObject) jsonArray.get(0)).optJSONObject("image")) != null) {
                    String portraitUrl = firstImageJson.getString("portrait_url");
                    Intrinsics.checkNotNullExpressionValue(portraitUrl, "imageJSON.getString(FIELD_PORTRAITURL)");
                    // Missing dimensions default to 15, so an image object holding only
                    // portrait_url yields a 15 by 15 asset with an empty link.
                    int height = firstImageJson.optInt("height", 15);
                    int width = firstImageJson.optInt("width", 15);
                    String link = firstImageJson.optString("link", "");
                    first = new ImageAsset(portraitUrl, height, width, link);
                } else {
                    first = null;
                }
                // The second entry follows the same rules, and entries past index 1 are ignored.
                if (jsonArray.length() > 1) {
                    JSONObject secondImageJson = ((JSONObject) jsonArray.get(1)).optJSONObject("image");
                    if (secondImageJson != null) {
                        String portraitUrl = secondImageJson.getString("portrait_url");
                        Intrinsics.checkNotNullExpressionValue(portraitUrl, "imageJSON.getString(FIELD_PORTRAITURL)");
                        int height = secondImageJson.optInt("height", 15);
                        int width = secondImageJson.optInt("width", 15);
                        String link = secondImageJson.optString("link", "");
                        second = new ImageAsset(portraitUrl, height, width, link);
                    }
                }
            } else {
                first = null;
                second = null;
            }
            // Mask 32 only forces placeholder to false. When absent, min_height defaults to 51,
            // and text and background_color take optString's empty-string default.
            nativeAdData = new NativeAdData(json.optString("text"), json.optString("background_color"), json.optInt("min_height", 51), first, second, false, 32);
        }
        // This fallback is reached only when json is null.
        return nativeAdData == null ? EMPTY : nativeAdData;
    }
}
