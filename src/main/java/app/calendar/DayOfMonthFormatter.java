package app.calendar;

import i.p.b.l_2;
import i.p.c.j_2;
import i.p.c.k_2;

/**
 * Validates one day-of-month value and turns it into its decimal text for BYMONTHDAY.
 */
public final class DayOfMonthFormatter extends k_2 implements l_2 {
    public final CalendarEventParser parser;

    public DayOfMonthFormatter(CalendarEventParser calendarEventParser) {
        super(1);
        this.parser = calendarEventParser;
    }

    @Override // i.p.b.l_2
    public Object invoke(Object sh) {
        short shortValue = ((Number) sh).shortValue();
        // Accepts 1..31 and -30..-1, and throws on zero or anything outside those ranges.
        if (shortValue == 0 || shortValue <= -31 || shortValue > 31) {
            throw new IllegalArgumentException(j_2.k("invalid day of the month: ", Integer.valueOf(shortValue)));
        }
        return String.valueOf((int) shortValue);
    }
}
