/*
 * Turns a JSON calendar event string into a map of calendar field values keyed by names such as
 * "title", "beginTime" and "rrule". parse reads the JSON into a CalendarEvent with an optional
 * RecurrenceRule, checks the title and start, and turns start, end and the recurrence end date
 * into times through DateParser.parseDate. parseDate tries the shared dateFormats list in UTC. The
 * rule becomes an RRULE-style string, and the four formatter classes passed to joinToString check
 * each day or month value. Rejected input is reported as IllegalArgumentException, not as a
 * partial map.
 */
package app.calendar;

import com.hyprmx.android.sdk.utility.HyprMXLog;

import app.ads.sdk.core.common.Result;

import ad.config.CalendarEvent;
import ad.config.RecurrenceRule;

import kotlin.collections.ArraysKt;

import org.json.JSONObject;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;

public final class CalendarEventParser {
    /**
     * One shared instance, passed as the first argument of each parseDate call in parse.
     */
    public static final DateParser dateParser = new DateParser();
    /**
     * Order matters because DateFormat.parse(String) may stop before the end of the text, so a
     * short pattern tried early could match a prefix and drop seconds or the zone. Patterns with a
     * zone (X for ISO 8601 forms such as "Z" or "+05:00", Z for forms such as "+0500") come before
     * those without, and within each set longer time parts come first.
     */
    public static final List<String> dateFormats = CollectionsKt.listOf(new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSSX",
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssX",
            "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mmX", "yyyy-MM-dd'T'HH:mmZ",
            "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm",
            "yyyyMMdd'T'HH:mm:ss.SSSX", "yyyyMMdd'T'HH:mm:ss.SSSZ", "yyyyMMdd'T'HH:mm:ssX",
            "yyyyMMdd'T'HH:mm:ssZ", "yyyyMMdd'T'HH:mmX", "yyyyMMdd'T'HH:mmZ",
            "yyyyMMdd'T'HH:mm:ss.SSS", "yyyyMMdd'T'HH:mm:ss", "yyyyMMdd'T'HH:mm",
            "yyyy-MM-dd'T'HHmmss.SSSX", "yyyy-MM-dd'T'HHmmss.SSSZ", "yyyy-MM-dd'T'HHmmssX",
            "yyyy-MM-dd'T'HHmmssZ", "yyyy-MM-dd'T'HHmmX", "yyyy-MM-dd'T'HHmmZ",
            "yyyy-MM-dd'T'HHmmss.SSS", "yyyy-MM-dd'T'HHmmss", "yyyy-MM-dd'T'HHmm",
            "yyyyMMdd'T'HHmmss.SSSX", "yyyyMMdd'T'HHmmss.SSSZ", "yyyyMMdd'T'HHmmssX",
            "yyyyMMdd'T'HHmmssZ", "yyyyMMdd'T'HHmmX", "yyyyMMdd'T'HHmmZ",
            "yyyyMMdd'T'HHmmss.SSS", "yyyyMMdd'T'HHmmss", "yyyyMMdd'T'HHmm"});

    public static final class DateParser {
        /** Tries each supported format in order and returns the first successful parse, or null. */
        public static final Date parseDate(DateParser dateParser, String dateText) {
            // Kept only for the log line after the loop.
            String matchedFormat = null;
            Date date = null;
            for (String format : CalendarEventParser.dateFormats) {
                try {
                    // A new formatter on each attempt means no SimpleDateFormat object is shared
                    // between calls or threads.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.US);
                    // Patterns without a zone read the text as UTC, so "2021-03-04T10:00" and
                    // "2021-03-04T10:00Z" give the same instant.
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    date = simpleDateFormat.parse(dateText);
                    if (date == null) {
                        continue;
                    }
                    matchedFormat = format;
                } catch (IllegalArgumentException | ParseException e) {
                    continue;
                }
                // Reached only after a successful parse, so the first matching format in list
                // order wins.
                break;
            }
            // Logs at debug level either the text no format matched or the format that matched it.
            HyprMXLog.d(date == null ? "No parser for " + dateText : dateText + " parsed with " + matchedFormat);
            return date;
        }
    }

    /** The string at key, or null when the key is absent or JSON null. */
    private static String optString(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    /** Converts a calendar event JSON string into calendar fields, including an RRULE for recurrences. */
    public final Map<String, Object> parse(String calEventString) {
        Result result;
        try {
            // Malformed JSON throws JSONException here and ends in the "Exception parsing calendar
            // event." error below.
            JSONObject json = new JSONObject(calEventString);
            optString(json, "id");
            String description = optString(json, "description");
            String location = optString(json, "location");
            String summary = optString(json, "summary");
            String start = optString(json, "start");
            String end = optString(json, "end");
            optString(json, "status");
            String transparency = optString(json, "transparency");
            RecurrenceRule recurrenceRule = null;
            Result<RecurrenceRule> parse = null;
            // Recurrence is optional. When the key is present, its text is parsed by
            // RecurrenceRule.parse, and a failure there rejects the whole event.
            if (json.has("recurrence")) {
                parse = RecurrenceRule.parse(optString(json, "recurrence"));
                if (!(parse instanceof Result.Error)) {
                    recurrenceRule = (RecurrenceRule) ((Result.Success) parse).value;
                }
            }
            if (parse instanceof Result.Error) {
                result = new Result.Error("Exception parsing repeat rule.", 0, null);
            } else {
                result = new Result.Success<>(new CalendarEvent(description, location, summary, start, end, transparency, recurrenceRule));
            }
        } catch (JSONException e) {
            // The cause is kept in the Result, but the throw below sends the caller only a generic
            // IllegalArgumentException.
            result = new Result.Error("Exception parsing calendar event.", 0, e);
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        // JSON errors and recurrence errors reach the caller as the same exception and message.
        if (result instanceof Result.Error) {
            HyprMXLog.e("Unable to parse calendar event");
            throw new IllegalArgumentException("Unable to parse calendar event");
        } else {
            CalendarEvent calendarEvent = (CalendarEvent) ((Result.Success) result).value;
            String title = calendarEvent.title;
            // Both a null title and a null start are rejected before anything is put in the map.
            if (title == null || calendarEvent.start == null) {
                throw new IllegalArgumentException("missing description or start fields");
            }
            hashMap.put("title", title);
            String start = calendarEvent.start;
            // Also rejects an empty start string, which the null check above lets through.
            if ((start != null ? start.length() != 0 ? 0 : 1 : 1) != 0) {
                throw new IllegalArgumentException("calendar start is null");
            }
            // beginTime is epoch milliseconds. For example, "1970-01-02T00:00Z" fails the seconds
            // patterns, matches "yyyy-MM-dd'T'HH:mmX" and gives 86400000.
            Date beginDate = DateParser.parseDate(dateParser, calendarEvent.start);
            if (beginDate != null) {
                hashMap.put("beginTime", Long.valueOf(beginDate.getTime()));
                String end = calendarEvent.end;
                // End is optional: a null or empty end leaves "endTime" out, but any other end
                // text must parse or the call throws.
                if ((end != null ? end.length() != 0 ? 0 : 1 : 1) == 0) {
                    Date endDate = DateParser.parseDate(dateParser, calendarEvent.end);
                    if (endDate != null) {
                        hashMap.put("endTime", Long.valueOf(endDate.getTime()));
                    } else {
                        throw new IllegalArgumentException("calendar end time is malformed");
                    }
                }
                String location = calendarEvent.location;
                if (location != null) {
                    hashMap.put("eventLocation", location);
                }
                String description = calendarEvent.description;
                if (description != null) {
                    hashMap.put("description", description);
                }
                String transparency = calendarEvent.transparency;
                if (transparency != null) {
                    // Stores 1 when transparency is exactly "transparent" and 0 for any other
                    // non-null value.
                    hashMap.put("availability", Integer.valueOf(Intrinsics.areEqual(transparency, "transparent") ? 1 : 0));
                }
                RecurrenceRule rule = calendarEvent.recurrence;
                if (rule != null) {
                    StringBuilder sb = new StringBuilder();
                    String frequency = rule.frequency;
                    if (frequency != null) {
                        // A non-positive interval becomes the sentinel -1, and the INTERVAL part
                        // is then left out.
                        int interval = rule.interval > 0 ? rule.interval : -1;
                        // A matched frequency leaves this block; anything else falls through to the throw.
                        supportedFrequency:
                        {
                            // Matching goes by hashCode first and then by equals, so another
                            // string with the same hash still reaches the unsupported-frequency
                            // throw.
                            switch (frequency.hashCode()) {
                                case -791707519:
                                    if (frequency.equals("weekly")) {
                                        sb.append("FREQ=WEEKLY;");
                                        if (interval != -1) {
                                            sb.append("INTERVAL=" + interval + ";");
                                        }
                                        short[] daysInWeek = rule.daysInWeek;
                                        // A weekly rule needs at least one weekday. An empty array
                                        // throws here, before anything is built from it.
                                        if (daysInWeek.length == 0) {
                                            throw new IllegalArgumentException("invalid daysInWeek");
                                        } else if (daysInWeek.length != 0) {
                                            // A limit of -1 joins every element with no
                                            // truncation. For example, interval 2 and daysInWeek
                                            // {1,3} give "FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,WE;".
                                            sb.append("BYDAY=" + ArraysKt.joinToString(daysInWeek, ",", "", "", -1, "...", new WeekdayFormatter(this)) + ';');
                                        } else {
                                            throw new IllegalArgumentException("must have at least 1 day of the week");
                                        }
                                        break supportedFrequency;
                                    }
                                    break;
                                case -734561654:
                                    if (frequency.equals("yearly")) {
                                        sb.append("FREQ=YEARLY;");
                                        if (interval != -1) {
                                            sb.append("INTERVAL=" + interval + ";");
                                        }
                                        short[] daysInYear = rule.daysInYear;
                                        // For yearly rules, both BYYEARDAY and BYMONTH are
                                        // optional, and each is added only when its array is
                                        // non-empty.
                                        if (daysInYear.length != 0) {
                                            if (daysInYear.length != 0) {
                                                sb.append("BYYEARDAY=" + ArraysKt.joinToString(daysInYear, ",", "", "", -1, "...", new DayOfYearFormatter(this)) + ';');
                                            } else {
                                                throw new IllegalArgumentException("must have at least 1 day of the year");
                                            }
                                        }
                                        short[] monthsInYear = rule.monthsInYear;
                                        if (monthsInYear.length != 0) {
                                            if (monthsInYear.length != 0) {
                                                sb.append("BYMONTH=" + ArraysKt.joinToString(monthsInYear, ",", "", "", -1, "...", new MonthOfYearFormatter(this)) + ';');
                                            } else {
                                                throw new IllegalArgumentException("must have at least 1 month of the year");
                                            }
                                        }
                                        break supportedFrequency;
                                    }
                                    break;
                                case 95346201:
                                    if (frequency.equals("daily")) {
                                        // Daily rules take no day or month list, only the optional
                                        // interval.
                                        sb.append("FREQ=DAILY;");
                                        if (interval != -1) {
                                            sb.append("INTERVAL=" + interval + ";");
                                        }
                                        break supportedFrequency;
                                    }
                                    break;
                                case 1236635661:
                                    if (frequency.equals("monthly")) {
                                        sb.append("FREQ=MONTHLY;");
                                        if (interval != -1) {
                                            sb.append("INTERVAL=" + interval + ";");
                                        }
                                        short[] daysInMonth = rule.daysInMonth;
                                        // A monthly rule needs at least one day of the month, and
                                        // each value is range-checked by DayOfMonthFormatter.
                                        if (daysInMonth.length == 0) {
                                            throw new IllegalArgumentException("invalid daysInMonth");
                                        } else if (daysInMonth.length != 0) {
                                            sb.append("BYMONTHDAY=" + ArraysKt.joinToString(daysInMonth, ",", "", "", -1, "...", new DayOfMonthFormatter(this)) + ';');
                                        } else {
                                            throw new IllegalArgumentException("must have at least 1 day of the month");
                                        }
                                        break supportedFrequency;
                                    }
                                    break;
                            }
                            // Reached by any frequency not matched above, including a known hash
                            // whose equals check fails.
                            throw new IllegalArgumentException("unsupported frequency: " + frequency);
                        }
                        String until = rule.until;
                        // UNTIL is optional. When present, it must parse with the same formats as
                        // start and end.
                        if (until != null) {
                            Date untilDate = DateParser.parseDate(dateParser, until);
                            if (untilDate == null) {
                                throw new IllegalArgumentException("calendar recurrence expiration time is malformed");
                            }
                            String formattedUntil = null;
                            try {
                                // Re-emits the instant in UTC with a literal Z, so
                                // "2021-01-31T23:59:59Z" becomes "UNTIL=20210131T235959Z;".
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
                                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                formattedUntil = simpleDateFormat.format(untilDate);
                            } catch (Exception e2) {
                                HyprMXLog.e(e2.getMessage());
                            }
                            if (formattedUntil != null) {
                                sb.append("UNTIL=" + formattedUntil + ';');
                            } else {
                                throw new IllegalArgumentException("calendar recurrence expiration time is malformed");
                            }
                        }
                    }
                    // Each part ends with ';', so the string keeps a trailing semicolon. When
                    // frequency is null, nothing is appended and "rrule" is stored as an empty
                    // string.
                    hashMap.put("rrule", sb.toString());
                }
                return hashMap;
            }
            // Reached only when start is non-empty but matches none of dateFormats.
            throw new IllegalArgumentException("calendar start time is malformed");
        }
    }
}
