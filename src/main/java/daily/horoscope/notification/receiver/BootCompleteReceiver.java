/*
 * Runs on the boot broadcast. It asks both alarm handlers to schedule again, then starts the
 * watchdog service.
 */
package daily.horoscope.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.util.log.AppLogger;

import daily.horoscope.charge.service.WatchDogService;
import daily.horoscope.notification.alarm.EveningAlarmHandler;
import daily.horoscope.notification.alarm.MorningAlarmHandler;

public class BootCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.d("reset Alarm BootCompleteReceiver");
        // Morning is scheduled before evening. Both get the same context and a null second
        // argument, as does the watchdog start below.
        MorningAlarmHandler.getInstance().schedule(context, null);
        EveningAlarmHandler.getInstance().schedule(context, null);

        // start watch dog service
        WatchDogService.start(context, null);
    }
}
