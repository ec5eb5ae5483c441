/*
 * Checks and formats one day-of-year value for the BYYEARDAY list that CalendarEventParser builds
 * with joinToString. It rejects zero, values of -366 or below and values above 366, so one bad
 * entry fails the whole parse.
 */
package app.calendar;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DayOfYearFormatter extends Lambda implements Function1 {
    public final CalendarEventParser parser;

    public DayOfYearFormatter(CalendarEventParser calendarEventParser) {
        super(1);
        this.parser = calendarEventParser;
    }

    @Override // Function1
    public Object invoke(Object value) {
        short shortValue = ((Number) value).shortValue();
        if (shortValue == 0 || shortValue <= -366 || shortValue > 366) {
            throw new IllegalArgumentException(Intrinsics.stringPlus("invalid day of the year: ", Integer.valueOf(shortValue)));
        }
        // Accepted values pass through as decimal text, so 200 becomes "200".
        return String.valueOf((int) shortValue);
    }
}
