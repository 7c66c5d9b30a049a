/*
 * Supplies AdListener callbacks that only log the calling method, so subclasses override just the
 * events they need. Because shouldShow returns true unless overridden, display is allowed by
 * default.
 */
package daily.horoscope.ads;

import com.util.log.AppLogger;

public class AdListenerAdapter implements AdListener {
    @Override
    public void onAdLoaded(AdInfo adInfo) {
        AppLogger.logMethod();
    }

    @Override
    public void onAdShown(AdInfo adInfo) {
        AppLogger.logMethod();
    }

    @Override
    public void onAdLoadFailed(AdInfo adInfo) {
        AppLogger.logMethod();
    }

    @Override
    public void onAdClosed(AdInfo adInfo) {
        AppLogger.logMethod();
    }

    @Override
    public void onAdClicked(AdInfo adInfo) {
        AppLogger.logMethod();
    }

    @Override
    public boolean shouldShow(AdInfo adInfo) {
        AppLogger.logMethod();
        return true;
    }
}
