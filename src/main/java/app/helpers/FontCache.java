/*
 * Loads typefaces from the app's assets once per path and keeps them in a map guarded by the map's
 * own lock, so repeated lookups share one Typeface. App.appContext must already be set.
 */
package app.helpers;

import android.graphics.Typeface;

import horoscope.astrology.zodiac.daily.free.App;

import java.util.HashMap;
import java.util.Map;

/**
 * FontCache
 */
public class FontCache {
    private static final Map<String, Typeface> typefaceCache = new HashMap<>();

    private static Typeface loadTypeface(String fontPath) {
        Typeface typeface;
        try {
            // The check and the put run under one lock, so two threads cannot both create the same
            // font.
            synchronized (typefaceCache) {
                if (!typefaceCache.containsKey(fontPath)) {
                    Typeface plain = Typeface.createFromAsset(App.appContext.getAssets(), fontPath);
                    typefaceCache.put(fontPath, plain);
                }
                typeface = typefaceCache.get(fontPath);
            }
        } catch (Exception e) {
            // A failed load returns null and caches nothing, so the next call tries again.
            typeface = null;
        }

        return typeface;
    }

    public static Typeface getRobotoMedium() {
        return loadTypeface("fonts/Roboto-Medium.ttf");
    }
}
