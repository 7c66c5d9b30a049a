/*
 * Formats, shifts and compares date strings. Every formatter is a new Locale.US SimpleDateFormat,
 * so the digits stay ASCII whatever the device language, and no instance is shared between
 * threads.
 */
package app.helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date strings as the horoscope server takes them: "yyyy-MM-dd" in the default time zone.
 */
public class DateUtils {

    public static final String dateFormat = "yyyy-MM-dd";

    private static SimpleDateFormat formatter(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }

    public static String format(Calendar calendar) {
        return formatter(dateFormat).format(calendar.getTime());
    }

    public static String getToday() {
        return format(Calendar.getInstance());
    }

    public static String nextDay(String date) {
        return addDays(date, 1);
    }

    public static String previousDay(String date) {
        return addDays(date, -1);
    }

    /**
     * A date string moved by the given days. A string that isn't a date is returned as it is.
     */
    private static String addDays(String date, int days) {
        Calendar calendar = Calendar.getInstance();
        try {
            // Parsing is lenient by default, so out-of-range fields roll over: "2021-02-30"
            // becomes March 2. Calendar.add then handles month and year ends, so "2021-12-31" plus
            // 1 gives "2022-01-01".
            calendar.setTime(formatter(dateFormat).parse(date));
        } catch (ParseException e) {
            return date;
        }
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format(calendar);
    }

    /**
     * Below 0 when first is earlier than second, 0 when they are the same day, above 0 when later.
     */
    public static int compareDates(String first, String second, String pattern) throws ParseException {
        SimpleDateFormat format = formatter(pattern);
        // Unlike addDays, bad input throws here. Date.compareTo compares the parsed instants, so
        // with the day pattern both dates fall at midnight and equal days give 0.
        return format.parse(first).compareTo(format.parse(second));
    }
}
