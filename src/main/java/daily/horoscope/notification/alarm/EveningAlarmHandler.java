/*
 * Schedules a daily evening notification broadcast through AlarmManager. schedule sets the first
 * trigger to today near 17:50 with a random spread, moves it to tomorrow if that time has passed,
 * and repeats it every day. Calling schedule again replaces the earlier alarm, so repeated calls
 * still leave one alarm.
 */
package daily.horoscope.notification.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.helpers.AppUtils;

import com.util.log.AppLogger;

import java.util.Calendar;

public class EveningAlarmHandler extends NotificationPrefs {
    /**
     * Created once, when the class loads; the private constructor allows no other instance.
     */
    private static EveningAlarmHandler instance = new EveningAlarmHandler();

    public static EveningAlarmHandler getInstance() {
        return instance;
    }

    private EveningAlarmHandler() {
    }

    public void schedule(Context context, String alarmTime) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // The action and category are part of the pending intent's identity, so changing either
        // would register a second alarm instead of replacing this one.
        Intent intent = new Intent("android.media.action.DISPLAY_NIGHT_NOTIFICATION");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Request code 2 keeps this broadcast apart from the morning one (code 1). Registering the
        // same pending intent again replaces the earlier alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Starts from now in the default time zone. Milliseconds are never reset, so the trigger
        // keeps the current millisecond.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 17);
        calendar.set(Calendar.MINUTE, 50);
        // Calendar is lenient, so extra seconds roll over. A random 900 gives 18:05:00, which
        // spreads firings over the 20 minutes after 17:50.
        calendar.set(Calendar.SECOND, AppUtils.randomInt(1200));

        // if alarm time has already passed, start tomorrow
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        // Repeats every 24 hours from the first trigger. Without the one-day shift above, a start
        // already in the past would fire at once.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

        // Logs the computed first trigger, after any shift to tomorrow.
        AppLogger.d("ReminderManager", "set Night Alarm------------------------" + calendar.getTime().toString());
    }
}
