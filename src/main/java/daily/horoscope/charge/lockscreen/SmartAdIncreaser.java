/*
 * Decides whether to switch the charging screen on automatically. tryEnableChargeScreen passes
 * through a chain of checks: a config gate, the device model, the current stored state, whether
 * the key was ever written, a three-day interval and a time-based draw. It calls
 * ChargeScreenManager.turnOn only when every check passes. A failed draw records the attempt time,
 * which restarts the three-day wait.
 */
package daily.horoscope.charge.lockscreen;

import android.os.Build;

import com.util.log.AppLogger;

import datahelper.callback.ConfigManager;

import daily.horoscope.prefs.PrefsHelper;

public class SmartAdIncreaser {

    public static void tryEnableChargeScreen() {
        // Returns at once when ConfigManager's isDurationEven is false, before any other check.
        if (!ConfigManager.getInstance().isDurationEven()) {
            AppLogger.d("SmartAdIncreater", "AdsConfig shouldn't work");
            return;
        }
        if (!isNexusDevice()) {
            // Despite its name, this is true when the stored value is off or missing, so the chain
            // continues only while the screen is not stored as on.
            if (isChargeScreenEnabled()) {
                if (isNotSetByUser()) {
                    if (isRetryIntervalElapsed()) {
                        if (isProbabilityHit()) {
                            ChargeScreenManager.turnOn();
                        } else {
                            AppLogger.d("SmartAdIncreater", "is not probability");
                            // Only a failed draw writes this time; a successful turnOn writes the
                            // on/off key instead, so isNotSetByUser is false on every later call.
                            PrefsHelper.putLong("charge_screen_last_try_time", System.currentTimeMillis());
                        }
                    } else {
                        AppLogger.d("SmartAdIncreater", "Time is not ok !");
                    }
                } else {
                    AppLogger.d("SmartAdIncreater", "User already set !");
                }
            } else {
                AppLogger.d("SmartAdIncreater", "Already enable !");
            }
        } else {
            AppLogger.d("SmartAdIncreater", "Nexus Devices !");
        }

    }

    private static boolean isNexusDevice() {
        return Build.MODEL.toLowerCase().contains("nexus");
    }

    private static boolean isChargeScreenEnabled() {
        return !ChargeScreenManager.isOnOffStored();
    }

    // hits on roughly one call in ten
    private static boolean isProbabilityHit() {
        long currentTime = System.currentTimeMillis();
        // For example, a clock value ending in 120 hits and one ending in 123 does not.
        return currentTime % 10 == 0;
    }

    private static boolean isRetryIntervalElapsed() {
        long lastTryTime = PrefsHelper.getLong("charge_screen_last_try_time", 0);
        long currentTime = System.currentTimeMillis();
        // 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms; with the default last try time of 0, the first
        // check always passes.
        long threeDay = 3 * 24 * 60 * 60 * 1000L;
        return (currentTime - lastTryTime) >= threeDay;
    }

    private static boolean isNotSetByUser() {
        // Tests only for the key's presence, so any earlier turnOn or turnOff, whatever its value,
        // blocks automatic enabling.
        return !PrefsHelper.contains("key_charge_screen_onoff");
    }
}
