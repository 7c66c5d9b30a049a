/*
 * Hosts one fragment chosen by the page extra. The static start methods put a page key in the
 * intent, and onCreate maps it through createPage to a fragment in the container; an unknown or
 * missing key closes the screen. Menu indexes go through MENU_PAGES, where a null entry opens
 * SettingsActivity instead. Activity results are passed on to the hosted fragment.
 */
package daily.horoscope.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import daily.horoscope.activity.fragment.AboutFragment;
import daily.horoscope.activity.fragment.CookieResultFragment;
import daily.horoscope.activity.fragment.EditHoroscopeListFragment;
import daily.horoscope.activity.fragment.MatchResultFragment;
import daily.horoscope.activity.fragment.SkinFragment;
import daily.horoscope.activity.fragment.VideoListFragment;
import daily.horoscope.activity.login.LoginFragment;
import daily.horoscope.activity.tarot.ChooseHoroscopeFragment;
import horoscope.astrology.zodiac.daily.free.R;

/**
 * A screen with a toolbar that hosts the one page its starter asks for.
 */
public class CommonActivity extends BaseActivity {

    private static final String EXTRA_PAGE = "fragment_tag";
    private static final String PAGE_CHOOSE = "choose";
    private static final String PAGE_ADD = "add";
    private static final String PAGE_SORT = "sort";
    private static final String PAGE_COOKIE = "cookie";
    private static final String PAGE_MATCH = "match";
    private static final String PAGE_VIDEOS = "videos";
    private static final String PAGE_THEME = "theme";
    private static final String PAGE_ABOUT = "about";
    private static final String PAGE_LOGIN = "login";
    /** The main toolbar's menu items after the signs, by index; Settings has its own screen. */
    private static final String[] MENU_PAGES = {null, PAGE_VIDEOS, null, PAGE_THEME, PAGE_ABOUT, PAGE_LOGIN};
    /**
     * The match page's two signs travel as strings under these keys.
     */
    private static final String EXTRA_LEFT = "left_key";
    private static final String EXTRA_RIGHT = "right_key";

    private static Intent page(Context context, String page) {
        return new Intent(context, CommonActivity.class).putExtra(EXTRA_PAGE, page);
    }

    /** The sign chooser; it saves the choice and returns. */
    public static void startChooseConstellationForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(page(activity, PAGE_CHOOSE), requestCode);
    }

    /** The sign chooser without its hint, to add signs to the list. */
    public static void startChooseConstellation(Context context) {
        Intent intent = page(context, PAGE_ADD);
        // Android needs a new task to start an activity from a context that is not an activity, or
        // it refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The list of chosen signs, to reorder or remove them. */
    public static void startSortHoroscope(Activity activity, int requestCode) {
        activity.startActivityForResult(page(activity, PAGE_SORT), requestCode);
    }

    public static void startCookie(Activity activity) {
        activity.startActivity(page(activity, PAGE_COOKIE));
    }

    /** How two signs match. */
    public static void startMatch(Activity activity, int sign, int partner) {
        activity.startActivity(page(activity, PAGE_MATCH)
                .putExtra(EXTRA_LEFT, String.valueOf(sign)).putExtra(EXTRA_RIGHT, String.valueOf(partner)));
    }

    /** The page of one of the main toolbar's menu items: videos, settings, theme, about, sign-in. */
    public static void startMenuPage(Activity activity, int index) {
        // Both null entries, indexes 0 and 2, open Settings; an index outside 0 to 5 throws
        // ArrayIndexOutOfBoundsException.
        if (MENU_PAGES[index] == null) {
            SettingsActivity.start(activity);
        } else {
            activity.startActivity(page(activity, MENU_PAGES[index]));
        }
    }

    private Fragment createPage(String page) {
        switch (page) {
            case PAGE_CHOOSE:
                // The argument picks the chooser's mode: 0 here, 2 for adding signs, and 1 in the
                // full-screen first-run guide.
                return ChooseHoroscopeFragment.newInstance(0);
            case PAGE_ADD:
                return ChooseHoroscopeFragment.newInstance(2);
            case PAGE_SORT:
                return EditHoroscopeListFragment.newInstance(null, null);
            case PAGE_COOKIE:
                return CookieResultFragment.newInstance(null, null);
            case PAGE_VIDEOS:
                return VideoListFragment.newInstance(getString(R.string.horoscope), null);
            case PAGE_THEME:
                return SkinFragment.newInstance(null, null);
            case PAGE_ABOUT:
                return AboutFragment.newInstance(null, null);
            case PAGE_LOGIN:
                return LoginFragment.newInstance(null, null);
            case PAGE_MATCH:
                // Only this page reads the extras it was started with; the others take none.
                return MatchResultFragment.newInstance(getIntent().getStringExtra(EXTRA_LEFT), getIntent().getStringExtra(EXTRA_RIGHT));
            default:
                // An unknown key gives no page, and onCreate then finishes the screen.
                return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        // The toolbar is set up before the page is chosen, so it exists even on a screen that
        // finishes at once.
        setupToolbar(true, null);
        // String.valueOf turns a missing extra into "null", which the switch sends to default
        // instead of throwing on a null string.
        Fragment fragment = createPage(String.valueOf(getIntent().getStringExtra(EXTRA_PAGE)));
        if (fragment == null) {
            finish();
        } else if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
    }

    /** Results of what the page started for itself (the sign-in) go to the page. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding by hand means the page sees every result the activity gets, whatever the
        // request code.
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (page != null) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }
}
