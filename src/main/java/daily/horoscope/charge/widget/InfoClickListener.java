/*
 * Forwards each click to ChargeMainWidget.onRetryClick. It is set on the info line and refetches
 * the saved entry only after a failed load.
 */
package daily.horoscope.charge.widget;

import android.view.View;

final class InfoClickListener implements View.OnClickListener {
    private final ChargeMainWidget widget;

    private InfoClickListener(ChargeMainWidget widget) {
        this.widget = widget;
    }

    public static View.OnClickListener create(ChargeMainWidget widget) {
        return new InfoClickListener(widget);
    }

    @Override
    public void onClick(View v) {
        widget.onRetryClick(v);
    }
}
