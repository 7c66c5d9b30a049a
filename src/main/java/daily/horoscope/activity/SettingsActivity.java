/*
 * Shows a fixed four-row settings list, where each row mirrors an on/off setting with a checkbox:
 * lock screen, charge screen, morning notifications and evening notifications. The RecyclerView
 * adapter reads the current state from LockScreenManager, ChargeScreenManager and
 * NotificationPrefs each time a row is bound. A tap on a row goes to handleHeaderClick, which
 * flips the setting (sometimes after a confirmation dialog) and updates that row's checkbox in
 * place. A broadcast receiver is registered in onCreate and unregistered in onDestroy. It rebinds
 * every row when a charge-screen or lock-screen on/off broadcast arrives, so changes made
 * elsewhere show up while the list is open.
 */
package daily.horoscope.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import app.helpers.AnalyticsTracker;
import app.helpers.ViewUtils;

import com.afollestad.materialdialogs.MaterialDialog;

import daily.horoscope.charge.lockscreen.ChargeScreenManager;
import daily.horoscope.charge.lockscreen.LockScreenManager;
import daily.horoscope.charge.service.ChargeService;
import daily.horoscope.notification.alarm.NotificationPrefs;
import daily.horoscope.widget.ListDividerDecoration;

import horoscope.astrology.zodiac.daily.free.R;

public class SettingsActivity extends BaseActivity {

    /**
     * Assigned in onCreate before the receiver is registered; the receiver uses it to rebind rows.
     */
    private SettingsAdapter adapter;

    /**
     * Rebinds every row rather than one, because bindHolder re-reads both the lock and the charge
     * state from their managers.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (adapter != null) {
                // notifyDataSetChanged makes the RecyclerView call bindHolder again for the shown
                // rows, so their checkboxes follow the stored state.
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Toolbar toolBar = ViewUtils.findView(this, R.id.toolbar);
        setSupportActionBar(toolBar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.settings);
            // The up arrow arrives as android.R.id.home, which onOptionsItemSelected turns into
            // finish().
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        RecyclerView recyclerView = ViewUtils.findView(this, R.id.settings_headers);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ListDividerDecoration(this));
        adapter = new SettingsAdapter();
        recyclerView.setAdapter(adapter);
        // Registered after the adapter is set, so any broadcast that arrives finds a non-null
        // adapter.
        registerScreenReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Matches the registerReceiver call in onCreate; each registration needs its own
        // unregisterReceiver.
        unregisterScreenReceiver();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Title of a settings row with its optional target class and intent.
     */
    private static class SettingsHeader {
        int titleRes;
        Class<? extends Object> targetClass;
        Intent intent;

        SettingsHeader(int titleRes, Class<? extends Object> targetClass, Intent intent) {
            this.titleRes = titleRes;
            this.targetClass = targetClass;
            this.intent = intent;
        }
    }

    /**
     * Row order is fixed: index 0 is the lock screen, 1 the charge screen, 2 morning and 3 evening
     * notifications. bindHolder and handleHeaderClick both switch on these positions, so
     * reordering or adding entries means changing both switches.
     */
    private static SettingsHeader[] headers = new SettingsHeader[]{
            new SettingsHeader(R.string.horoscope_lock_screen, null, null),
            new SettingsHeader(R.string.horoscope_charge_screen, null, null),
            new SettingsHeader(R.string.notification_morning_desc, null, null),
            new SettingsHeader(R.string.notification_evening_desc, null, null)
    };

    /**
     * Holds the title, description and checkbox views of one row so binding does not search the
     * layout again.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        final TextView title;
        final CheckBox checkBox;
        final TextView desc;

        HeaderViewHolder(View itemView) {
            super(itemView);
            title = ViewUtils.findView(itemView, R.id.pref_header_item_title);
            desc = ViewUtils.findView(itemView, R.id.pref_header_item_desc);
            checkBox = ViewUtils.findView(itemView, R.id.pref_header_item_checkbox);
        }
    }

    class SettingsAdapter extends RecyclerView.Adapter {

        /**
         * Scratch object that resolveAttribute fills on every createHolder call; one instance is
         * shared by all holders.
         */
        final TypedValue outValue = new TypedValue();

        private SettingsAdapter() {}

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createHolder is the only place holders are made.
            bindHolder((HeaderViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public HeaderViewHolder createHolder(ViewGroup parent, int viewType) {
            getTheme().resolveAttribute(R.attr.selectableItemBackground, outValue, true);
            View item = getLayoutInflater().inflate(R.layout.preference_header_item, parent, false);
            HeaderViewHolder holder = new HeaderViewHolder(item);
            return holder;
        }

        /**
         * State is read fresh from the managers and prefs on every bind, so a rebind always shows
         * the stored values, not the last tap.
         */
        public void bindHolder(HeaderViewHolder holder, int position) {
            SettingsHeader header = headers[position];
            holder.title.setText(header.titleRes);
            switch (position) {
                case 0:
                    holder.desc.setText(R.string.lockscreen_locker_desc);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    // A non-clickable checkbox leaves the touch to the row's click listener, so
                    // every change goes through handleHeaderClick rather than toggling the box
                    // alone.
                    holder.checkBox.setClickable(false);
                    holder.checkBox.setChecked(LockScreenManager.isLockScreenOn());
                    break;
                case 1:
                    holder.desc.setText(R.string.charge_locker_desc);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.checkBox.setClickable(false);
                    boolean isOn = ChargeScreenManager.isOnOffStored();
                    holder.checkBox.setChecked(isOn);
                    break;
                case 2:
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.checkBox.setClickable(false);
                    boolean morningNoti = NotificationPrefs.isMorningReceive();
                    holder.checkBox.setChecked(morningNoti);
                    break;
                case 3:
                    holder.checkBox.setVisibility(View.VISIBLE);
                    boolean eveningNoti = NotificationPrefs.isEveningReceive();
                    holder.checkBox.setChecked(eveningNoti);
                    holder.checkBox.setClickable(false);
                    break;
            }
            // The lambda captures this holder and position. Each bind replaces the listener, so
            // the captured position matches the row currently shown.
            holder.itemView.setOnClickListener(view -> onItemClick(holder, position, view));
        }

        /**
         * Passes the holder on so handleHeaderClick can set the checkbox at once, without waiting
         * for a rebind.
         */
        void onItemClick(HeaderViewHolder holder, int position, View item) {
            handleHeaderClick(holder, position);
        }

        @Override
        public int getItemCount() {
            // Always 4, the size of the static headers array.
            return headers.length;
        }
    }

    /**
     * Decides from the stored state, not from the checkbox. Rows 2 and 3 flip at once. Rows 0 and
     * 1 either turn on directly or ask before turning off.
     */
    private void handleHeaderClick(final HeaderViewHolder holder, int position) {
        switch (position) {
            case 0:
                // Turning the lock screen off needs confirmation. Only onNegative turns it off; onPositive
                // just dismisses. The dialog cannot be dismissed by touching outside.
                if (LockScreenManager.isLockScreenOn()) {
                    MaterialDialog dialog = LockScreenManager.buildConfirmDialog(SettingsActivity.this, new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            AnalyticsTracker.trackSimpleEvent("setting_lock_disable");
                            LockScreenManager.turnOff();
                            // The holder's checkbox is set directly so the row reflects the change
                            // before any rebind.
                            holder.checkBox.setChecked(false);
                            dialog.dismiss();
                        }
                    });

                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else {
                    // Turning it on needs no confirmation. onPositive on the success dialog also
                    // opens the lock screen manager's security settings.
                    LockScreenManager.turnOn();
                    holder.checkBox.setChecked(true);
                    LockScreenManager.turnOn();

                    MaterialDialog dialog = LockScreenManager.buildSuccessDialog(SettingsActivity.this, new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            dialog.dismiss();
                            // The dialog is dismissed first, then the lock screen manager opens
                            // its security settings from this activity.
                            LockScreenManager.getInstance().openSecuritySettings(SettingsActivity.this);
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            dialog.dismiss();
                        }
                    });

                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }

                break;
            case 1:
                // onNegative turns the charge screen off and records "setting_charge_disable".
                // onPositive only dismisses, leaving it on. A touch outside cancels with no change.
                if (ChargeScreenManager.isOnOffStored()) {
                    MaterialDialog dialog = ChargeScreenManager.buildConfirmDialog(SettingsActivity.this, new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                            // The analytics event and the debug log both fire before the state is
                            // changed.
                            AnalyticsTracker.trackSimpleEvent("setting_charge_disable");
                            com.util.log.AppLogger.d("ss", "setting_charge_disable");
                            ChargeScreenManager.turnOff();
                            holder.checkBox.setChecked(false);
                            dialog.dismiss();
                        }
                    });

                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                } else {
                    // Turning on needs no dialog. The state is stored, ChargeService is started
                    // with a null second argument, and then the box is checked.
                    ChargeScreenManager.turnOn();
                    ChargeService.start(SettingsActivity.this, null);
                    holder.checkBox.setChecked(true);
                }
                break;

            case 2:
                // Example: if morning delivery is on, the box is unchecked and false is saved. A
                // second tap reads false and stores true again.
                boolean morningNoti = NotificationPrefs.isMorningReceive();
                holder.checkBox.setChecked(!morningNoti);
                NotificationPrefs.setMorningReceive(!morningNoti);
                break;
            case 3:
                boolean eveningNoti = NotificationPrefs.isEveningReceive();
                holder.checkBox.setChecked(!eveningNoti);
                NotificationPrefs.setEveningReceive(!eveningNoti);
                break;
        }
    }


    /**
     * Convenience launcher; context must be able to start an activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }

    private void registerScreenReceiver() {
        // Only broadcasts with exactly these two actions reach screenReceiver.
        IntentFilter intentFilter = new IntentFilter("charge.manager.broadcast.KEY_CHARGE_SCREEN_ONOFF");
        intentFilter.addAction("lock.manager.broadcast.KEY_LOCK_SCREEN_ONOFF");
        registerReceiver(screenReceiver, intentFilter);
    }

    private void unregisterScreenReceiver() {
        // The field is initialised at construction, so this check passes whenever the activity
        // exists.
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
    }

}
