// Part of the backend stand-in: the web translation service (translate_a/single) that
// translate.web.GoogleTranslator calls. It translates word by word with the glossary of data.json
// ("translations": target language -> word -> translation); a word it doesn't know stays as it is.
// The answer has the service's shape: [[[translation, source, null, null, 1]], null, source language].
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;

class TranslateEndpoint {
    static JsonArray translate(JsonObject data, Map<String, String> p) {
        String text = p.getOrDefault("q", "");
        String target = p.getOrDefault("tl", "en");
        String source = p.getOrDefault("sl", "auto");
        JsonObject glossary = data.has("translations") && data.getAsJsonObject("translations").has(target)
                ? data.getAsJsonObject("translations").getAsJsonObject(target) : new JsonObject();
        StringBuilder out = new StringBuilder();
        for (String token : text.split("(?<=\\s)|(?=\\s)|(?<=\\p{Punct})|(?=\\p{Punct})")) {
            String key = token.toLowerCase(Locale.ROOT);
            out.append(glossary.has(key) ? glossary.get(key).getAsString() : token);
        }
        JsonArray segment = new JsonArray();
        segment.add(out.toString());
        segment.add(text);
        segment.add(JsonNull.INSTANCE);
        segment.add(JsonNull.INSTANCE);
        segment.add(1);
        JsonArray segments = new JsonArray();
        segments.add(segment);
        JsonArray reply = new JsonArray();
        reply.add(segments);
        reply.add(JsonNull.INSTANCE);
        reply.add("auto".equals(source) ? "en" : source);
        return reply;
    }
}
