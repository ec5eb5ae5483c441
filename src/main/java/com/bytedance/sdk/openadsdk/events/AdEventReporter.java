/*
 * Builds ad analytics events as JSON payloads and hands them to the event logger from SdkGlobals.
 * Most public methods pack their arguments (maps, JSON objects, numbers) into a JsonData under a
 * decoded key and then funnel into dispatchEvent, which adds the ad's extra and track info before
 * creating a ReportEvent; sendSimpleEvent does the same with a fresh payload. reportAdPrice,
 * reportEventWithParams and reportTrackEvent build their own payloads and, when a config value
 * from SdkConfigHelper is non-empty, also pass the ad's show or click URLs to the track sender.
 * Show and click counts are recorded through AdModelTracker alongside some of these reports. Most
 * methods catch JSON errors and still log the event with whatever fields were already filled in.
 */
package com.bytedance.sdk.openadsdk.events;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.bytedance.JProtect;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.core.AdModelTracker;
import com.bytedance.sdk.openadsdk.core.AdSessionHelper;
import com.bytedance.sdk.openadsdk.core.SdkConfigHelper;
import com.bytedance.sdk.openadsdk.core.SdkGlobals;
import com.bytedance.sdk.openadsdk.core.data.AdDataCache;
import com.bytedance.sdk.openadsdk.core.model.AdEventParams;
import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.core.model.EventKeyParams;
import com.bytedance.sdk.openadsdk.dislike.DislikeManager;
import com.bytedance.sdk.openadsdk.strings.KeyStrings;
import com.bytedance.sdk.openadsdk.strings.ValueStrings;
import com.bytedance.sdk.openadsdk.track.EventDataUtils;
import com.bytedance.sdk.openadsdk.utils.DeviceInfo;
import com.bytedance.sdk.openadsdk.utils.TimeUtils;
import com.pgl.sys.ces.CesKeys;

import java.util.List;
import java.util.Map;

import lib.json.JsonData;

import org.json.JSONException;

import sdk.component.base.common.debug.DebugConfig;
import sdk.component.base.common.text.keys.EventKeys;
import sdk.component.base.common.text.keys.ExtraKeys;
import sdk.component.base.common.text.keys.JsonKeys;
import sdk.component.base.common.text.keys.LabelKeys;

/**
 * Holds no fields; every method is static and shares state only through SdkGlobals,
 * AdModelTracker, AdSessionHelper and the other helpers it calls.
 */
public class AdEventReporter
{
    /**
     * Reports a shown ad with its price details, in this order: count the show, build the payload,
     * log the event, optionally send show URLs, then update the session helper. The d argument,
     * when given, replaces the bid floor as the bid price.
     */
    @JProtect
    @Keep
    public static void reportAdPrice(Context context, AdModel ad, String str, Map<String, Object> map, Double d)
    {
        // The show is counted before the payload is built, so it is recorded even when a JSON step
        // below fails.
        AdModelTracker.trackShow(ad);

        // A null context falls back to the global one, which is then used both for device info and
        // for creating the event.
        if (context == null)
        {
            context = SdkGlobals.getContext();
        }

        JsonData jsonAd = new JsonData();

        try
        {
            // Nested object with device info, a 0/1 flag from isFlagged and all caller map
            // entries; it is stored as a string at the next step, not as a nested object.
            JsonData jsonAdResp = new JsonData();
            jsonAdResp.put(KeyStrings.decode(""), DeviceInfo.get(context).toString());
            jsonAdResp.put(KeyStrings.decode(""), ad.isFlagged() ? 1 : 0);

            if (map != null)
            {
                for (Map.Entry<String, Object> entry : map.entrySet())
                {
                    jsonAdResp.put(entry.getKey(), entry.getValue());
                }
            }

            jsonAd.put(KeyStrings.decode(""), jsonAdResp.toString());
            jsonAd.putOpt(KeyStrings.decode(""), ad.getExtraInfo());

            // Whole seconds between now and the time TimeUtils.parseSeconds reads from the extra
            // info; the millisecond division truncates, e.g. 1700000999 ms gives 1700000 s, and a
            // parsed 1699940 gives 60.0. A negative result is written as 0 on the next line.
            float buf = Double.valueOf((System.currentTimeMillis() / 1000L) -
                    TimeUtils.parseSeconds(ad.getExtraInfo()))
                    .floatValue();
            jsonAd.putOpt(KeyStrings.decode(""), buf > 0 ? buf : 0);
            jsonAd.putOpt(KeyStrings.decode(""), ad.getTrackInfo());

            // prices are reported in units of 1/100000
            String price = ad.getPrice();
            if (!TextUtils.isEmpty(price))
            {
                if (!TextUtils.isEmpty(price))
                {

                    try
                    {
                        // Example: price "0.35" parses to 0.35f, times 100000 is about 34999.998
                        // because of float precision, and Math.round gives 35000. A non-numeric
                        // price throws and the catch writes 0 instead.
                        jsonAd.put(KeyStrings.decode(""), Math.round(Float.parseFloat(price) * 100000));
                    }
                    catch (Throwable t)
                    {

                        jsonAd.put(StringDecoder.decode(""), 0);
                        t.printStackTrace();
                    }
                }
            }

            if (ad.getBidInfo() != null)
            {
                try
                {
                    // Only bidding type 2 adds a bid price; a value that is not an integer makes
                    // parseInt throw, and the empty catch skips the whole bid block without
                    // failing the report.
                    Object biddingType = ad.getBidInfo().get(KeyStrings.decode(""));
                    if (biddingType != null && Integer.parseInt(biddingType.toString()) == 2)
                    {
                        // The caller's value wins over the bid floor: d = 1.25 is written as
                        // 125000, while with d null a floor of "0.8" is written as 80000.
                        if (d != null)
                        {
                            jsonAd.put(KeyStrings.decode(""), Math.round(d * 100000));
                        }
                        else
                        {

                            Object bidfloor = ad.getBidInfo().get(KeyStrings.decode(""));
                            if (bidfloor != null)
                            {
                                jsonAd.put(KeyStrings.decode(""),
                                        Math.round(Double.parseDouble(bidfloor.toString()) * 100000));
                            }
                        }
                    }
                }
                catch (Throwable ignored)
                {
                }
            }
        }
        catch (JSONException ignored)
        {
        }

        // Created after the try, so the event is logged even when a JSON step failed partway and
        // left some fields out.
        ReportEvent event = ReportEvent
                .create(context, str, KeyStrings.decode(""), ad.getCreativeId(), jsonAd);
        SdkGlobals.getEventLogger().log(event);
        // Show URLs go to the track sender only when the config value is non-empty; each URL list
        // is converted with the flag set to true.
        if (!TextUtils.isEmpty(SdkConfigHelper.getConfigValue(SdkGlobals.getContext())))
        {
            List<String> urls = ad.getShowUrls();
            SdkGlobals.getTrackSender().send(EventDataUtils.convert(urls, true));
        }
        if (DebugConfig.enabled)
        {

            String label = KeyStrings.decode("");

            String tag = KeyStrings.decode("");
            String creativeId = ad.getCreativeId();



        }
        // Runs last, after the event is logged and any URLs are handed off.
        AdSessionHelper.update();
    }

    /**
     * Logs an event whose payload holds only the ad's extra and track info; ad must be non-null
     * because its getters are called directly. Used by reportNamedEvent, reportCustomEvent,
     * reportJsonEvent and reportMapData.
     */
    @JProtect
    @Keep
    private static void sendSimpleEvent(Context context, AdModel ad, String str, String str2)
    {
        JsonData json = new JsonData();
        try
        {

            json.putOpt(AdSlot.decode(""), ad.getExtraInfo());
            json.putOpt(AdSlot.decode(""),
                        ad.getTrackInfo());

        } catch (JSONException ignored) {}

        // The JSON catch is empty, so the event is created even if adding either field failed.
        ReportEvent event =
                ReportEvent.create(context, str, str2, ad.getCreativeId(), json);

        SdkGlobals.getEventLogger().log(event);

        if (DebugConfig.enabled)
        {

            String label = AdSlot.decode("");

            String tagsev = AdSlot.decode("");
            String captureBtn = AdSlot.decode("");
            String panelUid = AdSlot.decode("");
            String creativeId = ad.getCreativeId();



        }

    }

    /**
     * Shared sink for most report methods: it returns without logging anything when ad is null,
     * otherwise adds the ad's extra and track info and logs a ReportEvent built from the tag,
     * event type and creative id.
     */
    @JProtect
    @Keep
    private static void dispatchEvent(Context context, AdModel ad, String str, String str2,
                                      JsonData jsonObject)
    {
        if (ad == null)
        {
            return;
        }

        try
        {

            // The caller's object is changed in place and the same object becomes the event
            // payload; a null object is passed on as a null payload with no ad info added.
            if (jsonObject != null)
            {
                jsonObject.putOpt(KeyStrings.decode(""), ad.getExtraInfo());

                jsonObject.putOpt(KeyStrings.decode(""), ad.getTrackInfo());
            }
            else
            {
                EventKeys.decode("");

                EventKeys.decode("");
            }
        }
        catch (JSONException ignored)
        {
        }
        // Built even when adding the ad fields threw, so the event carries whatever the caller's
        // payload held.
        ReportEvent event = ReportEvent
                .create(context, str, str2, ad.getCreativeId(), jsonObject);
        SdkGlobals.getEventLogger().log(event);
        if (DebugConfig.enabled)
        {

            EventKeys.decode("");

            EventKeys.decode("");

            String tag = KeyStrings.decode("");
            String label = KeyStrings.decode("");
            String creativeId = ad.getCreativeId();



        }
    }

    /**
     * Reports an ad event with caller parameters; eventKey is the event name and str the tag. When
     * eventKey equals one decoded key, click URLs are also sent and a click is counted, so that
     * key marks a click.
     */
    @JProtect
    @Keep
    public static void reportEventWithParams(Context context, String eventKey, AdModel ad,
                                             AdEventParams adEventParams, String str, boolean flag, Map<String, Object> map, int i)
    {
        if (context == null)
        {
            context = SdkGlobals.getContext();
        }

        JsonData data = new JsonData();

        try
        {
            // Without adEventParams the nested parameter string is left out entirely, but the
            // extra info, elapsed time and track info are still added.
            if (adEventParams != null)
            {
                // The parameters become a nested object with device info, the flag and caller map
                // entries, stored as a string; ad must be non-null since its getters are called
                // below without a check.
                JsonData params = adEventParams.toJson();

                params.put(EventKeys.decode(""),
                        DeviceInfo.get(context).toString());
                params.put(EventKeys.decode(""), flag);
                // Only 1 or 2 are written; 0, negatives and larger values leave the field out.
                if (i >= 1 && i <= 2)
                {
                    params.put(EventKeys.decode(""), i);
                }
                if (map != null)
                {

                    for (Map.Entry<String, Object> entry : map.entrySet())
                    {
                        params.put(entry.getKey(), entry.getValue());
                    }
                }
                data.put(EventKeys.decode(""), params.toString());
            }
            data.putOpt(EventKeys.decode(""), ad.getExtraInfo());

            // Same elapsed-seconds value as in reportAdPrice, clamped to 0 when negative.
            float duration =
                    Double
                            .valueOf(
                                    (System.currentTimeMillis() / 1000L) -
                                            TimeUtils.parseSeconds(ad.getExtraInfo()))
                            .floatValue();

            data.putOpt(EventKeys.decode(""), duration > 0 ? duration : 0);
            data.putOpt(EventKeys.decode(""), ad.getTrackInfo());
        }
        catch (JSONException ignored)
        {
        }
        ReportEvent event = ReportEvent.create(context, str, eventKey, ad.getCreativeId(), data);
        SdkGlobals.getEventLogger().log(event);
        // Both the non-empty config value and the click key are needed before click URLs are sent.
        if ((!TextUtils.isEmpty(SdkConfigHelper.getConfigValue(SdkGlobals.getContext()))) &&
                (EventKeys.decode("").equals(eventKey)))
        {
            List<String> urls = ad.getClickUrls();
            SdkGlobals.getTrackSender().send(EventDataUtils.convert(urls, true));
        }
        if (DebugConfig.enabled)
        {
            EventKeys.decode("");

            EventKeys.decode("");

            String creativeId = ad.getCreativeId();

        }
        // The click is counted after the event is logged, only for the same key that sends click
        // URLs.
        if (EventKeys.decode("").equals(eventKey))
        {
            AdModelTracker.trackClick(ad);
        }
    }

    /**
     * Logs an event from a payload the caller already built, using the ReportEvent overload that
     * takes a timestamp and an extra value. When str3 equals one decoded key it counts a click,
     * adds an elapsed-seconds field and may send click URLs; a null jsonObject skips all of this
     * and is logged as a null payload.
     */
    @JProtect
    @Keep
    public static void reportTrackEvent(AdModel ad, String str, String str2, String str3, long timestamp, long extraValue,
                                        JsonData jsonObject)
    {
        if (jsonObject != null)
        {
            JsonData params = new JsonData();

            try
            {
                // An existing nested string is parsed back into an object so device info is added
                // to it; when the key is absent a fresh empty object is used.
                String extraParams = jsonObject.optString(StringDecoder.decode(""), null);

                if (extraParams != null)
                {
                    params = new JsonData(extraParams);

                }
                params.put(StringDecoder.decode(""),
                        DeviceInfo.get(SdkGlobals.getContext()).toString());
                jsonObject.put(StringDecoder.decode(""), params.toString());
                jsonObject.put(StringDecoder.decode(""), str2);
                if (StringDecoder.decode("").equals(str3))
                {
                    AdModelTracker.trackClick(ad);
                    String creativeId = jsonObject.optString(StringDecoder.decode(""));
                    // The elapsed time is taken from a string read out of jsonObject, not from the
                    // ad, and is clamped to 0 when negative on the next lines.
                    double elapsed = Double.valueOf(
                            (System.currentTimeMillis() / 1000L) -
                                    TimeUtils.parseSeconds(creativeId)).floatValue();

                    float duration =
                            (float) (elapsed > 0 ? elapsed : 0);

                    jsonObject.putOpt(StringDecoder.decode(""), duration);
                    // ad is null-checked only here; the click count above receives it unchecked.
                    if ((!TextUtils.isEmpty(SdkConfigHelper.getConfigValue(SdkGlobals.getContext()))) &&
                            (ad != null))
                    {
                        List<String> urls = ad.getClickUrls();
                        SdkGlobals.getTrackSender().send(EventDataUtils.convert(urls, true));
                    }
                }

            }
            catch (JSONException ignored)
            {
            }
        }
        // Logged whether or not jsonObject was null or the JSON steps failed.
        ReportEvent event = ReportEvent.create(str, str2, str3, timestamp, extraValue, jsonObject);
        SdkGlobals.getEventLogger().log(event);
        if (DebugConfig.enabled)
        {
            String label = StringDecoder.decode("");
            StringDecoder.decode("");

        }
    }

    /**
     * Hands the chosen filter words for the ad to the DislikeManager singleton; adModel is marked
     * non-null.
     */
    public static void reportFilterWords(@NonNull AdModel adModel, List<FilterWord> list)
    {
        DislikeManager.getInstance().report(adModel, list);
        if (DebugConfig.enabled)
        {
            String tag = ValueStrings.decode("");
            ValueStrings.decode("");
            adModel.getCreativeId();


        }
    }

    /**
     * Sends a fixed nested object, one string field and one field set to 0, under fixed decoded
     * tag and event type through reportJsonEntry.
     */
    public static void reportEmptyEvent(Context context, AdModel ad)
    {
        JsonData data = new JsonData();

        try
        {
            JsonData emptyData = new JsonData();
            emptyData.putOpt(LabelKeys.decode(""), LabelKeys.decode(""));
            emptyData.putOpt(LabelKeys.decode(""), 0);
            data.putOpt(LabelKeys.decode(""), emptyData);
        } catch (Exception ignored) {}


        reportJsonEntry(context, ad, LabelKeys.decode(""), LabelKeys.decode(""),
                        data);
    }

    /**
     * A fixed decoded event type with only the ad's extra and track info.
     */
    public static void reportNamedEvent(Context context, AdModel ad, String tag)
    {
        sendSimpleEvent(context, ad, tag, ValueStrings.decode(""));
    }

    /**
     * The duration is capped at 600000: 750000 is written as 600000, while a negative value passes
     * through unchanged since only the upper bound is applied.
     */
    public static void reportDurationEvent(Context context, AdModel ad, String tag,
                                                long duration)
    {
        JsonData data = new JsonData();

        try
        {
            JsonData durationWrapper = new JsonData();
            durationWrapper.putOpt(EventKeys.decode(""), EventKeys.decode(""));
            durationWrapper.putOpt(EventKeys.decode(""), 0);
            data.putOpt(EventKeys.decode(""), durationWrapper);
            data.put(EventKeys.decode(""), Math.min(duration, 600000L));
        } catch (Exception ignored) {}


        reportJsonEntry(context, ad, tag, EventKeys.decode(""), data);
    }

    /**
     * Same as reportNamedEvent except that the caller picks the event type.
     */
    public static void reportCustomEvent(Context context, AdModel ad, String str, String event)
    {
        sendSimpleEvent(context, ad, str, event);
    }

    /**
     * Writes the value, the code and the metadata map as a string; a JSON failure prints its trace
     * and the partly filled payload is still dispatched.
     */
    public static void reportMetricEvent(Context context, AdModel ad, String tag, String eventType,
                                              long value, int code, Map<String, Object> metadata)
    {
        JsonData data = new JsonData();
        JsonData metadataJson = new JsonData();

        try
        {
            data.put(CesKeys.decode(""), value);
            data.put(CesKeys.decode(""), code);
            if (metadata != null)
            {
                for (Map.Entry<String, Object> entry : metadata.entrySet())
                {
                    metadataJson.put(entry.getKey(), entry.getValue());
                }
            }
            data.put(CesKeys.decode(""), metadataJson.toString());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        dispatchEvent(context, ad, tag, eventType, data);
    }

    /**
     * Nothing is reported at all unless context, ad and extras are all non-null; extras is stored
     * as a string next to flags.
     */
    public static void reportTimedEvent(Context context, AdModel ad, String tag, String eventType,
                                             long flags, JsonData extras)
    {
        if (context != null && ad != null && extras != null)
        {
            JsonData data = new JsonData();

            try
            {
                data.put(EventKeyParams.decode(""), flags);
                data.put(EventKeyParams.decode(""), extras.toString());
            }
            catch (Exception t)
            {
                t.printStackTrace();
            }
            dispatchEvent(context, ad, tag, eventType, data);
        }
    }

    /**
     * Turns the map into a string under one key; sendMapEvent, sendMapPayload, reportDataMap,
     * reportFormattedEvent, reportExtraEvent and reportMetaEvent build the same shape, differing
     * in which decoder supplies the key and which exception they catch. A null map yields an empty
     * object's string.
     */
    public static void reportTextEvent(Context context, AdModel ad, String tag, String eventType,
                                            Map<String, Object> metadata)
    {
        JsonData metadataJson = new JsonData();
        JsonData data = new JsonData();

        try
        {
            if (metadata != null)
            {

                for (Map.Entry<String, Object> entry : metadata.entrySet())
                {
                    metadataJson.put(entry.getKey(), entry.getValue());
                }

            }
            data.put(AdSlot.decode(""),
                     metadataJson.toString());
        } catch (Throwable e)
        {
            e.toString();
        }
        dispatchEvent(context, ad, tag, eventType, data);

    }

    /**
     * A non-null jsonData is stored as a string and dispatched; a null one falls back to
     * sendSimpleEvent, so the event is still logged with only the ad info.
     */
    public static void reportJsonEvent(Context context, AdModel ad, String tag,
                                            String eventType, JsonData jsonData)
    {
        if (jsonData != null)
        {
            JsonData data = new JsonData();

            try
            {
                data.put(JsonKeys.decode(""), jsonData.toString());
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            dispatchEvent(context, ad, tag, eventType, data);
        }
        else
        {
            sendSimpleEvent(context, ad, tag, eventType);
        }

        // The click is counted for this event type on both paths, including the null-jsonData one.
        if (JsonKeys.decode("").equals(eventType))
        {
            AdModelTracker.trackClick(ad);
        }
    }

    /**
     * Requires context, ad and jsonData all non-null or nothing is sent; unlike
     * reportDurationEvent the duration is stored without a cap.
     */
    public static void reportJsonWithDuration(Context context, AdModel ad, String tag, String eventType,
                                                   JsonData jsonData, long duration)
    {
        if (context != null && ad != null && jsonData != null)
        {
            JsonData data = new JsonData();

            try
            {
                data.put(EventKeys.decode(""), jsonData.toString());
                data.put(EventKeys.decode(""), duration);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            dispatchEvent(context, ad, tag, eventType, data);
        }
    }

    /**
     * Stores the id and timestamp through AdDataCache.save; nothing goes to the event logger here.
     */
    public static void reportCacheEvent(Context context, String adId, long timestamp)
    {
        AdDataCache.save(context, adId, timestamp);
    }

    public static void reportNoop(AdModel adModel) {

    }

    /**
     * Writes the current wall-clock time in milliseconds inside a nested object stored as a
     * string, and uses the global context.
     */
    public static void reportTimestamp(AdModel ad, String tag)
    {
        JsonData data = new JsonData();
        JsonData timestampData = new JsonData();

        try
        {
            timestampData.put(EventKeys.decode(""), System.currentTimeMillis());
            data.put(EventKeys.decode(""),
                     timestampData.toString());

        }
        catch (Exception ignored) {}


        dispatchEvent(SdkGlobals.getContext(), ad, tag,
                EventKeys.decode(""), data);
    }

    /**
     * Sends a single long value under one key with a fixed decoded event type, using the global
     * context.
     */
    public static void reportLongValue(AdModel ad, String tag, long longValue)
    {
        JsonData data = new JsonData();
        try
        {
            data.put(CesKeys.decode(""), longValue);
        }
        catch (Exception ignored) {}


        dispatchEvent(SdkGlobals.getContext(), ad, tag,
                CesKeys.decode(""), data);
    }

    /**
     * Unlike most methods here, the text is nested as an object rather than a serialized string.
     */
    public static void reportTextContent(AdModel ad, String tag, String textContent)
    {
        JsonData data = new JsonData();
        JsonData contentJson = new JsonData();

        try
        {
            contentJson.putOpt(CesKeys.decode(""), textContent);
            data.putOpt(CesKeys.decode(""), contentJson);
        }
        catch (JSONException ignored) {}


        dispatchEvent(SdkGlobals.getContext(), ad, tag,
                CesKeys.decode(""), data);

    }

    /**
     * Reports map data with device info and a separate error code. A null or empty map sends a
     * simple event with the same event type instead.
     */
    @JProtect
    @Keep
    public static void reportMapData(AdModel ad, String tag, Map<String, Object> map)
    {
        Context context = SdkGlobals.getContext();
        JsonData data = new JsonData();

        if (map != null && map.size() > 0)
        {

            try
            {
                JsonData metadata = new JsonData();

                metadata.put(StringDecoder.decode(""), DeviceInfo.get(context).toString());

                // remove changes the caller's map, so that entry is gone from it after this call
                // and is not copied into the metadata.
                Object errorCode = map.remove(StringDecoder.decode(""));


                for (Map.Entry<String, Object> entry : map.entrySet())
                {
                    metadata.put(entry.getKey(), entry.getValue());
                }

                // Only a Long is kept as the code: 5L is written as 5, while an Integer 5 or a
                // String "5" is written as 0.
                if (errorCode instanceof Long)
                {
                    data.put(StringDecoder.decode(""), errorCode);
                }
                else
                {
                    data.put(StringDecoder.decode(""), 0);
                }

                data.put(StringDecoder.decode(""),
                         metadata.toString());

            } catch (Exception ignored) {}


            dispatchEvent(context, ad, tag,
                    StringDecoder.decode(""), data);
        }
        else
        {
            sendSimpleEvent(context, ad, tag, StringDecoder.decode(""));
        }
    }

    /**
     * Returns early on a null ad so no payload is built; dispatchEvent would drop it anyway.
     */
    @JProtect
    @Keep
    public static void reportStringEvent(String data, AdModel ad, String tag)
    {
        if (ad == null) {
            return;
        }

        JsonData event = new JsonData();
        try
        {
            event.put(ValueStrings.decode(""), data);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        Context context = SdkGlobals.getContext();
        dispatchEvent(context, ad, tag,
                      ValueStrings.decode(""), event);
    }

    /**
     * Sends the time elapsed since startTime, which is compared with System.currentTimeMillis so
     * it must be in epoch milliseconds. Nothing is sent when context is null or the settings turn
     * time reporting off.
     */
    @JProtect
    @Keep
    public static void sendTimeDiff(Context context, AdModel ad, String tag, long startTime)
    {
        if (context == null) {
            return;
        }

        if (!SdkGlobals.getSettings().isTimeReportEnabled()) {
            return;
        }

        JsonData data = new JsonData();

        try
        {
            data.put(LabelKeys.decode(""), System.currentTimeMillis() - startTime);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }

        // only known tags get a label, any other tag is sent with an empty one
        String label = "";

        // tag must be non-null since hashCode is called on it. Each case rechecks equals because
        // different strings can share a hash code.
        switch (tag.hashCode())
        {
            case -1695837674:
                if (tag.equals(LabelKeys.decode("")))
                {
                    label = LabelKeys.decode("");
                }
                break;
            case -1364000502:
                if (tag.equals(LabelKeys.decode("")))
                {
                    label = LabelKeys.decode("");
                }
                break;
            case -764631662:
                if (tag.equals(LabelKeys.decode("")))
                {
                    label = LabelKeys.decode("");
                }
                break;
            case -712491894:
                if (tag.equals(LabelKeys.decode("")))
                {
                    label = LabelKeys.decode("");
                }
                break;
            case 1844104722:
                if (tag.equals(LabelKeys.decode("")))
                {
                    label = LabelKeys.decode("");
                }
                break;
            case 1912999166:
                if (tag.equals(LabelKeys.decode("")))
                {
                    label = LabelKeys.decode("");
                }
                break;
        }

        // The label chosen above becomes the event type, so an unknown tag is dispatched with an
        // empty event type.
        dispatchEvent(context, ad, tag, label, data);
    }

    public static void sendMapEvent(Context context, AdModel ad, String tag, String eventType,
                                         Map<String, Object> metadata)
    {
        JsonData metadataJson = new JsonData();
        JsonData data = new JsonData();

        try
        {
            if (metadata != null)
            {

                for (Map.Entry<String, Object> entry : metadata.entrySet())
                {
                    metadataJson.put(entry.getKey(), entry.getValue());
                }

            }
            data.put(ValueStrings.decode(""),
                     metadataJson.toString());
        } catch (Throwable e)
        {
            e.toString();
        }
        dispatchEvent(context, ad, tag, eventType, data);

    }

    /**
     * Unlike reportJsonEvent, a null jsonData still dispatches, with an empty payload plus the ad
     * info.
     */
    public static void sendJsonEvent(Context context, AdModel ad, String tag, String eventType,
                                          JsonData jsonData)
    {
        JsonData data = new JsonData();
        if (jsonData != null)
        {
            try
            {
                data.put(KeyStrings.decode(""),
                         jsonData.toString());

            } catch (Exception ignored) {}

        }
        dispatchEvent(context, ad, tag, eventType, data);

    }

    public static void sendMapPayload(Context context, AdModel ad, String tag, String eventType,
                                           Map<String, Object> payload)
    {
        JsonData payloadJson = new JsonData();
        JsonData payloadWrapper = new JsonData();

        try
        {
            if (payload != null)
            {

                for (Map.Entry<String, Object> entry : payload.entrySet())
                {
                    payloadJson.put(entry.getKey(), entry.getValue());
                }

            }
            payloadWrapper.put(KeyStrings.decode(""),
                               payloadJson.toString());
        } catch (Throwable e)
        {
            e.toString();
        }
        dispatchEvent(context, ad, tag, eventType, payloadWrapper);

    }

    /**
     * A null payload is replaced by an empty one so dispatchEvent still has an object to add the
     * ad's extra and track info to.
     */
    @JProtect
    @Keep
    public static void reportJsonEntry(Context context, AdModel ad, String tag, String eventType,
                                       JsonData data)
    {
        if (data == null)
        {

            data = new JsonData();
        }

        dispatchEvent(context, ad, tag, eventType, data);

    }

    /**
     * The map is stored as a string; a JSON failure prints its trace and the wrapper is dispatched
     * as filled so far.
     */
    public static void reportDataMap(Context context, AdModel ad, String tag, String eventType,
                                          Map<String, Object> dataMap)
    {
        JsonData dataWrapper = new JsonData();
        JsonData dataMapJson = new JsonData();

        try
        {
            if (dataMap != null)
            {

                for (Map.Entry<String, Object> entry : dataMap.entrySet())
                {
                    dataMapJson.put(entry.getKey(), entry.getValue());
                }

            }
            dataWrapper.put(ExtraKeys.decode(""),
                            dataMapJson.toString());

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        dispatchEvent(context, ad, tag, eventType, dataWrapper);

    }

    /**
     * Same map-to-string shape, with the key taken from EventKeys.
     */
    public static void reportFormattedEvent(Context context, AdModel ad, String tag, String eventType,
                                                 Map<String, Object> formatMap)
    {
        JsonData dataWrapper = new JsonData();
        JsonData formatJson = new JsonData();

        try
        {
            if (formatMap != null)
            {

                for (Map.Entry<String, Object> entry : formatMap.entrySet())
                {
                    formatJson.put(entry.getKey(), entry.getValue());
                }

            }
            dataWrapper.put(EventKeys.decode(""),
                            formatJson.toString());

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        dispatchEvent(context, ad, tag, eventType, dataWrapper);

    }

    /**
     * Same shape again; any Exception is swallowed and the wrapper is still dispatched.
     */
    public static void reportExtraEvent(Context context, AdModel ad, String tag, String eventType,
                                             Map<String, Object> extraMap)
    {
        JsonData dataWrapper = new JsonData();

        try
        {
            JsonData extraJson = new JsonData();


            if (extraMap != null)
            {

                for (Map.Entry<String, Object> entry : extraMap.entrySet())
                {
                    extraJson.put(entry.getKey(), entry.getValue());
                }

            }
            dataWrapper.put(ExtraKeys.decode(""),
                            extraJson.toString());

        } catch (Exception ignored) {}


        dispatchEvent(context, ad, tag, eventType, dataWrapper);

    }

    /**
     * Same shape as reportDataMap, with the inner object created inside the try.
     */
    public static void reportMetaEvent(Context context, AdModel ad, String tag, String eventType,
                                            Map<String, Object> metaMap)
    {
        JsonData dataWrapper = new JsonData();

        try
        {
            JsonData metaJson = new JsonData();


            if (metaMap != null)
            {

                for (Map.Entry<String, Object> entry : metaMap.entrySet())
                {
                    metaJson.put(entry.getKey(), entry.getValue());
                }

            }
            dataWrapper.put(ExtraKeys.decode(""),
                            metaJson.toString());

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        dispatchEvent(context, ad, tag, eventType, dataWrapper);

    }
}
