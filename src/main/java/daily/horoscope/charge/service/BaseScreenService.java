/*
 * Runs a started service that puts a full-screen window over the lock screen and takes it down
 * when the service is destroyed. A subclass supplies the root view through createContentView and
 * calls createWindow to add it, after which the background URL saved in LockScreenManager is
 * loaded into it. The static startScreen and stopScreen start and stop a given concrete subclass.
 * onDestroy removes the window, drops the call-state listener and clears the back callbacks.
 * applyWallpaper saves a new background URL and, once the bitmap arrives, shows it on the overlay
 * and sets it as the device wallpaper.
 */
package daily.horoscope.charge.service;

import android.app.Service;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import daily.horoscope.charge.lockscreen.LockScreenManager;
import daily.horoscope.charge.widget.DispatchKeyFrameLayout;
import horoscope.astrology.zodiac.daily.free.R;

/**
 * A service that shows a full-screen overlay window over the lock screen (the charge screen and the
 * locker) and closes it when it stops.
 */
public abstract class BaseScreenService extends Service {

    /** Hears the back key on the overlay. */
    public interface LockScreenCallback {
        void onBack();
    }

    /** Hears the phone's call state while the overlay shows. */
    public abstract static class CallStateListener extends PhoneStateListener {
    }

    /**
     * Stays null until createWindow runs. It has a parent only while the window manager holds it,
     * and isScreenShowing relies on that.
     */
    protected DispatchKeyFrameLayout contentLayout;
    protected boolean locked;
    /**
     * Back-key listeners added through addLockCallback; onDestroy empties the list.
     */
    protected final List<LockScreenCallback> lockCallbacks = new ArrayList<>();
    /**
     * The one listener registered with TelephonyManager, kept so that it can be unregistered
     * before another replaces it.
     */
    private CallStateListener callStateListener;
    /**
     * Starts true and is set to true again by every start command; only setActive clears it.
     */
    private boolean active = true;
    private boolean batteryFull;
    private boolean daytime;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        active = true;
        // START_STICKY has the system restart the service after a kill, possibly with a null
        // intent, which this method never reads.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing a view that the window manager does not hold throws, so the view is removed
        // only while it is attached.
        if (isScreenShowing()) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(contentLayout);
        }
        // Null unregisters the current call listener and registers none.
        setCallStateListener(null);
        lockCallbacks.clear();
    }

    protected boolean isScreenShowing() {
        return contentLayout != null && contentLayout.getParent() != null;
    }

    /** Adds the overlay window; it takes the keys, so back reaches it. */
    protected void createWindow() {
        contentLayout = createContentView();
        // Picks the window type by SDK level: above KITKAT (API 19) a toast window, at 19 or below
        // a system alert window.
        int type = Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT ? WindowManager.LayoutParams.TYPE_TOAST
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // MATCH_PARENT in both directions covers the screen, FLAG_SHOW_WHEN_LOCKED keeps the
        // window above the keyguard, and leaving out FLAG_NOT_FOCUSABLE lets the window take
        // focus.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, type,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                PixelFormat.TRANSLUCENT);
        ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(contentLayout, params);
        String background = LockScreenManager.getLockScreenBackground();
        // isEmpty would throw on null, so the saved background must be a string; an empty one
        // keeps the layout's own background.
        if (!background.isEmpty()) {
            Glide.with(this).load(background).centerCrop().into((ImageView) contentLayout.findViewById(R.id.screen_background));
        }
    }

    protected abstract DispatchKeyFrameLayout createContentView();

    /**
     * With no parent given, layout_ attributes of the root are dropped; the window's params set
     * its size in addView.
     */
    protected DispatchKeyFrameLayout inflateLayout(int layoutRes) {
        return (DispatchKeyFrameLayout) LayoutInflater.from(this).inflate(layoutRes, null);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    public void addLockCallback(LockScreenCallback callback) {
        lockCallbacks.add(callback);
    }

    /**
     * Unregisters the old listener first, so at most one listens at a time; a non-null listener is
     * then told only of call-state changes.
     */
    protected void setCallStateListener(CallStateListener listener) {
        TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (callStateListener != null) {
            telephony.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        }
        callStateListener = listener;
        if (listener != null) {
            telephony.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    protected static void startScreen(Context context, String reason, Class<? extends BaseScreenService> screen) {
        // The reason travels as the intent action. Starting a service that is already running
        // delivers another onStartCommand, which sets active again.
        context.startService(new Intent(context, screen).setAction(reason));
    }

    protected static void stopScreen(Context context, String reason, Class<? extends BaseScreenService> screen) {
        // Stopping the service leads to onDestroy, which removes the overlay.
        context.stopService(new Intent(context, screen));
    }

    /** The unlock swipe works on the first page only, so the second can scroll. */
    protected void setTouchEnabled(boolean enabled) {
        // Calls made before createWindow find no layout and do nothing.
        if (contentLayout != null) {
            contentLayout.setTouchEnabled(enabled);
        }
    }

    /** Dims the page behind the second one. */
    protected void setOverlayVisible(boolean visible) {
        // Does nothing when there is no layout yet or the layout has no overlay view.
        View overlay = contentLayout == null ? null : contentLayout.findViewById(R.id.screen_overlay);
        if (overlay != null) {
            overlay.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setBatteryFull(boolean batteryFull) {
        this.batteryFull = batteryFull;
    }

    public void setDaytime(boolean daytime) {
        this.daytime = daytime;
    }

    /** Whether the wallpapers still need loading for this showing. */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Sets the full-size picture as the phone's wallpaper and as the overlay's background, from one
     * download.
     */
    public void applyWallpaper(String url) {
        // The URL is saved before the download, so a later createWindow uses it even if this load
        // never completes.
        LockScreenManager.setLockScreenBackground(url);
        // asBitmap hands the decoded bitmap to the target, so one download serves both uses below.
        Glide.with(this).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                ((ImageView) contentLayout.findViewById(R.id.screen_background)).setImageBitmap(bitmap);
                try {
                    // Runs after the overlay already shows the bitmap; a failure only fails to set
                    // the wallpaper.
                    WallpaperManager.getInstance(BaseScreenService.this).setBitmap(bitmap);
                } catch (IOException e) {
                    // Reported to Bugly and swallowed, so the callback finishes normally.
                    CrashReport.postCatchedException(e);
                }
            }
        });
    }
}
