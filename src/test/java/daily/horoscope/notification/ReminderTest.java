/*
 * Boot schedules two daily repeating reminder alarms. Each test fires one through
 * ShadowAlarmManager, builds the FloatWindowService its receiver starts, and compares the posted
 * notification and floating banner with the server's daily text for Cancer. setUp saves the sign
 * order [3, 0], so the first chosen sign is Cancer, then sends the boot broadcast and clears the
 * services it started, so later fire calls see only what an alarm starts.
 */
package daily.horoscope.notification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.helpers.DateUtils;
import daily.horoscope.activity.CollapseActivity;
import daily.horoscope.notification.alarm.NotificationPrefs;
import daily.horoscope.util.SortFragmentStore;
import datahelper.AppTest;
import datahelper.Net;
import datahelper.ServiceFactory;
import horoscope.astrology.zodiac.daily.free.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest extends AppTest {

    private Application app;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Cancer is the first chosen sign.
        SortFragmentStore.INSTANCE.saveSortIds(new ArrayList<>(Arrays.asList(3, 0)));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Net.settle();
        // Without this, fire would return a service left over from boot instead of the one the
        // alarm started.
        shadowOf(app).clearStartedServices();
    }

    /**
     * Finds the alarm by the action of the intent saved in its PendingIntent, and fails the test
     * if no such alarm is scheduled.
     */
    private ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        throw new AssertionError("no alarm for " + action);
    }

    /** The banner the service shows over other apps. */
    private static android.view.View banner() {
        // Searches the window manager's views for the one holding img_close, which identifies the
        // floating banner.
        for (android.view.View window : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow
                .extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (window.findViewById(R.id.img_close) != null) {
                return window;
            }
        }
        return null;
    }

    /** Fires the alarm and runs the service its receiver starts; null when none is started. */
    private FloatWindowService fire(String action) {
        alarms.fireAlarm(alarm(action));
        Net.settle();
        Intent started = shadowOf(app).getNextStartedService();
        if (started == null) {
            return null;
        }
        // The service is built from the intent the receiver started, so it gets the same extras.
        return Robolectric.buildService(FloatWindowService.class, started).create().startCommand(0, 1).get();
    }

    /**
     * Fetches today's text for cancer directly from the server. Type 0 is used for the morning
     * reminder and type 1 for the evening one.
     */
    private static String serverText(int type) {
        Net.Result result = new Net.Result();
        ServiceFactory.INSTANCE.createDailyRequest().fetch(DateUtils.format(Calendar.getInstance()), "cancer", type, result);
        return JsonParser.parseString(result.await().data).getAsJsonObject().get("content").getAsString();
    }

    @Test
    public void bootSchedulesBothRemindersAtTheirTimes() {
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        for (String action : new String[]{"android.media.action.DISPLAY_VOD_NOTIFICATION", "android.media.action.DISPLAY_NIGHT_NOTIFICATION"}) {
            ShadowAlarmManager.ScheduledAlarm alarm = alarm(action);
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            // The trigger time is checked as minutes since midnight against a 20-minute window:
            // 470 to 490 for morning, 1070 to 1090 for evening. A trigger at 8:03 gives 483, which
            // falls inside.
            int minutes = at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE);
            int from = action.contains("VOD") ? 7 * 60 + 50 : 17 * 60 + 50;
            assertTrue(action + " at " + at.getTime(), minutes >= from && minutes <= from + 20);
        }
    }

    @Test
    public void theMorningReminderPostsTodaysTextForTheFirstSign() {
        fire("android.media.action.DISPLAY_VOD_NOTIFICATION");
        String today = serverText(0);
        // Morning reminders post under id 1001 and evening ones under 1002.
        Net.idleUntil(() -> notifications.getNotification(1001) != null);
        Notification posted = notifications.getNotification(1001);
        assertEquals(app.getString(R.string.horoscope), shadowOf(posted).getContentTitle().toString());
        assertEquals(today, shadowOf(posted).getContentText().toString());
        assertTrue(Net.texts(banner()).contains(today));
    }

    @Test
    public void theEveningReminderOpensTheTomorrowTab() {
        fire("android.media.action.DISPLAY_NIGHT_NOTIFICATION");
        String tomorrow = serverText(1);
        Net.idleUntil(() -> banner() != null);
        // Closing the banner posts the notification again; its tap opens the forecast.
        banner().findViewById(R.id.img_close).performClick();
        Notification posted = notifications.getNotification(1002);
        assertEquals(app.getString(R.string.horoscope), shadowOf(posted).getContentTitle().toString());
        assertEquals(tomorrow, shadowOf(posted).getContentText().toString());
        PendingIntent tap = posted.contentIntent;
        Intent[] opened = shadowOf(tap).getSavedIntents();
        // The last saved intent is the one the tap finally opens. Its action must be
        // notification_evening.
        Intent forecast = opened[opened.length - 1];
        assertEquals("notification_evening", forecast.getAction());
        CollapseActivity page = Robolectric.buildActivity(CollapseActivity.class, forecast).setup().get();
        // That intent opens the forecast pager on page 2.
        assertEquals(2, ((ViewPager) page.findViewById(R.id.forecast_viewpager)).getCurrentItem());
    }

    @Test
    public void nothingIsPostedInTheForegroundOrWithTheSwitchOff() {
        NotificationPrefs.setEveningReceive(false);
        // With the evening switch off, firing starts no service.
        assertNull(fire("android.media.action.DISPLAY_NIGHT_NOTIFICATION"));
        Activity open = Robolectric.buildActivity(Activity.class).setup().get();
        // While an activity is open in the foreground, the morning alarm starts no service either.
        assertNull(fire("android.media.action.DISPLAY_VOD_NOTIFICATION"));
        open.finish();
    }
}
