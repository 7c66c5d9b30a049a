/*
 * Builds the charging lock screen: clock and date, a battery icon, a horoscope card for one of
 * twelve entries, a banner ad and a settings popup whose only item turns the feature off. The
 * constructor inflates the layout and wires everything in a fixed order, and afterwards broadcasts
 * passed to onReceiveAction keep the clock and battery current. The chosen entry index is stored
 * in preferences under charge_screen_horoscope_index, so the arrows, the retry tap and any new
 * instance read the same value. Each fetch runs asynchronously, and loadState and requestedIdx
 * link a request to its callbacks.
 */
package daily.horoscope.charge.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.helpers.DateUtils;
import app.helpers.DeviceInfo;
import app.helpers.JsonHelper;
import app.helpers.ViewUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.util.log.AppLogger;

import daily.horoscope.activity.SplashActivity;
import daily.horoscope.ads.AdInfo;
import daily.horoscope.ads.AdListener;
import daily.horoscope.ads.Ads;
import daily.horoscope.bean.HoroscopeDataDaily;
import daily.horoscope.bean.attrs.HoroscopeAttrModel;
import daily.horoscope.charge.lockscreen.ChargeScreenManager;
import daily.horoscope.charge.service.BaseScreenService;
import daily.horoscope.charge.service.ChargeService;
import daily.horoscope.charge.util.DisplayUnit;
import daily.horoscope.charge.util.TimeFormatter;
import daily.horoscope.prefs.PrefsHelper;

import datahelper.ServiceFactory;
import datahelper.callback.ApiRequest;

import horoscope.astrology.zodiac.daily.free.App;
import horoscope.astrology.zodiac.daily.free.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class ChargeMainWidget extends BaseChargeWidget {
    /**
     * Static, so all instances share it. init fetches it on first use and enables it, and
     * updateBatteryIcon draws nothing unless it is enabled.
     */
    private static ChargeScreenManager manager;

    private TextView timeView;


    private TextView dateView;


    /**
     * Cached by updateBattery. The power broadcasts call updateBatteryIcon directly, which relies
     * on init having set both battery views first.
     */
    private ImageView batteryFrame;

    private TextView batteryLevel;

    /**
     * Kept so onUnlock can dismiss the confirm dialog if it is still open.
     */
    private MaterialDialog dialog;

    /**
     * Starts true, so a first reading of 100 is not reported as a new full charge.
     */
    private boolean batteryWasFull = true;

    /**
     * Built once in setupPopupMenu. The settings listener checks it at click time, so the button
     * may be wired before the popup exists, as init does.
     */
    private ListPopupWindow popupWindow;

    private ImageView settingsButton;
    private ImageView dragView;

    /**
     * Backs the settings popup with one row per string; a null list counts as empty, giving zero
     * rows and null items.
     */
    private class PopupAdapter extends BaseAdapter {

        private ArrayList<String> items;

        private Context context;

        public PopupAdapter(ArrayList<String> items, Context context) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            return this.items == null ? 0 : this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items == null ? null : this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            if (convertView == null) {
                holder = new ItemHolder();
                convertView = LayoutInflater.from(this.context).inflate(R.layout.list_popup_window_item, null, false);
                holder.textView = ViewUtils.findView(convertView, R.id.itemTextView);
                convertView.setTag(holder);
                holder.textView.setText(this.items.get(position));
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            return convertView;
        }

        private class ItemHolder {
            TextView textView;
        }

    }

    public ChargeMainWidget(BaseScreenService service) {
        super(service);
        init();
    }


    /**
     * rootView is inflated before the other steps because each of them looks views up in it, and
     * the manager is enabled before updateBattery so an icon is drawn.
     */
    private void init() {
        if (manager == null) {
            manager = ChargeScreenManager.getInstance();
        }

        manager.setEnabled(true);

        rootView = LayoutInflater.from(service).inflate(R.layout.charge_main_screen, null);

        setupSettingsButton();

        updateTimeDate();
        updateBattery();

        setupViews();

        // 30 dp converted to pixels; a loaded banner later switches this to the negated value.
        setBottomMargin(DisplayUnit.dip.toPixels(30.0F));

        attachCallbacks();
    }

    public ImageView getDragView() {
        return dragView;
    }

    @Override
    public void onScreenGone() {
        refreshContent();
        Ads.destroyBannerAds("chargeV2");
    }

    // 0 = idle, 1 = loading, 2 = failed
    private int loadState = 0;
    /**
     * Index of the latest request; each callback compares its captured idx with it and returns
     * early when a newer request has started.
     */
    private int requestedIdx;

    /**
     * Called from setupViews. The arrows, the info line and the content text get their listeners
     * through small forwarding classes, then the saved entry's title is shown with a loading
     * message and its fetch starts.
     */
    private void bindClickListeners() {
        AppLogger.d("init view content");
        final ImageView leftButton = ViewUtils.findView(rootView, R.id.charge_fresh_left);

        final ImageView rightButton = ViewUtils.findView(rootView, R.id.charge_fresh_right);

        leftButton.setOnClickListener(PrevClickListener.create(this));
        rightButton.setOnClickListener(NextClickListener.create(this));

        final TextView infoView = ViewUtils.findView(rootView, R.id.charge_info);
        infoView.setOnClickListener(InfoClickListener.create(this));

        final TextView contentView = ViewUtils.findView(rootView, R.id.charge_content);
        contentView.setOnClickListener(ContentClickListener.create(this));

        int idx = getSavedIndex();

        showDate(idx);
        showInfo(R.string.loading_dot);
        hideContent();

        requestHoroscope(idx);
    }

    void onPrevClick(View v) {
        showPrevPage();
    }

    void onNextClick(View v) {
        showNextPage();
    }

    void onRetryClick(View v) {
        retryIfFailed();
    }

    void onLaunchClick(View v) {
        openSplash();
    }

    /**
     * Computes the new index from the saved one, updates the title and loading views, fetches, and
     * stores the index last. Storing it is what lets the next tap step on from here; for example,
     * saved 0 yields 11, which is then stored.
     */
    private void showPrevPage() {
        int idx = prevIndex();
        AppLogger.d("nav left, idx: " + idx);

        showDate(idx);
        showInfo(R.string.loading_dot);
        hideContent();

        requestHoroscope(idx);

        PrefsHelper.putInt("charge_screen_horoscope_index", idx);
    }

    /**
     * Same flow as showPrevPage in the other direction; saved 11 yields 0.
     */
    private void showNextPage() {
        int idx = nextIndex();
        AppLogger.d("nav right, idx: " + idx);

        showDate(idx);
        showInfo(R.string.loading_dot);
        hideContent();

        requestHoroscope(idx);

        PrefsHelper.putInt("charge_screen_horoscope_index", idx);
    }

    /**
     * Reacts only in state 2; taps while loading or after success do nothing. It refetches the
     * saved index, which matches the last request because both arrows store what they request.
     */
    private void retryIfFailed() {
        if (loadState == 2) {
            int idx = getSavedIndex();

            showDate(idx);
            showInfo(R.string.loading_dot);
            hideContent();

            requestHoroscope(idx);
        }
    }

    public void openSplash() {
        if (service != null && service.isLocked()) {
            // closing widget, stopping service
            service.stopSelf();

            // Started from the service's context, which is not an Activity, so
            // FLAG_ACTIVITY_NEW_TASK is required.
            Intent intent = new Intent(service, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(intent);
        }
    }


    private int getSavedIndex() {
        return PrefsHelper.getInt("charge_screen_horoscope_index", 0);
    }

    /**
     * Like the other show and hide helpers, this does nothing while rootView is null and looks the
     * view up again on each call.
     */
    private void showDate(int idx) {
        if (rootView != null) {
            TextView centerDate = ViewUtils.findView(rootView, R.id.center_date);
            centerDate.setText(HoroscopeAttrModel.INSTANCE.getTitle(idx));
        }
    }

    private void showInfo(int resId) {
        if (rootView != null) {
            TextView infoView = ViewUtils.findView(rootView, R.id.charge_info);
            infoView.setVisibility(View.VISIBLE);
            infoView.setText(resId);
        }
    }

    private void hideContent() {
        if (rootView != null) {
            TextView contentView = ViewUtils.findView(rootView, R.id.charge_content);
            // INVISIBLE rather than GONE, so the content keeps its space in the layout.
            contentView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * loadState is set to 1 before the call, and the callback sets it to 0 on success or 2 on
     * failure. The date is always today's, whichever sign is chosen. Only the answer for the
     * latest requested sign is shown.
     */
    private void requestHoroscope(final int idx) {
        AppLogger.d("charge", "request data, idx: " + idx);

        // Set before the fetch, so a tap on the info line during loading is ignored by
        // retryIfFailed.
        loadState = 1;
        requestedIdx = idx;

        String day = todayDateString();

        AppLogger.d("charge", "date string: " + day + " idx: " + idx);

        ServiceFactory.INSTANCE.createDailyRequest().fetch(day, HoroscopeAttrModel.INSTANCE.getNameId(idx), 0, new ApiRequest.ApiCallback() {
            @Override
            public void onSuccess(String data) {
                // Example: two quick taps request 4 and then 5; the answer for 4 finds
                // requestedIdx at 5 and returns without touching the views.
                if (idx != requestedIdx) {
                    return;
                }
                loadState = 0;
                hideInfo();
                // The body is parsed as JSON into HoroscopeDataDaily and only its content field is
                // shown.
                HoroscopeDataDaily horoscope = JsonHelper.fromJson(data, HoroscopeDataDaily.class);
                showContent(horoscope.content);
            }

            @Override
            public void onFailure(String error) {
                AppLogger.d("charge", "request data, fail: " + error);
                if (idx != requestedIdx) {
                    return;
                }
                loadState = 2;
                showInfo(R.string.load_failed_click_to_retry);
                hideContent();
            }
        });
    }

    /**
     * Current time in the default time zone, formatted by DateUtils.format.
     */
    private String todayDateString() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        return DateUtils.format(cal);
    }

    // wraps around the twelve signs
    private int nextIndex() {
        // Reads the stored index rather than a field, so the result depends on what the last
        // navigation saved. For example, 11 becomes 12, which is not below 12, so 0 is returned.
        int idx = PrefsHelper.getInt("charge_screen_horoscope_index", 0);
        idx += 1;
        if (idx < 12)
            return idx;
        return 0;
    }

    /**
     * Mirror of nextIndex: 0 becomes -1 and wraps to 11; other values drop by one.
     */
    private int prevIndex() {
        int idx = PrefsHelper.getInt("charge_screen_horoscope_index", 0);
        idx -= 1;
        if (idx < 0)
            return 11;
        return idx;
    }

    private void hideInfo() {
        if (rootView != null) {
            TextView infoView = ViewUtils.findView(rootView, R.id.charge_info);
            infoView.setVisibility(View.INVISIBLE);
        }
    }

    private void showContent(String content) {
        if (rootView != null) {
            TextView contentView = ViewUtils.findView(rootView, R.id.charge_content);
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        }
    }

    /**
     * Called from init and again from the arrow listeners in setupViews. The click listener is
     * attached only on the first call, and only if the settings view exists and is visible then.
     * The drag view is looked up and its animation started on every call, so its drawable must be
     * Animatable.
     */
    private void setupSettingsButton() {
        if (settingsButton == null) {
            settingsButton = ViewUtils.findView(rootView, R.id.charge_settings);
            if (settingsButton != null && settingsButton.getVisibility() == View.VISIBLE) {
                settingsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null) {
                            popupWindow.show();
                        }
                    }
                });
            }
        }
        dragView = ViewUtils.findView(getView(), R.id.iv_drag_view);
        ((Animatable) dragView.getDrawable()).start();
    }


    /**
     * The time text comes from TimeFormatter. The date uses the pattern EE M/d in the default
     * locale, so a Tuesday, 5 March reads Tue 3/5 in English.
     */
    private void updateTimeDate() {
        if (rootView != null) {
            if (timeView == null) {
                timeView = ViewUtils.findView(rootView, R.id.charge_screen_time);
            }

            if (dateView == null) {
                dateView = ViewUtils.findView(rootView, R.id.charge_screen_date);
            }

            timeView.setText(TimeFormatter.formatTime(System.currentTimeMillis()));

            Calendar calendar = GregorianCalendar.getInstance();
            SimpleDateFormat formatter = new SimpleDateFormat("EE M/d");

            dateView.setText(formatter.format(calendar.getTime()));
        }
    }


    private void updateBattery() {
        if (rootView != null) {
            if (batteryFrame == null) {
                batteryFrame = ViewUtils.findView(rootView, R.id.battery_frame);
            }

            if (batteryLevel == null) {
                batteryLevel = ViewUtils.findView(rootView, R.id.battery_level);
            }
            // The icon is animated when the manager reports support and static otherwise.
            updateBatteryIcon(manager.isSupported());
        }
    }


    /**
     * Does nothing unless the manager is enabled; the text always shows the raw level. Levels fall
     * into bands: under 10, 10-19, 20-39, 40-59, 60-79, 80-99 and exactly 100. Animated drawables
     * are named by a band's upper end and static ones by its lower end, so level 45 gets
     * anim_battery_charging_60 or battery_40. A level above 100 leaves the image unchanged.
     */
    private void updateBatteryIcon(boolean immediate) {
        if (manager.isEnabled()) {
            int level = manager.getStatus();
            batteryLevel.setText(String.valueOf(level));

            if (immediate) {
                if (level < 10) {
                    batteryFrame.setImageResource(R.drawable.anim_battery_charging_10);
                } else if (level < 20) {
                    batteryFrame.setImageResource(R.drawable.anim_battery_charging_20);
                } else if (level < 40) {
                    batteryFrame.setImageResource(R.drawable.anim_battery_charging_40);
                } else if (level < 60) {
                    batteryFrame.setImageResource(R.drawable.anim_battery_charging_60);
                } else if (level < 80) {
                    batteryFrame.setImageResource(R.drawable.anim_battery_charging_80);
                } else if (level < 100) {
                    batteryFrame.setImageResource(R.drawable.anim_battery_charging_100);
                } else if (level == 100) {
                    batteryFrame.setImageResource(R.drawable.battery_100);
                }

                //animate battery charging
                if (level < 100) {
                    Animatable chargingAnimFrame = (Animatable) batteryFrame.getDrawable();
                    chargingAnimFrame.start();
                }
            } else {
                if (level < 10) {
                    batteryFrame.setImageResource(R.drawable.battery_0);
                } else if (level < 20) {
                    batteryFrame.setImageResource(R.drawable.battery_10);
                } else if (level < 40) {
                    batteryFrame.setImageResource(R.drawable.battery_20);
                } else if (level < 60) {
                    batteryFrame.setImageResource(R.drawable.battery_40);
                } else if (level < 80) {
                    batteryFrame.setImageResource(R.drawable.battery_60);
                } else if (level < 100) {
                    batteryFrame.setImageResource(R.drawable.battery_80);
                } else if (level == 100) {
                    batteryFrame.setImageResource(R.drawable.battery_100);
                }
            }
        }
    }

    /**
     * Builds the settings popup with one entry, binds the horoscope card through
     * bindClickListeners and requests the chargeV2 banner into charge_ad_container.
     */
    private void setupViews() {
        if (rootView != null) {

            ArrayList<String> items = new ArrayList<>();
            items.clear();
            // Position 0 of this list is the entry onMenuItemSelected handles as turn off.
            items.add(service.getResources().getString(R.string.turn_off));

            final ImageView leftButton = ViewUtils.findView(rootView, R.id.charge_fresh_left);

            final ImageView rightButton = ViewUtils.findView(rootView, R.id.charge_fresh_right);

            final FrameLayout bannerContainer = ViewUtils.findView(rootView, R.id.charge_ad_container);

            setupPopupMenu(new PopupAdapter(items, service));
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentDate = DateUtils.nextDay(currentDate);
                    setupSettingsButton();
                }
            });

            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String today = DateUtils.getToday();
                    try {
                        int compare = DateUtils.compareDates(currentDate, today, DateUtils.dateFormat);
                        if (compare < 0) {
                            currentDate = DateUtils.previousDay(currentDate);
                            setupSettingsButton();
                        }
                    } catch (ParseException e) {
                        AppLogger.e("day", "epe " + e);
                    }
                }
            });

            bindClickListeners();

            Ads.showBannerAdWithListener(App.appContext, "chargeV2", bannerContainer, new AdListener() {
                @Override
                public boolean shouldShow(AdInfo adInfo) {
                    return true;
                }

                @Override
                public void onAdLoaded(AdInfo adInfo) {
                    AppLogger.d("margin", "onAdLoaded: ");
                    // Once a banner loads, the bottom margin becomes the negative of the 30 dp set
                    // in init.
                    setBottomMargin(-DisplayUnit.dip.toPixels(30.0F));
                }

                @Override
                public void onAdShown(AdInfo adInfo) {

                }

                @Override
                public void onAdClosed(AdInfo adInfo) {

                }

                @Override
                public void onAdLoadFailed(AdInfo adInfo) {
                    // A failed banner load stops the hosting service.
                    service.stopSelf();
                }

                @Override
                public void onAdClicked(AdInfo adInfo) {

                }
            });
        }
    }


    @Override
    protected void onReceiveAction(String action) {
        // Null or empty actions are ignored. A battery change redraws the icon and checks for a
        // new full charge, and the per-minute time tick redraws the clock. Plugging in forces the
        // animated icon and unplugging forces the static one.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
            updateBattery();

            onBatteryChanged();

        } else if (action.equals(Intent.ACTION_TIME_TICK)) {

            updateTimeDate();

        } else if (action.equals(Intent.ACTION_POWER_CONNECTED)) {

            updateBatteryIcon(true);

        } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {

            updateBatteryIcon(false);
        }
    }

    private void onBatteryChanged() {
        onBatteryLevel(manager.getStatus());
    }

    /**
     * Reports a full charge only on a rise to 100 after a lower reading. For example, readings 98,
     * 100, 100 clear the flag, then report once, then do nothing. On that report daytime is true
     * up to hour 22, so at 23 it is false.
     */
    private void onBatteryLevel(int level) {
        AppLogger.d("level", "level: " + level);
        if (level < 100) {
            batteryWasFull = false;
        } else if (!batteryWasFull) {
            batteryWasFull = true;
            service.setBatteryFull(true);
            service.setDaytime(currentHour() <= 22);
        }
    }

    /**
     * Hour of day, 0 to 23, in the default time zone.
     */
    public static int currentHour() {
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        return hour;
    }

    /**
     * Runs once; later calls return at once, so the first adapter stays. The width is a third of
     * the screen width, for example 360 px on a 1080 px screen, and the popup is anchored to the
     * settings button.
     */
    protected void setupPopupMenu(BaseAdapter adapter) {
        if (popupWindow != null) {
            return;
        }
        popupWindow = new ListPopupWindow(service);
        popupWindow.setBackgroundDrawable(service.getResources().getDrawable(R.drawable.rect_solid_radius_coffee_alpha));
        popupWindow.setAnchorView(ViewUtils.findView(rootView, R.id.charge_settings));
        popupWindow.setWidth(DeviceInfo.getScreenWidth(service) / 3);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setModal(true);
        popupWindow.setAdapter(adapter);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onMenuItemSelected(position);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Only position 0, the turn-off entry, is handled; other positions are ignored.
     */
    private void onMenuItemSelected(int which) {
        if (which == 0) {
            showLockDialog();
        }
    }

    /**
     * Positive only dismisses; negative turns the feature off through onUnlock. The dialog is
     * built from the service rather than an Activity, so its window gets an overlay type:
     * TYPE_TOAST above KitKat, TYPE_SYSTEM_ALERT on KitKat and below. Touches outside do not
     * cancel it.
     */
    private void showLockDialog() {
        dialog = ChargeScreenManager.buildConfirmDialog(service, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                onUnlock();
            }
        });
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        } else {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Closes the confirm dialog if it is still showing, then turns the charge screen off and stops
     * ChargeService with an empty second argument.
     */
    public void onUnlock() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        ChargeScreenManager.turnOff();
        ChargeService.stop(App.appContext,"");
    }

}
