/*
 * Eagerly created singleton Flurry listener that App registers during SDK setup; on each session
 * start it only asks App to log the event.
 */
package horoscope.astrology.zodiac.daily.free;

import com.flurry.android.FlurryAgentListener;

final class SessionListener implements FlurryAgentListener {
    private static final SessionListener instance = new SessionListener();

    private SessionListener() {
    }

    public static FlurryAgentListener getInstance() {
        return instance;
    }

    @Override
    public void onSessionStarted() {
        App.logFlurrySessionStarted();
    }
}
