package ad.config;

import nativead.model.NativeAdData;
import com.hyprmx.android.sdk.utility.HyprMXLog;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class UiComponents {
    public final NoAdMessage noAd;
    public final UserInfoForm userInfoForm;

    /**
     * Null input, malformed JSON and a section that fails to build each fall back to defaults: the
     * no-ad text at size 18 in #282828, and an empty form title at size 16 in FFFFFF with an empty
     * footer.
     */
    public static final UiComponents parse(final String jsonString) {
        NoAdMessage noAd;
        UserInfoForm userInfoForm;
        if (jsonString == null) {
            noAd = new NoAdMessage("This ad is not available based on your response. Tap close or the back key to continue.", "#282828", 18);
            // The default form color has no leading #, unlike the no-ad default color.
            userInfoForm = new UserInfoForm("", "FFFFFF", 16, NativeAdData.EMPTY);
            return new UiComponents(noAd, userInfoForm);
        }

        try {
            final JSONObject json = new JSONObject(jsonString);
            // A failure inside either section's build replaces only that section. A user_info_form
            // or no_ad that is not a JSON object throws JSONException here instead, and both
            // sections fall back.
            if (json.has("user_info_form")) {
                JSONObject  userInfoFormJson = json.getJSONObject("user_info_form");
                Intrinsics.checkNotNullExpressionValue(userInfoFormJson, "json.getJSONObject(FIELD_USER_INFO_FORM)");
                Intrinsics.checkNotNullParameter(userInfoFormJson, "json");
                try {
                    userInfoForm = new UserInfoForm(userInfoFormJson.optString("title", ""), userInfoFormJson.optString("title_color", "FFFFFF"), userInfoFormJson.optInt("title_size", 16), NativeAdData.fromJson(userInfoFormJson.optJSONObject("footer")));
                } catch (Exception e) {
                    userInfoForm = new UserInfoForm("", "FFFFFF", 16, NativeAdData.EMPTY);
                }
            } else {
                userInfoForm = new UserInfoForm("", "FFFFFF", 16, NativeAdData.EMPTY);
            }

            if (json.has("no_ad")) {
                JSONObject noAdJson = json.getJSONObject("no_ad");
                Intrinsics.checkNotNullExpressionValue(noAdJson, "json.getJSONObject(FIELD_NO_AD)");
                Intrinsics.checkNotNullParameter(noAdJson, "json");
                try {
                    noAd = new NoAdMessage(noAdJson.optString("title", "This ad is not available based on your response. Tap close or the back key to continue."), noAdJson.optString("title_color", "#282828"), noAdJson.optInt("title_size", 18));
                } catch (Exception e) {
                    noAd = new NoAdMessage("This ad is not available based on your response. Tap close or the back key to continue.", "#282828", 18);
                }
            } else {
                noAd = new NoAdMessage("This ad is not available based on your response. Tap close or the back key to continue.", "#282828", 18);
            }

            return new UiComponents(noAd, userInfoForm);
        } catch (JSONException e2) {
            // malformed input falls back to the default components
            HyprMXLog.e("Exception parsing UI Components");
            noAd = new NoAdMessage("This ad is not available based on your response. Tap close or the back key to continue.", "#282828", 18);
            userInfoForm = new UserInfoForm("", "FFFFFF", 16, NativeAdData.EMPTY);
            return new UiComponents(noAd, userInfoForm);
        }
    }

    public UiComponents(NoAdMessage noAd, UserInfoForm userInfoForm) {
        Intrinsics.checkNotNullParameter(noAd, "noAd");
        Intrinsics.checkNotNullParameter(userInfoForm, "userInfoForm");
        this.noAd = noAd;
        this.userInfoForm = userInfoForm;
    }
}
