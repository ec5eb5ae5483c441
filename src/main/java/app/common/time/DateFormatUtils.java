package app.common.time;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats by pattern and the day checks the code calls.
 */
public final class DateFormatUtils {

    private DateFormatUtils() {
    }

    public static DateFormat getDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    public static SimpleDateFormat create(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    public static String formatMillis(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }

    /** True when millis falls on today's date in the default time zone. */
    public static boolean isSameDay(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }
}
