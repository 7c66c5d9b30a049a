/*
 * Drives a view ad through load and show. loadAndShow remembers the container and starts loadAd,
 * and the subclass calls attachTo when the ad is filled. show then moves the ad view into the
 * container, tags it, counts an impression and tells the listener. destroy and requestAd clear the
 * flags, so the next loadAndShow requests again.
 */
package daily.horoscope.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.helpers.AnalyticsTracker;

/**
 * An ad that shows as a view inside a container of the screen: a banner or a native card. It is
 * loaded once and shown in the latest container it was asked for.
 */
public abstract class BaseAd extends AdInfo {

    private boolean loaded;
    /**
     * The latest non-null container asked for, used when attachTo or a later show gets none.
     */
    private ViewGroup container;

    /**
     * Shows the ad in the container once it is loaded, loading it first when needed. A null
     * container only loads it.
     */
    public void loadAndShow(Context context, ViewGroup container) {
        if (container != null) {
            this.container = container;
        }
        if (loaded) {
            show(this.container);
        } else if (!loading) {
            // While a request is running, the call only updates the container, so one load serves
            // every caller.
            loadAd(context, container);
        }
    }

    /** Starts the network request; the unit calls attachTo when it is filled. */
    protected abstract void loadAd(Context context, ViewGroup container);

    /** The filled ad's view. */
    public abstract View getView();

    /**
     * The unit is filled: the ad counts as loaded, the listener hears of it, and it shows in the
     * container (or the latest one asked for).
     */
    protected void attachTo(ViewGroup container) {
        loaded = true;
        loading = false;
        if (listener != null) {
            listener.onAdLoaded(this);
        }
        // A non-null container passed here wins over the one remembered since the load began.
        show(container != null ? container : this.container);
    }

    private void show(ViewGroup target) {
        View view = getView();
        // A veto from shouldShow keeps the ad loaded but off screen, and no impression is counted.
        if (target == null || view == null || (listener != null && !listener.shouldShow(this))) {
            return;
        }
        // A view can have only one parent, so it leaves its old container first, and the target is
        // emptied so that only this ad is inside. Showing again in the same container skips both
        // steps.
        if (view.getParent() != target) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            target.removeAllViews();
            target.addView(view);
        }
        // The screen finds the ad on screen through its container's tag.
        target.setTag(this);
        target.setVisibility(View.VISIBLE);
        // Counted on every show, including a repeat into the same container.
        AnalyticsTracker.trackAdAction(placementKey, platform, adUnitType, "impression");
        AdEventTracker.trackImpression(adUnitId, adUnitType, platform, placementKey);
        if (listener != null) {
            listener.onAdShown(this);
        }
    }

    /** Marks the ad as needing a new request before it can show again. */
    protected void requestAd() {
        loaded = false;
        loading = false;
    }

    /** Takes the ad off screen and forgets it. */
    public void destroy() {
        View view = getView();
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        requestAd();
        container = null;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    /** 1 for a rectangle, 0 for a banner. */
    protected int getAdSize() {
        return "rect".equals(adUnitType) ? 1 : 0;
    }

    @Override
    public int getAdFormat() {
        return 1;
    }
}
