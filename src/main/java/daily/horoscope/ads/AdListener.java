/*
 * Callbacks an ad unit makes to its screen; units check the listener for null, so setting one is
 * optional.
 */
package daily.horoscope.ads;

/**
 * What an ad unit tells the screen that asked for it.
 */
public interface AdListener {
    void onAdLoaded(AdInfo adInfo);

    /** The ad is on screen. */
    void onAdShown(AdInfo adInfo);

    void onAdLoadFailed(AdInfo adInfo);

    void onAdClosed(AdInfo adInfo);

    void onAdClicked(AdInfo adInfo);

    /** Asked before the ad is put on screen; false keeps it loaded but hidden. */
    boolean shouldShow(AdInfo adInfo);
}
