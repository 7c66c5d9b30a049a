/*
 * Tests the fortune cookie and sign match pages of CommonActivity. Each test starts the page
 * through a CommonActivity static starter from a bare Activity and builds the captured intent. The
 * tests then drive the page with a tap, accelerometer events or the share button, and wait on the
 * fortune text before checking layout, intents or content. Unlike the other test classes, this one
 * resets process state itself before each test.
 */
package daily.horoscope.activity.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import app.helpers.AssetReader;
import daily.horoscope.activity.CommonActivity;
import datahelper.Net;
import horoscope.astrology.zodiac.daily.free.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CookieMatchTest {

    private Activity from;

    @Before
    public void setUp() {
        // Resetting per test keeps one test's opened cookie or share state from carrying over into
        // the next.
        Net.freshProcess();
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds whatever CommonActivity intent `from` last started, then settles so the page's views
     * are in place.
     */
    private CommonActivity next() {
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        Net.settle();
        return page;
    }

    private static String fortune(Activity cookie) {
        return ((TextView) cookie.findViewById(R.id.result_tv_cookie)).getText().toString();
    }

    @Test
    public void aTapOpensTheCookieOnAFortune() {
        CommonActivity.startCookie(from);
        CommonActivity cookie = next();
        cookie.findViewById(R.id.bt_open_cookie).performClick();
        Net.idleUntil(() -> fortune(cookie).length() > 0);
        assertTrue(cookie.findViewById(R.id.result_container).isShown());
        // The opened cookie sits above the fortune, covering none of it.
        int[] image = new int[2];
        int[] paper = new int[2];
        cookie.findViewById(R.id.iv_cookie_result).getLocationOnScreen(image);
        cookie.findViewById(R.id.result_container).getLocationOnScreen(paper);
        // The image's bottom edge, its top plus its height, must lie at or above the result
        // container's top on screen, so the fortune is not covered.
        assertTrue(image[1] + cookie.findViewById(R.id.iv_cookie_result).getHeight() <= paper[1]);
    }

    @Test
    public void aShakeOpensTheCookieToo() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer must be registered with the shadow before the page starts, or the page
        // has no sensor to listen to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        CommonActivity.startCookie(from);
        CommonActivity cookie = next();
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Timestamps are in nanoseconds and start at 1 s. Each of the 50 events is 20 ms apart,
        // giving 1 s in total.
        long ns = 1_000_000_000L;
        // Half a second of strong shaking, then half a second still.
        for (int i = 0; i < 50; i++, ns += 20_000_000L) {
            // The first 25 readings are 30 m/s² along x, well above gravity. The last 25 are 9.8,
            // about gravity alone.
            float g = i < 25 ? 30f : 9.8f;
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{g, 0f, 0f}).setTimestamp(ns).build());
        }
        Net.idleUntil(() -> fortune(cookie).length() > 0);
    }

    @Test
    public void sharingTheFortuneSendsItsPicture() {
        // Storage permissions are granted first, since the shared picture goes through storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        CommonActivity.startCookie(from);
        CommonActivity cookie = next();
        cookie.findViewById(R.id.bt_open_cookie).performClick();
        Net.idleUntil(() -> fortune(cookie).length() > 0);
        cookie.findViewById(R.id.bt_share_cookie).performClick();
        // peekNextStartedActivity leaves the intent in place, so the wait does not consume it
        // before it is read.
        Net.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        // The page is usable again once the share went out.
        assertTrue(!cookie.findViewById(R.id.sharing_container).isShown());
    }

    @Test
    public void aMatchShowsTheTwoSignsText() {
        // Signs 4 and 2, Leo and Gemini, select the asset match/leo/gemini.json.
        CommonActivity.startMatch(from, 4, 2);
        CommonActivity match = next();
        String expected = AssetReader.readAsset(from, "match/leo/gemini.json");
        String shown = ((TextView) match.findViewById(R.id.match_result_content)).getText().toString();
        // The shown text must be non-empty and appear somewhere in the asset, so the page may show
        // part of the file but nothing outside it.
        assertTrue(shown.length() > 0 && expected.contains(shown));
    }
}
