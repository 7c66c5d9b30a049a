/*
 * Builds the secondary lock-screen page: a single-tab header over a two-column grid of thumbnails
 * fed by LockScreenAdapter. The constructor inflates the layout, sets up the grid, tab and adapter
 * once, registers the shared back-key callback with the service and attaches the base callbacks.
 * The service's locked state follows the adapter, locked when it has no items. When the screen is
 * gone the adapter is reset and redrawn, and a screen-off broadcast resets currentDate to today.
 */
package daily.horoscope.charge.widget;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.widget.TextView;

import app.helpers.ViewUtils;

import com.util.log.AppLogger;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import daily.horoscope.charge.adapter.LockScreenAdapter;
import daily.horoscope.charge.bean.TabEntity;
import daily.horoscope.charge.lockscreen.ChargeScreenManager;
import daily.horoscope.charge.service.BaseScreenService;
import daily.horoscope.charge.util.FontCache;
import daily.horoscope.widget.OnTouchRecyclerView;

import horoscope.astrology.zodiac.daily.free.R;

import app.helpers.DateUtils;

import java.util.ArrayList;

public class LockerSecondaryWidget extends BaseChargeWidget {

    private LockScreenAdapter adapter;
    private OnTouchRecyclerView recyclerView;
    private CommonTabLayout tabLayout;
    /**
     * Static, shared by every instance and fetched on first init.
     */
    private static ChargeScreenManager manager;

    private String title = "";

    public LockerSecondaryWidget(BaseScreenService service) {
        super(service);
        init();
    }

    public void setTitle(String t) {
        title = t;
    }

    public void toggleLock() {
        service.setLocked(!adapter.hasItems());
    }

    @Override
    public void onScreenGone() {
        if (adapter != null) {
            adapter.reset();
            adapter.notifyDataSetChanged();
        }
        refreshContent();
    }

    private void init() {
        if (manager == null) {
            manager = ChargeScreenManager.getInstance();
        }
        rootView = LayoutInflater.from(service).inflate(R.layout.locker_secondary_screen_page, null);
        initRecycler();
        checkView();
        // The same BackKeyCallback instance is passed on every construction; its onBack calls
        // logBackKey.
        service.addLockCallback(BackKeyCallback.getInstance());
        attachCallbacks();
    }

    static void logBackKey() {
        AppLogger.d("kkkk", "back key: ");
    }

    /**
     * Each part is built only while its field is still null, so repeated calls leave existing
     * views alone. The tab titles come from a one-element array, so the loop creates one tab, and
     * each tab title gets Roboto Medium. The lock state is set from the fresh adapter before
     * refreshAdapter asks it to update its thumbnails.
     */
    private void initRecycler() {
        GridLayoutManager glm;
        if (recyclerView == null) {
            recyclerView = ViewUtils.findView(rootView, R.id.rv_thumbnail);
            glm = new GridLayoutManager(service, 2);
            recyclerView.setLayoutManager(glm);
        }
        if (tabLayout == null) {
            tabLayout = ViewUtils.findView(rootView, R.id.container_tabs);
            String[] mTitles = {
                service.getString(R.string.lock_screen_second_page_tab_two)
            };

            ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
            for (int i = 0; i < mTitles.length; i++) {
                mTabEntities.add(new TabEntity(mTitles[i], R.drawable.ic_action_ok, R.drawable.ic_action_ok));
            }
            tabLayout.setTabData(mTabEntities);
            tabLayout.setIconVisible(false);
            tabLayout.setTabSpaceEqual(true);
            Typeface tf = FontCache.getRobotoMedium();
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TextView tabTitle = tabLayout.getTitleView(i);
                tabTitle.setTypeface(tf);
            }
        }
        if (adapter == null) {
            adapter = new LockScreenAdapter(service);
            recyclerView.setAdapter(adapter);
            service.setLocked(!adapter.hasItems());
            refreshAdapter();
        }
    }

    public void refreshAdapter() {
        adapter.updateThumbnails();
    }

    private void checkView() {
        if (rootView == null) {
            return;
        }
    }

    /**
     * action must not be null, since equals is called on it directly; all other actions are
     * ignored.
     */
    @Override
    protected void onReceiveAction(String action) {
        if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            currentDate = DateUtils.getToday();
        }
    }
}
