/*
 * Schedules a daily morning notification broadcast through AlarmManager. schedule aims the first
 * trigger at today near 07:50, adds a random number of seconds, moves it to tomorrow if that time
 * has passed, and then repeats it daily. The shared request code makes each call replace the
 * earlier alarm rather than add another.
 */
package daily.horoscope.notification.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.helpers.AppUtils;

import com.util.log.AppLogger;

import java.util.Calendar;

public class MorningAlarmHandler extends NotificationPrefs {
    /**
     * Built eagerly as the only instance, because the constructor is private.
     */
    private static MorningAlarmHandler instance = new MorningAlarmHandler();

    public static MorningAlarmHandler getInstance() {
        return instance;
    }

    private MorningAlarmHandler() {
    }

    public void schedule(Context context, String alarmTime) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Together with the category below, this action forms the pending intent's identity;
        // altering it would leave the old alarm running beside a new one.
        Intent intent = new Intent("android.media.action.DISPLAY_VOD_NOTIFICATION");

        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Request code 1 keeps this broadcast apart from the night one (code 2). Registering the
        // same pending intent again replaces the earlier alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The current time in the default zone. The millisecond field is not cleared, so the
        // trigger carries the current millisecond.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 7);
        calendar.set(Calendar.MINUTE, 50);
        // Calendar is lenient, so a second value above 59 rolls over. For example, 900 gives
        // 08:05:00.
        calendar.set(Calendar.SECOND, AppUtils.randomInt(1200));// random in 20 minute

        // if alarm time has already passed, start tomorrow
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        // Repeats every 24 hours from the first trigger. Without the one-day shift above, a start
        // already in the past would fire at once.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

        // Logs the first trigger time as finally computed.
        AppLogger.d("ReminderManager", "set vod Alarm------------------------" + calendar.getTime().toString());
    }

}
