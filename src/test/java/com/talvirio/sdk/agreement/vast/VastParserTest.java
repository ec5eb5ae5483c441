package com.talvirio.sdk.agreement.vast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.prisanex.background.hd.testing.Idle;
import com.talvirio.sdk.agreement.AgreementAdSize;
import com.talvirio.sdk.agreement.AgreementManager;
import com.talvirio.sdk.agreement.AgreementParseListener;
import com.talvirio.sdk.agreement.AgreementShowListener;
import com.talvirio.sdk.agreement.vast.ui.VastPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Reading VAST: a wrapper's tracking stays with the inline ad; the media file nearest the slot plays; the listener hears the start; a looping wrapper chain fails; a closed player lets go of its ad. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VastParserTest {

    @Test
    public void wrapperTrackingIsKeptAndNearestMediaFileIsChosen() throws Exception {
        AgreementAdSize slot = new AgreementAdSize(640, 360);
        VastEntity wrapper = new VastParser().parse(slot, null,
                "<VAST version=\"3.0\"><Ad><Wrapper><Impression>http://w/imp</Impression>"
                        + "<VASTAdTagURI>http://next/vast.xml</VASTAdTagURI>"
                        + "<Creatives><Creative><Linear><TrackingEvents><Tracking event=\"start\">http://w/start</Tracking>"
                        + "</TrackingEvents></Linear></Creative></Creatives></Wrapper></Ad></VAST>");
        assertTrue(wrapper.isWrapperAds());
        assertEquals("http://next/vast.xml", wrapper.getVastAdTagURI());

        VastEntity inline = new VastParser().parse(slot, wrapper,
                "<VAST version=\"3.0\"><Ad><InLine><Impression>http://i/imp</Impression><Creatives><Creative id=\"c1\"><Linear>"
                        + "<TrackingEvents><Tracking event=\"start\">http://i/start</Tracking></TrackingEvents>"
                        + "<VideoClicks><ClickThrough>http://click</ClickThrough></VideoClicks><MediaFiles>"
                        + "<MediaFile type=\"video/mp4\" width=\"1920\" height=\"1080\">http://m/big.mp4</MediaFile>"
                        + "<MediaFile type=\"video/mp4\" width=\"640\" height=\"360\">http://m/small.mp4</MediaFile>"
                        + "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>");
        assertEquals("c1", inline.getCreateId());
        assertEquals("http://m/small.mp4", inline.getCurrentMediaFile().getMediaFile());
        assertEquals(Arrays.asList("http://w/imp", "http://i/imp"), inline.getImpressionUrls());
        assertEquals(Arrays.asList("http://w/start", "http://i/start"), inline.getTrackingEvents().get("start"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void inlineAdWithoutMediaIsRefused() throws Exception {
        new VastParser().parse(new AgreementAdSize(320, 480), null,
                "<VAST><Ad><InLine><Impression>http://i/imp</Impression></InLine></Ad></VAST>");
    }

    @Test
    public void theListenerHearsTheParseStartThenTheAd() throws Exception {
        List<String> events = new ArrayList<>();
        AgreementManager.getInstance().parseAgreementData(new AgreementAdSize(640, 360),
                "<VAST version=\"3.0\"><Ad><InLine><Impression>http://i/imp</Impression><Creatives><Creative id=\"c2\"><Linear><MediaFiles>"
                        + "<MediaFile type=\"video/mp4\" width=\"640\" height=\"360\">http://m/small.mp4</MediaFile>"
                        + "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>",
                recording(events));
        assertTrue(Idle.waitFor(() -> events.contains("success c2") || events.contains("failed")));
        assertEquals(Arrays.asList("start", "success c2"), events);
    }

    @Test
    public void aWrapperThatLeadsBackToItselfIsReportedAsFailed() throws Exception {
        List<String> events = new ArrayList<>();
        try (MockWebServer server = new MockWebServer()) {
            final String wrapper = "<VAST version=\"3.0\"><Ad><Wrapper><VASTAdTagURI>" + server.url("/vast.xml")
                    + "</VASTAdTagURI></Wrapper></Ad></VAST>";
            server.setDispatcher(new Dispatcher() {
                @Override public MockResponse dispatch(RecordedRequest request) { return new MockResponse().setBody(wrapper); }
            });
            AgreementManager.getInstance().parseAgreementData(new AgreementAdSize(640, 360), wrapper, recording(events));
            assertTrue(Idle.waitFor(() -> events.size() > 1));
        }
        assertEquals(Arrays.asList("start", "failed"), events);
    }

    @Test
    public void theClosedPlayerLetsGoOfItsAdAndListener() throws Exception {
        List<String> events = new ArrayList<>();
        VastEntity ad = new VastParser().parse(new AgreementAdSize(640, 360), null,
                "<VAST version=\"3.0\"><Ad><InLine><Creatives><Creative id=\"c3\"><Linear><MediaFiles>"
                        + "<MediaFile type=\"video/mp4\" width=\"640\" height=\"360\">http://m/small.mp4</MediaFile>"
                        + "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AgreementManager.getInstance().show(screen, ad, new AgreementShowListener() {
            @Override public void onImpression() { }
            @Override public void onClick(String url) { }
            @Override public void onClose() { events.add("close"); }
            @Override public void onEndCardShow() { }
            @Override public void onMediaFinish() { }
            @Override public void onShowError(int errorCode, String message) { }
        });
        Robolectric.buildActivity(VastPlayerActivity.class, shadowOf(screen).getNextStartedActivity()).setup().destroy();
        assertEquals(Arrays.asList("close"), events);
        assertNull(AgreementManager.getInstance().getVastEntity("c3"));
        assertNull(AgreementManager.getInstance().getShowListener("c3"));
    }

    /** A parse listener that writes what it hears into events. */
    private static AgreementParseListener recording(List<String> events) {
        return new AgreementParseListener() {
            @Override public void onStartParse() { events.add("start"); }
            @Override public void onParseSuccess(VastEntity entity) { events.add("success " + entity.getCreateId()); }
            @Override public void onParseFailed() { events.add("failed"); }
            @Override public void onParseCanceled() { events.add("canceled"); }
        };
    }
}
