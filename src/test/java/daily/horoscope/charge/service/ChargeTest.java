/*
 * Sends system broadcasts to the app, such as power connected and screen off, then builds the
 * screen service the app's receiver starts and checks what it shows. setUp posts a sticky battery
 * state of 57% charging and creates WatchDogService before any broadcast is sent.
 * ChargeScreenManager and LockScreenManager switches decide which screen a broadcast leads to, or
 * whether none does. ChargeScreenProvider is queried for the stored and showing state.
 */
package daily.horoscope.charge.service;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import daily.horoscope.charge.lockscreen.ChargeScreenManager;
import daily.horoscope.charge.lockscreen.LockScreenManager;
import daily.horoscope.charge.provider.ChargeScreenProvider;
import datahelper.AppTest;
import datahelper.Net;
import horoscope.astrology.zodiac.daily.free.R;

import static datahelper.Net.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChargeTest extends AppTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The broadcast is sticky, so components that register later still get 57% charging, which
        // the charge screen is later expected to show.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        Robolectric.buildService(WatchDogService.class).create();
    }

    /** Sends the system's broadcast and runs the screen service it starts, if any. */
    private <T extends BaseScreenService> T screenAfter(String action, Class<T> type) {
        app.sendBroadcast(new Intent(action));
        Net.settle();
        Intent started = shadowOf(app).getNextStartedService();
        // A null return means the broadcast started no service. The both-switches-off test relies
        // on this.
        if (started == null) {
            return null;
        }
        assertEquals(type.getName(), started.getComponent().getClassName());
        // The service is built from the very intent the receiver started, with flags 0 and start
        // id 1.
        T screen = Robolectric.buildService(type, started).create().startCommand(0, 1).get();
        Net.settle();
        return screen;
    }

    /**
     * The event's downTime is always 0 and x is the view's horizontal centre; only the action and
     * y vary.
     */
    private static void touch(View view, int action, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, view.getWidth() / 2f, y, 0));
    }

    @Test
    public void chargerShowsTheBatteryAndTheSignsHoroscope() {
        ChargeScreenManager.turnOn();
        ChargeService screen = screenAfter(Intent.ACTION_POWER_CONNECTED, ChargeService.class);
        assertTrue(screen.isScreenShowing());
        // The screen must show the battery level, 57, and a horoscope text containing courage.
        Net.idleUntil(() -> texts(screen.contentLayout).contains("57")
                && texts(screen.contentLayout).stream().anyMatch(text -> text.contains("courage")));
        // The loaded banner leaves the whole text in sight.
        View ad = screen.contentLayout.findViewById(R.id.charge_ad_container);
        View text = screen.contentLayout.findViewById(R.id.charge_content);
        Net.idleUntil(() -> ((android.view.ViewGroup) ad).getChildCount() > 0 && ad.getHeight() > 0);
        Rect adArea = new Rect();
        Rect textArea = new Rect();
        ad.getGlobalVisibleRect(adArea);
        // The content must be wholly visible, meaning its visible height equals its full height,
        // and it must not overlap the ad's area.
        assertTrue(text.getGlobalVisibleRect(textArea) && textArea.height() == text.getHeight());
        assertFalse(Rect.intersects(adArea, textArea));
    }

    @Test
    public void theUnlockSwipeAndBackCloseTheScreen() {
        ChargeScreenManager.turnOn();
        ChargeService screen = screenAfter(Intent.ACTION_POWER_CONNECTED, ChargeService.class);
        View root = screen.contentLayout;
        // An upward drag from 90% to 10% of the layout's height is the unlock swipe, after which
        // the service stops itself.
        touch(root, MotionEvent.ACTION_DOWN, root.getHeight() * 0.9f);
        touch(root, MotionEvent.ACTION_MOVE, root.getHeight() * 0.5f);
        touch(root, MotionEvent.ACTION_UP, root.getHeight() * 0.1f);
        assertTrue(shadowOf(screen).isStoppedBySelf());

        // A second service, start id 2, checks that a back key-up closes the screen as well.
        ChargeService again = Robolectric.buildService(ChargeService.class).create().startCommand(0, 2).get();
        again.contentLayout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(again).isStoppedBySelf());
    }

    @Test
    public void aWallpaperTapSetsItAsTheWallpaper() {
        ChargeScreenManager.turnOn();
        ChargeService screen = screenAfter(Intent.ACTION_POWER_CONNECTED, ChargeService.class);
        ((ViewPager) screen.contentLayout.findViewById(R.id.viewpager_content)).setCurrentItem(1);
        RecyclerView grid = screen.contentLayout.findViewById(R.id.rv_thumbnail);
        // The wallpaper page's grid is expected to lay out exactly three thumbnails.
        Net.idleUntil(() -> grid.getChildCount() == 3);
        grid.getChildAt(1).performClick();
        WallpaperManager wallpapers = WallpaperManager.getInstance(app);
        // The wait ends once a system wallpaper bitmap has been set.
        Net.idleUntil(() -> shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
    }

    @Test
    public void withTheLockerOnScreenOffShowsTheLocker() {
        LockScreenManager.turnOn();
        LockerService locker = screenAfter(Intent.ACTION_SCREEN_OFF, LockerService.class);
        assertTrue(locker.isScreenShowing());
        assertTrue(locker.contentLayout.findViewById(R.id.iv_drag_view).isShown());
    }

    @Test
    public void theProviderAnswersTheStoredAndShowingState() {
        ChargeScreenManager.turnOn();
        screenAfter(Intent.ACTION_POWER_CONNECTED, ChargeService.class);
        // Each process start opens the same database again.
        Robolectric.buildContentProvider(ChargeScreenProvider.class).create();
        Robolectric.buildContentProvider(ChargeScreenProvider.class).create();
        try (Cursor rows = app.getContentResolver().query(ChargeScreenProvider.CONTENT_URI, null, null, null, null)) {
            // Exactly two rows are returned, and the values sum to 2, so each row's value is 1.
            assertEquals(2, rows.getCount());
            int on = 0;
            while (rows.moveToNext()) {
                on += rows.getInt(rows.getColumnIndex("value"));
            }
            assertEquals(2, on);
        }
    }

    @Test
    public void withBothSwitchesOffNothingShows() {
        // Switched off by hand, as the app's start may have switched the charge screen on.
        ChargeScreenManager.turnOff();
        // With both switches off, neither broadcast may start its screen service.
        assertNull(screenAfter(Intent.ACTION_POWER_CONNECTED, ChargeService.class));
        assertNull(screenAfter(Intent.ACTION_SCREEN_OFF, LockerService.class));
    }
}
