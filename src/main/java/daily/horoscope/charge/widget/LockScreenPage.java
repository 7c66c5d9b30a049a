/*
 * Shows the current time on the locker's first page and redraws it on every clock tick while its
 * receiver is registered. The constructor builds the view and starts listening; onDestroy stops
 * listening.
 */
package daily.horoscope.charge.widget;

import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.TextView;

import daily.horoscope.charge.service.BaseScreenService;
import daily.horoscope.charge.util.TimeFormatter;
import horoscope.astrology.zodiac.daily.free.R;

/**
 * The locker's first page: the clock and the animated hint to swipe up.
 */
public class LockScreenPage extends BaseChargeWidget {

    public LockScreenPage(BaseScreenService service) {
        super(service);
        // Inflated without a parent; the owner adds the view wherever it goes.
        rootView = LayoutInflater.from(service).inflate(R.layout.lock_screen_page, null);
        showTime();
        // Registers at construction, so the owner must call onDestroy to unregister the receiver.
        attachCallbacks();
    }

    private void showTime() {
        ((TextView) rootView.findViewById(R.id.lock_screen_time)).setText(TimeFormatter.formatTime(System.currentTimeMillis()));
    }

    @Override
    protected void onReceiveAction(String action) {
        // The clock tick arrives once a minute; battery, charger and screen broadcasts reach this
        // page too and are ignored.
        if (Intent.ACTION_TIME_TICK.equals(action)) {
            showTime();
        }
    }

    public void onDestroy() {
        refreshContent();
    }
}
