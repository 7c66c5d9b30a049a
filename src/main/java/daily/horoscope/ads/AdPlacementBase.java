/*
 * Template for interstitial units. loadAd initializes once through initAd and then calls
 * requestAd; subclasses report readiness and implement show. Show must pass canShow and call
 * prepareShow, so that the shared timestamp gates every interstitial.
 */
package daily.horoscope.ads;

import android.content.Context;

import daily.horoscope.ads.config.AdsConfig;

/**
 * An interstitial: loaded ahead, then shown full screen on its own. No two interstitials show
 * within the config's interAdShowDuration (ms) of each other.
 */
public abstract class AdPlacementBase extends AdInfo {

    /** When an interstitial last showed, for every unit. */
    private static long lastShownAt;

    protected boolean initialized;
    protected boolean showOnLoad;

    /** Sets the unit up on first use, then requests an ad unless one is loading or ready. */
    public void loadAd(Context context) {
        if (!initialized) {
            initAd(context);
        }
        // initAd may leave initialized false, for example without the context a unit needs, and
        // then no request is sent.
        if (initialized && !loading && !isReady()) {
            requestAd();
        }
    }

    /** Creates the network's ad object; sets initialized. */
    protected void initAd(Context context) {
    }

    /** Sends the request; subclasses call this after theirs. */
    protected void requestAd() {
        loading = true;
    }

    public abstract boolean isReady();

    public abstract boolean show();

    @Override
    public boolean isLoaded() {
        return isReady();
    }

    /**
     * Ready, wanted by the listener, and no interstitial showed within interAdShowDuration.
     */
    protected boolean canShow() {
        // lastShownAt starts at 0, so the first show passes the time rule. With a duration of
        // 30000, a second unit that asks 10 s after the first is refused.
        return isReady()
                && (listener == null || listener.shouldShow(this))
                && System.currentTimeMillis() - lastShownAt >= AdsConfig.getInstance().interAdShowDuration;
    }

    /** Records the show for the frequency rule. */
    protected void prepareShow() {
        lastShownAt = System.currentTimeMillis();
    }

    /**
     * Only resets the flags; the next loadAd runs initAd again.
     */
    public void destroy() {
        initialized = false;
        loading = false;
        showOnLoad = false;
    }

    @Override
    public int getAdFormat() {
        return FORMAT_INTERSTITIAL;
    }
}
