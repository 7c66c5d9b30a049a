/*
 * Base state for every ad unit: the config fields, the listener, and the loading flag that
 * subclasses set and clear around their requests.
 */
package daily.horoscope.ads;

/**
 * One ad unit of a placement, as the ad config describes it: its network, unit id, type and
 * priority, with the listener that hears of it.
 */
public abstract class AdInfo {

    /** Format of the units that show full screen on their own (interstitials). */
    public static final int FORMAT_INTERSTITIAL = 3;

    public String adUnitId;
    /** "admob" or "fb". */
    public String platform;
    public String placementKey;
    public String adUnitType;
    public int priority;

    protected AdListener listener;
    /**
     * Set when a request starts and cleared when it ends; loaders skip a new request while it is
     * true.
     */
    protected boolean loading;

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public abstract boolean isLoaded();

    public boolean isLoading() {
        return loading;
    }

    public abstract int getAdFormat();

    /**
     * Orders units by priority, the highest first.
     */
    public int compareWith(AdInfo another) {
        // A negative result puts this unit first: if this one has priority 5 and the other has 3,
        // the result is 3 - 5 = -2.
        return another.priority - priority;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + placementKey + ", " + platform + ", " + adUnitType
                + ", " + adUnitId + ", priority " + priority + "}";
    }
}
