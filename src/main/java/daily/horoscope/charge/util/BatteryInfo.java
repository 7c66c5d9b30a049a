/*
 * Reads battery state from the sticky ACTION_BATTERY_CHANGED broadcast, which registerReceiver
 * returns when given a null receiver, without starting to listen.
 */
package daily.horoscope.charge.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryInfo {
    public static int CODE_ONE = 100;
    public static int CODE_TWO = 101;
    public static int CODE_THREE = 102;

	public static boolean isCharging(Context context) {
        // The default of -1 matches neither status, so a missing extra reads as not charging; a
        // full battery still counts as charging.
        final int status = getBatteryExtra(context, BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;
    }

    public static int getBatteryLevel(Context context) {
        // Returns the raw EXTRA_LEVEL value, not scaled by EXTRA_SCALE, or 0 when the extra is
        // missing.
        return getBatteryExtra(context, BatteryManager.EXTRA_LEVEL, 0);
    }

    private static int getBatteryExtra(Context context, String key, int defaultVal) {
        final Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return intent.getIntExtra(key, defaultVal);
    }
}
