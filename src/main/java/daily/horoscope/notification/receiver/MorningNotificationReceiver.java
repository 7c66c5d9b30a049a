/*
 * Morning counterpart of the evening receiver. onReceive posts nothing itself: with no started
 * activity and the morning preference on, it records an analytics event and starts
 * FloatWindowService with the morning action. The static showNotification chooses the tap target,
 * wraps it with its back stack in a PendingIntent, posts notification 1001 and sets the badge
 * count to 1.
 */
package daily.horoscope.notification.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import app.helpers.AnalyticsTracker;
import app.helpers.BadgeUpdater;

import com.util.log.AppLogger;

import daily.horoscope.activity.CollapseActivity;
import daily.horoscope.activity.SplashActivity;
import daily.horoscope.notification.FloatWindowService;
import daily.horoscope.notification.alarm.NotificationPrefs;

import horoscope.astrology.zodiac.daily.free.App;
import horoscope.astrology.zodiac.daily.free.R;

public class MorningNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any started activity suppresses the reminder, leaving only a log line. The morning
        // preference is consulted only when the count is zero.
        if (App.getStartedActivityCount() > 0) {
            AppLogger.d("ReminderManager", "App is opened now !");
        } else if (NotificationPrefs.isMorningReceive()) {
            AnalyticsTracker.trackSimpleEvent("morning_notification_show");
            AppLogger.d("ReminderManager", "Show Vod Notification");

            // The action string is the only difference from the evening receiver's service
            // request, which uses "notification_evening".
            Intent intentService = new Intent(context, FloatWindowService.class);
            intentService.setAction("notification_morning");
            context.startService(intentService);
        }
    }

    public static void showNotification(Context context, String notification, int thisDate, int horoscopeKey) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);// stack-up navigation back
        Intent resultIntent;
        // A thisDate of 201 sends the tap to SplashActivity without extras. Otherwise
        // CollapseActivity opens the forecast fragment for horoscopeKey with position 1 and
        // is_from_notifaction set to true.
        if (thisDate == 201) {
            resultIntent = new Intent(context, SplashActivity.class);
            stackBuilder.addParentStack(SplashActivity.class);
        } else {
            resultIntent = new Intent(context, CollapseActivity.class);
            stackBuilder.addParentStack(CollapseActivity.class);

            resultIntent.putExtra("fragment_tag", "fragment_forecast");
            resultIntent.putExtra("extra_horoscope_key", horoscopeKey);
            resultIntent.putExtra("extra_horoscope_position", 1);
            resultIntent.putExtra("is_from_notifaction", true);

        }
        // Marks the launch with the morning action.
        resultIntent.setAction("notification_morning");
        stackBuilder.addParentStack(SplashActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 1, unlike the evening code 2, keeps the two PendingIntents separate. With
        // FLAG_UPDATE_CURRENT, a repeated call refreshes the extras of the existing one.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(1, PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setContentTitle(context.getResources().getString(R.string.horoscope)).setContentText(notification).setTicker(context.getString(R.string.horoscope))
                .setLargeIcon(largeIcon).setSmallIcon(R.drawable.ic_notification).setContentIntent(resultPendingIntent).setAutoCancel(true);

        // Gets an instance of the NotificationManager service
        NotificationManager mNotifyMgr = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Builds the notification and issues it.
        mNotifyMgr.cancel(1001);
        // Id 1001 is cancelled and posted again, so at most one morning notification shows at a
        // time. The evening one, id 1002, is left alone, and the badge count passed afterwards is
        // always 1.
        mNotifyMgr.notify(1001, mBuilder.build());
        BadgeUpdater.setBadgeCount(context, 1);

    }
}
