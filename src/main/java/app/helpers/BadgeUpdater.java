/*
 * Clears or sets the number on the app's launcher icon by sending a badge broadcast that names
 * this package and its launcher activity; update always clears it to zero.
 */
package app.helpers;

import android.content.Context;
import android.content.Intent;

/**
 * The count of unread reminders on the app's launcher icon, sent as the launchers' badge broadcast.
 */
public class BadgeUpdater {

    /** The app was opened: its reminders are read, so the badge goes. */
    public static void update(Context context) {
        setBadgeCount(context, 0);
    }

    public static void setBadgeCount(Context context, int count) {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launcher activity there is no class name to put in the broadcast, so nothing
        // is sent.
        if (launcher == null || launcher.getComponent() == null) {
            return;
        }
        Intent badge = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        badge.putExtra("badge_count", count);
        badge.putExtra("badge_count_package_name", context.getPackageName());
        badge.putExtra("badge_count_class_name", launcher.getComponent().getClassName());
        context.sendBroadcast(badge);
    }
}
