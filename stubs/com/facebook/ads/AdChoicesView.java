/*
 * Stand-in for the Facebook Audience Network SDK, which is not rebuilt here. Requests answer
 * asynchronously on the main looper: a unit id fills with a plain ad whose texts name the unit, an
 * empty one fails as the network does for a bad id. Member names are the ones the app calls.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class AdChoicesView extends TextView {
    /**
     * A plain label that ignores ad and expandable; a tap opens nothing.
     */
    public AdChoicesView(Context context, NativeAd ad, boolean expandable) {
        super(context);
        setText("AdChoices");
        setTextSize(10);
        setTextColor(Color.GRAY);
    }
}
