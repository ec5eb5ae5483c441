/*
 * Checks and formats one day-of-month value for the BYMONTHDAY list that CalendarEventParser
 * builds with joinToString. It rejects zero, values of -31 or below and values above 31, so one
 * bad entry fails the whole parse.
 */
package app.calendar;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DayOfMonthFormatter extends Lambda implements Function1 {
    public final CalendarEventParser parser;

    public DayOfMonthFormatter(CalendarEventParser calendarEventParser) {
        super(1);
        this.parser = calendarEventParser;
    }

    @Override // Function1
    public Object invoke(Object value) {
        short shortValue = ((Number) value).shortValue();
        if (shortValue == 0 || shortValue <= -31 || shortValue > 31) {
            throw new IllegalArgumentException(Intrinsics.stringPlus("invalid day of the month: ", Integer.valueOf(shortValue)));
        }
        // Accepted values pass through as decimal text, so 15 becomes "15" and -1 becomes "-1".
        return String.valueOf((int) shortValue);
    }
}
