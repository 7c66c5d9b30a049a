/*
 * A static wrapper over the default SharedPreferences of App.appContext. Reads go straight to the
 * shared instance returned by getPrefs. Each put or remove stages its change on one shared editor
 * and then calls commit, which writes and discards that editor. While batchDepth is above zero,
 * commit leaves the editor pending, so later changes pile up in the same editor. getPrefs also
 * moves tracked listeners onto a new preferences instance when it re-fetches one.
 */
package daily.horoscope.prefs;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import horoscope.astrology.zodiac.daily.free.App;

import java.util.WeakHashMap;

/**
 * A helper class for SharedPreference integration.
 */
public class PrefsHelper {

    private static final String TAG = PrefsHelper.class.getSimpleName();
    /**
     * Null between writes; getEditor creates it lazily and commit sets it back to null after
     * writing.
     */
    private static SharedPreferences.Editor editor;
    private static SharedPreferences prefs;
    private static boolean firstAccess = true;
    private static int batchDepth = 0;
    /**
     * Weak keys, so tracking a listener here does not keep it reachable. getPrefs uses the key set
     * to move registrations to a new instance.
     */
    private static WeakHashMap<SharedPreferences.OnSharedPreferenceChangeListener, Void> listeners = new WeakHashMap<SharedPreferences.OnSharedPreferenceChangeListener, Void>();

    /**
     * Reuses the pending editor, so every change staged before the next commit goes into one
     * editor and one write.
     */
    private static SharedPreferences.Editor getEditor(SharedPreferences prefs) {
        if (editor == null) editor = prefs.edit();

        return editor;
    }

    public static int getInt(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return getPrefs().getLong(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public static String getStringOrNull(String key) {
        return getPrefs().getString(key, null);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    /**
     * Every put is written at once unless batching is active; the log line records the key, type
     * and value.
     */
    public static void putInt(String key, int value) {
        getEditor(getPrefs()).putInt(key, value);
        PrefsHelper.commit();
        Log.d(TAG, key + " = (int) " + value);
    }

    public static void putLong(String key, long value) {
        getEditor(getPrefs()).putLong(key, value);
        PrefsHelper.commit();
        Log.d(TAG, key + " = (long) " + value);
    }

    public static void putString(String key, String value) {
        getEditor(getPrefs()).putString(key, value);
        PrefsHelper.commit();
        Log.d(TAG, key + " = (string) " + value);
    }

    public static void putBoolean(String key, boolean value) {
        getEditor(getPrefs()).putBoolean(key, value);
        PrefsHelper.commit();
        Log.d(TAG, key + " = (bool) " + value);
    }

    public static boolean contains(String key) {
        return getPrefs().contains(key);
    }

    /**
     * Staged and written like the puts, so removing a key that is absent still triggers a write.
     */
    public static void remove(String key) {
        getEditor(getPrefs()).remove(key);
        PrefsHelper.commit();
        Log.d(TAG, key + " removed");
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private synchronized static void commit() {
        if (batchDepth <= 0 && editor != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                editor.apply(); // Apply, without synchronous write
            } else {
                editor.commit();
            }
            editor = null;
        }
    }

    /**
     * Singleton pattern, only instantiate and return the same reference for Prefs object
     */
    private synchronized static SharedPreferences getPrefs() {
        // Re-fetches on first use or after prefs is lost. If the system returns a different
        // instance, each tracked listener is unregistered from the old one and registered on the
        // new one, so none stay attached to the old instance.
        if (firstAccess || prefs == null) {
            SharedPreferences newPrefs = PreferenceManager.getDefaultSharedPreferences(App.appContext);
            firstAccess = false;
            // Otherwise preferences listeners might be kept with older prefs
            if ((prefs != null) && (newPrefs != prefs) && (listeners.size() > 0)) {
                for (SharedPreferences.OnSharedPreferenceChangeListener listener : listeners.keySet()) {
                    prefs.unregisterOnSharedPreferenceChangeListener(listener);
                    newPrefs.registerOnSharedPreferenceChangeListener(listener);
                }
            }
            prefs = newPrefs;
        }
        return prefs;
    }

}
