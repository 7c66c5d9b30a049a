/*
 * Gives each overlay page its service, a root view that the subclass builds, and one broadcast
 * receiver. attachCallbacks registers the receiver for battery, clock tick, charger and screen-off
 * broadcasts. Each broadcast is forwarded by its action to onReceiveAction, which subclasses
 * override. refreshContent unregisters the receiver.
 */
package daily.horoscope.charge.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;

import daily.horoscope.charge.service.BaseScreenService;
import horoscope.astrology.zodiac.daily.free.R;

/**
 * A page of the overlay window. It hears the battery, clock, charger and screen broadcasts while its
 * callbacks are attached.
 */
public abstract class BaseChargeWidget {

    protected BaseScreenService service;
    protected View rootView;
    protected String currentDate;

    /**
     * A single instance per page, so the same object is registered and unregistered.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onReceiveAction(intent.getAction());
        }
    };
    /**
     * True only between registering and unregistering; unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    private boolean receiving;

    public BaseChargeWidget(BaseScreenService service) {
        this.service = service;
    }

    public View getView() {
        return rootView;
    }

    /** Called when the screen goes away. */
    public void onScreenGone() {
    }

    protected void onReceiveAction(String action) {
    }

    protected void attachCallbacks() {
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the last battery state at
        // once, without waiting for a change.
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Registered on the service's context, so it stays live until refreshContent runs or the
        // service ends.
        service.registerReceiver(receiver, filter);
        receiving = true;
    }

    /** Detaches the callbacks. */
    protected void refreshContent() {
        // Safe to call more than once; calls after the first do nothing until attachCallbacks runs
        // again.
        if (receiving) {
            service.unregisterReceiver(receiver);
            receiving = false;
        }
    }

    /** The space below the page's content, in pixels. */
    protected void setBottomMargin(int px) {
        View content = rootView == null ? null : rootView.findViewById(R.id.charge_content_area);
        // Only margin params can hold a bottom margin; any other layout, or a missing view, is
        // left as it is.
        if (content != null && content.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) content.getLayoutParams()).bottomMargin = px;
            // Changing the params field alone does not re-measure, so a layout pass is requested.
            content.requestLayout();
        }
    }
}
