/*
 * Turns a morning or evening action into a foreground notification plus a 100dp banner drawn over
 * other apps at the top of the screen. The path is onStartCommand, then loadAndShow, which fetches
 * today's reading for the first sorted sign, then dispatchNotification, which posts the
 * notification and then calls showFloatWindow. The banner state (floatView, bgImage,
 * rotationAnimator, isShowing) is set up by showFloatWindow and torn down by removeFloatView. That
 * teardown runs on each new action, on a close tap and in onDestroy. Tapping the banner body opens
 * an activity and stops the service; tapping close re-posts the notification through a receiver
 * instead.
 */
package daily.horoscope.notification;

import android.animation.ObjectAnimator;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.util.log.AppLogger;

import app.helpers.BadgeUpdater;
import app.helpers.DateUtils;
import app.helpers.JsonHelper;
import app.helpers.ViewUtils;

import daily.horoscope.activity.CollapseActivity;
import daily.horoscope.activity.SplashActivity;
import daily.horoscope.bean.HoroscopeDataDaily;
import daily.horoscope.bean.attrs.HoroscopeAttrModel;
import daily.horoscope.notification.receiver.EveningNotificationReceiver;
import daily.horoscope.notification.receiver.MorningNotificationReceiver;
import daily.horoscope.util.SortFragmentStore;

import datahelper.ServiceFactory;
import datahelper.callback.ApiRequest;

import horoscope.astrology.zodiac.daily.free.R;

import java.util.ArrayList;
import java.util.Calendar;

public class FloatWindowService extends Service {
    private WindowManager windowManager;
    private View floatView;
    private ImageView bgImage;
    /**
     * Set only after the banner is added and cleared only by removeFloatView; while it is true,
     * showFloatWindow refuses to add a second banner.
     */
    private boolean isShowing = false;

    public FloatWindowService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Fetched once here; showFloatWindow and removeFloatView both add and remove the banner
        // through this same instance.
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Intents without an action are ignored. Any other intent first removes the current banner.
     * type goes to the daily fetch: 0 for morning, 1 for evening. An unknown action also gets 0 and
     * then shows nothing in dispatchNotification.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.d("onStartCommand");
        // The base class result is returned unchanged, so the restart behaviour is the Service
        // default whatever action arrives.
        int rs = super.onStartCommand(intent, flags, startId);

        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {

            // Clearing the old banner first also resets isShowing, so the banner for this action
            // is not blocked by the one from an earlier action.
            removeFloatView();

            String action = intent.getAction();
            int type = 0;
            switch (action) {
                case "notification_morning":
                    type = 0;
                    break;
                case "notification_evening":
                    type = 1;
                    break;
            }

            loadAndShow(action, type);
        }

        return rs;
    }

    /**
     * id picks the wiring: 1001 attaches morning handlers and 1002 evening handlers to the same
     * layout, and any other id adds nothing. type is 201 for fallback greeting text or 202 for
     * fetched content, and signIndex is passed through to the click targets.
     */
    private void showFloatWindow(int id, final String text, final int type, final int signIndex) {

        if (isShowing) {
            AppLogger.d("Float window is showing");
            return;
        }

        // 100dp in pixels for this screen: on a display with density 3.0 this is 300px. It is used
        // both as the height and as the negative y offset.
        final int targetH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());

        WindowManager.LayoutParams param = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, // width
                WindowManager.LayoutParams.WRAP_CONTENT // height
        );

        param.format = PixelFormat.RGBA_8888;

        param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        param.gravity = Gravity.START | Gravity.TOP;
        param.height = targetH;
        param.y = -targetH;

        param.windowAnimations = android.R.style.Animation_Toast;

        // API levels above KitKat get a toast-type window; older levels get a system alert window.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            param.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            param.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        // Fallback text (201) opens SplashActivity; fetched content or any other type opens
        // CollapseActivity.
        final Class<?> clazz = type == 201 ? SplashActivity.class
                : CollapseActivity.class;

        switch (id) {
            case 1001:
                floatView = LayoutInflater.from(this).inflate(R.layout.float_window_vod, null);
                bgImage = ViewUtils.findView(floatView, R.id.img_bg);

                ViewGroup content = ViewUtils.findView(floatView, R.id.rl_content);
                ImageView close = ViewUtils.findView(floatView, R.id.img_close);
                TextView tv = ViewUtils.findView(floatView, R.id.tv_content);

                tv.setText(text);

                // The close button does more than dismiss: it posts the morning notification
                // through the receiver, removes the banner and stops the service.
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleMorningClick(text, type, signIndex, v);
                    }
                });

                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openMorningActivity(clazz, type, signIndex, v);
                    }
                });

                // addView runs before isShowing is set, so if adding the window throws, the flag
                // stays false and a later action can try again.
                windowManager.addView(floatView, param);
                startRotation();
                isShowing = true;
                break;
            case 1002:
                floatView = LayoutInflater.from(this).inflate(R.layout.float_window_vod, null);
                bgImage = ViewUtils.findView(floatView, R.id.img_bg);
                content = ViewUtils.findView(floatView, R.id.rl_content);
                close = ViewUtils.findView(floatView, R.id.img_close);
                tv = ViewUtils.findView(floatView, R.id.tv_content);

                tv.setText(text);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleEveningClick(text, type, signIndex, v);
                    }
                });

                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openEveningActivity(clazz, type, signIndex, v);
                    }
                });

                windowManager.addView(floatView, param);
                startRotation();
                isShowing = true;
                break;
        }

    }

    /**
     * Hands text, type and sign to the receiver so the notification survives the service stopping.
     * The banner is removed explicitly before stopSelf.
     */
    private void handleMorningClick(String text, int type, final int signIndex, View v) {
        MorningNotificationReceiver.showNotification(this, text, type, signIndex);
        removeFloatView();
        stopSelf();
    }

    /**
     * The forecast extras are added only for fetched content (202). Position 1 marks the morning
     * slot, and the evening path uses 2. The banner itself is removed by onDestroy once stopSelf
     * takes effect.
     */
    private void openMorningActivity(final Class<?> clazz, final int type, final int signIndex, View v) {
        Intent intent = new Intent(this, clazz);
        intent.setAction("notification_morning");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (type == 202) {
            intent.putExtra("fragment_tag", "fragment_forecast");
            intent.putExtra("extra_horoscope_key", signIndex);
            intent.putExtra("extra_horoscope_position", 1);
            intent.putExtra("is_from_notifaction", true);
        }
        startActivity(intent);
        stopSelf();
    }


    /**
     * Evening counterpart of handleMorningClick, posting through EveningNotificationReceiver.
     */
    private void handleEveningClick(String text, int type, int signIndex, View v) {
        EveningNotificationReceiver.showNotification(this, text, type, signIndex);
        removeFloatView();
        stopSelf();
    }

    /**
     * Same as openMorningActivity but with position 2 and the evening action. Here the extras are
     * set before the flags, and this order has no effect on the result.
     */
    private void openEveningActivity(final Class<?> clazz, final int type, final int signIndex, View v) {
        Intent intent = new Intent(this, clazz);
        if (type == 202) {
            intent.putExtra("fragment_tag", "fragment_forecast");
            intent.putExtra("extra_horoscope_key", signIndex);
            intent.putExtra("extra_horoscope_position", 2);
            intent.putExtra("is_from_notifaction", true);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("notification_evening");
        startActivity(intent);
        stopSelf();
    }

    /**
     * Builds a back stack from the target activity's parents, wraps it in a PendingIntent and
     * posts it as this service's foreground notification. Fallback text (201) targets
     * SplashActivity without extras; otherwise CollapseActivity gets the forecast extras for
     * signIndex with position 1.
     */
    private void showMorningNotification(String notificationText, int type, int signIndex) {
        Intent rootIntent;
        final TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

        if (type == 201) {
            rootIntent = new Intent(this, SplashActivity.class);
            stackBuilder.addParentStack(SplashActivity.class);

        } else {
            rootIntent = new Intent(this, CollapseActivity.class);
            stackBuilder.addParentStack(CollapseActivity.class);
            rootIntent.putExtra("fragment_tag", "fragment_forecast");
            rootIntent.putExtra("extra_horoscope_key", signIndex);
            rootIntent.putExtra("extra_horoscope_position", 1);
            rootIntent.putExtra("is_from_notifaction", true);

        }

        rootIntent.setAction("notification_morning");
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        stackBuilder.addNextIntent(rootIntent);

        // Request code 1 keeps this PendingIntent apart from the evening one (code 2).
        // FLAG_UPDATE_CURRENT swaps the extras of an existing one, so the latest sign wins.
        PendingIntent pendingIntent =
                stackBuilder.getPendingIntent(1, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this);

        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        mBuilder.setContentTitle(getResources().getString(R.string.horoscope)).setSound(alarmSound).setContentText(notificationText)
                .setTicker(getResources().getString(R.string.horoscope))
                .setSmallIcon(R.drawable.ic_notification)
                .setContentIntent(pendingIntent).setLargeIcon(icon).setAutoCancel(true);


        // Makes the service foreground with notification id 1001; the evening path uses 1002.
        startForeground(1001, mBuilder.build());

        // The badge is set to 1, not incremented, so repeated notifications still show 1.
        BadgeUpdater.setBadgeCount(this, 1);
    }

    /**
     * Evening counterpart of showMorningNotification: position 2, the evening action, request code
     * 2 and foreground id 1002.
     */
    private void showEveningNotification(String notificationText, int type, int signIndex) {
        Intent rootIntent;
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

        if (type == 201) {
            rootIntent = new Intent(this, SplashActivity.class);
            stackBuilder.addParentStack(SplashActivity.class);
        } else {
            rootIntent = new Intent(this, CollapseActivity.class);
            stackBuilder.addParentStack(CollapseActivity.class);
            rootIntent.putExtra("fragment_tag", "fragment_forecast");
            rootIntent.putExtra("extra_horoscope_key", signIndex);
            rootIntent.putExtra("extra_horoscope_position", 2);
            rootIntent.putExtra("is_from_notifaction", true);
        }

        rootIntent.setAction("notification_evening");
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        stackBuilder.addParentStack(SplashActivity.class);
        stackBuilder.addNextIntent(rootIntent);

        PendingIntent pendingIntent =
                stackBuilder.getPendingIntent(2, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this);

        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        mBuilder.setContentTitle(getResources().getString(R.string.horoscope)).setSound(alarmSound).setContentText(notificationText)
                .setTicker(getResources().getString(R.string.horoscope))
                .setSmallIcon(R.drawable.ic_notification)
                .setContentIntent(pendingIntent).setLargeIcon(icon).setAutoCancel(true);

        startForeground(1002, mBuilder.build());

        BadgeUpdater.setBadgeCount(this, 1);
    }

    /**
     * The parent check makes repeated calls harmless: a view that was never added, or was already
     * removed, is not passed to removeView. The animator is cancelled and dropped, and isShowing
     * is reset so the next showFloatWindow can add a banner.
     */
    private void removeFloatView() {
        AppLogger.d("removeView");
        if (floatView != null && floatView.getParent() != null) {
            windowManager.removeView(floatView);
        }
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            rotationAnimator = null;
        }
        isShowing = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeFloatView();
        AppLogger.d("onDestroy");
    }

    /** The banner's rotation; removeFloatView cancels it. */
    private ObjectAnimator rotationAnimator;

    /**
     * One full turn every 8 seconds at constant speed, repeated until the banner is removed.
     */
    private void startRotation() {
        // Rotates bgImage, which showFloatWindow assigns just before this call, so it must not run
        // before a layout is inflated.
        ObjectAnimator animator = ObjectAnimator.ofFloat(bgImage, View.ROTATION, 0, 360);
        rotationAnimator = animator;
        animator.setDuration(8000);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
    }


    /**
     * Lets other components end the service; onDestroy then removes any banner still on screen.
     */
    public static void stopFloatService(Context context) {
        context.stopService(new Intent(context, FloatWindowService.class));
    }

    /**
     * The sign is the first entry of the sorted ids and must be 0 to 11. For example, ids [5, 2]
     * give signIndex 5, while an empty list or an out-of-range first entry skips the fetch and
     * dispatches fallback text with signIndex -1. The fetch is asynchronous, and both callbacks
     * end in dispatchNotification.
     */
    private void loadAndShow(final String action, final int type) {
        final ArrayList<Integer> sortIds = SortFragmentStore.INSTANCE.getSortIds();
        if (sortIds == null || sortIds.size() <= 0) {
            dispatchNotification(null, action, -1);
            return;
        }

        final int signIndex = SortFragmentStore.INSTANCE.getSortIds().get(0);
        if (!(signIndex >= 0 && signIndex <= 11)) {
            dispatchNotification(null, action, -1);
            return;
        }
        final String sign = HoroscopeAttrModel.INSTANCE.getNameId(signIndex);
        final Calendar calendar = Calendar.getInstance();
        // Resets hour, minute and second so the formatted date stands for today at 00:00:00 local
        // time.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                0, 0, 0);
        final String day = DateUtils.format(calendar);
        ServiceFactory.INSTANCE.createDailyRequest().fetch(day, sign,
                type, new ApiRequest.ApiCallback() {
                    @Override
                    public void onSuccess(String responseBody) {
                        final HoroscopeDataDaily bean = JsonHelper
                                .fromJson(responseBody, HoroscopeDataDaily.class);
                        dispatchNotification(bean.content, action, signIndex);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // A failed fetch keeps the valid signIndex but passes null content, so the
                        // user gets the greeting text and a notification that opens
                        // SplashActivity.
                        dispatchNotification(null, action, signIndex);
                    }
                });
    }

    /**
     * Null content becomes the greeting string with type 201, and fetched content keeps type 202.
     * The notification is posted before the banner, so when a banner is already showing only the
     * notification is updated. An action other than morning or evening posts nothing.
     */
    private void dispatchNotification(String content, String action, int signIndex) {
        int type;
        switch (action) {
            case "notification_morning":
                if (content == null) {
                    type = 201;
                    content = getString(R.string.good_morning_today_s_horoscopes_are_waiting_for_you);
                } else {
                    type = 202;
                }
                showMorningNotification(content, type, signIndex);
                showFloatWindow(1001, content, type, signIndex);
                break;
            case "notification_evening":
                if (content == null) {
                    type = 201;
                    content = getString(R.string.good_evening_today_s_horoscopes_are_waiting_for_you);
                } else {
                    type = 202;
                }
                showEveningNotification(content, type, signIndex );
                showFloatWindow(1002, content, type, signIndex);
                break;
        }
    }
}
