/*
 * Stand-in for the Google Mobile Ads (AdMob) SDK, which is not rebuilt here. Requests answer
 * asynchronously on the main looper: a unit id fills with a plain ad whose texts name the unit, an
 * empty one fails as the network does for a bad id. Member names are the ones the app calls.
 */
package com.google.android.gms.ads;

public class AdSize {
    /** Medium rectangle. */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    /** Banner across the screen. */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    final int widthDp;
    final int heightDp;

    public AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
