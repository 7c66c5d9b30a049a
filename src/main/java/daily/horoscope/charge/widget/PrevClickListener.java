/*
 * Forwards each click to ChargeMainWidget.onPrevClick, which steps the saved entry index back,
 * wrapping 0 to 11, and fetches it.
 */
package daily.horoscope.charge.widget;

import android.view.View;

final class PrevClickListener implements View.OnClickListener {
    private final ChargeMainWidget widget;

    private PrevClickListener(ChargeMainWidget widget) {
        this.widget = widget;
    }

    public static View.OnClickListener create(ChargeMainWidget widget) {
        return new PrevClickListener(widget);
    }

    @Override
    public void onClick(View v) {
        widget.onPrevClick(v);
    }
}
