/*
 * Drives the settings, theme, rate-us, version-dialog and sign-in screens under Robolectric and
 * checks the stored state that each user action leaves behind. Each screen is reached the way the
 * app reaches it. A static start method fires an intent from a bare Activity, the test takes that
 * intent from the shadow and builds the target activity with it, and Net.settle() runs before any
 * view is read. Results are read back through the app's own preference helpers rather than from
 * the views.
 */
package daily.horoscope.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import com.google.android.gms.auth.api.signin.SignInHubActivity;
import com.google.firebase.auth.FirebaseAuth;

import daily.horoscope.charge.lockscreen.ChargeScreenManager;
import daily.horoscope.charge.lockscreen.LockScreenManager;
import daily.horoscope.notification.alarm.NotificationPrefs;
import daily.horoscope.prefs.PrefsHelper;
import daily.horoscope.rate.RateUsActivity;
import daily.horoscope.rate.RateUsPrefs;
import daily.horoscope.util.SortFragmentStore;
import datahelper.AppTest;
import datahelper.Net;
import horoscope.astrology.zodiac.daily.free.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {

    private Activity from;

    @Before
    public void setUp() {
        // A fresh plain Activity per test gives each start method a host whose started intents can
        // be read back through its shadow.
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Converts a menu index into a live CommonActivity. Building it from the intent captured off
     * `from` means the extras the start method wrote are what the page actually sees.
     */
    private CommonActivity menuPage(int index) {
        CommonActivity.startMenuPage(from, index);
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // Settling after setup lets the page's posted work run, so the child views that later
        // calls look up by index exist.
        Net.settle();
        return page;
    }

    @Test
    public void eachSettingsRowFlipsItsStoredState() {
        // Index 2 of the menu pages starts SettingsActivity rather than CommonActivity, which is
        // why this test builds that class directly instead of using menuPage().
        CommonActivity.startMenuPage(from, 2);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        Net.settle();
        RecyclerView rows = settings.findViewById(R.id.settings_headers);
        // The notification flags are captured before the clicks so the test can expect their
        // inverse whatever state they start in. The lock and charge screens, by contrast, are
        // asserted on outright, so they are expected to start off.
        boolean morning = NotificationPrefs.isMorningReceive();
        boolean evening = NotificationPrefs.isEveningReceive();
        // The four header rows are clicked once each, in order, and all four stored states are
        // checked only afterwards.
        rows.getChildAt(0).performClick();
        rows.getChildAt(1).performClick();
        rows.getChildAt(2).performClick();
        rows.getChildAt(3).performClick();
        assertTrue(LockScreenManager.isLockScreenOn());
        assertTrue(ChargeScreenManager.isOnOffStored());
        assertEquals(!morning, NotificationPrefs.isMorningReceive());
        assertEquals(!evening, NotificationPrefs.isEveningReceive());
        // Turning the charge screen off asks first; its negative button turns it off.
        rows.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonDefaultNegative).performClick();
        assertFalse(ChargeScreenManager.isOnOffStored());
    }

    @Test
    public void aChosenThemeIsStoredAndAppliedToOpenScreens() {
        CommonActivity theme = menuPage(3);
        ViewGroup grid = theme.findViewById(R.id.recycler_view);
        // Item 2 of the theme grid is the one used. Its thumbnail has to be loaded before the
        // click so that the choice is made on a filled-in card.
        ImageView thumbnail = grid.getChildAt(2).findViewById(R.id.iv_theme_figure);
        Net.idleUntil(() -> thumbnail.getDrawable() != null);
        grid.getChildAt(2).findViewById(R.id.iv_theme_figure_puppy).performClick();
        // The default of -1 marks "never set", so any value of 0 or above proves a skin code was
        // stored.
        assertTrue(PrefsHelper.getInt("skin_code", -1) >= 0);
        // The SKIN_CHANGED broadcast is how already open screens learn of the new theme, so its
        // presence on the application shadow is the check that they were told.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(sent -> "theme.broadcast.SKIN_CHANGED".equals(sent.getAction())));
    }

    @Test
    public void fiveStarsOpenTheStoreAndFewerOpenTheFeedback() {
        // The stars' animation loops for ever; frames wait for the clock so that settle() ends.
        ShadowChoreographer.setPaused(true);
        // Storing a single sign, id 0, lets the main screen build without going through the
        // first-run guide.
        SortFragmentStore.INSTANCE.saveSortIds(new ArrayList<>(Arrays.asList(0)));
        TimeLineMainActivityNew main = Robolectric.buildActivity(TimeLineMainActivityNew.class).setup().get();
        main.showDialog("RateUsDialogFragment");
        Net.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.solid_star_5).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertTrue(store.getDataString().startsWith("market://details?id="));
        assertTrue(RateUsPrefs.isRated());
        Net.settle();

        main.showDialog("RateUsDialogFragment");
        Net.settle();
        // Shown again, its stars still fade in and out.
        View star5 = ShadowDialog.getLatestDialog().findViewById(R.id.solid_star_5);
        // The bounds start inverted, min at 1 and max at 0, so the first frame sets both. Over 30
        // steps of 100 ms, about 3 s of clock time, the alpha must span more than 0.5; for
        // example, going from 0.2 to 0.9 passes.
        float min = 1, max = 0;
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            min = Math.min(min, star5.getAlpha());
            max = Math.max(max, star5.getAlpha());
        }
        assertTrue(max - min > 0.5f);
        // Three stars must not open the store. They start RateUsActivity with the count in
        // rate_us_star, and the default of 0 makes a missing extra fail the check.
        ShadowDialog.getLatestDialog().findViewById(R.id.solid_star_3).performClick();
        Intent feedback = shadowOf(main).getNextStartedActivity();
        assertEquals(RateUsActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals(3, feedback.getIntExtra("rate_us_star", 0));
    }

    /**
     * Writes config.json into the app's private files directory, mode 0 being
     * Context.MODE_PRIVATE, with a versionConfig.default entry carrying the given versionCode.
     */
    private static void savedVersionConfig(int versionCode) throws Exception {
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("config.json", 0)) {
            out.write(("{\"versionConfig\":{\"default\":{\"versionCode\":" + versionCode + ",\"desc\":\"New signs\"}}}").getBytes("UTF-8"));
        }
    }

    @Test
    public void aNewerVersionShowsTheDialogAndTheSameOneDoesNot() throws Exception {
        SortFragmentStore.INSTANCE.saveSortIds(new ArrayList<>(Arrays.asList(0)));
        // With versionCode 1 the test expects no dialog, and with 2 it expects one, so 1 must not
        // count as newer than the installed app while 2 must.
        savedVersionConfig(1);
        Robolectric.buildActivity(TimeLineMainActivityNew.class).setup();
        Net.settle();
        assertNull(ShadowDialog.getLatestDialog());

        // Between the two launches the process state is reset, so the second launch reads the
        // rewritten config as a new start would.
        Net.freshProcess();
        savedVersionConfig(2);
        Robolectric.buildActivity(TimeLineMainActivityNew.class).setup();
        Net.settle();
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void googleSignInSignsTheHeldAccountIn() {
        CommonActivity login = menuPage(5);
        login.findViewById(R.id.google_login_btn).performClick();
        // The sign-in button starts an activity for a result. The request intent is captured so
        // the same intent can be handed back with the result.
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        SignInHubActivity screen = Robolectric.buildActivity(SignInHubActivity.class, signIn).setup().get();
        // The button pressed here is the second child of the content root's first child; this
        // index path breaks if the sign-in layout changes order.
        View next = ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        next.performClick();
        // Replays the sign-in screen's result code and intent into the login page's result
        // handling, as the framework would on return.
        shadowOf(login).receiveResult(signIn, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Success is judged by the signed-in Firebase user carrying the account id that the
        // sign-in screen holds.
        assertEquals(SignInHubActivity.ACCOUNT_ID, FirebaseAuth.getInstance().getCurrentUser().getUid());
    }
}
