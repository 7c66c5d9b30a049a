/*
 * Stand-in for the Facebook Audience Network SDK, which is not rebuilt here. Requests answer
 * asynchronously on the main looper: a unit id fills with a plain ad whose texts name the unit, an
 * empty one fails as the network does for a bad id. Member names are the ones the app calls.
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    /** The interstitial is on screen. */
    void onInterstitialDisplayed(Ad ad);

    /** The interstitial was closed. */
    void onInterstitialDismissed(Ad ad);
}
