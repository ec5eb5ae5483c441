/*
 * Maps one weekday number from a recurrence rule to its two-letter BYDAY code, as the transform
 * CalendarEventParser passes to joinToString. Any number outside 0 to 6 throws, which fails the
 * whole parse.
 */
package app.calendar;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class WeekdayFormatter extends Lambda implements Function1 {
    public final CalendarEventParser parser;

    public WeekdayFormatter(CalendarEventParser calendarEventParser) {
        super(1);
        this.parser = calendarEventParser;
    }

    @Override // Function1
    public Object invoke(Object value) {
        short shortValue = ((Number) value).shortValue();
        // Numbering starts at Sunday = 0, so daysInWeek {0,6} becomes "SU,SA" and {1,3} becomes
        // "MO,WE".
        switch (shortValue) {
            case 0:
                return "SU";
            case 1:
                return "MO";
            case 2:
                return "TU";
            case 3:
                return "WE";
            case 4:
                return "TH";
            case 5:
                return "FR";
            case 6:
                return "SA";
            default:
                throw new IllegalArgumentException(Intrinsics.stringPlus("invalid day of the week: ", Integer.valueOf(shortValue)));
        }
    }
}
