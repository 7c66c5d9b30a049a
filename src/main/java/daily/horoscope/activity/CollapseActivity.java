/*
 * Builds a pager of ForecastFragment pages for one sign, chosen by the extras that startForecast
 * and startCharacteristics put in the intent. The characteristics mode hides the tabs and shows a
 * single page. The forecast mode shows six tabbed pages built from PERIODS and TITLES, opens on
 * the requested tab and puts the sign name in the toolbar. The sign travels as an int extra but
 * reaches the fragments as a string.
 */
package daily.horoscope.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import daily.horoscope.activity.forecast.ForecastFragment;
import daily.horoscope.bean.attrs.HoroscopeAttrModel;
import horoscope.astrology.zodiac.daily.free.R;

/**
 * A sign's forecast (yesterday, today, tomorrow, the week, month and year, one tab each) or its
 * characteristics. Reminder notifications open it with the same extras.
 */
public class CollapseActivity extends BaseActivity {

    private static final String EXTRA_PAGE = "fragment_tag";
    private static final String EXTRA_SIGN = "extra_horoscope_key";
    private static final String EXTRA_TAB = "extra_horoscope_position";
    private static final String PAGE_FORECAST = "fragment_forecast";
    private static final String PAGE_CHARACTERISTICS = "fragment_characteristics";

    /** Tabs in order: the daily ones by day offset, then the periods. */
    private static final String[] PERIODS = {"-1", "0", "1", "weekly", "monthly", "yearly"};
    /**
     * Must match PERIODS in length and order: the pager's count comes from PERIODS, and the titles
     * are looked up by the same position.
     */
    private static final int[] TITLES = {R.string.yesterday, R.string.today, R.string.tomorrow,
            R.string.weekly, R.string.monthly, R.string.yearly};

    public static void startForecast(Activity activity, int sign, int tab) {
        activity.startActivity(new Intent(activity, CollapseActivity.class)
                .putExtra(EXTRA_PAGE, PAGE_FORECAST).putExtra(EXTRA_SIGN, sign).putExtra(EXTRA_TAB, tab));
    }

    public static void startCharacteristics(Activity activity, int sign, Bundle options) {
        activity.startActivity(new Intent(activity, CollapseActivity.class)
                .putExtra(EXTRA_PAGE, PAGE_CHARACTERISTICS).putExtra(EXTRA_SIGN, sign), options);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collapse);
        // Without the extra the sign is ZODIAC_NONE, which is passed on in its string form.
        final String sign = String.valueOf(getIntent().getIntExtra(EXTRA_SIGN, HoroscopeAttrModel.ZODIAC_NONE));
        ViewPager viewPager = findViewById(R.id.forecast_viewpager);
        if (PAGE_CHARACTERISTICS.equals(getIntent().getStringExtra(EXTRA_PAGE))) {
            findViewById(R.id.viewpager_tabs).setVisibility(View.GONE);
            viewPager.setAdapter(new Pages(getSupportFragmentManager(), 1) {
                @Override
                public Fragment getItem(int position) {
                    return ForecastFragment.newInstance(sign, null, null, PAGE_CHARACTERISTICS);
                }
            });
            setupToolbar(true, null);
            return;
        }
        // Taken once, so the three daily tabs share the same timestamp however late the pager
        // builds them.
        final String now = String.valueOf(System.currentTimeMillis());
        viewPager.setAdapter(new Pages(getSupportFragmentManager(), PERIODS.length) {
            @Override
            public Fragment getItem(int position) {
                // Positions 0 to 2 send the timestamp with their day offset ("-1", "0", "1").
                // Positions 3 to 5 send "fortune" with their period, so position 4 gives "fortune"
                // and "monthly".
                return ForecastFragment.newInstance(sign, position < 3 ? now : "fortune", PERIODS[position], PAGE_FORECAST);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TITLES[position]);
            }
        });
        // Defaults to 1, the today tab.
        viewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_TAB, 1));
        setupToolbar(true, viewPager);
        // The sign makes a round trip through its string form back to the int that the title
        // lookup takes.
        setTitleText(HoroscopeAttrModel.INSTANCE.getTitle(Integer.parseInt(sign)));
    }

    /**
     * Fixes the page count when it is built; each use supplies getItem, and getPageTitle as well
     * when it has tabs.
     */
    private abstract static class Pages extends FragmentPagerAdapter {
        private final int count;

        Pages(FragmentManager fragmentManager, int count) {
            super(fragmentManager);
            this.count = count;
        }

        @Override
        public int getCount() {
            return count;
        }
    }
}
