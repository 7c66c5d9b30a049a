/*
 * Stand-in for the Google Mobile Ads (AdMob) SDK, which is not rebuilt here. Requests answer
 * asynchronously on the main looper: a unit id fills with a plain ad whose texts name the unit, an
 * empty one fails as the network does for a bad id. Member names are the ones the app calls.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    /** The ad opened (the user tapped it). */
    public void onAdOpened() {
    }

    /** The ad failed to load, with the error code. */
    public void onAdFailedToLoad(int errorCode) {
    }

    /** The ad loaded. */
    public void onAdLoaded() {
    }

    /** The ad closed. */
    public void onAdClosed() {
    }

    /** The user left the app from the ad. */
    public void onAdLeftApplication() {
    }
}
