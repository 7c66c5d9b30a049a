/*
 * Forwards each click to ChargeMainWidget.onNextClick, which steps the saved entry index forward,
 * wrapping 11 to 0, and fetches it.
 */
package daily.horoscope.charge.widget;

import android.view.View;

final class NextClickListener implements View.OnClickListener {
    private final ChargeMainWidget widget;

    private NextClickListener(ChargeMainWidget widget) {
        this.widget = widget;
    }

    public static View.OnClickListener create(ChargeMainWidget widget) {
        return new NextClickListener(widget);
    }

    @Override
    public void onClick(View v) {
        widget.onNextClick(v);
    }
}
