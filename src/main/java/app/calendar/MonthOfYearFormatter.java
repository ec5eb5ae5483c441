package app.calendar;

import i.p.b.l_2;
import i.p.c.j_2;
import i.p.c.k_2;

/**
 * Validates one month value and turns it into its decimal text for BYMONTH.
 */
public final class MonthOfYearFormatter extends k_2 implements l_2 {
    public final CalendarEventParser parser;

    public MonthOfYearFormatter(CalendarEventParser calendarEventParser) {
        super(1);
        this.parser = calendarEventParser;
    }

    @Override // i.p.b.l_2
    public Object invoke(Object sh) {
        short shortValue = ((Number) sh).shortValue();
        // Zero and any value above 12 throw. An accepted value is written as its plain number.
        if (shortValue == 0 || shortValue > 12) {
            throw new IllegalArgumentException(j_2.k("invalid month of the year: ", Integer.valueOf(shortValue)));
        }
        return String.valueOf((int) shortValue);
    }
}
