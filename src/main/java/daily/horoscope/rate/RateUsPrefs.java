package daily.horoscope.rate;

import daily.horoscope.prefs.PrefsHelper;

public class RateUsPrefs {
    public static boolean isRated() {
        // Reads false until setRated has stored a value.
        return PrefsHelper.getBoolean2("rate_us", false);
    }

    public static void setRated(boolean isRated) {
        PrefsHelper.putBoolean2("rate_us", isRated);
    }
}
