/*
 * Tests the forecast and characteristics pages of CollapseActivity. open() starts each page from a
 * plain Activity through CollapseActivity's static starters, so the intent extras the starters
 * write are part of what is tested. Pages load their content over Net, which is why each check
 * waits for text rather than reading it straight after setup.
 */
package daily.horoscope.activity.forecast;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import daily.horoscope.activity.CollapseActivity;
import datahelper.AppTest;
import datahelper.Net;
import horoscope.astrology.zodiac.daily.free.R;

import static datahelper.Net.shows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForecastTest extends AppTest {

    /** Opens the page the way a card does, from a screen of the app. */
    private static CollapseActivity open(java.util.function.Consumer<Activity> starter) {
        // The consumer receives this bare Activity and fires the starter on it. The intent it
        // started is then read back from its shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        starter.accept(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(CollapseActivity.class, intent).setup().get();
    }

    @Test
    public void aTabShowsItsPeriodsTextForTheSign() {
        // The arguments are sign 1 and tab 3. The pager must open on tab 3, and that tab shows the
        // weekly text.
        CollapseActivity page = open(a -> CollapseActivity.startForecast(a, 1, 3));
        assertEquals(3, ((ViewPager) page.findViewById(R.id.forecast_viewpager)).getCurrentItem());
        Net.idleUntil(() -> shows(page, "This week rewards your patience"));
    }

    @Test
    public void yesterdayAndTomorrowShowTheirRectangleAds() {
        // Tabs 0 and 2 each show their own rectangle ad unit, so the test checks both texts on two
        // separate pages.
        CollapseActivity yesterday = open(a -> CollapseActivity.startForecast(a, 1, 0));
        Net.idleUntil(() -> shows(yesterday, "Ad: admob-yesterday-rect-unit"));
        CollapseActivity tomorrow = open(a -> CollapseActivity.startForecast(a, 1, 2));
        Net.idleUntil(() -> shows(tomorrow, "Ad: admob-tomorrow-rect-unit"));
    }

    @Test
    public void characteristicsShowTheSignsAsset() {
        // Sign 2 is Gemini. Its characteristics come from the sign's asset, including element and
        // planet.
        CollapseActivity page = open(a -> CollapseActivity.startCharacteristics(a, 2, null));
        Net.idleUntil(() -> shows(page, "Gemini at glance"));
        Net.idleUntil(() -> shows(page, "Element: Air") && shows(page, "Planet: Mercury"));
    }

    @Test
    public void failedLoadShowsRetryWhichRecovers() {
        Net.stopServer();
        CollapseActivity page;
        try {
            page = open(a -> CollapseActivity.startForecast(a, 4, 1));
            // The finally block brings the server back even if the retry button never shows, and
            // only then is retry clicked, so the reload can succeed.
            Net.idleUntil(() -> page.findViewById(R.id.network_retry).isShown());
        } finally {
            Net.server();
        }
        page.findViewById(R.id.network_retry).performClick();
        Net.idleUntil(() -> shows(page, "warmth"));
    }
}
