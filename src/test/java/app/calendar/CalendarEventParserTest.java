package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Calendar events from ads: times, repeat rules, and the inputs that are refused. */
@RunWith(RobolectricTestRunner.class)
public class CalendarEventParserTest {
    private final CalendarEventParser parser = new CalendarEventParser();

    @Test
    public void weeklyRuleWithUntil() {
        Map<String, Object> fields = parser.parse("{\"summary\":\"Sale\",\"start\":\"2024-03-01T10:00:00Z\","
                + "\"end\":\"2024-03-01T11:00:00Z\",\"transparency\":\"transparent\",\"recurrence\":{\"frequency\":\"weekly\","
                + "\"interval\":2,\"daysInWeek\":[1,3],\"expires\":\"2024-06-01T00:00:00Z\"}}");
        assertEquals("Sale", fields.get("title"));
        assertEquals(1709287200000L, fields.get("beginTime"));
        assertEquals(1709290800000L, fields.get("endTime"));
        assertEquals(1, fields.get("availability"));
        assertEquals("FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,WE;UNTIL=20240601T000000Z;", fields.get("rrule"));
    }

    @Test
    public void refusedInputs() {
        assertThrows(IllegalArgumentException.class, () -> parser.parse("{\"start\":\"2024-03-01T10:00\"}"));
        assertThrows(IllegalArgumentException.class, () -> parser.parse("{\"summary\":\"a\",\"start\":\"soon\"}"));
        assertThrows(IllegalArgumentException.class, () -> parser.parse("{\"summary\":\"a\",\"start\":\"2024-03-01T10:00\","
                + "\"recurrence\":{\"frequency\":\"weekly\",\"daysInWeek\":[]}}"));
        assertThrows(IllegalArgumentException.class, () -> parser.parse("{\"summary\":\"a\",\"start\":\"2024-03-01T10:00\","
                + "\"recurrence\":{\"frequency\":\"monthly\",\"daysInMonth\":[0]}}"));
        assertThrows(IllegalArgumentException.class, () -> parser.parse("{\"summary\":\"a\",\"start\":\"2024-03-01T10:00\","
                + "\"recurrence\":{\"frequency\":\"hourly\"}}"));
        assertFalse(parser.parse("{\"summary\":\"a\",\"start\":\"2024-03-01T10:00\"}").containsKey("endTime"));
    }
}
