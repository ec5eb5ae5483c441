/*
 * Checks and formats one month value for the BYMONTH list that CalendarEventParser builds with
 * joinToString. It throws IllegalArgumentException for zero and for values above 12, which stops
 * the whole parse.
 */
package app.calendar;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MonthOfYearFormatter extends Lambda implements Function1 {
    public final CalendarEventParser parser;

    public MonthOfYearFormatter(CalendarEventParser calendarEventParser) {
        super(1);
        this.parser = calendarEventParser;
    }

    @Override // Function1
    public Object invoke(Object value) {
        short shortValue = ((Number) value).shortValue();
        if (shortValue == 0 || shortValue > 12) {
            throw new IllegalArgumentException(Intrinsics.stringPlus("invalid month of the year: ", Integer.valueOf(shortValue)));
        }
        // Accepted values pass through as decimal text, so 3 becomes "3".
        return String.valueOf((int) shortValue);
    }
}
