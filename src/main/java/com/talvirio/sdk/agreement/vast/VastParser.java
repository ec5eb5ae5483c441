package com.talvirio.sdk.agreement.vast;

import android.util.Xml;

import com.talvirio.sdk.agreement.AgreementAdSize;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a VAST document: an inline ad (its media files, click-through, companions, impression and
 * tracking urls) or a wrapper that points at the next document. The tracking of the wrappers
 * passed on the way is kept in the result. The media file closest in size to the slot is chosen.
 */
public class VastParser {

    public VastEntity parse(AgreementAdSize size, VastEntity wrapper, String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        return parse(size, wrapper, parser);
    }

    public VastEntity parse(AgreementAdSize size, VastEntity wrapper, InputStream in) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);
        return parse(size, wrapper, parser);
    }

    private VastEntity parse(AgreementAdSize size, VastEntity wrapper, XmlPullParser parser) throws Exception {
        VastEntity entity = new VastEntity();
        List<String> impressions = new ArrayList<>();
        List<String> clickTrackings = new ArrayList<>();
        Map<String, List<String>> events = new HashMap<>();
        List<VideoAdMediaFileEntity> mediaFiles = new ArrayList<>();
        List<VideoAdCompanionAdEntity> companions = new ArrayList<>();
        if (wrapper != null) {
            addAll(impressions, wrapper.getImpressionUrls());
            addAll(clickTrackings, wrapper.getClickTrackings());
            if (wrapper.getTrackingEvents() != null) {
                for (Map.Entry<String, List<String>> e : wrapper.getTrackingEvents().entrySet()) {
                    events.put(e.getKey(), new ArrayList<>(e.getValue()));
                }
            }
        }
        VideoAdCompanionAdEntity companion = null;
        boolean sawAd = false;
        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            if (type == XmlPullParser.END_TAG && "Companion".equals(parser.getName())) {
                companion = null;
                continue;
            }
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            switch (parser.getName()) {
                case "Ad":
                    sawAd = true;
                    break;
                case "Wrapper":
                    entity.setWrapperAds(true);
                    break;
                case "Creative":
                    if (entity.getCreateId() == null) {
                        entity.setCreateId(parser.getAttributeValue(null, "id"));
                    }
                    break;
                case "Impression":
                    addText(impressions, parser);
                    break;
                case "VASTAdTagURI":
                    entity.setVastAdTagURI(parser.nextText().trim());
                    break;
                case "Tracking": {
                    String event = parser.getAttributeValue(null, "event");
                    List<String> list = events.get(event);
                    if (list == null) {
                        list = new ArrayList<>();
                        events.put(event, list);
                    }
                    addText(list, parser);
                    break;
                }
                case "ClickThrough":
                    entity.setClickThrough(parser.nextText().trim());
                    break;
                case "ClickTracking":
                    addText(clickTrackings, parser);
                    break;
                case "MediaFile": {
                    VideoAdMediaFileEntity file = new VideoAdMediaFileEntity();
                    file.setType(parser.getAttributeValue(null, "type"));
                    file.setWidth(intAttr(parser, "width"));
                    file.setHeight(intAttr(parser, "height"));
                    file.setMediaFile(parser.nextText().trim());
                    mediaFiles.add(file);
                    break;
                }
                case "Companion":
                    companion = new VideoAdCompanionAdEntity();
                    companion.setWidth(intAttr(parser, "width"));
                    companion.setHeight(intAttr(parser, "height"));
                    companions.add(companion);
                    break;
                case "StaticResource":
                    if (companion != null) companion.setImgUrl(parser.nextText().trim());
                    break;
                case "CompanionClickThrough":
                    if (companion != null) companion.setCompanionClickThrough(parser.nextText().trim());
                    break;
                default:
                    break;
            }
        }
        if (!sawAd || (!entity.isWrapperAds() && mediaFiles.isEmpty())) {
            throw new IllegalArgumentException("no playable VAST ad");
        }
        if (entity.getCreateId() == null) {
            entity.setCreateId(String.valueOf(System.nanoTime()));
        }
        entity.setImpressionUrls(impressions);
        entity.setClickTrackings(clickTrackings);
        entity.setTrackingEvents(events);
        entity.setMediaFiles(mediaFiles);
        entity.setCompanionads(companions);
        entity.setCurrentMediaFile(closest(mediaFiles, size));
        entity.setCurrentCompanionAd(companions.isEmpty() ? null : companions.get(0));
        return entity;
    }

    private static VideoAdMediaFileEntity closest(List<VideoAdMediaFileEntity> files, AgreementAdSize size) {
        VideoAdMediaFileEntity best = null;
        long bestDistance = Long.MAX_VALUE;
        for (VideoAdMediaFileEntity file : files) {
            long distance = size == null ? 0
                    : Math.abs((long) file.getWidth() * file.getHeight() - (long) size.getWidth() * size.getHeight());
            if (distance < bestDistance) {
                best = file;
                bestDistance = distance;
            }
        }
        return best;
    }

    private static int intAttr(XmlPullParser parser, String name) {
        try {
            return Integer.parseInt(parser.getAttributeValue(null, name));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static void addText(List<String> list, XmlPullParser parser) throws Exception {
        String text = parser.nextText().trim();
        if (!text.isEmpty()) {
            list.add(text);
        }
    }

    private static void addAll(List<String> to, List<String> from) {
        if (from != null) {
            to.addAll(from);
        }
    }
}
