/*
 * Eagerly created singleton lock-screen callback; LockerSecondaryWidget registers it with the
 * service, and its onBack only logs the key press through logBackKey.
 */
package daily.horoscope.charge.widget;

import daily.horoscope.charge.service.BaseScreenService;

final class BackKeyCallback implements BaseScreenService.LockScreenCallback {
    private static final BackKeyCallback INSTANCE;

    static {
        INSTANCE = new BackKeyCallback();
    }

    private BackKeyCallback() {
    }

    public static BaseScreenService.LockScreenCallback getInstance() {
        return INSTANCE;
    }

    @Override
    public void onBack() {
        LockerSecondaryWidget.logBackKey();
    }
}
