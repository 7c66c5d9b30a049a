/*
 * Stand-in for the Facebook Audience Network SDK, which is not rebuilt here. Requests answer
 * asynchronously on the main looper: a unit id fills with a plain ad whose texts name the unit, an
 * empty one fails as the network does for a bad id. Member names are the ones the app calls.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdView extends RelativeLayout implements Ad {
    private final String placementId;
    private final AdSize size;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
        this.size = size;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads the banner. */
    public void loadAd() {
        Network.request(placementId, () -> {
            TextView text = new TextView(getContext());
            text.setText("Ad: " + placementId);
            text.setGravity(Gravity.CENTER);
            text.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
            text.setTextColor(Color.DKGRAY);
            int height = (int) (size.heightDp * getResources().getDisplayMetrics().density);
            addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            // A tap only calls onAdClicked. The SDK's banners instead open the advertiser's
            // destination, and here nothing is opened.
            text.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(this);
                }
            });
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        }, () -> listener, this);
    }

    /** Destroys the banner. */
    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
