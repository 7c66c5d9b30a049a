/*
 * Checks the video play screen and the paged video list against the test server that
 * ServiceFactory's requests reach. Screens are started through their own static starters from a
 * plain activity, and the started intent is then built into the real activity. Tests that stop the
 * server restart it in a finally block, so a failed wait cannot leave later tests without it.
 */
package daily.horoscope.activity.fragment;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import daily.horoscope.activity.CommonActivity;
import daily.horoscope.activity.VideoPlayActivity;
import datahelper.AppTest;
import datahelper.Net;
import datahelper.ServiceFactory;
import horoscope.astrology.zodiac.daily.free.R;

import static datahelper.Net.shows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoTest extends AppTest {

    /**
     * Used only as a starter: the intents that static start methods fire from it are read back
     * through its shadow's started-activity queue.
     */
    private Activity from;

    @Before
    public void setUp() {
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Loads the bread straight from the server, blocks on the Net.Result and reads viewCount from
     * the returned JSON. Called before and after playing, it shows that exactly one view was
     * counted.
     */
    private static long views(String breadId) {
        Net.Result bread = new Net.Result();
        ServiceFactory.INSTANCE.createBreadRequest().loadBread(breadId, bread);
        return JsonParser.parseString(bread.await().data).getAsJsonObject().get("viewCount").getAsLong();
    }

    @Test
    public void playingABreadShowsItPlaysItsVideoListsOthersAndCountsAView() {
        long before = views("b3");
        VideoPlayActivity.start(from, "b3");
        VideoPlayActivity play = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // Both titles must show, so the wait covers the played bread and at least one other bread
        // listed with it.
        Net.idleUntil(() -> shows(play, "What your sign says about love") && shows(play, "Your week in the stars"));
        // The player view is read as a TextView whose text carries the video id being played.
        Net.idleUntil(() -> ((TextView) play.findViewById(R.id.youtube_view)).getText().toString().contains("vid00003"));
        assertEquals(before + 1, views("b3"));
    }

    @Test
    public void aFailedVideoCardShowsRetryAndRetryLoadsIt() {
        // With the server down the screen can only fail. The retry button must show before the
        // server comes back, and it is tapped only after that.
        Net.stopServer();
        VideoPlayActivity play;
        try {
            VideoPlayActivity.start(from, "b3");
            play = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
            Net.idleUntil(() -> play.findViewById(R.id.network_retry).isShown());
        } finally {
            Net.server();
        }
        play.findViewById(R.id.network_retry).performClick();
        Net.idleUntil(() -> shows(play, "What your sign says about love"));
    }

    @Test
    public void theVideoListLoadsPageAfterPage() {
        // Menu page 1 is the one that shows video_list_recycler_view.
        CommonActivity.startMenuPage(from, 1);
        CommonActivity list = Robolectric.buildActivity(CommonActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        RecyclerView videos = list.findViewById(R.id.video_list_recycler_view);
        // The first page is taken to hold at least 3 items. Scrolling to its last item must then
        // append a second page, so the count grows past the first page's size.
        Net.idleUntil(() -> videos.getAdapter().getItemCount() >= 3);
        int firstPage = videos.getAdapter().getItemCount();
        videos.smoothScrollToPosition(firstPage - 1);
        Net.idleUntil(() -> videos.getAdapter().getItemCount() > firstPage);
    }

    @Test
    public void aFailedListShowsTheTipAndRetryLoadsIt() {
        Net.stopServer();
        CommonActivity list;
        try {
            CommonActivity.startMenuPage(from, 1);
            list = Robolectric.buildActivity(CommonActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
            // The retry button may not be in the layout until the load has failed, so the lookup
            // is checked for null before isShown.
            Net.idleUntil(() -> list.findViewById(R.id.retry_btn) != null && list.findViewById(R.id.retry_btn).isShown());
        } finally {
            Net.server();
        }
        list.findViewById(R.id.retry_btn).performClick();
        RecyclerView videos = list.findViewById(R.id.video_list_recycler_view);
        // After retry both the item count and a known title must appear, proving the list filled
        // from the server rather than from an empty retry.
        Net.idleUntil(() -> videos.getAdapter().getItemCount() >= 3);
        Net.idleUntil(() -> shows(list, "Your week in the stars"));
    }
}
