package ad.config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.sdk.core.common.Result;

/**
 * The repeat rule of a calendar event: frequency ("daily", "weekly", "monthly", "yearly"), an
 * interval, the day and month lists the frequency uses, and an optional end date.
 */
public final class RecurrenceRule {
    public final String frequency;
    public final int interval;
    public final short[] daysInWeek;
    public final short[] daysInMonth;
    public final short[] daysInYear;
    public final short[] monthsInYear;
    public final String until;

    public RecurrenceRule(String frequency, int interval, short[] daysInWeek, short[] daysInMonth,
                          short[] daysInYear, short[] monthsInYear, String until) {
        this.frequency = frequency;
        this.interval = interval;
        this.daysInWeek = daysInWeek;
        this.daysInMonth = daysInMonth;
        this.daysInYear = daysInYear;
        this.monthsInYear = monthsInYear;
        this.until = until;
    }

    /** Parses the rule's JSON; a malformed rule gives an Error. Missing lists are empty. */
    public static Result<RecurrenceRule> parse(String json) {
        try {
            JSONObject rule = new JSONObject(json);
            return new Result.Success<>(new RecurrenceRule(
                    rule.isNull("frequency") ? null : rule.getString("frequency"),
                    rule.optInt("interval", 0),
                    shorts(rule.optJSONArray("daysInWeek")),
                    shorts(rule.optJSONArray("daysInMonth")),
                    shorts(rule.optJSONArray("daysInYear")),
                    shorts(rule.optJSONArray("monthsInYear")),
                    rule.isNull("expires") ? null : rule.getString("expires")));
        } catch (JSONException e) {
            return new Result.Error<>("Exception parsing recurrence rule.", 0, e);
        }
    }

    private static short[] shorts(JSONArray array) throws JSONException {
        short[] values = new short[array == null ? 0 : array.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = (short) array.getInt(i);
        }
        return values;
    }
}
