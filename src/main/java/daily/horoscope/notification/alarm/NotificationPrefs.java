/*
 * Reads and writes, through PrefsHelper, the two boolean switches that the morning and evening
 * reminder receivers check on every alarm. Both default to true when the key was never written.
 */
package daily.horoscope.notification.alarm;

import daily.horoscope.prefs.PrefsHelper;

public abstract class NotificationPrefs {

    public static boolean isMorningReceive() {
        return PrefsHelper.getBoolean("key_notification_morning_isReceive", true);
    }

    public static boolean isEveningReceive() {
        return PrefsHelper.getBoolean("key_notification_evening_isReceive", true);
    }

    public static void setMorningReceive(boolean isReceive) {
        PrefsHelper.putBoolean("key_notification_morning_isReceive", isReceive);
    }

    public static void setEveningReceive(boolean isReceive) {
        PrefsHelper.putBoolean("key_notification_evening_isReceive", isReceive);
    }
}
