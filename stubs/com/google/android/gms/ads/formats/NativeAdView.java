/*
 * Stand-in for the Google Mobile Ads (AdMob) SDK, which is not rebuilt here. Requests answer
 * asynchronously on the main looper: a unit id fills with a plain ad whose texts name the unit, an
 * empty one fails as the network does for a bad id. Member names are the ones the app calls.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** The view a native ad is shown in; its call to action opens the ad. */
public class NativeAdView extends FrameLayout {
    private View callToAction;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Asset views are not kept here, so taps on them do nothing; the SDK counts them as ad clicks.
     */
    public void setHeadlineView(View view) {
    }

    public void setImageView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setCallToActionView(View view) {
        callToAction = view;
    }

    public void setNativeAd(NativeAd ad) {
        View target = callToAction != null ? callToAction : this;
        target.setOnClickListener(v -> {
            if (ad.listener != null) {
                ad.listener.onAdOpened();
                ad.listener.onAdLeftApplication();
            }
        });
    }
}
