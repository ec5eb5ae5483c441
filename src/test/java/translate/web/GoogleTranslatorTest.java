package translate.web;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.storage.prefs.TranslateConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GoogleTranslatorTest {

    @BeforeClass
    public static void startBackend() {
        backend.BackendServer.start();
    }

    @Test
    public void aCommentIsTranslatedLineByLineByTheService() {
        GoogleTranslator translator = TranslateConfig.instance.translateEndpoint;
        assertEquals("qué un hermoso fondo de pantalla!\nhola",
                translator.translate("What a beautiful wallpaper!\r\nHello", "es", "auto"));
        // A locale's region is dropped, and a language the glossary lacks keeps the words as they are.
        assertEquals("hola", translator.translate("hello", "es_ES", "en"));
        assertEquals("hello", translator.translate("hello", "de", "en"));
    }
}
