/*
 * Supplies screen measurements and a device identifier string. getDeviceId returns the value saved
 * under "uuid" through PrefsHelper. When nothing is saved, it builds an id from the Wi-Fi MAC
 * address and, before Android M, the telephony device id, falls back to a random number, and saves
 * the result so later calls return the same string. getMacAddress and randomLong serve only that
 * path, and the screen getters share getDisplayMetrics.
 */
package app.helpers;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.util.log.AppLogger;
import com.tencent.bugly.crashreport.CrashReport;

import daily.horoscope.prefs.PrefsHelper;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class DeviceInfo {

    /**
     * Returns {width, height} of the default display, in pixels.
     */
    public static int[] getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * 获取设备标识
     */
    public static String getDeviceId(Context context) {
        String uuid = PrefsHelper.getStringOrNull("uuid");

        if (!TextUtils.isEmpty(uuid)) {
            AppLogger.i("UUID = " + uuid);
        } else {
            // The parts are joined with no separator, as in "MAC:<address>DeviceId:<id>".
            StringBuilder deviceId = new StringBuilder();

            // mac
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Before M the address comes from WifiManager and is added only when it is
                // non-empty.
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();

                if (wifiInfo != null) {
                    String macAddress = wifiInfo.getMacAddress();
                    if (!TextUtils.isEmpty(macAddress)) {
                        deviceId.append("MAC:");
                        deviceId.append(macAddress);
                        AppLogger.d("mac address : " + macAddress);
                    }
                }
            } else {
                // On M and later a "MAC:" part is always added. It holds a random number when
                // wlan0 or its hardware address is missing.
                String macAddress = getMacAddress();
                deviceId.append("MAC:");
                deviceId.append(macAddress);
                AppLogger.d("mac address : " + macAddress);
            }

            // device id
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // The telephony device id is read only before M, and only a non-empty one is
                // added.
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String tmDevice = tm.getDeviceId();
                if (!TextUtils.isEmpty(tmDevice)) {
                    deviceId.append("DeviceId:");
                    deviceId.append(tmDevice);
                    AppLogger.d("DeviceId : " + tmDevice);
                }
            }

            // random
            if (deviceId.length() == 0) {
                // Reached only before M when neither the MAC address nor the device id was
                // available, since on M and later the MAC part is always present.
                deviceId.append("Random:").append(randomLong());
            }

            uuid = deviceId.toString();
            // Saving the id keeps it stable: later calls find it and skip the build.
            PrefsHelper.putString("uuid", uuid);

            AppLogger.i("UUID = " + uuid);

            if (TextUtils.isEmpty(uuid)) {
                CrashReport.postCatchedException(new Throwable("Device Id is null !!!"));
            }

            AppLogger.i("UUID = " + uuid);
        }

        return uuid;
    }

    /**
     * get mac (Marsh mellow)
     */
    private static String getMacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                // Only the interface named wlan0, matched ignoring case, is used; when there is
                // none, the loop ends and a random number is returned.
                if (!intf.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }

                byte[] macBytes = intf.getHardwareAddress();
                if (macBytes == null) {
                    return String.valueOf(randomLong());
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Masking with 0xFF turns a negative byte such as -1 into "ff". Hex digits are
                    // not zero-padded, so bytes 0x0A and 0x1B become "a:1b".
                    res1.append(Integer.toHexString(b & 0xFF) + ":");
                }

                if (res1.length() > 0) {
                    // Drops the trailing colon.
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
            // A failure is reported to the crash reporter and replaced by a random number.
            CrashReport.postCatchedException(new Throwable("get Mac Address Error !"));
            return String.valueOf(randomLong());
        }

        return String.valueOf(randomLong());
    }

    /**
     * A new Random is made on each call; the value may be negative, and then its string starts
     * with '-'.
     */
    private static long randomLong() {
        Random r = new Random();
        return r.nextLong();
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static float getPanelHeight(Context context) {
        // 65.5% of the screen height: 2000 px gives 1310.0.
        return getScreenHeight(context) * 0.655f;
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * Fills the metrics from the default display of the context's window manager.
     */
    private static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        return metrics;
    }
}
