package app.calendar;

import i.p.b.l_2;
import i.p.c.j_2;
import i.p.c.k_2;

/**
 * Validates one day-of-year value and turns it into its decimal text for BYYEARDAY.
 */
public final class DayOfYearFormatter extends k_2 implements l_2 {
    public final CalendarEventParser parser;

    public DayOfYearFormatter(CalendarEventParser calendarEventParser) {
        super(1);
        this.parser = calendarEventParser;
    }

    @Override // i.p.b.l_2
    public Object invoke(Object sh) {
        short shortValue = ((Number) sh).shortValue();
        // Accepts 1..366 and -365..-1, and throws on zero or anything outside those ranges.
        if (shortValue == 0 || shortValue <= -366 || shortValue > 366) {
            throw new IllegalArgumentException(j_2.k("invalid day of the year: ", Integer.valueOf(shortValue)));
        }
        return String.valueOf((int) shortValue);
    }
}
