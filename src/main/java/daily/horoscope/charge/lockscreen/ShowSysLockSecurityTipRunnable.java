/*
 * Runnable posted when the explicit settings screens fail and generic security settings open
 * instead; run() calls showSysLockSecurityTip with the context given to create().
 */
package daily.horoscope.charge.lockscreen;

import android.content.Context;

final class ShowSysLockSecurityTipRunnable implements Runnable {
    private final Context context;

    private ShowSysLockSecurityTipRunnable(Context context) {
        this.context = context;
    }

    public static Runnable create(Context context) {
        return new ShowSysLockSecurityTipRunnable(context);
    }

    @Override
    public void run() {
        LockScreenManager.showSysLockSecurityTip(context);
    }
}
