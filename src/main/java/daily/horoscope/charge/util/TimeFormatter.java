/*
 * Formats a millisecond timestamp as hours and minutes in 12- or 24-hour style, following the
 * system TIME_12_24 setting.
 */
package daily.horoscope.charge.util;

import android.provider.Settings;
import android.text.format.DateFormat;

import horoscope.astrology.zodiac.daily.free.App;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeFormatter {

    private static SimpleDateFormat format24h = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private static SimpleDateFormat format12h = new SimpleDateFormat("hh:mm", Locale.getDefault());
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    private static SimpleDateFormat monthDayFormat = new SimpleDateFormat("M/dd", Locale.getDefault());

    private static Calendar calendar = Calendar.getInstance();

    public static String formatTime(long timeStamp) {
        String timeFormatSetting = Settings.System.getString(App.appContext.getContentResolver(), Settings.System.TIME_12_24);
        String time;
        // With the setting unset, the locale's default decides.
        if ("12".equals(timeFormatSetting)
                || timeFormatSetting == null && !DateFormat.is24HourFormat(App.appContext)) {
            try {
                time = format12h.format(timeStamp);
            } catch (Exception e) {
                // If 12-hour formatting throws, the 24-hour text is returned instead.
                time = format24h.format(timeStamp);
            }
        } else {
            time = format24h.format(timeStamp);
        }
        return time;

    }
}
