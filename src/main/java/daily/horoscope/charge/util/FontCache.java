/*
 * Loads typefaces from the app's assets once per path and reuses them from a shared map. Lookup
 * and insertion run under the map's lock, so each font is built only once. A failed load returns
 * null and caches nothing, so the next call tries again.
 */
package daily.horoscope.charge.util;

import android.graphics.Typeface;

import horoscope.astrology.zodiac.daily.free.App;

import java.util.HashMap;
import java.util.Map;

public class FontCache {
    private static final Map<String, Typeface> typefaceCache = new HashMap<String, Typeface>();

    private static Typeface loadTypeface(String src) {
        Typeface typeface = null;

        try {
            synchronized (typefaceCache) {
                // Cache it if need be.
                if (!typefaceCache.containsKey(src)) {
                    Typeface t = Typeface.createFromAsset(App.appContext.getAssets(), src);
                    typefaceCache.put(src, t);
                }

                typeface = typefaceCache.get(src);
            }
        } catch (Exception e) {
        }

        return typeface;
    }

    public static Typeface getRobotoMedium() {
        return loadTypeface("fonts/Roboto-Medium.ttf");
    }
}
