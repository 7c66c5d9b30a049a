/*
 * Runnable that openSecuritySettings posts after starting the screen lock chooser; run() shows the
 * close-system-lock tip with the context given to create().
 */
package daily.horoscope.charge.lockscreen;

import android.content.Context;

final class ShowCloseSysLockTipRunnable implements Runnable {
    private final Context context;
    private ShowCloseSysLockTipRunnable(Context context) {
        this.context = context;
    }

    public static Runnable create(Context context) {
        return new ShowCloseSysLockTipRunnable(context);
    }
    @Override
    public void run() {
        LockScreenManager.showCloseSysLockTip(context);
    }
}
