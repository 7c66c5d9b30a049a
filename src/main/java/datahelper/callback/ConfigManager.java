/*
 * Lazily created single instance that keeps the remote client config fresh and answers lookups
 * from it. refresh checks the stored timestamp and interval, cancels any old request and sends the
 * stored version. ConfigVersionCallback then clears the shared loading flag and may swap
 * configMap. getConfig reads configMap, then the saved file, then the bundled asset, so lookups
 * get an answer before the first response arrives. Version, timestamp and interval persist through
 * PrefsHelper.
 */
package datahelper.callback;

import android.text.TextUtils;
import android.text.format.DateUtils;

import app.helpers.JsonHelper;
import app.helpers.StringUtils;

import com.google.gson.internal.LinkedTreeMap;
import com.tencent.bugly.crashreport.CrashReport;

import daily.horoscope.prefs.PrefsHelper;

import horoscope.astrology.zodiac.daily.free.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ConfigManager extends ApiRequest {

    private static ConfigManager instance = null;
    private String fileConfig;
    private String assetConfig;

    /**
     * Replaced wholesale by ConfigVersionCallback when a newer version arrives.
     */
    LinkedTreeMap configMap = new LinkedTreeMap();
    /**
     * True from the moment a version request is sent until its callback runs; isConfigExpired
     * returns false meanwhile.
     */
    boolean loading = false;

    public interface ConfigListener {
        void onLoaded();
        void onFailed(String error);
    }

    private ArrayList<ConfigListener> listeners = new ArrayList<>();

    /**
     * Interval: ms
     */
    static final String KEY_CONFIG_LOAD_DURATION = "key_config_load_duration";
    static final String KEY_CONFIG_LOAD_TIMESTAMP = "key_config_load_timestamp";
    static final String KEY_CONFIG_VERSION = "key_config_version";
    static final String ASSET_CONFIG = "config.json";

    private ConfigManager() {
        super("/horoscope/config");
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public void refresh() {
        // A request still running is left to finish: the expiry check is false while it loads, and
        // an old request is cancelled only when a new one goes out.
        if(isConfigExpired()) {
            cancel();

            // Gives 0 when no version was ever stored, so the first request asks from version 0.
            long currentVersion = PrefsHelper.getLong(KEY_CONFIG_VERSION, 0);

            requestConfigVersion(String.valueOf(currentVersion), new ConfigVersionCallback(this, currentVersion));
        }
    }

    private boolean isConfigExpired() {

        long loadTimestamp = PrefsHelper.getLong(KEY_CONFIG_LOAD_TIMESTAMP, 0);
        // Example: loaded at 1,000,000 ms with the default 300,000 ms interval, this turns true
        // once the clock passes 1,300,000 and nothing is loading. A missing timestamp counts as 0,
        // so the first check is expired.
        long loadDuration = PrefsHelper.getLong(KEY_CONFIG_LOAD_DURATION, DateUtils.MINUTE_IN_MILLIS * 5);

        return System.currentTimeMillis() - loadTimestamp > loadDuration && !loading;

    }

    private void requestConfigVersion(String currentVersion, ApiCallback callback) {
        params.put("configVersion", currentVersion);
        fetch(params, callback);
        // Set after fetch returns; the callback's onSuccess or onFailure sets it back to false.
        loading = true;
    }

    /**
     * Listeners are kept for the singleton's life with no removal, and a listener added twice is
     * called twice.
     */
    public void addListener(ConfigListener listener) {
        listeners.add(listener);
    }

    final void notifyConfigLoaded() {
        for (ConfigListener listener :
                listeners) {
            listener.onLoaded();
        }
    }

    final void notifyConfigFailed(String error) {
        for (ConfigListener listener :
                listeners) {
            listener.onFailed(error);
        }
    }

    /**
     * Reports whether the stored interval is even: the default 300,000 ms gives true, and a stored
     * 300,001 gives false.
     */
    public boolean isDurationEven() {
        return PrefsHelper.getLong(KEY_CONFIG_LOAD_DURATION, DateUtils.MINUTE_IN_MILLIS * 5) % 2 == 0;
    }

    /**
     * Looks up a config value by key, first in the loaded config, then in the saved
     * config file, then in the bundled asset, and returns it as JSON, or null.
     */
    public String getConfig(String jsons) {

        String json = null;

        try {

            if (configMap.get(jsons) != null) {
                json = JsonHelper.toJson(configMap.get(jsons));
                if (!StringUtils.isEmptyOrNull(json)) {
                    return json;
                }
            }


            // The file text is read once and kept, but the map is parsed again from it on every
            // call that reaches this step.
            loadFileConfig();
            if (!TextUtils.isEmpty(fileConfig)) {
                LinkedTreeMap map = (LinkedTreeMap) JsonHelper.fromJson(fileConfig, Object.class);
                json = JsonHelper.toJson(map.get(jsons));
                if (!StringUtils.isEmptyOrNull(json)) {
                    return json;
                }
            }

            loadAssetConfig();
            if (!TextUtils.isEmpty(assetConfig)) {
                LinkedTreeMap map = (LinkedTreeMap) JsonHelper.fromJson(assetConfig, Object.class);
               
                json = JsonHelper.toJson(map.get(jsons));
                if (!StringUtils.isEmptyOrNull(json)) {
                    return json;
                }
            }


        } catch (Exception e) {
            // A failure in any source ends the lookup: it is printed and reported to the crash
            // service with the partial json, and null is returned without trying the later
            // sources.
            e.printStackTrace();
            CrashReport.postCatchedException(new Throwable("getConfig Exception: " + e.getMessage() + " json = " + json));

        }

        return null;
    }

    private void loadAssetConfig() {
        if (assetConfig == null) {
            assetConfig = JsonHelper.readAsset(App.appContext, ASSET_CONFIG);
        }

    }

    /**
     * Leaves fileConfig null when the file is missing or reading fails, so the next call tries
     * again. Once set it is never reloaded, so later writes reach lookups only through configMap.
     */
    private void loadFileConfig() {
        if (fileConfig == null) {
            StringBuilder sb = new StringBuilder();

            File file = App.appContext.getFileStreamPath(ASSET_CONFIG);

            if(file != null && file.exists()) {
                try (FileInputStream fis = App.appContext.openFileInput(ASSET_CONFIG)) {

                    InputStreamReader inputStreamReader = new InputStreamReader(fis);
                    BufferedReader reader = new BufferedReader(inputStreamReader);
                    String line = reader.readLine();
                    while (line != null) {
                        sb.append(line);
                        line = reader.readLine();
                    }
                    fileConfig = sb.toString();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
