/*
 * Runs in the background and listens for power-connected and screen broadcasts through a receiver
 * registered in onCreate and removed in onDestroy. When power is connected, it starts the charge
 * screen if the stored on/off setting is on and no call is active. When the screen turns off, it
 * starts the lock screen under the same idle-call rule. Screen-on and user-present broadcasts
 * arrive but trigger nothing.
 */
package daily.horoscope.charge.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.util.log.AppLogger;

import daily.horoscope.charge.lockscreen.ChargeScreenManager;
import daily.horoscope.charge.lockscreen.LockScreenManager;

public class WatchDogService extends Service {

    private static int SERVICE_ID = 1338;

    private PowerScreenReceiver receiver;

    @Override
    public IBinder onBind(Intent intent) {
        AppLogger.d("wd", "ChargeService on bind");
        // Binding is not supported; callers must use start.
        return null;
    }

    @Override
    public void onCreate() {
        AppLogger.d("wd", "ChargeService onCreate");
        super.onCreate();
        // Registration happens in onCreate, which runs once per instance, instead of in
        // onStartCommand, which can run many times.
        registerActions();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterActions();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky, so the system recreates the service after killing it and onCreate registers the
        // receiver again.
        return START_STICKY;
    }

    public static void start(Context context, String reason) {

        try {
            Intent intent = new Intent(context, WatchDogService.class);
            // The reason is carried only as the intent action.
            intent.setAction(reason);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            }
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerActions() {
        if (receiver == null) {
            IntentFilter filter = new IntentFilter();
            //充电
            filter.addAction(Intent.ACTION_POWER_CONNECTED);
            //锁屏
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            //用户解锁
            filter.addAction(Intent.ACTION_USER_PRESENT);
            receiver = new PowerScreenReceiver();
            registerReceiver(receiver, filter);
        }
    }

    private void unregisterActions() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            // Nulled so that a later registerActions call registers a fresh receiver.
            receiver = null;
        }
    }

    private class PowerScreenReceiver extends BroadcastReceiver {

        public PowerScreenReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Read for every broadcast before the action is checked, so each trigger sees the call
            // state at that moment.
            boolean isPhoneIdle = isCallIdle();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
                    if (ChargeScreenManager.isOnOffStored() && isPhoneIdle) {
                        ChargeService.start(context, "");
                    }
                } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                    // screen on needs no action
                } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                    if (LockScreenManager.isLockScreenOn() && isPhoneIdle) {
                        LockerService.start(context, "");
                    }
                }
            }
        }

    }
    /**
     * True only in CALL_STATE_IDLE; a ringing or off-hook phone gives false.
     */
    private boolean isCallIdle() {
        TelephonyManager telephony = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        telephony.getCallState();
        boolean state = telephony.getCallState() == TelephonyManager.CALL_STATE_IDLE;
        return state;
    }
}
