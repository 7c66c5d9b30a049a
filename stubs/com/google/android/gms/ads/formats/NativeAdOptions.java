/*
 * Stand-in for the Google Mobile Ads (AdMob) SDK, which is not rebuilt here. Requests answer
 * asynchronously on the main looper: a unit id fills with a plain ad whose texts name the unit, an
 * empty one fails as the network does for a bad id. Member names are the ones the app calls.
 */
package com.google.android.gms.ads.formats;

/** Native ad options. */
public class NativeAdOptions {
    private NativeAdOptions() {
    }

    public static class Builder {
        /**
         * Ignored here; images always carry a drawable.
         */
        public Builder setReturnUrlsForImageAssets(boolean returnUrlsForImages) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
