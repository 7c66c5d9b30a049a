/*
 * Names each kind of tip with the layout resource it shows; create builds a TipHolder from that
 * layout. Reordering the constants changes the ordinals and so the view ids.
 */
package daily.horoscope.tips;

import android.content.Context;

import horoscope.astrology.zodiac.daily.free.R;

/**
 * The tips a list can show over itself; each one's ordinal is its view id in the tips container.
 */
public enum TipType {
    LOADING(R.layout.tips_loading),
    LOADING_FAILED(R.layout.tips_loading_failed),
    EMPTY(R.layout.tips_empty);

    private final int layoutRes;

    TipType(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    /**
     * Package-private, so only code in this package builds holders; each call returns a new
     * holder.
     */
    TipHolder create(Context context) {
        return new TipHolder(context, layoutRes);
    }
}
