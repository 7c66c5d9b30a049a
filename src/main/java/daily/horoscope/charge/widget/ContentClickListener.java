/*
 * Forwards each click to ChargeMainWidget.onLaunchClick. bindClickListeners sets it on the
 * horoscope text, so a tap opens the splash screen while the service is locked.
 */
package daily.horoscope.charge.widget;

import android.view.View;

final class ContentClickListener implements View.OnClickListener {
    private final ChargeMainWidget widget;

    private ContentClickListener(ChargeMainWidget widget) {
        this.widget = widget;
    }

    public static View.OnClickListener create(ChargeMainWidget widget) {
        return new ContentClickListener(widget);
    }

    @Override
    public void onClick(View v) {
        widget.onLaunchClick(v);
    }
}
