/*
 * Sets up an activity's toolbar as its support action bar, adds a shadow on older platform
 * versions, and applies the Roboto Medium font to the tab titles. setViewPager later links the
 * tabs to a ViewPager. A null activity or container skips all setup and leaves the toolbar and
 * tabs unset.
 */
package daily.horoscope.network;

import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.view.ViewStub;

import app.helpers.FontCache;
import app.helpers.ViewUtils;

import com.flyco.tablayout.SlidingTabLayout;

import daily.horoscope.activity.BaseActivity;

import horoscope.astrology.zodiac.daily.free.R;

public class ToolbarController {

    private Toolbar toolbar;
    private SlidingTabLayout tabLayout;
    private BaseActivity activity;
    private ViewGroup container;

    public ToolbarController(BaseActivity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
        if (this.activity != null && this.container != null)
            initViews();
    }

    private void initViews() {
        toolbar = ViewUtils.findView(container, R.id.activity_toolbar);
        activity.setSupportActionBar(toolbar);
        // On API levels below Lollipop, the layout's shadow stub is inflated if it is present.
        if (activity.getSupportActionBar() != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ViewStub toolbarShadow = ViewUtils.findView(container, R.id.toolbar_shadow_stub);
            if (toolbarShadow != null) {
                toolbarShadow.inflate();
            }
        }
        // The tabs are looked up in the whole activity rather than in the container, and only the
        // titles that exist now get the font.
        tabLayout = ViewUtils.findView(activity, R.id.viewpager_tabs);
        if (tabLayout != null) {
            Typeface typeface = FontCache.getRobotoMedium();
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                tabLayout.getTitleView(i).setTypeface(typeface);
            }
        }
    }

    public void setHomeUpEnabled(boolean upEnabled) {
        // This needs a non-null activity.
        android.support.v7.app.ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(upEnabled);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        // This needs the tabs to have been found during setup.
        if (viewPager != null)
            tabLayout.setViewPager(viewPager);
    }
}
