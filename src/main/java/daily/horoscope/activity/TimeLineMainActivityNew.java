/*
 * Main screen: a ViewPager with one horoscope page per sign id from SortFragmentStore, under a
 * custom toolbar that shows the current sign's name. onCreate requests interstitial ads, schedules
 * the morning and evening alarms, and may show guide or version dialogs based on FrequencyCounter
 * values. Toolbar menu index 0 opens sign choosing or sorting for a result, and onActivityResult
 * reloads the sign ids afterwards. onResume may start a watchdog service on a new thread and may
 * show a rate-us dialog. onDestroy frees Glide memory, interstitials, prefetched ads and every
 * placement's banners.
 */
package daily.horoscope.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.helpers.AnalyticsTracker;
import app.helpers.AppUtils;
import app.helpers.BadgeUpdater;
import app.helpers.FrequencyCounter;
import app.helpers.JsonHelper;
import app.helpers.ViewUtils;

import com.bumptech.glide.Glide;

import daily.horoscope.adapter.HoroscopePagerAdapter;
import daily.horoscope.ads.Ads;
import daily.horoscope.ads.AdPrefetcher;
import daily.horoscope.bean.VersionInfo;
import daily.horoscope.charge.lockscreen.ChargeScreenManager;
import daily.horoscope.charge.service.WatchDogService;
import daily.horoscope.notification.alarm.EveningAlarmHandler;
import daily.horoscope.notification.alarm.MorningAlarmHandler;
import daily.horoscope.prefs.PrefsHelper;
import daily.horoscope.rate.RateUsPrefs;
import daily.horoscope.util.SortFragmentStore;
import daily.horoscope.widget.HoroscopeToolBar;

import datahelper.callback.ConfigManager;

import horoscope.astrology.zodiac.daily.free.App;
import horoscope.astrology.zodiac.daily.free.R;

import java.util.ArrayList;

public class TimeLineMainActivityNew extends BaseActivity {

    private HoroscopeToolBar toolBar;
    private HoroscopePagerAdapter adapter;
    private ViewPager viewPager;
    /**
     * Sent with both the chooser and the sort launches, and compared in onActivityResult.
     */
    public static int requestCode = 1101;
    private boolean hasRated;
    private ViewGroup adTriggerContainer;

    /**
     * 视图初始化状态设置
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_line_main_new);

        checkGuideDialog();
        // setupViewPager must run before setupToolBar, which binds the toolbar to viewPager and
        // reads adapter; both would be null otherwise.
        setupViewPager();
        setupToolBar();
        Ads.requestInterAds(App.appContext);
        MorningAlarmHandler.getInstance().schedule(this, null);
        EveningAlarmHandler.getInstance().schedule(this, null);
        BadgeUpdater.update(this);
        checkVersion();
    }

    public void setToolBarAlpha(float alpha) {
        if (toolBar != null) {
            toolBar.setHoroToolBarBackgroundColorAlpha(alpha);
        }
    }

    public int getCurrentPage() {
        if (viewPager != null) {
            return viewPager.getCurrentItem();
        }
        // Returns 0 before setupViewPager has found the pager.
        return 0;
    }

    public HoroscopeToolBar getToolBar() {
        return toolBar;
    }

    private void setupToolBar() {
        toolBar = ViewUtils.findView(this, R.id.toolbar_time_line);
        toolBar.setViewPage(viewPager);
        toolBar.setToolBarHoroName(adapter.getHoroName(viewPager.getCurrentItem()));
        toolBar.setOnMenuClickListener(new HoroscopeToolBar.OnMenuClickListener() {
            @Override
            public void onMenuClick(int index) {
                // Any index above 0 opens a menu page; only index 0 leads to sign choosing or
                // sorting.
                if (index > 0) {
                    CommonActivity.startMenuPage(TimeLineMainActivityNew.this, index);
                    return;
                }
                ArrayList<Integer> ids = SortFragmentStore.INSTANCE.getSortIds();
                // With no stored sign order, the user is sent to choose signs first; otherwise the
                // existing order is opened for sorting.
                if (ids == null || ids.size() == 0) {
                    CommonActivity.startChooseConstellationForResult(TimeLineMainActivityNew.this, requestCode);
                } else {
                    CommonActivity.startSortHoroscope(TimeLineMainActivityNew.this, requestCode);
                }
            }
        });
    }

    private void setupViewPager() {
        viewPager = ViewUtils.findView(this, R.id.root_viewpager);
        adapter = new HoroscopePagerAdapter(getSupportFragmentManager());
        ArrayList<Integer> ids = SortFragmentStore.INSTANCE.getSortIds();
        adapter.setSignIds(ids);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                toolBar.setToolBarHoroName(adapter.getHoroName(position));
                // Every page change asks for the "switch" interstitial.
                Ads.showInterAds("switch");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Compares with the static field, which the parameter shadows. resultCode is not checked,
        // so the ids are reloaded even after a cancelled chooser.
        if (requestCode == TimeLineMainActivityNew.requestCode) {
            ArrayList<Integer> ids = SortFragmentStore.INSTANCE.getSortIds();
            adapter.setSignIds(ids);
            // notifyDataSetChanged is needed for the pager to rebuild its pages from the new ids
            // before the toolbar name is read.
            adapter.notifyDataSetChanged();
            toolBar.setToolBarHoroName(adapter.getHoroName(viewPager.getCurrentItem()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Once App.debugEnabled is true, later resumes skip starting the watchdog. The start runs
        // on a new thread.
        if (!App.debugEnabled) {
            App.debugEnabled = true;
            new Thread(() -> startWatchDog()).start();
        }

        hasRated = RateUsPrefs.isRated();
        int count = PrefsHelper.getInt("key_show_rate_us_dialog_times", 0);
        // Example: with no rating, the flag unset and App.bannerCount equal to 2, a stored count
        // of 2 becomes 3 and the dialog shows; at count 3 it never shows again. Setting the flag
        // blocks repeats while it stays true.
        if (!hasRated && !App.trackingEnabled && count < 3 && App.bannerCount == 2) {
            count++;
            App.trackingEnabled = true;
            PrefsHelper.putInt("key_show_rate_us_dialog_times", count);
            showDialog("RateUsDialogFragment");
        }
        AnalyticsTracker.trackWithValue("main_show_signs", "signs", SortFragmentStore.INSTANCE.getSortNames());
    }

    static void startWatchDog() {
        WatchDogService.start(App.appContext, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Glide.get(App.appContext).clearMemory();
        Ads.destroyInterAds();
        AdPrefetcher.getInstance().clear();
        // Destroys the banners of every key in Ads.PLACEMENT_KEYS, not just one screen's.
        for (int i = 0; i < Ads.PLACEMENT_KEYS.length; i++) {
            Ads.destroyBannerAds(Ads.PLACEMENT_KEYS[i]);
        }
    }

    private void checkGuideDialog() {
        int f = FrequencyCounter.getInstance().nextFrequency("MainActivity_V3");
        // Shows the guide only when nextFrequency returns 4, 8 or 16, and only while the charge
        // screen is off.
        boolean canShow = f == 4 || f == 8 || f == 16;
        if (canShow && !ChargeScreenManager.isOnOffStored()) {
            showDialog("GuideDialogFragment");
        }
    }

    private void checkVersion() {
        com.util.log.AppLogger.d("icf", "checkVersion: ");
        if (!isFinishing()) {
            String versionStr = ConfigManager.getInstance().getConfig("versionConfig");
            if (!TextUtils.isEmpty(versionStr)) {
                // The remote JSON is localized before parsing. The dialog is considered only when
                // its versionCode is greater than the installed app's.
                versionStr = JsonHelper.toLocalizedJson(App.appContext, versionStr);
                VersionInfo info = JsonHelper.fromJson(versionStr, VersionInfo.class);
                if (info != null && info.versionCode > AppUtils.getVersionCode(this)) {
                    int f = FrequencyCounter.getInstance().nextFrequency("VersionCheck_V1");
                    // Among version checks that find a newer version, the dialog appears only when
                    // nextFrequency returns 1, 5 or 9.
                    if (f == 1 || f == 5 || f == 9) {
                        showDialog("VersionCheckDialog");
                    }
                }
            }
        }
    }

    /**
     * Finds the container, makes its back button hide it, and returns it to the caller.
     */
    public ViewGroup setupAdTriggerContainer() {
        adTriggerContainer = ViewUtils.findView(this, R.id.ad_trigger_container);
        View backImgBtn = ViewUtils.findView(adTriggerContainer, R.id.backImgBtn);
        backImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adTriggerContainer.setVisibility(View.GONE);
            }
        });

        return adTriggerContainer;
    }
}
