/*
 * Stand-in for the Google Mobile Ads (AdMob) SDK, which is not rebuilt here. Requests answer
 * asynchronously on the main looper: a unit id fills with a plain ad whose texts name the unit, an
 * empty one fails as the network does for a bad id. Member names are the ones the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize = AdSize.SMART_BANNER;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad. */
    public void loadAd(AdRequest request) {
        // An unset unit id gives no fill here; the SDK throws IllegalStateException instead.
        Network.request(adUnitId, () -> {
            float density = getResources().getDisplayMetrics().density;
            TextView text = new TextView(getContext());
            text.setText("Ad: " + adUnitId);
            text.setGravity(Gravity.CENTER);
            text.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
            text.setTextColor(Color.DKGRAY);
            text.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdOpened();
                }
            });
            // A negative width fills the parent; SMART_BANNER stays 50 dp tall here, where the SDK
            // varies its height with the screen.
            addView(text, new LayoutParams(adSize.widthDp < 0 ? LayoutParams.MATCH_PARENT : (int) (adSize.widthDp * density),
                    (int) (adSize.heightDp * density)));
            if (listener != null) {
                listener.onAdLoaded();
            }
        }, () -> listener);
    }

    /** Destroys the ad. */
    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
