package app.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prisanex.background.hd.common.bean.ParseBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The local link parse: a page's SIGI_STATE item becomes the video to download; a page without it is an error. */
@RunWith(RobolectricTestRunner.class)
public class ParseTaskTest {

    private static Object parse(String page) throws Throwable {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody(page));
            return new ParseTask(server.url("/@someone/video/1").toString(), null).doInBackground();
        }
    }

    @Test
    public void pageStateBecomesTheVideoWithItsReferer() throws Throwable {
        ParseBean bean = (ParseBean) parse("<html><body><script id=\"SIGI_STATE\" type=\"application/json\">"
                + "{\"ItemModule\":{\"7\":{\"desc\":\"Sunset\",\"video\":{\"playAddr\":\"https://cdn.example/v7.mp4\","
                + "\"cover\":\"https://cdn.example/v7.jpg\",\"duration\":12,\"width\":720,\"height\":1280}}}}"
                + "</script></body></html>");
        assertTrue(bean.success);
        assertEquals("Sunset", bean.title);
        assertEquals("https://cdn.example/v7.mp4", bean.formats.get(0).url);
        assertEquals("https://www.tiktok.com/", bean.formats.get(0).httpHeaders.get("Referer"));
    }

    @Test
    public void pageWithoutStateIsReportedAsAnError() throws Throwable {
        ParseBean bean = (ParseBean) parse("<html><body><p>nothing here</p></body></html>");
        assertFalse(bean.success);
        List<String> errors = new ArrayList<>();
        new ParseTask("x", new ParseCallback() {
            @Override
            public void onParsed(ParseBean result) {
                errors.add("parsed");
            }

            @Override
            public void onError(Exception e) {
                errors.add(e.getMessage());
            }
        }).onSuccess(bean);
        assertEquals(1, errors.size());
        assertEquals(bean.errMessage, errors.get(0));
    }
}
