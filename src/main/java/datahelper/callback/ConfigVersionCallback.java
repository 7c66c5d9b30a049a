/*
 * Handles the config version response: it clears ConfigManager's loading flag and, on success,
 * stamps the load time and applies a newer config, notifying listeners and persisting it off the
 * calling thread through WriteConfigTask.
 */
package datahelper.callback;

import android.content.Context;
import android.text.TextUtils;

import app.helpers.JsonHelper;
import app.helpers.ThreadPool;

import com.google.gson.internal.LinkedTreeMap;

import daily.horoscope.prefs.PrefsHelper;

import datahelper.bean.ClientConfig;

import horoscope.astrology.zodiac.daily.free.App;

import java.io.FileOutputStream;

class ConfigVersionCallback implements ApiRequest.ApiCallback {
    final ConfigManager configManager;
    final long currentVersion;

    ConfigVersionCallback(ConfigManager configManager, long currentVersion) {
        this.configManager = configManager;
        this.currentVersion = currentVersion;
    }

    @Override
    public void onSuccess(String data) {
        configManager.loading = false;

        // Stamped even when data is empty or the version is not newer, so the next refresh waits a
        // full interval; onFailure leaves the stamp alone, so a failed load can retry at once.
        PrefsHelper.putLong(ConfigManager.KEY_CONFIG_LOAD_TIMESTAMP,System.currentTimeMillis());

        if(!TextUtils.isEmpty(data)) {
            ClientConfig clientConfig = JsonHelper.fromJson(data, ClientConfig.class);

            // Example: with stored version 3, a server version of 4 updates, while a server
            // version of 3 changes nothing.
            if(clientConfig.configVersion > currentVersion) {//need update
                PrefsHelper.putLong(ConfigManager.KEY_CONFIG_LOAD_DURATION,clientConfig.updateDuration);
                PrefsHelper.putLong(ConfigManager.KEY_CONFIG_VERSION,clientConfig.configVersion);

                // The interval and version are already saved before this check; only a config
                // parsed as a JSON object replaces the map and triggers listeners and the file
                // write.
                if(clientConfig.config instanceof LinkedTreeMap) {
                    configManager.configMap.clear();
                    configManager.configMap = (LinkedTreeMap) clientConfig.config;

                    configManager.notifyConfigLoaded();

                    ThreadPool.execute(WriteConfigTask.create(JsonHelper.toJson(clientConfig.config)));
                }
            }

        }
    }

    /**
     * Overwrites config.json in app-private storage as UTF-8, the same file loadFileConfig reads;
     * errors are only printed.
     */
    static void writeConfigFile(String jsonStr) {

        try {
            FileOutputStream fos = App.appContext.openFileOutput(ConfigManager.ASSET_CONFIG,
                    Context.MODE_PRIVATE);

            byte[] bytes = jsonStr.getBytes("UTF-8");

            fos.write(bytes);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String error) {
        configManager.loading = false;
        configManager.notifyConfigFailed(error);
    }
}
