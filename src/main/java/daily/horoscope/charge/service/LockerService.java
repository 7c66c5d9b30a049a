/*
 * Shows a full-screen lock window holding a two-page ViewPager: page 0 is a LockScreenPage with an
 * animated drag view and page 1 a LockerSecondaryWidget. start shows it only while the charge
 * screen is not enabled. onStartCommand marks the lock screen enabled and locked, builds the
 * window once, wires the reach and back-key handling, builds the pager and stops the service on a
 * ringing call. Leaving page 0 disables touch and triggers toggleLock on the content page.
 * onDestroy releases both pages and clears the LockScreenManager enabled flag.
 */
package daily.horoscope.charge.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.IBinder;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.util.log.AppLogger;

import daily.horoscope.charge.lockscreen.ChargeScreenManager;
import daily.horoscope.charge.lockscreen.LockScreenManager;
import daily.horoscope.charge.widget.DispatchKeyFrameLayout;
import daily.horoscope.charge.widget.LockScreenPage;
import daily.horoscope.charge.widget.LockerSecondaryWidget;

import app.helpers.AnalyticsTracker;
import app.helpers.ViewUtils;

import horoscope.astrology.zodiac.daily.free.R;

import java.util.ArrayList;

public class LockerService extends BaseScreenService {

    private LockScreenPage lockPage;
    private LockerSecondaryWidget contentPage;
    private ImageView lockAnimView;
    private ViewPager viewPager;

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AnalyticsTracker.trackSimpleEvent("lock_screen_show");
        // While the window is already shown, a repeated start returns here so nothing is created
        // or flagged twice.
        if (isScreenShowing()) {
            return START_STICKY;
        }
        super.onStartCommand(intent, flags, startId);
        // Set before the window exists so that ChargeService.start sees the lock screen as live
        // and stops it; onDestroy clears the flag again.
        LockScreenManager.getInstance().setEnabled(true);
        locked = true;
        createWindow();
        // updateDisplayContent does nothing while contentLayout is null, so it runs only after
        // createWindow.
        updateDisplayContent();
        // Only a ringing call stops the lock screen; every other call state is ignored.
        setCallStateListener(new CallStateListener() {

            @Override
            public void onCallStateChanged(int callState, String phoneNo) {
                switch (callState) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        AppLogger.i("cr", "CALL_STATE_RINGING");
                        stopSelf();
                        break;
                    default:
                        break;
                }
            }
        });
        return START_STICKY;
    }

    public static void start(Context context, String reason) {
        // When the charge screen is enabled, the lock screen is stopped rather than shown, so the
        // two overlays never stack.
        if (ChargeScreenManager.getInstance().isEnabled()) {
            stop(context,null);
        } else {
            startScreen(context, reason, LockerService.class);
        }
    }

    public static void stop(Context context, String reason) {
        stopScreen(context, reason, LockerService.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pages stay null when setupViewPager never ran, hence the checks.
        if (lockPage != null) {
            lockPage.onDestroy();
        }
        if (contentPage != null) {
            contentPage.onScreenGone();
        }
        // Clears the flag that ChargeService.start checks before stopping this service.
        LockScreenManager.getInstance().setEnabled(false);
    }

    @Override
    protected DispatchKeyFrameLayout createContentView() {
        return inflateLayout(R.layout.locker_screen_layout);
    }

    private void updateDisplayContent() {
        AppLogger.d("charge", "updatDisplayContent" + contentLayout);
        if (contentLayout != null) {
            contentLayout.
                setReachListener(new DispatchKeyFrameLayout.ReachListener() {
                    @Override
                    public void onReach() {
                        stopSelf();
                    }
                });
            contentLayout.setKeyEventListener(event -> handleKeyEvent(event));
            setupViewPager();
        }
    }

    /**
     * Acts only when the back key is released. On page 1 it returns to page 0, and on page 0 the
     * lock stays up. Every registered lock callback gets onBack either way.
     */
    private void handleKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (viewPager.getCurrentItem() == 1) {
                    if (contentPage != null) {
                        viewPager.setCurrentItem(0);
                    }
                }
                for (LockScreenCallback callback : lockCallbacks) {
                    callback.onBack();
                }
            }
        }
    }

    protected void setupViewPager() {
        // The null check makes repeated calls no-ops, so the pages and animation are set up only
        // once.
        if (viewPager == null) {
            viewPager = ViewUtils.findView(contentLayout, R.id.viewpager_content);
            viewPager.setOffscreenPageLimit(1);

            final ArrayList<View> pages = new ArrayList<View>();
            lockPage = new LockScreenPage(this);
            // The drag view's drawable must be an Animatable or the cast below throws; its
            // animation starts as soon as the page is built.
            lockAnimView = ViewUtils.findView(lockPage.getView(),R.id.iv_drag_view);
            ((Animatable)lockAnimView.getDrawable()).start();
            contentPage = new LockerSecondaryWidget(this);
            contentPage.setTitle("lock");

            // The order of the adds fixes the positions: 0 is the lock page and 1 is the content
            // page.
            pages.add(lockPage.getView());
            pages.add(contentPage.getView());

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Position 0 with an offset of exactly 0 means the pager is at rest on the
                    // lock page, so touch comes back and the overlay is hidden.
                    if (position == 0 && positionOffset == 0) {
                        setTouchEnabled(true);
                        setOverlayVisible(false);
                    }
                    if (lockAnimView != null) {
                        if (position == 0 && positionOffset == 0) {
                            lockAnimView.setBackgroundDrawable(null);
                        } else {
                            lockAnimView.setBackgroundDrawable(null);
                        }
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    AppLogger.d("vp", "onPageSelected : " + position);
                    if (contentLayout != null) {
                        if (position == 0) {
                            setTouchEnabled(true);
                        } else if (position == 1) {
                            // Landing on page 1 turns window touch off and lets the content page
                            // run its toggleLock step.
                            setTouchEnabled(false);
                            if (contentPage != null) {
                                contentPage.toggleLock();
                            }
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    AppLogger.d("vp", "onPageScrollStateChanged : " + state);
                }

            });

            // Serves the fixed list of prebuilt views.
            viewPager.setAdapter(new PagerAdapter() {

                @Override
                public int getCount() {
                    return pages.size();
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    ((ViewPager) container).removeView(pages.get(position));
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    ((ViewPager) container).addView(pages.get(position));
                    return pages.get(position);
                }

                @Override
                public boolean isViewFromObject(View v, Object obj) {
                    return v == obj;
                }

                @Override
                public int getItemPosition(Object object) {
                    // The default result is POSITION_UNCHANGED, so the pager never rebuilds these
                    // pages.
                    return super.getItemPosition(object);
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return "title 123";
                }
            });

        }

    }

}
