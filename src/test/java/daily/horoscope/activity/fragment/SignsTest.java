/*
 * Drives the zodiac-sign chooser end to end under Robolectric. Each test first writes the chosen
 * sign ids to SortFragmentStore, then builds the main activity and opens the chooser through the
 * toolbar's popup menu. The tests then check two things: that taps, drags and swipes in the
 * chooser rewrite the stored id list, and that the main screen's pager and toolbar title follow
 * that list after the chooser returns. Net.settle or Net.idleUntil runs after each screen is built
 * or changed, before anything is asserted.
 */
package daily.horoscope.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;

import daily.horoscope.activity.CommonActivity;
import daily.horoscope.activity.TimeLineMainActivityNew;
import daily.horoscope.util.SortFragmentStore;
import daily.horoscope.widget.SwipeLayout;
import daily.horoscope.widget.SwipeSortRecyclerView;
import datahelper.AppTest;
import datahelper.Net;
import horoscope.astrology.zodiac.daily.free.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignsTest extends AppTest {

    /**
     * The ids are saved before the activity is built, so the screen is set up against them. With
     * no arguments an empty list is stored, which is the no-sign state the first and last tests
     * start from.
     */
    private static TimeLineMainActivityNew mainScreen(Integer... signs) {
        SortFragmentStore.INSTANCE.saveSortIds(new ArrayList<>(Arrays.asList(signs)));
        TimeLineMainActivityNew main = Robolectric.buildActivity(TimeLineMainActivityNew.class).setup().get();
        Net.settle();
        return main;
    }

    /** Taps the toolbar's menu and its signs item; returns the screen it opens, built. */
    private static CommonActivity openSignsFromMenu(TimeLineMainActivityNew main) {
        main.findViewById(R.id.toolbar_menu).performClick();
        // The popup opened by the click is fetched from the shadow, and the signs item is handed
        // straight to its click listener instead of being tapped on screen.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_signs));
        // The intent the menu item fired is taken from main's started-activity queue and used to
        // build the chooser, so the chooser receives exactly the extras main sent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        Net.settle();
        return page;
    }

    private static String toolbarName(Activity main) {
        return ((TextView) main.findViewById(R.id.toolbar_horo_name)).getText().toString();
    }

    /**
     * The fixed 360x640dp screen and native graphics give the grid real sizes, which the
     * whole-last-row check below depends on.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chosenSignsAreStoredAndBecomeTheMainScreensPagesInOrder() {
        TimeLineMainActivityNew main = mainScreen();
        assertEquals("Zodiac", toolbarName(main));
        CommonActivity chooser = openSignsFromMenu(main);
        ViewGroup grid = chooser.findViewById(R.id.recycler_view);
        // Child 11 is the twelfth cell; its bottom must lie within the grid's height for that row
        // to show whole.
        assertTrue("the last row shows whole", grid.getChildAt(11).getBottom() <= grid.getHeight());
        // Cell 5 is tapped before cell 3, and the stored list keeps tap order, [5, 3], not sorted
        // order.
        grid.getChildAt(5).performClick();
        grid.getChildAt(3).performClick();
        chooser.findViewById(R.id.button).performClick();
        assertTrue(chooser.isFinishing());
        assertEquals(Arrays.asList(5, 3), SortFragmentStore.INSTANCE.getSortIds());

        // Delivering RESULT_OK stands in for the chooser returning to main. Main rebuilds from the
        // stored list, giving 2 pages: id 5 first (Virgo), then id 3 (Cancer) on page 1.
        shadowOf(main).receiveResult(new Intent(main, CommonActivity.class), Activity.RESULT_OK, null);
        Net.settle();
        ViewPager pager = main.findViewById(R.id.root_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Virgo", toolbarName(main));
        pager.setCurrentItem(1);
        assertEquals("Cancer", toolbarName(main));
    }

    @Test
    public void dragReordersAndSwipeRemovesStoredSigns() {
        // Three stored ids, 0, 1 and 2, give three rows. The wait lets the rows be laid out before
        // they are read by index.
        CommonActivity list = openSignsFromMenu(mainScreen(0, 1, 2));
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        Net.idleUntil(() -> rows.getChildCount() == 3);

        // Drag the first row onto the second, then drop.
        SwipeSortRecyclerView.SwipeSortCallback drag =
                new SwipeSortRecyclerView.SwipeSortCallback((SwipeSortRecyclerView.SwipeListener) rows.getAdapter());
        // Moving row 0 onto row 1 only reorders the rows. Nothing is stored until the drag ends.
        drag.onMoved(rows, rows.getChildViewHolder(rows.getChildAt(0)), 0, rows.getChildViewHolder(rows.getChildAt(1)), 1, 0, 0);
        // State 0 is ItemTouchHelper's idle state, i.e. the drop. It is what commits the new order
        // [1, 0, 2] to the store.
        drag.onSelectedChanged(null, 0);
        assertEquals(Arrays.asList(1, 0, 2), SortFragmentStore.INSTANCE.getSortIds());

        // Swipe the last row open and tap its delete.
        SwipeLayout row = (SwipeLayout) rows.getChildAt(2);
        // Every event shares downTime t. The gesture starts 10px inside the row's right edge and
        // slides left 250px over 150ms along the row's middle, a horizontal swipe that opens the
        // row.
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getWidth() - 10, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, row.getWidth() - 60, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, row.getWidth() - 300, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, row.getWidth() - 300, y, 0));
        Net.settle();
        assertTrue(row.isOpened());
        View delete = row.findViewById(R.id.negative);
        delete.performClick();
        // The last row holds id 2, so deleting it leaves [1, 0].
        assertEquals(Arrays.asList(1, 0), SortFragmentStore.INSTANCE.getSortIds());
    }

    @Test
    public void choosingNoSignLeavesTheNoSignPage() {
        TimeLineMainActivityNew main = mainScreen();
        CommonActivity chooser = openSignsFromMenu(main);
        // Confirming with nothing picked stores an empty list, and main then waits until its
        // no-sign button is on screen.
        chooser.findViewById(R.id.button).performClick();
        assertEquals(0, SortFragmentStore.INSTANCE.getSortIds().size());
        Net.idleUntil(() -> main.findViewById(R.id.none_zodiac_btn).isShown());
    }
}
