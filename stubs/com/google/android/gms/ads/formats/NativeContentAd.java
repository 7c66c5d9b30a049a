/*
 * Stand-in for the Google Mobile Ads (AdMob) SDK, which is not rebuilt here. Requests answer
 * asynchronously on the main looper: a unit id fills with a plain ad whose texts name the unit, an
 * empty one fails as the network does for a bad id. Member names are the ones the app calls.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

/** A content native ad. */
public class NativeContentAd extends NativeAd {
    /** Hears of a loaded content ad. */
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    public NativeContentAd(Context context, String adUnitId, AdListener listener) {
        super(context, adUnitId, listener);
    }

    public Image getLogo() {
        return picture();
    }

    /** Destroys it. */
    public void destroy() {
    }
}
