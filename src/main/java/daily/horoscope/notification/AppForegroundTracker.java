/*
 * Counts how many of the app's activities are between onStart and onStop, once registered as
 * application lifecycle callbacks. Each start adds one and each stop subtracts one, so a value
 * above zero means at least one activity is started.
 */
package daily.horoscope.notification;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class AppForegroundTracker implements Application.ActivityLifecycleCallbacks {

    private int startedCount;


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}

    public int getStartedCount() {
        return startedCount;
    }

    /**
     * Overwrites the running count; later start and stop callbacks adjust from this value, not
     * from the real number of started activities.
     */
    public void setStartedCount(int startedCount) {
        this.startedCount = startedCount;
    }
}
