/*
 * Reads and writes one boolean under the key rate_us through PrefsHelper, returning false when it
 * was never written.
 */
package daily.horoscope.rate;

import daily.horoscope.prefs.PrefsHelper;

public class RateUsPrefs {
    public static boolean isRated() {
        return PrefsHelper.getBoolean("rate_us", false);
    }

    public static void setRated(boolean isRated) {
        PrefsHelper.putBoolean("rate_us", isRated);
    }
}
