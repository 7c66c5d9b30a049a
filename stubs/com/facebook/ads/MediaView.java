/*
 * Stand-in for the Facebook Audience Network SDK, which is not rebuilt here. Requests answer
 * asynchronously on the main looper: a unit id fills with a plain ad whose texts name the unit, an
 * empty one fails as the network does for a bad id. Member names are the ones the app calls.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows only the cover image; the SDK's MediaView can also play video ads.
 */
public class MediaView extends ImageView {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows the ad's cover image. */
    public void setNativeAd(NativeAd ad) {
        setScaleType(ScaleType.CENTER_CROP);
        NativeAd.downloadAndDisplayImage(ad.getAdCoverImage(), this);
    }
}
