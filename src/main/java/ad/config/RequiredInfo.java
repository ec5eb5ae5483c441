package ad.config;

import java.util.ArrayList;

import app.ads.sdk.core.common.Result;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

public interface RequiredInfo {
    String getTitle();

    String getName();

    enum RequiredInfoType {
        Date, SingleSelectSet, NaturalNumber
    }

    final class RequiredInfoParser {
        /**
         * Builds one RequiredInfo from JSON. Any failure, such as a missing Title or Name, an
         * unknown Type or a bad choice entry, returns an Error result instead of throwing.
         */
        public static final Result<RequiredInfo> parse(String jsonString) {
            Intrinsics.checkNotNullParameter(jsonString, "jsonString");
            try {
                JSONObject json = new JSONObject(jsonString);
                String type = json.getString("Type");
                Intrinsics.checkNotNullExpressionValue(type, "json.getString(FIELD_TYPE)");
                final RequiredInfo requiredInfo;
                // Type must match a constant name exactly, case included; valueOf throws on
                // anything else, and the catch below turns that into an Error.
                switch (RequiredInfoType.valueOf(type)) {
                    case Date:
                        Intrinsics.checkNotNullParameter(json, "jsonObject");
                        String   title = json.getString("Title");
                        String name = json.getString("Name");
                        Intrinsics.checkNotNullExpressionValue(title, "title");
                        Intrinsics.checkNotNullExpressionValue(name, "name");
                        // A Date entry carries only a title and a name, so it is wrapped as a
                        // simple info.
                        requiredInfo = new SimpleRequiredInfo(new BaseRequiredInfo(title, name));
                        break;
                    case SingleSelectSet:
                        Intrinsics.checkNotNullParameter(json, "jsonObject");
                        String   title1 = json.getString("Title");
                        String   name1 = json.getString("Name");
                        ArrayList<Choice> choices = new ArrayList<>();
                        // Values is optional, and when it is absent the choice list stays empty.
                        // Each entry needs both Label and Value, or the whole parse fails.
                        JSONArray jsonArray = json.optJSONArray("Values");
                        if (jsonArray != null) {
                            int length = jsonArray.length();
                            if (length > 0) {
                                int i = 0;
                                do {
                                    // Each element is parsed again from its string form, so an
                                    // element whose text is not a JSON object fails the parse.
                                    String choiceJsonString = jsonArray.get(i).toString();
                                    Intrinsics.checkNotNullParameter(choiceJsonString, "jsonString");
                                    JSONObject choiceJson = new JSONObject(choiceJsonString);
                                    String   label = choiceJson.getString("Label");
                                    String value = choiceJson.getString("Value");
                                    Intrinsics.checkNotNullExpressionValue(label, "label");
                                    Intrinsics.checkNotNullExpressionValue(value, "value");
                                    choices.add(new Choice(label, value));
                                    i++;
                                } while (i < length);
                            }
                        }

                        Intrinsics.checkNotNullExpressionValue(title1, "title");
                        Intrinsics.checkNotNullExpressionValue(name1, "name");
                        requiredInfo = new ChoiceRequiredInfo(new BaseRequiredInfo(title1, name1), choices);
                        break;
                    case NaturalNumber:
                        Intrinsics.checkNotNullParameter(json, "jsonObject");
                        String   title2 = json.getString("Title");
                        String   name2 = json.getString("Name");
                        // These keys are lowercase, unlike Title and Name. The fallbacks are hint
                        // "-" and range 0 to 199. The default message uses the final min and max,
                        // so min 1 and max 10 give "Please enter a number between 1 and 10."
                        String hint = json.optString("hint", "-");
                        int min = json.optInt("min", 0);
                        int max = json.optInt("max", 199);
                        String invalidAnswerMessage = json.optString("invalid_answer_message",
                            "Please enter a number between " + min + " and " + max + ".");
                        Intrinsics.checkNotNullExpressionValue(title2, "title");
                        Intrinsics.checkNotNullExpressionValue(name2, "name");
                        Intrinsics.checkNotNullExpressionValue(hint, "hint");
                        Intrinsics.checkNotNullExpressionValue(invalidAnswerMessage, "invalidAnswerMessage");
                        requiredInfo = new NumberRequiredInfo(new BaseRequiredInfo(title2, name2), hint, min, max, invalidAnswerMessage);
                        break;
                    // All three types have a case, so only a newly added constant reaches this
                    // branch.
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                return new Result.Success<>(requiredInfo);
            } catch (Exception e) {
                // The error code is always 0, and the caught exception is kept as the cause.
                return new Result.Error<>("Exception parsing required information.", 0, e);
            }
        }
    }
}
