/*
 * Keeps a counter per prefix, stored through PrefsHelper, and each call through the single shared
 * instance raises it by one and returns it.
 */
package app.helpers;

import daily.horoscope.prefs.PrefsHelper;

import java.util.HashMap;

/**
 * FrequencyCounter
 */
public class FrequencyCounter {
    private static FrequencyCounter instance = new FrequencyCounter();
    private static final HashMap<String, String> keyCache = new HashMap<>();

    public static FrequencyCounter getInstance() {
        return instance;
    }

    private FrequencyCounter() {
    }

    /**
     * 返回的数字从1开始
     *
     * @return frequency
     */
    public int nextFrequency(String prefix) {
        // keyCache only saves rebuilding the prefs key string; the count itself lives in
        // PrefsHelper.
        if (!keyCache.containsKey(prefix)) {
            final String key = "key_base_screen_frequency_" + prefix;
            keyCache.put(prefix, key);
        }

        String key = keyCache.get(prefix);
        // The count starts from 0 when nothing is stored, so the first call returns 1; with 2
        // stored, the call stores and returns 3.
        int frequency = PrefsHelper.getInt(key, 0);

        frequency++;
        PrefsHelper.putInt(key, frequency);

        return frequency;
    }
}
