/*
 * Shows one guidance panel from a single layout, picked by the "operationType" string extra that
 * start() puts into the launching intent. onCreate reads that extra and makes the matching panel
 * visible. Most panels bind a confirm button that closes the screen, and any touch that reaches
 * the activity itself also finishes it. LockScreenManager launches it through start() shortly
 * after opening a system settings page, so the tip follows that page.
 */
package daily.horoscope.charge.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import daily.horoscope.activity.BaseActivity;

import horoscope.astrology.zodiac.daily.free.R;

public class AccessTipActivity extends BaseActivity {

    /**
     * Holds the confirm button of whichever panel was shown; only one show method runs per
     * onCreate, so it refers to that panel's button.
     */
    private Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_tip);

        // Requires the activity to be launched with an "operationType" extra, as start() does;
        // neither the extras bundle nor the string is checked for null before use.
        String operationType = getIntent().getExtras().getString("operationType");

        // Each branch reveals exactly one panel; a value matching none of the six strings reaches
        // no branch, so this method makes no panel visible.
        if (operationType.equals("notificationAccess")) {
            showNotificationLayout();
        }
        else if (operationType.equals("openWindowAccess")) {
            showOpenWindowLayout();
        }
        else if (operationType.equals("bootStartAccess")) {
            showBootStartLayout();
        }
        else if (operationType.equals("developerOptionsAccess")) {
            showDeveloperOptionsLayout();
        }
        else if (operationType.equals("closeSysLockAccess")) {
            showCloseSysLockLayout();
        }
        else if (operationType.equals("openUsageAccess")) {
            showUsageAccessLayout();
        }

    }
    /**
     * Unlike the other panels, no confirm button is bound here, so this tip closes through
     * onTouchEvent or the back key.
     */
    private void showUsageAccessLayout() {

        RelativeLayout locScreenLayout = findViewById(R.id.usage_Access_layout);
        locScreenLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reveals the close-system-lock panel; its confirm button only finishes the activity.
     */
    private void showCloseSysLockLayout() {
        RelativeLayout layout = findViewById(R.id.close_sys_lock_layout);
        layout.setVisibility(View.VISIBLE);
        confirmButton = findViewById(R.id.btn_close_sys_lock_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Reveals the developer options panel and binds its confirm button to finish the activity.
     */
    private void showDeveloperOptionsLayout() {
        RelativeLayout layout = findViewById(R.id.developer_options_layout);
        layout.setVisibility(View.VISIBLE);
        ImageView imgGuide1 = findViewById(R.id.img_guide1);
        ImageView imgGuide2 = findViewById(R.id.img_guide2);
        confirmButton = findViewById(R.id.btn_developer_options_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Reveals the boot start panel; confirming just closes the tip.
     */
    private void showBootStartLayout() {
        RelativeLayout accessLayout = findViewById(R.id.boot_start_layout);
        accessLayout.setVisibility(View.VISIBLE);
        confirmButton = findViewById(R.id.btn_boot_start_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Reveals the open window panel; confirming just closes the tip.
     */
    private void showOpenWindowLayout() {
        RelativeLayout openWindowLayout = findViewById(R.id.open_window_layout);
        openWindowLayout.setVisibility(View.VISIBLE);
        confirmButton = findViewById(R.id.btn_open_window_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The only panel whose text is filled in at runtime rather than taken from the layout.
     */
    private void showNotificationLayout() {

        RelativeLayout notificationLayout = findViewById(R.id.notification_layout);
        notificationLayout.setVisibility(View.VISIBLE);

        confirmButton = findViewById(R.id.btn_guide_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView txtTips = findViewById(R.id.txt_tips);
        // The string resource acts as a format pattern with the app name as its one argument, so a
        // %s in it is replaced by the app's name.
        String text = String.format(getResources().getString(R.string.select_accept_read_notify),
                getResources().getString(R.string.app_name));
        // The layout's own text stays in place when the formatted result is empty.
        if (!TextUtils.isEmpty(text)) {
            txtTips.setText(text);
        }
    }

    /**
     * Builds an explicit intent that carries the type under the same "operationType" key onCreate
     * reads; pass one of the six strings onCreate checks.
     */
    public static void start(Context context, String operationType) {
        Intent intent = new Intent(context, AccessTipActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("operationType", operationType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return super.onTouchEvent(event);
    }
}
