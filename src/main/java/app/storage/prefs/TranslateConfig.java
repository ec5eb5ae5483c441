/*
 * Exposes one shared GoogleTranslator, built from a single host name and a URL template with a %s
 * slot.
 */
package app.storage.prefs;

import translate.web.GoogleTranslator;

public class TranslateConfig {
    public static TranslateConfig instance = new TranslateConfig();
    public final GoogleTranslator translateEndpoint = new GoogleTranslator(new String[]{"translate.google.com"}, "https://%s/translate_a/single");
}
