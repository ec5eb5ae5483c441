package translate.lang;

import java.util.HashMap;
import java.util.Map;

/**
 * Language codes of the translation service (lower case): the codes it takes, the usual other
 * spellings of them, and the old codes Android's Locale still gives.
 */
public class LanguageTable {
    public static final Map<String, String> supportedLanguages = new HashMap<>();
    public static final Map<String, String> languageAliases = new HashMap<>();
    public static final Map<String, String> extraAliases = new HashMap<>();

    static {
        String[][] languages = {
                {"ar", "Arabic"}, {"bn", "Bengali"}, {"cs", "Czech"}, {"da", "Danish"}, {"de", "German"},
                {"el", "Greek"}, {"en", "English"}, {"es", "Spanish"}, {"fa", "Persian"}, {"fi", "Finnish"},
                {"fr", "French"}, {"he", "Hebrew"}, {"hi", "Hindi"}, {"hu", "Hungarian"}, {"id", "Indonesian"},
                {"it", "Italian"}, {"ja", "Japanese"}, {"ko", "Korean"}, {"ms", "Malay"}, {"nl", "Dutch"},
                {"no", "Norwegian"}, {"pl", "Polish"}, {"pt", "Portuguese"}, {"ro", "Romanian"}, {"ru", "Russian"},
                {"sv", "Swedish"}, {"th", "Thai"}, {"tl", "Filipino"}, {"tr", "Turkish"}, {"uk", "Ukrainian"},
                {"ur", "Urdu"}, {"vi", "Vietnamese"}, {"yi", "Yiddish"}, {"zh-cn", "Chinese (Simplified)"},
                {"zh-tw", "Chinese (Traditional)"},
        };
        for (String[] language : languages) {
            supportedLanguages.put(language[0], language[1]);
        }
        languageAliases.put("zh", "zh-cn");
        languageAliases.put("zh-hans", "zh-cn");
        languageAliases.put("zh-hant", "zh-tw");
        languageAliases.put("nb", "no");
        languageAliases.put("fil", "tl");
        extraAliases.put("in", "id");
        extraAliases.put("iw", "he");
        extraAliases.put("ji", "yi");
    }
}
