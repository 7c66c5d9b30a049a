/*
 * Holds the on/off state of the charging screen feature. turnOn and turnOff persist the choice
 * under "key_charge_screen_onoff", broadcast it and track an analytics event. isSupported and
 * getStatus read charging state and battery level through BatteryInfo using the application
 * context captured when the singleton is built. A separate static enabled flag lives only in
 * memory and is independent of the stored preference.
 */
package daily.horoscope.charge.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import com.util.log.AppLogger;

import app.helpers.AnalyticsTracker;

import daily.horoscope.charge.util.BatteryInfo;

import daily.horoscope.prefs.PrefsHelper;

import horoscope.astrology.zodiac.daily.free.App;
import horoscope.astrology.zodiac.daily.free.R;

public class ChargeScreenManager {

    /**
     * Read from App.appContext once, at construction, so App.appContext must already be set when
     * getInstance is first called.
     */
    private Context context;

    /**
     * Static, so setEnabled on the instance changes it for every caller; it starts false in each
     * process and is never persisted.
     */
    private static boolean enabled;

    private ChargeScreenManager() {
        context = App.appContext;
    }

    /**
     * Holder idiom: INSTANCE is created the first time getInstance touches this class, and class
     * initialization guarantees a single creation across threads.
     */
    private static class ChargeScreenManagerHolder {
        private static final ChargeScreenManager INSTANCE = new ChargeScreenManager();
    }

    public static ChargeScreenManager getInstance() {
        return ChargeScreenManagerHolder.INSTANCE;
    }


    public boolean isSupported() {
        return BatteryInfo.isCharging(context);
    }

    public int getStatus() {
        return BatteryInfo.getBatteryLevel(context);
    }

    public void setEnabled(boolean enabled) {
        ChargeScreenManager.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static void turnOff() {
        applyOnOff(false);
    }

    public static void turnOn() {
        applyOnOff(true);
    }

    /**
     * The preference is written first, then the broadcast is sent, then the event is tracked;
     * turnOn and turnOff both pass through here so the three steps stay together.
     */
    private static void applyOnOff(boolean on) {
        AppLogger.i("onoff", "turnOnoffChargeScreen: " + on);
        PrefsHelper.putBoolean("key_charge_screen_onoff", on);
        sendOnOffBroadcast(App.appContext, on);
        if (on) {
            AnalyticsTracker.trackSimpleEvent("charge_screen_enable");
        } else {
            AnalyticsTracker.trackSimpleEvent("charge_screen_disable");
        }
    }

    /**
     * Returns false both for an explicit turnOff and for a key never written; SmartAdIncreaser
     * uses PrefsHelper.contains to tell those two cases apart.
     */
    public static boolean isOnOffStored() {
        return PrefsHelper.getBoolean("key_charge_screen_onoff", false);
    }

    public static void sendOnOffBroadcast(Context context, boolean on) {
        try {
            // The action and the extra key are the same string; the extra carries the new state as
            // a boolean.
            Intent on_off = new Intent("charge.manager.broadcast.KEY_CHARGE_SCREEN_ONOFF");
            on_off.putExtra("charge.manager.broadcast.KEY_CHARGE_SCREEN_ONOFF", on);
            // FLAG_INCLUDE_STOPPED_PACKAGES exists from API 12 and lets the broadcast reach
            // receivers of packages in the stopped state.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                on_off.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            }
            context.sendBroadcast(on_off);
        } catch (Exception e) {

            // The exception is logged and swallowed, so a failed broadcast never propagates out of
            // turnOn or turnOff.
            AppLogger.i("onoff","Exception " + e);
        }
    }

    /**
     * autoDismiss(false) keeps the dialog open after a button press until the callback dismisses
     * it; the positive button carries the not_now_capital text and the negative the
     * disable_capital text.
     */
    public static MaterialDialog buildConfirmDialog(Context context, MaterialDialog.ButtonCallback callback) {
        Resources resources = context.getResources();
        return new MaterialDialog.Builder(context)
                .theme(Theme.LIGHT)
                .title(resources.getString(R.string.charge_locker_confirm_dialog_title))
                .content(resources.getString(R.string.charge_locker_confirm_dialog_content))
                .negativeColor(Color.parseColor("#cccccc"))
                .positiveColor(resources.getColor(R.color.btn_normal_pink))
                .positiveText(resources.getString(R.string.not_now_capital))
                .negativeText(resources.getString(R.string.disable_capital))
                .autoDismiss(false)
                .callback(callback)
                .build();
    }
}
