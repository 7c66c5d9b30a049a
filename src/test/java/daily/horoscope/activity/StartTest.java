/*
 * Tests the launch flow, the first-run guide, the sign backgrounds' animations, timeline paging
 * and error recovery on the main screen. launch() plays the splash screen the way the launcher
 * would and hands back whatever it starts next, and mainScreen() builds the main screen and
 * settles it. The background() search locates a sign's animated background view in the window.
 * Sign choices are written through SortFragmentStore before building the main screen; this skips
 * the guide and decides which sign pages appear.
 */
package daily.horoscope.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import daily.horoscope.util.SortFragmentStore;
import daily.horoscope.widget.HoroBackground;
import daily.horoscope.widget.HoroGeminiBackground;
import daily.horoscope.widget.HoroLeoBackground;
import datahelper.AppTest;
import datahelper.Net;
import horoscope.astrology.zodiac.daily.free.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    /** Launches the app as the launcher does and closes a splash ad; returns the next screen's intent. */
    static Intent launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The splash screen is built directly from the launcher intent. It must be settled before
        // the close button is looked up, because an ad may only appear once posted work has run.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Net.settle();
        View close = splash.findViewById(R.id.closeImg);
        if (close != null && close.isShown()) {
            close.performClick();
        }
        Net.settle();
        // Reading the splash's next started activity tells the caller which screen the app chose.
        // In these tests, that is the guide on a first run and the main screen afterwards.
        return shadowOf(splash).getNextStartedActivity();
    }

    private static TimeLineMainActivityNew mainScreen(Intent intent) {
        TimeLineMainActivityNew main = Robolectric.buildActivity(TimeLineMainActivityNew.class, intent).setup().get();
        Net.settle();
        return main;
    }

    @Test
    public void firstRunGuideStoresSignsAndMainScreenShowsTheirCards() {
        Intent guideIntent = launch();
        assertEquals(FullScreenActivity.class.getName(), guideIntent.getComponent().getClassName());
        Activity guide = Robolectric.buildActivity(FullScreenActivity.class, guideIntent).setup().get();
        Net.settle();
        ViewGroup grid = guide.findViewById(R.id.recycler_view);
        // Items 2 and then 0 are tapped, and the stored ids keep that tap order, [2, 0], rather
        // than sorting them.
        grid.getChildAt(2).performClick();
        grid.getChildAt(0).performClick();
        guide.findViewById(R.id.button).performClick();
        assertEquals(Arrays.asList(2, 0), SortFragmentStore.INSTANCE.getSortIds());

        Intent mainIntent = shadowOf(guide).getNextStartedActivity();
        assertEquals(TimeLineMainActivityNew.class.getName(), mainIntent.getComponent().getClassName());
        TimeLineMainActivityNew main = mainScreen(mainIntent);
        Net.idleUntil(() -> Net.shows(main, "curiosity"));
        assertNotNull(((ImageView) main.findViewById(R.id.win_bg_view)).getDrawable());
        // The toolbar names the first stored sign. Id 2 shows "Gemini", which matches the other
        // tests, where id 2 is Gemini and id 4 is Leo.
        assertEquals("Gemini", ((TextView) main.findViewById(R.id.toolbar_horo_name)).getText().toString());
    }

    @Test
    public void secondLaunchOpensTheMainScreen() {
        // One launch is enough to leave the first-run state behind, so the second launch must go
        // straight to the main screen.
        launch();
        Intent second = launch();
        assertEquals(TimeLineMainActivityNew.class.getName(), second.getComponent().getClassName());
    }

    private static HoroBackground background(View view) {
        return background(view, HoroBackground.class);
    }

    /**
     * Returns the first view of the given type in a depth-first search, or null if there is none.
     * Callers use the result directly, so a screen without such a view fails the test at the first
     * call on it.
     */
    private static HoroBackground background(View view, Class<? extends HoroBackground> type) {
        if (type.isInstance(view)) {
            return (HoroBackground) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            HoroBackground found = background(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theOnlySignsBackgroundAnimatesAtLaunch() {
        SortFragmentStore.INSTANCE.saveSortIds(new ArrayList<>(Arrays.asList(1)));
        // The null intent builds the main screen as if it were opened with no extras. With the
        // single sign id 1, only that sign's background is on screen.
        HoroBackground background = background(mainScreen(null).getWindow().getDecorView());
        boolean risen = false;
        for (int i = 0; i < background.getChildCount(); i++) {
            // A negative translationY means a child has moved upward, so any one child having
            // risen counts as the animation having run.
            risen |= background.getChildAt(i).getTranslationY() < 0;
        }
        assertTrue("the mountains rose", risen);
    }

    @Test
    public void leosMeteorCrossesTheSky() {
        // The meteor loops for ever; frames wait for the clock so that settle() ends.
        ShadowChoreographer.setPaused(true);
        SortFragmentStore.INSTANCE.saveSortIds(new ArrayList<>(Arrays.asList(4)));
        HoroBackground background = background(mainScreen(null).getWindow().getDecorView(), HoroLeoBackground.class);
        View meteor = null;
        for (int i = 0; i < background.getChildCount(); i++) {
            View child = background.getChildAt(i);
            // The meteor is told apart from the other images by the resource its drawable was
            // created from. If several match, the last one wins.
            if (child instanceof ImageView && ((ImageView) child).getDrawable() != null
                    && shadowOf(((ImageView) child).getDrawable()).getCreatedFromResId() == R.drawable.meteor) {
                meteor = child;
            }
        }
        // With the choreographer paused, frames advance only as the clock moves, so the position
        // must change across Net.settle().
        float before = meteor.getTranslationX();
        Net.settle();
        assertTrue(meteor.getTranslationX() != before);
    }

    @Test
    public void aSignsMountainsRiseAgainWhenItsPageComesBack() {
        ShadowChoreographer.setPaused(true);
        // Two signs give two pages: page 0 is Gemini, id 2, and page 1 is id 0. Leaving page 0 and
        // coming back should restart Gemini's animation.
        SortFragmentStore.INSTANCE.saveSortIds(new ArrayList<>(Arrays.asList(2, 0)));
        TimeLineMainActivityNew main = mainScreen(null);
        HoroBackground gemini = background(main.getWindow().getDecorView(), HoroGeminiBackground.class);
        ViewPager pager = main.findViewById(R.id.root_viewpager);
        pager.setCurrentItem(1);
        Net.settle();
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        boolean hidden = false;
        for (int i = 0; i < gemini.getChildCount(); i++) {
            // A child that sits raised while fully transparent is at its start position again,
            // which is the state the rise begins from.
            hidden |= gemini.getChildAt(i).getTranslationY() < 0 && gemini.getChildAt(i).getAlpha() == 0;
        }
        assertTrue("the mountains start their rise again", hidden);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextBreads() {
        SortFragmentStore.INSTANCE.saveSortIds(new ArrayList<>(Arrays.asList(1)));
        TimeLineMainActivityNew main = mainScreen(null);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // The first page is awaited until it holds more than 3 items, so that scrolling to its
        // last item has somewhere to go.
        Net.idleUntil(() -> list.getAdapter().getItemCount() > 3);
        int firstPage = list.getAdapter().getItemCount();
        list.smoothScrollToPosition(firstPage - 1);
        // Reaching the end of the list must fetch more breads and grow the adapter past the first
        // count. That text then appears only after scrolling to the new end.
        Net.idleUntil(() -> list.getAdapter().getItemCount() > firstPage);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Net.idleUntil(() -> Net.shows(main, "The moon and your mood"));
    }

    @Test
    public void serverDownShowsTheErrorAndRetryFillsThePage() {
        SortFragmentStore.INSTANCE.saveSortIds(new ArrayList<>(Arrays.asList(4)));
        // The server is stopped before the screen is built, so the first load fails. The finally
        // block restarts it even if the wait times out, so later tests still have a server.
        Net.stopServer();
        TimeLineMainActivityNew main;
        try {
            main = mainScreen(null);
            Net.idleUntil(() -> main.findViewById(R.id.retry_btn) != null && main.findViewById(R.id.retry_btn).isShown());
        } finally {
            Net.server();
        }
        main.findViewById(R.id.retry_btn).performClick();
        Net.idleUntil(() -> Net.shows(main, "warmth"));
    }
}
