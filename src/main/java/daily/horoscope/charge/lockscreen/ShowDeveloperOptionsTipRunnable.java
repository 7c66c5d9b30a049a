/*
 * Runnable posted by openSecuritySettings after it opens developer settings on Xiaomi devices;
 * run() launches the developer options tip with the captured context.
 */
package daily.horoscope.charge.lockscreen;

import android.content.Context;

final class ShowDeveloperOptionsTipRunnable implements Runnable {
    private final Context context;
    private ShowDeveloperOptionsTipRunnable(Context context) {
        this.context = context;
    }

    public static Runnable create(Context context) {
        return new ShowDeveloperOptionsTipRunnable(context);
    }
    @Override
    public void run() {
        LockScreenManager.showDeveloperOptionsTip(context);
    }
}
