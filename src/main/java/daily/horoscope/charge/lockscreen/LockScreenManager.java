/*
 * Holds the lock screen feature's stored state and background path, and sends users to system
 * settings with a follow-up tip. turnOn and turnOff persist "key_lock_screen_onoff", broadcast the
 * change and track analytics, in the same order the charge screen manager uses.
 * openSecuritySettings starts a settings screen chosen by device brand and, 500 ms later, posts
 * one of three Runnables that launch AccessTipActivity with a tip type. The dialog builders return
 * dialogs whose button handling is left to the caller's callback.
 */
package daily.horoscope.charge.lockscreen;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.Html;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import com.util.log.AppLogger;

import app.helpers.AnalyticsTracker;

import daily.horoscope.charge.activity.AccessTipActivity;

import daily.horoscope.prefs.PrefsHelper;

import horoscope.astrology.zodiac.daily.free.App;
import horoscope.astrology.zodiac.daily.free.R;

public class LockScreenManager {

    private Context context;

    /**
     * Static and in memory only, shared by every caller and unrelated to the stored
     * "key_lock_screen_onoff" value.
     */
    private static boolean enabled;

    private LockScreenManager() {
        context = App.appContext;
    }

    /**
     * Holder idiom: INSTANCE is created once, on the first getInstance call.
     */
    private static class LockScreenManagerHolder {

        private static final LockScreenManager INSTANCE = new LockScreenManager();
    }

    public static LockScreenManager getInstance() {
        return LockScreenManagerHolder.INSTANCE;
    }

    public static boolean isLockScreenOn() {
        return PrefsHelper.getBoolean("key_lock_screen_onoff", false);
    }
    /**
     * Defaults to an empty string when no background path has been stored.
     */
    public static String getLockScreenBackground() {
        return PrefsHelper.getString("key_lock_screen_bg", "");
    }
    /**
     * The path is stored as given, without any check.
     */
    public static void setLockScreenBackground(String path) {
        PrefsHelper.putString("key_lock_screen_bg", path);
    }
    public void setEnabled(boolean enabled) {
        LockScreenManager.enabled = enabled;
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
     * Writes the preference before broadcasting, then records an analytics event for the new
     * state.
     */
    private static void applyOnOff(boolean on) {
        AppLogger.i("onoff", "turnOnoffLockScreen: " + on);
        PrefsHelper.putBoolean("key_lock_screen_onoff", on);
        sendOnOffBroadcast(App.appContext, on);
        if (on) {
            AnalyticsTracker.trackSimpleEvent("lock_screen_enable");
        } else {
            AnalyticsTracker.trackSimpleEvent("lock_screen_disable");
        }
    }

    /**
     * Private here, so other classes change the state only through turnOn or turnOff.
     */
    private static void sendOnOffBroadcast(Context context, boolean on) {
        AppLogger.i("onoff", "broadCastOnoffIntent: " + on);
        try{

            // The action and the extra key share one string; the boolean extra carries the new
            // state.
            Intent onOff = new Intent("lock.manager.broadcast.KEY_LOCK_SCREEN_ONOFF");
            onOff.putExtra("lock.manager.broadcast.KEY_LOCK_SCREEN_ONOFF", on);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                onOff.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            }
            context.sendBroadcast(onOff);
        } catch (Exception e) {

            AppLogger.i("onoff","Exception " + e);
        }

    }

    // Xiaomi opens developer settings, other brands the screen lock chooser; a tip follows shortly after
    public void openSecuritySettings(Context context) {
        // The try covers both explicit components: if startActivity throws, for example because no
        // such settings activity exists, the catch opens the generic security settings instead.
        try {
            // Brand matching is a lowercase substring test, so any brand string containing
            // "xiaomi" takes this branch.
            if (Build.BRAND.toLowerCase().contains("xiaomi")) {
                // Setting the component makes this an explicit intent, resolved by component name
                // rather than by this action string.
                Intent intent = new Intent("/");
                ComponentName cm = new ComponentName("com.android.settings", "com.android.settings.DevelopmentSettings");
                intent.setComponent(cm);
                context.startActivity(intent);
                // new Handler() binds to the calling thread's Looper, so the caller must run on a
                // thread that has one, such as the main thread; the tip starts 500 ms after the
                // settings screen.
                new Handler().postDelayed(ShowDeveloperOptionsTipRunnable.create(context), 500);
            } else {
                Intent intent = new Intent("/");
                ComponentName cm = new ComponentName("com.android.settings", "com.android.settings.ChooseLockGeneric");
                intent.setComponent(cm);
                context.startActivity(intent);
                new Handler().postDelayed(ShowCloseSysLockTipRunnable.create(context), 500);
            }
        } catch (Exception e) {
            // This fallback sits outside the try, so an exception here escapes the method.
            context.startActivity(new Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS));
            // Leads to the same "closeSysLockAccess" panel as the non-Xiaomi branch.
            new Handler().postDelayed(ShowSysLockSecurityTipRunnable.create(context), 500);
        }
    }

    /**
     * Package-private entry points called from the delayed Runnables of this package.
     */
    static void showDeveloperOptionsTip(Context context) {
        AccessTipActivity.start(context, "developerOptionsAccess");
    }

    static void showCloseSysLockTip(Context context) {
        AccessTipActivity.start(context, "closeSysLockAccess");
    }

    /**
     * Uses the same "closeSysLockAccess" type as showCloseSysLockTip, so both the fallback path
     * and the lock chooser path show the same panel.
     */
    static void showSysLockSecurityTip(Context context) {
        AccessTipActivity.start(context, "closeSysLockAccess");
    }


    /**
     * Unlike the success dialog, no positive colour is set, so the positive button keeps the theme
     * default.
     */
    public static MaterialDialog buildConfirmDialog(Context context, MaterialDialog.ButtonCallback callback) {
        Resources resources = context.getResources();
        return new MaterialDialog.Builder(context)
                .theme(Theme.LIGHT)
                .title(resources.getString(R.string.lock_screen_confirm_dialog_title))
                .content(resources.getString(R.string.lock_screen_confirm_dialog_content))
                .negativeColor(Color.parseColor("#cccccc"))
                .positiveText(resources.getString(R.string.not_now_capital))
                .negativeText(resources.getString(R.string.disable_capital))
                .autoDismiss(false)
                .callback(callback)
                .build();
    }


    /**
     * The content resource is parsed with Html.fromHtml so its markup becomes styled text; the
     * title is centred and the dialog stays open until the callback dismisses it.
     */
    public static MaterialDialog buildSuccessDialog(Context context, MaterialDialog.ButtonCallback callback) {
        Resources resources = context.getResources();
        return new MaterialDialog.Builder(context)
                .theme(Theme.LIGHT)
                .title(resources.getString(R.string.lock_screen_success_title))
                .titleGravity(GravityEnum.CENTER)
                .content(Html.fromHtml(resources.getString(R.string.lock_screen_success_content)))
                .negativeColor(Color.parseColor("#cccccc"))
                .positiveColor(resources.getColor(R.color.btn_normal_pink))
                .positiveText(resources.getString(R.string.lock_screen_success_go_ahead))
                .negativeText(resources.getString(R.string.lock_screen_success_got_it))
                .autoDismiss(false)
                .callback(callback)
                .build();
    }
}
