package ad.config;

/**
 * A calendar event as an ad asks to add it: the summary is its title, start and end are date
 * strings, recurrence is null for a single event.
 */
public final class CalendarEvent {
    public final String description;
    public final String location;
    public final String title;
    public final String start;
    public final String end;
    public final String transparency;
    public final RecurrenceRule recurrence;

    public CalendarEvent(String description, String location, String summary, String start, String end,
                         String transparency, RecurrenceRule recurrence) {
        this.description = description;
        this.location = location;
        this.title = summary;
        this.start = start;
        this.end = end;
        this.transparency = transparency;
        this.recurrence = recurrence;
    }
}
