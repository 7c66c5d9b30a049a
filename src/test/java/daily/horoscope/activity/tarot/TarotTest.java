/*
 * Walks TarotActivity's fragments, each opened by its static opener from a plain starter activity,
 * or, for the fourth fragment, by an intent with the fragment extras set directly. Each test
 * starts from Net.freshProcess. Cards come from TarotPicker, and the tests check what the result
 * page shows, that images survive a pause, and that leaving mid-animation does not crash. The
 * longest test plays a full three-card reading by dropping cards onto slots, then checks each
 * slot's card and the share chooser.
 */
package daily.horoscope.activity.tarot;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

import daily.horoscope.activity.TarotActivity;
import daily.horoscope.bean.Tarot;
import daily.horoscope.network.TarotPicker;
import datahelper.Net;
import horoscope.astrology.zodiac.daily.free.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TarotTest {

    private Activity from;

    @Before
    public void setUp() {
        // Runs before each test, so no state carries over from the previous one.
        Net.freshProcess();
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Builds the tarot screen that a starter asked for from this screen. */
    private ActivityController<TarotActivity> next() {
        // Returns the controller rather than the activity, so callers can drive pause, save and
        // stop themselves.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(TarotActivity.class, intent).setup();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theResultShowsTheCardAndItsReadingForTheChosenTopic() {
        Tarot card = new TarotPicker().drawCard(from, 2);
        // The topic's position here must match its index in the card's topic list. For example,
        // love at index 1 must show getTopic().get(1)'s content.
        int[] topics = {R.string.careers, R.string.love, R.string.health};
        for (int topic = 0; topic < topics.length; topic++) {
            TarotActivity.openResultFragment(from, card, from.getString(topics[topic]));
            TarotActivity result = next().get();
            assertEquals(card.getCardName(), text(result, R.id.text_name));
            assertEquals(((Tarot.Topic) card.getTopic().get(topic)).getContent(), text(result, R.id.text_content));
        }
    }

    @Test
    public void theResultKeepsItsCardAfterAPause() {
        Tarot card = new TarotPicker().drawCard(from, 2);
        TarotActivity.openResultFragment(from, card, from.getString(R.string.careers));
        ActivityController<TarotActivity> result = next();
        // A pause and resume must not drop the drawn card's image.
        result.pause().resume();
        assertNotNull(((ImageView) result.get().findViewById(R.id.image_tarot_result)).getDrawable());
    }

    @Test
    public void theFirstCardIsBackAfterReturning() {
        TarotActivity.openFirstFragment(from);
        ActivityController<TarotActivity> first = next();
        first.pause().resume();
        assertNotNull(((ImageView) first.get().findViewById(R.id.image_tarot_first)).getDrawable());
    }

    @Test
    public void leavingDuringTheRevealDoesNotCrash() {
        // Round 0 leaves with back, round 1 with pause, save state and stop, each right after go
        // starts the reveal. The test passes if nothing throws during the settle.
        for (int leave = 0; leave < 2; leave++) {
            TarotActivity.openThirdFragment(from, from.getString(R.string.love));
            ActivityController<TarotActivity> third = next();
            android.view.View go = third.get().findViewById(R.id.tv_go_tarot_third);
            // Go becomes clickable only once the opening animation lets it, so it is not tapped
            // too early.
            Net.idleUntil(go::isClickable);
            go.performClick();
            if (leave == 0) {
                third.get().onBackPressed();
            } else {
                third.pause().saveInstanceState(new android.os.Bundle()).stop();
            }
            Net.settle();
        }
    }

    /** Places a card where a finger would have dragged it: over a slot, then lets go. */
    private static void dropOnSlot(android.view.View card, android.view.View slot) {
        // The card is placed 70dp to the right of the slot's left edge. This converts 70dp to
        // pixels with the screen density.
        int dp70 = (int) (70 * card.getResources().getDisplayMetrics().density);
        int[] slotAt = new int[2];
        slot.getLocationOnScreen(slotAt);
        long t = android.os.SystemClock.uptimeMillis();
        // The down event's coordinates are 0,0; only the card's laid-out position decides where
        // the drop lands.
        shadowOf(card).getOnTouchListener().onTouch(card, android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        int[] cardAt = new int[2];
        card.getLocationOnScreen(cardAt);
        // Layout positions are relative to the parent, so the card's screen offset from the slot
        // is added to its current left. Example: left 100 at screen x 100, slot at x 300, density
        // 2 gives 100 + 300 + 140 - 100 = 440.
        int left = card.getLeft() + slotAt[0] + dp70 - cardAt[0];
        int top = card.getTop() + slotAt[1] - cardAt[1];
        card.layout(left, top, left + card.getWidth(), top + card.getHeight());
        shadowOf(card).getOnTouchListener().onTouch(card, android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void aFullReadingEndsWithItsShare() {
        // The fourth fragment is requested through its raw extras, with health as the topic.
        Intent fourth = new Intent(from, TarotActivity.class).putExtra("fragment_tag", "fragment_fourth")
                .putExtra("fragment_tarot_type", from.getString(R.string.health));
        TarotActivity reading = Robolectric.buildActivity(TarotActivity.class, fourth).setup().get();
        android.view.View button = reading.findViewById(R.id.button_shuffle_tarot_fourth);
        android.view.ViewGroup deck = reading.findViewById(R.id.image_container);
        // Shuffle, cut, spread: the button leads through each phase once its animation ends.
        for (int phase = 0; phase < 3; phase++) {
            // Each press is allowed only after the previous phase's animation has made the button
            // clickable again.
            Net.idleUntil(button::isClickable);
            button.performClick();
        }
        int[] slots = {R.id.seleted_card_1, R.id.seleted_card_2, R.id.seleted_card_3};
        for (int slot : slots) {
            // The deck is ready for dragging once its top child has a touch listener.
            Net.idleUntil(() -> shadowOf(deck.getChildAt(deck.getChildCount() - 1)).getOnTouchListener() != null);
            android.view.View card = null;
            // The scan runs from the top-most child down to the first card that is both visible
            // and draggable. Cards already dropped are skipped by these checks.
            for (int i = deck.getChildCount() - 1; card == null; i--) {
                if (deck.getChildAt(i).getVisibility() == android.view.View.VISIBLE && shadowOf(deck.getChildAt(i)).getOnTouchListener() != null) {
                    card = deck.getChildAt(i);
                }
            }
            dropOnSlot(card, reading.findViewById(slot));
            Net.settle();
        }
        Net.idleUntil(button::isClickable);
        // The share button stays hidden until the final press that opens the cards.
        assertFalse(reading.findViewById(R.id.share_tarot_result).isShown());
        button.performClick();
        Net.settle();
        // Open drops the Past card and its label below the other two, still on the screen.
        int[] past = new int[2];
        reading.findViewById(R.id.tv_past).getLocationOnScreen(past);
        // The Past label's top must fall strictly inside the window's height.
        assertTrue(past[1] > 0 && past[1] < reading.getWindow().getDecorView().getHeight());
        Set<String> drawn = new HashSet<>();
        for (int slot : slots) {
            Net.settle();
            reading.findViewById(slot).performClick();
            Net.settle();
            // Each slot tap starts an activity carrying its card under fragment_tarot. Three
            // distinct names prove that three different cards were placed.
            Intent result = shadowOf(reading).getNextStartedActivity();
            Tarot card = (Tarot) result.getSerializableExtra("fragment_tarot");
            drawn.add(card.getCardName());
        }
        assertEquals(3, drawn.size());
        reading.findViewById(R.id.share_tarot_result).performClick();
        Intent chooser = shadowOf(reading).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share is wrapped in a chooser, and the inner intent's text must start with a link
        // scheme.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("http"));
    }
}
